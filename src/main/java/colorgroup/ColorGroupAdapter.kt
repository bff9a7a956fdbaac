/*
 * Shows a list of colour groups as swatch rows. Each row shows the group's name on the group's
 * colour. A tap opens SingleCategoryActivity with the group's key and name plus this adapter's
 * key. Setting groups replaces the whole list.
 */
package colorgroup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.store.singlecategory.SingleCategoryActivity
import com.ikeyboard.theme.pink.crystal.butterfly.R

/** The store's colour groups as swatches; a tap opens the group's themes. key is the store page's. */
class ColorGroupAdapter(private val context: Context, private val key: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var groups: List<ColorGroup> = emptyList()
        set(value) {
            field = value
            // Every row is redrawn, since the lists are not compared.
            notifyDataSetChanged()
        }

    override fun getItemCount() = groups.size

    /**
     * itemView is cast to TextView when bound, so the layout's root must be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.color_group_item, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = groups[position]
        (holder.itemView as TextView).apply {
            text = group.name
            // The colour string must be in a form Color.parseColor reads, such as "#RRGGBB";
            // otherwise it throws IllegalArgumentException.
            setBackgroundColor(Color.parseColor(group.color))
            setOnClickListener { SingleCategoryActivity.start(context, group.key, group.name, key) }
        }
    }
}
