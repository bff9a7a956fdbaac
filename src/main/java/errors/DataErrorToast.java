/*
 * A reusable one-argument callback that shows a short network-error toast through the application
 * context when passed true, does nothing when passed false, and returns Unit either way.
 */
package errors;

import android.widget.Toast;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import com.bralerix.plugin.manager.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DataErrorToast extends Lambda implements Function1 {
    public static final DataErrorToast INSTANCE = new DataErrorToast();

    public DataErrorToast() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean; a null value fails when it is unboxed.
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            Toast.makeText(App.getContext(), R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
