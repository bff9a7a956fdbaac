/*
 * Runs a screen where the user tries out a keyboard theme: it reads the tryout type, package name,
 * source and target from the launching intent, binds the views and decides whether to show the
 * preview overlay with its activate view or open the soft keyboard on the test text field. The
 * tryout type integer picks which Page handles setup at the end of initViews, which page is
 * tracked on resume and which page runs on finish. A lazily resolved TryoutViewModel feeds a
 * vertical list through LiveData observers set up in setUpObservers, and checkPackageInstalled
 * sets its installed flag after searching the saved themes. The nested Companion builds launching
 * intents and picks the tryout type from the kind of theme item. A layout watcher reports keyboard
 * setup completion, which counts towards showing a rating dialog.
 */
package com.bralerix.ui.tryout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.BindingActivity;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.data.model.Multiple;
import com.bralerix.data.model.keyboard.TryoutKeyboardTitle;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.view.KeyboardPreviewView;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;

import hh.KeyboardStatus;

import il.TryoutAdapter;
import il.TryoutLoader;
import il.TryoutViewModel;

import kotlin.Unit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import ph.Page;
import ph.ScreenTracker;

import sh.DefaultPage;
import sh.ExitPage;
import sh.PreviewPage;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Reflection;

import vh.ActivatePage;
import vh.CheckPage;

import wh.SetupPage;
import wh.ThemePage;

import rh.AdRegistry;
import rh.ApplyPage;
import rh.ShowPage;

import qh.InstallPage;
import qh.ResultPage;

import zh.TryoutKeyboardBinding;

import events.ClipboardEvent;

import b2.Analytics;
import prefs.PrefsHelper;
import themes.ThemeItem;
import utils.ViewUtils;
import ch.CustomTheme;
import dh.InstalledTheme;
import builtinthemes.BuiltInTheme;
import rating.RateDialog;
import downloadedthemes.DownloadedTheme;
import ii.EventSender;
import ii.ShareTracker;
import ni.KeyboardLayoutWatcher;
import pl.ForegroundState;
import pl.KeyboardUtils;
import display.ScreenUtils;
import we.EventReporter;
import yj.ThemeCounter;

/**
 * 试用键盘
 */
public final class TryoutKeyboardActivity extends BindingActivity<TryoutKeyboardBinding> {

    /**
     * Intent extra keys shared by initViews and the Companion builders; initViews reads the target
     * extra under its own literal key instead.
     */
    private static final String KEY_TRYOUT_TYPE = "key_tryout_type";
    private static final String KEY_PACKAGE_NAME = "key_package_name";
    private static final String KEY_SOURCE = "key_source";
    /**
     * Preferences key counting keyboard setup completions towards the rating dialog; the stored
     * count stops changing once it reaches 2.
     */
    private static final String TRACKING_KEYBOARD_SETTINGS_COMPLETE =
        "setup_keyboard_complete_count";

    /**
     * Passes an empty source and no theme item, so createIntentForTheme takes its last branch:
     * tryout type 15 with an empty package name.
     */
    public static final Intent createIntent(Context context) {
        return Companion.createIntentForTheme(context, "", null);
    }

    public static final Companion Companion = new Companion();

    /**
     * Assigned in setUpObservers and detached in onDestroy; it stays null until setUpObservers
     * runs, which onDestroy checks for.
     */
    public KeyboardLayoutWatcher globalLayoutListener;
    public final ViewModelLazy viewModel;
    /**
     * Registered in the constructor because an activity must register for results before it
     * reaches the started state; the tvActivate click uses it to open keyboard setup.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;
    public final TryoutAdapter adapter;
    /**
     * Tryout kind from the intent, 1 when the extra is absent. The Companion builders write 1 for
     * built-in, 3 for downloaded, 4 for installed, 5 for custom and 15 for any other item; 9, 11
     * and 13 are handled here too.
     */
    public int tryoutType = 1;
    /**
     * These start empty and initViews turns missing extras into empty strings, so they are not
     * null when the string switches below run; a switch on a null String would throw.
     */
    public String packageName = "";
    public String source = "";
    public String target = "";

    public TryoutKeyboardActivity() {
        adapter = new TryoutAdapter();
        activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Back from the keyboard setup: a ready keyboard takes the preview's place.
                if (KeyboardUtils.isKeyboardEnabled(this, getBinding().etKeyboardTry)) {
                    // If the keyboard is still not enabled nothing changes here, and onPostResume
                    // shows the preview again when the keyboard is also inactive.
                    ViewUtils.hide(getBinding().flPreview);
                    ViewUtils.hide(getBinding().tvActivate);
                    KeyboardUtils.showKeyboard(getBinding().etKeyboardTry);
                }
            });
        // Scoped to this activity's ViewModelStore, so the view model outlives configuration
        // changes and every getViewModel call returns the same instance.
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(
            TryoutViewModel.class), new Function0() {
            @Override
            public final Object invoke() {
                return TryoutKeyboardActivity.this.getViewModelStore();
            }
        }, new Function0() {
            @Override
            public final Object invoke() {
                return TryoutKeyboardActivity.this.getDefaultViewModelProviderFactory();
            }
        }, new Function0() {
            @Override
            public final Object invoke() {
                return TryoutKeyboardActivity.this.getDefaultViewModelCreationExtras();
            }
        });
    }

    /**
     * Only types 1 and 3 load the package into keyboardContainer, and onPause and onResume pause
     * and resume its preview for these types alone.
     */
    public final boolean isKeyboardTryout() {
        return tryoutType == 1 || tryoutType == 3;
    }

    /**
     * Value for the event's key field: the literal source for keyboard and diy, the target extra
     * for more_keyboard, and the package name otherwise; with source "list" and package p it
     * returns p.
     */
    public final String getTryoutSource() {
        switch (source) {
            case "keyboard":
                return "keyboard";
            case "diy":
                return "diy";
            case "more_keyboard":
                return target;
            default:
                return packageName;
        }
    }

    /**
     * Same cases as getTryoutSource, but the fallback reads the theme name from the toolbar view
     * rather than using the package name.
     */
    public final String getTryoutName() {
        switch (source) {
            case "diy":
                return "diy";
            case "more_keyboard":
                return target;
            case "keyboard":
                return "keyboard";
            default:
                return getBinding().toolBar.getThemeName();
        }
    }

    /**
     * Maps the tryout type to the page that runs on finish and is tracked on resume; every type
     * other than 5, 9, 11 and 13, including 1 and 3, gets PreviewPage. initViews maps the same
     * types to different pages.
     */
    public final Page getTryoutPage() {
        switch (tryoutType) {
            case 5:
                return ResultPage.INSTANCE;
            case 9:
                return ShowPage.INSTANCE;
            case 11:
                return ActivatePage.INSTANCE;
            case 13:
                return ThemePage.INSTANCE;
            default:
                return PreviewPage.INSTANCE;
        }
    }

    /**
     * Inflates the layout with no parent and checks each required child in turn; the first missing
     * one leaves the labelled block, and the exception names it by turning the id it still holds
     * into a resource name.
     */
    @Override
    public final ViewBinding inflateBinding() {
        View root = getLayoutInflater().inflate(R.layout.tryout_keyboard_activity, null, false);
        // id of the view being looked up, reported if it is missing
        int id;
        // Breaking out of this block skips the return, so control reaches the throw only when a
        // lookup found nothing.
        findViews:
        {
            id = R.id.KeyboardContainer;
            KeyboardPreviewView keyboardContainer = ViewBindings.findChildViewById(root, id);
            if (keyboardContainer == null) {
                break findViews;
            }
            id = R.id.adContainer;
            FrameLayout adContainer = ViewBindings.findChildViewById(root, id);
            if (adContainer == null) {
                break findViews;
            }
            id = R.id.bgIV;
            AppCompatImageView bgIV = ViewBindings.findChildViewById(root, id);
            if (bgIV == null) {
                break findViews;
            }
            id = R.id.et_keyboard_try;
            AppCompatEditText etKeyboardTry = ViewBindings.findChildViewById(root, id);
            if (etKeyboardTry == null) {
                break findViews;
            }
            id = R.id.flActivate;
            FrameLayout flActivate = ViewBindings.findChildViewById(root, id);
            if (flActivate == null) {
                break findViews;
            }
            id = R.id.flPreview;
            FrameLayout flPreview = ViewBindings.findChildViewById(root, id);
            if (flPreview == null) {
                break findViews;
            }
            id = R.id.inputView;
            View inputView = ViewBindings.findChildViewById(root, id);
            if (inputView == null) {
                break findViews;
            }
            // These views are checked only for presence; the binding does not keep references to
            // them.
            id = R.id.ivEmojiAction;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.keyPopupTV;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.keyboardBackgroundIV;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.keyboardParent;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.keyboardView;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.moreOptionIV;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.recyclerList;
            RecyclerView recyclerList = ViewBindings.findChildViewById(root, id);
            if (recyclerList == null) {
                break findViews;
            }
            // The inflated root is itself the keyboardParent ConstraintLayout, so this cast needs
            // the layout's top element to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            ConstraintLayout keyboardParent = (ConstraintLayout) root;
            id = R.id.stickerIV;
            if (ViewBindings.findChildViewById(root, id) == null) {
                break findViews;
            }
            id = R.id.stripeView;
            FrameLayout stripeView = ViewBindings.findChildViewById(root, id);
            if (stripeView == null) {
                break findViews;
            }
            id = R.id.toolBar;
            TryToolBarLayout toolBar = ViewBindings.findChildViewById(root, id);
            if (toolBar == null) {
                break findViews;
            }
            id = R.id.tvActivate;
            AppCompatTextView tvActivate = ViewBindings.findChildViewById(root, id);
            if (tvActivate == null) {
                break findViews;
            }
            // The root is passed twice, once as the binding root and once as keyboardParent.
            return new TryoutKeyboardBinding(keyboardParent, keyboardContainer, adContainer, bgIV,
                etKeyboardTry, flActivate, flPreview, inputView, recyclerList,
                keyboardParent, stripeView, toolBar, tvActivate);
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initViews() {
        Intent intent = getIntent();
        // With no intent the defaults stay in place: tryout type 1 and empty strings.
        if (intent != null) {
            tryoutType = intent.getIntExtra(KEY_TRYOUT_TYPE, 1);
            // getStringExtra returns null for a missing extra; each one becomes an empty string,
            // which the isEmpty check and the string switches need.
            packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
            if (packageName == null) {
                packageName = "";
            }
            source = intent.getStringExtra(KEY_SOURCE);
            if (source == null) {
                source = "";
            }
            target = intent.getStringExtra("key_target");
            if (target == null) {
                target = "";
            }
        }

        if (isKeyboardTryout()) {
            getBinding().keyboardContainer.set(packageName);
        }

        RecyclerView recyclerList = getBinding().recyclerList;
        recyclerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerList.setAdapter(adapter);

        // The loader runs in the lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT, new TryoutLoader(this, null)
        );

        getBinding().toolBar.loadTheme(packageName);

        // With a package and an active keyboard, nothing is shown here. With an inactive keyboard,
        // a downloaded theme goes straight to the preview check, while a theme not yet downloaded
        // is first looked up by checkPackageInstalled, which only updates the installed flag. With
        // no package the preview check runs at once.
        if (!packageName.isEmpty()) {
            boolean keyboardActive = KeyboardStatus.isKeyboardActive(this);
            boolean themeDownloaded = PrefsHelper.Companion.instance.isThemeDownloaded(packageName);
            if (!keyboardActive) {
                if (!themeDownloaded) {
                    checkPackageInstalled();
                } else {
                    showPreviewIfInstalled();
                }
            }
        } else {
            showPreviewIfInstalled();
        }

        // Resets the keyboard before finishing, so the page action in finish runs after the reset.
        getBinding().toolBar.setNavigationListener(new Function0() {
            @Override
            public Object invoke() {
                KeyboardUtils.resetKeyboard(TryoutKeyboardActivity.this);
                finish();
                return Unit.INSTANCE;
            }
        });
        // Opening setup through the launcher means the result callback from the constructor runs
        // when the user comes back.
        getBinding().tvActivate.setOnClickListener(view -> ViewUtils.launchActivity(activityLauncher,
            SetupKeyboardActivity.Companion.createIntent(this, null)));

        // True for every type except 1, 3 and 9; those three are tracked by the view model, and
        // the rest send an event directly.
        boolean launchedByKeyboard = tryoutType != 1 &&
            tryoutType != 3 &&
            tryoutType != 9;
        if (!launchedByKeyboard) {
            getViewModel().trackTryoutOpen(getIntent(), "show");
        } else {
            EventReporter.EventBuilder eventBuilder;
            String pageName;
            String eventCode;
            // Type 15 sends a fixed layout event. Other types send a theme apply page event with
            // name, key, theme count and raw source; for example, type 4 with source "list" and
            // package p sends key p and source "list".
            if (tryoutType == 15) {
                eventBuilder = ShareTracker.create(App.getContext());
                pageName = "check_out_activity_layout";
                eventCode = "check_out_activity_layout_kb_open";
            } else {
                eventBuilder = ShareTracker.create(App.getContext());
                eventBuilder.put("name", getTryoutName());
                eventBuilder.put("key", getTryoutSource());
                eventBuilder.put("n", String.valueOf(ThemeCounter.countThemes(this)));
                eventBuilder.put("source", source);
                pageName = "theme_apply_page";
                eventCode = "show";
            }
            EventSender.send(pageName, eventCode, eventBuilder);
        }

        // A second mapping from tryout type to a page, run once at the end of setup; types not
        // listed here, such as 1, 3, 4 and 15, fall to DefaultPage.
        Page page;
        switch (tryoutType) {
            case 13:
                page = SetupPage.INSTANCE;
                break;
            case 5:
                page = InstallPage.INSTANCE;
                break;
            case 9:
                page = ApplyPage.INSTANCE;
                break;
            case 11:
                page = CheckPage.INSTANCE;
                break;
            default:
                page = DefaultPage.INSTANCE;
                break;
        }
        page.handle(this);
    }

    /**
     * Searches in order: theme by package, downloaded theme, the installed list, then built-in
     * themes, and a later source is tried only if earlier ones found nothing. The first hit is
     * saved through PrefsHelper and installed becomes true; with no hit it becomes false. setValue
     * must be called on the main thread.
     */
    public final void checkPackageInstalled() {
        TryoutViewModel viewModel = getViewModel();
        String packageName = this.packageName;
        PrefsHelper prefs = PrefsHelper.Companion.instance;
        ThemeItem theme = prefs.findThemeByPackage(packageName);
        if (theme == null) {
            theme = prefs.findDownloadedTheme(packageName);
        }
        if (theme == null) {
            Iterator iterator = prefs.getInstalledThemes().iterator();
            while (iterator.hasNext()) {
                // Each element is cast to InstalledTheme, so the list must hold only that type;
                // Objects.equals compares the names even when one is null, and the first match
                // wins.
                InstalledTheme installedTheme = (InstalledTheme) iterator.next();
                if (Objects.equals(installedTheme.packageName, packageName)) {
                    theme = installedTheme;
                    break;
                }
            }
        }
        if (theme == null) {
            theme = PrefsHelper.Companion.instance.findBuiltInTheme(packageName);
        }
        MutableLiveData<Boolean> installedData;
        Boolean installed;
        if (theme == null) {
            installedData = viewModel.installed;
            installed = Boolean.FALSE;
        } else {
            PrefsHelper.Companion.instance.saveTheme(theme);
            installedData = viewModel.installed;
            installed = Boolean.TRUE;
        }
        installedData.setValue(installed);
    }

    @Override
    public final void onDestroy() {
        // Detaching the watcher stops the view tree observer from calling it after destroy; it is
        // null if setUpObservers never ran.
        KeyboardLayoutWatcher watcher = globalLayoutListener;
        if (watcher != null) {
            watcher.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
        // Posts a ClipboardEvent on the default EventBus before the superclass teardown.
        EventBus.getDefault().post(new ClipboardEvent(23, null));
        super.onDestroy();
    }

    /**
     * Runs after every resume, including the return from keyboard setup; it shows the preview only
     * when the keyboard is neither active nor enabled for the test field.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (!KeyboardStatus.isKeyboardActive(this) &&
            !KeyboardUtils.isKeyboardEnabled(this, getBinding().etKeyboardTry)) {
            showPreview();
        }
    }

    /**
     * Added to the layout watcher in setUpObservers; each reported setup completion may move the
     * rating dialog counter on, and a hidden keyboard is ignored.
     */
    public final KeyboardLayoutWatcher.Listener keyboardSetupListener = new KeyboardLayoutWatcher.Listener() {
        @Override
        public void onSetupComplete() {
            TryoutKeyboardActivity activity = TryoutKeyboardActivity.this;
            RateDialog dialog = new RateDialog(activity);
            boolean shouldShow = dialog.shouldShow();
            // Reads 0 when nothing has been stored yet.
            int settingComplete = dialog.preferences.getInt(TRACKING_KEYBOARD_SETTINGS_COMPLETE, 0);
            // Counts only while the count is below 2 and the dialog allows showing. Example: a
            // stored 1 becomes 2, so the dialog appears, the rate flag is set, an event is logged
            // and 2 is saved; later completions leave everything alone.
            if (settingComplete < 2 && shouldShow) {
                settingComplete++;
                if (settingComplete == 2) {
                    dialog.showDialog(activity, null);
                    dialog.preferences.edit().putBoolean("com.kikatech.theme.shared.preference.key.RATE", true).apply();
                    Analytics.logEvent(activity, "theme_rate_dialog", "rate_dialog_show");
                }
                dialog.preferences.edit().putInt(TRACKING_KEYBOARD_SETTINGS_COMPLETE, settingComplete).apply();
            }
        }

        @Override
        public void onKeyboardHidden() {
        }
    };

    @Override
    public final void setUpObservers() {
        TryoutViewModel viewModel = getViewModel();
        ArrayList<Multiple> list = new ArrayList<>(2);
        // Uses the default locale and time zone with a 24-hour pattern, so 2:05 pm gives "14:05"
        // as the title's text.
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        list.add(new TryoutKeyboardTitle(0, currentTime));
        viewModel.titles.setValue(list);

        ConstraintLayout keyboardParent = getBinding().keyboardParent;
        int keyboardWidth = ScreenUtils.getKeyboardWidth(this);
        // Built on the keyboardParent layout and the keyboard width; adding keyboardSetupListener
        // lets setup completion drive the rating count.
        KeyboardLayoutWatcher watcher = new KeyboardLayoutWatcher(keyboardParent, keyboardWidth);
        globalLayoutListener = watcher;
        watcher.listeners.add(keyboardSetupListener);

        // Each emission replaces all adapter items and refreshes the whole list.
        getViewModel().items.observe(this, new ObserverAdapter(
            new Function1() {
                @Override
                public Object invoke(Object o) {
                    List list = (List) o;
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
            }
        ));
        // Only true acts; false leaves the views as they are. The value is unboxed, so it must be
        // non-null.
        getViewModel().showPreview.observe(this, new ObserverAdapter(
            new Function1() {
                @Override
                public Object invoke(Object o) {
                    Boolean visible = (Boolean) o;
                    if (visible) {
                        showPreviewIfInstalled();
                    }
                    return Unit.INSTANCE;
                }
            }
        ));
        getViewModel().loading.observe(
            this, new ObserverAdapter(LoadingLogger.INSTANCE));
        // Loads an ad into adContainer with this activity as the host.
        AdRegistry.INSTANCE.loadAd(getBinding().adContainer, this);
    }

    /**
     * Shows the overlay and the activate view, then opens the keyboard on the test field 200 ms
     * later; each call posts the same runnable again.
     */
    public final void showPreview() {
        ViewUtils.show(getBinding().flPreview);
        ViewUtils.show(getBinding().tvActivate);
        getBinding().etKeyboardTry.postDelayed(showPreviewRunnable, 200L);
    }

    public final Runnable showPreviewRunnable = () -> KeyboardUtils.showKeyboard(getBinding().etKeyboardTry);

    /**
     * Runs the page action for the current tryout type before finishing, so every finish call,
     * including the toolbar navigation, passes through it.
     */
    @Override
    public final void finish() {
        getTryoutPage().handle(this);
        super.finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Types other than 1 and 3 never loaded a package into keyboardContainer, so only those
        // pause it.
        if (isKeyboardTryout()) {
            getBinding().keyboardContainer.pausePreview();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tracks the tryout page first and then ExitPage, with the preview resumed between the two
        // calls for types 1 and 3.
        ScreenTracker.trackScreen(getTryoutPage(), this, null, 2, null);
        if (isKeyboardTryout()) {
            getBinding().keyboardContainer.resumePreview();
        }
        ScreenTracker.trackScreen(ExitPage.INSTANCE, this, null, 2, null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sets the shared foreground flag while the activity is visible; onStop clears it.
        ForegroundState.setForeground(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ForegroundState.setForeground(false);
    }

    @Override
    public final void onCreateDone() {
        super.onCreateDone();
        StatusBarHelper.setup(this);
    }

    @Override
    public final String getScreenName() {
        return "TryoutKeyboardActivity";
    }

    public final TryoutViewModel getViewModel() {
        // The first call creates or fetches the view model from this activity's store; later calls
        // return the same instance.
        return (TryoutViewModel) viewModel.getValue();
    }

    public final void showPreviewIfInstalled() {
        // Checks only whether the keyboard is enabled for the test field, and shows the preview
        // when it is not.
        if (!KeyboardUtils.isKeyboardEnabled(this, getBinding().etKeyboardTry)) {
            showPreview();
        }
    }

    /**
     * Intent builders; each sets the tryout type and source for this activity, and the type then
     * drives the page choices and the tracking in initViews.
     */
    public static final class Companion {

        /**
         * Type 3, used for downloaded themes; it counts as a keyboard tryout, so the package is
         * loaded into the preview.
         */
        public final Intent createPackageTryoutIntent(Context context, String packageName, String source) {
            Intent intent = new Intent(context, TryoutKeyboardActivity.class);
            intent.putExtra(KEY_TRYOUT_TYPE, 3);
            intent.putExtra(KEY_PACKAGE_NAME, packageName);
            intent.putExtra(KEY_SOURCE, source);
            return intent;
        }

        /**
         * Picks the type from the item's class: installed gives 4, built-in 1, downloaded 3,
         * custom 5, and anything else, including null, gives 15 with an empty package. The
         * installed and custom branches add the item's package afterwards; for example, a
         * DownloadedTheme with package p yields type 3 and package p.
         */
        public final Intent createIntentForTheme(Context context, String source, ThemeItem themeItem) {
            Intent intentForType;
            if (themeItem instanceof InstalledTheme) {
                intentForType = createIntentForType(context, 4, source);
            } else if (themeItem instanceof BuiltInTheme) {
                String pluginApkPackage = ((BuiltInTheme) themeItem).packageName;
                return createPackageIntent(context, pluginApkPackage, source);
            } else if (themeItem instanceof DownloadedTheme) {
                String pluginApkPackage2 = ((DownloadedTheme) themeItem).packageName;
                return createPackageTryoutIntent(context, pluginApkPackage2, source);
            } else if (themeItem instanceof CustomTheme) {
                intentForType = createIntentForType(context, 5, source);
            } else {
                Intent intent = new Intent(context, TryoutKeyboardActivity.class);
                intent.putExtra(TryoutKeyboardActivity.KEY_TRYOUT_TYPE, 15);
                intent.putExtra(TryoutKeyboardActivity.KEY_PACKAGE_NAME, "");
                intent.putExtra(TryoutKeyboardActivity.KEY_SOURCE, source);
                return intent;
            }
            intentForType.putExtra(TryoutKeyboardActivity.KEY_PACKAGE_NAME, themeItem.packageName);
            return intentForType;
        }

        /**
         * Leaves the package extra unset, so initViews reads an empty string unless the caller
         * adds one.
         */
        public final Intent createIntentForType(Context context, int tryoutType, String source) {
            Intent intent = new Intent(context, TryoutKeyboardActivity.class);
            intent.putExtra(TryoutKeyboardActivity.KEY_TRYOUT_TYPE, tryoutType);
            intent.putExtra(TryoutKeyboardActivity.KEY_SOURCE, source);
            return intent;
        }

        /**
         * Type 1, the same default initViews uses when the type extra is missing.
         */
        public final Intent createPackageIntent(Context context, String packageName, String source) {
            Intent intent = createIntentForType(context, 1, source);
            intent.putExtra(TryoutKeyboardActivity.KEY_PACKAGE_NAME, packageName);
            return intent;
        }
    }
}
