/*
 * Holds the thumbnail view and the corner radius in pixels, for the grid's adapter to draw with.
 */
package themethumb

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ikeyboard.theme.pink.crystal.butterfly.R
import utils.DimenUtils

/** A thumbnail of the single-category grid (item_theme_thumb); its corners are rounded 8 dp. */
class ThemeThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val thumbView: ImageView = itemView.findViewById<ImageView>(R.id.thumbView)!!

    @JvmField
    val cornerRadius = DimenUtils.dpToPx(itemView.context, 8f)
}
