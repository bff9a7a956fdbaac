/*
 * Picks its layout once from whether the key is this app's own package, and routes every click
 * through onAction. For the own theme it never touches the view model: it only starts keyboard
 * setup or the try-out. For a store theme, bindViewModel observes loading, errors, the theme, the
 * state and the progress. The state decides both what the layout shows and what a tap does, and
 * entering REWARD_UNLOCK preloads the ad that a later tap shows. The reward listener is added in
 * bindViewModel and removed in onDestroyView.
 */
package com.bralerix.ui.themes.detail

import adbase.RewardAdListener
import admanager.RewardAdManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.themedetail.DownloadFailedToast
import app.themedetail.ThemeDetailBinding
import app.themedetail.ThemeDetailBinding.ThemeDetailActivityBinding
import app.themedetail.ThemeDetailBinding.ThemeDetailFullActivityBinding
import app.themedetail.UnlockState
import base.BindingFragment
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import hh.KeyboardStatus
import home.FunctionObserver

/**
 * The theme a push names (its key or package name in the arguments). This app's own theme shows
 * on the card layout, whose action sets up the keyboard or, once it is in use, opens the try-out.
 * Another theme is loaded from the store into the full layout, whose one button unlocks it by a
 * rewarded ad, downloads it or applies it in the try-out, as its state says.
 */
class ThemeDetailFragment : BindingFragment<ThemeDetailBinding>() {
    /**
     * Fragment-scoped; its SavedStateHandle is filled from the fragment's arguments, which is how
     * KEY reaches it.
     */
    private val viewModel: ThemeDetailFragmentViewModel by viewModels()

    /**
     * The arguments must carry KEY with a value; otherwise the !! throws on first use.
     */
    private val key get() = requireArguments().getString(KEY)!!
    private val isOwnTheme get() = key == requireContext().packageName

    /**
     * Only an ad closed after paying the reward unlocks; closing it early leaves the state at
     * REWARD_UNLOCK.
     */
    private val rewardListener = object : RewardAdListener() {
        override fun onAdClosed(oid: String) {
            if (rewarded) viewModel.unlock()
        }
    }

    /**
     * The layout is chosen once, so isOwnTheme must not change during the fragment's life.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ThemeDetailBinding =
        if (isOwnTheme) ThemeDetailActivityBinding(requireActivity()) else ThemeDetailFullActivityBinding(requireActivity())

    override fun setupViews() {
        val binding = binding!!
        binding.closeIcon.setOnClickListener { requireActivity().finish() }
        // One handler serves every clickable view; onAction decides what a tap means.
        binding.bindClickListeners { onAction() }
        binding.showAd()
        if (isOwnTheme) binding.showInitialState()
    }

    override fun bindViewModel() {
        // The view model is lazy and this path never touches it, so the own theme never creates it
        // and no store load starts.
        if (isOwnTheme) return
        val binding = binding!!
        val owner = viewLifecycleOwner
        viewModel.loading.observe(owner) { binding.setLoadingVisible(it) }
        // Retry calls load, which clears the error and shows loading again before fetching.
        viewModel.connectionError.observe(owner) { if (it) binding.showConnectionError { viewModel.load() } }
        viewModel.theme.observe(owner) { binding.bindTheme(it) }
        viewModel.state.observe(owner) { showState(binding, it) }
        viewModel.progress.observe(owner) { binding.setDownloadProgress(it) }
        viewModel.downloadFailed.observe(owner, FunctionObserver(DownloadFailedToast(this)))
        // Added per view, and removed in onDestroyView, so each view registers the listener once.
        RewardAdManager.addListener(rewardListener)
    }

    private fun showState(binding: ThemeDetailBinding, state: UnlockState) {
        when (state) {
            UnlockState.APPLIED, UnlockState.DOWNLOADED -> binding.showReadyState()
            UnlockState.FREE, UnlockState.UNLOCKED -> binding.showDownloadButton()
            UnlockState.DOWNLOADING -> binding.showLoadingLayout()
            UnlockState.REWARD_UNLOCK -> {
                // Preloads the ad so that show in onAction has one ready, while the layout offers
                // the download-style button.
                RewardAdManager.load(requireActivity())
                binding.resetToDownload()
            }
        }
    }

    private fun onAction() {
        val context = requireContext()
        if (isOwnTheme) {
            startActivity(
                if (KeyboardStatus.isKeyboardActive(context)) {
                    tryoutIntents.createPackageIntent(context, key, SOURCE)
                } else {
                    SetupKeyboardActivity.createIntent(context, null)
                }
            )
            return
        }
        // DOWNLOADING, or no state before the first load, falls through to else, so taps are
        // ignored then.
        when (viewModel.state.value) {
            UnlockState.APPLIED, UnlockState.DOWNLOADED -> startActivity(
                tryoutIntents.createPackageTryoutIntent(context, viewModel.theme.value!!.pkg_name, SOURCE)
            )
            UnlockState.FREE, UnlockState.UNLOCKED -> viewModel.download()
            UnlockState.REWARD_UNLOCK -> RewardAdManager.show(requireActivity())
            else -> {}
        }
    }

    override fun onDestroyView() {
        // Paired with addListener in bindViewModel, so a listener from a destroyed view never
        // triggers unlock.
        RewardAdManager.removeListener(rewardListener)
        super.onDestroyView()
    }

    companion object {
        const val KEY = "theme_key"
        private const val SOURCE = "push"

        // Typed, so that Kotlin takes the Java field Companion and not the class of that name.
        private val tryoutIntents: TryoutKeyboardActivity.Companion = TryoutKeyboardActivity.Companion
    }
}
