/*
 * Toggles a clipboard row between pinned and unpinned and keeps the shared items list, the
 * ClipboardManager and the adapter in step. It works on the ClipboardViewHolder reached through
 * the adapter's viewHolder field. The captured item only decides the direction; the change is
 * applied to the item found at the bind-time position. Pinning is refused with a toast once five
 * items are already pinned. In every case the click ends by updating the saved state and logging
 * an event.
 */
package app.settings.menu;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.event.app.AnalyticsLogger;
import com.bralerix.model.app.ClipBoardItem;
import state.SavedStateManager;
import utils.KeyboardBoardHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class PinClickListener implements View.OnClickListener {

    public final ClipboardViewHolder.ClipboardAdapter owner;
    public final ClipBoardItem item;
    public final int position;

    public PinClickListener(ClipboardViewHolder.ClipboardAdapter owner, ClipBoardItem mItem, int mPosition) {
        this.owner = owner;
        this.item = mItem;
        this.position = mPosition;
    }

    @Override
    public final void onClick(View v) {
        // The direction comes from the item captured at bind time. The list entry at position is
        // what actually gets changed.
        if (this.item.isTop()){
            // unpin: re-sort and move the item back to its place
            ClipboardViewHolder viewHolder = owner.viewHolder;
            if (position >= 0) {
                ArrayList<ClipBoardItem> items = viewHolder.items;
                if (items != null && position < items.size()) {
                    ClipBoardItem clipBoardItem = viewHolder.items.get(position);
                    if (clipBoardItem != null && clipBoardItem.isValid() && viewHolder.clipboardManager != null) {
                        // The timestamp is refreshed and the pin flag cleared before sorting, so
                        // the item lands wherever ClipBoardItem's ordering places it among
                        // unpinned rows.
                        clipBoardItem.setTimestamp(System.currentTimeMillis());
                        clipBoardItem.setTop(false);
                        Collections.sort(viewHolder.items);
                        viewHolder.clipboardManager.updateItem(clipBoardItem);
                        if (viewHolder.adapter != null) {
                            if (viewHolder.items.size() > 1) {
                                // The move is reported from the old index to the new one, and the
                                // whole span between them is rebound so each row gets fresh
                                // position-based listeners. For example, moving from 1 to 4
                                // rebinds rows 1 through 4 (count 4 - 1 + 1 = 4).
                                int newPosition = viewHolder.items.indexOf(clipBoardItem);
                                if (newPosition >= 0) {
                                    if (position > newPosition) {
                                        viewHolder.adapter.notifyItemMoved(position, newPosition);
                                        viewHolder.adapter.notifyItemRangeChanged(newPosition, position - newPosition + 1);
                                    } else if (position == newPosition) {
                                        viewHolder.adapter.notifyItemRangeChanged(newPosition, 1);
                                    } else {
                                        viewHolder.adapter.notifyItemMoved(position, newPosition);
                                        viewHolder.adapter.notifyItemRangeChanged(position, newPosition - position + 1);
                                    }
                                }
                            } else {
                                // With one item or none there is nothing to move, so a full
                                // refresh is used.
                                viewHolder.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else {
            // pin: move the item to the top, at most 5 pinned items
            ClipboardViewHolder viewHolder = owner.viewHolder;
            ArrayList<ClipBoardItem> items = viewHolder.items;
            boolean limitReached;
            if (items != null && !items.isEmpty()) {
                int topCount = 0;
                for (ClipBoardItem clipBoardItem : viewHolder.items) {
                    if (clipBoardItem != null && clipBoardItem.isTop()) {
                        topCount++;
                    }
                }
                // Pinned rows are counted across the whole list, ignoring nulls. Pinning is
                // blocked at five or more.
                limitReached = topCount >= 5;
            } else {
                limitReached = false;
            }
            if (limitReached) {
                KeyboardBoardHelper.showToast(R.string.clipboard_top_limited);
            } else if (position >= 0) {
                ArrayList<ClipBoardItem> currentItems = viewHolder.items;
                if (currentItems != null && position < currentItems.size()) {
                    ClipBoardItem clipBoardItem = viewHolder.items.get(position);
                    if (clipBoardItem != null && clipBoardItem.isValid() && viewHolder.clipboardManager != null) {
                        clipBoardItem.setTimestamp(System.currentTimeMillis());
                        clipBoardItem.setTop(true);
                        // The item is reinserted at index 0 instead of being sorted, so the newly
                        // pinned item sits above earlier pins.
                        viewHolder.items.remove(position);
                        viewHolder.items.add(0, clipBoardItem);
                        viewHolder.clipboardManager.updateItem(clipBoardItem);
                        if (viewHolder.adapter != null) {
                            if (viewHolder.items.size() > 1) {
                                viewHolder.adapter.notifyItemMoved(position, 0);
                                // Every row from 0 to the old position has shifted, so the whole
                                // list is rebound. The list then scrolls to the top so the pinned
                                // row is visible.
                                viewHolder.adapter.notifyItemRangeChanged(0, viewHolder.items.size());
                                LinearLayoutManager layoutManager = viewHolder.layoutManager;
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                }
                            } else {
                                viewHolder.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        SavedStateManager.getInstance().updateSavedState();
        AnalyticsLogger.logEvent("copy_paste_tip", "pin", "click", null, null);
    }
}
