/*
 * Feeds a ViewPager2 one fragment per HomePage: setPages (or its alias setItems) swaps the list
 * and redraws, and createFragment asks the HomePagerConfig to build the fragment for the page at
 * that position.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Collections;
import java.util.List;

import home.HomePage;
import home.HomePagerConfig;

/** A home's pages in its pager, one fragment each, made by the home's page creator. */
public class HomePagerAdapter extends FragmentStateAdapter {
    private final HomePagerConfig creator;
    /**
     * Empty until setPages is called, so the pager starts with no pages; the list passed in is
     * kept as given, not copied.
     */
    private List<HomePage> pages = Collections.emptyList();

    public HomePagerAdapter(Fragment fragment, HomePagerConfig creator) {
        super(fragment);
        this.creator = creator;
    }

    public void setPages(List<HomePage> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setItems(List<HomePage> items) {
        setPages(items);
    }

    public HomePage getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public Fragment createFragment(int position) {
        return creator.createPage(pages.get(position));
    }
}
