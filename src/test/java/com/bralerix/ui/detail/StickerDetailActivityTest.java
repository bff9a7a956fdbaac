/*
 * Opens the sticker pack detail screen with the intent the stickers tab sends. Each pack is built
 * from the store's stickers page JSON fetched through StoreClient. The tests cover a free pack's
 * download, applying a stored pack, a locked pack that unlocks only after a paying rewarded ad,
 * the setup redirect when no keyboard is set up, and a download failure when the store can't be
 * reached. open sets controller and pack, which the dialog helper and teardown then use. Every
 * test must therefore call open, since close dereferences controller without a null check. text
 * and waitFor come from StorePagesTest.
 */
package com.bralerix.ui.detail;

import static android.os.Looper.getMainLooper;
import static home.StorePagesTest.text;
import static home.StorePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.data.model.sticker.StickerRes;
import com.bralerix.ui.list.StickerResViewItem;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adbase.BaseAdManager;
import ads.RewardAds;
import databinding.ActivityStickerDetailBinding;
import hh.KeyboardStatus;
import repository.StoreClient;
import sticker.StickerViewModel;

/** The sticker pack detail, opened as the keyboard home's stickers tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class StickerDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so close can restore it after a test points
     * StoreClient somewhere unreachable.
     */
    private final String storeUrl = StoreClient.getBaseUrl();
    private ActivityController<StickerDetailActivity> controller;
    private StickerRes pack;

    @After
    public void close() {
        StoreClient.setBaseUrl(storeUrl);
        BaseAdManager.setRewardForTest(false);
        controller.pause().stop().destroy();
    }

    private void setUpKeyboard() {
        InputMethodManager methods = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(methods).setEnabledInputMethodInfoList(List.of(new InputMethodInfo(
                app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Keyboard", null)));
        // The default IME is set to KeyboardStatus.keyboardId(app), the id the screen compares
        // against, so the keyboard reads as set up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, KeyboardStatus.keyboardId(app));
    }

    /** Pack n of the store's stickers page, as its tab reads it. */
    private StickerRes pack(int n) throws Exception {
        // Read from the live store page. Index 0 is the free "Cute Cats" pack and index 1 is a
        // locked one.
        return StickerRes.from(StoreClient.getJson("pages/sticker").getJSONArray("packs").getJSONObject(n));
    }

    /** Opens the pack with the intent the stickers tab sends. */
    private ActivityStickerDetailBinding open(StickerRes res) throws Exception {
        pack = res;
        Intent intent = new Intent().setClassName(app, "com.bralerix.ui.detail.StickerDetailActivity")
                .putExtra("extra_sticker_res", new StickerResViewItem(pack, pack.packFile(app).exists()));
        controller = Robolectric.buildActivity(StickerDetailActivity.class, intent).setup();
        ActivityStickerDetailBinding binding = controller.get().getBinding();
        // The views fill in asynchronously, so a non-empty title marks the pack as bound.
        waitFor(() -> binding.tvTitle.length() > 0);
        return binding;
    }

    /**
     * Finds the dialog fragment by its tag and returns its apply button. It throws if no dialog
     * with that tag is showing, or if the dialog has no view.
     */
    private View dialogButton(String tag) {
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag).requireView()
                .findViewById(R.id.tvDialogApply);
    }

    @Test
    public void aFreePackShowsItsStickersAndDownloadsToApply() throws Exception {
        setUpKeyboard();
        ActivityStickerDetailBinding binding = open(pack(0));
        assertEquals("Cute Cats", text(binding.tvTitle));
        // Four list rows, one per sticker in the pack, plus the icon loaded.
        waitFor(() -> binding.rvList.getChildCount() == 4 && binding.ivIcon.getDrawable() != null);
        assertEquals(View.VISIBLE, binding.tvDownload.getVisibility());
        assertEquals(View.GONE, binding.tvUnlock.getVisibility());

        // The screen shows each state as it comes; a quick download may end within the tap.
        List<Integer> states = new ArrayList<>();
        new ViewModelProvider(controller.get()).get(StickerViewModel.class).getDownloadStatus().observeForever(states::add);
        binding.tvDownload.performClick();
        waitFor(() -> binding.tvApply.getVisibility() == View.VISIBLE);
        // Records the states 1, 4 and 5 in that order, including any that pass before the click
        // returns.
        assertEquals(List.of(1, 4, 5), states);
        // Runs the progress update posted after the last state, so the bar reads 100.
        shadowOf(getMainLooper()).idle();
        assertEquals(100, binding.pbDownloadPercent.getProgress());
        assertTrue(pack.packFile(app).exists());
        assertEquals("Apply", text(dialogButton("DownloadDialog")));
    }

    @Test
    public void applyOpensTheTryoutWithTheStickerSpecAndCloses() throws Exception {
        setUpKeyboard();
        File stored = pack(0).packFile(app);
        stored.getParentFile().mkdirs();
        // An empty file makes the pack count as stored. A true result also shows that no earlier
        // test left one behind.
        assertTrue(stored.createNewFile());
        ActivityStickerDetailBinding binding = open(pack(0));
        assertEquals(View.VISIBLE, binding.tvApply.getVisibility());

        binding.tvApply.performClick();
        Intent tryout = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), tryout.getComponent().getClassName());
        // The tryout gets type 9 and the pack's spec, "cute_cats", in track_spec.
        assertEquals(9, tryout.getIntExtra("key_tryout_type", 0));
        assertEquals("cute_cats", tryout.getStringExtra("track_spec"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aLockedPackUnlocksOnlyWithAReward() throws Exception {
        setUpKeyboard();
        ActivityStickerDetailBinding binding = open(pack(1));
        assertEquals(View.VISIBLE, binding.tvUnlock.getVisibility());
        assertEquals(View.GONE, binding.tvDownload.getVisibility());
        // The rewarded ad must have loaded first, or the tap would have no ad to show.
        waitFor(RewardAds.INSTANCE::isLoaded);

        binding.tvUnlock.performClick();
        shadowOf(getMainLooper()).idle();
        // The first watch runs with the reward flag off. The dialog stays on unlock, the screen
        // stays locked, and nothing is stored.
        dialogButton("UnlockDialog").performClick();
        shadowOf(getMainLooper()).idle();
        View watch = dialogButton("UnlockDialog");
        assertEquals(app.getString(R.string.unlock), text(watch));
        assertEquals(View.VISIBLE, binding.tvUnlock.getVisibility());
        assertFalse(pack.packFile(app).exists());

        // The ad was used up: the second try waits for the next one, which pays out.
        BaseAdManager.setRewardForTest(true);
        watch.performClick();
        waitFor(() -> binding.tvApply.getVisibility() == View.VISIBLE);
        assertTrue(pack.packFile(app).exists());
        assertEquals("Apply", text(dialogButton("UnlockDialog")));
    }

    @Test
    public void withoutTheKeyboardSetUpActionsOpenTheSetupAndBackCloses() throws Exception {
        // No setUpKeyboard here, so tapping download opens the setup with source "sticker" instead
        // of downloading.
        ActivityStickerDetailBinding binding = open(pack(0));
        binding.tvDownload.performClick();
        Intent setup = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("sticker", setup.getBundleExtra("extra_bundle").getString("source"));
        assertEquals(View.VISIBLE, binding.tvDownload.getVisibility());

        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPackTheStoreCannotServeStaysToDownloadAgain() throws Exception {
        setUpKeyboard();
        StickerRes cats = pack(0);
        // The pack is read before the base URL is redirected, because pack() fetches through the
        // same client. Afterwards, only the download hits the dead address.
        StoreClient.setBaseUrl("http://127.0.0.1:1/");
        ActivityStickerDetailBinding binding = open(cats);
        assertEquals("Cute Cats", text(binding.tvTitle));

        binding.tvDownload.performClick();
        // The download button comes back so the user can try again, together with the failure
        // toast.
        waitFor(() -> binding.tvDownload.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(pack.packFile(app).exists());
    }
}
