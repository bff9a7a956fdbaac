/*
 * Keeps the set of downloaded theme package names in shared preferences. refresh rebuilds the set
 * from the files/themes folder, and reload simply calls refresh. isDownloaded and find only
 * consult that saved set, so a pack written to disk is not found until refresh has run.
 */
package theme;

import com.bralerix.plugin.manager.App;

import org.json.JSONException;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import downloadedthemes.DownloadedTheme;
import prefs.PrefsHelper;

/**
 * The theme packs downloaded into the app's files (files/themes/package/), and the register of
 * those the store finds: refresh reads the folder again after a download.
 */
public final class LocalThemeManager {
    public static final class Holder {
        /**
         * Built the first time Holder is touched, once per process.
         */
        public static final LocalThemeManager INSTANCE = new LocalThemeManager();
    }

    private static final String KEY_DOWNLOADED = "downloaded_themes";

    /** The folder of that package's pack; getFolder("") is the folder of all packs. */
    public File getFolder(String packageName) {
        return new File(new File(App.getContext().getFilesDir(), "themes"), packageName);
    }

    /** Registers every pack folder that holds its theme.json, and only those. */
    public void refresh() {
        Set<String> packages = new HashSet<>();
        // listFiles returns null when the themes folder does not exist yet, and then an empty set
        // is registered.
        File[] folders = getFolder("").listFiles();
        if (folders != null) {
            for (File folder : folders) {
                if (new File(folder, "theme.json").isFile()) {
                    packages.add(folder.getName());
                }
            }
        }
        // Replaces the saved set outright. apply writes in the background, but later reads already
        // see the new set.
        PrefsHelper.preferences().edit().putStringSet(KEY_DOWNLOADED, packages).apply();
    }

    public void reload() {
        refresh();
    }

    public boolean isDownloaded(String packageName) {
        return PrefsHelper.preferences().getStringSet(KEY_DOWNLOADED, Collections.emptySet()).contains(packageName);
    }

    /** The registered pack of that package, or null. */
    public DownloadedTheme find(String packageName) {
        try {
            return isDownloaded(packageName) ? new DownloadedTheme(getFolder(packageName)) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
