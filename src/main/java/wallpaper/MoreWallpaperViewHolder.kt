/*
 * Shows a wallpaper thumbnail in a grid cell, loaded through Glide.
 */
package wallpaper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R

/** One wallpaper's cell in a grid: its thumbnail. */
class MoreWallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(wallpaper: Wallpaper) {
        // The cell's root is the ImageView itself; centerCrop fills it, and the placeholder shows
        // while the thumbnail loads.
        Glide.with(itemView).load(wallpaper.thumbUrl).placeholder(R.drawable.promotion_keyboard_placeholder)
            .centerCrop().into(itemView as ImageView)
    }

    companion object {
        fun create(parent: ViewGroup) = MoreWallpaperViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.more_wallpaper_item, parent, false)
        )
    }
}
