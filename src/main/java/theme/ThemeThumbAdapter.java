/*
 * A RecyclerView adapter that shows theme thumbnails from its thumbs list. Each row is inflated
 * from one item layout by an inflater created once in the constructor. On bind, Glide loads the
 * thumb's cover, centre-cropped and with rounded corners, into the holder's thumbnail view. A
 * ThemeThumbClickListener built for that thumb and position is then set on the row.
 */
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb;

import java.util.ArrayList;

import themethumb.ThemeThumbViewHolder;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class ThemeThumbAdapter extends RecyclerView.Adapter<ThemeThumbViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 until thumbs is filled.
     */
    public ArrayList<SingleCategoryThemeThumb> thumbs;

    public ThemeThumbAdapter(Context context) {
        this.context = context;
        // This one inflater, tied to the constructor's context, serves all holders.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumbs = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.thumbs.size();
    }

    @Override
    public void onBindViewHolder(ThemeThumbViewHolder themeThumbViewHolder, int i) {
        SingleCategoryThemeThumb thumb = this.thumbs.get(i);
        // The listener is given the thumb and position as they are at bind time. A recycled row
        // gets a new listener on its next bind.
        ThemeThumbClickListener clickListener = new ThemeThumbClickListener(this, thumb, i);
        // Glide is scoped to the row view's context, not the adapter's stored context.
        RequestBuilder<Drawable> request = Glide.with(themeThumbViewHolder.itemView.getContext()).load(thumb.getCover());
        BaseRequestOptions options = new RequestOptions().placeholder(com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.promotion_theme_placeholder).error(com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.promotion_theme_placeholder);
        // Crop the cover first, then round its corners with the holder's radius.
        Transformation[] transformations = new Transformation[2];
        transformations[0] = new CenterCrop();
        // The radius comes from the holder. Rows with different cornerRadius values are rounded
        // differently.
        transformations[1] = new RoundedCorners(themeThumbViewHolder.cornerRadius);
        request.apply(options.transform(transformations)).into(themeThumbViewHolder.thumbView);
        themeThumbViewHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public ThemeThumbViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params apply.
        View inflate = this.inflater.inflate(com.ikeyboard.theme.pink.crystal.butterfly.R.layout.item_theme_thumb, viewGroup, false);
        return new ThemeThumbViewHolder(inflate);
    }
}
