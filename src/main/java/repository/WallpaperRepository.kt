package repository

import com.bralerix.data.model.wallpaper.Author
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.WallpaperContent

/** The wallpapers of the store's server. */
object WallpaperRepository {

    /** A wallpaper home page's wallpapers (GET wallpapers?page=…), or null when the server can't be reached. Blocks. */
    fun getWallpapers(page: String): List<Wallpaper>? =
        StoreClient.getJson("wallpapers?page=$page")?.optJSONArray("wallpapers")?.objects { json ->
            Wallpaper(
                WallpaperContent(json.getString("image")), json.getString("thumb"),
                json.optJSONObject("author")?.let { author -> Author(author.optString("name", null)) },
                json.optInt("lock")
            )
        }
}
