/*
 * View holders for a feed's plain rows: section titles, the loading row and the ad placeholder.
 * Each create() inflates its layout through inflate(), so callers pass only the parent.
 */
package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.TitleItem
import com.ikeyboard.theme.pink.crystal.butterfly.R

/**
 * Passes the parent for layout parameters but leaves attaching the view to RecyclerView.
 */
private fun inflate(parent: ViewGroup, layout: Int): View =
    LayoutInflater.from(parent.context).inflate(layout, parent, false)

/** A feed's section title. */
class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: TitleItem) {
        (itemView as TextView).text = item.title
    }

    companion object {
        fun create(parent: ViewGroup) = TitleViewHolder(inflate(parent, R.layout.title_item))
    }
}

/** The row shown while more of a feed loads. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = LoadingViewHolder(inflate(parent, R.layout.loading_item))
    }
}

/** An empty row where an ad may come, and the row of any kind a feed does not know. */
class AdPlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) = AdPlaceholderViewHolder(inflate(parent, R.layout.ad_placeholder_item))
    }
}
