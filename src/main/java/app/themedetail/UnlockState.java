package app.themedetail;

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
    UNLOCKED
}
