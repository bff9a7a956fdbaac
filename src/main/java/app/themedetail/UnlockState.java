/*
 * Derives a theme's state from the preferences store and the theme's lock, checking applied first,
 * then downloaded, then locked.
 */
package app.themedetail;

import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import prefs.PrefsHelper;

/**
 * Where a theme of the store stands for this user. The detail screens switch on the ordinals:
 * APPLIED and DOWNLOADED offer apply, FREE and UNLOCKED offer the download, DOWNLOADING shows the
 * progress, REWARD_UNLOCK offers the unlock by a rewarded ad.
 */
public enum UnlockState {
    APPLIED,
    DOWNLOADED,
    FREE,
    DOWNLOADING,
    REWARD_UNLOCK,
    UNLOCKED;

    /** The state of a theme that is not downloading, from the theme store and its lock. */
    public static UnlockState of(Theme theme, boolean unlocked) {
        PrefsHelper store = PrefsHelper.Holder.INSTANCE;
        if (store.getAppliedTheme(theme.pkg_name) != null) {
            return APPLIED;
        }
        if (store.isThemeDownloaded(theme.pkg_name)) {
            return DOWNLOADED;
        }
        // Only a lock of 1 calls for the ad; a downloaded locked theme still reports DOWNLOADED
        // because the earlier checks win, and the unlocked flag is read only on this branch.
        if (theme.lock == 1) {
            return unlocked ? UNLOCKED : REWARD_UNLOCK;
        }
        return FREE;
    }
}
