/*
 * Keeps the input board in the container from construction on and tracks at most one overlay board
 * with its type. show removes the current overlay before adding a new one, hide restores the input
 * board, and the menu's buttons call show for its two pages.
 */
package board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings.menu.ClipboardViewHolder;
import app.settings.menu.LayoutMenuViewHolder;
import boardview.BoardView;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

/**
 * Runs the keyboard's board container. The input board always stays in it; the menu board or
 * one of its pages is laid over it, one at a time, built anew each time it is shown.
 */
public final class BoardManager {
    private final Context context;
    private final ViewGroup container;
    private final BoardView input;
    private BoardType overlayType;
    /**
     * overlay and overlayType are set and cleared together: both null means the keys lie bare.
     */
    private View overlay;

    public BoardManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        input = new BoardView(context);
        container.addView(input);
    }

    /** The board shown now, or null. */
    public View get(BoardType type) {
        if (type == BoardType.BOARD_INPUT) {
            return input;
        }
        return type == overlayType ? overlay : null;
    }

    /** Shows a board; BOARD_INPUT closes whatever lies over the keys. */
    public void show(BoardType type) {
        // Clearing first keeps one overlay at a time; showing the type already shown builds it
        // again from scratch.
        hide(overlayType);
        if (type == BoardType.BOARD_INPUT) {
            return;
        }
        overlay = create(type);
        overlayType = type;
        container.addView(overlay);
        // INVISIBLE rather than GONE keeps the input board's space in the layout under the
        // overlay.
        input.setVisibility(View.INVISIBLE);
    }

    public void hide(BoardType type) {
        // BOARD_INPUT and any type not on show are ignored, as overlayType is never BOARD_INPUT.
        if (type == null || type != overlayType) {
            return;
        }
        container.removeView(overlay);
        overlay = null;
        overlayType = null;
        input.setVisibility(View.VISIBLE);
    }

    /** The menu key: opens the menu over the keys, or closes what lies over them. */
    public void toggleMenu() {
        // With the clipboard page open the menu key closes it back to the keys, not to the menu.
        show(overlayType == null ? BoardType.BOARD_MENU : BoardType.BOARD_INPUT);
    }

    /** Builds the input board again after a layout change. */
    public void refresh() {
        input.refresh();
    }

    private View create(BoardType type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case BOARD_MENU:
                View menu = inflater.inflate(R.layout.keyboard_menu_board, container, false);
                // These listeners call show, which removes this menu and lays the page in its
                // place.
                menu.findViewById(R.id.menu_layout).setOnClickListener(v -> show(BoardType.BOARD_LAYOUT));
                menu.findViewById(R.id.menu_clipboard).setOnClickListener(v -> show(BoardType.BOARD_CLIPBOARD));
                return menu;
            case BOARD_LAYOUT:
                View layout = inflater.inflate(R.layout.keyboard_layout_board, container, false);
                new LayoutMenuViewHolder(context, layout);
                return layout;
            // The default branch builds the clipboard page; BOARD_INPUT never reaches here, as
            // show returns first.
            default:
                View page = inflater.inflate(R.layout.keyboard_clipboard_board, container, false);
                new ClipboardViewHolder(context, page);
                return page;
        }
    }
}
