/*
 * Holds the keyboard home screen's views as public final fields, each assigned once by the
 * constructor from views the caller has found. getRoot returns the CoordinatorLayout root. The
 * class holds no logic of its own, so the screen drives each view directly.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;
import com.bralerix.ui.weiget.StatusPageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/** The views of layout fragment_keyboard_home that the keyboard home uses. */
public final class FragmentKeyboardHomeBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    /**
     * A KeyboardPreviewView field whose name begins with a capital letter. Code must refer to it
     * exactly as KeyboardContainer.
     */
    public final KeyboardPreviewView KeyboardContainer;
    public final AppBarLayout appActionBar;
    public final AppCompatImageView appMore;
    public final RippleTextView applyV;
    public final AppCompatImageView bgIV;
    /**
     * The same StatusPageView type as in FragmentWallpaperHomeBinding, so loading, error and retry
     * are driven through the same methods on both home screens.
     */
    public final StatusPageView categoryStatusView;
    public final AppCompatImageView diyFloatAction;
    public final AppCompatImageView ivPartnerEntry;
    public final TabLayout tabLayout;
    public final FrameLayout toolBar;
    public final ViewPager2 viewPager2;

    /**
     * Arguments are stored as given, with no null checks. Several share a type, such as the
     * AppCompatImageViews, so a swapped argument still compiles.
     */
    public FragmentKeyboardHomeBinding(CoordinatorLayout rootView, KeyboardPreviewView KeyboardContainer,
            AppBarLayout appActionBar, AppCompatImageView appMore, RippleTextView applyV, AppCompatImageView bgIV,
            StatusPageView categoryStatusView, AppCompatImageView diyFloatAction, AppCompatImageView ivPartnerEntry,
            FrameLayout stripeView, TabLayout tabLayout, FrameLayout toolBar, ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.KeyboardContainer = KeyboardContainer;
        this.appActionBar = appActionBar;
        this.appMore = appMore;
        this.applyV = applyV;
        this.bgIV = bgIV;
        this.categoryStatusView = categoryStatusView;
        this.diyFloatAction = diyFloatAction;
        this.ivPartnerEntry = ivPartnerEntry;
        this.tabLayout = tabLayout;
        this.toolBar = toolBar;
        this.viewPager2 = viewPager2;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
