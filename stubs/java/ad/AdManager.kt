/*
 * Stand-in for the ad SDK's start-up (no ad network here): initialize finishes on the main
 * looper's next turn and tells the init listeners; the ad settings come from nowhere, so the
 * config listener has nothing to do.
 */
package ad

import admanager.InterstitialAdManager
import admanager.NativeAdManager
import admanager.RewardAdManager
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object AdManager {

    interface InitListener {
        fun onInitialized()
    }

    private var initialized = false
    private val initListeners = mutableListOf<InitListener>()

    /** Hears RemoteConfig's changes. */
    val configChangeListener: () -> Unit = {}

    fun initialize(context: Context) {
        Handler(Looper.getMainLooper()).post {
            initialized = true
            initListeners.toList().forEach { it.onInitialized() }
            initListeners.clear()
        }
    }

    /** Told at once when the ads are already initialized. */
    fun addInitListener(listener: InitListener) {
        if (initialized) listener.onInitialized() else initListeners.add(listener)
    }

    /** Loads the slots that the screens after the splash show. */
    fun preloadAds(activity: Activity) {
        listOf(InterstitialAdManager, RewardAdManager, NativeAdManager).forEach { it.load(activity) }
    }
}
