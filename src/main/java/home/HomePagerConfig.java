package home;

import androidx.fragment.app.Fragment;

/** Makes the fragment that shows a home page. DEFAULT makes the keyboard home's pages. */
public interface HomePagerConfig {
    /** Each kind of page is a plain empty page until its page fragment exists. */
    HomePagerConfig DEFAULT = page -> new Fragment();

    Fragment createPage(HomePage page);
}
