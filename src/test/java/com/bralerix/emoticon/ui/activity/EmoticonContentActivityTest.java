/*
 * Opens EmoticonContentActivity with a pack key and checks, through its view binding, the loaded,
 * empty and failed states. await is the polling helper that SoundContentActivityTest also uses: it
 * idles the main looper and sleeps between checks, so network and Glide work running off the main
 * thread can post their results. Each test's activity controller is torn down in close.
 */
package com.bralerix.emoticon.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.request.Request;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import databinding.ActivityEmoticonContentBinding;
import repository.StoreClient;

/** The emoticon pack page, opened as the store's emoticon tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonContentActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<EmoticonContentActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private ActivityEmoticonContentBinding open(String key) {
        // The pack is chosen only by the key passed in EXTRA_KEY.
        Intent intent = new Intent(app, EmoticonContentActivity.class).putExtra(EmoticonContentActivity.EXTRA_KEY, key);
        controller = Robolectric.buildActivity(EmoticonContentActivity.class, intent).setup();
        return EmoticonContentActivity.getBinding(controller.get());
    }

    /** Idles the main looper until the pack (and Glide's image) has come from the server. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds with a 20 ms sleep each, about 24 s plus idle time. The final assert
        // turns a timeout into a test failure instead of a silent pass.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Glide has put the pack's icon, not the placeholder or error drawable, into ivIcon. */
    private static boolean showsIcon(ActivityEmoticonContentBinding binding) {
        // Glide stores its Request as a view tag under glide_custom_view_target_tag. isComplete is
        // true only when the resource has loaded successfully, not while a placeholder or error
        // drawable is showing.
        Request request = (Request) binding.ivIcon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request != null && request.isComplete();
    }

    @Test
    public void aPackShowsItsIconAndEmoticonsAndATapCopiesOne() throws Exception {
        ActivityEmoticonContentBinding binding = open("kaomoji_smiles");
        // Both the icon and the hidden loading view are awaited, since either may come last.
        await(() -> showsIcon(binding) && binding.loadingView.getVisibility() == View.GONE);
        assertEquals("Kaomoji Smiles", binding.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, binding.emoticonContainer.getVisibility());
        RecyclerView list = binding.rvEmoticons;
        // The pack holds nine emoticons, and the first laid-out child shows the first one.
        assertEquals(9, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0);
        assertEquals("(^_^)", first.getText().toString());

        // The tap copies the emoticon to the system clipboard and shows the "Copied" toast.
        first.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("(^_^)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPackShowsTheEmptyViewAndItsIconFromTheAppsDrawables() throws Exception {
        ActivityEmoticonContentBinding binding = open("crystal_butterfly");
        // A pack with no emoticons shows the empty view and hides the list container.
        await(() -> binding.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.emoticonContainer.getVisibility());
        // The icon is awaited separately, because it may arrive after the empty view.
        await(() -> showsIcon(binding));
    }

    @Test
    public void loadingShowsUntilTheServerAnswersThenAFailedLoadShowsTheErrorAndTheToast() throws Exception {
        ActivityEmoticonContentBinding binding;
        // A server that takes the page's connection and never answers; closing it breaks that.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port, and the page's base URL is pointed at it.
            StoreClient.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            binding = open("kaomoji_smiles");
            // These checks run while the socket is still open, so the request is pending and the
            // loading view shows.
            assertEquals(View.VISIBLE, binding.loadingView.getVisibility());
            assertEquals(View.GONE, binding.emoticonContainer.getVisibility());
        } finally {
            // The URL is reset in finally, so a failed assertion cannot leave it pointing at the
            // closed socket.
            StoreClient.setBaseUrl(null);
        }
        // Once the socket is closed, the load fails: the error view shows, loading is hidden, and
        // the network-error toast appears.
        await(() -> binding.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.loadingView.getVisibility());
        assertEquals(app.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
    }
}
