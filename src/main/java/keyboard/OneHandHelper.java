/*
 * Reads the floating flag from the setting preferences; the flag is false when the key was never
 * written.
 */
package keyboard;

import setting.SettingService;

/** Reads the keyboard's floating setting, which floating.SettingsManager writes. */
public final class OneHandHelper {
    public static final String FLOATING = "floating_mode";

    private OneHandHelper() {
    }

    public static boolean isFloatingEnabled() {
        return SettingService.prefs().getBoolean(FLOATING, false);
    }
}
