/*
 * Holds the full-screen theme detail's views as public final fields, each set once by the
 * constructor. getRoot returns the ConstraintLayout root, and the class has no lookups or logic.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralerix.ui.weiget.StatusPageView;

/** The views of layout theme_detail_full_activity that app.themedetail.ThemeDetailBinding uses. */
public final class ThemeDetailFullLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * A CardView here, whereas ThemeDetailLayoutBinding's adContainer is a FrameLayout. Code
     * shared between the two bindings can rely only on their common ViewGroup type.
     */
    public final CardView adContainer;
    public final AppCompatImageView iconIV;
    public final AppCompatTextView nameTV;
    public final ProgressBar pbDownloadPercent;
    public final AppCompatImageView promotionIV;
    public final AppCompatButton tvAction;
    /**
     * A StatusPageView, so the detail's loading state, error state and retry run through its
     * setters.
     */
    public final StatusPageView viewDetailStatus;

    /**
     * Each argument that is stored is kept as given, with no null checks.
     */
    public ThemeDetailFullLayoutBinding(ConstraintLayout rootView, CardView adContainer, AppCompatImageView closeIV,
            FrameLayout flToolbar, AppCompatImageView iconIV, AppCompatTextView nameTV, ProgressBar pbDownloadPercent,
            AppCompatImageView promotionIV, AppCompatButton tvAction, StatusPageView viewDetailStatus) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.iconIV = iconIV;
        this.nameTV = nameTV;
        this.pbDownloadPercent = pbDownloadPercent;
        this.promotionIV = promotionIV;
        this.tvAction = tvAction;
        this.viewDetailStatus = viewDetailStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
