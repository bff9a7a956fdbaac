/*
 * Wraps one item that holds a horizontal RecyclerView of color groups. The constructor builds a
 * ColorGroupAdapter from the given key, adds spacing decoration, and attaches a horizontal layout
 * manager and the adapter.
 */
package app.emoticon.holder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import colorgroup.ColorGroupAdapter;

import decoration.SpacingItemDecoration;

import utils.DimenUtils;

public final class ColorGroupViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_COLOR_GROUP = 0;

    public RecyclerView colorGroupList;

    public ColorGroupAdapter adapter;
    public ColorGroupViewHolder(View itemView, String key) {
        super(itemView);
        colorGroupList = itemView.findViewById(R.id.colorgroup_list);
        adapter = new ColorGroupAdapter(itemView.getContext(), key);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // 8 dp and 16 dp converted to pixels using the item's context.
        int paddingH = DimenUtils.dpToPx(itemView.getContext(), 8);
        int paddingV = DimenUtils.dpToPx(itemView.getContext(), 16);
        // Rect arguments are left, top, right, bottom: the first rect has 8 dp left and top and 16
        // dp bottom, the middle one moves the 8 dp from left to right, and the end one keeps only
        // top and bottom.
        Rect firstRect = new Rect(paddingH, paddingH, 0, paddingV);
        Rect middleRect = new Rect(0, paddingH, paddingH, paddingV);
        Rect endRect = new Rect(0, paddingH, 0, paddingV);
        colorGroupList.addItemDecoration(new SpacingItemDecoration(
                firstRect, middleRect, endRect));

        colorGroupList.setLayoutManager(layoutManager);
        colorGroupList.setAdapter(adapter);
    }
}
