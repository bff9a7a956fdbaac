/*
 * Closes every open row, keeping none, once the user starts dragging the list. Only the change to
 * SCROLL_STATE_DRAGGING counts, so a scroll started by code or a settling fling leaves open rows
 * as they are.
 */
package swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Closes the open row when the list is dragged to scroll. */
public class ItemTouchScrollListener extends RecyclerView.OnScrollListener {
    private final SwipeItemTouchHelper helper;

    public ItemTouchScrollListener(SwipeItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            helper.closeOthers(null);
        }
    }
}
