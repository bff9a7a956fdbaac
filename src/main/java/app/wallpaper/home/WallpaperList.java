package app.wallpaper.home;

import androidx.recyclerview.widget.RecyclerView;

import callback.WallpaperCallback;
import com.bralerix.data.model.Item;

import java.util.ArrayList;

/** PLACEHOLDER for the wallpaper issue: the wallpaper grid's adapter, with the members ShareOrWallpaperClickListener reads. */
public abstract class WallpaperList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Item> items = new ArrayList<>();
    public WallpaperCallback callback;
}
