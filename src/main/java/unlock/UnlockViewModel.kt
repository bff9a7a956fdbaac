/*
 * Shared state between the theme detail screen and its download dialog. requestUnlock() and
 * apply() post unlockEvent and applyEvent as fresh Event objects. The download path moves state
 * through the STATE_ values, while updateProgress() feeds progress.
 */
package unlock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event

/**
 * The unlock and download of a theme as the detail screen and its download dialog share it: the
 * requests to unlock (by a rewarded ad) and to apply, and the download's state and progress.
 */
class UnlockViewModel : ViewModel() {
    @JvmField
    val unlockEvent = MutableLiveData<Event<Unit>>()
    @JvmField
    val applyEvent = MutableLiveData<Event<Unit>>()

    /** One of the STATE_ values. */
    @JvmField
    val state = MutableLiveData(STATE_UNLOCK)
    @JvmField
    val progress = MutableLiveData(0)
    @JvmField
    val downloadFailed = MutableLiveData(false)

    fun requestUnlock() {
        unlockEvent.value = Event(Unit)
    }

    fun apply() {
        applyEvent.value = Event(Unit)
    }

    /** A new download has not failed yet. */
    fun updateState(newState: Int) {
        if (newState == STATE_DOWNLOADING) {
            // Clears any earlier failure, so a retried download starts without one.
            downloadFailed.value = false
        }
        state.value = newState
    }

    /** The rewarded ad is on its way. */
    fun startUnlock() {
        state.value = STATE_UNLOCKING
    }

    fun updateProgress(percent: Int) {
        progress.value = percent
    }

    fun completeDownload() {
        state.value = STATE_DOWNLOADED
    }

    companion object {
        /**
         * Plain int values; state starts at STATE_UNLOCK.
         */
        const val STATE_UNLOCK = 0
        const val STATE_DOWNLOADING = 1
        const val STATE_UNLOCKING = 2
        const val STATE_DOWNLOADED = 3
    }
}
