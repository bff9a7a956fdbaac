/*
 * Shows one sticker pack's detail screen, with its icon, title, a grid of stickers and a single
 * action button picked from a numeric action state, and drives downloading, reward-ad unlocking
 * and applying it. setupViews stores the parcelable extra in StickerViewModel, wires the buttons
 * and may show an interstitial. observeData subscribes to both view models and then seeds
 * stickerItem and actionState from that stored item, so it finds the item only if setupViews has
 * already run. rewardListener.pendingShow is the shared flag that lets a permission request ask
 * for a reward ad that is shown later from onAdLoaded.
 */
package com.bralerix.ui.detail

import adbase.RewardListener
import ads.BannerAds
import ads.ExitAds
import ads.InterstitialAds
import ads.RewardAds
import ads.StickerSource
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.bralerix.ui.list.StickerResViewItem
import com.bralerix.ui.themes.detail.DetailDialog
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import databinding.ActivityStickerDetailBinding
import download.DownloadViewModel
import common.EventObserver
import extras.SetupExtras
import report.AdErrorReporter
import setup.KeyboardSetup
import sticker.StickerAdapter
import sticker.StickerViewModel
import statusbar.StatusBarHelper

class StickerDetailActivity :
    BindingActivity<ActivityStickerDetailBinding>() {
    /**
     * Both view models come from activity-scoped viewModels delegates, so they outlive
     * configuration changes while the adapter and dialog field do not.
     */
    private val stickerViewModel by viewModels<StickerViewModel>()
    private val downloadViewModel by viewModels<DownloadViewModel>()
    /**
     * Filled and refreshed only by the stickerDetail observer in observeData.
     */
    private val stickerAdapter = StickerAdapter()
    /**
     * Only onClick assigns this, with the unlock dialog; the download dialog created for state 4
     * stays a local, so isDialogShowing here reflects the unlock dialog alone.
     */
    private var dialog: DetailDialog? = null
    /**
     * Registered with RewardAds in observeData and removed in onDestroy, so callbacks reach this
     * screen only between those two calls.
     */
    private val rewardListener = object : RewardListener() {
        // set when the reward ad should be shown as soon as it is loaded
        var pendingShow = false
        // Consumes pendingShow once the ad is loaded and then calls show.
        override fun onAdLoaded(oid: String) {
            if (!isFinishing && pendingShow) {
                pendingShow = false
                RewardAds.show(this@StickerDetailActivity)
            }
        }

        // Ignored once the activity is finishing; otherwise a true rewarded flag sets action state
        // 3 and starts the download, and a false one resets the download view model to state 0.
        override fun onRewardEarned(oid: String) {
            super.onRewardEarned(oid)
            if (!isFinishing) {
                if (rewarded) {
                    stickerViewModel.actionState.value = 3
                    stickerViewModel.download()
                    return
                }
                downloadViewModel.updateState(0)
            }
        }

        // Only reports the failure; pendingShow and the visible buttons are left as they were.
        override fun onRewardFailed(oid: String, errorMsg: String) {
            AdErrorReporter.report(
                oid, errorMsg
            )
        }
    }

    /**
     * Each lookup first records its id in missingId, so when the chain stops, missingId names the
     * first absent view; for example, a layout without ivIcon leaves missingId at R.id.ivIcon.
     */
    override fun inflateBinding(): ActivityStickerDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_sticker_detail, null, false)
        // id of the first required child that could not be found
        var missingId = R.id.adContainer
        val adContainer = ViewBindings.findChildViewById<CardView>(view, R.id.adContainer)
        if (adContainer != null) {
            missingId = R.id.cardStickerContainer
            if (ViewBindings.findChildViewById<CardView>(view, R.id.cardStickerContainer) != null) {
                missingId = R.id.ivClose
                val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivClose)
                if (ivClose != null) {
                    missingId = R.id.ivIcon
                    val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivIcon)
                    if (ivIcon != null) {
                        missingId = R.id.ivShare
                        val ivShare = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivShare)
                        if (ivShare != null) {
                            missingId = R.id.pbDownloadPercent
                            val pbDownloadPercent =
                                ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbDownloadPercent)
                            if (pbDownloadPercent != null) {
                                missingId = R.id.rvList
                                val rvList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvList)
                                if (rvList != null) {
                                    missingId = R.id.tvApply
                                    val tvApply = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tvApply)
                                    if (tvApply != null) {
                                        missingId = R.id.tvDownload
                                        val tvDownload =
                                            ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tvDownload)
                                        if (tvDownload != null) {
                                            missingId = R.id.tvTitle
                                            val tvTitle =
                                                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                                            if (tvTitle != null) {
                                                missingId = R.id.tvUnlock
                                                val tvUnlock =
                                                    ViewBindings.findChildViewById<AppCompatButton>(view, R.id.tvUnlock)
                                                if (tvUnlock != null) {
                                                    // The root is cast to FrameLayout, so a layout with
                                                    // a different root type fails here with a
                                                    // ClassCastException instead.
                                                    return ActivityStickerDetailBinding(
                                                        view as FrameLayout, adContainer, ivClose, ivIcon, ivShare,
                                                        pbDownloadPercent, rvList, tvApply, tvDownload, tvTitle,
                                                        tvUnlock
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // The message carries the full resource name of the first view that was missing.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun observeData() {
        RewardAds.addListener(rewardListener)
        // Each emission reloads the icon and title and replaces the whole sticker list; when
        // stickerContent or stickerConfigs is null, the previous list stays in the adapter.
        stickerViewModel.stickerDetail.observe(this) {
            with(binding) {
                Glide.with(ivIcon).load(it.thumbUrl).into(ivIcon)
                tvTitle.text = it.title.orEmpty()
                stickerAdapter.item = it
                it.stickerContent?.stickerConfigs?.let { stickers ->
                    stickerAdapter.stickerConfigs.clear()
                    stickerAdapter.stickerConfigs.addAll(stickers)
                    stickerAdapter.notifyDataSetChanged()
                }
            }
        }
        // Maps states to buttons: 1 and 3 show Download, 2 shows Unlock, 4 shows the progress bar
        // and 5 shows Apply; any other value leaves the buttons unchanged.
        stickerViewModel.downloadStatus.observe(this) { state ->
            when (state) {
                1 -> {
                    showDownloadButton()
                }
                2 -> {
                    hideAllActions()
                    binding.tvUnlock.isVisible = true
                }
                4 -> {
                    hideAllActions()
                    binding.pbDownloadPercent.isVisible = true
                    // With no unlock dialog, or one that is not showing, this is false and a new
                    // download dialog is opened instead of updating the existing one.
                    val isVisible = dialog?.isDialogShowing ?: false
                    if (isVisible) {
                        downloadViewModel.updateState(
                            DownloadViewModel.STATE_DOWNLOADING
                        )
                    } else {
                        val dialog = DetailDialog.newDownloadDialog(null)
                        dialog.show(supportFragmentManager, "DownloadDialog")
                    }
                }
                5 -> {
                    hideAllActions()
                    binding.tvApply.isVisible = true
                    // Runs after Apply becomes visible, so any pending download work in
                    // DownloadViewModel is cancelled once the pack is applied.
                    downloadViewModel.cancel()
                    stickerViewModel.trackAction(intent, "apply")
                }
                3 -> {
                    showDownloadButton()
                    stickerViewModel.trackAction(intent, "unlock")
                }
            }
        }
        // A loaded ad is shown at once and pendingShow is cleared; otherwise pendingShow is set so
        // onAdLoaded shows the ad when loading finishes, and the download starts without waiting
        // for the ad.
        downloadViewModel.permissionRequest.observe(this, EventObserver {
            if (RewardAds.isLoaded()) {
                rewardListener.pendingShow = false
                RewardAds.show(this)
            } else {
                rewardListener.pendingShow = true
                RewardAds.load(this)
                downloadViewModel.startDownload()
            }
        })
        // openTryout finishes this activity, so an unlock result ends the detail screen.
        downloadViewModel.unlockResult.observe(this, EventObserver {
            openTryout()
        })
        downloadViewModel.downloadUrl.observe(this) {
            stickerViewModel.trackEvent(intent, it)
        }
        // The same progress value feeds the inline bar and the download view model.
        stickerViewModel.downloadProgress.observe(this) {
            binding.pbDownloadPercent.progress = it
            downloadViewModel.updateProgress(it)
        }
        // Seeds stickerItem from the stored extra; if resViewItem or its res is null, nothing is
        // seeded.
        stickerViewModel.resViewItem?.res?.let {
            stickerViewModel.stickerItem.value = it
        }
        // An item already added goes straight to state 5 (Apply); otherwise, for example,
        // lock.type 1 gives state 2 (Unlock) and lock.type 0 gives state 1 (Download), and a null
        // lock leaves actionState unset.
        if (stickerViewModel.resViewItem?.isAdded == true) {
            stickerViewModel.actionState.value = 5
        } else {
            stickerViewModel.resViewItem?.res?.lock?.let { lock ->
                // lock type 1 needs unlocking first, anything else can be downloaded
                stickerViewModel.actionState.value = if (lock.type != 1) 1 else 2
            }
        }
        // Back presses go through exitWithAd instead of the default finish.
        onBackPressedDispatcher.addCallback(this) {
            exitWithAd()
        }
    }

    override fun setupViews() {
        // A missing extra yields null, which leaves stickerItem and actionState unseeded in
        // observeData.
        stickerViewModel.resViewItem = intent?.getParcelableExtra<StickerResViewItem>(
            "extra_sticker_res"
        )
        stickerViewModel.trackAction(intent, "show")
        downloadViewModel.mode = StickerSource.DEFAULT
        with(binding) {
            // Stickers are laid out four per row.
            rvList.layoutManager = GridLayoutManager(this@StickerDetailActivity, 4)
            rvList.adapter = stickerAdapter
            ivClose.setOnClickListener { finish() }
            tvUnlock.setOnClickListener { onClick(it) }
            tvApply.setOnClickListener { onClick(it) }
            tvDownload.setOnClickListener { onClick(it) }
            ivShare.setOnClickListener { onClick(it) }
            // shows the interstitial in about half of the cases
            if ((1..100).random() <= 50) {
                InterstitialAds.show(this@StickerDetailActivity)
            }
            // Loaded early so that exitWithAd has an ad available when the user leaves.
            ExitAds.load(this@StickerDetailActivity)
        }
    }

    private fun showDownloadButton() {
        hideAllActions()
        binding.tvDownload.isVisible = true
    }

    /**
     * Every state branch calls this first, so at most one action control is visible at a time.
     */
    private fun hideAllActions() {
        with(binding) {
            tvDownload.visibility = View.GONE
            tvApply.visibility = View.GONE
            tvUnlock.visibility = View.GONE
            pbDownloadPercent.visibility = View.GONE
        }
    }

    override fun initStatusBar() {
        StatusBarHelper.setup(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener registered in observeData so RewardAds drops this activity's
        // listener.
        RewardAds.removeListener(rewardListener)
    }

    /**
     * Download, Unlock, Apply and Share all route through this method; until keyboard setup is
     * complete, every tap opens the setup screen instead, and Share has no branch below, so it
     * does nothing after setup.
     */
    fun onClick(view: View) {
        if (KeyboardSetup.isSetupNeeded(this)) {
            val bundle = SetupExtras.createBundle()
            val intent = Intent(this, SetupKeyboardActivity::class.java)
            intent.putExtra("extra_bundle", bundle)
            startActivity(intent)
            return
        }
        when (view.id) {
            binding.tvDownload.id -> {
                stickerViewModel.download()
            }
            binding.tvUnlock.id -> {
                stickerViewModel.trackAction(intent, "unlock_click")
                // Stored in the field so the state 4 observer can check whether this dialog is
                // still showing.
                dialog = DetailDialog.newUnlockDialog(null)
                dialog?.show(
                    supportFragmentManager,
                    "UnlockDialog"
                )
                stickerViewModel.trackEvent(intent, "show")
            }
            binding.tvApply.id -> {
                stickerViewModel.trackAction(intent, "apply_click")
                openTryout()
            }
        }
    }

    /**
     * Finishes after starting the tryout screen, so going back from the tryout does not return to
     * this detail screen.
     */
    fun openTryout() {
        val intent = Intent(
            this,
            TryoutKeyboardActivity::class.java
        ).apply {
            putExtra(
                "key_tryout_type", 9
            )
            putExtra(
                "key_package_name", ""
            )
            putExtra("key_source", "")
            // track_spec is added only when this activity still has an intent.
            this@StickerDetailActivity.intent?.let {
                putExtra(
                    "track_spec", stickerViewModel.trackSpec(it)
                )
            }
        }
        startActivity(intent)
        finish()
    }

    /**
     * The exit ad has the same 50 in 100 chance as the interstitial, and the activity finishes
     * whether or not the ad is shown.
     */
    fun exitWithAd() {
        // shows the exit ad in about half of the cases
        if ((1..100).random() <= 50) {
            ExitAds.show(this)
        }
        finish()
    }

    /**
     * Runs on every resume, so the banner is shown again and a reward ad is requested each time
     * the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        BannerAds.show(binding.adContainer, this)
        RewardAds.load(this)
    }

    companion object
}
