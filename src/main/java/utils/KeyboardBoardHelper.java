/*
 * Gives static access to the running keyboard's BoardManager so other code can show, hide and find
 * boards, check split support and show toasts. Every call except isSplitSupported() goes through
 * LatinIME.instance, so each needs the keyboard service to be running.
 */
package utils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import board.BoardManager;
import board.BoardType;
import com.android.inputmethod.latin.LatinIME;
import com.bralerix.plugin.manager.App;
import setting.SettingService;

/** The running keyboard's boards, for code that has no keyboard at hand. */
public final class KeyboardBoardHelper {
    private KeyboardBoardHelper() {
    }

    public static BoardManager getBoardManager() {
        return LatinIME.instance.boardManager;
    }

    /** Shows a board; extra: nothing these boards read. */
    public static void showBoard(BoardType type, Bundle extra) {
        getBoardManager().show(type);
    }

    public static void hideBoard(BoardType type) {
        getBoardManager().hide(type);
    }

    /** The board's view while it is shown, else null. */
    public static View getBoardView(BoardType type) {
        return getBoardManager().get(type);
    }

    /** The keyboard splits on tablets and in landscape, where it is wide enough. */
    public static boolean isSplitSupported() {
        // A phone in portrait gives false; a tablet gives true in either orientation.
        return SettingService.isTabletMode()
                || App.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showToast(int resId) {
        // Uses the keyboard service itself as the toast's context.
        Toast.makeText(LatinIME.instance, resId, Toast.LENGTH_SHORT).show();
    }
}
