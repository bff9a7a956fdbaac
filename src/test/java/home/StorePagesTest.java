/*
 * Robolectric tests that start MainActivity once per test, pick a page of its keyboard home by the
 * text on its tab, wait for that page's list and then check the rows it shows and the Intents its
 * clicks start. openTab keeps the one MainActivity in main, so later tabs in the same test reuse
 * it. Every controller built goes into started so that closeAll can tear it down. Clicks are read
 * back as recorded Intents through opened(), and only the category grid is actually built from
 * one.
 */
package home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;
import com.bralerix.model.app.Item;
import com.bralerix.sound.ui.SoundContentActivity;
import com.bralerix.ui.list.StickerResViewItem;
import com.bralerix.ui.store.singlecategory.SingleCategoryActivity;
import com.bralerix.ui.theme.detail.ThemeContentActivity;
import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity;
import com.google.android.material.tabs.TabLayout;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.emoticon.holder.CategoryViewHolder;
import app.emoticon.holder.ColorGroupViewHolder;
import app.emoticon.holder.ThumbnailViewHolder;
import main.MainActivity;
import themeholder.PreviewViewHolder;
import themeholder.ThemePageViewHolder;
import viewholder.NativeAdViewHolder;
import utils.DimenUtils;

/** The keyboard home's store pages, each opened by its tab, against the store's stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StorePagesTest {
    /**
     * Every controller a test builds, in the order built; JUnit makes a new instance per test, so
     * this list and main start empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;

    @After
    public void closeAll() {
        // Each controller was brought up with setup(), so it is resumed and can be paused, stopped
        // and destroyed in that order.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 1000 times: each turn runs the main looper's pending work and then parks the
     * thread for 20 ms of real time, so work on other threads can get on. That gives about 20 s in
     * all before the final assert fails without a message.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Casts, so a view that is not a TextView throws ClassCastException; tab views and title rows
     * are read this way.
     */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the main screen (once), selects the keyboard home's tab with this title and waits for its list. */
    RecyclerView openTab(String title) {
        // Only the first call of a test builds the activity.
        if (main == null) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            started.add(controller);
            main = controller.get();
        }
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The tabs are added after setup, so wait until there is at least one.
        waitFor(() -> tabs.getTabCount() > 0);
        int index = 0;
        // Scans the tabs' custom views by text; for a title that no tab carries, the scan runs
        // past the last tab, where getTabAt gives null and the call throws NullPointerException.
        while (!title.equals(text(tabs.getTabAt(index).getCustomView()))) {
            index++;
        }
        tabs.getTabAt(index).select();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("keyboard_home");
        // FragmentStateAdapter tags each page fragment "f" followed by its item id, so an item id
        // of 3 is found as "f3" in the home fragment's child manager.
        String tag = "f" + ((ViewPager2) main.findViewById(R.id.viewPager2)).getAdapter().getItemId(index);
        // Looked up afresh on each call because the page fragment and its view may not exist yet;
        // the page's root view must be the RecyclerView, or the cast throws.
        Supplier<RecyclerView> list = () -> {
            Fragment page = home.getChildFragmentManager().findFragmentByTag(tag);
            return page == null ? null : (RecyclerView) page.getView();
        };
        // Waits both for the page to be created and for its list to lay out at least one row.
        waitFor(() -> list.get() != null && list.get().getChildCount() > 0);
        return list.get();
    }

    /**
     * Takes the oldest Intent that main has started and not yet handed out, or null; each call
     * uses one up, so calls must follow the clicks in order.
     */
    Intent opened() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aThemesTabShowsThisKeyboardTitlesCardsAndAnAdAndOpensACard() {
        RecyclerView list = openTab("Hot");
        // findViewHolderForAdapterPosition sees only laid-out rows; the 2000 dp tall screen from
        // @Config lets all seven rows up to position 6 lay out together before rows 0 to 5 are
        // read.
        waitFor(() -> list.findViewHolderForAdapterPosition(6) != null);
        PreviewViewHolder preview = (PreviewViewHolder) list.findViewHolderForAdapterPosition(0);
        assertNotNull(((ImageView) preview.itemView.findViewById(R.id.keyboardBackgroundIV)).getDrawable());
        assertEquals("Trending", text(list.findViewHolderForAdapterPosition(1).itemView));
        ThemePageViewHolder card = (ThemePageViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Pink Glitter Heart", text(card.itemView.findViewById(R.id.tvThemeName)));
        assertTrue(list.findViewHolderForAdapterPosition(4) instanceof NativeAdViewHolder);
        assertEquals("Butterflies", text(list.findViewHolderForAdapterPosition(5).itemView));

        // The click is only recorded, not launched, so the detail's extras are checked on the
        // Intent itself.
        card.itemView.performClick();
        Intent detail = opened();
        assertEquals(ThemeDetailStyle2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("pink_glitter_heart", ((Item) detail.getParcelableExtra("key_item")).key);
        assertEquals("hot", detail.getStringExtra("key_source"));
    }

    @Test
    public void theStoreTabShowsCategoriesColourGroupsAndThemesAndOpensThem() {
        RecyclerView list = openTab("Category");
        // Rows of this page: 0 is a category, 2 is a row of colour groups and 3 is a theme
        // thumbnail.
        CategoryViewHolder category = (CategoryViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Butterfly", text(category.content));
        ColorGroupViewHolder colours = (ColorGroupViewHolder) list.findViewHolderForAdapterPosition(2);
        ThumbnailViewHolder theme = (ThumbnailViewHolder) list.findViewHolderForAdapterPosition(3);
        assertEquals("Blue Night Butterfly", text(theme.name));

        // The colour groups side by side: 8 dp left of the first, right of the middle, none beside the end.
        RecyclerView row = colours.colorGroupList;
        // The inner row lays out its three groups only after the outer list has bound it.
        waitFor(() -> row.getChildCount() == 3);
        RecyclerView.LayoutManager rowLayout = row.getLayoutManager();
        // Decorations are measured in pixels, so 8 dp is converted with the app's own helper
        // before comparing.
        int dp8 = DimenUtils.dpToPx(main, 8);
        View first = row.getChildAt(0), middle = row.getChildAt(1), end = row.getChildAt(2);
        assertEquals(dp8, rowLayout.getLeftDecorationWidth(first));
        assertEquals(dp8, rowLayout.getRightDecorationWidth(middle));
        assertEquals(0, rowLayout.getLeftDecorationWidth(end) + rowLayout.getRightDecorationWidth(end));
        // The end group still gets twice 8 dp of space below it.
        assertEquals(2 * dp8, rowLayout.getBottomDecorationHeight(end));

        theme.itemView.performClick();
        Intent themePage = opened();
        assertEquals(ThemeContentActivity.class.getName(), themePage.getComponent().getClassName());
        assertEquals("blue_night_butterfly", themePage.getStringExtra("key"));

        // Clicking a colour group opens the same single-category screen as a category does, keyed
        // by the group.
        middle.performClick();
        Intent blue = opened();
        assertEquals(SingleCategoryActivity.class.getName(), blue.getComponent().getClassName());
        assertEquals("blue", blue.getStringExtra("key"));

        // A category opens its grid, and a theme of the grid opens its page.
        category.container.performClick();
        // Unlike the other clicks, this Intent is launched, and its controller joins started so
        // that closeAll destroys it along with main.
        ActivityController<SingleCategoryActivity> gridController =
                Robolectric.buildActivity(SingleCategoryActivity.class, opened()).setup();
        started.add(gridController);
        SingleCategoryActivity gridPage = gridController.get();
        assertEquals("Butterfly", text(gridPage.findViewById(R.id.categoryTitle)));
        RecyclerView thumbs = gridPage.findViewById(R.id.thumbList);
        // The grid holds exactly one theme.
        waitFor(() -> thumbs.getChildCount() == 1);
        thumbs.getChildAt(0).performClick();
        // The grid's click is recorded on the grid activity's own shadow, not on main's.
        Intent fromGrid = shadowOf(gridPage).getNextStartedActivity();
        assertEquals(ThemeContentActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertEquals("blue_night_butterfly", fromGrid.getStringExtra("key"));
        assertEquals("category", fromGrid.getStringExtra("key_source"));
    }

    @Test
    public void aPackTabOpensThePackOnItsKindsPage() {
        // getChildAt counts laid-out views, not adapter positions, so this is the second row on
        // screen; all three tabs here share the same main.
        openTab("Sticker").getChildAt(1).performClick();
        Intent sticker = opened();
        assertEquals("com.bralerix.ui.detail.StickerDetailActivity", sticker.getComponent().getClassName());
        // The detail reads the pack from a parcel: the locked one, not added yet.
        Parcel parcel = Parcel.obtain();
        sticker.writeToParcel(parcel, 0);
        // Rewinds to the start after writing, or the read would begin at the end of the data.
        parcel.setDataPosition(0);
        // The extra is rebuilt from the written bytes by the parcel's CREATORs, not taken from the
        // instance that was put in.
        StickerResViewItem item = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("extra_sticker_res");
        assertEquals("love_hearts", item.getRes().getKey());
        assertEquals(1, item.getRes().getLock().getType());
        assertFalse(item.isAdded());

        openTab("Emoticon").getChildAt(0).performClick();
        Intent emoticons = opened();
        assertEquals(EmoticonContentActivity.class.getName(), emoticons.getComponent().getClassName());
        assertEquals("kaomoji_smiles", emoticons.getStringExtra(EmoticonContentActivity.EXTRA_KEY));

        openTab("Sound").getChildAt(0).performClick();
        Intent sounds = opened();
        assertEquals(SoundContentActivity.class.getName(), sounds.getComponent().getClassName());
        assertEquals("crystal_tap", sounds.getStringExtra(SoundContentActivity.EXTRA_KEY));
    }
}
