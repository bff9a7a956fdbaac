/*
 * Shows the clipboard history as a vertical list with pin, share and remove actions and swipe
 * handling on each row. The constructor wires up the RecyclerView and attaches a
 * SwipeItemTouchHelper by hand. It then copies the items from the ClipboardManager singleton,
 * sorts them and sets the empty-state text. The items list is the shared state: the inner
 * ClipboardAdapter reads it on every bind and count. Click listeners such as PinClickListener
 * reach back through the adapter's viewHolder field to reorder it and notify the adapter. List
 * order comes from ClipBoardItem's natural ordering through Collections.sort.
 */
package app.settings.menu;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clipboard.ClipboardManager;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.model.app.ClipBoardItem;
import events.ClipboardEvent;
import holder.BaseViewHolder;
import prefs.PrefsHelper;
import swipe.ItemTouchCallback;
import swipe.ItemTouchScrollListener;
import swipe.SwipeItemTouchHelper;
import utils.DimenUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public final class ClipboardViewHolder extends BaseViewHolder implements View.OnClickListener {

    public Context context;
    public AppCompatTextView emptyText;
    public ClipboardAdapter adapter;
    public ClipboardManager clipboardManager;
    public LinearLayoutManager layoutManager;
    /**
     * Sorted working copy of the manager's items. The adapter and the row listeners index into it
     * by position, so any change to its order must be followed by a matching adapter notification,
     * or rows show stale content and stale listeners.
     */
    public ArrayList<ClipBoardItem> items;

    /**
     * Row holder that tells the swipe helper which view slides (the whole row layout), which view
     * holds the text, and how far a swipe must travel.
     */
    public static final class ClipboardItemHolder extends RecyclerView.ViewHolder implements SwipeItemTouchHelper.ItemTouchViewHolder {
        public final View itemLayout;
        public final TextView contentText;
        public View pinButton;
        public View shareButton;
        public View removeButton;
        public View slideView;
        public View topIcon;
        public View splitDivider;

        public ClipboardItemHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_clipboard_item);
            contentText = itemView.findViewById(R.id.tv1);
            pinButton = itemView.findViewById(R.id.button_top);
            shareButton = itemView.findViewById(R.id.button_share);
            removeButton = itemView.findViewById(R.id.button_remove);
            // The id is read through another package's R class. It must match a view in
            // setting_clipboard_item, otherwise findViewById returns null and slideView stays
            // null.
            slideView = itemView.findViewById(com.applovin.mediation.adapters.facebook.R.id.slide);
            topIcon = itemView.findViewById(R.id.iv_clipboard_item_top);
            splitDivider = itemView.findViewById(R.id.view_button_split);
        }

        @Override
        public final View getForegroundView() {
            return itemLayout;
        }

        @Override
        public final View getContentView() {
            return contentText;
        }

        @Override
        public final float getSwipeThreshold() {
            // The threshold is a fixed 144 dp, converted to pixels for the current device by
            // DimenUtils.dpToPx.
            return DimenUtils.dpToPx(itemView.getContext(), 144.0F);
        }
    }

    /**
     * Renders rows straight from the outer items field and keeps no copy of its own, so whoever
     * changes items must notify this adapter.
     */
    public final class ClipboardAdapter extends RecyclerView.Adapter {

        // outer holder, used by the item click listeners
        public final ClipboardViewHolder viewHolder = ClipboardViewHolder.this;

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the RecyclerView's
            // layout params and leaves attaching to the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.setting_clipboard_item, parent, false);
            return new ClipboardItemHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClipboardItemHolder realHolder = ((ClipboardItemHolder) holder);

            // The item is read only when the position is within the current list size.
            ClipBoardItem item = null;
            if (items != null && position < items.size()) {
                item = items.get(position);
            }

            // Null content becomes an empty string, so the text view and the share listener both
            // receive a non-null String.
            final String content = item.getContent() == null ? "" :item.getContent();
            realHolder.contentText.setText(content);
            realHolder.contentText.setOnClickListener(new ContentClickListener(this, content, 0));
            // Gravity is chosen in a posted task because getWidth is still 0 before layout. Text
            // narrower than the padded width is centered, wider text is start-aligned. For
            // example, 120 px of text in a 300 px view with 16 px padding on each side (268 px
            // usable) is centered.
            realHolder.contentText.post(() -> {
                float textWidth = realHolder.contentText.getPaint().measureText(realHolder.contentText.getText().toString());
                float contentViewWidth = realHolder.contentText.getWidth() - realHolder.contentText.getPaddingEnd() - realHolder.contentText.getPaddingStart();
                if (textWidth < contentViewWidth) {
                    realHolder.contentText.setGravity(Gravity.CENTER);
                } else {
                    realHolder.contentText.setGravity(Gravity.START);
                }
            });

            // The pin and remove listeners capture the bind-time position. They stay correct only
            // because moved rows are rebound, which PinClickListener forces with
            // notifyItemRangeChanged.
            realHolder.pinButton.setOnClickListener(new PinClickListener(this, item, position));
            realHolder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
            realHolder.shareButton.setOnClickListener(new ShareOrWallpaperClickListener(this, content, 0));

            // Pinned rows get the icon, a gray background and the divider. Unpinned rows must
            // reset all three, because recycled views keep whatever the previous row set.
            if (item.isTop()) {
                realHolder.topIcon.setVisibility(View.VISIBLE);
                realHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.top_gray_background));
                realHolder.splitDivider.setVisibility(View.VISIBLE);
            } else {
                realHolder.topIcon.setVisibility(View.GONE);
                realHolder.itemLayout.setBackground(null);
                realHolder.splitDivider.setVisibility(View.GONE);
            }
        }

        @Override
        public final int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can bind before items is
            // assigned.
            return items == null ? 0 : items.size();
        }
    }

    public ClipboardViewHolder(Context mContext, View view) {
        super(view);
        context = mContext;
        clipboardManager = ClipboardManager.getInstance();

        final RecyclerView clipboardView = view.findViewById(R.id.coverflow);
        emptyText = view.findViewById(R.id.tv_clipboard_empty);
        // The empty-state text takes its color from the stored colorSuggested preference, which
        // falls back to 0 when it is unset.
        int color = PrefsHelper.Holder.INSTANCE.getInt("colorSuggested", 0);
        emptyText.setTextColor(color);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        clipboardView.setLayoutManager(layoutManager);
        adapter = new ClipboardAdapter();
        clipboardView.setAdapter(adapter);

        // swipe support
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback();
        SwipeItemTouchHelper helper = new SwipeItemTouchHelper(itemTouchCallback);
        // The helper is bound to clipboardView only if it points elsewhere. In that case it first
        // detaches its decoration, touch listener and attach listener from the old view and drops
        // its swipe animations and velocity tracker. It then reads the swipe escape velocities and
        // the touch slop from the new view and registers itself there.
        RecyclerView oldRecyclerView = helper.recyclerView;
        if (oldRecyclerView != clipboardView) {
            if (oldRecyclerView != null) {
                oldRecyclerView.removeItemDecoration(helper);
                helper.recyclerView.removeOnItemTouchListener(helper.itemTouchListener);
                helper.recyclerView.removeOnChildAttachStateChangeListener(helper);
                int size = helper.swipeAnimations.size();
                while (--size >= 0) {
                    SwipeItemTouchHelper.SwipeAnimation animation = (SwipeItemTouchHelper.SwipeAnimation) helper.swipeAnimations.get(0);
                    helper.callback.clearView(animation.viewHolder);
                }
                helper.swipeAnimations.clear();
                VelocityTracker velocityTracker = helper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    helper.velocityTracker = null;
                }
            }
            // The helper's recyclerView is assigned first, because the lines that follow read the
            // context and register listeners through that field.
            helper.recyclerView = clipboardView;
            Resources resources = clipboardView.getResources();
            helper.swipeEscapeVelocity = resources.getDimension(com.applovin.sdk.R.dimen.item_touch_helper_swipe_escape_velocity);
            helper.maxSwipeEscapeVelocity = resources.getDimension(com.applovin.sdk.R.dimen.item_touch_helper_swipe_escape_max_velocity);
            helper.touchSlop = ViewConfiguration.get(helper.recyclerView.getContext()).getScaledTouchSlop();
            helper.recyclerView.addItemDecoration(helper);
            helper.recyclerView.addOnItemTouchListener(helper.itemTouchListener);
            helper.recyclerView.addOnChildAttachStateChangeListener(helper);
            helper.recyclerView.addOnScrollListener(new ItemTouchScrollListener(helper));
        }
        helper.mode = 2;

        // initial data
        items = new ArrayList<>(clipboardManager.getAll());
        Collections.sort(items);
        if (adapter != null) {
            // The adapter was set before items existed and reported zero rows, so it has to be
            // told that the data changed.
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * Shows the empty-state text when items is null or empty and hides it otherwise. Does nothing
     * if the view was not found.
     */
    public final void updateEmptyView() {
        if (emptyText == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * For a view with id tv1, posts a ClipboardEvent with code 17 and the view's String tag to the
     * default EventBus. A missing or empty tag, any other id, or a null context does nothing.
     */
    @Override
    public final void onClick(View v) {
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv1) {
            String data = (String) v.getTag();
            if (TextUtils.isEmpty(data)) {
                return;
            }
            EventBus.getDefault().post(new ClipboardEvent(17, data));
        }
    }
}
