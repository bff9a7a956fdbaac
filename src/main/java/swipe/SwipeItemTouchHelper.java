/*
 * Follows each gesture through itemTouchListener. ACTION_DOWN picks the row under the finger and
 * closes the other open rows. A mostly horizontal move past touchSlop claims the gesture, and
 * onTouchEvent then slides the row and settles it open or closed on release. Open rows are listed
 * in swipeAnimations, which closeOthers, forget and the detach callback keep in step with what the
 * callback has drawn.
 */
package swipe;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipes a list row to the start, as far as its swipe threshold, to reveal the buttons at its
 * end. Released past half the threshold, or flung to the start, the row stays open; else it
 * closes. One row is open at a time: touching another row, scrolling, or the row leaving the list
 * closes it. The owner attaches it to the list.
 */
public class SwipeItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {

    /** A row with a foreground that swipes. */
    public interface ItemTouchViewHolder {
        View getForegroundView();

        View getContentView();

        float getSwipeThreshold();
    }

    /** An open row. */
    public static class SwipeAnimation {
        public final RecyclerView.ViewHolder viewHolder;

        SwipeAnimation(RecyclerView.ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }
    }

    public final ItemTouchCallback callback;
    public RecyclerView recyclerView;
    public final List<SwipeAnimation> swipeAnimations = new ArrayList<>();
    /**
     * track renews this on each ACTION_DOWN, so movement from an earlier gesture never counts
     * toward the release velocity.
     */
    public VelocityTracker velocityTracker;
    public float swipeEscapeVelocity;
    public float maxSwipeEscapeVelocity;
    public int touchSlop;
    /** 2: a swiped row stays open on its buttons, the one mode this helper has. */
    public int mode;

    private RecyclerView.ViewHolder selected;
    private float downX;
    private float downY;
    /**
     * This is where the foreground stood at ACTION_DOWN, so dragging an open row continues from
     * its open position.
     */
    private float startTranslation;

    public SwipeItemTouchHelper(ItemTouchCallback callback) {
        this.callback = callback;
    }

    public final RecyclerView.OnItemTouchListener itemTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            track(e);
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                selected = child == null ? null : rv.getChildViewHolder(child);
                if (!(selected instanceof ItemTouchViewHolder)) {
                    selected = null;
                }
                // This runs even when nothing is selected, so touching a plain row or empty space
                // closes every open row.
                closeOthers(selected);
                if (selected != null) {
                    startTranslation = ((ItemTouchViewHolder) selected).getForegroundView().getTranslationX();
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
                float dx = e.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    // Keeps the list's parents from intercepting the rest of this horizontal drag.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            track(e);
            // The cast holds because events reach here only after onInterceptTouchEvent returned
            // true, and that needs a selected row.
            float threshold = ((ItemTouchViewHolder) selected).getSwipeThreshold();
            // The translation is clamped from -threshold to 0. With threshold 200 and an open row
            // at -200, dragging 50 right gives -150, while dragging 300 right stops at 0.
            float translation = Math.max(-threshold, Math.min(0f, startTranslation + e.getX() - downX));
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                callback.onSwipe(selected, translation);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Velocity is in pixels per second, with its size capped at
                // maxSwipeEscapeVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxSwipeEscapeVelocity);
                float velocity = velocityTracker.getXVelocity();
                // A fast fling decides alone: leftward opens and rightward closes. Slower releases
                // open past half the threshold, so with threshold 200 a release at -120 opens and
                // one at -80 closes.
                boolean open = velocity <= -swipeEscapeVelocity
                        || (velocity < swipeEscapeVelocity && translation < -threshold / 2);
                // Drops any earlier entry for this row, so a row released open is listed once and
                // a row dragged shut is no longer listed.
                forget(selected);
                if (open) {
                    callback.onSwipe(selected, -threshold);
                    swipeAnimations.add(new SwipeAnimation(selected));
                } else {
                    callback.clearView(selected);
                }
                selected = null;
            }
        }
    };

    private void track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN || velocityTracker == null) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    /** Closes the open rows but keep (null: all). */
    public void closeOthers(RecyclerView.ViewHolder keep) {
        // Walks backwards so that removing an entry does not shift the entries still to visit.
        for (int i = swipeAnimations.size() - 1; i >= 0; i--) {
            if (swipeAnimations.get(i).viewHolder != keep) {
                callback.clearView(swipeAnimations.remove(i).viewHolder);
            }
        }
    }

    private void forget(RecyclerView.ViewHolder viewHolder) {
        swipeAnimations.removeIf(animation -> animation.viewHolder == viewHolder);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A detached row is closed and unlisted, so its holder comes back closed when it is
        // reused. recyclerView must be set before any row detaches.
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        forget(viewHolder);
        callback.clearView(viewHolder);
    }
}
