/*
 * Rebuilds its rows in refresh: the three rows of the current page, one key per character, then a
 * bottom row with the page switch, space, backspace and enter. Each key plays a sound and either
 * switches page or edits the focused field through LatinIME. refresh then sizes and places the
 * board by the one-hand, floating or normal layout.
 */
package boardview;

import android.content.Context;
import android.view.Gravity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import display.ScreenUtils;
import keyboard.OneHandHelper;
import prefs.PrefsHelper;
import service.ServiceLocator;
import service.ServiceType;
import setting.SettingService;
import sound.SoundPlayer;
import utils.DimenUtils;
import utils.KeyboardBoardHelper;

/**
 * The input board: rows of keys in the current theme's colours that type into the focused field,
 * letters or symbols. It spans the keyboard in the normal layout, three quarters of it at the end
 * in the one-hand layout, four fifths in the middle while floating; in split mode a gap parts
 * each row in two halves.
 */
public class BoardView extends LinearLayout {
    private static final String[] LETTERS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] SYMBOLS = {"1234567890", "@#$%&-+()/", "*\"':;!?,."};
    private static final String BACKSPACE = "\u232B";
    private static final String ENTER = "\u23CE";

    /**
     * True on the symbols page; it survives refreshes, so only the ?123 and ABC keys and
     * showLetters change the page.
     */
    private boolean symbols;

    public BoardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refresh();
    }

    /** Back to the letters: leaves the symbols page and builds the rows again. */
    public void showLetters() {
        symbols = false;
        refresh();
    }

    /** Builds the rows again, for the current page, split mode and theme colour, and places the board. */
    public void refresh() {
        removeAllViews();
        boolean split = KeyboardBoardHelper.isSplitSupported()
                && ((SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING)).isSplitMode();
        int color = PrefsHelper.Holder.INSTANCE.getInt("colorSuggested", 0);
        // Each row string splits into one key per character, e.g. nine keys for asdfghjkl.
        for (String row : symbols ? SYMBOLS : LETTERS) {
            addRow(split, color, row.split(""));
        }
        addRow(split, color, symbols ? "ABC" : "?123", " ", BACKSPACE, ENTER);
        // One-hand mode wins over floating, floating over normal; on a keyboard 1080 wide the
        // board is 810 at the end one-handed and 864 centred while floating.
        if (SettingService.isOneHandMode()) {
            setOneHandLayout();
        } else if (OneHandHelper.isFloatingEnabled()) {
            place(ScreenUtils.getKeyboardWidth(getContext()) * 4 / 5, Gravity.CENTER_HORIZONTAL);
        } else {
            setNormalLayout();
        }
    }

    private void addRow(boolean split, int color, String... keys) {
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < keys.length; i++) {
            // The gap goes before key (n + 1) / 2: ten keys split 5 and 5, nine split 5 and 4,
            // seven 4 and 3, the bottom row of four 2 and 2.
            if (split && i == (keys.length + 1) / 2) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 2f));
            }
            final String label = keys[i];
            TextView key = new TextView(getContext());
            key.setText(label);
            key.setTextColor(color);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(v -> onKey(label));
            // Space weighs 4 and other keys 1, so on the bottom row of weights 1, 4, 1, 1 space
            // takes four sevenths of the width when there is no split gap.
            row.addView(key, new LayoutParams(0, DimenUtils.dpToPx(getContext(), 48f), " ".equals(label) ? 4f : 1f));
        }
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void onKey(String key) {
        // Every key plays the click sound, page switches included.
        SoundPlayer.getInstance().play();
        switch (key) {
            case "?123":
                symbols = true;
                refresh();
                break;
            case "ABC":
                showLetters();
                break;
            case BACKSPACE:
                InputConnection inputConnection = LatinIME.instance.getCurrentInputConnection();
                if (inputConnection == null) {
                    break;
                }
                // With no selection one character before the cursor is deleted; with a selection,
                // committing empty text replaces it.
                if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(1, 0);
                } else {
                    inputConnection.commitText("", 1);
                }
                break;
            case ENTER:
                LatinIME.instance.sendKeyChar('\n');
                break;
            // Every other label is typed as is, space included.
            default:
                LatinIME.instance.commitText(key);
        }
    }

    public void setNormalLayout() {
        place(LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
    }

    public void setOneHandLayout() {
        place(ScreenUtils.getKeyboardWidth(getContext()) * 3 / 4, Gravity.END);
    }

    /**
     * FrameLayout params, so width and gravity take effect only inside a FrameLayout parent.
     */
    private void place(int width, int gravity) {
        setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity));
    }
}
