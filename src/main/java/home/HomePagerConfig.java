/*
 * A single-method interface, so DEFAULT is a lambda; it passes each HomePage to of(), which stores
 * the page's key and kind on the new fragment.
 */
package home;

import androidx.fragment.app.Fragment;

import packs.PackListFragment;
import store.StoreFragment;
import themes.list.ThemeListFragment;

/** Makes the fragment that shows a home page. DEFAULT makes the keyboard home's pages by their kind. */
public interface HomePagerConfig {
    /** A kind that has no page fragment gets a plain empty page. */
    HomePagerConfig DEFAULT = page -> {
        switch (page.getKind()) {
            case "themes":
                return HomePageFragment.of(new ThemeListFragment(), page);
            case "category":
                return HomePageFragment.of(new StoreFragment(), page);
            // The three pack kinds share one fragment, which reads the kind itself to choose the
            // screen a tap opens.
            case "stickers":
            case "emoticons":
            case "sounds":
                return HomePageFragment.of(new PackListFragment(), page);
            default:
                return new Fragment();
        }
    };

    Fragment createPage(HomePage page);
}
