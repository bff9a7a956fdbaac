/*
 * Loads one sound pack as soon as the view model is created, using one coroutine. On the IO
 * dispatcher it fetches the pack's JSON and copies its sound file into the app's files. Back on
 * the main thread it publishes the name, cover and sound. If either step fails, only dataError is
 * set and the other three stay empty. The sound's path comes from fileOf, so the download and the
 * SoundItem always agree on the file.
 */
package com.bralerix.sound.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.manager.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import repository.StoreClient
import sound.SoundItem
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * One sound pack from the store (GET sounds/<key>, the key from the opening intent): its name, its
 * cover's address and its sound, fetched into the app's files. dataError: the pack or its sound
 * could not be fetched.
 */
class SoundContentViewModel(handle: SavedStateHandle) : ViewModel() {
    val name = MutableLiveData<String>()
    val imageUrl = MutableLiveData<String>()
    val sound = MutableLiveData<SoundItem>()
    val dataError = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // The key comes from the intent extras the activity's SavedStateHandle holds; if it is
            // absent, the request goes to "sounds/null".
            val key = handle.get<String>(SoundContentActivity.EXTRA_KEY)
            // takeIf turns a failed sound download into the same null as a failed fetch, so both
            // end in the single error branch below.
            val pack = withContext(Dispatchers.IO) { StoreClient.getJson("sounds/$key")?.takeIf { download(it) } }
            if (pack == null) {
                dataError.value = true
                return@launch
            }
            name.value = pack.getString("name")
            imageUrl.value = pack.getString("cover")
            sound.value = SoundItem(fileOf(pack).path)
        }
    }

    /** The pack's sound in the app's files, under the name it has on the server. */
    private fun fileOf(pack: JSONObject) =
        File(App.getContext().filesDir, "sounds/" + pack.getString("sound").substringAfterLast('/'))

    /**
     * Copies into the exact path fileOf gives later. For example, "media/rain.mp3" becomes
     * files/sounds/rain.mp3, and an existing file of that name is overwritten.
     */
    private fun download(pack: JSONObject): Boolean = try {
        val file = fileOf(pack)
        // The parent is always files/sounds, because fileOf puts the file there.
        file.parentFile!!.mkdirs()
        URL(StoreClient.url(pack.getString("sound"))).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: IOException) {
        // Only I/O failures become false here.
        false
    }
}
