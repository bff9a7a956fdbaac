/*
 * Shows one theme card in a feed list and reports taps on it. create() inflates the card without
 * attaching it, and bind() stores the card and loads its compressed preview through Glide. The
 * click listener, set once in init, reads the stored card at tap time.
 */
package themeholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.ThemePageItem
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R

/** A theme card of a feed (layout more_apps_item_no_title): the theme's preview and name; a tap hands the card on. */
class ThemePageViewHolder(itemView: View, onClick: (ThemePageItem) -> Unit) : RecyclerView.ViewHolder(itemView) {
    /**
     * Throws at construction if the layout lacks the view, rather than later in bind().
     */
    private val previewView: ImageView = ViewCompat.requireViewById(itemView, R.id.ivThemePreview)
    private val nameView: TextView = ViewCompat.requireViewById(itemView, R.id.tvThemeName)
    private var item: ThemePageItem? = null

    init {
        // Reads item when tapped, so a recycled holder reports the card bound last; a tap before
        // any bind does nothing.
        itemView.setOnClickListener { item?.let(onClick) }
    }

    fun bind(item: ThemePageItem) {
        this.item = item
        // The placeholder shows while the preview loads.
        Glide.with(itemView).load(item.pageItem.previewCompress).placeholder(R.drawable.promotion_theme_placeholder)
            .into(previewView)
        nameView.text = item.pageItem.name
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (ThemePageItem) -> Unit) = ThemePageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.more_apps_item_no_title, parent, false), onClick
        )
    }
}
