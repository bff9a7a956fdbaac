/*
 * A single static check that passes the activity to KeyboardStatus as its context, with no state
 * or logic of its own.
 */
package status;

import android.app.Activity;

import hh.KeyboardStatus;

/** Whether the keyboard home must open the keyboard setup before anything else. */
public final class KeyboardStatusChecker {
    private KeyboardStatusChecker() {
    }

    /** True once this app's keyboard is enabled and chosen, so that no setup is needed. */
    public static boolean isKeyboardEnabled(Activity activity) {
        return KeyboardStatus.isKeyboardActive(activity);
    }
}
