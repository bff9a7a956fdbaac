/*
 * Holds the popup's flow so that every screen observing the one instance sees each change. The
 * state goes from STATE_UNLOCK to STATE_DOWNLOADING through startDownload, then to STATE_ADDED
 * through cancel. onAction reads the state to decide between asking for the ad and asking to
 * apply, and records which it chose.
 */
package download

import ads.StickerSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event

/**
 * The unlock and download of a sticker pack as its detail screen and its popup (DetailDialog)
 * share them: the popup's requests to watch the rewarded ad (permissionRequest) and to apply
 * (unlockResult), the action it tracks (downloadUrl), and its state and progress.
 */
class DownloadViewModel : ViewModel() {
    var mode = StickerSource.DEFAULT
    val permissionRequest = MutableLiveData<Event<Unit>>()
    val unlockResult = MutableLiveData<Event<Unit>>()
    val downloadUrl = MutableLiveData<String>()

    /** One of the STATE_ values. */
    val state = MutableLiveData(STATE_UNLOCK)
    val progress = MutableLiveData(0)

    fun updateState(newState: Int) {
        // LiveData's setValue must run on the main thread, so these updaters, and every method
        // that calls them, must too.
        state.value = newState
    }

    fun updateProgress(percent: Int) {
        progress.value = percent
    }

    /** The popup goes on to the download while the rewarded ad is on its way. */
    fun startDownload() {
        updateState(STATE_DOWNLOADING)
    }

    /** Nothing is downloading any more: the pack is added and the popup offers to apply it. */
    fun cancel() {
        updateState(STATE_ADDED)
    }

    /** The popup's button: watch the ad while the pack is locked, apply once it is added. */
    fun onAction() {
        // Every state other than STATE_UNLOCK, STATE_DOWNLOADING included, takes the apply path:
        // it records "apply_click" and posts to unlockResult.
        val unlock = state.value == STATE_UNLOCK
        downloadUrl.value = if (unlock) "unlock_click" else "apply_click"
        (if (unlock) permissionRequest else unlockResult).value = Event(Unit)
    }

    companion object {
        const val STATE_UNLOCK = 0
        const val STATE_DOWNLOADING = 1
        const val STATE_ADDED = 2
    }
}
