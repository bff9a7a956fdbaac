/*
 * One shared instance adds package names to a single string set stored under download_records;
 * adding a name already there leaves the set unchanged.
 */
package download;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import prefs.PrefsHelper;

/** Records, in the store's preferences, the packages whose download the user started. */
public final class ThemeDownloadRecorder {
    private static final ThemeDownloadRecorder INSTANCE = new ThemeDownloadRecorder();
    private static final String KEY_RECORDS = "download_records";

    public static ThemeDownloadRecorder getInstance() {
        return INSTANCE;
    }

    public void add(String packageName) {
        SharedPreferences preferences = PrefsHelper.preferences();
        // The set returned by getStringSet must not be changed in place, so it is copied before
        // the add; the empty default covers the first record.
        Set<String> packages = new HashSet<>(preferences.getStringSet(KEY_RECORDS, Collections.emptySet()));
        packages.add(packageName);
        preferences.edit().putStringSet(KEY_RECORDS, packages).apply();
    }
}
