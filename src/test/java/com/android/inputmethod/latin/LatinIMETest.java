/*
 * Runs LatinIME as a Robolectric service attached to an EditText in a plain activity, and taps its
 * views to check typing, the layout menu and the clipboard page. startKeyboard creates the
 * service, starts input on the field's connection by calling InputMethodService's doStartInput
 * through reflection, gives the window a token and shows it. After every tap the main looper is
 * idled, so posted work finishes before any assertion. The ClipboardManager singleton is cleared
 * before each test, and again mid-test to show that saved entries come back. Menu pages are
 * reached through KeyboardBoardHelper.getBoardView, which the tests expect to return null for
 * boards no longer shown.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.settings.menu.ClipboardViewHolder.ClipboardItemHolder;
import board.BoardType;
import clipboard.ClipboardManager;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import utils.KeyboardBoardHelper;

/** The keyboard, created by Robolectric, bound to a field of an activity, its window shown. */
@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {
    private EditText field;
    private ServiceController<LatinIME> controller;
    private LatinIME ime;
    /**
     * The clipboard list set by openClipboard. row and text read from it, so they are valid only
     * after openClipboard.
     */
    private RecyclerView rows;

    @Before
    public void setUp() {
        // Clearing the static instance makes each test start from a fresh clipboard store instead
        // of the previous test's entries.
        ReflectionHelpers.setStaticField(ClipboardManager.class, "instance", null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        activity.setContentView(field);
        startKeyboard();
    }

    @After
    public void tearDown() {
        // Destroys the current service, which after a restart is the second one that startKeyboard
        // created.
        controller.destroy();
    }

    private void startKeyboard() {
        controller = Robolectric.buildService(LatinIME.class).create();
        ime = controller.get();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's editor attributes and returns the
        // connection the keyboard will type into.
        InputConnection connection = field.onCreateInputConnection(info);
        // doStartInput is not public API, so it is invoked by reflection. Passing false for
        // restarting makes this a fresh start of input.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        // The IME window gets a new Binder as its token so that showWindow can display it.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        idle();
    }

    private static void idle() {
        // idle runs every task queued on the main looper that is due now, without advancing the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private void tapKey(String label) {
        // Scans each row of the input board for the first TextView whose text equals the label
        // exactly. If no key matches, the test fails with an AssertionError.
        for (int r = 0; r < ime.inputBoard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) ime.inputBoard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                View key = row.getChildAt(k);
                if (key instanceof TextView && label.equals(((TextView) key).getText().toString())) {
                    tap(key);
                    return;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** Menu key, then the menu's item: the page it opens. */
    private View openMenu(int item) {
        tap(ime.menuKey);
        tap(KeyboardBoardHelper.getBoardView(BoardType.BOARD_MENU).findViewById(item));
        // The layout item leads to the layout board, and any other item leads to the clipboard
        // board.
        return KeyboardBoardHelper.getBoardView(item == R.id.menu_layout ? BoardType.BOARD_LAYOUT : BoardType.BOARD_CLIPBOARD);
    }

    /** Opens the layout menu, checks which layout it marks, and chooses one. */
    private void chooseLayout(int marked, int choice) {
        View page = openMenu(R.id.menu_layout);
        // The marker view for the current layout must be visible before a new layout is chosen.
        assertEquals(View.VISIBLE, page.findViewById(marked).getVisibility());
        tap(page.findViewById(choice));
        // Choosing a layout must close both the layout page and the menu and show the input board
        // again.
        assertNull(KeyboardBoardHelper.getBoardView(BoardType.BOARD_LAYOUT));
        assertNull(KeyboardBoardHelper.getBoardView(BoardType.BOARD_MENU));
        assertEquals(View.VISIBLE, ime.inputBoard.getVisibility());
    }

    private void assertBoard(int width, int gravity, int keysInFirstRow) {
        // The width is either MATCH_PARENT (-1) or a pixel count. The last argument counts the
        // keys in the first row, which changes with the split layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ime.inputBoard.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(gravity, params.gravity);
        assertEquals(keysInFirstRow, ((ViewGroup) ime.inputBoard.getChildAt(0)).getChildCount());
    }

    /** Copies a text, as another app would, a little later than the one before. */
    private void copy(String text) throws InterruptedException {
        // The 5 ms pause gives each copy a later time than the one before, so newest-first order
        // is well defined.
        Thread.sleep(5);
        ime.getSystemService(android.content.ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private ClipboardItemHolder row(int position) {
        // Returns null if the position is not laid out in the list.
        return (ClipboardItemHolder) rows.findViewHolderForAdapterPosition(position);
    }

    private String text(int position) {
        return row(position).contentText.getText().toString();
    }

    private View openClipboard() {
        View page = openMenu(R.id.menu_clipboard);
        rows = page.findViewById(R.id.coverflow);
        return page;
    }

    @Test
    public void keyTapsTypeIntoTheField() {
        // "h" and "i" type letters, the space is erased by backspace, "?123" switches to symbols
        // and "1" is typed, which leaves "hi1".
        tapKey("h");
        tapKey("i");
        tapKey(" ");
        tapKey("\u232B");
        tapKey("?123");
        tapKey("1");
        assertEquals("hi1", field.getText().toString());
        // the keys show the current theme (this app's own) colour
        TextView key = (TextView) ((ViewGroup) ime.inputBoard.getChildAt(0)).getChildAt(0);
        assertEquals(ime.getColor(R.color.keyboard_suggested_color), key.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "land")
    public void layoutMenuMarksTheLayoutAndChangesTheBoard() {
        // In landscape, with a width of 1000 px, one-hand gives 750 px aligned to the end. Split
        // fills the width with 11 keys in the first row, float gives 800 px centred, and normal
        // fills the width.
        int width = ime.getResources().getDisplayMetrics().widthPixels;
        chooseLayout(R.id.normal_selected, R.id.one_hand);
        assertBoard(width * 3 / 4, Gravity.END, 10);
        chooseLayout(R.id.one_hand_selected, R.id.split);
        assertBoard(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL, 11);
        chooseLayout(R.id.split_selected, R.id.fl_float);
        assertBoard(width * 4 / 5, Gravity.CENTER_HORIZONTAL, 10);
        chooseLayout(R.id.float_selected, androidx.core.R.id.normal);
        assertBoard(ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL, 10);
        // Choosing one-hand again checks that normal is marked after the round trip.
        chooseLayout(R.id.normal_selected, R.id.one_hand);
    }

    @Test
    public void layoutChoiceOutlivesTheKeyboardAndSplitNeedsAWideScreen() {
        // In the default portrait configuration, the split option is hidden.
        assertEquals(View.GONE, openMenu(R.id.menu_layout).findViewById(R.id.split).getVisibility());
        tap(KeyboardBoardHelper.getBoardView(BoardType.BOARD_LAYOUT).findViewById(R.id.one_hand));
        // A new service instance shows the one-hand board, so the choice is stored beyond the
        // service's lifetime.
        controller.destroy();
        startKeyboard();
        assertBoard(ime.getResources().getDisplayMetrics().widthPixels * 3 / 4, Gravity.END, 10);
        assertEquals(View.VISIBLE, openMenu(R.id.menu_layout).findViewById(R.id.one_hand_selected).getVisibility());
    }

    @Test
    public void clipboardShowsCopiedTextsAndPastesPinsSharesRemovesThem() throws InterruptedException {
        copy("first");
        copy("second");
        View page = openClipboard();
        // Texts are listed newest first.
        assertEquals("second", text(0));
        assertEquals("first", text(1));
        assertEquals(View.GONE, page.findViewById(R.id.tv_clipboard_empty).getVisibility());

        // Tapping a row's text pastes that text into the field.
        tap(row(1).contentText);
        assertEquals("first", field.getText().toString());

        // swipe row 0 to the start: its buttons show
        long t = SystemClock.uptimeMillis();
        // Events are aimed 10 px below row 0's top so that they hit that row.
        float y = row(0).itemView.getTop() + 10;
        // Each pair is an action and an x position: down at 200, moves to 150 and 20, and up at
        // 20, a 180 px leftward swipe. The event time grows by 50 ms per event.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) e[0], e[1], y, 0));
        }
        // After the swipe, the row's content rests one swipe threshold to the left, within half a
        // pixel.
        assertEquals(-row(0).getSwipeThreshold(), row(0).itemLayout.getTranslationX(), 0.5f);

        tap(row(0).shareButton);
        Intent chooser = shadowOf(ime.getApplication()).getNextStartedActivity();
        // Sharing starts a chooser whose wrapped EXTRA_INTENT carries the row's text.
        assertEquals("second", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Pinning "first" moves it to the top with its pin icon. Pinning the same row again unpins
        // it, and "first" stays at row 0.
        tap(row(1).pinButton);
        assertEquals("first", text(0));
        assertEquals(View.VISIBLE, row(0).topIcon.getVisibility());
        tap(row(0).pinButton);
        assertEquals(View.GONE, row(0).topIcon.getVisibility());

        // Removing row 0 ("first") leaves "second". Removing that one empties the list, shows the
        // empty text and empties the manager's store.
        tap(row(0).removeButton);
        assertEquals("second", text(0));
        tap(row(0).removeButton);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_clipboard_empty).getVisibility());
        assertTrue(ClipboardManager.getInstance().getAll().isEmpty());
    }

    @Test
    public void atMostFivePinnedTextsComeFirstAndAreKept() throws InterruptedException {
        // Seven copies make "text 7" row 0 and "text 1" row 6.
        for (int i = 1; i <= 7; i++) {
            copy("text " + i);
        }
        openClipboard();
        // Each tap pins the bottom row. Tap 1 pins "text 1" and gives [1*,7,6,5,4,3,2]; after five
        // taps the list is [5*,4*,3*,2*,1*,7,6]. The sixth tap, on "text 6", is refused with the
        // limit toast.
        for (int i = 0; i < 6; i++) {
            tap(row(6).pinButton);
        }
        assertEquals(ime.getString(R.string.clipboard_top_limited), ShadowToast.getTextOfLatestToast());
        String[] expected = {"text 5", "text 4", "text 3", "text 2", "text 1", "text 7", "text 6"};
        // A fresh instance must rebuild the list from what was stored, including the pins.
        ReflectionHelpers.setStaticField(ClipboardManager.class, "instance", null);
        tap(ime.menuKey);
        openClipboard();
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(i));
            // Exactly the first five rows carry the pin icon.
            assertEquals(i < 5, row(i).topIcon.getVisibility() == View.VISIBLE);
        }
    }
}
