/*
 * A RecyclerView adapter with one view type: the holder makes a padded image view in code, and
 * binding loads the sticker's image into it with Glide. The caller fills stickerConfigs and must
 * notify the adapter itself, because the list is a plain ArrayList.
 */
package sticker

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.sticker.StickerConfig
import com.bralerix.data.model.sticker.StickerRes
import com.bumptech.glide.Glide
import utils.DimenUtils

/** The stickers of a pack, each an image (the screen lays them out four to a row). */
class StickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The pack the stickers belong to. */
    var item: StickerRes? = null
    /**
     * Positions index straight into this list.
     */
    val stickerConfigs = ArrayList<StickerConfig>()

    override fun getItemCount() = stickerConfigs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val image = AppCompatImageView(parent.context)
        // 6 dp of padding on each side, converted to pixels for the screen's density.
        val padding = DimenUtils.dpToPx(parent.context, 6f)
        image.setPadding(padding, padding, padding, padding)
        // Full cell width and 72 dp tall; the grid's span sets the real width.
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(parent.context, 72f))
        // An anonymous holder is enough, because the image view is the whole item.
        return object : RecyclerView.ViewHolder(image) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as AppCompatImageView
        // Glide.with(image) ties the load to the view, so a recycled cell's earlier load is
        // replaced by this one.
        Glide.with(image).load(stickerConfigs[position].image).into(image)
    }
}
