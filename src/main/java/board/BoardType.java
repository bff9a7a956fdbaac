/*
 * Enumerates the boards BoardManager shows; BOARD_INPUT is never laid over the others.
 */
package board;

/** The keyboard's boards: the keys, the menu, and the menu's layout and clipboard pages. */
public enum BoardType {
    BOARD_INPUT,
    BOARD_MENU,
    BOARD_LAYOUT,
    BOARD_CLIPBOARD
}
