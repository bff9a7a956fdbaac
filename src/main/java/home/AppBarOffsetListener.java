/*
 * Recolours the home's tabs and tool bar on every scroll of its app bar, taking the colours and
 * the background from fields of the fragment.
 */
package home;

import com.google.android.material.appbar.AppBarLayout;

import databinding.FragmentKeyboardHomeBinding;

/**
 * While the keyboard home's bar is open, the tabs sit on the expanded shape and the tool bar on the
 * expanded colour; once the bar is fully collapsed both take the neon colour.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final KeyboardHomeFragment fragment;

    public AppBarOffsetListener(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        FragmentKeyboardHomeBinding binding = KeyboardHomeFragment.getBinding(fragment);
        // verticalOffset runs from 0 when fully open down to minus the scroll range; with a range
        // of 300, -300 counts as collapsed and -299 as open.
        if (-verticalOffset >= appBarLayout.getTotalScrollRange()) {
            binding.tabLayout.setBackgroundColor(fragment.neonBgColor);
            binding.toolBar.setBackgroundColor(fragment.neonBgColor);
        } else {
            binding.tabLayout.setBackground(fragment.expandedBackground);
            binding.toolBar.setBackgroundColor(fragment.expandedColor);
        }
    }
}
