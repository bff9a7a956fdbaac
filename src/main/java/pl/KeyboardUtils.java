/*
 * Static helpers around the platform InputMethodManager: one checks that this app's keyboard is
 * active, one shows the soft keyboard on a field, and one hides it for a whole activity window.
 */
package pl;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import hh.KeyboardStatus;

/** The try-out's test field and this app's keyboard. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Whether the field gets this app's keyboard: it is enabled and selected. */
    public static boolean isKeyboardEnabled(Context context, EditText field) {
        return KeyboardStatus.isKeyboardActive(context);
    }

    /** Gives the field the focus and the keyboard. */
    public static void showKeyboard(EditText field) {
        // Focus comes first, because showSoftInput acts on the view that is focused to take input.
        field.requestFocus();
        inputMethods(field.getContext()).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the keyboard before the try-out is left. */
    public static void resetKeyboard(Activity activity) {
        // The decor view's token stands for the whole window, so the keyboard closes whichever
        // field in the activity holds it; flags 0 asks for no special hide behaviour.
        inputMethods(activity).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private static InputMethodManager inputMethods(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
