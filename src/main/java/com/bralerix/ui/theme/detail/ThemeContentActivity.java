/*
 * Runs a theme detail page whose buttons unlock, download, apply or share a theme or open its
 * author, all through a lazily created ThemeViewModel. onCreate registers a local broadcast
 * receiver for pack download status and progress. It then attaches one lifecycle-bound observer
 * per view-model LiveData, each wrapping a handler given this activity, and starts the binding at
 * 0 and "0%". onClick routes taps by view id, usually logging an analytics event before calling
 * the view model. The receiver keeps only broadcasts whose url matches the view model's download
 * url, writes progress or status into the view model, and onDestroy unregisters it.
 */
package com.bralerix.ui.theme.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import base.BindingActivity;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Designer;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.event.app.AnalyticsLogger;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import app.themedetail.UnlockState;

import analytics.Analytics;

import prefs.PrefsHelper;

import themedetail.ApplyStateHandler;
import themedetail.AuthorHandler;
import themedetail.ButtonStateHandler;
import themedetail.DetailDataHandler;
import themedetail.DownloadProgressHandler;
import themedetail.ErrorHandler;
import themedetail.LoadingHandler;
import themedetail.NoOpObserver;
import themedetail.PriceHandler;
import themedetail.RewardHandler;
import themedetail.ShareStateHandler;
import themedetail.ThemeArgs;
import themedetail.ThemeDetailFlagHandler;
import themedetail.ThemeViewModel;
import themedetail.ToastHandler;
import themedetail.UnlockHandler;

import tracking.ShareTracker;

import helpers.ShareHelper;
import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import com.bralerix.plugin.manager.App;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.Objects;

import events.ClipboardEvent;
import events.Event;

import bindings.ThemeContentBinding;

public final class ThemeContentActivity extends BindingActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Resolves ThemeViewModel on the first getValue, from the store producer, a factory built from
     * ThemeArgs of the intent, and the extras producer; later calls return the same instance.
     */
    public final ViewModelLazy viewModelLazy;
    /**
     * Null until onCreate creates it, and it stays one instance across onCreate calls; onDestroy
     * unregisters it only when it is non-null.
     */
    public DownloadPackThemeReceiver downloadReceiver;

    public ThemeContentActivity() {
        // Builds the view model factory from the launching intent when the view model is first needed.
        final class FactoryProducer extends Lambda implements Function0 {
            public FactoryProducer() {
                // Arity 0 matches Function0, which takes no arguments.
                super(0);
            }

            @Override
            public final Object invoke() {
                // Runs at the first view-model access rather than in the constructor, so the
                // activity's intent is read when it is actually used.
                return new ThemeArgs(ThemeContentActivity.this.getIntent());
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        this.viewModelLazy = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ThemeViewModel.class),
                new ThemeContentStoreProducer(this), factoryProducer, new ThemeContentExtrasProducer(this));
    }

    /**
     * Called many times in this class; only the first call builds the view model.
     */
    public final ThemeViewModel getViewModel() {
        return (ThemeViewModel) this.viewModelLazy.getValue();
    }

    public final void trackEvent(String event) {
        // Sends the event name with two empty strings and a null extra, so callers pass only the
        // name.
        AnalyticsLogger.logEvent(event, "", "", null);
    }

    @Override
    public final ViewBinding inflateBinding() {
        // Inflates with no parent and without attaching, and hands back the binding itself.
        ThemeContentBinding binding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.activity_theme_content, null,
                false, DataBindingUtil.getDefaultComponent());
        return binding;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver tells these two actions apart, so both must be in the filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PackThemeDownloadService.ACTION_STATUS);
        filter.addAction(PackThemeDownloadService.ACTION_PROGRESS);
        if (this.downloadReceiver == null) {
            this.downloadReceiver = new DownloadPackThemeReceiver();
        }

        // Registered on the application context; the matching unregister in onDestroy must use the
        // same context's manager.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.downloadReceiver, filter);
        this.getViewModel().preloadState.observe(this, new ThemeContentObserver(NoOpObserver.INSTANCE));
        // Each observer is bound to this activity's lifecycle, so LiveData drops it when the
        // activity is destroyed.
        this.getViewModel().author.observe(this, new ThemeContentObserver(new AuthorHandler(this)));
        this.getViewModel().downloadProgress.observe(this, new ThemeContentObserver(new DownloadProgressHandler(this)));
        this.getViewModel().error.observe(this, new ThemeContentObserver(new ErrorHandler(this)));
        this.getViewModel().unlocked.observe(this, new ThemeContentObserver(new UnlockHandler(this)));
        this.getViewModel().unlockState.observe(this, new ThemeContentObserver(new ButtonStateHandler(this)));
        this.getViewModel().price.observe(this, new ThemeContentObserver(new PriceHandler(this)));
        this.getViewModel().shareState.observe(this, new ThemeContentObserver(new ShareStateHandler(this)));
        this.getViewModel().toast.observe(this, new ThemeContentObserver(new ToastHandler(this)));
        this.getViewModel().loading.observe(this, new ThemeContentObserver(new LoadingHandler(this)));
        this.getViewModel().reward.observe(this, new ThemeContentObserver(new RewardHandler(this)));
        this.getViewModel().detailData.observe(this, new ThemeContentObserver(new DetailDataHandler(this)));
        this.getViewModel().detailFlag.observe(this, new ThemeContentObserver(ThemeDetailFlagHandler.INSTANCE));
        this.getViewModel().applyState.observe(this, new ThemeContentObserver(new ApplyStateHandler(this)));
        // The designer's page this one came from is below it: going back to it closes this page.
        this.getViewModel().backToDesignerEvent.observe(this, back -> this.finish());
        ((ThemeContentBinding) this.getBinding()).setClickListener(this);
        ((ThemeContentBinding) this.getBinding()).setProgress(0);
        ((ThemeContentBinding) this.getBinding()).setProgressText("0%");
    }

    @Override
    public final String getPageName() {
        return "ThemeContentActivity";
    }

    @Override
    public final void setupStatusBar() {
        StatusBarHelper.setup(this);
    }

    @Override
    public void onClick(View view) {
        // Boxed so a null view becomes a null id and the method returns without acting.
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        if (id == null) {
            return;
        }

        if (id == R.id.iv_theme_content_close) {
            // The close icon behaves exactly like the system back action.
            this.onBackPressed();
        } else if (id == R.id.view_ad_unlock) {
            this.trackEvent("theme_detail_unlock");
            this.getViewModel().unlock();
        } else if (id == R.id.tv_theme_download) {
            this.trackEvent("theme_detail_download");
            this.getViewModel().download();
        } else if (id == R.id.tv_theme_apply) {
            this.trackEvent("theme_detail_apply");
            Theme theme = this.getViewModel().theme;
            String packageName = this.getViewModel().packageName;
            // Null package name becomes "" so the tryout extra is never null.
            if (packageName == null) {
                packageName = "";
            }

            Intent intent = new Intent(this, TryoutKeyboardActivity.class);
            // The tryout type is passed as the literal 3, and the source is left empty.
            intent.putExtra("key_tryout_type", 3);
            intent.putExtra("key_package_name", packageName);
            intent.putExtra("key_source", "");
            // Name and key fall back to "" when the theme or its field is null; for example, a
            // null theme logs name "" and key "".
            Event.EventBuilder paramsInfo = ShareTracker.createParams(this);
            String name;
            if (theme != null) {
                name = theme.name;
            } else {
                name = null;
            }

            if (name == null) {
                name = "";
            }

            paramsInfo.put("name", name);
            String key;
            if (theme != null) {
                key = theme.pkg_name;
            } else {
                key = null;
            }

            if (key == null) {
                key = "";
            }

            paramsInfo.put("key", key);
            Analytics.logEvent(App.getContext(), "rs_detail_page", "apply", paramsInfo);
            // Finishing after the start means back from the tryout page does not return here.
            this.startActivity(intent);
            this.finish();
        } else if (id == R.id.iv_theme_share) {
            this.trackEvent("theme_detail_share");
            // Shares a fixed string resource, not anything read from the theme.
            ShareHelper.shareText(this, this.getString(R.string.theme_share_content));
        } else if (id == R.id.iv_author_avatar || id == R.id.tv_author_name) {
            // The avatar and the author name share this branch; it does nothing when the theme or
            // its author is null.
            ThemeViewModel viewModel = this.getViewModel();
            Theme theme = viewModel.theme;
            if (theme == null) {
                return;
            }

            Designer author = theme.author;
            if (author == null) {
                return;
            }

            // The author's page is already below this one: go back to it instead of opening it again.
            Designer designer = viewModel.sourceDesigner;
            String authorKey;
            // For example, a source designer key "a" and author key "a" set backToDesignerEvent,
            // and its observer finishes this page. A null author key always opens the designer
            // page, even when the source designer key is also null.
            if (designer != null && (authorKey = author.key) != null && Objects.equals(designer.key, authorKey)) {
                viewModel.backToDesignerEvent.setValue(Boolean.TRUE);
            } else {
                viewModel.openDesignerEvent.setValue(author);
            }
        } else if (id == R.id.image_preview) {
            // Tapping the preview mirrors the download or unlock button for FREE or REWARD_UNLOCK;
            // any other state logs nothing and does nothing.
            if (this.getViewModel().unlockState.getValue() == UnlockState.FREE) {
                this.trackEvent("theme_detail_download");
            } else if (this.getViewModel().unlockState.getValue() == UnlockState.REWARD_UNLOCK) {
                this.trackEvent("theme_detail_unlock");
            }

            ThemeViewModel viewModel = this.getViewModel();
            // Read again after tracking, so the action follows the state at this point.
            UnlockState state = viewModel.unlockState.getValue();
            if (state == UnlockState.FREE) {
                viewModel.download();
            } else if (state == UnlockState.REWARD_UNLOCK) {
                viewModel.unlock();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Skipped when onCreate never created the receiver, so unregister is only called for a
        // receiver that was registered.
        DownloadPackThemeReceiver receiver = this.downloadReceiver;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    /**
     * Static accessor that casts the base binding to this page's binding type.
     */
    public static final ThemeContentBinding getBinding(ThemeContentActivity activity) {
        return (ThemeContentBinding) activity.getBinding();
    }

    /**
     * Inner class, so each instance holds this activity and reaches its view model directly.
     */
    public final class DownloadPackThemeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ThemeContentActivity activity = ThemeContentActivity.this;
            // Broadcasts that arrive once the activity is marked destroyed are dropped before the
            // view model is touched.
            if (activity.destroyed) {
                return;
            }

            ThemeViewModel viewModel = activity.getViewModel();
            if (intent != null) {
                String action = intent.getAction();
                // Only broadcasts for the theme shown on this page are handled.
                if (TextUtils.equals(intent.getStringExtra("url"), viewModel.downloadUrl)) {
                    if (Objects.equals(action, PackThemeDownloadService.ACTION_PROGRESS)) {
                        // A missing extra gives -1, which is stored into progress unchanged.
                        int progress = intent.getIntExtra("progress", -1);
                        viewModel.progress.setValue(progress);
                    } else if (Objects.equals(action, PackThemeDownloadService.ACTION_STATUS)) {
                        int status = intent.getIntExtra("status", -1);
                        // Defaults to false, so a failure with no show_tip extra sets no tip.
                        boolean showTip = intent.getBooleanExtra("show_tip", false);
                        // Completion records the download in preferences and then posts an event
                        // on the bus.
                        if (status == PackThemeDownloadService.STATUS_DONE) {
                            PrefsHelper.Holder.INSTANCE.onThemeDownloaded();
                            // Posts event type 46 on the default EventBus.
                            EventBus.getDefault().post(new ClipboardEvent(46, null));
                        } else if (status == PackThemeDownloadService.STATUS_FAILED && showTip) {
                            // The failure tip is shown only when the broadcast asks for it.
                            viewModel.showDownloadTip.setValue(Boolean.TRUE);
                        }

                        // Runs for every status broadcast, including statuses that match neither
                        // branch, so the view model refreshes its download state each time.
                        viewModel.updateDownloadState();
                    }
                }
            }
        }
    }
}
