/*
 * Returns the app's own wallpaper drawable id, typed as Any.
 */
package wallpaper

import android.content.res.Resources
import utils.ResourceUtils

/** The wallpaper home's picture: the app's own wallpaper. */
object WallpaperUtils {
    fun getHomeWallpaper(resources: Resources): Any = ResourceUtils.getPlaceholder(resources)
}
