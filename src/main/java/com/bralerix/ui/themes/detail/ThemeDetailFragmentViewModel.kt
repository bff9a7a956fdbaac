/*
 * Holds one store theme's data and state for the detail page. At creation it registers a local
 * receiver for the download service's broadcasts, unregisters it in onCleared, and starts load.
 * load fetches the theme on the IO dispatcher and derives the state from UnlockState.of(theme,
 * unlocked). download marks DOWNLOADING and starts the service with the theme's name, url and
 * package. Broadcasts whose url matches the theme's download_url then either move the progress or,
 * for a status, recompute the state and flag failures.
 */
package com.bralerix.ui.themes.detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.themedetail.UnlockState
import com.bralerix.plugin.manager.App
import com.bralerix.service.PackThemeDownloadService
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.ThemeRepository

/**
 * The store theme of ThemeDetailFragment (its key in the fragment's arguments): loaded from the
 * store, unlocked by a rewarded ad, downloaded as a pack by PackThemeDownloadService.
 */
class ThemeDetailFragmentViewModel(handle: SavedStateHandle) : ViewModel() {
    /**
     * The !! throws if the arguments carry no key.
     */
    private val key: String = handle[ThemeDetailFragment.KEY]!!
    /**
     * Held only in memory, not in the SavedStateHandle, so an unlock is forgotten once the view
     * model is gone.
     */
    private var unlocked = false

    val theme = MutableLiveData<Theme>()
    val loading = MutableLiveData<Boolean>()
    /** True while the last load could not reach the store. */
    val connectionError = MutableLiveData<Boolean>()
    val state = MutableLiveData<UnlockState>()
    val progress = MutableLiveData<Int>()
    /** Set to true each time a download fails. */
    val downloadFailed = MutableLiveData<Boolean>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive before the theme has loaded are dropped.
            val theme = theme.value ?: return
            // The service broadcasts for every download, so only those whose url equals this
            // theme's download_url count.
            if (intent.getStringExtra("url") != theme.download_url) return
            if (intent.action == PackThemeDownloadService.ACTION_PROGRESS) {
                progress.value = intent.getIntExtra("progress", 0)
                return
            }
            // After any status, the state is recomputed from the theme and the unlock flag rather
            // than taken from the status; the status decides only the failure flag.
            state.value = UnlockState.of(theme, unlocked)
            // A missing status reads as 0, which is not a failure.
            if (intent.getIntExtra("status", 0) == PackThemeDownloadService.STATUS_FAILED) {
                downloadFailed.value = true
            }
        }
    }

    init {
        val filter = IntentFilter(PackThemeDownloadService.ACTION_PROGRESS)
        filter.addAction(PackThemeDownloadService.ACTION_STATUS)
        // Registered on the app context because the receiver lives as long as the view model,
        // beyond any one view.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver, filter)
        load()
    }

    fun load() {
        // The old error is cleared before loading starts, so a retry hides it at once.
        connectionError.value = false
        loading.value = true
        viewModelScope.launch {
            val loaded = withContext(Dispatchers.IO) { ThemeRepository.getTheme(key) }
            loading.value = false
            if (loaded == null) {
                connectionError.value = true
            } else {
                theme.value = loaded
                state.value = UnlockState.of(loaded, unlocked)
            }
        }
    }

    fun download() {
        val theme = theme.value!!
        // Resets to 0 so that progress from an earlier attempt does not show.
        progress.value = 0
        state.value = UnlockState.DOWNLOADING
        // The url passed here is what the service echoes back, so it must be the same download_url
        // the receiver compares against.
        PackThemeDownloadService.startDownload(App.getContext(), theme.name, theme.download_url, theme.pkg_name)
    }

    /** The rewarded ad paid out: the theme is this user's, and its download starts. */
    fun unlock() {
        unlocked = true
        download()
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(receiver)
    }
}
