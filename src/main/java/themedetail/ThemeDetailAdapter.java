/*
 * Shows the recommended theme cards and any native ad rows in one list. Each item's class picks
 * its layout id, and that id is also the view type. So onCreateViewHolder and onBindViewHolder
 * follow the same rule: a NativeAdItem gets the ad holder, and anything else is cast to
 * ThemePageItem for a ThemePageViewHolder.
 */
package themedetail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import themeholder.ThemePageViewHolder;

import viewholder.NativeAdViewHolder;

/**
 * The recommended themes under the theme detail: theme cards, and a native ad row. View types are
 * the rows' layout ids.
 */
public final class ThemeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by the owner, which must notify the adapter after changing it.
     */
    public final ArrayList<Item> items = new ArrayList<>();

    /** Read on each click, so it can be set after the rows exist. */
    public Function1<? super Item, Unit> onItemClick;

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof NativeAdItem ? R.layout.native_ad_item : R.layout.more_apps_item_no_title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.native_ad_item) {
            return NativeAdViewHolder.Companion.create(parent);
        }
        // Each card forwards its item to onItemClick, and does nothing while onItemClick is null.
        return ThemePageViewHolder.Companion.create(parent, item -> {
            if (onItemClick != null) {
                onItemClick.invoke(item);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        // These casts hold only while the items agree with getItemViewType.
        if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).bind(((NativeAdItem) item).getAd());
        } else {
            ((ThemePageViewHolder) holder).bind((ThemePageItem) item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
