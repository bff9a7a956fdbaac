/*
 * Saves and applies a custom keyboard theme once the user has watched a rewarded ad to unlock it.
 * inflateBinding builds the view binding by hand and throws with the name of the first required
 * view it cannot find. onCreate wires the click listeners, adjusts the keyboard preview's margins,
 * attaches observers to the view model's live data and starts loading the ads. When the ad rewards
 * the user, themeCallback saves the custom theme through PrefsHelper, stores the resulting
 * themeItem in the view model and moves saveState to APPLY. The apply button and the setup-result
 * launcher both act only when that themeItem is non-null. The ad listener is added in onCreate and
 * removed in onDestroy, so it is active only while the activity is alive.
 */
package com.bralerix.themecreator

import adbase.AdListener
import adcore.AdManager
import adplacement.AdBanner
import adplacement.AdDisplayHelper
import adplacement.PurchaseHelper
import adplacement.SetupHelper
import analytics.EventLogger
import analytics.ShareTracker
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import base.BindingActivity
import com.android.inputmethod.latin.setup.SetupKeyboardActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.bralerix.event.app.AnalyticsLogger
import com.bralerix.plugin.manager.App
import com.bralerix.ui.tryout.TryoutKeyboardActivity
import com.bralerix.widget.RoundFrameLayout
import databinding.DiyThemeSaveBinding
import databinding.ThemePreviewBinding
import errors.ApplyErrorHandler
import errors.DataErrorToast
import errors.DownloadErrorHandler
import errors.ImageErrorHandler
import errors.LoadErrorHandler
import errors.NetworkErrorHandler
import errors.PurchaseErrorHandler
import errors.SaveErrorHandler
import errors.ServerErrorHandler
import errors.ShareErrorHandler
import errors.ThemeErrorHandler
import errors.ThemeSources
import errors.TimeoutErrorHandler
import errors.UnlockErrorHandler
import home.FunctionObserver
import preview.PreviewHolder
import service.ServiceLocator
import service.ServiceType
import setting.SettingService
import setup.KeyboardSetup as SetupChecker
import sound.SoundPlayer
import statusbar.StatusBarHelper
import prefs.PrefsHelper
import themeshare.ThemeShareHelper
import ui.SoundParser
import utils.ViewUtils
import viewmodel.DiyThemeViewModel
import viewmodel.DiyThemeViewModelFactory
import viewmodel.SaveState

/**
 * Acts as the click listener for its own views and as the preview listener that PreviewHolder
 * reports to; of the preview callbacks, only dismissKeyboardPreview has a body.
 */
class DiyThemeSaveActivity : BindingActivity<DiyThemeSaveBinding>(), View.OnClickListener, PreviewHolder.Listener {
    /**
     * The viewModels delegate is lazy, so the factory reads the launching intent on first access,
     * and the same instance outlives configuration changes.
     */
    val viewModel: DiyThemeViewModel by viewModels {
        DiyThemeViewModelFactory(intent)
    }
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var previewHolder: PreviewHolder
    /**
     * Registered during field initialization, which meets the rule that launchers must be
     * registered before the activity reaches STARTED. The result code and data are ignored, and
     * setup state is checked again instead.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Back from the keyboard setup: apply the theme once the keyboard is ready
            if (!SetupChecker.needsSetup(this)) {
                val themeItem = viewModel.themeItem
                if (themeItem != null) {
                    PrefsHelper.Holder.instance.applyTheme(themeItem)
                    // Writing true notifies the ApplyErrorHandler observer attached to
                    // applySuccess in onCreate, the same signal the apply button sends.
                    viewModel.mutableApplySuccess.value = true
                }
            }
        }
    /**
     * Rewarded-ad listener that does the real save: nothing is written to storage until
     * PurchaseHelper reports a reward for this listener.
     */
    val themeCallback = object : AdListener() {
        override fun onRewarded(oid: String) {
            super.onRewarded(oid)
            val viewModel = viewModel
            val serviceType = ServiceType.SERVICE_SETTING
            val customTheme = viewModel.customTheme
            if (customTheme != null) {
                // The theme's sound is touched only when the theme defines one; a null sound
                // leaves the current sound settings unchanged, while a sound that fails to parse
                // clears the player and turns sound off.
                if (customTheme.sound != null) {
                    val soundItem = SoundParser.parse(customTheme.sound)
                    val service = ServiceLocator.getService(serviceType) as SettingService
                    if (soundItem != null) {
                        // The parsed sound takes the volume already stored in the settings service
                        // rather than a volume of its own.
                        soundItem.setVolume(service.getSoundVolume())
                        SoundPlayer.getInstance().setSound(soundItem)
                        service.setSoundEnabled(true)
                    } else {
                        SoundPlayer.getInstance().setSound(null)
                        service.setSoundEnabled(false)
                    }
                }
                val prefsHelper = PrefsHelper.Holder.instance
                // The returned item becomes viewModel.themeItem, which both apply paths read;
                // without this step, apply does nothing.
                viewModel.themeItem = prefsHelper.saveCustomTheme(customTheme)
                // Other consumers are notified and the local theme list is reloaded, so the new
                // theme shows up in lists built from it.
                prefsHelper.notifyThemeChanged()
                prefsHelper.localThemes.reload()
                // Marking the theme saved switches handleCloseRequest and onBackPressed to their
                // saved branches.
                customTheme.isSaved = true
                App.getInstance()
                val params = AnalyticsLogger.Params()
                // When no background URL is recorded, the event reports "own_pic" instead.
                val url = ThemeSources.backgroundUrl ?: "own_pic"
                params.bundle.putString("url", url)
                AnalyticsLogger.reportEvent("theme_customized_save", "success", "item", params)
                val buttonEffect = customTheme.buttonEffect
                if (buttonEffect != null && buttonEffect.type != 0) {
                    val id = buttonEffect.id
                    val tag = AnalyticsLogger.tag
                    val bundle = Bundle()
                    bundle.putString("pkgName", App.getContext().packageName)
                    bundle.putString("themeVersion", "20180126")
                    bundle.putString("button_effect_id", id.toString())
                }
            }
            // Runs even when customTheme is null. Once the state is APPLY, onUnlockClick returns
            // early, so further unlock taps do nothing.
            viewModel.mutableSaveState.value = SaveState.APPLY
        }

        // Refreshes the unlock views so that the loading spinner gives way to the unlock label
        // when an ad becomes ready.
        override fun onAdLoaded(oid: String) {
            updateAdViews()
        }
    }

    /**
     * Both branches end by showing the SetupHelper ad and finishing: the saved branch does this
     * through navigateAfterSave(false), and the unsaved branch does it directly.
     */
    fun handleCloseRequest() {
        val customTheme = viewModel.customTheme
        if (customTheme != null && customTheme.isSaved) {
            navigateAfterSave(false)
        } else {
            SetupHelper.showAd(this)
            finish()
        }

    }

    /**
     * Each run block is inline, so the return at the end is a non-local return from this method.
     * Code after a run block is reached only when a lookup failed and the block yielded that
     * view's id.
     */
    override fun inflateBinding(): DiyThemeSaveBinding {
        // Inflated with no parent and not attached; the root is later cast to ConstraintLayout.
        val view = layoutInflater.inflate(R.layout.activity_diy_theme_save, null, false)
        // Looks up every required view; the id of the first missing one ends up in the exception
        val missingId = run root@{
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.ad_container)
                ?: return@root R.id.ad_container
            val bgAdView = ViewBindings.findChildViewById<View>(view, R.id.bgAdView)
                ?: return@root R.id.bgAdView
            val fabKeyboardPreviewSwitch =
                ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fab_keyboard_preview_switch)
                    ?: return@root R.id.fab_keyboard_preview_switch
            val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_diy_theme_save_close)
                ?: return@root R.id.iv_diy_theme_save_close
            val loadingIV = ViewBindings.findChildViewById<ProgressBar>(view, R.id.loadingIV)
                ?: return@root R.id.loadingIV
            // The result is discarded: this view is only checked for presence and is not kept in
            // the binding. The same holds for every lookup below that is not assigned.
            ViewBindings.findChildViewById<NestedScrollView>(view, R.id.sv_content_container)
                ?: return@root R.id.sv_content_container
            val themePreview = ViewBindings.findChildViewById<View>(view, R.id.theme_preview)
                ?: return@root R.id.theme_preview
            // Views inside the included preview layout are searched from themePreview; a missing
            // one yields its id to this inner block and is reported using themePreview's
            // resources.
            val missingPreviewId = run preview@{
                val addition = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.addition)
                    ?: return@preview R.id.addition
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.background)
                    ?: return@preview R.id.background
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.button_effect_hide_keyboard)
                    ?: return@preview R.id.button_effect_hide_keyboard
                val divider1 = ViewBindings.findChildViewById<View>(themePreview, R.id.divider_1)
                    ?: return@preview R.id.divider_1
                val divider2 = ViewBindings.findChildViewById<View>(themePreview, R.id.divider_2)
                    ?: return@preview R.id.divider_2
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.function3)
                    ?: return@preview R.id.function3
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.function4)
                    ?: return@preview R.id.function4
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.function5)
                    ?: return@preview R.id.function5
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.function6)
                    ?: return@preview R.id.function6
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.gesture_line)
                    ?: return@preview R.id.gesture_line
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon1)
                    ?: return@preview R.id.icon1
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon4)
                    ?: return@preview R.id.icon4
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon5)
                    ?: return@preview R.id.icon5
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon6)
                    ?: return@preview R.id.icon6
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon8)
                    ?: return@preview R.id.icon8
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.icon9)
                    ?: return@preview R.id.icon9
                val iconContainer4 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.icon_container4)
                    ?: return@preview R.id.icon_container4
                val iconContainer5 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.icon_container5)
                    ?: return@preview R.id.icon_container5
                val iconContainer6 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.icon_container6)
                    ?: return@preview R.id.icon_container6
                val iconContainer8 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.icon_container8)
                    ?: return@preview R.id.icon_container8
                val keyTagContainer1 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container1)
                    ?: return@preview R.id.key_tag_container1
                val keyTagContainer10 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container10)
                    ?: return@preview R.id.key_tag_container10
                val keyTagContainer2 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container2)
                    ?: return@preview R.id.key_tag_container2
                val keyTagContainer3 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container3)
                    ?: return@preview R.id.key_tag_container3
                val keyTagContainer4 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container4)
                    ?: return@preview R.id.key_tag_container4
                val keyTagContainer5 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container5)
                    ?: return@preview R.id.key_tag_container5
                val keyTagContainer6 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container6)
                    ?: return@preview R.id.key_tag_container6
                val keyTagContainer7 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container7)
                    ?: return@preview R.id.key_tag_container7
                val keyTagContainer8 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container8)
                    ?: return@preview R.id.key_tag_container8
                val keyTagContainer9 = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.key_tag_container9)
                    ?: return@preview R.id.key_tag_container9
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_blur)
                    ?: return@preview R.id.layout_blur
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_button_animator)
                    ?: return@preview R.id.layout_button_animator
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_button_effect)
                    ?: return@preview R.id.layout_button_effect
                ViewBindings.findChildViewById<LinearLayout>(themePreview, R.id.layout_function)
                    ?: return@preview R.id.layout_function
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_opacity)
                    ?: return@preview R.id.layout_opacity
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_sound)
                    ?: return@preview R.id.layout_sound
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.layout_text_color)
                    ?: return@preview R.id.layout_text_color
                val popup = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.popup)
                    ?: return@preview R.id.popup
                val popupContent = ViewBindings.findChildViewById<FrameLayout>(themePreview, R.id.popup_content)
                    ?: return@preview R.id.popup_content
                ViewBindings.findChildViewById<LinearLayout>(themePreview, R.id.preview_keyboard_1)
                    ?: return@preview R.id.preview_keyboard_1
                // Throws ClassCastException if the preview layout's root is not a LinearLayout.
                // This happens only after every earlier preview lookup has succeeded.
                val previewRoot = themePreview as LinearLayout
                ViewBindings.findChildViewById<AppCompatSeekBar>(themePreview, R.id.seek_bar_blur)
                    ?: return@preview R.id.seek_bar_blur
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.seek_bar_blur_hide_keyboard)
                    ?: return@preview R.id.seek_bar_blur_hide_keyboard
                ViewBindings.findChildViewById<AppCompatImageView>(themePreview, R.id.seek_bar_blur_icon)
                    ?: return@preview R.id.seek_bar_blur_icon
                ViewBindings.findChildViewById<AppCompatSeekBar>(themePreview, R.id.seek_bar_opacity)
                    ?: return@preview R.id.seek_bar_opacity
                ViewBindings.findChildViewById<Space>(themePreview, R.id.seek_bar_opacity_cover)
                    ?: return@preview R.id.seek_bar_opacity_cover
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.seek_bar_opacity_hide_keyboard)
                    ?: return@preview R.id.seek_bar_opacity_hide_keyboard
                ViewBindings.findChildViewById<AppCompatImageView>(themePreview, R.id.seek_bar_opacity_icon)
                    ?: return@preview R.id.seek_bar_opacity_icon
                ViewBindings.findChildViewById<AppCompatSeekBar>(themePreview, R.id.seek_bar_sound)
                    ?: return@preview R.id.seek_bar_sound
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.seek_bar_sound_hide_keyboard)
                    ?: return@preview R.id.seek_bar_sound_hide_keyboard
                ViewBindings.findChildViewById<AppCompatImageView>(themePreview, R.id.seek_bar_sound_icon)
                    ?: return@preview R.id.seek_bar_sound_icon
                ViewBindings.findChildViewById<AppCompatSeekBar>(themePreview, R.id.seek_bar_text_color)
                    ?: return@preview R.id.seek_bar_text_color
                ViewBindings.findChildViewById<ImageView>(themePreview, R.id.seek_bar_text_color_hide_keyboard)
                    ?: return@preview R.id.seek_bar_text_color_hide_keyboard
                ViewBindings.findChildViewById<AppCompatImageView>(themePreview, R.id.seek_bar_text_color_icon)
                    ?: return@preview R.id.seek_bar_text_color_icon
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag1)
                    ?: return@preview R.id.tag1
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag10)
                    ?: return@preview R.id.tag10
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag2)
                    ?: return@preview R.id.tag2
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag3)
                    ?: return@preview R.id.tag3
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag4)
                    ?: return@preview R.id.tag4
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag5)
                    ?: return@preview R.id.tag5
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag6)
                    ?: return@preview R.id.tag6
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag7)
                    ?: return@preview R.id.tag7
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag8)
                    ?: return@preview R.id.tag8
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tag9)
                    ?: return@preview R.id.tag9
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv1)
                    ?: return@preview R.id.tv1
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv10)
                    ?: return@preview R.id.tv10
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv11)
                    ?: return@preview R.id.tv11
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv12)
                    ?: return@preview R.id.tv12
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv13)
                    ?: return@preview R.id.tv13
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv14)
                    ?: return@preview R.id.tv14
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv15)
                    ?: return@preview R.id.tv15
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv16)
                    ?: return@preview R.id.tv16
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv17)
                    ?: return@preview R.id.tv17
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv18)
                    ?: return@preview R.id.tv18
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv19)
                    ?: return@preview R.id.tv19
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv2)
                    ?: return@preview R.id.tv2
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv20)
                    ?: return@preview R.id.tv20
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv21)
                    ?: return@preview R.id.tv21
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv22)
                    ?: return@preview R.id.tv22
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv23)
                    ?: return@preview R.id.tv23
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv24)
                    ?: return@preview R.id.tv24
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv25)
                    ?: return@preview R.id.tv25
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv26)
                    ?: return@preview R.id.tv26
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv27)
                    ?: return@preview R.id.tv27
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv3)
                    ?: return@preview R.id.tv3
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv4)
                    ?: return@preview R.id.tv4
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv5)
                    ?: return@preview R.id.tv5
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv6)
                    ?: return@preview R.id.tv6
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv7)
                    ?: return@preview R.id.tv7
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv8)
                    ?: return@preview R.id.tv8
                ViewBindings.findChildViewById<TextView>(themePreview, R.id.tv9)
                    ?: return@preview R.id.tv9
                ViewBindings.findChildViewById<RelativeLayout>(themePreview, R.id.view_theme_preview)
                    ?: return@preview R.id.view_theme_preview
                // Only the assigned views go into the preview binding; the others were only
                // checked for presence.
                val themePreviewBinding = ThemePreviewBinding(
                    previewRoot, addition, divider1, divider2,
                    iconContainer4, iconContainer5, iconContainer6, iconContainer8,
                    keyTagContainer1, keyTagContainer10, keyTagContainer2, keyTagContainer3,
                    keyTagContainer4, keyTagContainer5, keyTagContainer6, keyTagContainer7,
                    keyTagContainer8, keyTagContainer9, popup, popupContent
                )
                // These top-level views are looked up inside the inner block, but they return to
                // the root label, so a missing one is reported through the outer path with
                // view.resources.
                val themePreviewLayout = ViewBindings.findChildViewById<RoundFrameLayout>(view, R.id.theme_preview_layout)
                    ?: return@root R.id.theme_preview_layout
                val tvAdUnlock = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvAdUnlock)
                    ?: return@root R.id.tvAdUnlock
                val tvApply = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_diy_theme_save_apply)
                    ?: return@root R.id.tv_diy_theme_save_apply
                val viewActionDivider = ViewBindings.findChildViewById<View>(view, R.id.view_action_divider)
                    ?: return@root R.id.view_action_divider
                // The root view is cast to ConstraintLayout; a layout with a different root type
                // throws ClassCastException here.
                return DiyThemeSaveBinding(
                    view as ConstraintLayout, adContainer, bgAdView, fabKeyboardPreviewSwitch, ivClose,
                    loadingIV, themePreviewBinding, themePreviewLayout, tvAdUnlock, tvApply, viewActionDivider
                )
            }
            // getResourceName gives the full "package:type/entry" form, so a missing addition view
            // produces a message ending in "id/addition".
            val resourceName = themePreview.resources.getResourceName(missingPreviewId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // For example, a missing loadingIV produces "Missing required view with ID:
        // ...:id/loadingIV".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getScreenName(): String = "DiyThemeSaveActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All five views route to onClick; three of them (bgAdView, tvAdUnlock and the preview
        // frame) trigger the same unlock action.
        binding.ivClose.setOnClickListener(this)
        binding.bgAdView.setOnClickListener(this)
        binding.tvAdUnlock.setOnClickListener(this)
        binding.tvApply.setOnClickListener(this)
        binding.themePreviewLayout.setOnClickListener(this)
        val container = binding.themePreview.root
        // The trailing lambda hands dismissKeyboardPreview to the holder, so status bar setup runs
        // when the holder closes the preview as well as through the listener.
        previewHolder = PreviewHolder(container, binding.fabKeyboardPreviewSwitch, this) { dismissKeyboardPreview() }
        previewHolder.apply {
            keyboardSymbolLayout.root.visibility = View.GONE
            keyboardNumberLayout.showNumbers()
            functionLayout.showFn()
            keyboard11PLayerSymbolLayout.showPopupTextColor()
            keyboard11PLayerFnLayout.showPopupTextColor()
            // A size in pixels from the dimension resource; every margin set below is one or two
            // multiples of this value.
            val leftAndRightMargin = resources
                .getDimensionPixelSize(R.dimen.custom_keyboard_key_margin)
            // Sets both horizontal margins of each key to one key margin. Views whose params are
            // not MarginLayoutParams keep their margins.
            fun fixKeyColumn(columns: Array<View>) {
                for (view in columns) {
                    val layoutParam = view.layoutParams
                    if (layoutParam is ViewGroup.MarginLayoutParams) {
                        layoutParam.leftMargin = leftAndRightMargin
                        layoutParam.rightMargin = leftAndRightMargin
                    }
                    // Assigning the params back is what makes the view request a new layout;
                    // changing the object's fields alone does not.
                    view.layoutParams = layoutParam
                }
            }
            // Clears the key background and sets the given sides to a multiple of the key margin
            fun fixOther(columns: Array<View>, left: Int = 0, right: Int = 0, bottom: Int = 0) {
                for (view in columns) {
                    view.setBackgroundColor(Color.TRANSPARENT)
                    val layoutParam = view.layoutParams
                    if (layoutParam is ViewGroup.MarginLayoutParams) {
                        // Sides left at the default of 0 keep their current margin instead of
                        // being zeroed. If the dimension were 4 px, passing left = 2 would set a
                        // left margin of 8 px and leave the right and bottom margins alone.
                        if (left > 0) {
                            layoutParam.leftMargin = leftAndRightMargin * left
                        }
                        if (right > 0) {
                            layoutParam.rightMargin = leftAndRightMargin * right
                        }
                        if (bottom > 0) {
                            layoutParam.bottomMargin = leftAndRightMargin * bottom
                        }
                    }
                    view.layoutParams = layoutParam
                }
            }
            // Regular keys get one margin on each side. Function keys also lose their background
            // and get one margin on each side.
            fixKeyColumn(keys)
            fixOther(functionKeys, 1, 1)
            val spaceView = space
            val spaceParams = spaceView.layoutParams
            // The space key gets the same horizontal margins as the other keys, but its background
            // is left as is.
            if (spaceParams is ViewGroup.MarginLayoutParams) {
                spaceParams.leftMargin = leftAndRightMargin
                spaceParams.rightMargin = leftAndRightMargin
            }
            spaceView.layoutParams = spaceParams
            // Edge keys get double the margin on their outer side only: left keys on the left,
            // right keys on the right and bottom keys at the bottom.
            fixOther(leftKeys, left = 2)
            fixOther(rightKeys, right = 2)
            fixOther(bottomKeys, bottom = 2)
        }
        // Every live datum is observed with this activity as the lifecycle owner, so no observer
        // is called after the activity is destroyed. Each handler is given the activity to act on.
        viewModel.theme.observe(this, FunctionObserver(DataErrorToast.INSTANCE))
        viewModel.saveState.observe(this, NetworkErrorHandler(this))
        viewModel.timeoutError.observe(this, TimeoutErrorHandler(this))
        viewModel.saveFailure.observe(this, ServerErrorHandler(this))
        viewModel.unlockFailure.observe(this, UnlockErrorHandler(this))
        viewModel.purchaseFailure.observe(this, PurchaseErrorHandler(this))
        viewModel.purchaseTimeoutError.observe(this, ThemeErrorHandler(this))
        viewModel.saveTimeoutError.observe(this, SaveErrorHandler(this))
        viewModel.loadFailure.observe(this, ShareErrorHandler(this))
        viewModel.loadTimeoutError.observe(this, LoadErrorHandler(this))
        viewModel.isUnlockNeeded.observe(this, ImageErrorHandler(this))
        viewModel.isSaveNeeded.observe(this, DownloadErrorHandler(this))
        // This observer receives the true written by both apply paths and the false written by
        // onBackPressed for a saved theme.
        viewModel.applySuccess.observe(this, ApplyErrorHandler(this))
        AdBanner.show(binding.adContainer, this)
        AdDisplayHelper.showAd(this)
        // The listener is added before loadAd, so an onAdLoaded from this first load reaches
        // updateAdViews.
        PurchaseHelper.addAdListener(themeCallback)
        PurchaseHelper.loadAd(this)
        EventLogger.log("diy_finish_page", "show", ShareTracker.buildParams(App.getContext()))
        // Once enabled, this callback receives back presses passed to the dispatcher, including
        // those forwarded by super.onBackPressed in the unsaved branch.
        onBackPressedDispatcher.addCallback(this) {
            handleCloseRequest()
        }
    }

    /**
     * For a saved theme, applySuccess is set to false, whose observer closes the screen through
     * navigateAfterSave. An unsaved theme goes to the back callback registered in onCreate.
     */
    override fun onBackPressed() {
        // A null customTheme counts as unsaved and goes through the dispatcher.
        val customTheme = viewModel.customTheme
        if (customTheme != null && customTheme.isSaved) {
            viewModel.mutableApplySuccess.value = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * These preview events change nothing on this screen; the bodies exist only to satisfy the
     * listener.
     */
    override fun onTextColorChanged(textColor: Int) {
    }

    override fun onPreviewStart() {
    }

    override fun onProgressChanged(progress: Float, isFromUser: Boolean) {
    }

    override fun onColorSelected(opacity: Int) {
    }

    /**
     * Also called through the lambda given to PreviewHolder in onCreate; it sets the status bar up
     * again for this activity.
     */
    override fun dismissKeyboardPreview() {
        StatusBarHelper.setup(this)
    }


    override fun onDestroy() {
        // Removed before super.onDestroy so that PurchaseHelper stops calling back into a
        // destroyed activity.
        PurchaseHelper.removeAdListener(themeCallback)
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        // A null view or an unlisted id matches no branch, so nothing happens.
        when (view?.id) {
            R.id.iv_diy_theme_save_close -> handleCloseRequest()
            R.id.bgAdView, R.id.tvAdUnlock, R.id.theme_preview_layout -> onUnlockClick()
            R.id.tv_diy_theme_save_apply -> {
                // When setup is needed, the method returns right after launching setup, so no
                // theme is applied here and apply_click is not logged; the launcher applies the
                // theme on return.
                if (SetupChecker.needsSetup(this)) {
                    // The initial capacity of 3 matches the three entries, each set to "diy".
                    val bundle = Bundle(3).apply {
                        putString("name", "diy")
                        putString("key", "diy")
                        putString("source", "diy")
                    }
                    val intent = Intent(this, SetupKeyboardActivity::class.java).apply {
                        putExtra("extra_bundle", bundle)
                    }
                    ViewUtils.launchActivity(launcher, intent)
                    return
                }
                // Before a save, themeItem is null, so nothing is applied, but the click is still
                // logged.
                val themeItem = viewModel.themeItem
                if (themeItem != null) {
                    PrefsHelper.Holder.instance.applyTheme(themeItem)
                    viewModel.mutableApplySuccess.value = true
                }
                EventLogger.log("diy_finish_page", "apply_click", ShareTracker.buildParams(App.getContext()))
            }
        }
    }

    /**
     * Acts only while saveState is PURCHASE. A null state or any other state, including APPLY
     * after a reward, returns without logging.
     */
    fun onUnlockClick() {
        val saveState = viewModel.saveState.value ?: return
        if (saveState != SaveState.PURCHASE) {
            return
        }
        val purchaseHelper = PurchaseHelper
        // A ready ad is shown, and its reward reaches themeCallback.onRewarded. Otherwise a load
        // is started and the views switch to the loading state right away.
        if (purchaseHelper.isAdLoaded()) {
            purchaseHelper.showAd(this)
        } else {
            purchaseHelper.loadAd(this)
            updateAdViews()
        }
        EventLogger.log("diy_finish_page", "unlock_click", ShareTracker.buildParams(App.getContext()))
    }

    /**
     * Returns at once while finishing, because onAdLoaded can still arrive after finish has been
     * called.
     */
    fun updateAdViews() {
        if (isFinishing) return
        val ad = AdManager.getAd(PurchaseHelper.oid)
        // A null ad gives null, which is not equal to true, so a missing ad counts as not loading
        // and the unlock label is shown.
        val isLoading = ad?.isLoading(null) == true
        if (isLoading) {
            // bgAdView stays visible in both states; only the spinner and the unlock label take
            // turns.
            ViewUtils.hide(binding.tvAdUnlock)
            ViewUtils.show(binding.bgAdView)
            ViewUtils.show(binding.loadingIV)
        } else {
            ViewUtils.hide(binding.loadingIV)
            ViewUtils.show(binding.bgAdView)
            ViewUtils.show(binding.tvAdUnlock)
        }
    }

    /**
     * When hasShowTryoutKeyboard is false, only the setup ad is shown before finishing. When it is
     * true, a tryout screen is opened if ThemeShareHelper allows it.
     */
    fun navigateAfterSave(hasShowTryoutKeyboard: Boolean) {
        if (hasShowTryoutKeyboard) {
            val themeItem = viewModel.themeItem
            // With no themeItem, both name and stamp are empty strings; otherwise stamp is the
            // theme's metadata timestamp rendered as a string.
            val name = themeItem?.name ?: ""
            val stamp = themeItem?.let { it.metaData.timeStamp.toString() } ?: ""
            if (!ThemeShareHelper.canShowTryout(this, "diy", name, stamp)) {
                // Returns after finishing, so the finish call at the end of the method does not
                // run a second time.
                finish()
                return
            }
            // The tryout screen is started before this activity finishes, so it takes this
            // screen's place.
            startActivity(TryoutKeyboardActivity.Companion().createIntentForTheme(this, "diy", themeItem))
        } else {
            SetupHelper.showAd(this)
        }
        finish()
    }
}
