package status;

import android.app.Activity;

import hh.KeyboardStatus;

/** Whether the keyboard home must open the keyboard setup before anything else. */
public final class KeyboardStatusChecker {
    private KeyboardStatusChecker() {
    }

    /** True when the setup is needed: this app's keyboard is not yet enabled and chosen. */
    public static boolean isKeyboardEnabled(Activity activity) {
        return !KeyboardStatus.isKeyboardActive(activity);
    }
}
