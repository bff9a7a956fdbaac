/*
 * Holds a feed row into which the ad SDK's placement draws a native ad.
 */
package viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import admodel.AdWrapper
import ads.AdPlacement
import com.ikeyboard.theme.pink.crystal.butterfly.R

/** A native ad's row of a feed (layout native_ad_item, a container the ad fills). */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** The ad SDK's placement draws the loaded ad into the row. */
    fun bind(ad: AdWrapper) {
        // Both casts need the row's root to be a ViewGroup and its context to be an Activity, as
        // when the list is inflated inside an activity; otherwise bind throws.
        AdPlacement().show(itemView as ViewGroup, itemView.context as Activity)
    }

    companion object {
        fun create(parent: ViewGroup) =
            NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_ad_item, parent, false))
    }
}
