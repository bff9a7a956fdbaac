/*
 * A single accessor for the private app_settings preferences file, separate from the theme_store
 * and keyboard_settings files.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings, apart from the theme store. */
public final class SharedPrefs {
    private SharedPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
}
