/*
 * Shows a short network-connection-error toast when invoked with true and does nothing on false,
 * using the application context from App so it needs no Activity.
 */
package sound.ui;

import android.widget.Toast;

import com.bralerix.plugin.manager.App;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DataErrorToastHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final DataErrorToastHandler INSTANCE = new DataErrorToastHandler();

    public DataErrorToastHandler() {
        super(1);
    }

    @Override
    public final Unit invoke(Boolean bool) {
        // Unboxing the Boolean throws NullPointerException if invoke is passed null.
        boolean dataError = bool;
        if (dataError) {
            Toast.makeText(App.getContext(), com.ikeyboard.theme.pink.crystal.butterfly.R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
