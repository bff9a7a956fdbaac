/*
 * Shows a keyboard theme's detail page: a preview image and name, a two-column feed of other
 * themes that holds at most one native ad, and a button area that moves through unlock, download
 * and apply. Theme data and download state live in ThemeDetailViewModel, and unlock progress lives
 * in UnlockViewModel; both are created lazily per activity. setupViews wires the click handlers,
 * the LiveData observers, two ad listeners and a local broadcast receiver that turns download
 * service broadcasts into view model updates, and onDestroy removes those registrations again.
 * Unlocking goes through a rewarded ad whose show-failure and close callbacks end in
 * onUnlockResult, which starts the download on success. parseIntent reads the theme identity and
 * source, logs a show event and triggers loadData; every finish shows an interstitial ad first.
 */
package com.bralerix.ui.themes.detail.style2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import adbase.BaseAdManager;
import adbase.RewardAdListener;

import adlistener.AdListener;

import admanager.InterstitialAdManager;
import admanager.NativeAdManager;
import admanager.RewardAdManager;

import admodel.AdWrapper;

import base.BindingActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.model.app.Item;
import com.bralerix.plugin.manager.App;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.themes.detail.ThemeDownloadDialog;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.bralerix.ui.weiget.CenterTextLayout;
import com.bralerix.ui.weiget.StatusPageView;
import com.bralerix.widget.RoundedRatioImageView;

import common.EventObserver;
import common.SafeClickListener;


import databinding.ThemeStyle2Binding;

import dialog.BaseDialog;

import display.ScreenUtils;
import statusbar.StatusBarHelper;

import download.ThemeDownloadRecorder;

import event.EventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import events.ClipboardEvent;

import org.greenrobot.eventbus.EventBus;

import theme.LocalThemeManager;

import themedetail.ActionClickHandler;
import themedetail.HeaderLayoutTask;
import themedetail.RetryHandler;
import themedetail.ThemeDetailAdapter;
import themedetail.ThemeDetailViewModel;
import themedetail.UnlockClickHandler;

import tracker.EventTracker;
import tracker.ShareTracker;

import app.themedetail.UnlockState;
import unlock.UnlockViewModel;

import utils.ViewUtils;

public final class ThemeDetailStyle2Activity extends BindingActivity<ThemeStyle2Binding> {
    public static final int NO_POSITION = 0;
    public final BroadcastReceiver downloadReceiver;
    public final RewardAdListener downloadListener;
    public final AdListener nativeAdCallback;
    /**
     * Resolved on the first getValue call and scoped to this activity's ViewModelStore, so the
     * same instance is returned across configuration changes while the activity is retained.
     */
    public final ViewModelLazy themeViewModel;
    public final ViewModelLazy unlockViewModel;
    /**
     * Shared by the feed observer, which replaces its items, and by the grid's span lookup, which
     * reads its view types.
     */
    public final ThemeDetailAdapter themeAdapter;
    /**
     * Holds the last dialog created by the downloadStarted observer; it is reused only while it is
     * still showing.
     */
    public ThemeDownloadDialog downloadDialog;


    public ThemeDetailStyle2Activity() {
        // The store, factory and extras are passed as lambdas so they are read only on first
        // access; calling getViewModelStore from the constructor, before the activity is attached,
        // would throw.
        themeViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ThemeDetailViewModel.class),
                () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(),
                () -> getDefaultViewModelCreationExtras());
        unlockViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(UnlockViewModel.class),
                () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(),
                () -> getDefaultViewModelCreationExtras());
        themeAdapter = new ThemeDetailAdapter();
        // Rewarded ad listener added in setupViews and removed in onDestroy.
        downloadListener = new RewardAdListener() {

            @Override
            public void onAdLoaded(String oid) {
                // A loaded ad is shown only when an unlock tap is waiting for one
                // (pendingUnlockAd, set by the unlockEvent observer); loads started from onResume
                // leave the ad unshown. The loading spinner that replaced the unlock button is
                // hidden once the ad shows.
                if (!isFinishing() && getThemeViewModel().pendingUnlockAd) {
                    RewardAdManager.INSTANCE.show(ThemeDetailStyle2Activity.this);
                    ProgressBar progressBar = getBinding().loadingBar;
                    ViewUtils.hide(progressBar);
                }
            }

            @Override
            public void onAdShowFailed(String oid) {
                // A failed show and a closed ad both end the unlock attempt; the listener's
                // rewarded flag decides between starting the download and restoring the unlock
                // button.
                super.onAdShowFailed(oid);
                onUnlockResult(ThemeDetailStyle2Activity.this, rewarded);
            }

            @Override
            public void onAdClosed(String oid) {
                super.onAdClosed(oid);
                onUnlockResult(ThemeDetailStyle2Activity.this, rewarded);
            }
        };
        // Only onAdLoaded acts; it puts a newly loaded native ad into the feed.
        nativeAdCallback = new AdListener() {

            @Override
            public void onAdEvent(String oid, String placementId) {
                AdListener.DefaultImpls.onAdEvent(oid, placementId);
            }

            @Override
            public void onAdClosed(String oid) {
            }

            @Override
            public void onAdShowFailed(String oid) {
            }

            @Override
            public void onAdLoaded(String oid) {
                // Returns without change if the feed has no value yet, already holds a
                // NativeAdItem, or the manager returns no ad.
                ThemeDetailViewModel themeViewModel = getThemeViewModel();
                List<com.bralerix.data.model.Item> value = themeViewModel.mutableFeedItems.getValue();
                if (value == null) {
                    return;
                }
                // Only one native ad is inserted into the feed.
                for (com.bralerix.data.model.Item feedItem : value) {
                    if (feedItem instanceof NativeAdItem) {
                        return;
                    }
                }
                AdWrapper adWrapper = NativeAdManager.INSTANCE.getAd();
                if (adWrapper == null) {
                    return;
                }
                // The copy is modified and set as a new list, so the feed observer receives a
                // fresh value and rebuilds the adapter's items from it.
                ArrayList<com.bralerix.data.model.Item> tmpList = new ArrayList<>();
                tmpList.addAll(value);
                themeViewModel.insertNativeAd(tmpList, adWrapper);
                themeViewModel.mutableFeedItems.setValue(tmpList);
            }

            @Override
            public void onAdClicked(String oid) {
            }

            @Override
            public void onAdShown(String oid) {
            }

            @Override
            public void onAdLoadFailed(String oid, String from) {
            }
        };
        // Listens to PackThemeDownloadService broadcasts through LocalBroadcastManager and feeds
        // progress and status into the theme view model.
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts are dropped while the base class's stopped flag is set.
                if (stopped) {
                    return;
                }
                ThemeDetailViewModel themeViewModel = ThemeDetailStyle2Activity.this.getThemeViewModel();
                int progress;

                if (intent != null) {
                    String action = intent.getAction();
                    // Only broadcasts whose url extra equals the current downloadUrl count, so
                    // progress from another theme's download leaves this page alone;
                    // TextUtils.equals also treats two nulls as equal.
                    if (TextUtils.equals(intent.getStringExtra("url"), themeViewModel.downloadUrl)) {
                        if (Objects.equals(action, PackThemeDownloadService.ACTION_PROGRESS)) {
                            // A missing progress extra yields -1, which the progress observer
                            // skips because it accepts only 0 to 100.
                            progress = intent.getIntExtra("progress", -1);
                            themeViewModel.mutableDownloadProgress.setValue(progress);
                        } else if (Objects.equals(action, PackThemeDownloadService.ACTION_STATUS)) {
                            int status = intent.getIntExtra("status", -1);
                            boolean showTip = intent.getBooleanExtra("show_tip", false);
                            // On completion the local theme list is refreshed and a ClipboardEvent
                            // is posted before the view model records success. A failure is acted
                            // on only when show_tip is true; otherwise a failed status changes no
                            // flags here.
                            if (status == PackThemeDownloadService.STATUS_DONE) {
                                LocalThemeManager.Holder.INSTANCE.refresh();
                                EventBus.getDefault().post(new ClipboardEvent(46, null));
                                themeViewModel.onDownloadFinished(true);
                            } else if (status == PackThemeDownloadService.STATUS_FAILED && showTip) {
                                themeViewModel.mutableDownloadFailed.setValue(true);
                                themeViewModel.onDownloadFinished(false);
                            }
                            // Runs after any status broadcast for this URL, including statuses
                            // that are neither done nor failed.
                            themeViewModel.updateDownloadState();
                        }
                    }
                }
            }
        };
    }

    /**
     * Clearing pendingUnlockAd first keeps later reward ad loads from showing themselves. On
     * success the theme is marked unlocked, the download button is shown and the download starts
     * right away; on failure the spinner is swapped back for the unlock button and the unlock view
     * model state is set to 0.
     */
    public static final void onUnlockResult(ThemeDetailStyle2Activity themeDetailStyle2Activity, boolean isSuccess) {
        if (themeDetailStyle2Activity.isFinishing()) {
            return;
        }
        themeDetailStyle2Activity.getThemeViewModel().pendingUnlockAd = false;
        if (isSuccess) {
            themeDetailStyle2Activity.getThemeViewModel().unlocked = true;
            themeDetailStyle2Activity.showDownloadButton(true);
            themeDetailStyle2Activity.startDownload();
            return;
        }
        ProgressBar progressBar = themeDetailStyle2Activity.getBinding().loadingBar;
        ViewUtils.hide(progressBar);
        CenterTextLayout centerTextLayout = themeDetailStyle2Activity.getBinding().btnUnlock;
        ViewUtils.show(centerTextLayout);
        themeDetailStyle2Activity.getUnlockViewModel().updateState(0);

    }

    /**
     * The first call creates the view model through the lazy holder; later calls return the same
     * instance.
     */
    public final UnlockViewModel getUnlockViewModel() {
        return (UnlockViewModel) unlockViewModel.getValue();
    }

    public final ThemeDetailViewModel getThemeViewModel() {
        return (ThemeDetailViewModel) themeViewModel.getValue();
    }

    /**
     * Inflates the layout without a parent and looks up each required child in a fixed order.
     * missingId always holds the ID being checked, so when a lookup returns null the method falls
     * through to the exception naming that view. For example, if ivClose is absent, missingId is
     * R.id.ivClose at that point and the message ends with its resource name.
     */
    @Override
    public final ThemeStyle2Binding createViewBinding() {
        View view = getLayoutInflater().inflate(R.layout.theme_style2_activity, null, false);
        int missingId = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            missingId = R.id.btnUnlock;
            CenterTextLayout btnUnlock = ViewBindings.findChildViewById(view, R.id.btnUnlock);
            if (btnUnlock != null) {
                missingId = R.id.coordinatorLayout;
                CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(view, R.id.coordinatorLayout);
                if (coordinatorLayout != null) {
                    missingId = R.id.flDownload;
                    FrameLayout flDownload = ViewBindings.findChildViewById(view, R.id.flDownload);
                    if (flDownload != null) {
                        missingId = R.id.flUnlock;
                        FrameLayout flUnlock = ViewBindings.findChildViewById(view, R.id.flUnlock);
                        if (flUnlock != null) {
                            missingId = R.id.ivClose;
                            AppCompatImageView ivClose = ViewBindings.findChildViewById(view, R.id.ivClose);
                            if (ivClose != null) {
                                missingId = R.id.ivPreview;
                                RoundedRatioImageView ivPreview = ViewBindings.findChildViewById(view, R.id.ivPreview);
                                if (ivPreview != null) {
                                    missingId = R.id.llMainLayout;
                                    LinearLayout llMainLayout = ViewBindings.findChildViewById(view, R.id.llMainLayout);
                                    if (llMainLayout != null) {
                                        missingId = R.id.loadingBar;
                                        ProgressBar loadingBar = ViewBindings.findChildViewById(view, R.id.loadingBar);
                                        if (loadingBar != null) {
                                            missingId = R.id.pbDownloadPercent;
                                            ProgressBar pbDownloadPercent = ViewBindings.findChildViewById(view,
                                                    R.id.pbDownloadPercent);
                                            if (pbDownloadPercent != null) {
                                                missingId = R.id.recyclerList;
                                                RecyclerView recyclerList = ViewBindings.findChildViewById(view,
                                                        R.id.recyclerList);
                                                if (recyclerList != null) {
                                                    missingId = R.id.statusView;
                                                    StatusPageView statusView = ViewBindings.findChildViewById(view,
                                                            R.id.statusView);
                                                    if (statusView != null) {
                                                        missingId = R.id.tvAction;
                                                        AppCompatTextView tvAction = ViewBindings.findChildViewById(view,
                                                                R.id.tvAction);
                                                        if (tvAction != null) {
                                                            missingId = R.id.tvDownloadPercent;
                                                            AppCompatTextView tvDownloadPercent = ViewBindings
                                                                    .findChildViewById(view, R.id.tvDownloadPercent);
                                                            if (tvDownloadPercent != null) {
                                                                missingId = R.id.tvName;
                                                                AppCompatTextView tvName = ViewBindings.findChildViewById(view,
                                                                        R.id.tvName);
                                                                if (tvName != null) {
                                                                    missingId = R.id.tvThemeStatus;
                                                                    AppCompatTextView tvThemeStatus = ViewBindings
                                                                            .findChildViewById(view, R.id.tvThemeStatus);
                                                                    if (tvThemeStatus != null) {
                                                                        // The layout's root view must be a ConstraintLayout
                                                                        // for this cast to succeed.
                                                                        return new ThemeStyle2Binding((ConstraintLayout) view,
                                                                                appBarLayout, btnUnlock, flDownload, flUnlock,
                                                                                ivClose, ivPreview, llMainLayout, loadingBar,
                                                                                pbDownloadPercent, recyclerList, statusView,
                                                                                tvAction, tvDownloadPercent, tvName,
                                                                                tvThemeStatus);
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
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupViews() {
        // Both ad listeners are removed again in onDestroy.
        RewardAdManager.INSTANCE.addListener(downloadListener);
        NativeAdManager.INSTANCE.addListener(nativeAdCallback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PackThemeDownloadService.ACTION_STATUS);
        intentFilter.addAction(PackThemeDownloadService.ACTION_PROGRESS);
        // Registered on the application context; onDestroy unregisters the same receiver from the
        // same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, intentFilter);
        // Goes through the overridden finish, so closing also shows an interstitial ad.
        getBinding().ivClose.setOnClickListener(view -> finish());
        getBinding().statusView.setRetryListener(new RetryHandler(ThemeDetailStyle2Activity.this));

        // Both buttons are wrapped in SafeClickListener around their handlers.
        getBinding().tvAction.setOnClickListener(new SafeClickListener(new ActionClickHandler(this)));
        getBinding().btnUnlock.setOnClickListener(new SafeClickListener(new UnlockClickHandler(this)));

        LiveData loadingData = getThemeViewModel().loading;
        loadingData.observe(this, value -> {
            Boolean isLoading = (Boolean) value;
            getBinding().statusView.setLoadingVisible(isLoading);
        });

        LiveData themeData = getThemeViewModel().theme;
        // The preview loads through Glide with a placeholder, and the name text updates on each
        // theme value.
        themeData.observe(this, value -> {
            Theme theme = (Theme) value;
            Glide.with(this).load(theme.preview).placeholder(R.drawable.promotion_theme_placeholder)
                    .into(getBinding().ivPreview);
            getBinding().tvName.setText(theme.name);
        });

        LiveData feedData = getThemeViewModel().feedItems;
        // The adapter's items are replaced wholesale and the whole list is redrawn, including when
        // a native ad has just been inserted.
        feedData.observe(this, value -> {
            List list = (List) value;
            ThemeDetailAdapter adapter = themeAdapter;
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
        });

        LiveData dataErrorData = getThemeViewModel().dataError;
        // The toast appears each time true is emitted, and the error view's visibility follows the
        // value in both directions.
        dataErrorData.observe(this, value -> {
            Boolean dataError = (Boolean) value;
            if (dataError) {
                Toast.makeText(this, R.string.connection_error_network, Toast.LENGTH_SHORT).show();
            }
            getBinding().statusView.setErrorVisible(dataError);
        });

        LiveData stateData = getThemeViewModel().unlockState;
        stateData.observe(this, value -> {
            UnlockState state = (UnlockState) value;
            // Cases are UnlockState ordinals.
            switch (state == null ? -1 : state.ordinal()) {
                // Ordinals 2 and 5 show the download button with the plain description text; a
                // null state maps to -1 and falls to default, changing nothing.
                case 2:
                case 5:
                    showDownloadButton(false);
                    break;
                // Ordinals 0 and 1 show the apply action: the status reads as success and both the
                // unlock and download panels are hidden.
                case 1:
                case 0: {
                    getBinding().tvThemeStatus.setText(getString(R.string.download_theme_success_text));
                    FrameLayout flUnlock = getBinding().flUnlock;
                    ViewUtils.hide(flUnlock);
                    FrameLayout flDownload = getBinding().flDownload;
                    ViewUtils.hide(flDownload);
                    getBinding().tvAction.setText(getString(R.string.action_apply_title));
                    AppCompatTextView tvAction = getBinding().tvAction;
                    ViewUtils.show(tvAction);
                    break;
                }
                // Ordinal 3 is the downloading layout: the progress bar and percent text replace
                // the action button.
                case 3: {
                    FrameLayout flDownload = getBinding().flDownload;
                    ViewUtils.show(flDownload);
                    ProgressBar pbDownloadPercent = getBinding().pbDownloadPercent;
                    ViewUtils.show(pbDownloadPercent);
                    AppCompatTextView tvDownloadPercent = getBinding().tvDownloadPercent;
                    ViewUtils.show(tvDownloadPercent);
                    AppCompatTextView tvAction = getBinding().tvAction;
                    ViewUtils.hide(tvAction);
                    break;
                }
                // Ordinal 4 is the locked layout: the unlock panel and button show, and the action
                // button and download panel are hidden.
                case 4: {
                    getBinding().tvThemeStatus.setText(getString(R.string.unlock_keyboard_theme_hint_text));
                    FrameLayout flUnlock = getBinding().flUnlock;
                    ViewUtils.show(flUnlock);
                    ProgressBar loadingBar = getBinding().loadingBar;
                    ViewUtils.hide(loadingBar);
                    CenterTextLayout btnUnlock = getBinding().btnUnlock;
                    ViewUtils.show(btnUnlock);
                    AppCompatTextView tvAction = getBinding().tvAction;
                    ViewUtils.hide(tvAction);
                    FrameLayout flDownload = getBinding().flDownload;
                    ViewUtils.hide(flDownload);
                    break;
                }
                default:
                    break;
            }
        });

        LiveData progressData = getThemeViewModel().downloadProgress;
        // A value of 37 sets the bar to 37, shows "37%" and passes 37 to the unlock view model. At
        // exactly 100 the same update runs first, then completeDownload; negatives such as the
        // receiver's -1 default are skipped.
        progressData.observe(this, value -> {
            int progress = (Integer) value;
            if (progress >= 0 && progress < 101) {
                getBinding().pbDownloadPercent.setProgress(progress);
                getBinding().tvDownloadPercent.setText(progress + "%");
                getUnlockViewModel().updateProgress(progress);
            }
            if (progress == 100) {
                getUnlockViewModel().completeDownload();
            }
        });

        LiveData failedData = getThemeViewModel().downloadFailed;
        // Only true is acted on; the failure is shown as a toast and forwarded to the unlock view
        // model's downloadFailed.
        failedData.observe(this, value -> {
            Boolean failed = (Boolean) value;
            if (failed) {
                showToast(R.string.download_failed);
                getUnlockViewModel().downloadFailed.setValue(Boolean.TRUE);
            }
        });

        LiveData startedData = getThemeViewModel().downloadStarted;
        // Reacts to any emitted value by switching the button area to the download panel.
        startedData.observe(this, value -> {
            ViewUtils.hide(getBinding().tvAction);
            ViewUtils.hide(getBinding().flUnlock);
            ViewUtils.show(getBinding().flDownload);
            // If the download dialog is already showing, only the unlock state moves to downloading.
            // Otherwise a new dialog is shown under the tag "DownloadDialog".
            BaseDialog dialog = downloadDialog;
            if (dialog != null && dialog.isShowing()) {
                getUnlockViewModel().updateState(UnlockViewModel.STATE_DOWNLOADING);
            } else {
                // The new dialog is kept in downloadDialog so a later start can detect that it is
                // still showing.
                BaseDialog newDialog = downloadDialog = ThemeDownloadDialog.Companion.newInstance(null);
                newDialog.show(getSupportFragmentManager(), "DownloadDialog");
            }
        });

        LiveData nativeAdRequest = getThemeViewModel().nativeAdRequest;
        // Any value requests a native ad load; a loaded ad reaches the feed through
        // nativeAdCallback.
        nativeAdRequest.observe(this,
                value -> BaseAdManager.load$default(NativeAdManager.INSTANCE, this, null, 2, null));

        // EventObserver wraps the handler for the one-shot unlock event. With an ad loaded, it is
        // shown at once. Otherwise the tap is marked pending, the spinner replaces the unlock
        // button and a load is requested; the reward listener's onAdLoaded then shows the ad.
        getUnlockViewModel().unlockEvent.observe(this, new EventObserver<>(unit -> {
            RewardAdManager rewardAdManager = RewardAdManager.INSTANCE;
            if (rewardAdManager.isLoaded()) {
                rewardAdManager.show(this);
            } else {
                getThemeViewModel().pendingUnlockAd = true;
                getUnlockViewModel().startUnlock();
                View loadingBar = getBinding().loadingBar;
                loadingBar.setVisibility(View.VISIBLE);
                CenterTextLayout btnUnlock = getBinding().btnUnlock;
                ViewUtils.hide(btnUnlock);
                BaseAdManager.load$default(rewardAdManager, this, null, 2, null);
            }
            return Unit.INSTANCE;
        }));

        // The unlock view model's apply event applies the theme with the operate value "popup".
        getUnlockViewModel().applyEvent.observe(this, new EventObserver<>(value -> {
            applyTheme("popup");
            return Unit.INSTANCE;
        }));


    }

    /**
     * Does nothing, emitting no started event and tracking nothing, when the download URL is null
     * or blank or the package name is blank.
     */
    public final void startDownload() {
        ThemeDetailViewModel viewModel = getThemeViewModel();
        String downloadUrl = viewModel.downloadUrl;
        if (downloadUrl == null || StringsKt.isBlank(downloadUrl) || StringsKt.isBlank(viewModel.packageName)) {
            return;
        }
        // Setting the started flag first lets its observer switch the layout and show the download
        // dialog before the service starts.
        viewModel.mutableDownloadStarted.setValue(true);
        ThemeDownloadRecorder.getInstance().add(viewModel.packageName);
        Context context = App.getContext();
        Theme valTheme = viewModel.theme.getValue();
        // An absent theme or theme name falls back to an empty string for the service call.
        String valThemeName = "";
        if (valTheme != null) {
            valThemeName = valTheme.name;
            if (valThemeName == null) {
                valThemeName = "";
            }
        }
        PackThemeDownloadService.startDownload(context, valThemeName, viewModel.downloadUrl, viewModel.packageName);
        // The download event's key comes from the theme's pkg_name, not from
        // viewModel.packageName, and is empty when there is no theme or no pkg_name.
        EventBuilder.EventParams params = ShareTracker.newParams(App.getContext());
        Theme theme = viewModel.theme.getValue();
        String themeKey = "";

        String themeName = theme == null ? null : theme.name;
        if (themeName == null) {
            themeName = "";
        }
        params.put("name", themeName);
        if (theme != null) {
            String pkgName = theme.pkg_name;
            if (pkgName != null) {
                themeKey = pkgName;
            }
        }
        params.put("key", themeKey);
        params.put("source", viewModel.source);
        EventTracker.track("rs_detail_page", "download", params);
    }

    /**
     * Opens TryoutKeyboardActivity with the package name and source, logs an apply event carrying
     * the given operate value, then finishes this page, which also shows an interstitial ad.
     */
    public final void applyTheme(String operate) {
        String themePackageName = getThemeViewModel().packageName;
        String source = getThemeViewModel().source;
        Intent intent = new Intent(this, TryoutKeyboardActivity.class);
        intent.putExtra("key_tryout_type", 3);
        intent.putExtra("key_package_name", themePackageName);
        intent.putExtra("key_source", source);
        startActivity(intent);
        ThemeDetailViewModel viewModel = getThemeViewModel();
        EventBuilder.EventParams params = ShareTracker.newParams(getApplicationContext());
        Theme theme = viewModel.theme.getValue();
        String themeKey = "";

        String themeName = theme == null ? null : theme.name;
        if (themeName == null) {
            themeName = "";
        }
        params.put("name", themeName);
        if (theme != null) {
            String pkgName = theme.pkg_name;
            if (pkgName != null) {
                themeKey = pkgName;
            }
        }
        params.put("key", themeKey);
        params.put("source", viewModel.source);
        params.put("operate", operate);
        EventTracker.track("rs_detail_page", "apply", params);
        finish();
    }

    /**
     * Passing true shows the unlock success text and false the plain download description; both
     * hide the unlock and download panels and show the action button labelled as download.
     */
    public final void showDownloadButton(boolean unlock) {
        TextView textView = getBinding().tvThemeStatus;
        if (unlock) {
            textView.setText(getString(R.string.unlock_keyboard_successfully));
        } else {
            textView.setText(getString(R.string.download_theme_description));
        }
        ViewUtils.hide(getBinding().flDownload);
        ViewUtils.hide(getBinding().flUnlock);
        getBinding().tvAction.setText(getString(R.string.download));
        ViewUtils.show(getBinding().tvAction);
    }

    @Override
    public final void setupRecyclerView() {
        // parseIntent runs first, so the view model has its key, package name and source before
        // the list is set up.
        parseIntent();
        // Tapping a feed item opens another detail page with source "theme_detail_feed"; clicked
        // items must be ThemePageItem, or the cast fails.
        themeAdapter.onItemClick = item -> {
            Item feedItem = ((ThemePageItem) item).getPageItem().toItem();
            Intent intent = new Intent(ThemeDetailStyle2Activity.this, ThemeDetailStyle2Activity.class);
            intent.putExtra("key_source", "theme_detail_feed");
            intent.putExtra("key_item", feedItem);
            startActivity(intent);
            return Unit.INSTANCE;
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ThemeDetailStyle2Activity.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Native ad rows span both grid columns, and every other row takes one.
                return themeAdapter.getItemViewType(position) == R.layout.native_ad_item ? 2 : 1;
            }
        });
        RecyclerView recyclerView = getBinding().recyclerList;
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(themeAdapter);
        // Progress is reset to 0 and the percent text hidden until a download begins.
        getBinding().pbDownloadPercent.setProgress(0);
        getBinding().tvDownloadPercent.setText("0%");
        ViewUtils.hide(getBinding().tvDownloadPercent);
        int windowWidth = ScreenUtils.getScreenWidth(this);
        int windowHeight = ScreenUtils.getScreenHeight(this);
        // The height-to-width ratio picks the header margin ratios. For example, 1080x2340 gives
        // 2.17, which selects 0.12 and 0.07; 1080x1998 gives 1.85, which selects 0.11 and 0.05;
        // 1080x1920 gives 1.78 and keeps 0.045 and 0.015.
        float ratio = ((float) windowHeight) / ((float) windowWidth);
        float marginTop_ratio = 0.045f;
        float marginBottom_ratio = 0.015f;

        if (ratio >= 1.9d) {
            marginTop_ratio = 0.12f;
            marginBottom_ratio = 0.07f;
        } else if (ratio >= 1.8d) {
            marginTop_ratio = 0.11f;
            marginBottom_ratio = 0.05f;
        }
        int dimen = getResources().getDimensionPixelSize(R.dimen.theme_detail_header_padding_horizontal);
        ConstraintLayout constraintLayout = getBinding().rootView;
        // Posted to the root view so HeaderLayoutTask runs after the view is laid out, with the
        // chosen ratios, screen size and horizontal padding.
        constraintLayout.post(new HeaderLayoutTask(marginTop_ratio, windowHeight, marginBottom_ratio,
                ThemeDetailStyle2Activity.this, dimen, windowWidth, ratio));
    }

    /**
     * A serializable theme extra wins over a parcelable item, and both win over the plain key and
     * package_name extras. Every key, package name and source that comes out null is stored as an
     * empty string.
     */
    public final void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            ThemeDetailViewModel themeViewModel = getThemeViewModel();

            Item item = intent.getParcelableExtra("key_item");
            Theme theme = (Theme) intent.getSerializableExtra("key_theme");
            themeViewModel.source = intent.getStringExtra("key_source");
            if(themeViewModel.source == null) themeViewModel.source = "";

            if(theme != null) {
                themeViewModel.key = theme.key;
                if(themeViewModel.key == null) themeViewModel.key = "";
                themeViewModel.packageName = theme.pkg_name;
                if(themeViewModel.packageName == null) themeViewModel.packageName = "";
            } else if(item != null) {
                themeViewModel.key = item.key;
                if(themeViewModel.key == null) themeViewModel.key = "";
                themeViewModel.packageName = item.pkgName;
                if(themeViewModel.packageName == null) themeViewModel.packageName = "";
            } else {
                themeViewModel.key = intent.getStringExtra("key");
                if(themeViewModel.key == null) themeViewModel.key = "";
                themeViewModel.packageName = intent.getStringExtra("package_name");
                if(themeViewModel.packageName == null) themeViewModel.packageName = "";
            }

            themeViewModel.forVip = intent.getBooleanExtra("key_for_vip", false);
            String pkg_name;
            EventBuilder.EventParams params = ShareTracker.newParams(App.getContext());
            // The name is tracked only when an item extra is present; the key is then the item's
            // pkgName as given, otherwise the normalized package name.
            if (item != null) {
                params.put("name", item.name);
                pkg_name = item.pkgName;
            } else {
                pkg_name = themeViewModel.packageName;
            }
            params.put("key", pkg_name);
            params.put("source", themeViewModel.source);
            EventTracker.track("rs_detail_page", "show", params);
            themeViewModel.loadData();
        }
    }

    /**
     * setIntent comes before parseIntent so it reads the new extras; the app bar expands and the
     * list scrolls back to the top for the new theme.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseIntent();
        getBinding().appBarLayout.setExpanded(true, true);
        getBinding().recyclerList.smoothScrollToPosition(0);
    }

    /**
     * An interstitial ad is shown before every finish, whether from the close button, applyTheme
     * or elsewhere.
     */
    @Override
    public final void finish() {
        InterstitialAdManager.INSTANCE.show(this);
        super.finish();
    }

    /**
     * Undoes the listener and receiver registrations from setupViews before the base teardown.
     */
    @Override
    public final void onDestroy() {
        RewardAdManager.INSTANCE.removeListener(downloadListener);
        NativeAdManager.INSTANCE.removeListener(nativeAdCallback);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * The interstitial, rewarded and native ads are all requested again on each resume, so one may
     * already be loaded when a tap needs it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        BaseAdManager.load$default(InterstitialAdManager.INSTANCE, this, null, 2, null);
        BaseAdManager.load$default(RewardAdManager.INSTANCE, this, null, 2, null);
        BaseAdManager.load$default(NativeAdManager.INSTANCE, this, null, 2, null);
    }

    @Override
    public final void initStatusBar() {
        StatusBarHelper.setup(this);
    }

    @Override
    public final String getPageName() {
        return "ThemeDetailStyle2Activity";
    }
}
