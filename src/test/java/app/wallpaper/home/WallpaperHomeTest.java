/*
 * Drives the main activity through Robolectric to its wallpaper page and checks the home's tabs
 * and error/retry state, grid taps, the preview activity's apply and unlock actions, and the
 * partner links. Every activity is opened through start, which records its controller so closeIt
 * can tear it down. closeIt also resets the static store URL, the test reward flag and the
 * recorded system wallpaper, which would otherwise carry into the next test. Steps that wait on
 * loading poll with waitFor from StorePagesTest instead of asserting at once. The applied
 * wallpaper is read back from RecordedWallpaper.system and told apart by bitmap width.
 */
package app.wallpaper.home;

import static home.StorePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.data.model.wallpaper.Wallpaper;
import com.bralerix.data.model.wallpaper.WallpaperContent;
import com.bralerix.ui.PartnerWebPageActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import adbase.BaseAdManager;
import main.MainActivity;
import repository.StoreClient;
import shadows.RecordedWallpaper;

/** The wallpaper home, the main screen's second page, its grids and the wallpaper detail, against the store's stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHomeTest {
    /**
     * Robolectric's application, used for string resources and for building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller passed to start, in start order, including preview screens opened from
     * other screens, so closeIt can pause, stop and destroy all of them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    private View home;

    @After
    public void closeIt() {
        // These three settings are static, so each test that changes them relies on this reset to
        // leave the next test unaffected.
        StoreClient.setBaseUrl(null);
        BaseAdManager.setRewardForTest(false);
        RecordedWallpaper.system = null;
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /** The main screen with its wallpaper page shown, as the bottom bar's wallpaper item does. */
    private void openTheWallpaperHome() {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views exist before the bottom bar is touched.
        main = start(Robolectric.buildActivity(MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.pageWallpaper);
        // The page is found by its fragment tag; requireView fails the test at once if that
        // fragment has no view.
        home = main.getSupportFragmentManager().findFragmentByTag("wallpaper_home").requireView();
    }

    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        // The controller is recorded before setup so closeIt also tears down this activity; the
        // set-up activity is returned.
        started.add(controller);
        return controller.setup().get();
    }

    private PreviewActivity openPreview(Intent intent) {
        // The intent is checked to target PreviewActivity first, because buildActivity below would
        // start PreviewActivity whatever class the intent named.
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity preview = start(Robolectric.buildActivity(PreviewActivity.class, intent));
        // The preview's content may appear only after setup returns, so the action button is
        // polled for.
        waitFor(() -> preview.findViewById(R.id.tvAction) != null);
        return preview;
    }

    /** The grid of the wallpaper home's first tab, once its wallpapers show. */
    private RecyclerView firstGrid() {
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("wallpaper_home");
        // "f0" is the tag ViewPager2's FragmentStateAdapter gives the fragment for item id 0,
        // which is the first tab; it appears only once the tabs have loaded.
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView grid = (RecyclerView) page.getChildFragmentManager().findFragmentByTag("f0").requireView();
        // The tests tap children 0 and 1, and the detail's "more" list relies on the page's
        // others, so all three tiles must be laid out first.
        waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }


    private boolean shown(int id) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // hidden parent also counts as not shown.
        return home.findViewById(id).isShown();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Bitmap systemWallpaper() {
        // Null until a wallpaper is set, and put back to null in closeIt.
        return RecordedWallpaper.system;
    }

    @Test
    public void theHomeShowsTheOwnWallpaperAndTheServersTabsWithErrorAndRetry() {
        // The working URL is kept so the retry can switch back to it.
        String server = StoreClient.getBaseUrl();
        // With a base URL that cannot be reached, the first load fails, so the error status shows
        // and no tabs are added.
        StoreClient.setBaseUrl("http://127.0.0.1:1/");
        openTheWallpaperHome();
        waitFor(() -> shown(R.id.statusError));
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(0, tabs.getTabCount());
        // The home's own wallpaper still loads while the server fails: both the foreground and
        // background images get drawables.
        waitFor(() -> ((ImageView) home.findViewById(R.id.wallpaperIV)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.bgIV)).getDrawable() != null);

        // The load may finish within the tap, so the loading view is looked at as each state comes.
        List<Boolean> loadingShown = new ArrayList<>();
        WallpaperHomeFragment page = (WallpaperHomeFragment) main.getSupportFragmentManager().findFragmentByTag("wallpaper_home");
        // observeForever needs no lifecycle owner. It is registered before the retry tap so that
        // every loadState emission records whether the loading view was shown at that moment.
        page.getHomeViewModel().loadState.observeForever(state -> loadingShown.add(shown(R.id.statusLoading)));
        // The URL is restored before the tap so the reload reaches the server.
        StoreClient.setBaseUrl(server);
        home.findViewById(R.id.statusRetry).performClick();
        waitFor(() -> tabs.getTabCount() > 0);
        assertTrue(loadingShown.contains(true));
        // After the tabs arrive, both status views are gone and the two tabs carry the server's
        // names.
        assertEquals(View.GONE, home.findViewById(R.id.statusLoading).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.statusError).getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hot", tabs.getTabAt(0).getText().toString());
        assertEquals("New", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void applyOnTheHomeOpensThePreviewThatSetsTheOwnWallpaper() {
        openTheWallpaperHome();
        // The tap starts the preview with a custom enter animation. The started intent is taken
        // from the activity's shadow, because Robolectric records it without launching it.
        home.findViewById(R.id.applyTV).performClick();
        assertEquals(R.anim.keyboard_preview_entry, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        PreviewActivity preview = openPreview(shadowOf(main).getNextStartedActivity());
        // The app's own wallpaper has no author, so the name is empty, and the preview list holds
        // three items.
        assertEquals("", text(preview, R.id.tvAuthorName));
        assertEquals(app.getString(R.string.apply), text(preview, R.id.tvAction));
        assertEquals(3, ((RecyclerView) preview.findViewById(R.id.previewRV)).getAdapter().getItemCount());

        preview.findViewById(R.id.tvAction).performClick();
        waitFor(() -> systemWallpaper() != null);
        // The width of the recorded bitmap tells which picture was applied.
        assertEquals(45, systemWallpaper().getWidth());
        waitFor(() -> app.getString(R.string.wallpaper_applied).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTappedWallpaperOpensItsDetailWhichSetsItAndOpensTheOthers() {
        openTheWallpaperHome();
        // The first tile opens an unlocked wallpaper whose detail shows its author and an Apply
        // action.
        firstGrid().getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        PreviewActivity preview = openPreview(detail);
        assertEquals("@pink", text(preview, R.id.tvAuthorName));
        assertEquals(app.getString(R.string.apply), text(preview, R.id.tvAction));
        // The detail's root content is a RecyclerView feed, and its second child is the "more
        // wallpapers" header.
        RecyclerView feed = (RecyclerView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.more_wallpapers), ((TextView) feed.getChildAt(1)).getText().toString());

        preview.findViewById(R.id.tvAction).performClick();
        waitFor(() -> systemWallpaper() != null);
        assertEquals(36, systemWallpaper().getWidth());

        // The "more" wallpapers are the page's others: the third one opens its own detail.
        feed.scrollToPosition(3);
        // scrollToPosition only requests a layout, so the holder for position 3 exists only after
        // the next layout pass and is polled for.
        waitFor(() -> feed.findViewHolderForAdapterPosition(3) != null);
        feed.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The new detail is started by the preview itself, so its intent is read from the
        // preview's shadow.
        PreviewActivity more = openPreview(shadowOf(preview).getNextStartedActivity());
        assertEquals("", text(more, R.id.tvAuthorName));
    }

    @Test
    public void aTapWhileTheGridIsRefreshingOpensNothing() {
        openTheWallpaperHome();
        RecyclerView grid = firstGrid();
        // Until the next layout, the tiles' places in the grid are unknown.
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(0).performClick();
        // A click on a tile whose position is unknown must start nothing; getNextStartedActivity
        // returns null when no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLockedWallpaperIsSetOnlyAfterTheRewardedAdPaysOut() {
        openTheWallpaperHome();
        // The second tile is locked: its detail shows the Unlock action instead of Apply.
        firstGrid().getChildAt(1).performClick();
        PreviewActivity preview = openPreview(shadowOf(main).getNextStartedActivity());
        assertEquals("@starry", text(preview, R.id.tvAuthorName));
        assertEquals(app.getString(R.string.unlock), text(preview, R.id.tvAction));

        // With the test reward off, the ad does not pay out, so the no-reward toast shows and no
        // wallpaper is recorded.
        preview.findViewById(R.id.tvAction).performClick();
        waitFor(() -> app.getString(R.string.wallpaper_unlock_no_reward).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(systemWallpaper());

        // With the reward on, the same tap now sets the wallpaper.
        BaseAdManager.setRewardForTest(true);
        preview.findViewById(R.id.tvAction).performClick();
        waitFor(() -> systemWallpaper() != null);
        assertEquals(40, systemWallpaper().getWidth());
    }

    @Test
    public void thePartnerIconAndMoreOpenThePartnerPage() {
        openTheWallpaperHome();
        // The partner icon appears only after the page has loaded, so it is waited for before
        // tapping.
        waitFor(() -> shown(R.id.ivPartnerEntry));
        home.findViewById(R.id.ivPartnerEntry).performClick();
        assertEquals(PartnerWebPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes one recorded intent, so this assertion checks the
        // start made by app_more, not the icon's.
        home.findViewById(R.id.app_more).performClick();
        assertEquals(PartnerWebPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWallpaperWhosePictureCanNotBeFetchedIsNotSet() {
        ArrayList<Wallpaper> page = new ArrayList<>();
        // A one-item page whose picture and thumbnail URLs cannot be reached, so fetching the full
        // picture fails.
        page.add(new Wallpaper(new WallpaperContent("http://127.0.0.1:1/gone.png"), "http://127.0.0.1:1/gone_thumb.png", null, 0));
        // The preview is opened straight from its newIntent at position 0, with no home screen
        // involved.
        PreviewActivity preview = openPreview(PreviewActivity.Companion.newIntent(app, page, 0));
        preview.findViewById(R.id.tvAction).performClick();
        // A failed fetch ends in the apply-failed toast, and no wallpaper is recorded.
        waitFor(() -> app.getString(R.string.wallpaper_apply_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(systemWallpaper());
    }
}
