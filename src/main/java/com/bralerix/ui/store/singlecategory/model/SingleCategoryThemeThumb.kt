/*
 * Builds a thumbnail model from a store JSON object. optString gives an empty string for any
 * missing field, so from never throws on an absent key.
 */
package com.bralerix.ui.store.singlecategory.model

import org.json.JSONObject

/** A store theme as a thumbnail: its key (or package), name and cover picture. */
class SingleCategoryThemeThumb(val key: String, val name: String, val cover: String) {
    companion object {
        @JvmStatic
        fun from(json: JSONObject) =
            SingleCategoryThemeThumb(json.optString("key"), json.optString("name"), json.optString("cover"))
    }
}
