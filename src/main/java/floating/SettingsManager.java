/*
 * One shared instance stores the floating flag under OneHandHelper's key, then rebuilds the
 * keyboard's boards around it.
 */
package floating;

import board.BoardType;
import keyboard.OneHandHelper;
import setting.SettingService;
import utils.KeyboardBoardHelper;

/** Turns the floating keyboard on and off. */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the choice, builds and places the input board for the layout settings as they now
     * stand, and closes the menu.
     */
    public void setFloatingMode(boolean on) {
        // apply() updates the in-memory preferences at once, so the refresh below already reads
        // the new flag even before the disk write ends.
        SettingService.prefs().edit().putBoolean(OneHandHelper.FLOATING, on).apply();
        KeyboardBoardHelper.getBoardManager().refresh();
        KeyboardBoardHelper.hideBoard(BoardType.BOARD_MENU);
        KeyboardBoardHelper.hideBoard(BoardType.BOARD_LAYOUT);
    }
}
