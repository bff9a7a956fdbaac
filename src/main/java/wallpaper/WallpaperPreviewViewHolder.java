/*
 * Holds the binding of the wallpaper detail's top row and the action its button triggers, for the
 * adapter to wire together.
 */
package wallpaper;

import androidx.recyclerview.widget.RecyclerView;

import databinding.WallpaperPreviewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The top row of a wallpaper's detail; its action button runs action. */
public final class WallpaperPreviewViewHolder extends RecyclerView.ViewHolder {
    public final WallpaperPreviewBinding binding;
    public final Function0<Unit> action;

    public WallpaperPreviewViewHolder(WallpaperPreviewBinding binding, Function0<Unit> action) {
        // The binding's root becomes the item view.
        super(binding.root);
        this.binding = binding;
        this.action = action;
    }
}
