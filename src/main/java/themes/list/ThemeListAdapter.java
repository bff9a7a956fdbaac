/*
 * Feeds a RecyclerView from a mixed list of Item subclasses, using each item's layout resource id
 * as its view type. getItemViewType maps the item class to a layout id. onCreateViewHolder builds
 * the matching holder for that id, and onBindViewHolder fills it when both holder and item have
 * the expected types. Theme page clicks go out through the optional itemClickListener, which is
 * read at click time.
 */
package themes.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.TitleItem;
import com.bralerix.data.model.keyboard.PreviewItem;
import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;

import databinding.PreviewItemBinding;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import listener.CallbackClickListener;

import themeholder.PreviewViewHolder;
import themeholder.ThemePageViewHolder;

import viewholder.AdPlaceholderViewHolder;
import viewholder.LoadingViewHolder;
import viewholder.NativeAdViewHolder;
import viewholder.TitleViewHolder;

public final class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list whose elements must all be Items, or the casts in getItemViewType and
     * onBindViewHolder throw. Changes to it are not announced by the adapter itself.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * May be null, in which case theme page clicks do nothing.
     */
    public Function1<? super ThemePageItem, Unit> itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = (Item) items.get(position);
        // Binding happens only when the holder and item types match; loading items and
        // placeholders fall through unbound.
        if ((holder instanceof PreviewViewHolder) && (item instanceof PreviewItem)) {
            PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
            PreviewItem previewItem = (PreviewItem) item;
            Function1 clickCallback = new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    ((Boolean) obj).booleanValue();
                    return Unit.INSTANCE;
                }
            };
            if (previewItem != null) {
                // The package name is set before the listeners are attached, and the preview is
                // refreshed last.
                previewHolder.binding.keyboardContainer.set(previewItem.getPackageName());
                previewHolder.binding.keyboardContainer.setOnClickListener(v -> clickCallback.invoke(false));
                previewHolder.binding.applyView.setOnClickListener(new CallbackClickListener(clickCallback, 5));
                previewHolder.binding.keyboardContainer.refresh();
            }
            return;
        }
        if ((holder instanceof TitleViewHolder) && (item instanceof TitleItem)) {
            ((TitleViewHolder) holder).bind((TitleItem) item);
            return;
        }
        if ((holder instanceof ThemePageViewHolder) && (item instanceof ThemePageItem)) {
            ((ThemePageViewHolder) holder).bind((ThemePageItem) item);
        } else if ((holder instanceof NativeAdViewHolder) && (item instanceof NativeAdItem)) {
            ((NativeAdViewHolder) holder).bind(((NativeAdItem) item).getAd());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case must match a layout id returned by getItemViewType, since those ids are the
        // view types.
        switch (viewType) {
            case R.layout.preview_keyboard_item: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preview_keyboard_item, parent, false);
                // id of the first required child view that is missing
                int missingId = R.id.KeyboardContainer;
                KeyboardPreviewView keyboardContainer = ViewBindings.findChildViewById(view, R.id.KeyboardContainer);
                if (keyboardContainer != null) {
                    missingId = R.id.applyV;
                    RippleTextView applyView = ViewBindings.findChildViewById(view, R.id.applyV);
                    if (applyView != null) {
                        missingId = R.id.keyPopupTV;
                        // These lookups only confirm that the views exist; the binding keeps only
                        // the root, container, apply view and stripe view.
                        if (ViewBindings.findChildViewById(view, R.id.keyPopupTV) != null) {
                            missingId = R.id.keyboardBackgroundIV;
                            if (ViewBindings.findChildViewById(view, R.id.keyboardBackgroundIV) != null) {
                                missingId = R.id.keyboardView;
                                if (ViewBindings.findChildViewById(view, R.id.keyboardView) != null) {
                                    missingId = R.id.moreOptionIV;
                                    if (ViewBindings.findChildViewById(view, R.id.moreOptionIV) != null) {
                                        // Assumes the inflated layout's root is a
                                        // ConstraintLayout; any other root fails the cast.
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        if (ViewBindings.findChildViewById(view, R.id.stickerIV) != null) {
                                            FrameLayout stripeView = ViewBindings.findChildViewById(view, R.id.stripeView);
                                            if (stripeView != null) {
                                                return new PreviewViewHolder(
                                                        new PreviewItemBinding(root, keyboardContainer, applyView, stripeView));
                                            }
                                            missingId = R.id.stripeView;
                                        } else {
                                            missingId = R.id.stickerIV;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached whenever any required child lookup returns null.
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            case R.layout.title_item:
                return TitleViewHolder.Companion.create(parent);
            case R.layout.loading_item:
                return LoadingViewHolder.Companion.create(parent);
            case R.layout.native_ad_item:
                return NativeAdViewHolder.Companion.create(parent);
            case R.layout.more_apps_item_no_title:
                // The field is read on every click, so a listener assigned after the holders are
                // created still receives clicks.
                return ThemePageViewHolder.Companion.create(parent, new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        ThemePageItem themePageItem = (ThemePageItem) obj;
                        Function1<? super ThemePageItem, Unit> listener = ThemeListAdapter.this.itemClickListener;
                        if (listener != null) {
                            listener.invoke(themePageItem);
                        }
                        return Unit.INSTANCE;
                    }
                });
            // Covers ad_placeholder_item and any other unmatched view type.
            default:
                return AdPlaceholderViewHolder.Companion.create(parent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, and any Item not matched here gets the placeholder layout.
        Item item = (Item) items.get(position);
        if (item instanceof PreviewItem) {
            return R.layout.preview_keyboard_item;
        }
        if (item instanceof TitleItem) {
            return R.layout.title_item;
        }
        if (item instanceof LoadingItem) {
            return R.layout.loading_item;
        }
        if (item instanceof NativeAdItem) {
            return R.layout.native_ad_item;
        }
        return item instanceof ThemePageItem ? R.layout.more_apps_item_no_title : R.layout.ad_placeholder_item;
    }
}
