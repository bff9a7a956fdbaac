/*
 * Holds the theme detail screen's views as public final fields, each set once by the constructor
 * from views the caller has found. getRoot returns the ConstraintLayout root, and the class does
 * nothing else.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of layout theme_detail_activity that app.themedetail.ThemeDetailBinding uses. */
public final class ThemeDetailLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A FrameLayout here, whereas ThemeDetailFullLayoutBinding's adContainer is a CardView.
     */
    public final FrameLayout adContainer;
    public final AppCompatTextView descTV;
    public final AppCompatImageView iconIV;
    public final AppCompatImageView ivDownloadComplete;
    /**
     * The two ProgressBars, loadingBar and pbDownloadPercent, share a type, as do several image
     * views and text views. The constructor order must be followed exactly, because a swap still
     * compiles.
     */
    public final ProgressBar loadingBar;
    public final AppCompatTextView nameTV;
    public final ProgressBar pbDownloadPercent;
    public final AppCompatImageView promotionIV;
    public final AppCompatTextView tvAction;
    public final AppCompatImageView tvDownload;
    public final AppCompatTextView tvDownloadPercent;

    /**
     * Arguments are kept as given, without null checks.
     */
    public ThemeDetailLayoutBinding(ConstraintLayout rootView, FrameLayout adContainer, AppCompatImageView closeIV,
            AppCompatTextView descTV, AppCompatImageView iconIV, AppCompatImageView ivDownloadComplete,
            ProgressBar loadingBar, AppCompatTextView nameTV, ProgressBar pbDownloadPercent,
            AppCompatImageView promotionIV, AppCompatTextView tvAction, AppCompatImageView tvDownload,
            AppCompatTextView tvDownloadPercent) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.descTV = descTV;
        this.iconIV = iconIV;
        this.ivDownloadComplete = ivDownloadComplete;
        this.loadingBar = loadingBar;
        this.nameTV = nameTV;
        this.pbDownloadPercent = pbDownloadPercent;
        this.promotionIV = promotionIV;
        this.tvAction = tvAction;
        this.tvDownload = tvDownload;
        this.tvDownloadPercent = tvDownloadPercent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
