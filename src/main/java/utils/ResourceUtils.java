/*
 * Maps resources to drawable ids.
 */
package utils;

import android.content.res.Resources;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The app's own wallpaper, shown where no store wallpaper is given. */
    public static int getPlaceholder(Resources resources) {
        // Gives the same id whatever resources are passed.
        return R.drawable.wallpaper_home;
    }
}
