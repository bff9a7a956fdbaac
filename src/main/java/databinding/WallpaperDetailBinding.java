/*
 * Keeps the two image views and their FrameLayout root as public final fields, each set once by
 * the constructor. getRoot returns the root.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** The views of layout wallpaper_detail_item: the wallpaper and the scene over it. */
public final class WallpaperDetailBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView sceneIV;
    public final AppCompatImageView wallpaperIV;

    /**
     * Both images share a type, so swapping them still compiles. Each is stored without null
     * checks.
     */
    public WallpaperDetailBinding(FrameLayout root, AppCompatImageView sceneIV, AppCompatImageView wallpaperIV) {
        this.root = root;
        this.sceneIV = sceneIV;
        this.wallpaperIV = wallpaperIV;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
