/*
 * Store wallpaper models, all Serializable, plus the lock check. isLocked compares lock with 1, so
 * any other lock value counts as free. A null wallpaper also counts as free, since null == 1 is
 * false.
 */
package com.bralerix.data.model.wallpaper

import com.bralerix.data.model.Item
import java.io.Serializable

/** One wallpaper of the store: its picture, its thumbnail, its author, and lock 1 when it takes a rewarded ad. */
class Wallpaper(val content: WallpaperContent, val thumbUrl: String, val author: Author?, val lock: Int) : Serializable

/** A wallpaper's full picture. */
class WallpaperContent(val imageUrl: String) : Serializable

/**
 * The name may be null.
 */
class Author(val name: String?) : Serializable

/** The top row of a wallpaper's detail: the wallpaper in its scenes; null stands for the app's own. */
class WallpaperPreviewItem(val wallpaper: Wallpaper?) : Item

/** Whether the wallpaper can be set only after the rewarded ad; the app's own (null) is free. */
fun isLocked(wallpaper: Wallpaper?): Boolean = wallpaper?.lock == 1
