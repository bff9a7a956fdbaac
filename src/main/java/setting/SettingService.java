/*
 * Every getter and setter goes through prefs() to the private keyboard_settings file with nothing
 * cached, so a value set here is seen by the next read anywhere in the process. Setters use apply,
 * which updates memory at once and writes to disk later. One-hand mode is static, while split mode
 * and the sound settings are reached through the instance that ServiceLocator gives.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.plugin.manager.App;

/** The keyboard's layout and sound settings, kept in the app's preferences. */
public class SettingService {
    /**
     * Preference keys; renaming one loses the values already stored under it.
     */
    private static final String ONE_HAND = "one_hand_mode";
    private static final String SPLIT = "split_mode";
    private static final String SOUND = "key_sound";
    private static final String SOUND_ENABLED = "key_sound_enabled";
    private static final String SOUND_VOLUME = "key_sound_volume";

    public static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE);
    }

    /** A tablet: the screen's shorter side is at least 600 dp. */
    public static boolean isTabletMode() {
        // smallestScreenWidthDp is the shorter side, so the answer does not change with rotation;
        // 600 dp is the platform's usual tablet threshold.
        return App.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isOneHandMode() {
        return prefs().getBoolean(ONE_HAND, false);
    }

    public static void setOneHandMode(Boolean on) {
        prefs().edit().putBoolean(ONE_HAND, on).apply();
    }

    public boolean isSplitMode() {
        return prefs().getBoolean(SPLIT, false);
    }

    public void setSplitMode(boolean on) {
        prefs().edit().putBoolean(SPLIT, on).apply();
    }

    /** The key sound's file. */
    public String getSound() {
        // Null until a sound has been set, and again after it is set to null.
        return prefs().getString(SOUND, null);
    }

    public void setSound(String path) {
        prefs().edit().putString(SOUND, path).apply();
    }

    public boolean isSoundEnabled() {
        // Off until enabled; SoundPlayer loads the stored sound only when this is true.
        return prefs().getBoolean(SOUND_ENABLED, false);
    }

    public void setSoundEnabled(boolean on) {
        prefs().edit().putBoolean(SOUND_ENABLED, on).apply();
    }

    /** The key sound's volume, from 0 to 1 (full by default). */
    public float getSoundVolume() {
        // Gives 1 when no volume has been stored.
        return prefs().getFloat(SOUND_VOLUME, 1f);
    }
}
