/*
 * Hands a receiver the tapped wallpaper along with the whole list of grid rows, typed as Object.
 */
package callback;

import com.bralerix.data.model.wallpaper.Wallpaper;

import java.util.ArrayList;

/** A wallpaper tapped in a grid, with all the grid's wallpapers in their order. */
public interface WallpaperCallback {
    void invoke(ArrayList<Object> wallpapers, Wallpaper clicked);
}
