/*
 * Both requests go through StoreClient.getJson and turn its JSON into Theme objects with
 * parseTheme, so a failed request gives null rather than an error. In getRecommendedThemes, a
 * reply without a themes array gives null, while an empty array gives an empty list.
 */
package repository

import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import org.json.JSONObject

/** The store's themes, from its server. Every call blocks, so it runs off the main thread. */
object ThemeRepository {

    /** The theme with this key or package name, or null when the server has none or can't be reached. */
    @JvmStatic
    fun getTheme(keyOrPackage: String): Theme? = StoreClient.getJson("themes/$keyOrPackage")?.let { parseTheme(it) }

    /** The themes the store recommends beside the one on show, or null as for getTheme. */
    @JvmStatic
    fun getRecommendedThemes(): List<Theme>? = StoreClient.getJson("themes/recommend")?.optJSONArray("themes")?.objects(::parseTheme)

    /**
     * Missing string fields become empty strings through optString, and a missing lock becomes 0.
     * pushIcon and author stay null when they are absent, because has() and optJSONObject tell
     * absent apart from empty.
     */
    @JvmStatic
    fun parseTheme(json: JSONObject): Theme = Theme().apply {
        key = json.optString("key")
        pkg_name = json.optString("pkg_name")
        name = json.optString("name")
        preview = json.optString("preview")
        previewCompress = json.optString("previewCompress")
        icon = json.optString("icon")
        pushIcon = if (json.has("pushIcon")) json.optString("pushIcon") else null
        download_url = json.optString("download_url")
        lock = json.optInt("lock")
        author = json.optJSONObject("author")?.let {
            Designer().apply {
                key = it.optString("key")
                name = it.optString("name")
            }
        }
    }
}
