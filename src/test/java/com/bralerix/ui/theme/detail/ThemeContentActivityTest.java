/*
 * Opens the theme content page with the intent the store sends and waits until the view model
 * stops loading. The tests check what the page shows, download progress and apply, a failed
 * download, reward unlocking, sharing, the author and designer links, and that broadcasts meant
 * for other themes are ignored. Choreographer frames are paused, so bindings move only when the
 * idle helpers advance the main looper. Download progress is fed by hand through
 * LocalBroadcastManager, or by running the started PackThemeDownloadService directly. open may be
 * called twice in one test, because it first closes any page already open.
 */
package com.bralerix.ui.theme.detail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Designer;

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
import java.util.function.BooleanSupplier;

import adbase.BaseAdManager;
import bindings.ThemeContentBinding;
import themedetail.ThemeArgs;

@RunWith(RobolectricTestRunner.class)
public class ThemeContentActivityTest {
    /**
     * Store keys: FREE downloads directly, while LOCKED needs a paying rewarded ad first.
     */
    private static final String FREE = "blue_night_butterfly";
    private static final String LOCKED = "pink_glitter_heart";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ThemeContentActivity> controller;
    private ThemeContentActivity page;
    private ThemeContentBinding views;

    @Before
    public void holdAnimationFrames() {
        // With frames paused, animations and bindings advance only when the looper time moves
        // forward.
        ShadowChoreographer.setPaused(true);
    }

    /** The reward slot and the download broadcasts outlive a test. */
    @After
    public void closeThePage() {
        BaseAdManager.setRewardForTest(false);
        // open also calls this method, so a missing or already destroyed page is skipped.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the page with the intent the store sends, and waits for the theme. */
    private void open(String key, Designer designer) throws InterruptedException {
        closeThePage();
        Intent intent = new Intent(app, ThemeContentActivity.class).putExtra(ThemeArgs.KEY, key)
                .putExtra(ThemeArgs.KEY_SOURCE, "store").putExtra(ThemeArgs.KEY_DESIGNER, designer);
        controller = Robolectric.buildActivity(ThemeContentActivity.class, intent).setup();
        page = controller.get();
        views = ThemeContentActivity.getBinding(page);
        // Compares with Boolean.FALSE, so a loading value that is still null keeps the wait going.
        waitFor(() -> page.getViewModel().loading.getValue() == Boolean.FALSE);
    }

    /** Waits for work off the main thread, letting time pass in 10 ms steps, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of 10 ms of looper time plus 10 ms of real sleep, which gives
        // background threads a chance to finish. On timeout it returns without failing, and the
        // following asserts report the failure.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        idle();
    }

    /** Runs what is posted to the main thread; bindings apply on the next frame. */
    private static void idle() {
        // Five 10 ms steps, 50 ms of looper time in all, enough for a posted change and the frame
        // that binds it.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void click(View view) {
        // Asserting the view is shown makes a tap on a hidden button fail instead of passing
        // silently.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    private void broadcast(String action, String url, String extra, int value) {
        // Mimics the download service's broadcast. The page acts on it only when the url matches
        // its own downloadUrl.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("url", url).putExtra(extra, value)
                .putExtra("show_tip", true));
    }

    @Test
    public void aThemeShowsItsPreviewNameAuthorAndTheButtonForItsState() throws Exception {
        open(FREE, null);
        assertEquals("Blue Night Butterfly", views.tvThemeName.getText().toString());
        assertEquals("Crystal Studio", views.tvAuthorName.getText().toString());
        assertEquals("Free", views.tvThemePrice.getText().toString());
        assertTrue(views.tvThemeDownload.isShown());
        assertFalse(views.viewAdUnlock.isShown());
        waitFor(() -> views.imagePreview.getDrawable() != null);
        assertNotNull(views.imagePreview.getDrawable());

        open(LOCKED, null);
        assertEquals("Pink Glitter Heart", views.tvThemeName.getText().toString());
        assertTrue(views.viewAdUnlock.isShown());
        assertFalse(views.tvThemeDownload.isShown());
    }

    @Test
    public void aStoreThemeMissingShowsTheError() throws Exception {
        open("no_such_theme", null);
        assertTrue(views.statusThemeContent.findViewById(R.id.statusError).isShown());
        assertFalse(views.tvThemeDownload.isShown());
    }

    @Test
    public void theDownloadShowsItsProgressThenApplyOpensTheTryout() throws Exception {
        open(FREE, null);
        click(views.tvThemeDownload);
        // Starting a download shows 0% until the first progress broadcast arrives.
        assertEquals("0%", views.tvThemeProgress.getText().toString());
        broadcast(PackThemeDownloadService.ACTION_PROGRESS, page.getViewModel().downloadUrl, "progress", 40);
        idle();
        assertEquals("40%", views.tvThemeProgress.getText().toString());
        assertEquals(40, views.pbThemeDownload.getProgress());

        Intent download = shadowOf(app).getNextStartedService();
        // The service the click started is taken from the application and run directly. Its own
        // broadcasts then finish the download.
        Robolectric.buildService(PackThemeDownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> views.tvThemeApply.isShown());
        assertEquals("100%", views.tvThemeProgress.getText().toString());
        // The text reads 100% at the end, but the progress view is hidden once apply is shown.
        assertFalse(views.tvThemeProgress.isShown());

        click(views.tvThemeApply);
        Intent tryout = shadowOf(page).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        // Type 3, and the package name is built from the theme key.
        assertEquals(3, tryout.getIntExtra("key_tryout_type", 0));
        assertEquals("com.ikeyboard.theme.blue.night.butterfly", tryout.getStringExtra("key_package_name"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheDownloadAgain() throws Exception {
        open(FREE, null);
        click(views.tvThemeDownload);
        // Status 3 is the value the page treats as a failed download.
        broadcast(PackThemeDownloadService.ACTION_STATUS, page.getViewModel().downloadUrl, "status", 3);
        idle();
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(views.tvThemeDownload.isShown());
    }

    @Test
    public void unlockingTakesARewardedAdThatPaysOut() throws Exception {
        open(LOCKED, null);
        click(views.viewAdUnlock);
        assertEquals(app.getString(R.string.theme_unlock_no_reward), ShadowToast.getTextOfLatestToast());
        assertTrue(views.viewAdUnlock.isShown());

        BaseAdManager.setRewardForTest(true);
        // With the reward on, tapping the preview also starts the unlock on a locked theme, and
        // this time the ad pays out.
        click(views.imagePreview);
        assertEquals(app.getString(R.string.theme_unlocked), ShadowToast.getTextOfLatestToast());
        assertFalse(views.viewAdUnlock.isShown());
        assertTrue(views.tvThemeDownload.isShown());
    }

    @Test
    public void shareSendsTheShareText() throws Exception {
        open(FREE, null);
        click(views.ivThemeShare);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.theme_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAuthorOpensTheDesignerOrGoesBackToTheDesignerPage() throws Exception {
        Designer other = new Designer();
        other.key = "moon_designs";
        // The designer passed in differs from the theme's author, "crystal_studio". Tapping the
        // author therefore posts an open-designer event for the author, and the page stays open.
        open(LOCKED, other);
        click(views.tvAuthorName);
        assertEquals("crystal_studio", page.getViewModel().openDesignerEvent.getValue().key);
        assertFalse(page.isFinishing());

        Designer author = new Designer();
        author.key = "crystal_studio";
        // Here the designer matches the author, so tapping the avatar finishes the page, returning
        // to the designer page it came from.
        open(LOCKED, author);
        click(views.ivAuthorAvatar);
        assertTrue(page.isFinishing());
    }

    @Test
    public void broadcastsForAnotherThemeChangeNothing() throws Exception {
        open(FREE, null);
        click(views.tvThemeDownload);
        // The same url shape with the other theme's key, so only the url check can keep the
        // broadcasts out.
        String other = page.getViewModel().downloadUrl.replace(FREE, LOCKED);
        broadcast(PackThemeDownloadService.ACTION_PROGRESS, other, "progress", 50);
        broadcast(PackThemeDownloadService.ACTION_STATUS, other, "status", 3);
        idle();
        // Progress stays at 0% and the download button stays hidden, so neither broadcast reached
        // this page.
        assertEquals("0%", views.tvThemeProgress.getText().toString());
        assertTrue(views.tvThemeProgress.isShown());
        assertFalse(views.tvThemeDownload.isShown());
    }
}
