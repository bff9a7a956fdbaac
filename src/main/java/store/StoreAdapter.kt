/*
 * Shows the store page's mixed list in one RecyclerView: StoreCategory tiles, a single row holding
 * the whole list of ColorGroup, and SingleCategoryThemeThumb tiles. Each item's class picks a
 * layout id, and that id doubles as the view type. So onCreateViewHolder inflates the id directly
 * and picks the matching holder, and onBindViewHolder casts holder and item by the same rule. A
 * tap opens the category page or the theme page.
 */
package store

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.emoticon.holder.CategoryViewHolder
import app.emoticon.holder.ColorGroupViewHolder
import app.emoticon.holder.ThumbnailViewHolder
import colorgroup.ColorGroup
import com.bralerix.ui.store.singlecategory.SingleCategoryActivity
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R

/**
 * The category store's rows: categories, a row of colour groups (a list of ColorGroup), themes.
 * The view types are the rows' layouts (the holders' own VIEW_TYPE constants are all 0).
 * key is the store page's, handed on as where the categories and themes were opened from.
 */
class StoreAdapter(private val key: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The owning fragment fills this list and asks for a refresh. Any element that is neither a
     * StoreCategory nor a SingleCategoryThemeThumb is taken to be a List<ColorGroup>.
     */
    val items = ArrayList<Any>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is StoreCategory -> R.layout.store_category_item
        is SingleCategoryThemeThumb -> R.layout.thumbnail_item
        else -> R.layout.color_group_row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // This must match getItemViewType case for case, or the casts in onBindViewHolder fail.
        return when (viewType) {
            R.layout.store_category_item -> CategoryViewHolder(view)
            R.layout.thumbnail_item -> ThumbnailViewHolder(view)
            else -> ColorGroupViewHolder(view, key)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        when (val item = items[position]) {
            is StoreCategory -> with(holder as CategoryViewHolder) {
                // Glide ties the request to the view, so a recycled tile drops the cover it was
                // loading before.
                Glide.with(cover).load(item.cover).into(cover)
                content.text = item.name
                container.setOnClickListener { SingleCategoryActivity.start(context, item.key, item.name, key) }
            }
            is SingleCategoryThemeThumb -> with(holder as ThumbnailViewHolder) {
                Glide.with(cover).load(item.cover).into(cover)
                name.text = item.name
                itemView.setOnClickListener {
                    // The extra names are the same strings as ThemeArgs.KEY and
                    // ThemeArgs.KEY_SOURCE.
                    context.startActivity(
                        Intent(context, ThemeContentActivity::class.java).putExtra("key", item.key).putExtra("key_source", key)
                    )
                }
            }
            else -> (holder as ColorGroupViewHolder).adapter.groups = item as List<ColorGroup>
        }
    }
}
