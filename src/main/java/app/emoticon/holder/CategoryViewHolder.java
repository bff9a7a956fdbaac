/*
 * Holds the views of one category item in a RecyclerView, looking each up once by id in the
 * constructor so later code can reach them directly.
 */
package app.emoticon.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import utils.DimenUtils;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE_CATEGORY = 0;

    public ImageView cover;

    public FrameLayout contentLayout;
    public TextView content;
    public View container;

    public int padding;
    public CategoryViewHolder(View itemView) {
        super(itemView);
        // 4 dp converted to pixels for the item's context density, computed once per holder.
        padding = DimenUtils.dpToPx(itemView.getContext(),4);

        contentLayout = itemView.findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.fl_category_content);
        cover = itemView.findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.cover);
        // This id comes from the AppLovin SDK's R class rather than the app's; findViewById
        // returns null if the inflated layout has no view with it.
        content = itemView.findViewById(com.applovin.sdk.R.id.content);
        container = itemView.findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.container);
    }
}
