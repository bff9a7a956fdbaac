/*
 * Deletes the row at its captured position from the view holder's items and from the clipboard
 * manager, then updates the list and its empty view.
 */
package app.settings.menu;

import android.view.View;

import com.bralerix.model.app.ClipBoardItem;

/** Removes one clipboard row, the one at the position captured at bind time, from the list and the history. */
public final class RemoveClickListener implements View.OnClickListener {

    public final ClipboardViewHolder.ClipboardAdapter owner;
    public final int position;

    public RemoveClickListener(ClipboardViewHolder.ClipboardAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClipboardViewHolder viewHolder = owner.viewHolder;
        // A stale position past the end, as from a second tap before the rows are bound again,
        // does nothing.
        if (position >= viewHolder.items.size()) {
            return;
        }
        ClipBoardItem item = viewHolder.items.remove(position);
        viewHolder.clipboardManager.remove(item);
        // The rows after it move up one, so they are bound again with their new positions.
        owner.notifyItemRemoved(position);
        // For example, removing position 1 of five rows leaves four, so the range is positions 1
        // to 3, a count of 4 - 1 = 3.
        owner.notifyItemRangeChanged(position, viewHolder.items.size() - position);
        viewHolder.updateEmptyView();
    }
}
