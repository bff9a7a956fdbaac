/*
 * Opens SoundContentActivity for a pack key and checks its cover, preview playback, the "use"
 * action that stores the sound in the settings, and the failure toast. The SoundPlayer singleton
 * is reset before each test, and again mid-test, so a new player reads the current settings.
 * Playback is checked through Robolectric's SoundPool shadow, with the pool taken from the player
 * by reflection. await comes from EmoticonContentActivityTest.
 */
package com.bralerix.sound.ui;

import static com.bralerix.emoticon.ui.activity.EmoticonContentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.ViewGroup;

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

import boardview.BoardView;
import databinding.ActivitySoundContentBinding;
import service.ServiceLocator;
import service.ServiceType;
import setting.SettingService;
import sound.SoundPlayer;

/** The sound pack page, opened as the store's sound tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SoundContentActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The path where the pack's sound is expected to be saved. Both the played path and the stored
     * setting are compared with it.
     */
    private final String soundPath = new File(app.getFilesDir(), "sounds/crystal_tap.wav").getPath();
    private ActivityController<SoundContentActivity> controller;

    /** A player as the keyboard's process starts it, from the settings. */
    @Before
    public void newPlayer() {
        // Clearing the static instance makes the next getInstance build a new player, the way a
        // fresh keyboard process would.
        ReflectionHelpers.setStaticField(SoundPlayer.class, "instance", null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private ActivitySoundContentBinding open(String key) {
        Intent intent = new Intent(app, SoundContentActivity.class).putExtra(SoundContentActivity.EXTRA_KEY, key);
        controller = Robolectric.buildActivity(SoundContentActivity.class, intent).setup();
        return SoundContentActivity.getBinding(controller.get());
    }

    private static SoundPool soundPool() {
        // soundPool is a private field, so it is read by reflection for the shadow to inspect.
        return ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool");
    }

    private ActivitySoundContentBinding openCrystalTap() throws Exception {
        ActivitySoundContentBinding binding = open("crystal_tap");
        // An enabled play button and a decoded bitmap cover show that the pack has loaded.
        await(() -> binding.btnPlay.isEnabled() && binding.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals("Crystal Tap", binding.tvName.getText().toString());
        return binding;
    }

    @Test
    public void aPackShowsItsCoverAndPlaysItsSound() throws Exception {
        openCrystalTap().btnPlay.performClick();
        // The SoundPool shadow loads no files. notifyPathLoaded reports a successful load of that
        // path, which fires the pool's load-complete listener, and only then is the play recorded.
        shadowOf(soundPool()).notifyPathLoaded(soundPath, true);
        assertTrue(shadowOf(soundPool()).wasPathPlayed(soundPath));
    }

    @Test
    public void usingItMakesItTheKeyboardsKeySound() throws Exception {
        openCrystalTap().btnUse.performClick();
        assertEquals(app.getString(R.string.sound_applied), ShadowToast.getTextOfLatestToast());
        // The settings service is fetched from ServiceLocator to confirm that the sound is enabled
        // and set to the pack's path.
        SettingService settings = (SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING);
        assertTrue(settings.isSoundEnabled());
        assertEquals(soundPath, settings.getSound());

        // A new player stands for the keyboard starting again, so it must get the sound from the
        // settings.
        newPlayer();
        BoardView board = new BoardView(app);
        ViewGroup lastRow = (ViewGroup) board.getChildAt(board.getChildCount() - 1);
        lastRow.getChildAt(0).performClick(); // ?123

        // The key tap on the new board plays the pack's sound.
        assertTrue(shadowOf(soundPool()).wasPathPlayed(soundPath));
    }

    @Test
    public void aFailedLoadShowsTheNetworkToast() throws Exception {
        ActivitySoundContentBinding binding = open("missing_pack");
        await(() -> app.getString(R.string.connection_error_network).equals(ShadowToast.getTextOfLatestToast()));
        // The failed load leaves the play button disabled.
        assertFalse(binding.btnPlay.isEnabled());
    }
}
