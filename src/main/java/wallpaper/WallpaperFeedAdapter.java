/*
 * A RecyclerView adapter for a mixed wallpaper feed held in one items list. Each item's class
 * picks a layout resource ID, which is reused as the view type. onCreateViewHolder maps that ID
 * back to a holder class, and any unmatched type becomes an ad placeholder. Binding needs both the
 * holder and the item to have the expected types. A wallpaper preview row gets a nested horizontal
 * WallpaperDetailAdapter, an "@"-prefixed author name, and an unlock-or-apply button. That button
 * runs PreviewClickAction, which forwards to onActionCallback as it stands at click time.
 */
package wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.common.widgets.HorizontalRecyclerView;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.TitleItem;
import com.bralerix.data.model.WallpaperItem;
import com.bralerix.data.model.wallpaper.Author;
import com.bralerix.data.model.wallpaper.Wallpaper;
import com.bralerix.data.model.wallpaper.WallpaperKt;
import com.bralerix.data.model.wallpaper.WallpaperPreviewItem;

import databinding.WallpaperPreviewBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import viewholder.AdPlaceholderViewHolder;
import viewholder.LoadingViewHolder;
import viewholder.NativeAdViewHolder;
import viewholder.TitleViewHolder;

public final class WallpaperFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list reference is final, but its contents can change. Positions used by every method
     * index into it.
     */
    public final ArrayList<Item> items = new ArrayList<>();
    /**
     * Read on each preview action click by PreviewClickAction. It may be null, in which case the
     * click does nothing.
     */
    public Function0<Unit> onActionCallback;
    /**
     * Takes the selected Wallpaper. The more-wallpaper click listener is built with this adapter,
     * which gives it access here.
     */
    public Function1<? super Wallpaper, Unit> onWallpaperClick;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        Item item = this.items.get(i);
        if (item instanceof WallpaperPreviewItem) {
            return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.wallpaper_preivew_item;
        }
        if (item instanceof TitleItem) {
            return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.title_item;
        }
        if (item instanceof NativeAdItem) {
            return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.native_ad_item;
        }
        if (item instanceof LoadingItem) {
            return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.loading_item;
        }
        if (item instanceof WallpaperItem) {
            return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.more_wallpaper_item;
        }
        return com.ikeyboard.theme.pink.crystal.butterfly.R.layout.ad_placeholder_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // These branches mirror getItemViewType. ad_placeholder_item matches none of the named
        // cases and reaches the AdPlaceholderViewHolder branch, as does any other unknown type.
        if (i == com.ikeyboard.theme.pink.crystal.butterfly.R.layout.loading_item) {
            viewHolder = LoadingViewHolder.Companion.create(viewGroup);
        } else if (i == com.ikeyboard.theme.pink.crystal.butterfly.R.layout.more_wallpaper_item) {
            MoreWallpaperViewHolder holder = MoreWallpaperViewHolder.Companion.create(viewGroup);
            // The listener is attached once per holder at creation, with the adapter and holder,
            // rather than on each bind.
            holder.itemView.setOnClickListener(new MoreWallpaperClickListener(this, holder));
            return holder;
        } else if (i == com.ikeyboard.theme.pink.crystal.butterfly.R.layout.native_ad_item) {
            viewHolder = NativeAdViewHolder.Companion.create(viewGroup);
        } else if (i == com.ikeyboard.theme.pink.crystal.butterfly.R.layout.title_item) {
            viewHolder = TitleViewHolder.Companion.create(viewGroup);
        } else if (i != com.ikeyboard.theme.pink.crystal.butterfly.R.layout.wallpaper_preivew_item) {
            return AdPlaceholderViewHolder.Companion.create(viewGroup);
        } else {
            // Each preview holder gets its own PreviewClickAction. It reads onActionCallback only
            // when invoked, so a callback assigned after the holder is built is still used.
            PreviewClickAction previewClickAction = new PreviewClickAction();
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.ikeyboard.theme.pink.crystal.butterfly.R.layout.wallpaper_preivew_item, viewGroup, false);
            // Look up the required child views; the first missing one is reported by name.
            int missingId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.previewRV;
            HorizontalRecyclerView previewRV = ViewBindings.findChildViewById(view, com.ikeyboard.theme.pink.crystal.butterfly.R.id.previewRV);
            if (previewRV != null) {
                missingId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.tvAction;
                AppCompatTextView tvAction = ViewBindings.findChildViewById(view, com.ikeyboard.theme.pink.crystal.butterfly.R.id.tvAction);
                if (tvAction != null) {
                    missingId = com.ikeyboard.theme.pink.crystal.butterfly.R.id.tvAuthorName;
                    AppCompatTextView tvAuthorName = ViewBindings.findChildViewById(view, com.ikeyboard.theme.pink.crystal.butterfly.R.id.tvAuthorName);
                    if (tvAuthorName != null) {
                        // The root is cast to ConstraintLayout, so the preview layout's root must
                        // be one.
                        WallpaperPreviewBinding wallpaperPreviewBinding = new WallpaperPreviewBinding((ConstraintLayout) view, previewRV, tvAction, tvAuthorName);
                        return new WallpaperPreviewViewHolder(wallpaperPreviewBinding, previewClickAction);
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // If the holder and item types do not match, nothing is bound. Loading and ad placeholder
        // holders are never bound here.
        Item item = this.items.get(i);
        if ((viewHolder instanceof WallpaperPreviewViewHolder) && (item instanceof WallpaperPreviewItem)) {
            WallpaperPreviewViewHolder wallpaperPreviewViewHolder = (WallpaperPreviewViewHolder) viewHolder;
            Context context = wallpaperPreviewViewHolder.binding.root.getContext();
            Wallpaper wallpaper = ((WallpaperPreviewItem) item).getWallpaper();
            // A new nested adapter is created on every bind. The inner list is rebuilt for the
            // current wallpaper, even when that wallpaper is null.
            WallpaperDetailAdapter wallpaperDetailAdapter = new WallpaperDetailAdapter(wallpaper);
            RecyclerView recyclerView = wallpaperPreviewViewHolder.binding.previewRV;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(wallpaperDetailAdapter);
            // Fixed size tells RecyclerView that content changes won't resize the nested list,
            // which saves layout passes.
            recyclerView.setHasFixedSize(true);
            TextView authorNameView = wallpaperPreviewViewHolder.binding.tvAuthorName;
            // The "@" prefix is added only for a non-empty name. For example, name "x" shows "@x",
            // while a null author, null name or "" sets empty text. That clears text left over
            // from a recycled row.
            boolean hasAuthorName = false;
            if (wallpaper != null) {
                Author author = wallpaper.getAuthor();
                if (author != null) {
                    String name = author.getName();
                    if (name != null && name.length() > 0) {
                        hasAuthorName = true;
                    }
                }
            }
            authorNameView.setText(hasAuthorName ? "@" + wallpaper.getAuthor().getName() : "");
            TextView textView = wallpaperPreviewViewHolder.binding.tvAction;
            // The parameter i is reused to hold a string resource ID, because the item was already
            // fetched by position above.
            if (WallpaperKt.isLocked(wallpaper)) {
                i = com.ikeyboard.theme.pink.crystal.butterfly.R.string.unlock;
            } else {
                i = com.ikeyboard.theme.pink.crystal.butterfly.R.string.apply;
            }
            textView.setText(context.getString(i));
            // The wallpaper is not passed to the callback, so the receiver must know the current
            // wallpaper some other way. The listener is reset on each bind.
            wallpaperPreviewViewHolder.binding.tvAction.setOnClickListener(v -> wallpaperPreviewViewHolder.action.invoke());
        } else if ((viewHolder instanceof NativeAdViewHolder) && (item instanceof NativeAdItem)) {
            ((NativeAdViewHolder) viewHolder).bind(((NativeAdItem) item).getAd());
        } else if ((item instanceof WallpaperItem) && (viewHolder instanceof MoreWallpaperViewHolder)) {
            ((MoreWallpaperViewHolder) viewHolder).bind(((WallpaperItem) item).getWallpaper());
        } else if ((item instanceof TitleItem) && (viewHolder instanceof TitleViewHolder)) {
            ((TitleViewHolder) viewHolder).bind((TitleItem) item);
        }
    }

    /**
     * An inner class, so each instance reaches its adapter's onActionCallback field.
     */
    final class PreviewClickAction extends Lambda<Unit> implements Function0<Unit> {
        PreviewClickAction() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            // The field is read at invoke time, not captured at construction.
            Function0<Unit> callback = WallpaperFeedAdapter.this.onActionCallback;
            if (callback != null) {
                callback.invoke();
            }
            return Unit.INSTANCE;
        }
    }
}
