package wallpaper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** PLACEHOLDER for the wallpaper issue: one wallpaper's cell in a grid. */
public class MoreWallpaperViewHolder extends RecyclerView.ViewHolder {
    public MoreWallpaperViewHolder(View itemView) {
        super(itemView);
    }
}
