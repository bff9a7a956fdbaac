/*
 * Decides once per applied theme whether to open the try-out, remembering each one shown in the
 * app's preferences.
 */
package themeshare

import android.app.Activity
import prefs.PrefsHelper

/** The try-out opens once for each applied theme, known by its source, name and time stamp. */
object ThemeShareHelper {
    fun canShowTryout(activity: Activity, source: String, name: String, timeStamp: String): Boolean {
        // Source home, name Pink and stamp 12 give tryout_shown:home:Pink:12; a new stamp makes a
        // new key.
        val key = "tryout_shown:$source:$name:$timeStamp"
        if (PrefsHelper.preferences().getBoolean(key, false)) {
            return false
        }
        // Marked before returning true, so the next call with the same three values gets false.
        PrefsHelper.preferences().edit().putBoolean(key, true).apply()
        return true
    }
}
