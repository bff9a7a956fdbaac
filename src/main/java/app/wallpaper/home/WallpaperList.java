/*
 * Adapts a list of items, all WallpaperItem, to wallpaper cells, giving each cell a click listener
 * when its holder is built.
 */
package app.wallpaper.home;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.menu.ShareOrWallpaperClickListener;
import callback.WallpaperCallback;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.WallpaperItem;
import wallpaper.MoreWallpaperViewHolder;

import java.util.ArrayList;

/** A wallpaper home page's grid: one cell per wallpaper; a tap hands the grid's wallpapers and the tapped one to callback. */
public class WallpaperList extends RecyclerView.Adapter<MoreWallpaperViewHolder> {
    /**
     * Filled directly by the owner, which must call notify itself; every entry must be a
     * WallpaperItem or binding throws ClassCastException.
     */
    public final ArrayList<Item> items = new ArrayList<>();
    public WallpaperCallback callback;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MoreWallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreWallpaperViewHolder holder = MoreWallpaperViewHolder.Companion.create(parent);
        // Set once per holder, not per bind, and given the holder rather than a position, so a
        // recycled holder needs no new listener.
        holder.itemView.setOnClickListener(new ShareOrWallpaperClickListener(this, holder, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(MoreWallpaperViewHolder holder, int position) {
        holder.bind(((WallpaperItem) items.get(position)).getWallpaper());
    }
}
