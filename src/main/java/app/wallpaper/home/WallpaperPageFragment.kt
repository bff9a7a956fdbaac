/*
 * Each page fragment builds a fresh grid when its view is created and fills it from
 * WallpaperRepository off the main thread, keyed by the page key that HomePageCreator puts in its
 * arguments. HomeViewModel names the server type for these pages.
 */
package app.wallpaper.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.WallpaperCallback
import com.bralerix.data.model.WallpaperItem
import home.HomePage
import home.HomePagerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.WallpaperRepository

/** One wallpaper home page: the page's wallpapers from the store's server in a grid; a tap opens that wallpaper's detail. */
class WallpaperPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = WallpaperList()
        grid.callback = WallpaperCallback { wallpapers, clicked ->
            startActivity(PreviewActivity.newIntent(requireContext(), wallpapers, wallpapers.indexOf(clicked)))
        }
        lifecycleScope.launch {
            val wallpapers = withContext(Dispatchers.IO) {
                // The argument must exist, so the fragment has to be made through HomePageCreator;
                // a missing key throws.
                WallpaperRepository.getWallpapers(requireArguments().getString(ARG_PAGE)!!)
            } ?: return@launch
            // Back on the main thread here, so the items change and the redraw happen on the UI
            // thread.
            wallpapers.mapTo(grid.items) { WallpaperItem(it) }
            grid.notifyDataSetChanged()
        }
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = grid
        }
    }

    companion object {
        const val ARG_PAGE = "page"
    }
}

/** The wallpaper home's pages: every page is a wallpaper grid. */
object HomePageCreator : HomePagerConfig {
    override fun createPage(page: HomePage): Fragment =
        WallpaperPageFragment().apply { arguments = bundleOf(WallpaperPageFragment.ARG_PAGE to page.key) }
}

/** The wallpaper home's pages, which the server lists under the type "wallpaper". */
class HomeViewModel : home.HomeViewModel("wallpaper")
