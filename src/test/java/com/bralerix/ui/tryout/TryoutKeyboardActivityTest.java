/*
 * Exercises the keyboard try-out screen and the rating prompt it can show, under Robolectric.
 * Screens open through the Companion's intent factories. Each launch is recorded in started so the
 * After hook destroys whatever is still alive, and it idles the main looper for half a second so
 * that delayed posts run. Keyboard state is faked through the shadow InputMethodManager and the
 * secure default-input-method setting, installed apps through the shadow package manager, and
 * soft-keyboard visibility by laying out the binding root again and firing a global layout.
 * Analytics are checked by scanning the logs tagged "Analytics", and the prefs and theme
 * singletons are shared with the code under test.
 */
package com.bralerix.ui.tryout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ch.CustomTheme;
import pl.KeyboardUtils;
import prefs.PrefsHelper;
import rating.RateDialog;
import sh.PreviewPage;
import theme.LocalThemeManager;

@RunWith(RobolectricTestRunner.class)
public class TryoutKeyboardActivityTest {
    private static final String LATIN_IME = "com.android.inputmethod.latin.LatinIME";
    /**
     * Short handle for the Kotlin companion, whose intent factories the tests call.
     */
    private static final TryoutKeyboardActivity.Companion TRYOUT = TryoutKeyboardActivity.Companion;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper store = PrefsHelper.Holder.INSTANCE;
    /**
     * Every controller a test builds, the setup screen included, so closeScreens can destroy them
     * all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Collects the boolean each rating prompt passes to its listener as it closes, one entry per
     * close.
     */
    private final List<Boolean> rateResults = new ArrayList<>();

    /** The ad slots outlive a test: close what it opened. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Skips screens that are already destroyed, so destroy is never driven twice on the
            // same controller.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private TryoutKeyboardActivity launch(Intent intent) {
        ActivityController<TryoutKeyboardActivity> controller =
            Robolectric.buildActivity(TryoutKeyboardActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private TryoutKeyboardActivity launchOwnTheme() {
        // Tries out this app's own package with the source "keyboard".
        return launch(TRYOUT.createPackageIntent(app, app.getPackageName(), "keyboard"));
    }

    private static void idle() {
        // idleFor moves the looper clock forward 500 ms, so posts delayed up to that long run too;
        // a plain idle would run only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private InputMethodManager inputMethods() {
        return (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void enableKeyboard() {
        // Enables this app's LatinIME as the only input method; it is enabled but not yet the
        // chosen one until selectKeyboard.
        shadowOf(inputMethods()).setEnabledInputMethodInfoList(
            List.of(new InputMethodInfo(app.getPackageName(), LATIN_IME, "Keyboard", null)));
    }

    private void selectKeyboard() {
        // The secure setting takes the "package/class" id, so after this call the app's keyboard
        // is the default.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
            app.getPackageName() + "/" + LATIN_IME);
    }

    private void install(String packageName) {
        // Gives the package an ApplicationInfo with the same name, so lookups by package name find
        // an installed app.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The soft keyboard resizes the screen's root: it shows over half of it, or hides. */
    private static void keyboardShows(TryoutKeyboardActivity tryout, boolean shows) {
        // For example, if the parent is 1920 high, a shown keyboard lays the root out 960 high and
        // a hidden one 1920 high. The dispatch makes the screen's global layout listeners compare
        // the heights at once.
        View root = tryout.getBinding().getRoot();
        int height = ((View) root.getParent()).getHeight();
        root.layout(0, 0, root.getWidth(), shows ? height / 2 : height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static boolean logged(String event) {
        // Matches on the start of the message, so parameters logged after an event's name do not
        // affect the check.
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.startsWith(event));
    }

    @Test
    public void tryingOutThisAppsThemeWithTheKeyboardInactiveShowsThePreview() {
        TryoutKeyboardActivity tryout = launchOwnTheme();
        assertEquals(app.getString(R.string.app_name), tryout.getBinding().toolBar.getThemeName());
        assertEquals(View.VISIBLE, tryout.getBinding().toolBar.themeLogo.getVisibility());
        // The first row of the list is a clock text, checked only for its two-digit, colon,
        // two-digit form.
        TextView title = (TextView) tryout.getBinding().recyclerList.getChildAt(0);
        assertTrue(title.getText().toString().matches("\\d\\d:\\d\\d"));
        // The keyboard is neither enabled nor selected here, so the preview and the activate
        // button are shown.
        assertEquals(View.VISIBLE, tryout.getBinding().flPreview.getVisibility());
        assertEquals(View.VISIBLE, tryout.getBinding().tvActivate.getVisibility());
        assertTrue(logged("tryout_page/show"));
    }

    @Test
    public void theToolbarNamesADownloadedThemeBeforeAnOnlineOne() throws Exception {
        String night = "com.ikeyboard.theme.blue.night.butterfly";
        String heart = "com.ikeyboard.theme.pink.glitter.heart";
        File pack = LocalThemeManager.Holder.INSTANCE.getFolder(night);
        // Writes a theme.json into night's local folder and refreshes, then also registers night
        // online under another name; the toolbar showing "Blue Night" proves the downloaded name
        // wins.
        pack.mkdirs();
        Files.writeString(new File(pack, "theme.json").toPath(),
            "{\"name\":\"Blue Night\",\"textColor\":\"#FFFFFF\",\"colorSuggested\":\"#FFFFFF\"}");
        LocalThemeManager.Holder.INSTANCE.refresh();
        store.addOnlineTheme("Night (online)", night);
        store.addOnlineTheme("Pink Glitter Heart", heart);

        assertEquals("Blue Night", launch(TRYOUT.createPackageTryoutIntent(app, night, "detail"))
            .getBinding().toolBar.getThemeName());
        // heart exists only as an online theme, so its name comes from the online entry.
        TryToolBarLayout toolBar = launch(TRYOUT.createPackageTryoutIntent(app, heart, "detail")).getBinding().toolBar;
        assertEquals("Pink Glitter Heart", toolBar.getThemeName());
        // An online theme has no pictures yet.
        assertEquals(View.GONE, toolBar.themeLogo.getVisibility());
    }

    @Test
    public void activatingRunsTheSetupThenTheFieldGetsTheKeyboard() {
        TryoutKeyboardActivity tryout = launchOwnTheme();
        // Activating starts setup for a result; the test then runs SetupKeyboardActivity by hand
        // with that same intent.
        tryout.getBinding().tvActivate.performClick();
        Intent setupIntent = shadowOf(tryout).getNextStartedActivityForResult().intent;
        ActivityController<SetupKeyboardActivity> controller =
            Robolectric.buildActivity(SetupKeyboardActivity.class, setupIntent).setup();
        started.add(controller);
        SetupKeyboardActivity setup = controller.get();
        // The enable step opens the system input method settings; the test enables the keyboard
        // itself, then pauses and resumes setup so it checks again.
        setup.findViewById(R.id.stepEnable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        enableKeyboard();
        controller.pause().resume();
        setup.findViewById(R.id.stepSelect).performClick();
        selectKeyboard();
        // Gaining window focus after the keyboard is selected is the point at which setup finishes
        // with RESULT_OK.
        controller.windowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        // Hides the soft input first, so the visibility asserted below comes from handling the
        // result.
        KeyboardUtils.resetKeyboard(tryout);
        // Delivers setup's OK result to the try-out, which hides the preview and focuses the text
        // field with the soft input shown.
        shadowOf(tryout).receiveResult(setupIntent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, tryout.getBinding().flPreview.getVisibility());
        assertTrue(tryout.getBinding().etKeyboardTry.hasFocus());
        assertTrue(shadowOf(inputMethods()).isSoftInputVisible());
    }

    @Test
    public void theSecondCompletedSetupAsksForARatingOnce() {
        // Installs the package that the five-star store page intent is aimed at.
        install("com.android.vending");
        enableKeyboard();
        selectKeyboard();
        TryoutKeyboardActivity tryout = launchOwnTheme();
        assertEquals(View.GONE, tryout.getBinding().flPreview.getVisibility());
        // On the first launch the keyboard shows and hides without any prompt appearing.
        keyboardShows(tryout, true);
        keyboardShows(tryout, false);
        assertNull(ShadowDialog.getLatestDialog());

        tryout = launchOwnTheme();
        keyboardShows(tryout, true);
        // On the second launch the prompt opens as soon as the keyboard shows.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(logged("theme_rate_dialog/rate_dialog_show"));
        prompt.dismiss();
        keyboardShows(tryout, false);
        keyboardShows(tryout, true);
        // After the prompt is dismissed, hiding and showing the keyboard again does not reopen it,
        // so exactly one dialog was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The rating prompt on a try-out, as the try-out shows it, with a listener. */
    private RateDialog ratingPrompt() {
        // Launches a plain try-out and shows a separate RateDialog on it, whose listener feeds
        // rateResults.
        TryoutKeyboardActivity tryout = launch(TryoutKeyboardActivity.createIntent(app));
        RateDialog rate = new RateDialog(tryout);
        rate.showDialog(tryout, rateResults::add);
        return rate;
    }

    private static void click(RateDialog rate, int id) {
        rate.dialog.findViewById(id).performClick();
        // Idles after the click so that any posted dismissal or activity start has run before the
        // checks.
        idle();
    }

    @Test
    public void ratingStarsSelectUpToTheTappedOneAndClampToTheirCount() {
        RateDialog rate = ratingPrompt();
        // OK stays disabled until a star is chosen.
        assertFalse(rate.okButton.isEnabled());
        click(rate, R.id.rating_star3);
        // Tapping the third star selects stars 0 to 2 of the zero-based array but not index 3, and
        // enables OK.
        assertTrue(rate.ratingStars[2].isSelected() && !rate.ratingStars[3].isSelected() && rate.okButton.isEnabled());
        // setRating clamps to the star count: 7 becomes 5 and -1 becomes 0.
        rate.setRating(7);
        assertEquals(5, rate.rating);
        rate.setRating(-1);
        assertEquals(0, rate.rating);
    }

    @Test
    public void fiveStarsOpenTheStorePageWithACampaignId() {
        RateDialog rate = ratingPrompt();
        click(rate, R.id.rating_star5);
        click(rate, R.id.btn_ok);
        assertFalse(rate.dialog.isShowing());
        // Five stars then OK closes the dialog, reports true and opens the store app's details
        // page.
        assertEquals(List.of(true), rateResults);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", page.getComponent().getPackageName());
        // Dots are escaped so the package matches literally. The referrer carries URL-encoded utm
        // fields ending with the package, and the campaign id ends in 22 letters or digits, which
        // is why a pattern is used.
        String pkg = app.getPackageName().replace(".", "\\.");
        assertTrue(page.getDataString(), page.getDataString().matches("https://play\\.google\\.com/store/apps/details\\?id="
            + pkg + "&referrer=utm_source%3Dtheme_theme_rate.*%26utm_content%3D" + pkg + "&pcampaignid=APPU_1_[0-9A-Za-z]{22}"));
    }

    @Test
    public void fewerStarsTurnTheRatingIntoFeedbackWhoseOkWritesAnEmail() {
        RateDialog rate = ratingPrompt();
        // Two stars then OK does not close the dialog: the stars hide and the title and button
        // switch to feedback.
        click(rate, R.id.rating_star2);
        click(rate, R.id.btn_ok);
        assertEquals(View.GONE, rate.ratingStarLayout.getVisibility());
        assertEquals(app.getString(R.string.rate_feedback_title), rate.rateTitle.getText().toString());
        assertEquals(app.getString(R.string.rate_feedback_btn), rate.okButton.getText().toString());
        assertTrue(rate.dialog.isShowing());

        // The second OK closes it, reports false and opens a mailto for the address in
        // R.string.email.
        click(rate, R.id.btn_ok);
        assertFalse(rate.dialog.isShowing());
        assertEquals(List.of(false), rateResults);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.email), mail.getDataString());
    }

    @Test
    public void theRatingsCloseIconDismissesItAndLogsTheDismissal() {
        RateDialog rate = ratingPrompt();
        // The close icon reports false and logs the dismissal with back_dialog=rate.
        click(rate, R.id.ic_delete);
        assertFalse(rate.dialog.isShowing());
        assertEquals(List.of(false), rateResults);
        assertTrue(logged("theme_rate_dialog/close_back_click Bundle[{back_dialog=rate}]"));
    }

    @Test
    public void theBackArrowResetsTheKeyboardAndLeavesThroughThePagesAd() {
        TryoutKeyboardActivity tryout = launchOwnTheme();
        assertTrue(shadowOf(inputMethods()).isSoftInputVisible());
        // The preview page's ad is a shared singleton that is loaded by the time the screen opens.
        assertTrue(PreviewPage.INSTANCE.isLoaded());
        // The back arrow hides the soft input, finishes the screen and shows that ad.
        tryout.getBinding().toolBar.backButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(shadowOf(inputMethods()).isSoftInputVisible());
        assertTrue(tryout.isFinishing());
        // Shown, so used up.
        assertFalse(PreviewPage.INSTANCE.isLoaded());
    }

    @Test
    public void installedDiyAndNoThemeOpenThroughTheirTypes() {
        String leaf = "com.ikeyboard.theme.green.leaf";
        // Installing the package lets findThemeByPackage resolve it; opening it gives try-out type
        // 4 and makes it the current theme.
        install(leaf);
        TryoutKeyboardActivity tryout = launch(TRYOUT.createIntentForTheme(app, "store", store.findThemeByPackage(leaf)));
        assertEquals(4, tryout.tryoutType);
        assertEquals(leaf, store.getCurrentTheme(app).packageName);
        assertTrue(logged("theme_apply_page/show"));

        // A saved and applied DIY theme opens as type 5, with its own name in the toolbar.
        CustomTheme diy = store.saveCustomTheme(new CustomTheme());
        store.applyTheme(diy);
        tryout = launch(TRYOUT.createIntentForTheme(app, "diy", diy));
        assertEquals(5, tryout.tryoutType);
        assertEquals(diy.name, tryout.getBinding().toolBar.getThemeName());

        // The plain intent gives type 15, and the toolbar names the current theme, which is the
        // DIY one just applied.
        tryout = launch(TryoutKeyboardActivity.createIntent(app));
        assertEquals(15, tryout.tryoutType);
        assertEquals(diy.name, tryout.getBinding().toolBar.getThemeName());
        assertTrue(logged("check_out_activity_layout/check_out_activity_layout_kb_open"));
    }
}
