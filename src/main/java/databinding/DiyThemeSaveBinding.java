/*
 * Holds the DIY theme save screen's views as public final fields, each set once by the
 * constructor. They include a nested ThemePreviewBinding for the keyboard preview. Nothing is
 * looked up here, and getRoot returns the ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralerix.widget.RoundFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The views of layout activity_diy_theme_save (DiyThemeSaveActivity looks them up). */
public final class DiyThemeSaveBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    /**
     * A plain View, so any view type that the layout puts in this place fits.
     */
    public final View bgAdView;
    public final FloatingActionButton fabKeyboardPreviewSwitch;
    public final AppCompatImageView ivClose;
    public final ProgressBar loadingIV;
    /**
     * A whole binding rather than a single view. Its getRoot gives the preview's LinearLayout.
     */
    public final ThemePreviewBinding themePreview;
    /**
     * A RoundFrameLayout, so the preview inside it is clipped to 12dp rounded corners.
     */
    public final RoundFrameLayout themePreviewLayout;
    public final AppCompatTextView tvAdUnlock;
    public final AppCompatTextView tvApply;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public DiyThemeSaveBinding(ConstraintLayout rootView, FrameLayout adContainer, View bgAdView,
            FloatingActionButton fabKeyboardPreviewSwitch, AppCompatImageView ivClose, ProgressBar loadingIV,
            ThemePreviewBinding themePreview, RoundFrameLayout themePreviewLayout, AppCompatTextView tvAdUnlock,
            AppCompatTextView tvApply, View viewActionDivider) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.bgAdView = bgAdView;
        this.fabKeyboardPreviewSwitch = fabKeyboardPreviewSwitch;
        this.ivClose = ivClose;
        this.loadingIV = loadingIV;
        this.themePreview = themePreview;
        this.themePreviewLayout = themePreviewLayout;
        this.tvAdUnlock = tvAdUnlock;
        this.tvApply = tvApply;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
