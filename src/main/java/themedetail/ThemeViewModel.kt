/*
 * Holds one theme detail page's data as LiveData for the page to observe. Observing preloadState
 * triggers load(), which fetches the theme on the IO dispatcher. Back on the main thread, load()
 * copies the theme into theme, packageName and downloadUrl, publishes the detail, author, price
 * and share state, and then computes the unlock state. unlock() and onRewardResult() frame the
 * rewarded ad, and download() hands the loaded theme to the download service.
 * updateDownloadState() recomputes unlockState and themeApplied from the loaded theme and the
 * unlocked flag; download() and updateDownloadState() do nothing until a load has succeeded.
 */
package themedetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.themedetail.UnlockState
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackThemeDownloadService
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ThemeRepository

/**
 * State of the theme content page. The theme (by key or package) loads from the store once the page
 * observes preloadState; unlock() asks the page for the rewarded ad, download() starts the pack
 * download, whose broadcasts the page feeds back into progress and updateDownloadState().
 */
class ThemeViewModel(
    private val keyOrPackage: String,
    @JvmField var source: String?,
    /** The designer whose page opened this one, if any. */
    @JvmField var sourceDesigner: Designer?,
) : ViewModel() {
    /**
     * Null until a load succeeds; while it is null, download() and updateDownloadState() return
     * early and preloadState keeps retrying.
     */
    @JvmField var theme: Theme? = null
    @JvmField var packageName: String? = null
    @JvmField var downloadUrl: String? = null

    /**
     * True while a load runs, which keeps preloadState from starting a second one.
     */
    @JvmField val loading = MutableLiveData<Boolean>()
    /**
     * Reset to false when each load starts, and set true when the store gives nothing.
     */
    @JvmField val error = MutableLiveData<Boolean>()
    @JvmField val detailData = MutableLiveData<Theme>()
    /** The key of each theme loaded, for the page-shown event. */
    @JvmField val detailFlag = MutableLiveData<String>()
    @JvmField val author = MutableLiveData<Designer?>()
    /** What the theme costs, as a string resource. */
    @JvmField val price = MutableLiveData<Int>()
    @JvmField val shareState = MutableLiveData<Boolean>()
    @JvmField val unlockState = MutableLiveData<UnlockState>()
    /** Whether a rewarded ad unlocked the theme while the page is open. */
    @JvmField val unlocked = MutableLiveData(false)
    /** Set when the page is to show the rewarded ad; the page clears it (a new page doesn't show it again). */
    @JvmField val reward = MutableLiveData<Unit?>()
    @JvmField val themeApplied = MutableLiveData<Boolean>()
    @JvmField val applyState: LiveData<Boolean> = themeApplied
    /** Download progress (0–100) from the download broadcasts. */
    @JvmField val progress = MutableLiveData<Int>()
    @JvmField val downloadProgress: LiveData<Int> = progress
    @JvmField val showDownloadTip = MutableLiveData<Boolean>()
    /** A message for the page, as a string resource. */
    @JvmField val toast = MediatorLiveData<Int>().apply { addSource(showDownloadTip) { value = R.string.download_failed } }
    @JvmField val openDesignerEvent = MutableLiveData<Designer>()
    @JvmField val backToDesignerEvent = MutableLiveData<Boolean>()

    /** Loads the theme when the page starts observing it, until a load succeeds. */
    @JvmField val preloadState: LiveData<Theme> = object : LiveData<Theme>() {
        override fun onActive() {
            // Runs each time the page starts observing. A failed load leaves theme null, so the
            // next time the page becomes active it tries again, and a load already running is not
            // started twice.
            if (theme == null && loading.value != true) {
                load()
            }
        }
    }

    fun load() {
        loading.value = true
        error.value = false
        // The coroutine runs on the main thread, so the LiveData below are set directly; only the
        // store call moves to the IO dispatcher.
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) { ThemeRepository.getTheme(keyOrPackage) }
            loading.value = false
            // Leaves theme null, so preloadState retries when the page next starts observing.
            if (loaded == null) {
                error.value = true
                return@launch
            }
            theme = loaded
            packageName = loaded.pkg_name
            downloadUrl = loaded.download_url
            detailData.value = loaded
            detailFlag.value = loaded.key
            author.value = loaded.author
            // Only lock 1 costs a rewarded ad; 0 or any other value shows as free.
            price.value = if (loaded.lock == 1) R.string.theme_price_reward else R.string.theme_price_free
            shareState.value = true
            // Called last, once theme is set, because it returns early without one.
            updateDownloadState()
        }
    }

    fun unlock() {
        reward.value = Unit
    }

    /** The rewarded ad closed: the theme unlocks only if it paid out. */
    fun onRewardResult(rewarded: Boolean) {
        if (rewarded) {
            unlocked.value = true
            updateDownloadState()
        } else {
            toast.value = R.string.theme_unlock_no_reward
        }
    }

    fun download() {
        val theme = theme ?: return
        // Set before the service starts, so the page shows the downloading state and 0 at once,
        // before any broadcast arrives.
        unlockState.value = UnlockState.DOWNLOADING
        progress.value = 0
        PackThemeDownloadService.startDownload(App.getContext(), theme.name, downloadUrl, packageName)
    }

    /** The state from the theme store, once a download ended or the theme loaded. */
    fun updateDownloadState() {
        val theme = theme ?: return
        // unlocked stays false unless a rewarded ad paid out during this page's life.
        val state = UnlockState.of(theme, unlocked.value == true)
        unlockState.value = state
        // True only for APPLIED; DOWNLOADING, for example, gives false.
        themeApplied.value = state == UnlockState.APPLIED
    }
}
