/*
 * Holds the try-out keyboard screen's views, handed in by whatever inflates the layout, and
 * exposes the root to the ViewBinding API. The fields are final and set once in the constructor,
 * so they keep the same views for the binding's whole life.
 */
package zh;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.ui.tryout.TryToolBarLayout;

/** The views of layout tryout_keyboard_activity; TryoutKeyboardActivity looks them up. */
public final class TryoutKeyboardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final KeyboardPreviewView keyboardContainer;
    public final FrameLayout adContainer;
    public final AppCompatEditText etKeyboardTry;
    public final FrameLayout flPreview;
    public final RecyclerView recyclerList;
    public final ConstraintLayout keyboardParent;
    public final TryToolBarLayout toolBar;
    public final AppCompatTextView tvActivate;

    /**
     * Receives every view of the layout, including bgIV, flActivate, inputView and stripeView, but
     * stores only the nine fields below; those four views cannot be reached from the binding.
     */
    public TryoutKeyboardBinding(ConstraintLayout rootView, KeyboardPreviewView keyboardContainer,
            FrameLayout adContainer, AppCompatImageView bgIV, AppCompatEditText etKeyboardTry,
            FrameLayout flActivate, FrameLayout flPreview, View inputView, RecyclerView recyclerList,
            ConstraintLayout keyboardParent, FrameLayout stripeView, TryToolBarLayout toolBar,
            AppCompatTextView tvActivate) {
        this.rootView = rootView;
        this.keyboardContainer = keyboardContainer;
        this.adContainer = adContainer;
        this.etKeyboardTry = etKeyboardTry;
        this.flPreview = flPreview;
        this.recyclerList = recyclerList;
        this.keyboardParent = keyboardParent;
        this.toolBar = toolBar;
        this.tvActivate = tvActivate;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout passed in as rootView.
        return rootView;
    }
}
