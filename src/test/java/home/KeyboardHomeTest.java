/*
 * Runs MainActivity under Robolectric and checks its keyboard home page: the animated preview, the
 * apply and preview taps, the store-backed tabs with their loading, error and retry states, the
 * partner entry and the DIY picker. Apply and preview taps go through keyboard setup to the
 * try-out. Each test launches with launch(), pops started activities with opened(), and feeds
 * results back through the shadow activity. setUpTheKeyboard enables and selects this app's
 * LatinIME, the state that setup leaves behind once it is done. closeIt resets the store client's
 * base URL, which is static, before destroying the screen.
 */
package home;

import static android.os.Looper.getMainLooper;
import static home.StorePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.ui.PartnerWebPageActivity;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import main.MainActivity;
import repository.StoreClient;

/** The keyboard home, the first page of the main screen, against the store's stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void closeIt() {
        StoreClient.setBaseUrl(null);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private boolean shown(int id) {
        // isShown also requires every ancestor to be visible and attached, so it is stricter than
        // checking the view's own visibility.
        return main.findViewById(id).isShown();
    }

    private Intent opened() {
        // Pops the next started activity and gives null when none is queued, which the
        // cancelled-setup check relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private void setUpTheKeyboard() {
        String id = app.getPackageName() + "/com.android.inputmethod.latin.LatinIME";
        InputMethodManager manager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Keyboard", null)));
        // Enabling alone is not enough: the default input method must also name this app's
        // keyboard for it to count as ready.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    @Test
    public void thePreviewShowsThisThemeAndPlaysOnlyWhileTheHomeShows() {
        launch();
        // The preview's background image is set as soon as the screen is set up.
        assertNotNull(((ImageView) main.findViewById(R.id.keyboardBackgroundIV)).getDrawable());
        // Idling 600 ms lets the preview's delayed key popup post run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown(R.id.keyPopupTV));

        BottomNavigationView bar = main.findViewById(R.id.bottomBar);
        bar.setSelectedItemId(R.id.pageWallpaper);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // On another bottom page the popup is GONE; coming back to the keyboard page shows it
        // again.
        assertEquals(View.GONE, main.findViewById(R.id.keyPopupTV).getVisibility());
        bar.setSelectedItemId(R.id.pageKeyboard);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown(R.id.keyPopupTV));
    }

    @Test
    public void applyOpensTheSetupFirstAndTheTryoutOnceTheKeyboardIsReady() {
        launch();
        // Without the keyboard ready, apply opens setup with the source "keyboard" inside the
        // "extra_bundle" bundle.
        main.findViewById(R.id.applyV).performClick();
        Intent setup = opened();
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("keyboard", setup.getBundleExtra("extra_bundle").getString("source"));

        // Back without the keyboard ready: nothing more opens.
        shadowOf(main).receiveResult(setup, Activity.RESULT_CANCELED, null);
        assertNull(opened());

        // A second tap within half a second counts as the same tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.applyV).performClick();
        setup = opened();
        // The keyboard is made ready before the OK result arrives, so the home goes on to the
        // try-out for its own package.
        setUpTheKeyboard();
        shadowOf(main).receiveResult(setup, Activity.RESULT_OK, null);
        Intent tryout = opened();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        assertEquals(app.getPackageName(), tryout.getStringExtra("key_package_name"));
    }

    @Test
    public void withTheKeyboardReadyThePreviewOpensTheTryout() {
        setUpTheKeyboard();
        launch();
        // Once the keyboard is ready, tapping the preview opens the try-out directly, with no
        // setup step.
        main.findViewById(R.id.KeyboardContainer).performClick();
        Intent tryout = opened();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        assertEquals(app.getPackageName(), tryout.getStringExtra("key_package_name"));
    }

    @Test
    public void theTabsAreTheServersPagesWithLoadingErrorAndRetry() throws IOException {
        String server = StoreClient.getBaseUrl();
        // A server that takes the home's connection and never answers: the tabs stay loading;
        // closing it breaks the connection and the load fails.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Port 0 asks the system for a free port, so the test never collides with a port
            // already in use.
            StoreClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            launch();
            assertTrue(shown(R.id.statusLoading));
            assertEquals(View.GONE, main.findViewById(R.id.statusError).getVisibility());
        }
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The failure arrives once the socket has closed, so the test polls for the error view.
        waitFor(() -> shown(R.id.statusError));
        assertEquals(View.GONE, main.findViewById(R.id.statusLoading).getVisibility());
        // A failed load leaves no tabs behind.
        assertEquals(0, tabs.getTabCount());

        StoreClient.setBaseUrl(server);
        // Retry hides the error at once, before the reload finishes.
        main.findViewById(R.id.statusRetry).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.statusError).getVisibility());
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.statusLoading).getVisibility());
        // Once loaded, the server's pages make six tabs, the first two titled "Hot" and "New".
        assertEquals(6, tabs.getTabCount());
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals("Hot", first.getText().toString());
        assertEquals("New", second.getText().toString());
        // The selected tab's title is the larger one, in its own colour.
        assertTrue(first.getTextSize() > second.getTextSize());
        assertTrue(first.getCurrentTextColor() != second.getCurrentTextColor());
    }

    @Test
    public void thePartnerIconShowsTheServersEntryAndOpensItsPage() {
        launch();
        // The entry appears only after the server's data arrives, so the test polls for it.
        waitFor(() -> shown(R.id.ivPartnerEntry));
        main.findViewById(R.id.ivPartnerEntry).performClick();
        Intent pageIntent = opened();
        assertEquals(PartnerWebPageActivity.class.getName(), pageIntent.getComponent().getClassName());

        ActivityController<PartnerWebPageActivity> partner = Robolectric.buildActivity(PartnerWebPageActivity.class, pageIntent).setup();
        // The partner page's root holds a title as child 0 and the WebView as child 1, which loads
        // partner/games.html through StoreClient.url.
        ViewGroup page = (ViewGroup) ((ViewGroup) partner.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.web_title_appluck), ((TextView) page.getChildAt(0)).getText().toString());
        WebView web = (WebView) page.getChildAt(1);
        assertEquals(StoreClient.url("partner/games.html"), shadowOf(web).getLastLoadedUrl());
        // This controller is not the one closeIt destroys, so the test tears it down itself.
        partner.pause().stop().destroy();
    }

    @Test
    public void diyPicksABackgroundForANewThemeAndMoreOpensThePartnerPage() {
        launch();
        main.findViewById(R.id.diyFloatAction).performClick();
        Intent picker = opened();
        // The DIY button asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked image's Uri is passed on as EXTRA_DIY_BACKGROUND to the DIY save screen,
        // which is named by its class string.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        Intent diy = opened();
        assertEquals("com.bralerix.themecreator.DiyThemeSaveActivity", diy.getComponent().getClassName());
        assertEquals(picture, diy.getParcelableExtra(KeyboardHomeFragment.EXTRA_DIY_BACKGROUND));

        waitFor(() -> shown(R.id.ivPartnerEntry));
        // The more button opens the same partner page as the entry icon.
        main.findViewById(R.id.app_more).performClick();
        assertEquals(PartnerWebPageActivity.class.getName(), opened().getComponent().getClassName());
    }
}
