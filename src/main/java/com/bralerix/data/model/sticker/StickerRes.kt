package com.bralerix.data.model.sticker

import org.json.JSONObject
import java.io.Serializable

/** A sticker pack of the store: its key, title, icon and lock (null: free). */
class StickerRes(val key: String, val title: String, val icon: String, val lock: Lock?) : Serializable {
    /** How a pack is locked: type 1 is unlocked by a rewarded ad. */
    class Lock(val type: Int) : Serializable

    companion object {
        @JvmStatic
        fun from(json: JSONObject) = StickerRes(
            json.optString("key"), json.optString("title"), json.optString("icon"),
            json.optJSONObject("lock")?.let { Lock(it.optInt("type")) },
        )
    }
}
