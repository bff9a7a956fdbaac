/*
 * Simulates a push notification that opens the app through its launch intent with a theme key, or
 * this app's own package, in "data". The splash runs until it starts ThemeDetailActivity, and the
 * detail is then built from that intent. The tests cover the setup-then-tryout path for the app's
 * own theme, a free download with progress, a locked theme gated by the reward, and the error view
 * with retry. Frames are paused, so settle and tap advance the looper clock by hand. Teardown
 * resets the reward flag and the store URL, because both are static.
 */
package com.bralerix.ui.themes.detail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import adbase.BaseAdManager;
import hh.KeyboardStatus;
import repository.StoreClient;
import splash.SplashActivity;

/** A push opens the app with the theme's key or package in "data": the splash, then its detail. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> splash;
    private ActivityController<ThemeDetailActivity> detail;

    @Before
    public void holdAnimationFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void close() {
        // Either controller can be null when open failed before building it.
        for (ActivityController<?> controller : new ActivityController<?>[] {splash, detail}) {
            if (controller != null && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        BaseAdManager.setRewardForTest(false);
        // Passing null returns StoreClient to the normal store, as the retry test relies on.
        StoreClient.setBaseUrl(null);
    }

    private Activity open(String data) {
        Intent push = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("data", data);
        splash = Robolectric.buildActivity(SplashActivity.class, push).setup();
        Intent next = null;
        // Polls up to 1000 rounds of 10 ms for the activity the splash starts. If none starts,
        // next stays null and the next line throws.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        assertEquals(ThemeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is built from the exact intent the splash sent, so its extras match a real
        // push.
        detail = Robolectric.buildActivity(ThemeDetailActivity.class, next).setup();
        return detail.get();
    }

    /** With the frames held, a pending layout pass holds back later messages until time passes. */
    private static void settle() {
        // Twenty milliseconds of looper time, enough to release the held layout pass and what
        // queued behind it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms of looper time plus 20 ms of sleep. Unlike the other waits,
        // this one fails the test if the condition never holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view once the click wrapper takes taps again. */
    private static void tap(Activity activity, int id) {
        // Six hundred milliseconds of looper time passes first, so a tap right after an earlier
        // one is not swallowed by the click wrapper.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void thisAppsOwnThemeAsksForTheKeyboardSetupThenOpensTheTryout() {
        // With the app's own package as data, the page shows the app name and asks the user to
        // enable the keyboard.
        Activity activity = open(app.getPackageName());
        assertEquals(app.getString(R.string.app_name), text(activity, R.id.nameTV));
        assertEquals("Enable " + app.getString(R.string.ime_name) + " to use this theme", text(activity, R.id.descTV));
        tap(activity, R.id.tvDownload);
        assertEquals(SetupKeyboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        InputMethodManager methods = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(methods).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Keyboard", null)));
        // Now enabled and set as default, so the same button opens the tryout instead of the
        // setup.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, KeyboardStatus.keyboardId(app));
        tap(activity, R.id.tvDownload);
        Intent tryout = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        assertEquals(app.getPackageName(), tryout.getStringExtra("key_package_name"));
    }

    @Test
    public void aFreeThemeDownloadsWithProgressThenAppliesInTheTryout() throws Exception {
        Activity activity = open("blue_night_butterfly");
        // For a store theme, nameTV holds the author, "Crystal Studio", once the theme has loaded.
        waitFor(() -> text(activity, R.id.nameTV).equals("Crystal Studio"));
        assertEquals(app.getString(R.string.download), text(activity, R.id.tvAction));
        tap(activity, R.id.tvAction);
        assertEquals(View.GONE, activity.findViewById(R.id.tvAction).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbDownloadPercent).getVisibility());

        Intent download = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PackThemeDownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> text(activity, R.id.tvAction).equals(app.getString(R.string.apply)));
        tap(activity, R.id.tvAction);
        Intent tryout = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, tryout.getIntExtra("key_tryout_type", 0));
        assertEquals("com.ikeyboard.theme.blue.night.butterfly", tryout.getStringExtra("key_package_name"));
    }

    @Test
    public void aLockedThemeDownloadsOnlyAfterTheRewardAndMayFail() throws Exception {
        Activity activity = open("pink_glitter_heart");
        waitFor(() -> text(activity, R.id.tvAction).equals(app.getString(R.string.unlock)));
        // With no reward, the button still reads unlock and no download service is started.
        tap(activity, R.id.tvAction);
        assertEquals(app.getString(R.string.unlock), text(activity, R.id.tvAction));
        assertNull(shadowOf(app).getNextStartedService());

        BaseAdManager.setRewardForTest(true);
        tap(activity, R.id.tvAction);
        Intent download = shadowOf(app).getNextStartedService();
        // The url extra from the service intent the tap started ties the failure broadcast to this
        // theme.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbDownloadPercent).getVisibility());
        // The service's answer when the pack can't be had.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PackThemeDownloadService.ACTION_STATUS)
                .putExtra("url", download.getStringExtra("url")).putExtra("status", 3).putExtra("show_tip", true));
        settle();
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.download), text(activity, R.id.tvAction));
    }

    @Test
    public void withoutTheServerTheErrorShowsAndRetryLoadsAgain() throws Exception {
        // A loopback address where nothing is expected to answer, so loading fails and the error
        // view appears.
        StoreClient.setBaseUrl("http://127.0.0.1:9/");
        Activity activity = open("blue_night_butterfly");
        View error = activity.findViewById(R.id.statusError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The store is restored before retry, so the second load succeeds and hides the error.
        StoreClient.setBaseUrl(null);
        activity.findViewById(R.id.statusRetry).performClick();
        waitFor(() -> text(activity, R.id.nameTV).equals("Crystal Studio"));
        assertEquals(View.GONE, error.getVisibility());
    }
}
