/*
 * Kotlin one-argument callback that shows a short network-error toast through the application
 * context when given true, and always returns Unit.
 */
package app.emoticon.callback;

import android.widget.Toast;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import com.bralerix.plugin.manager.App;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ConnectionErrorAction extends Lambda implements Function1 {
    public static final ConnectionErrorAction INSTANCE = new ConnectionErrorAction();

    @Override
    public final Object invoke(Object dataError) {
        // False does nothing; null fails on unboxing, and a non-Boolean argument fails on the
        // cast.
        if ((Boolean) dataError) {
            Toast.makeText(App.getContext(), R.string.connection_error_network,
                    Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    public ConnectionErrorAction() {
        super(1);
    }
}
