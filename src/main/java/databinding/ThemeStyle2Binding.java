/*
 * Holds the style-2 theme detail screen's views and its root as sixteen public final fields, each
 * assigned once by the constructor from views the caller has found. getRoot returns the
 * ConstraintLayout root. All behaviour lives in the views' own classes and in the screen that
 * drives them.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bralerix.ui.weiget.CenterTextLayout;
import com.bralerix.ui.weiget.StatusPageView;
import com.bralerix.widget.RoundedRatioImageView;
import com.google.android.material.appbar.AppBarLayout;

/** The views of layout theme_style2_activity that the theme detail (style 2) uses. */
public final class ThemeStyle2Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppBarLayout appBarLayout;
    public final CenterTextLayout btnUnlock;
    public final FrameLayout flDownload;
    public final FrameLayout flUnlock;
    public final AppCompatImageView ivClose;
    /**
     * A RoundedRatioImageView, so the preview is forced to two thirds of its width, cropped to
     * fill, and clipped to 8dp corners, whatever height the layout gives.
     */
    public final RoundedRatioImageView ivPreview;
    public final LinearLayout llMainLayout;
    public final ProgressBar loadingBar;
    public final ProgressBar pbDownloadPercent;
    public final RecyclerView recyclerList;
    /**
     * A StatusPageView, so the loading and error views and the retry hook are set through its
     * methods.
     */
    public final StatusPageView statusView;
    public final AppCompatTextView tvAction;
    public final AppCompatTextView tvDownloadPercent;
    public final AppCompatTextView tvName;
    public final AppCompatTextView tvThemeStatus;

    /**
     * Arguments are stored as given, without null checks. Many share a type, such as the two
     * ProgressBars, the two FrameLayouts and the four AppCompatTextViews, so a swapped argument
     * still compiles.
     */
    public ThemeStyle2Binding(ConstraintLayout rootView, AppBarLayout appBarLayout, CenterTextLayout btnUnlock,
            FrameLayout flDownload, FrameLayout flUnlock, AppCompatImageView ivClose, RoundedRatioImageView ivPreview,
            LinearLayout llMainLayout, ProgressBar loadingBar, ProgressBar pbDownloadPercent, RecyclerView recyclerList,
            StatusPageView statusView, AppCompatTextView tvAction, AppCompatTextView tvDownloadPercent,
            AppCompatTextView tvName, AppCompatTextView tvThemeStatus) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnUnlock = btnUnlock;
        this.flDownload = flDownload;
        this.flUnlock = flUnlock;
        this.ivClose = ivClose;
        this.ivPreview = ivPreview;
        this.llMainLayout = llMainLayout;
        this.loadingBar = loadingBar;
        this.pbDownloadPercent = pbDownloadPercent;
        this.recyclerList = recyclerList;
        this.statusView = statusView;
        this.tvAction = tvAction;
        this.tvDownloadPercent = tvDownloadPercent;
        this.tvName = tvName;
        this.tvThemeStatus = tvThemeStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
