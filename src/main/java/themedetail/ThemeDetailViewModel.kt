/*
 * Holds the theme detail page's state in LiveData for the page to observe. loadData resets the
 * unlock and download flags and fetches the theme and the recommended list off the main thread. It
 * then publishes the theme, its unlock state, and a feed that leaves out the shown theme and holds
 * a native ad when one is ready. A started download turns unlockState to DOWNLOADING, and
 * onDownloadFinished followed by updateDownloadState lets it settle again.
 */
package themedetail

import admanager.NativeAdManager
import admodel.AdWrapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.themedetail.UnlockState
import com.bralerix.data.model.Item
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ThemeRepository

/**
 * The theme detail's data: the theme (by key, else by package name) and the store's recommended
 * themes under it, and where the theme stands (locked, unlocked, downloading, downloaded).
 */
class ThemeDetailViewModel : ViewModel() {
    /** The user tapped unlock while no rewarded ad was ready: the ad shows once one loads. */
    @JvmField
    var pendingUnlockAd = false
    /** A rewarded ad paid out for the theme on show. */
    @JvmField
    var unlocked = false
    @JvmField
    var downloadUrl: String? = null
    @JvmField
    var packageName = ""
    @JvmField
    var source = ""
    @JvmField
    var key = ""
    @JvmField
    var forVip = false
    /**
     * Kept apart from unlockState so that updateDownloadState can tell a running download from the
     * theme's own state.
     */
    private var downloading = false

    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val theme = MutableLiveData<Theme>()
    @JvmField
    val mutableFeedItems = MutableLiveData<List<Item>>()
    @JvmField
    val feedItems: LiveData<List<Item>> = mutableFeedItems
    @JvmField
    val dataError = MutableLiveData<Boolean>()
    @JvmField
    val mutableDownloadProgress = MutableLiveData<Int>()
    @JvmField
    val downloadProgress: LiveData<Int> = mutableDownloadProgress
    @JvmField
    val mutableDownloadFailed = MutableLiveData<Boolean>()
    @JvmField
    val downloadFailed: LiveData<Boolean> = mutableDownloadFailed
    @JvmField
    val mutableDownloadStarted = MutableLiveData<Boolean>()
    @JvmField
    val downloadStarted: LiveData<Boolean> = mutableDownloadStarted
    @JvmField
    val nativeAdRequest = MutableLiveData<Unit>()

    /** A started download shows as DOWNLOADING until its end is announced. */
    @JvmField
    val unlockState = MediatorLiveData<UnlockState>().apply {
        // Every value posted to mutableDownloadStarted marks the download as running.
        addSource(mutableDownloadStarted) {
            downloading = true
            value = UnlockState.DOWNLOADING
        }
    }

    /** Loads the theme and the feed again; an unlock or a download of the theme shown before ends here. */
    fun loadData() {
        unlocked = false
        downloading = false
        downloadUrl = null
        dataError.value = false
        loading.value = true
        // The key wins; an empty key falls back to the package name.
        val id = key.ifEmpty { packageName }
        viewModelScope.launch {
            val (loaded, recommended) = withContext(Dispatchers.IO) {
                // Both requests run one after the other on the IO dispatcher, and the rest of the
                // block runs back on the main thread.
                ThemeRepository.getTheme(id) to ThemeRepository.getRecommendedThemes()
            }
            loading.value = false
            if (loaded == null) {
                dataError.value = true
                return@launch
            }
            downloadUrl = loaded.download_url
            theme.value = loaded
            unlockState.value = UnlockState.of(loaded, unlocked)
            val items = ArrayList<Item>()
            // A missing recommended list gives an empty feed. The shown theme is dropped by
            // package name so that it does not recommend itself.
            recommended.orEmpty().filter { it.pkg_name != loaded.pkg_name }.mapTo(items) { ThemePageItem(it) }
            // An ad loaded before the feed came would not announce itself again.
            NativeAdManager.getAd()?.let { insertNativeAd(items, it) }
            mutableFeedItems.value = items
            nativeAdRequest.value = Unit
        }
    }

    /** The ad goes after the first row of two cards. */
    fun insertNativeAd(list: MutableList<Item>, ad: AdWrapper) {
        // minOf keeps the index valid: with five cards the ad goes at index 2, with one card at
        // index 1, and with no cards at index 0.
        list.add(minOf(2, list.size), NativeAdItem(ad))
    }

    /** A failed download starts again from 0. */
    fun onDownloadFinished(ok: Boolean) {
        downloading = false
        if (!ok) {
            mutableDownloadProgress.value = 0
        }
    }

    fun updateDownloadState() {
        val shown = theme.value ?: return
        // Does nothing before a theme has loaded, and while a download runs the state stays
        // DOWNLOADING.
        unlockState.value = if (downloading) UnlockState.DOWNLOADING else UnlockState.of(shown, unlocked)
    }
}
