/*
 * Counts the themes from the preferences' installed list and the pack folders.
 */
package yj;

import android.content.Context;

import prefs.PrefsHelper;
import theme.LocalThemeManager;

public final class ThemeCounter {
    private ThemeCounter() {
    }

    /** The themes on the device: this app's own, the theme apps beside it and the downloaded packs. */
    public static int countThemes(Context context) {
        // The 1 stands for this app's own theme.
        int count = 1 + PrefsHelper.Holder.INSTANCE.getInstalledThemes().size();
        LocalThemeManager packs = LocalThemeManager.Holder.INSTANCE;
        String[] folders = packs.getFolder("").list();
        // A null listing counts as no folders. With 2 installed theme apps and folders a, b and c,
        // of which a and c are downloaded, the count is 1 + 2 + 2 = 5.
        for (String folder : folders == null ? new String[0] : folders) {
            if (packs.isDownloaded(folder)) {
                count++;
            }
        }
        return count;
    }
}
