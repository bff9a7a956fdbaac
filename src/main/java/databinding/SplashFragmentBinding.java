/*
 * Holds the splash screen's six views and its ConstraintLayout root as public final fields, each
 * set once by the constructor. getRoot hands the root back, and nothing here changes a view.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of layout splash_fragment that the splash uses. */
public final class SplashFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView keyboardIV;
    public final ProgressBar loadingPB;
    public final ImageView moreIV;
    public final TextView progressTV;
    public final ImageView snsIV;
    public final ImageView wallpaperIV;

    /**
     * Four arguments are ImageViews, so swapping two of them still compiles. Each argument is
     * stored as given, without null checks.
     */
    public SplashFragmentBinding(ConstraintLayout rootView, ImageView keyboardIV, ProgressBar loadingPB,
            ImageView moreIV, TextView progressTV, ImageView snsIV, ImageView wallpaperIV) {
        this.rootView = rootView;
        this.keyboardIV = keyboardIV;
        this.loadingPB = loadingPB;
        this.moreIV = moreIV;
        this.progressTV = progressTV;
        this.snsIV = snsIV;
        this.wallpaperIV = wallpaperIV;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
