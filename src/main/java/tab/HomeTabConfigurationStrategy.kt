/*
 * Titles each tab from the fragment's pager adapter, reading the page at that tab's position each
 * time TabLayoutMediator configures the tab.
 */
package tab

import app.wallpaper.home.WallpaperHomeFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Each wallpaper home tab shows its page's title. */
class HomeTabConfigurationStrategy(private val fragment: WallpaperHomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.homePagerAdapter.getPage(position).title
    }
}
