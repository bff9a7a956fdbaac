/*
 * Handles two kinds of click, chosen by action. With 0 it shares clipboard text through the system
 * chooser; with any other value it opens a wallpaper from a wallpaper list. The types of owner and
 * payload depend on action: a ClipboardAdapter and a String for sharing, a WallpaperList and a
 * MoreWallpaperViewHolder otherwise. The casts in onClick rely on that pairing.
 */
package app.settings.menu;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.home.WallpaperList;
import callback.WallpaperCallback;
import collections.CollectionUtils;
import com.kika.modulesystem.R;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.WallpaperItem;
import com.bralerix.event.app.AnalyticsLogger;
import state.SavedStateManager;
import wallpaper.MoreWallpaperViewHolder;

import java.util.ArrayList;

public final class ShareOrWallpaperClickListener implements View.OnClickListener {

    /**
     * 操作类别
     * 0 分享；其他 壁纸点击;
     */
    public final int action;
    public final RecyclerView.Adapter owner;
    public final Object payload;

    public ShareOrWallpaperClickListener(RecyclerView.Adapter owner, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ClipboardViewHolder.ClipboardAdapter adapter = (ClipboardViewHolder.ClipboardAdapter) owner;
                String content = (String) payload;
                // Empty content leaves before the saved-state update and logging, so nothing is
                // recorded.
                if (TextUtils.isEmpty(content)) {
                    break;
                }
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    shareIntent = Intent.createChooser(shareIntent, adapter.viewHolder.context.getResources().getString(R.string.app_name));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    adapter.viewHolder.context.startActivity(shareIntent);
                } catch (Exception e) {
                    // A failed launch shows a short toast. The saved-state update and logging
                    // below still run.
                    e.printStackTrace();
                    Toast.makeText(adapter.viewHolder.context, adapter.viewHolder.context.getString(com.ikeyboard.theme.pink.crystal.butterfly.R.string.text_share_failed), Toast.LENGTH_SHORT).show();
                }
                SavedStateManager.getInstance().updateSavedState();
                AnalyticsLogger.logEvent("copy_paste_tip", "share", "click", null, null);
                break;
            case 1:
            default:
                WallpaperList wallpaperList = (WallpaperList) owner;
                MoreWallpaperViewHolder holder = (MoreWallpaperViewHolder) payload;
                // This reads the holder's current bound position, so a click after the list shifts
                // still picks the right item. While that position is unknown, the click is ignored.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                // Items are indexed by the adapter position, so the list must be the one backing
                // this adapter.
                Item item = wallpaperList.items.get(position);
                if (item instanceof WallpaperItem) {
                    // Every WallpaperItem is collected in list order, skipping other Item types,
                    // and each is mapped to its wallpaper. For example, [x, A, B], where x is not
                    // a WallpaperItem, yields [A's wallpaper, B's wallpaper], passed to the
                    // callback along with the tapped wallpaper.
                    ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
                    for (Object element : wallpaperList.items) {
                        if (element instanceof WallpaperItem) {
                            wallpaperItems.add((WallpaperItem) element);
                        }
                    }
                    ArrayList<Object> wallpapers = new ArrayList<>(CollectionUtils.sizeOrDefault(wallpaperItems));
                    for (WallpaperItem wallpaperItem : wallpaperItems) {
                        wallpapers.add(wallpaperItem.getWallpaper());
                    }
                    WallpaperCallback onSettingWallpaper = wallpaperList.callback;
                    // With no callback set, the click has no effect.
                    if (onSettingWallpaper != null) {
                        onSettingWallpaper.invoke(wallpapers, ((WallpaperItem) item).getWallpaper());
                    }
                }
                break;
        }
    }
}
