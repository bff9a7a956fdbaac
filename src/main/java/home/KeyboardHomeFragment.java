/*
 * Runs the home screen of a keyboard theme app: a live keyboard preview, apply and preview
 * actions, a tabbed pager of pages, a partner entry image and a button that turns a picked picture
 * into a DIY theme. createViewBinding inflates the layout and checks every required child view.
 * initViews sets up resources, the adapter and the tab mediator. bindContent wires the clicks and
 * observers and starts the page and partner fetches. The pages observer reads homePagerAdapter,
 * which only initViews assigns, so initViews must have run before the first page list arrives.
 * Both result launchers are registered in the constructor, and the apply flow depends on them.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.bralerix.data.model.partner.AppLuckEntry;
import com.bralerix.data.model.partner.AppLuckEntryCreative;
import com.bralerix.plugin.keyboard.KeyboardView;
import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.bralerix.ui.weiget.StatusPageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;

import java.util.List;

import tabstyle.TabStyle;
import tabstyle.TabStyleListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentKeyboardHomeBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import partner.PartnerEntryViewModel;
import analytics.Analytics;
import utils.ViewUtils;
import base.BaseBindingFragment;
import adapter.HomePagerAdapter;
import status.KeyboardStatusChecker;
import tracking.ShareTracker;
import state.LoadState;
import arguments.SetupArguments;
import common.SafeClickListener;

/**
 * A fragment whose view is held in a FragmentKeyboardHomeBinding that the base class stores. Every
 * view access goes through getBinding.
 */
public final class KeyboardHomeFragment extends BaseBindingFragment {
    /** The extra of DiyThemeSaveActivity's intent that holds the Uri of the picked background picture. */
    public static final String EXTRA_DIY_BACKGROUND = "extra_diy_background";
    /**
     * Assigned in initViews. The tab configurator reads it for titles and the pages observer reads
     * it to push new lists, so both fail if they run before initViews.
     */
    public HomePagerAdapter homePagerAdapter;
    /**
     * Built and attached in initViews once the pager's adapter exists.
     */
    public com.google.android.material.tabs.TabLayoutMediator tabLayoutMediator;
    /**
     * Loaded in initViews from the expanded tab-layout background drawable.
     */
    public Drawable expandedBackground;
    /**
     * Color for the expanded app bar state, resolved from resources in initViews.
     */
    @ColorInt
    public int expandedColor;
    /**
     * Neon background color, resolved from resources in initViews.
     */
    @ColorInt
    public int neonBgColor;
    public int tabSpacing;
    /**
     * Launches keyboard setup. Its callback, set up in the constructor, opens the try-out screen
     * once setup has left the keyboard enabled.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Yields the fragment-scoped HomeViewModel the first time getHomeViewModel is called. It is
     * not read before then.
     */
    public final Lazy homeViewModelLazy;
    /**
     * Yields the PartnerEntryViewModel the first time getAppLuckViewModel is called, using its own
     * lazily created owner.
     */
    public final Lazy appLuckViewModelLazy;
    /**
     * A GetContent launcher that the DIY float button starts with an image MIME filter.
     */
    public final ActivityResultLauncher<String> diyImagePicker;
    // Nothing in the code tells what this listener did; it is never registered.
    public final TabLayout.OnTabSelectedListener tabListener;

    /**
     * Casts the binding kept by the base class to this screen's type. Intrinsics.checkNotNull
     * throws NullPointerException when no binding is set, so callers must only use it after
     * createViewBinding's result has been stored.
     */
    public static final FragmentKeyboardHomeBinding getBinding(KeyboardHomeFragment fragment) {
        ViewBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        return (FragmentKeyboardHomeBinding) binding;
    }

    /**
     * Shared by the apply button (isApply true) and a tap on the keyboard preview (isApply false).
     * The navigation is the same for both, and only the analytics event name differs.
     */
    public static final void handleApplyClick(KeyboardHomeFragment fragment, boolean isApply) {
        // Goes to keyboard setup until the keyboard is enabled, then to the tryout screen.
        if (!KeyboardStatusChecker.isKeyboardEnabled(fragment.requireActivity())) {
            // The setup intent goes through activityLauncher rather than startActivity, so that
            // returning from setup triggers the constructor's callback and can open the try-out
            // screen.
            Bundle bundle = SetupArguments.create();
            FragmentActivity activity = fragment.requireActivity();
            Intent intent = SetupKeyboardActivity.Companion.createIntent(activity, bundle);
            ViewUtils.launchActivity(fragment.activityLauncher, intent);
        } else {
            fragment.openTryoutKeyboard();
        }
        // The event is logged in both branches, after navigation has started. For example, tapping
        // the preview with the keyboard already enabled opens the try-out screen and logs
        // "preview_click" on "keyboard_page".
        String eventName = isApply ? "apply_click" : "preview_click";
        // getContext may return null here, while requireContext throws IllegalStateException if
        // the fragment is not attached, so the common params always come from a live context.
        Context context = fragment.getContext();
        Context appContext = fragment.requireContext();
        Analytics.logEvent(context, "keyboard_page", eventName, ShareTracker.getCommonParams(appContext));
    }

    /**
     * Starts or stops the animated preview in KeyboardContainer, depending on the flag.
     */
    @Override
    public final void setPreviewPlaying(boolean playing) {
        if (playing) {
            getBinding(this).KeyboardContainer.startPreview();
        } else {
            getBinding(this).KeyboardContainer.stopPreview();
        }
    }

    @Override
    public final ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup group) {
        // Inflated with attachToParent false, since the fragment attaches the returned root
        // itself.
        View view = inflater.inflate(com.ikeyboard.theme.pink.crystal.butterfly.R.layout.fragment_keyboard_home, group,
                false);
        int viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.KeyboardContainer;
        KeyboardPreviewView keyboardContainer = (KeyboardPreviewView) ViewBindings.findChildViewById(view,
                com.ikeyboard.theme.pink.crystal.butterfly.R.id.KeyboardContainer);
        if (keyboardContainer != null) {
            viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.appActionBar;
            AppBarLayout appActionBar = (AppBarLayout) ViewBindings.findChildViewById(view,
                    com.ikeyboard.theme.pink.crystal.butterfly.R.id.appActionBar);
            if (appActionBar != null) {
                viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.app_more;
                AppCompatImageView appMore = (AppCompatImageView) ViewBindings.findChildViewById(view,
                        com.ikeyboard.theme.pink.crystal.butterfly.R.id.app_more);
                if (appMore != null) {
                    viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.applyV;
                    RippleTextView applyView = (RippleTextView) ViewBindings.findChildViewById(view,
                            com.ikeyboard.theme.pink.crystal.butterfly.R.id.applyV);
                    if (applyView != null) {
                        viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.bgIV;
                        AppCompatImageView bgView = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                com.ikeyboard.theme.pink.crystal.butterfly.R.id.bgIV);
                        if (bgView != null) {
                            viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.categoryStatusView;
                            StatusPageView categoryStatusView = (StatusPageView) ViewBindings.findChildViewById(view,
                                    com.ikeyboard.theme.pink.crystal.butterfly.R.id.categoryStatusView);
                            if (categoryStatusView != null) {
                                viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.collapsingToolBar;
                                // Checked only for presence. The result is not stored.
                                if ((CollapsingToolbarLayout) ViewBindings.findChildViewById(view,
                                        com.ikeyboard.theme.pink.crystal.butterfly.R.id.collapsingToolBar) != null) {
                                    viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.diyFloatAction;
                                    AppCompatImageView diyFloatAction = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                            com.ikeyboard.theme.pink.crystal.butterfly.R.id.diyFloatAction);
                                    if (diyFloatAction != null) {
                                        viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.ivPartnerEntry;
                                        AppCompatImageView partnerEntryView = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                                com.ikeyboard.theme.pink.crystal.butterfly.R.id.ivPartnerEntry);
                                        if (partnerEntryView != null) {
                                            viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyPopupTV;
                                            if ((TextView) ViewBindings.findChildViewById(view,
                                                    com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyPopupTV)
                                                    != null) {
                                                viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyboardBackgroundIV;
                                                if ((ImageView) ViewBindings.findChildViewById(view,
                                                        com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyboardBackgroundIV)
                                                        != null) {
                                                    viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyboardView;
                                                    if ((KeyboardView) ViewBindings.findChildViewById(view,
                                                            com.ikeyboard.theme.pink.crystal.butterfly.R.id.keyboardView)
                                                            != null) {
                                                        viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.moreOptionIV;
                                                        if ((ImageView) ViewBindings.findChildViewById(view,
                                                                com.ikeyboard.theme.pink.crystal.butterfly.R.id.moreOptionIV)
                                                                != null) {
                                                            viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.splash_install_view;
                                                            if ((RelativeLayout) ViewBindings.findChildViewById(view,
                                                                    com.ikeyboard.theme.pink.crystal.butterfly.R.id.splash_install_view)
                                                                    != null) {
                                                                viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.stickerIV;
                                                                if ((ImageView) ViewBindings.findChildViewById(view,
                                                                        com.ikeyboard.theme.pink.crystal.butterfly.R.id.stickerIV)
                                                                        != null) {
                                                                    viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.stripeView;
                                                                    FrameLayout stripeView = (FrameLayout) ViewBindings.findChildViewById(view,
                                                                            com.ikeyboard.theme.pink.crystal.butterfly.R.id.stripeView);
                                                                    if (stripeView != null) {
                                                                        viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.tabLayout;
                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view,
                                                                                com.ikeyboard.theme.pink.crystal.butterfly.R.id.tabLayout);
                                                                        if (tabLayout != null) {
                                                                            viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.toolBar;
                                                                            FrameLayout toolBar = (FrameLayout) ViewBindings.findChildViewById(view,
                                                                                    com.ikeyboard.theme.pink.crystal.butterfly.R.id.toolBar);
                                                                            if (toolBar != null) {
                                                                                viewId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.viewPager2;
                                                                                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view,
                                                                                        com.ikeyboard.theme.pink.crystal.butterfly.R.id.viewPager2);
                                                                                if (viewPager != null) {
                                                                                    // The root is cast to CoordinatorLayout, so a layout
                                                                                    // with any other root type throws ClassCastException
                                                                                    // here.
                                                                                    return new FragmentKeyboardHomeBinding((CoordinatorLayout) view, keyboardContainer,
                                                                                            appActionBar, appMore, applyView, bgView, categoryStatusView,
                                                                                            diyFloatAction, partnerEntryView, stripeView, tabLayout, toolBar,
                                                                                            viewPager);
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
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName gives the "package:type/entry" form
        // of the last id tried.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindContent() {
        KeyboardPreviewView keyboardPreview = getBinding(this).KeyboardContainer;
        String packageName = requireContext().getPackageName();
        // Gives the preview this app's own package name.
        keyboardPreview.set(packageName);
        View applyView = getBinding(this).applyV;
        // A one-argument function, matching what SafeClickListener takes. The clicked view passed
        // in is ignored.
        final class ApplyClickHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o1) {
                KeyboardHomeFragment.handleApplyClick(KeyboardHomeFragment.this, true);
                return Unit.INSTANCE;
            }

            public ApplyClickHandler() {
                super(1);
            }
        }
        ApplyClickHandler applyClick = new ApplyClickHandler();
        applyView.setOnClickListener(new SafeClickListener(applyClick));
        // A tap anywhere on the preview container counts as a preview and is logged as
        // "preview_click".
        View previewContainer = getBinding(this).KeyboardContainer;
        final class PreviewClickHandler extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o1) {
                KeyboardHomeFragment.handleApplyClick(KeyboardHomeFragment.this, false);
                return Unit.INSTANCE;
            }

            public PreviewClickHandler() {
                super(1);
            }
        }
        PreviewClickHandler previewClick = new PreviewClickHandler();
        previewContainer.setOnClickListener(new SafeClickListener(previewClick));
        // Takes no arguments because the status view's retry callback passes none. It launches the
        // same fetch block as the first load below.
        final class RetryHandler extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                HomeViewModel viewModel = getHomeViewModel();
                // Runs in the view model's scope, so the fetch outlives a recreated view and is
                // cancelled only when the model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchPagesBlock(viewModel, null));
                return Unit.INSTANCE;
            }

            public RetryHandler() {
                super(0);
            }
        }
        getBinding(this).categoryStatusView.setRetryListener(new RetryHandler());
        LiveData loadState = getHomeViewModel().loadState;
        final class StateObserver extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o1) {
                // Both indicators are hidden first, then at most one is shown. LOADING shows only
                // the spinner, ERROR shows only the error view, and any other value, including
                // null, leaves both hidden.
                LoadState state = (LoadState) o1;
                KeyboardHomeFragment.getBinding(KeyboardHomeFragment.this).categoryStatusView.setErrorVisible(false);
                KeyboardHomeFragment.getBinding(KeyboardHomeFragment.this).categoryStatusView.setLoadingVisible(false);
                if (state == LoadState.LOADING) {
                    KeyboardHomeFragment.getBinding(KeyboardHomeFragment.this).categoryStatusView.setLoadingVisible(true);
                } else if (state == LoadState.ERROR) {
                    KeyboardHomeFragment.getBinding(KeyboardHomeFragment.this).categoryStatusView.setErrorVisible(true);
                }
                return Unit.INSTANCE;
            }

            public StateObserver() {
                super(1);
            }
        }
        StateObserver stateObserver = new StateObserver();
        // Observed with the view lifecycle owner, not the fragment, so the observer is removed
        // with the view and never touches a stale binding.
        loadState.observe(getViewLifecycleOwner(), new FunctionObserver(stateObserver));
        LiveData pages = getHomeViewModel().pages;
        final class PagerDataObserver extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o1) {
                // A null list fails at checkNotNullExpressionValue. A missing adapter throws
                // UninitializedPropertyAccessException before that.
                List list = (List) o1;
                HomePagerAdapter adapter = KeyboardHomeFragment.this.homePagerAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("homePagerAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(list, "it");
                adapter.setPages(list);
                return Unit.INSTANCE;
            }

            public PagerDataObserver() {
                super(1);
            }
        }
        PagerDataObserver pagerDataObserver = new PagerDataObserver();
        pages.observe(getViewLifecycleOwner(), new FunctionObserver(pagerDataObserver));
        HomeViewModel homeViewModel = getHomeViewModel();
        // Each call to bindContent launches a fresh fetch. The results reach the pager only
        // through the pages observer registered above.
        BuildersKt.launch(ViewModelKt.getViewModelScope(homeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchPagesBlock(homeViewModel, null));
        LiveData entryLiveData = getAppLuckViewModel().entry;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final class AppLuckObserver extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object o1) {
                // The entry is dereferenced directly, so the observer expects a non-null value.
                AppLuckEntry entry = (AppLuckEntry) o1;
                BaseBindingFragment fragment = KeyboardHomeFragment.this;
                AppLuckEntryCreative creative = entry.getCreative();
                // The image is loaded and shown only when both the creative and its source are
                // present. Otherwise the partner view keeps whatever visibility it already had.
                if (creative != null) {
                    String src = creative.getSrc();
                    if (src != null) {
                        // Glide.with(fragment) ties the request to this fragment's lifecycle.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(fragment).load(src);
                        requestBuilder.into(getBinding(KeyboardHomeFragment.this).ivPartnerEntry);
                        View partnerEntryView = getBinding(KeyboardHomeFragment.this).ivPartnerEntry;
                        partnerEntryView.setVisibility(View.VISIBLE);
                        // The click listener is set again on each emission, replacing the previous
                        // one. It opens the entry's link from the hosting activity.
                        getBinding(KeyboardHomeFragment.this).ivPartnerEntry.setOnClickListener(view -> getAppLuckViewModel().openEntryLink(requireActivity()));
                    }
                }
                return Unit.INSTANCE;
            }

            public AppLuckObserver() {
                super(1);
            }
        }
        AppLuckObserver appLuckObserver = new AppLuckObserver();
        entryLiveData.observe(viewLifecycleOwner, new FunctionObserver(appLuckObserver));
        // Requested after the observer is attached, so the result is shown as soon as it lands in
        // entry.
        getAppLuckViewModel().fetchPartnerEntry();
    }

    @Override
    public final void initViews() {
        getBinding(this).appMore.setOnClickListener(view -> getAppLuckViewModel().jumpMore(requireContext()));
        getBinding(this).diyFloatAction.setOnClickListener(view -> diyImagePicker.launch("image/*"));
        Context context = requireContext();
        // These resources are resolved once per view creation and stored in fields.
        expandedBackground = ContextCompat.getDrawable(context,
                com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.bg_shape_home_tablayout_expanded);
        expandedColor = ContextCompat.getColor(context, com.ikeyboard.theme.pink.crystal.butterfly.R.color.bg_home_expanded_color);
        neonBgColor = ContextCompat.getColor(context, com.ikeyboard.theme.pink.crystal.butterfly.R.color.neon_bg_color);
        // The fields loaded just above are already set by the time this listener is registered
        // with the fragment.
        getBinding(this).appActionBar.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        FragmentActivity activity = requireActivity();
        AppCompatImageView bgView = getBinding(this).bgIV;
        // Applies the activity's background handling to the header image view.
        ViewUtils.applyBackground(activity, bgView);
        HomePagerConfig config = HomePagerConfig.DEFAULT;
        // Uses the default pager configuration. The adapter is hosted by this fragment.
        homePagerAdapter = new HomePagerAdapter(this, config);
        ViewPager2 viewPager = getBinding(this).viewPager2;
        HomePagerAdapter adapter = homePagerAdapter;
        // This cannot throw here, because the field was assigned just above.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("homePagerAdapter");
            throw null;
        }
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = getBinding(this).tabLayout;
        ViewPager2 viewPager2 = getBinding(this).viewPager2;
        // Reads homePagerAdapter each time a tab is configured, so titles follow whatever pages
        // the adapter holds at that moment.
        TabLayoutMediator.TabConfigurationStrategy tabConfigurator = (tab, position) -> tab.setText(homePagerAdapter.getPage(position).getTitle());
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, tabConfigurator);
        TabLayout tabLayout2 = getBinding(this).tabLayout;
        // TabStyle supplies a pair of colors, and the listener uses them to restyle tabs as the
        // selection changes.
        Pair<Integer, Integer> colorPair = TabStyle.getColors();
        TabStyleListener styleListener = new TabStyleListener(tabLayout2, colorPair);
        getBinding(this).tabLayout.addOnTabSelectedListener(styleListener);
        TabLayoutMediator mediator = tabLayoutMediator;
        if (mediator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayoutMediator");
            throw null;
        }
        // attach builds one tab per adapter page and keeps the tabs in sync with the pager.
        // TabLayoutMediator throws IllegalStateException if the ViewPager2 has no adapter yet,
        // which is why setAdapter comes first.
        mediator.attach();
    }

    /**
     * Result launchers must be registered before the fragment reaches the created state, and
     * registering them in the constructor meets that. The view models are only wrapped in lazies
     * here and are resolved later.
     */
    public KeyboardHomeFragment() {
        ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Back from the setup: once the keyboard is ready, the try-out opens.
                    if (KeyboardStatusChecker.isKeyboardEnabled(requireActivity())) {
                        openTryoutKeyboard();
                    }
                });
        activityLauncher = launcher;
        // The DIY button: the picked picture becomes the background of a new DIY theme.
        diyImagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                // The DIY save screen is addressed by class name within this app's package, and
                // the picked Uri is passed under EXTRA_DIY_BACKGROUND.
                startActivity(new Intent().setClassName(requireContext(), "com.bralerix.themecreator.DiyThemeSaveActivity")
                        .putExtra(EXTRA_DIY_BACKGROUND, uri));
            }
        });
        FragmentProvider homeProvider = new FragmentProvider(this);
        // LazyThreadSafetyMode.NONE does no locking, so this lazy must only be read from one
        // thread, the main thread.
        Lazy homeLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyInitializer(homeProvider));
        homeViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(HomeViewModel.class), new StoreProducer(homeLazy),
                new ExtrasProducer(homeLazy), new FactoryProducer(this, homeLazy));
        // Passed as the factory producer of the partner view model.
        Function0 defaultFactory = NoopFactoryProvider.INSTANCE;
        ActivityProvider activityProvider = new ActivityProvider(this);
        // A separate lazy owner for the partner view model, also unsynchronized.
        Lazy appLuckLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityLazyInitializer(activityProvider));
        // Falls back to the default factory producer when no factory is supplied.
        appLuckViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(PartnerEntryViewModel.class), new PartnerStoreProducer(appLuckLazy),
                new PartnerExtrasProducer(appLuckLazy),
                defaultFactory == null ? new DefaultFactoryProducer(this, appLuckLazy) : defaultFactory);
        tabListener = null;
    }

    /**
     * The first call resolves the view model through the lazy. As with any fragment view model,
     * this needs the fragment to be attached.
     */
    public final HomeViewModel getHomeViewModel() {
        return (HomeViewModel) homeViewModelLazy.getValue();
    }

    /**
     * Resolves the partner view model on first use. It is used for the fetch, the entry link and
     * the "more" button.
     */
    public final PartnerEntryViewModel getAppLuckViewModel() {
        return (PartnerEntryViewModel) appLuckViewModelLazy.getValue();
    }

    /**
     * Reached from handleApplyClick when the keyboard is already enabled, and from the setup
     * result callback once it is. A null package name falls back to an empty string.
     */
    public final void openTryoutKeyboard() {
        FragmentActivity activity = requireActivity();
        String packageName = requireContext().getPackageName();
        startActivity(TryoutKeyboardActivity.Companion.createPackageIntent(activity, packageName == null ? "" : packageName, "keyboard"));
    }
}
