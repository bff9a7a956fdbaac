/*
 * A fixed three-page horizontal preview of one wallpaper. Every page loads the wallpaper's full
 * image, with its thumbnail as a quick first frame, into a bottom image view. A scene image is
 * loaded into an overlay view, and which scene depends on the page position. A null wallpaper
 * shows a placeholder from ResourceUtils instead. Holders are built by looking up the two image
 * views in the inflated layout and wrapping them in a WallpaperDetailBinding.
 */
package wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bralerix.data.model.wallpaper.Wallpaper;

import databinding.WallpaperDetailBinding;

import utils.ResourceUtils;

public final class WallpaperDetailAdapter extends RecyclerView.Adapter<WallpaperDetailAdapter.WallpaperDetailViewHolder> {
    /**
     * May be null, which onBindViewHolder handles by loading a placeholder.
     */
    public final Wallpaper wallpaper;

    public WallpaperDetailAdapter(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public int getItemCount() {
        // Always three pages, even when wallpaper is null.
        return 3;
    }

    @Override
    public void onBindViewHolder(WallpaperDetailViewHolder holder, int i) {
        RequestBuilder request;
        // Positions 1 and 2 overlay the desktop and lock-screen scenes; position 0 has no overlay.
        int sceneDrawable = i != 1 ? i != 2 ? 0 : com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.preview_lockscreen : com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.preview_desktop;
        Wallpaper wallpaper = this.wallpaper;
        Context context = holder.itemView.getContext();
        if (wallpaper != null) {
            // The thumbnail request shows the thumb URL while the full image URL loads. centerCrop
            // fills the view and trims any overflow.
            request = Glide.with(context).load(wallpaper.getContent().getImageUrl()).thumbnail(Glide.with(context).load(wallpaper.getThumbUrl())).placeholder(com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.promotion_keyboard_placeholder).centerCrop();
        } else {
            // With no wallpaper, a placeholder from ResourceUtils replaces both the image and the
            // thumbnail.
            request = Glide.with(context).load(ResourceUtils.getPlaceholder(context.getResources()));
        }
        request.into(holder.binding.wallpaperIV);
        // The scene is loaded on every bind, so a recycled page never keeps an earlier position's
        // overlay.
        Glide.with(context).load(sceneDrawable).into(holder.binding.sceneIV);
    }

    @Override
    public WallpaperDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ikeyboard.theme.pink.crystal.butterfly.R.layout.wallpaper_detail_item, viewGroup, false);
        // Look up the required child views; the first missing one is reported by name.
        int missingId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.sceneIV;
        AppCompatImageView sceneIV = ViewBindings.findChildViewById(view, com.ikeyboard.theme.pink.crystal.butterfly.R.id.sceneIV);
        if (sceneIV != null) {
            missingId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.wallpaperIV;
            AppCompatImageView wallpaperIV = ViewBindings.findChildViewById(view, com.ikeyboard.theme.pink.crystal.butterfly.R.id.wallpaperIV);
            if (wallpaperIV != null) {
                // The root is cast to FrameLayout, so the item layout's root must be one.
                WallpaperDetailBinding wallpaperDetailBinding = new WallpaperDetailBinding((FrameLayout) view, sceneIV, wallpaperIV);
                return new WallpaperDetailViewHolder(wallpaperDetailBinding);
            }
        }
        // missingId holds the ID of the first lookup that failed. If sceneIV is absent, the
        // message names sceneIV and wallpaperIV is never checked.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Holds the binding so onBindViewHolder can reach both image views without further lookups.
     */
    public static final class WallpaperDetailViewHolder extends RecyclerView.ViewHolder {
        public final WallpaperDetailBinding binding;

        public WallpaperDetailViewHolder(WallpaperDetailBinding wallpaperDetailBinding) {
            super(wallpaperDetailBinding.root);
            this.binding = wallpaperDetailBinding;
        }
    }
}
