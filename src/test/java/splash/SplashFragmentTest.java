/*
 * Tests SplashActivity started as the launcher starts it. They move the main looper's clock by
 * hand in 10 ms steps through idle and read what the splash started through opened. They check the
 * loading bar, the offline toast, that the splash slot of AdSlots shows its ad once, and that
 * MainActivity opens only when the ad and timing allow, also when the splash is in the background
 * or already destroyed. launch stores the controller so that closeTheSplash can destroy any splash
 * a test left alive.
 */
package splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ProgressBar;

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
import java.util.ArrayList;
import java.util.List;

import ad.AdSlots;
import adlistener.AdListener;
import main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SplashActivity> controller;

    @Before
    public void holdAnimationFrames() {
        // Otherwise every idle runs the icons' animation frames and moves the clock with them.
        ShadowChoreographer.setPaused(true);
    }

    /** The ad slots outlive a test; a splash left running would still hear them. */
    @After
    public void closeTheSplash() {
        // Skips a splash that the test has already destroyed itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<SplashActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller;
    }

    /** Lets the given time pass in 10 ms steps, so that chained delayed work keeps running. */
    private static void idle(long millis) {
        // idle(500) is 50 steps; a time that is not a multiple of 10 rounds up, so idle(15) passes
        // 20 ms.
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Null when nothing was started; each call takes one Intent.
     */
    private static String opened(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void openingTheAppShowsTheSplashAdThenTheMainScreen() {
        List<String> shown = new ArrayList<>();
        AdListener recorder = new AdListener() {
            @Override
            public void onAdShown(String oid) {
                shown.add(oid);
            }
        };
        // AdSlots.INSTANCE outlives the test, so the recorder is added before launch and taken off
        // again before the checks.
        AdSlots.INSTANCE.getSplashAd().addListener(recorder);
        SplashActivity splash = launch().get();
        ProgressBar bar = splash.findViewById(R.id.loadingPB);
        idle(500);
        // After half a second the bar has moved but nothing has opened.
        assertTrue(bar.getProgress() > 0);
        assertNull(opened(splash));

        // After 8 s in all, the ad has been shown once, and the splash has handed over to
        // MainActivity and finished.
        idle(7500);
        AdSlots.INSTANCE.getSplashAd().removeListener(recorder);
        assertEquals(1, shown.size());
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheSplashSaysSoAndRunsFaster() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what makes the splash treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch().get();
        assertEquals(app.getString(R.string.out_of_network), ShadowToast.getTextOfLatestToast());
        // 300 ms at 30 ms a step is ten steps, so the bound of 9 leaves room for one step short;
        // at the online pace it would be about four.
        idle(300);
        // 30 ms a step offline against 70 ms online.
        assertTrue(((ProgressBar) splash.findViewById(R.id.loadingPB)).getProgress() >= 9);
    }

    @Test
    public void aLoadedAdIsShownAfterTheMinimumSecond() {
        // The splash ad is loaded before the splash starts; idle(10) lets the load's posted work
        // run.
        AdSlots.INSTANCE.getSplashAd().load(null);
        idle(10);
        SplashActivity splash = launch().get();
        // With an ad ready, nothing opens in the first 900 ms, and MainActivity follows by 1200
        // ms.
        idle(900);
        assertNull(opened(splash));
        idle(300);
        assertEquals(MainActivity.class.getName(), opened(splash));
    }

    @Test
    public void aSplashThatEndsInTheBackgroundShowsItsAdOnTheReturn() {
        ActivityController<SplashActivity> controller = launch();
        idle(500);
        // Stopped at 500 ms; in the 7.5 s after that nothing opens while the splash is not in
        // front.
        controller.pause().stop();
        idle(7500);
        assertNull(opened(controller.get()));

        // Once back in front, the splash opens MainActivity within 10 ms.
        controller.restart().resume();
        idle(10);
        assertEquals(MainActivity.class.getName(), opened(controller.get()));
    }

    @Test
    public void aSplashClosedBeforeTheAdsAnswerOpensNothing() {
        ActivityController<SplashActivity> controller = launch();
        // Destroyed at once; 8 s later it still has started nothing.
        controller.pause().stop().destroy();
        idle(8000);
        assertNull(opened(controller.get()));
    }
}
