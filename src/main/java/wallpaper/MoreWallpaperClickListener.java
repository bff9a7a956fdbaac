/*
 * Resolves a tapped wallpaper cell to its feed item and passes that wallpaper to the adapter's
 * callback.
 */
package wallpaper;

import android.view.View;

import com.bralerix.data.model.Item;
import com.bralerix.data.model.WallpaperItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A tap on a "more" wallpaper of the feed hands that wallpaper to the feed's onWallpaperClick. */
public final class MoreWallpaperClickListener implements View.OnClickListener {
    private final WallpaperFeedAdapter adapter;
    private final MoreWallpaperViewHolder holder;

    public MoreWallpaperClickListener(WallpaperFeedAdapter adapter, MoreWallpaperViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so the item is whatever the holder shows now.
        Item item = adapter.items.get(holder.getBindingAdapterPosition());
        Function1<? super com.bralerix.data.model.wallpaper.Wallpaper, Unit> click = adapter.onWallpaperClick;
        // A row that is not a WallpaperItem, or a feed with no callback set, ignores the tap.
        if (item instanceof WallpaperItem && click != null) {
            click.invoke(((WallpaperItem) item).getWallpaper());
        }
    }
}
