/*
 * Holds the wallpaper home screen's views as public final fields, each set once by the constructor
 * from views the caller has already found. The class does no lookup or inflation of its own.
 * getRoot hands back the CoordinatorLayout that the screen attaches.
 */
package com.ikeyboard.theme.pink.crystal.butterfly.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.plugin.view.RippleTextView;
import com.bralerix.ui.weiget.StatusPageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/** The views of layout fragment_wallpaper_home that the wallpaper home uses. */
public final class FragmentWallpaperHomeBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appActionBar;
    public final ImageView appMore;
    public final RippleTextView applyTV;
    public final AppCompatImageView bgIV;
    /**
     * A StatusPageView, so the screen drives the loading state, the error state and the retry hook
     * through this field.
     */
    public final StatusPageView categoryStatusView;
    public final AppCompatImageView ivPartnerEntry;
    public final FrameLayout previewLayout;
    public final TabLayout tabLayout;
    public final RelativeLayout toolbarLayout;
    public final ViewPager2 viewPager2;
    public final ImageView wallpaperIV;

    /**
     * Each argument is stored as given, with no null checks. A null argument stays null in its
     * field and fails only when that field is used.
     */
    public FragmentWallpaperHomeBinding(CoordinatorLayout root, AppBarLayout appActionBar, ImageView appMore,
            RippleTextView applyTV, AppCompatImageView bgIV, StatusPageView categoryStatusView,
            AppCompatImageView ivPartnerEntry, FrameLayout previewLayout, TabLayout tabLayout,
            RelativeLayout toolbarLayout, ViewPager2 viewPager2, ImageView wallpaperIV) {
        this.root = root;
        this.appActionBar = appActionBar;
        this.appMore = appMore;
        this.applyTV = applyTV;
        this.bgIV = bgIV;
        this.categoryStatusView = categoryStatusView;
        this.ivPartnerEntry = ivPartnerEntry;
        this.previewLayout = previewLayout;
        this.tabLayout = tabLayout;
        this.toolbarLayout = toolbarLayout;
        this.viewPager2 = viewPager2;
        this.wallpaperIV = wallpaperIV;
    }

    @Override
    public CoordinatorLayout getRoot() {
        // Returns the CoordinatorLayout type itself rather than View, so callers need no cast.
        return root;
    }
}
