/*
 * Drives the style-2 theme detail screen under Robolectric against the store client. Each test
 * opens the activity with an Item extra and the source "theme_list", then waits until the view
 * model's loading flag turns false. It then taps views and checks the binding, queued service
 * starts, local broadcasts, toasts and the next started activity. No pack downloads until a test
 * takes the queued PackThemeDownloadService intent and runs that service by hand. The store base
 * URL and the reward test switch are static state, so close restores both after every test and a
 * failed load or granted reward cannot reach the next test.
 */
package com.bralerix.ui.themes.detail.style2;

import static android.os.Looper.getMainLooper;
import static home.StorePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.data.model.ThemePageItem;
import com.bralerix.model.app.Item;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.themes.detail.ThemeDownloadDialog;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import adbase.BaseAdManager;
import admanager.RewardAdManager;
import databinding.ThemeStyle2Binding;
import prefs.PrefsHelper;
import repository.StoreClient;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailStyle2ActivityTest {
    /**
     * FREE opens with a Download action and LOCKED with the unlock overlay, and each appears as
     * the other's first feed card.
     */
    private static final Item FREE = new Item("blue_night_butterfly", "com.ikeyboard.theme.blue.night.butterfly",
            "Blue Night Butterfly");
    private static final Item LOCKED = new Item("pink_glitter_heart", "com.ikeyboard.theme.pink.glitter.heart",
            "Pink Glitter Heart");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once when the test instance is built, before any test changes it, so close and the
     * retry test can put the real store back.
     */
    private final String storeUrl = StoreClient.getBaseUrl();
    private ActivityController<ThemeDetailStyle2Activity> controller;

    @After
    public void close() {
        // Only a test that opened the screen leaves a controller; pause, stop, destroy walks the
        // lifecycle in order so the screen's receivers and observers are released.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BaseAdManager.setRewardForTest(false);
        StoreClient.setBaseUrl(storeUrl);
    }

    private static void waitForLoad(ThemeDetailStyle2Activity activity) throws InterruptedException {
        // Boolean.FALSE.equals treats a null value, before the view model posts anything, as still
        // loading, so the wait cannot pass before the first load has even begun.
        waitFor(() -> Boolean.FALSE.equals(activity.getThemeViewModel().loading.getValue()));
    }

    /** Opens the screen as the themes page does. */
    private ThemeDetailStyle2Activity open(Item theme) throws InterruptedException {
        // These extra keys are the ones the screen reads; the source comes back unchanged as
        // key_source in the try-out intent checked in applyOpensTheTryoutLogsAndCloses.
        Intent intent = new Intent(app, ThemeDetailStyle2Activity.class).putExtra("key_item", theme)
                .putExtra("key_source", "theme_list");
        // setup() runs create, start and resume, so the load is already under way when waitForLoad
        // starts polling.
        controller = Robolectric.buildActivity(ThemeDetailStyle2Activity.class, intent).setup();
        waitForLoad(controller.get());
        return controller.get();
    }

    /** Runs the pack download that was started last. */
    private void runStartedDownload() {
        // Pops the oldest start intent still queued on the application, so a test that queued more
        // than one must drop the earlier ones first. startCommand(0, 1) then calls onStartCommand
        // with no flags and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PackThemeDownloadService.class, started).create().startCommand(0, 1);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aFreeThemeShowsItsFeedAndDownloadsToApply() throws Exception {
        ThemeDetailStyle2Activity activity = open(FREE);
        ThemeStyle2Binding binding = activity.getBinding();
        assertEquals("Blue Night Butterfly", text(binding.tvName));
        // The feed's first card is LOCKED's theme, read straight from the adapter's item list.
        assertEquals("Pink Glitter Heart", ((ThemePageItem) activity.themeAdapter.items.get(0)).getPageItem().name);
        assertEquals("Download", text(binding.tvAction));

        // Tapping Download shows the download frame at once and queues a start of the pack
        // service.
        binding.tvAction.performClick();
        assertEquals(View.VISIBLE, binding.flDownload.getVisibility());
        // A second start while the popup shows keeps that one popup.
        shadowOf(getMainLooper()).idle();
        activity.startDownload();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ThemeDownloadDialog).count());
        // Drops the earlier queued start so that runStartedDownload runs the intent from the later
        // start.
        shadowOf(app).getNextStartedService();
        runStartedDownload();
        // The action view comes back only once the download completes, so the test polls for it
        // instead of waiting a fixed time.
        waitFor(() -> binding.tvAction.getVisibility() == View.VISIBLE);
        assertEquals("Apply", text(binding.tvAction));
        assertEquals("100%", text(binding.tvDownloadPercent));
        assertTrue(PrefsHelper.Holder.INSTANCE.isThemeDownloaded(FREE.pkgName));
        // The popup is found by the tag "DownloadDialog", the same tag the failure test expects to
        // be gone.
        ThemeDownloadDialog dialog =
                (ThemeDownloadDialog) activity.getSupportFragmentManager().findFragmentByTag("DownloadDialog");
        assertTrue(dialog.isShowing());
        View apply = dialog.requireView().findViewById(R.id.tvDialogApply);
        assertEquals(View.VISIBLE, apply.getVisibility());

        // The popup's Apply also leads to the try-out, just as the screen's own Apply button does.
        apply.performClick();
        Intent tryout = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
    }

    @Test
    public void applyOpensTheTryoutLogsAndCloses() throws Exception {
        // Downloads FREE before the screen opens, using the download_url from the store's
        // themes/<key> JSON, so the screen starts out showing Apply.
        PackThemeDownloadService.startDownload(app, FREE.name,
                StoreClient.getJson("themes/" + FREE.key).getString("download_url"), FREE.pkgName);
        runStartedDownload();
        waitFor(() -> PrefsHelper.Holder.INSTANCE.isThemeDownloaded(FREE.pkgName));
        ThemeDetailStyle2Activity activity = open(FREE);
        assertEquals("Apply", text(activity.getBinding().tvAction));

        activity.getBinding().tvAction.performClick();
        Intent tryout = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        // The try-out receives type 3, the theme's package, and the source the detail screen was
        // opened with.
        assertEquals(3, tryout.getIntExtra("key_tryout_type", 0));
        assertEquals(FREE.pkgName, tryout.getStringExtra("key_package_name"));
        assertEquals("theme_list", tryout.getStringExtra("key_source"));
        // Analytics events are written to the log under the tag "Analytics"; a tap on the button
        // records operate=button on the apply event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.startsWith("rs_detail_page/apply") && log.msg.contains("operate=button")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRewardUnlocksALockedThemeAndStartsItsDownload() throws Exception {
        ThemeDetailStyle2Activity activity = open(LOCKED);
        ThemeStyle2Binding binding = activity.getBinding();
        // A locked theme shows the unlock frame and button, with the action view gone.
        assertEquals(View.VISIBLE, binding.flUnlock.getVisibility());
        assertEquals(View.VISIBLE, binding.btnUnlock.getVisibility());
        assertEquals(View.GONE, binding.tvAction.getVisibility());
        // Waits for the shared reward manager to hold an ad; the test switch then makes showing it
        // grant the reward.
        waitFor(RewardAdManager.INSTANCE::isLoaded);
        BaseAdManager.setRewardForTest(true);

        binding.btnUnlock.performClick();
        // The service start follows the reward callback, which can arrive after the click returns,
        // so the test polls the queue without popping it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // The started download carries the locked theme's package under the "package_name" extra.
        assertEquals(LOCKED.pkgName, download.getStringExtra("package_name"));
        assertEquals(activity.getString(R.string.unlock_keyboard_successfully), text(binding.tvThemeStatus));
        assertEquals(View.VISIBLE, binding.flDownload.getVisibility());
    }

    @Test
    public void withoutARewardTheUnlockButtonComesBack() throws Exception {
        ThemeDetailStyle2Activity activity = open(LOCKED);
        ThemeStyle2Binding binding = activity.getBinding();
        // The loaded ad is used up elsewhere first, so the tap waits for a new one.
        waitFor(RewardAdManager.INSTANCE::isLoaded);
        // Showing the ad here uses it up before the unlock tap.
        RewardAdManager.INSTANCE.show(activity);
        shadowOf(getMainLooper()).idle();

        // With no ad loaded, the tap swaps the button for the loading bar; when the wait ends with
        // no reward the button returns, the bar hides and no download is queued.
        binding.btnUnlock.performClick();
        assertEquals(View.VISIBLE, binding.loadingBar.getVisibility());
        assertEquals(View.GONE, binding.btnUnlock.getVisibility());
        waitFor(() -> binding.btnUnlock.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.loadingBar.getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFailedDownloadShowsTheFailureAndOffersTheDownloadAgain() throws Exception {
        ThemeDetailStyle2Activity activity = open(FREE);
        ThemeStyle2Binding binding = activity.getBinding();
        // The click queues the pack service; its "url" extra is what the status broadcast below
        // must carry for the screen to treat it as its own download.
        binding.tvAction.performClick();
        shadowOf(getMainLooper()).idle();
        String url = shadowOf(app).getNextStartedService().getStringExtra("url");

        // What the download service sends when the pack can't be had.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PackThemeDownloadService.ACTION_STATUS)
                .putExtra("url", url).putExtra("status", 3).putExtra("show_tip", true));
        // Idling delivers the local broadcast to the screen's receiver on the main looper before
        // the toast and views are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the Download action is visible again and the popup has been removed.
        assertEquals(View.VISIBLE, binding.tvAction.getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DownloadDialog"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoads() throws Exception {
        // Points the store client at a local address the load cannot reach, so opening ends with
        // loading false, the error view and the network toast.
        StoreClient.setBaseUrl("http://127.0.0.1:1/");
        ThemeDetailStyle2Activity activity = open(FREE);
        View error = activity.findViewById(R.id.statusError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());

        // Restoring the real URL before tapping retry is what lets the second load succeed.
        StoreClient.setBaseUrl(storeUrl);
        activity.findViewById(R.id.statusRetry).performClick();
        waitForLoad(activity);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Blue Night Butterfly", text(activity.getBinding().tvName));
    }

    @Test
    public void aFeedCardReopensTheScreenForItsTheme() throws Exception {
        ThemeDetailStyle2Activity activity = open(FREE);
        // The first feed card is LOCKED; tapping it starts this same screen again with the source
        // "theme_detail_feed".
        activity.getBinding().recyclerList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailStyle2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("theme_detail_feed", next.getStringExtra("key_source"));

        // newIntent hands the intent to the running instance instead of a new activity, so the
        // checks below show the screen reloading in place: name, unlock frame, and a feed that now
        // leads with FREE.
        controller.newIntent(next);
        waitForLoad(activity);
        assertEquals("Pink Glitter Heart", text(activity.getBinding().tvName));
        assertEquals(View.VISIBLE, activity.getBinding().flUnlock.getVisibility());
        assertEquals(FREE.name, ((ThemePageItem) activity.themeAdapter.items.get(0)).getPageItem().name);
    }
}
