/*
 * Builds sticker packs from the store's JSON. from uses opt readers, so missing strings become ""
 * and a missing lock or stickerContent object becomes null. Every class is Serializable. packFile
 * places the download by key: key "cats" maps to stickers/cats.zip under the app's files
 * directory.
 */
package com.bralerix.data.model.sticker

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.Serializable
import repository.objects

/**
 * A sticker pack of the store: its key, title, icon and lock (null: free). The pack's detail
 * (GET stickers/<key>) adds its thumbnail and content.
 */
class StickerRes(
    val key: String, val title: String, val icon: String, val lock: Lock?,
    val thumbUrl: String = "", val stickerContent: StickerContent? = null,
) : Serializable {
    /** How a pack is locked: type 1 is unlocked by a rewarded ad. */
    class Lock(val type: Int) : Serializable

    /** Where the downloaded pack is kept: the pack is added once this file is there. */
    fun packFile(context: Context) = File(context.filesDir, "stickers/$key.zip")

    /**
     * thumbUrl is "" both when the JSON lacks it and in the constructor default, so list entries
     * and details agree. Each entry of stickerConfigs gives one StickerConfig from its "image".
     */
    companion object {
        @JvmStatic
        fun from(json: JSONObject) = StickerRes(
            json.optString("key"), json.optString("title"), json.optString("icon"),
            json.optJSONObject("lock")?.let { Lock(it.optInt("type")) },
            json.optString("thumbUrl"),
            json.optJSONObject("stickerContent")?.let { content ->
                StickerContent(content.optString("downloadUrl"),
                    content.optJSONArray("stickerConfigs").objects { StickerConfig(it.optString("image")) })
            },
        )
    }
}

/** The pack's file to download and its stickers. */
class StickerContent(val downloadUrl: String, val stickerConfigs: List<StickerConfig>) : Serializable

/** One sticker of a pack: its image. */
class StickerConfig(val image: String) : Serializable
