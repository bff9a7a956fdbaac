/*
 * Restyles the wallpaper home's tab and tool bars from the app bar's scroll offset, reading the
 * colours and the drawable from the fragment on each call.
 */
package app.wallpaper.home;

import com.google.android.material.appbar.AppBarLayout;
import com.ikeyboard.theme.pink.crystal.butterfly.databinding.FragmentWallpaperHomeBinding;

/**
 * As home.AppBarOffsetListener for the keyboard home: while the wallpaper home's bar is open the
 * tabs sit on the expanded shape and the tool bar on the expanded colour; collapsed, both take the
 * neon colour.
 */
public final class HomePageChangeCallback implements AppBarLayout.OnOffsetChangedListener {
    private final WallpaperHomeFragment fragment;

    public HomePageChangeCallback(WallpaperHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        FragmentWallpaperHomeBinding binding = (FragmentWallpaperHomeBinding) fragment.binding;
        // The offset runs from 0, fully open, down to minus the total scroll range; with a range
        // of 300, an offset of -300 counts as collapsed and -299 still as open.
        if (-verticalOffset >= appBarLayout.getTotalScrollRange()) {
            binding.tabLayout.setBackgroundColor(fragment.getNeonBgColor());
            binding.toolbarLayout.setBackgroundColor(fragment.getNeonBgColor());
        } else {
            binding.tabLayout.setBackground(fragment.getExpandedDrawable());
            binding.toolbarLayout.setBackgroundColor(fragment.getExpandedColor());
        }
    }
}
