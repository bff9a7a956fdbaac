/*
 * Copies one of three Rects into each item's offsets, chosen by the item's adapter position.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around a list's items: first for the first item, end for the last, middle for the others. */
class SpacingItemDecoration(private val first: Rect, private val middle: Rect, private val end: Rect) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(
            when (parent.getChildAdapterPosition(view)) {
                0 -> first
                // A single item is at position 0, so it gets first and never end. NO_POSITION (-1)
                // matches neither case and gets middle.
                state.itemCount - 1 -> end
                else -> middle
            }
        )
    }
}
