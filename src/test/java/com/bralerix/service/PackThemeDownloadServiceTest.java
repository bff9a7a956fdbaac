/*
 * Runs PackThemeDownloadService for one theme pack and checks its local broadcasts and what it
 * records in PrefsHelper. download registers a receiver for the progress and status actions, has
 * startDownload request the service, then builds that service from the captured intent and
 * delivers one start command. It polls the main looper until a status broadcast arrives. A
 * successful download must end with status 1, a final progress of 100 and a stored theme; a
 * missing pack must end with status 3 and the tip flag.
 */
package com.bralerix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import downloadedthemes.DownloadedTheme;
import prefs.PrefsHelper;
import repository.StoreClient;

@RunWith(RobolectricTestRunner.class)
public class PackThemeDownloadServiceTest {
    private static final String PACKAGE = "com.ikeyboard.theme.blue.night.butterfly";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every progress broadcast in arrival order; only the last one is checked.
     */
    private final List<Intent> progress = new ArrayList<>();
    /**
     * The latest status broadcast. It stays null until one arrives, which ends the polling loop.
     */
    private Intent status;

    /** Starts the download as the detail screens do, and waits for its status broadcast. */
    private void download(String url) throws InterruptedException {
        IntentFilter filter = new IntentFilter(PackThemeDownloadService.ACTION_PROGRESS);
        filter.addAction(PackThemeDownloadService.ACTION_STATUS);
        // LocalBroadcastManager delivers through the main looper, which is why the loop below
        // idles it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(PackThemeDownloadService.ACTION_STATUS)) {
                    status = intent;
                } else {
                    progress.add(intent);
                }
            }
        }, filter);
        PackThemeDownloadService.startDownload(app, "Blue Night Butterfly", url, PACKAGE);
        // Robolectric records started services without running them, so the recorded intent is
        // used to build the service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(PackThemeDownloadService.class, started).create().startCommand(0, 1);
        // Up to 1000 rounds of 20 ms. If no status arrives, the url check below fails the test.
        for (int i = 0; i < 1000 && status == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The url extra ties the status broadcast to this download.
        assertEquals(url, status.getStringExtra("url"));
    }

    @Test
    public void aPackFromTheStoreIsThenDownloaded() throws Exception {
        // The real download URL is read from the store's JSON for this theme.
        String url = StoreClient.getJson("themes/" + PACKAGE).getString("download_url");
        download(url);
        assertEquals(1, status.getIntExtra("status", -1));
        assertEquals(100, progress.get(progress.size() - 1).getIntExtra("progress", -1));
        // A stored theme keeps the name given to startDownload and can load its keyboard_preview
        // drawable.
        DownloadedTheme theme = PrefsHelper.Holder.INSTANCE.getDownloadedTheme(PACKAGE);
        assertEquals("Blue Night Butterfly", theme.name);
        assertNotNull(theme.loadDrawable("keyboard_preview"));
    }

    @Test
    public void aBadUrlEndsInFailure() throws Exception {
        // A pack URL with no file behind it.
        download(StoreClient.url("packs/missing.zip"));
        assertEquals(3, status.getIntExtra("status", -1));
        assertTrue(status.getBooleanExtra("show_tip", false));
        // A failed download leaves the theme unrecorded.
        assertFalse(PrefsHelper.Holder.INSTANCE.isThemeDownloaded(PACKAGE));
    }
}
