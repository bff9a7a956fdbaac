/*
 * An eager singleton that writes one timestamp to the private clipboard preferences file.
 */
package state;

import android.content.Context;

import com.bralerix.plugin.manager.App;

/** Keeps when the clipboard's row actions (pin, share) were last used: the copy-paste tip's state. */
public final class SavedStateManager {
    private static final SavedStateManager INSTANCE = new SavedStateManager();

    public static SavedStateManager getInstance() {
        return INSTANCE;
    }

    public void updateSavedState() {
        // Stores the current time in milliseconds under copy_paste_tip_used, overwriting the
        // previous value; apply writes to disk later.
        App.getContext().getSharedPreferences("clipboard", Context.MODE_PRIVATE).edit()
                .putLong("copy_paste_tip_used", System.currentTimeMillis()).apply();
    }
}
