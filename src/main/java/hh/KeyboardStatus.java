/*
 * Compares this app's input method ID with two system sources: the enabled methods from
 * InputMethodManager and the current one from secure settings.
 */
package hh;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/** Whether this app's keyboard (com.android.inputmethod.latin.LatinIME) is enabled and in use. */
public final class KeyboardStatus {
    private KeyboardStatus() {
    }

    public static String keyboardId(Context context) {
        // The system stores IDs in this same short component form, and InputMethodInfo.getId
        // returns it too, so plain string equality matches them.
        return new ComponentName(context.getPackageName(), "com.android.inputmethod.latin.LatinIME").flattenToShortString();
    }

    public static boolean isKeyboardEnabled(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            if (info.getId().equals(keyboardId(context))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKeyboardSelected(Context context) {
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Calling equals on our own ID means a null setting gives false instead of throwing.
        return keyboardId(context).equals(current);
    }

    /** Enabled in the system's settings and chosen as the current keyboard. */
    public static boolean isKeyboardActive(Context context) {
        return isKeyboardEnabled(context) && isKeyboardSelected(context);
    }
}
