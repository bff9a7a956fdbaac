/*
 * Slides a swipeable row's foreground view sideways by the given amount, and clearView puts it
 * back to 0, which closes the row. The cast needs the holder to be an ItemTouchViewHolder.
 */
package swipe;

import androidx.recyclerview.widget.RecyclerView;

/** What a swipe does to a row: it moves the row's foreground view, and puts it back. */
public class ItemTouchCallback {

    public void onSwipe(RecyclerView.ViewHolder viewHolder, float translation) {
        ((SwipeItemTouchHelper.ItemTouchViewHolder) viewHolder).getForegroundView().setTranslationX(translation);
    }

    public void clearView(RecyclerView.ViewHolder viewHolder) {
        onSwipe(viewHolder, 0f);
    }
}
