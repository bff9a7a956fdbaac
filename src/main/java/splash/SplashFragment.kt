/*
 * Shows a splash screen with staggered slide animations and a progress bar while the ad SDK
 * initializes and the splash ad loads, then shows the ad or moves on to the next screen. initViews
 * starts the timer, the ad setup and a timeout; SplashLoginListener loads the ad once the SDK is
 * ready, SplashAuthListener reacts when it loads or closes, and each path ends in finishLoading.
 * finishLoading shows a loaded ad once resumed, and closing the ad navigates; with no loaded ad it
 * navigates directly. All timers share one main-thread handler, which finishLoading and
 * onDestroyView clear completely.
 */
package splash

import ad.AdManager
import ad.AdSlots
import adcallback.AdListener
import adsource.AdSourceRegistry
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.withResumed
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bralerix.plugin.manager.App
import base.BindingFragment
import com.ikeyboard.theme.pink.crystal.butterfly.R
import config.RemoteConfig
import databinding.SplashFragmentBinding
import kotlinx.coroutines.launch
import partner.EntryNavigator
import stats.Analytics
import utils.DeviceUtils

class SplashFragment : BindingFragment<SplashFragmentBinding>() {

    /**
     * Held so finishLoading and onDestroyView can stop the animations early.
     */
    private var animatorSet: AnimatorSet? = null
    private var startTime = 0L
    /**
     * Runs from 0 to 100, one step per delayMillis.
     */
    private var progress = 0
    private var delayMillis = 0L
    /**
     * delayMillis times 100 steps equals timeoutMillis: 70 ms × 100 = 7000 ms online, 30 ms × 100
     * = 3000 ms offline, so the bar fills just as the timeout fires.
     */
    private var timeoutMillis = 0L

    private val handler = Handler(Looper.getMainLooper())

    // Advances the loading progress one step per delayMillis
    private var progressRunnable = Runnable {
        if (progress < 100) {
            progress++
            binding!!.loadingPB.progress = progress
            scheduleProgress()
        }
    }
    private var finishRunnable = Runnable { finishLoading() }

    private val loginListener = SplashLoginListener()

    private val authListener = SplashAuthListener()

    /**
     * Checks each required view in turn and updates missingId before every check, so the exception
     * names the first view that is absent; for example, a layout without loadingPB reports
     * loadingPB. bgIV and logoIV are only checked, not passed to the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SplashFragmentBinding {
        val view = inflater.inflate(R.layout.splash_fragment, container, false)
        // The id of the first required view that is missing is reported
        var missingId = R.id.bgIV
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.bgIV) != null) {
            missingId = R.id.keyboardIV
            val keyboardIV = ViewBindings.findChildViewById<ImageView>(view, R.id.keyboardIV)
            if (keyboardIV != null) {
                missingId = R.id.loadingPB
                val loadingPB = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loadingPB)
                if (loadingPB != null) {
                    missingId = R.id.logoIV
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.logoIV) != null) {
                        missingId = R.id.moreIV
                        val moreIV = ViewBindings.findChildViewById<ImageView>(view, R.id.moreIV)
                        if (moreIV != null) {
                            missingId = R.id.progressTV
                            val progressTV = ViewBindings.findChildViewById<TextView>(view, R.id.progressTV)
                            if (progressTV != null) {
                                missingId = R.id.snsIV
                                val snsIV = ViewBindings.findChildViewById<ImageView>(view, R.id.snsIV)
                                if (snsIV != null) {
                                    missingId = R.id.wallpaperIV
                                    val wallpaperIV = ViewBindings.findChildViewById<ImageView>(view, R.id.wallpaperIV)
                                    if (wallpaperIV != null) {
                                        // The cast throws ClassCastException if the layout root is
                                        // not a ConstraintLayout.
                                        return SplashFragmentBinding(
                                            view as ConstraintLayout,
                                            keyboardIV,
                                            loadingPB,
                                            moreIV,
                                            progressTV,
                                            snsIV,
                                            wallpaperIV
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Each of the four images slides up by slideOffset and back, each move taking 333 ms. Each
     * image starts 333 ms after the previous one, so keyboard moves over 0–666 ms, wallpaper over
     * 333–999 ms, sns over 666–1332 ms and more over 999–1665 ms.
     */
    override fun startAnimations() {
        val keyboardOutAnim =
            createSlideAnimator(binding!!.keyboardIV, 0f, slideOffset, 0)
        val keyboardInAnim =
            createSlideAnimator(binding!!.keyboardIV, slideOffset, 0f, 333)
        val wallpaperOutAnim =
            createSlideAnimator(binding!!.wallpaperIV, 0f, slideOffset, 333)
        val wallpaperInAnim =
            createSlideAnimator(binding!!.wallpaperIV, slideOffset, 0f, 666)
        val snsOutAnim =
            createSlideAnimator(binding!!.snsIV, 0f, slideOffset, 666)
        val snsInAnim =
            createSlideAnimator(binding!!.snsIV, slideOffset, 0f, 999)
        val moreOutAnim =
            createSlideAnimator(binding!!.moreIV, 0f, slideOffset, 999)
        val moreInAnim =
            createSlideAnimator(binding!!.moreIV, slideOffset, 0f, 1332)

        animatorSet = AnimatorSet().apply {
            playTogether(
                keyboardOutAnim,
                keyboardInAnim,
                wallpaperOutAnim,
                wallpaperInAnim,
                snsOutAnim,
                snsInAnim,
                moreOutAnim,
                moreInAnim
            )
            addListener(AnimatorEndListener(this))
            start()
        }
    }

    private fun createSlideAnimator(
        target: ImageView,
        from: Float,
        to: Float,
        delay: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, "translationY", from, to).apply {
            duration = 333L
            startDelay = delay
            interpolator = AccelerateDecelerateInterpolator()
            // Snaps the view to its start value when a delayed animator begins.
            addListener(SlideAnimatorListener(from, target, this@SplashFragment))
        }
    }

    override fun initViews() {
        startTime = SystemClock.uptimeMillis()
        lifecycleScope.launch {
            // Runs inside lifecycleScope, so this setup stops if the fragment's lifecycle is
            // destroyed.
            AdManager.initialize(App.getContext())
            AdManager.addInitListener(loginListener)
            // Register the ad config listener once and replay the config if it is already there
            val changeListener = AdManager.configChangeListener
            val listeners = RemoteConfig.changeListeners
            // Removing before adding keeps a single copy of the listener even if the splash is
            // created more than once.
            listeners.removeAll { it == changeListener }
            listeners.add(changeListener)
            if (RemoteConfig.isFetched) {
                RemoteConfig.notifyListeners()
            }
        }
        if (DeviceUtils.isNetworkAvailable(requireContext().applicationContext)) {
            delayMillis = 70L
            timeoutMillis = 7000L
        } else {
            delayMillis = 30L
            timeoutMillis = 3000L
            Toast.makeText(
                requireContext().applicationContext,
                R.string.out_of_network,
                Toast.LENGTH_SHORT
            ).show()
        }
        scheduleProgress()
        // Removing first leaves at most one pending timeout.
        handler.removeCallbacks(finishRunnable)
        handler.postDelayed(finishRunnable, timeoutMillis)
    }

    private fun navigateNext(useHandler: Boolean) {
        val currentActivity = requireActivity()
        val pa = currentActivity as? EntryNavigator
        // A null or blank "data" extra takes the default route; if the activity is not an
        // EntryNavigator, it still finishes without navigating.
        val data = currentActivity.intent?.getStringExtra("data")
        if (data.isNullOrBlank()) {
            pa?.navigateDefault()
        } else {
            pa?.navigateWithData(data)
        }
        if (useHandler) {
            // Posting delays finish until the current handler message has returned; this path is
            // used from onAdClosed.
            handler.post { currentActivity.finish() }
        } else {
            currentActivity.finish()
        }
    }

    // Keeps the splash visible for at least one second before finishing
    private fun checkMinimumDelay() {
        // Drops the pending timeout so it cannot finish loading a second time.
        handler.removeCallbacks(finishRunnable)
        val duration = SystemClock.uptimeMillis() - startTime
        if (duration >= 1000L) {
            finishLoading()
        } else {
            // Example: an ad that loads 400 ms after startTime waits another 600 ms.
            handler.postDelayed({ finishLoading() }, 1000L - duration)
        }
    }

    private fun scheduleProgress() {
        handler.removeCallbacks(progressRunnable)
        handler.postDelayed(progressRunnable, delayMillis)
    }

    private fun finishLoading() {
        progress = 100
        binding!!.loadingPB.progress = 100
        binding!!.progressTV.visibility = View.GONE
        // Listeners are removed before end() so ending the set early does not trigger its end
        // listener.
        animatorSet?.run {
            removeAllListeners()
            end()
        }
        // Clears the progress steps, the timeout and any delayed finish, so nothing runs after
        // this point.
        handler.removeCallbacksAndMessages(null)
        // The ad is shown once resumed, so a timeout in the background waits for the return. With
        // no loaded ad, nothing would close it, so the splash goes on without one and stops
        // hearing the slot.
        lifecycleScope.launch {
            lifecycle.withResumed {
                if (AdSlots.splashAd.isLoaded()) {
                    AdSlots.splashAd.show(requireActivity())
                } else {
                    AdSlots.splashAd.removeListener(authListener)
                    navigateNext(false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(context, "splash_normal", "show")
    }

    override fun onDestroyView() {
        // Detached first so a late load or close event cannot call navigateNext after the view is
        // gone.
        AdSlots.splashAd.removeListener(authListener)
        animatorSet?.run {
            removeAllListeners()
            end()
        }
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Reacts to the ad SDK finishing initialization.
     */
    private inner class SplashLoginListener : AdManager.InitListener {
        override fun onInitialized() {
            // Stops here if the fragment is no longer attached.
            if (!isAdded) return
            val splashAd = AdSlots.splashAd
            AdSourceRegistry.find(splashAd.oid)?.prepare()
            // Added before load so the loaded event reaches checkMinimumDelay.
            splashAd.addListener(authListener)
            if (splashAd.isLoaded()) {
                // The ad is already loaded, so progress restarts and finishing waits only for the
                // one-second minimum.
                scheduleProgress()
                checkMinimumDelay()
            } else {
                activity?.let { splashAd.load(it) }
            }
            // With no activity, the function returns here and nothing is preloaded.
            AdManager.preloadAds(activity ?: return)
        }
    }

    /**
     * Only the loaded and closed events act. After a failed load, the pending timeout still calls
     * finishLoading, which then navigates without an ad.
     */
    private inner class SplashAuthListener : AdListener {
        override fun onAdRequested(oid: String) {
        }

        override fun onAdClosed(oid: String) {
            navigateNext(true)
        }

        override fun onAdShown(oid: String) {
        }

        override fun onAdLoaded(oid: String) {
            checkMinimumDelay()
        }

        override fun onAdClicked(oid: String) {
        }

        override fun onAdFailed(oid: String, error: String) {
        }
    }

    /**
     * Holds the start value and host so a delayed slide can snap into place when it begins.
     */
    private class SlideAnimatorListener(
        private val startY: Float,
        private val targetView: ImageView,
        private val host: SplashFragment
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // Does nothing once the host fragment is detached.
            if (!host.isAdded) return
            targetView.translationY = startY
        }
    }

    companion object {
        /**
         * Equals -34 dp in pixels from the system density; at density 2 this is -68 px, and the
         * negative value moves the views upward.
         */
        private val slideOffset = -34 * Resources.getSystem().displayMetrics.density
    }
}
