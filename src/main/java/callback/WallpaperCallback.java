package callback;

import com.bralerix.data.model.wallpaper.Wallpaper;

import java.util.ArrayList;

/** PLACEHOLDER for the wallpaper issue: a wallpaper clicked in a grid, with all the grid's wallpapers. */
public interface WallpaperCallback {
    void invoke(ArrayList<Object> wallpapers, Wallpaper clicked);
}
