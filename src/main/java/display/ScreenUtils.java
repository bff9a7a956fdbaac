/*
 * Reads the current display size in pixels from the context's resources; the keyboard width reuses
 * the screen width unchanged.
 */
package display;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The keyboard spans the screen's width. */
    public static int getKeyboardWidth(Context context) {
        return getScreenWidth(context);
    }
}
