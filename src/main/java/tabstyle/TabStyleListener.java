/*
 * Restyles every tab whenever one is selected, which is why the unselected and reselected
 * callbacks do nothing. On the first pass, a tab without a custom view gets a centred one-line
 * TextView. Each tab then takes the first colour and size if it is the selected one, and the
 * second otherwise.
 */
package tabstyle;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import kotlin.Pair;

/**
 * Gives the selected tab its text colour and size, and the others theirs. Each tab shows its title
 * in its own text view (android.R.id.text1, which the tab fills), since the tab's default one
 * takes back its size.
 */
public final class TabStyleListener implements TabLayout.OnTabSelectedListener {
    private final TabLayout tabLayout;
    private final Pair<Integer, Integer> colors;

    public TabStyleListener(TabLayout tabLayout, Pair<Integer, Integer> colors) {
        this.tabLayout = tabLayout;
        this.colors = colors;
    }

    @Override
    public void onTabSelected(TabLayout.Tab selected) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Assumes that any custom view already set on a tab is a TextView.
            TextView text = (TextView) tab.getCustomView();
            if (text == null) {
                text = new TextView(tabLayout.getContext());
                text.setId(android.R.id.text1);
                text.setGravity(Gravity.CENTER);
                text.setMaxLines(1);
                tab.setCustomView(text);
            }
            boolean isSelected = tab == selected;
            text.setTextColor(isSelected ? colors.getFirst() : colors.getSecond());
            // Sizes come from TabStyle and colours come from the constructor, so callers can pass
            // other colours but not other sizes.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? TabStyle.textSizes.getFirst() : TabStyle.textSizes.getSecond());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
