/*
 * Holds a thumbnail item's cover image and name text, found once by id when the holder is created.
 */
package app.emoticon.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same value, 0, as the view type constants of the other holders.
     */
    public static final int VIEW_TYPE_THUMBNAIL = 0;

    public ImageView cover;
    public TextView name;
    public ThumbnailViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover);
        name = itemView.findViewById(R.id.name);
    }
}
