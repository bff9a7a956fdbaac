/*
 * A screen observes stickerDetail, which switchMap requests again each time stickerItem changes:
 * the request runs on the IO dispatcher and the result is published on the main thread. download
 * takes the URL and the target file from the current detail, sets actionState to 4, streams to a
 * .part file while posting percent progress, and ends with 5 or 1. downloadStatus is the same
 * LiveData as actionState. The track methods log analytics events keyed by the pack key in the
 * launching intent.
 */
package sticker

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.bralerix.data.model.sticker.StickerRes
import com.bralerix.event.app.AnalyticsLogger
import com.bralerix.plugin.manager.App
import com.bralerix.ui.list.StickerResViewItem
import com.ikeyboard.theme.pink.crystal.butterfly.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.StoreClient
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * A sticker pack's detail screen: the pack it was opened with, its detail from the store (GET
 * stickers/<key>) once stickerItem is set, and its action state: 1 download, 2 unlock, 3
 * unlocked, 4 downloading, 5 added (the pack's file is stored, see StickerRes.packFile).
 */
class StickerViewModel : ViewModel() {
    var resViewItem: StickerResViewItem? = null
    val stickerItem = MutableLiveData<StickerRes>()
    /** The detail of the pack in stickerItem; the pack as the list had it when the store can't be reached. */
    val stickerDetail: LiveData<StickerRes> = stickerItem.switchMap { res ->
        MutableLiveData<StickerRes>().also { detail ->
            viewModelScope.launch {
                // The request blocks, so it runs on IO; switchMap starts it only while
                // stickerDetail has an active observer.
                val json = withContext(Dispatchers.IO) { StoreClient.getJson("stickers/" + res.key) }
                // A null reply falls back to the pack as the list had it, so the screen always
                // gets a value.
                detail.value = json?.let { StickerRes.from(it) } ?: res
            }
        }
    }
    /**
     * Values as in the class comment; download sets only 4, 5 and 1.
     */
    val actionState = MutableLiveData<Int>()
    val downloadStatus: LiveData<Int> = actionState
    /**
     * 0 to 100, posted from the IO thread, so observers get it on the main thread and may miss
     * values in between.
     */
    val downloadProgress = MutableLiveData<Int>()

    /** Fetches the pack's file with progress; a failed download shows its toast and offers the download again. */
    fun download() {
        // Both come from the detail already loaded; with no detail, url is null and the download
        // fails at once.
        val url = stickerDetail.value?.stickerContent?.downloadUrl
        val file = stickerDetail.value?.packFile(App.getContext())
        // Set on the main thread before the work starts.
        actionState.value = 4
        viewModelScope.launch {
            // A null url skips the request and counts as a failure.
            val added = withContext(Dispatchers.IO) { url != null && save(url, file!!) }
            if (!added) {
                Toast.makeText(App.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show()
            }
            // Success leaves the pack added (5); failure goes back to download (1).
            actionState.value = if (added) 5 else 1
        }
    }

    /** The file counts only once it is whole: it is written beside its place and then moved there. */
    private fun save(url: String, file: File): Boolean = try {
        val connection = URL(StoreClient.url(url)).openConnection()
        // -1 when the server sends no length, and progress then stays at 0 until the final 100.
        val length = connection.contentLength
        // The .part file sits beside the target, and its folders are made first.
        val part = File(file.path + ".part").apply { parentFile!!.mkdirs() }
        connection.getInputStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(1024)
                // A Long, so done * 100 cannot overflow for large files; e.g. 512 of 2048 bytes
                // gives 25.
                var done = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    downloadProgress.postValue(if (length > 0) (done * 100 / length).toInt() else 0)
                }
            }
        }
        // Posted after the stream ends, even when no length was known.
        downloadProgress.postValue(100)
        // renameTo's result is the method's result, so a failed move counts as a failed download.
        part.renameTo(file)
    } catch (e: IOException) {
        // Network and file errors give false, which download turns into the failure toast.
        false
    }

    /**
     * The pack key from the launching intent's StickerResViewItem extra, or empty when the intent,
     * the extra or the key is missing.
     */
    private fun packKey(intent: Intent?) =
        intent?.getParcelableExtra<StickerResViewItem>("extra_sticker_res")?.res?.key.orEmpty()

    fun trackAction(intent: Intent?, action: String) {
        // Logged under sticker_detail_page with the action and the pack key; the last argument is
        // null.
        AnalyticsLogger.logEvent("sticker_detail_page", action, packKey(intent), null)
    }

    fun trackEvent(intent: Intent?, action: String) {
        // The same as trackAction, but logged under sticker_unlock_dialog.
        AnalyticsLogger.logEvent("sticker_unlock_dialog", action, packKey(intent), null)
    }

    /** What the try-out logs as the sticker pack it was opened for. */
    fun trackSpec(intent: Intent) = packKey(intent)
}
