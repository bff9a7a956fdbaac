/*
 * Wraps one item's root, its KeyboardPreviewView and its RippleTextView as public final fields,
 * each set once by the constructor. getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;

/** The views of layout preview_keyboard_item that the theme list uses. */
public final class PreviewItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final KeyboardPreviewView keyboardContainer;
    public final RippleTextView applyView;

    /**
     * Stored as given, without null checks. The binding attaches no listeners, so click handling
     * is left to the caller.
     */
    public PreviewItemBinding(ConstraintLayout rootView, KeyboardPreviewView keyboardContainer,
            RippleTextView applyView, FrameLayout stripeView) {
        this.rootView = rootView;
        this.keyboardContainer = keyboardContainer;
        this.applyView = applyView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
