/*
 * Builds a fresh Bundle on each call with name, key and source all set to keyboard; its capacity
 * of 3 fits the three entries.
 */
package arguments;

import android.os.Bundle;

/** The bundle that tells the keyboard setup it was opened from the keyboard home. */
public final class SetupArguments {
    private SetupArguments() {
    }

    public static Bundle create() {
        Bundle bundle = new Bundle(3);
        bundle.putString("name", "keyboard");
        bundle.putString("key", "keyboard");
        bundle.putString("source", "keyboard");
        return bundle;
    }
}
