/*
 * Drives the DIY theme save screen under Robolectric, starting it with the picture extra that the
 * keyboard home's DIY button sends. The tests check the preview, the reward-gated save into the
 * prefs, how a staged key sound is kept or cleared, the apply path with and without a set-up
 * keyboard, and leaving the screen. State shared across tests is reset around each one: the
 * SoundPlayer singleton before, and the ad reward flag and the SetupHelper listener after. A test
 * calls activateKeyboard before tapping apply when it expects the tryout to open directly rather
 * than the setup.
 */
package com.bralerix.themecreator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adbase.AdListener;
import adbase.BaseAdManager;
import adplacement.SetupHelper;
import ch.CustomTheme;
import databinding.DiyThemeSaveBinding;
import home.KeyboardHomeFragment;
import prefs.PrefsHelper;
import setting.SettingService;
import sound.SoundPlayer;

/** The DIY theme's save screen, opened as the keyboard home's DIY button opens it with a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class DiyThemeSaveActivityTest {
    /**
     * Registered as the enabled input method, and joined to the package as "package/class" to form
     * the default IME id. Both settings together make the app's keyboard look set up.
     */
    private static final String LATIN_IME = "com.android.inputmethod.latin.LatinIME";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests use this to stage the key sound path and the enabled flag before saving, and read them
     * back afterwards to see what the save did.
     */
    private final SettingService settings = new SettingService();
    /**
     * Holds every controller that open builds, so close can drive down any activity still alive,
     * including ones the test only marked as finishing.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Ad ids in the order SetupHelper reports them shown. The leave tests expect exactly one
     * entry.
     */
    private final List<String> setupAdsShown = new ArrayList<>();
    private final AdListener setupAdListener = new AdListener() {
        @Override
        public void onAdShown(String oid) {
            setupAdsShown.add(oid);
        }
    };

    @Before
    public void newPlayer() {
        // Clears the static instance so no player built in an earlier test carries into this one.
        ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
        // SetupHelper.INSTANCE outlives the test. Without the matching removeListener in close,
        // listeners would pile up and record ads shown in later tests.
        SetupHelper.INSTANCE.addListener(setupAdListener);
    }

    @After
    public void close() {
        // Only activities not yet destroyed are taken through pause, stop and destroy, in
        // lifecycle order.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        SetupHelper.INSTANCE.removeListener(setupAdListener);
        // The reward flag is static. Left at true, a later test's unlock would pay out without
        // asking for it.
        BaseAdManager.setRewardForTest(false);
    }

    private static void idle() {
        // Advances the main looper clock by 200 ms and runs everything due in that window, so
        // posted and delayed work from the screen has finished before the asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A picture the system's picker hands over: the app's icon behind a content Uri. */
    private Uri picture() {
        // A fixed content Uri. The shadow content resolver serves the icon's raw bytes for it, so
        // the screen decodes a real image.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, app.getResources().openRawResource(R.drawable.ic_icon));
        return uri;
    }

    private DiyThemeSaveActivity open(Uri picture) {
        // The class is named by string, and the picture rides in the same extra key the home uses.
        // setup() runs create through resume, and the idle afterwards lets the picture load.
        Intent intent = new Intent().setClassName(app, "com.bralerix.themecreator.DiyThemeSaveActivity")
            .putExtra(KeyboardHomeFragment.EXTRA_DIY_BACKGROUND, picture);
        ActivityController<DiyThemeSaveActivity> controller =
            Robolectric.buildActivity(DiyThemeSaveActivity.class, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Unlocks the theme through the rewarded ad, the test's own reward call paying out. */
    private DiyThemeSaveActivity saved() {
        DiyThemeSaveActivity diy = open(picture());
        // The flag must be set before the click, because the click starts the ad flow and that
        // flow reads the flag. The idle afterwards lets the save complete.
        BaseAdManager.setRewardForTest(true);
        diy.getBinding().tvAdUnlock.performClick();
        idle();
        return diy;
    }

    private void activateKeyboard() {
        InputMethodManager manager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(manager).setEnabledInputMethodInfoList(
            List.of(new InputMethodInfo(app.getPackageName(), LATIN_IME, "Keyboard", null)));
        // The value has the form "package/LatinIME class", matching the enabled InputMethodInfo
        // above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
            app.getPackageName() + "/" + LATIN_IME);
    }

    /**
     * The tryout must target TryoutKeyboardActivity with type 5 and the theme's package.
     * getIntExtra defaults to 0 here, so an intent without the extra fails the check.
     */
    private static void assertTryoutOf(CustomTheme theme, Intent tryout) {
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        assertEquals(5, tryout.getIntExtra("key_tryout_type", 0));
        assertEquals(theme.packageName, tryout.getStringExtra("key_package_name"));
    }

    @Test
    public void thePickedPictureShowsInThePreviewWithTheUnlockButtonAndABanner() {
        DiyThemeSaveActivity diy = open(picture());
        DiyThemeSaveBinding binding = diy.getBinding();
        CustomTheme theme = diy.getViewModel().getCustomTheme();
        // The picked picture was copied into the app's files directory, and the theme's background
        // points at that copy, not at the content Uri.
        assertTrue(theme.background.startsWith(app.getFilesDir().getPath()));
        assertTrue(((ImageView) diy.findViewById(R.id.background)).getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.WHITE, ((TextView) diy.findViewById(R.id.tv1)).getCurrentTextColor());
        assertEquals("1", ((TextView) diy.findViewById(R.id.tag1)).getText().toString());
        assertEquals(View.VISIBLE, diy.findViewById(R.id.layout_function).getVisibility());
        assertEquals(View.VISIBLE, binding.tvAdUnlock.getVisibility());
        assertEquals(View.GONE, binding.tvApply.getVisibility());
        // The banner container's first child is the TextView the ad renders as in tests, reading
        // "Ad".
        assertEquals("Ad", ((TextView) binding.adContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void anUnreadablePictureTellsOfTheError() {
        // A file Uri to a file that is never created, so reading the picture fails. No theme is
        // built, and the network-error string is toasted.
        DiyThemeSaveActivity diy = open(Uri.fromFile(new File(app.getFilesDir(), "gone.png")));
        assertNull(diy.getViewModel().getCustomTheme());
        assertEquals(app.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardSavesTheThemeWithTheKeySoundThenOffersApply() throws Exception {
        File sound = new File(app.getFilesDir(), "sounds/tap.wav");
        sound.getParentFile().mkdirs();
        // One byte is enough for the file to exist. The save then keeps this path and turns the
        // key sound on.
        Files.write(sound.toPath(), new byte[] {1});
        settings.setSound(sound.getPath());
        DiyThemeSaveActivity diy = saved();
        CustomTheme saved = diy.getViewModel().getThemeItem();
        CustomTheme stored = (CustomTheme) PrefsHelper.Holder.INSTANCE.findThemeByPackage(saved.packageName);
        assertEquals(diy.getViewModel().getCustomTheme().background, stored.background);
        assertTrue(settings.isSoundEnabled());
        assertEquals(sound.getPath(), settings.getSound());
        assertEquals(View.VISIBLE, diy.getBinding().tvApply.getVisibility());
        assertEquals(View.GONE, diy.getBinding().tvAdUnlock.getVisibility());
    }

    @Test
    public void aSoundThatIsGoneTurnsTheKeySoundOff() {
        // The path is never created, so the save turns the key sound off and clears the stored
        // path even though it was enabled.
        settings.setSound(new File(app.getFilesDir(), "sounds/gone.wav").getPath());
        settings.setSoundEnabled(true);
        saved();
        assertFalse(settings.isSoundEnabled());
        assertNull(settings.getSound());
    }

    @Test
    public void withoutARewardNothingIsSaved() {
        DiyThemeSaveActivity diy = open(picture());
        // The reward flag is false, so the ad plays but pays nothing.
        diy.getBinding().tvAdUnlock.performClick();
        idle();
        assertNull(diy.getViewModel().getThemeItem());
        // Saved themes would appear as preference keys starting with "custom_theme:". None may
        // exist.
        assertTrue(PrefsHelper.preferences().getAll().keySet().stream().noneMatch(key -> key.startsWith("custom_theme:")));
        assertEquals(app.getString(R.string.theme_unlock_no_reward), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, diy.getBinding().tvApply.getVisibility());
    }

    @Test
    public void applyingWithTheKeyboardReadyMakesItCurrentAndOpensTheTryout() {
        activateKeyboard();
        DiyThemeSaveActivity diy = saved();
        diy.getBinding().tvApply.performClick();
        CustomTheme saved = diy.getViewModel().getThemeItem();
        assertEquals(saved.packageName, PrefsHelper.Holder.INSTANCE.getCurrentTheme(app).packageName);
        // getNextStartedActivity returns the apply's tryout intent, and the screen finishes after
        // starting it.
        assertTryoutOf(saved, shadowOf(diy).getNextStartedActivity());
        assertTrue(diy.isFinishing());
    }

    @Test
    public void applyingBeforeTheSetupRunsItThenApplies() {
        DiyThemeSaveActivity diy = saved();
        diy.getBinding().tvApply.performClick();
        // The setup is started for a result, so receiveResult below is routed back into this
        // screen's result handling.
        Intent setup = shadowOf(diy).getNextStartedActivityForResult().intent;
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("diy", setup.getBundleExtra("extra_bundle").getString("source"));
        CustomTheme saved = diy.getViewModel().getThemeItem();
        // Nothing has been applied while the setup is still pending.
        assertNotEquals(saved.packageName, PrefsHelper.Holder.INSTANCE.getCurrentTheme(app).packageName);

        // The keyboard must be set up before the result arrives. The handler checks again, and
        // only then applies and opens the tryout.
        activateKeyboard();
        shadowOf(diy).receiveResult(setup, Activity.RESULT_OK, null);
        assertEquals(saved.packageName, PrefsHelper.Holder.INSTANCE.getCurrentTheme(app).packageName);
        assertTryoutOf(saved, shadowOf(diy).getNextStartedActivity());
    }

    @Test
    public void closingAnUnsavedThemeShowsTheSetupAdAndLeaves() {
        DiyThemeSaveActivity diy = open(picture());
        // Closing a theme that was never saved still shows exactly one setup ad before finishing.
        diy.getBinding().ivClose.performClick();
        idle();
        assertTrue(diy.isFinishing());
        assertEquals(List.of(SetupHelper.INSTANCE.oid), setupAdsShown);
    }

    @Test
    public void backOnASavedThemeLeavesThroughNavigateAfterSave() {
        DiyThemeSaveActivity diy = saved();
        diy.onBackPressed();
        idle();
        assertTrue(diy.isFinishing());
        assertEquals(List.of(SetupHelper.INSTANCE.oid), setupAdsShown);
        // After a save, leaving shows the setup ad and starts no other screen.
        assertNull(shadowOf(diy).getNextStartedActivity());
    }
}
