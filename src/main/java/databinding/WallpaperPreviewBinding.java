/*
 * Holds an item's HorizontalRecyclerView, its two text views and its ConstraintLayout root as
 * public final fields, each set once by the constructor. getRoot returns the root.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.common.widgets.HorizontalRecyclerView;

/** The views of layout wallpaper_preivew_item. */
public final class WallpaperPreviewBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * A plain RecyclerView subtype, so the caller sets its adapter and layout manager as for any
     * RecyclerView.
     */
    public final HorizontalRecyclerView previewRV;
    public final AppCompatTextView tvAction;
    public final AppCompatTextView tvAuthorName;

    public WallpaperPreviewBinding(ConstraintLayout root, HorizontalRecyclerView previewRV, AppCompatTextView tvAction,
            AppCompatTextView tvAuthorName) {
        this.root = root;
        this.previewRV = previewRV;
        this.tvAction = tvAction;
        this.tvAuthorName = tvAuthorName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
