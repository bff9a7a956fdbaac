/*
 * Builds the wallpaper home screen: a collapsing app bar over a tab-driven pager, a preview/apply
 * button, a background wallpaper image and an optional partner entry image. createViewBinding
 * inflates the layout and checks every required child view, failing loudly on the first one that
 * is absent. setupViews wires click handlers, colors, the app bar offset callback and the pager
 * with its tab mediator. bindViewModel then observes the home view model's load state and pages
 * and the partner view model's entry, and starts both loads. setupViews must run before
 * bindViewModel, because the pages observer uses the lateinit homePagerAdapter.
 */
package app.wallpaper.home

import adapter.HomePagerAdapter
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.ikeyboard.theme.pink.crystal.butterfly.databinding.FragmentWallpaperHomeBinding
import base.BaseBindingFragment
import com.bralerix.plugin.view.RippleTextView
import com.bralerix.ui.weiget.ScrollHiddenBehavior
import com.bralerix.ui.weiget.StatusPageView
import partner.PartnerEntryViewModel
import state.LoadState
import tab.HomeTabConfigurationStrategy
import tabstyle.TabStyle as TabTextStyle
import tabstyle.TabStyleListener as TabTextStyleListener
import utils.ViewUtils
import wallpaper.WallpaperUtils

class WallpaperHomeFragment : BaseBindingFragment() {

    companion object

    /**
     * Scoped to this fragment. It supplies loadState and pages, and loadHome is the only action
     * called on it here.
     */
    val homeViewModel by viewModels<HomeViewModel>()

    /**
     * PartnerEntryViewModelFactory builds PartnerEntryViewModel with this home's entry type (2),
     * scoped to this fragment.
     */
    val partnerEntryViewModel by viewModels<PartnerEntryViewModel> { PartnerEntryViewModel.PartnerEntryViewModelFactory(2) }

    /**
     * Assigned in setupViews. The pages observer in bindViewModel dereferences it, so reading it
     * before setupViews throws UninitializedPropertyAccessException.
     */
    lateinit var homePagerAdapter: HomePagerAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    // What a back press does here: close the screen. Nothing in the code registers or calls it, so
    // it stays unregistered.
    val backPressCallback = { requireActivity().finish() }

    /**
     * These stay null and 0 until setupViews runs while the fragment has an activity. They are
     * left unset if it has none.
     */
    var expandedDrawable: Drawable? = null
    @ColorInt
    var expandedColor: Int = 0
    @ColorInt
    var neonBgColor: Int = 0

    /**
     * The cast assumes the base binding was produced by createViewBinding in this class.
     */
    private val binding: FragmentWallpaperHomeBinding
        get() = super.binding as FragmentWallpaperHomeBinding

    /**
     * Inflates with attachToRoot false, then looks up each required child in a fixed order. Any
     * failed lookup ends the chain, and missingId then names that view. For example, if bgIV is
     * absent, missingId holds R.id.bgIV and the exception message ends with that id's full
     * resource name.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_wallpaper_home, container, false)
        // id of the required child view reported when a lookup fails
        var missingId = R.id.appActionBar
        val appActionBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appActionBar)
        if (appActionBar != null) {
            missingId = R.id.app_more
            val appMore = ViewBindings.findChildViewById<ImageView>(view, R.id.app_more)
            if (appMore != null) {
                missingId = R.id.applyTV
                val applyTV = ViewBindings.findChildViewById<RippleTextView>(view, R.id.applyTV)
                if (applyTV != null) {
                    missingId = R.id.bgIV
                    val bgIV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.bgIV)
                    if (bgIV != null) {
                        missingId = R.id.categoryStatusView
                        val categoryStatusView =
                            ViewBindings.findChildViewById<StatusPageView>(view, R.id.categoryStatusView)
                        if (categoryStatusView != null) {
                            missingId = R.id.collapsingToolBar
                            // collapsingToolBar, internalWallpaperLayout and toolbar_title are
                            // only checked for presence. None of them is passed into the binding.
                            if (ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsingToolBar) != null) {
                                // The layout's root must be a CoordinatorLayout, or this cast
                                // throws ClassCastException instead of the missing-view error.
                                val root = view as CoordinatorLayout
                                missingId = R.id.internalWallpaperLayout
                                if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.internalWallpaperLayout) != null) {
                                    missingId = R.id.ivPartnerEntry
                                    val ivPartnerEntry =
                                        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivPartnerEntry)
                                    if (ivPartnerEntry != null) {
                                        missingId = R.id.previewLayout
                                        val previewLayout =
                                            ViewBindings.findChildViewById<FrameLayout>(view, R.id.previewLayout)
                                        if (previewLayout != null) {
                                            missingId = R.id.tabLayout
                                            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
                                            if (tabLayout != null) {
                                                missingId = R.id.toolbarLayout
                                                val toolbarLayout =
                                                    ViewBindings.findChildViewById<RelativeLayout>(view, R.id.toolbarLayout)
                                                if (toolbarLayout != null) {
                                                    missingId = R.id.toolbar_title
                                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_title) != null) {
                                                        missingId = R.id.viewPager2
                                                        val viewPager2 =
                                                            ViewBindings.findChildViewById<ViewPager2>(view, R.id.viewPager2)
                                                        if (viewPager2 != null) {
                                                            missingId = R.id.wallpaperIV
                                                            val wallpaperIV =
                                                                ViewBindings.findChildViewById<ImageView>(view, R.id.wallpaperIV)
                                                            if (wallpaperIV != null) {
                                                                // Twelve views go into the binding: the root plus
                                                                // the eleven children that were found.
                                                                return FragmentWallpaperHomeBinding(
                                                                    root, appActionBar, appMore, applyTV, bgIV,
                                                                    categoryStatusView, ivPartnerEntry, previewLayout,
                                                                    tabLayout, toolbarLayout, viewPager2, wallpaperIV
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
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName gives the "package:id/name"
        // form used in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        binding.appMore.setOnClickListener {
            partnerEntryViewModel.jumpMore(it.context)
        }
        ViewUtils.applyBackground(requireActivity(), binding.bgIV)
        // Inside apply, this is the activity, so the callback needs this@WallpaperHomeFragment. If
        // the fragment is detached, the colors and the offset listener are skipped together.
        activity?.apply {
            expandedDrawable = ContextCompat.getDrawable(this, R.drawable.bg_shape_home_tablayout_expanded)
            expandedColor = ContextCompat.getColor(this, R.color.bg_home_expanded_color)
            neonBgColor = ContextCompat.getColor(this, R.color.neon_bg_color)
            binding.appActionBar.addOnOffsetChangedListener(HomePageChangeCallback(this@WallpaperHomeFragment))
        }
        // The adapter starts without items. Its pages arrive later through setItems in the pages
        // observer.
        homePagerAdapter = HomePagerAdapter(this, HomePageCreator)
        binding.viewPager2.adapter = homePagerAdapter
        tabLayoutMediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager2, HomeTabConfigurationStrategy(this))
        // The style listener is added before attach, so it is already registered when the mediator
        // fills the tabs and selects the current one.
        binding.tabLayout.addOnTabSelectedListener(
            TabTextStyleListener(
                binding.tabLayout,
                TabTextStyle.getColors()
            )
        )
        tabLayoutMediator.attach()
        // Glide is tied to the activity here, while the partner image below is tied to the
        // fragment.
        Glide.with(requireActivity()).load(WallpaperUtils.getHomeWallpaper(resources)).into(binding.wallpaperIV)
        binding.applyTV.setOnClickListener {
            requireActivity().apply {
                // Request code 0. overridePendingTransition is called right after the start, so
                // the preview entry animation and the static exit apply to this launch.
                startActivityForResult(
                    Intent(this, PreviewActivity::class.java),
                    0
                )
                overridePendingTransition(
                    R.anim.keyboard_preview_entry,
                    R.anim.anim_static
                )
            }
        }
    }

    override fun bindViewModel() {
        // A retry reruns loadHome, and its outcome reaches the screen only through the loadState
        // and pages observers.
        binding.categoryStatusView.setRetryListener {
            homeViewModel.loadHome()
        }
        // These observers, like the partner entry's, live as long as the view, so a new view does
        // not add to the old ones.
        homeViewModel.loadState.observe(viewLifecycleOwner) { status ->
            binding.categoryStatusView.setErrorVisible(false)
            binding.categoryStatusView.setLoadingVisible(false)
            // Both indicators were cleared just above. So LOADING shows only the loading view,
            // ERROR shows only the error view, and any other state shows neither.
            when (status) {
                LoadState.LOADING -> {
                    binding.categoryStatusView.setLoadingVisible(true)
                }
                LoadState.ERROR -> {
                    binding.categoryStatusView.setErrorVisible(true)
                }
                else -> {}
            }
        }
        homeViewModel.pages.observe(viewLifecycleOwner) { list ->
            homePagerAdapter.setItems(list)
        }
        // The load starts after both observers exist, so its first results reach them.
        homeViewModel.loadHome()

        partnerEntryViewModel.entry.observe(viewLifecycleOwner) {
            // An entry whose creative or src is null changes nothing. The image keeps whatever
            // visibility it had before.
            it.creative?.src?.let { url ->
                Glide.with(this).load(url).into(binding.ivPartnerEntry)
                binding.ivPartnerEntry.isVisible = true
                binding.ivPartnerEntry.setOnClickListener{
                    // The view model opens the link of the entry it holds, the one shown here.
                    partnerEntryViewModel.openEntryLink(requireActivity())
                }

                // The cast requires ivPartnerEntry to be a direct child of the CoordinatorLayout.
                // Each entry that has a src installs a fresh ScrollHiddenBehavior, and reassigning
                // layoutParams makes the parent apply it.
                val layoutParams = (binding.ivPartnerEntry.layoutParams as CoordinatorLayout.LayoutParams)
                layoutParams.behavior = ScrollHiddenBehavior()
                binding.ivPartnerEntry.layoutParams = layoutParams
            }
        }
        // The fetch is started only after the entry observer is registered.
        partnerEntryViewModel.fetchPartnerEntry()
    }

}
