/*
 * Sets an activity window's status bar colour from the colorPrimaryDark resource; it must be
 * called for each screen.
 */
package statusbar;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Colours the screen's status bar in the app's dark primary colour. */
    public static void setup(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
