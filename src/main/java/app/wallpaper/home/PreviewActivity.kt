/*
 * Builds one feed from the intent's wallpaper list and position: a preview item for the chosen
 * wallpaper, then a title and a cell for each other wallpaper, laid out on a three-column grid.
 * The preview's action either unlocks through a rewarded ad or sets the system wallpaper straight
 * away, and tapping another cell opens a new detail for it with the same list.
 */
package app.wallpaper.home

import adbase.RewardListener
import admanager.RewardAdManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.TitleItem
import com.bralerix.data.model.WallpaperItem
import com.bralerix.data.model.wallpaper.Wallpaper
import com.bralerix.data.model.wallpaper.WallpaperPreviewItem
import com.bralerix.data.model.wallpaper.isLocked
import com.ikeyboard.theme.pink.crystal.butterfly.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.ResourceUtils
import wallpaper.WallpaperFeedAdapter
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * A wallpaper's detail: the wallpaper in its three scenes with its author and Apply (Unlock for a
 * locked one), then the other wallpapers of its page. Without a wallpaper it previews the app's own,
 * as the wallpaper home's Apply opens it.
 */
class PreviewActivity : AppCompatActivity() {
    private val feed = WallpaperFeedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val wallpapers = intent.getSerializableExtra(EXTRA_WALLPAPERS) as ArrayList<Wallpaper>? ?: arrayListOf()
        // A missing position reads as -1, so getOrNull gives null and the preview falls back to
        // the app's own wallpaper.
        val wallpaper = wallpapers.getOrNull(intent.getIntExtra(EXTRA_POSITION, -1))
        feed.items.add(WallpaperPreviewItem(wallpaper))
        // The comparison is by identity, so with a null wallpaper every entry counts as another
        // one.
        val others = wallpapers.filter { it !== wallpaper }
        if (others.isNotEmpty()) {
            feed.items.add(TitleItem(getString(R.string.more_wallpapers)))
            others.mapTo(feed.items) { WallpaperItem(it) }
        }
        feed.onActionCallback = { if (isLocked(wallpaper)) unlock(wallpaper!!) else setWallpaper(wallpaper) }
        // The new detail gets the whole list again; indexOf finds the first equal entry.
        feed.onWallpaperClick = { startActivity(newIntent(this, wallpapers, wallpapers.indexOf(it))) }
        val grid = GridLayoutManager(this, 3)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Wallpaper cells take one of the three columns; the preview and the title take the
            // whole row.
            override fun getSpanSize(position: Int) = if (feed.items[position] is WallpaperItem) 1 else 3
        }
        setContentView(RecyclerView(this).apply {
            layoutManager = grid
            adapter = feed
        })
    }

    /** Shows the rewarded ad; the wallpaper is set only when it pays out. */
    private fun unlock(wallpaper: Wallpaper) {
        // The listener is registered before show is called and removes itself on its first
        // callback, so a later ad does not set this wallpaper again.
        RewardAdManager.addListener(object : RewardListener() {
            override fun onRewardEarned(oid: String) {
                RewardAdManager.removeListener(this)
                if (rewarded) setWallpaper(wallpaper) else toast(R.string.wallpaper_unlock_no_reward)
            }
        })
        RewardAdManager.show(this)
    }

    /** Sets the wallpaper (the app's own for null) as the system's, its picture read off the main thread. */
    private fun setWallpaper(wallpaper: Wallpaper?) {
        // Opening is wrapped in a function so the raw resource or the network stream is opened
        // inside the IO block, not on the main thread.
        val open: () -> InputStream = if (wallpaper == null) {
            { resources.openRawResource(ResourceUtils.getPlaceholder(resources)) }
        } else {
            { URL(wallpaper.content.imageUrl).openStream() }
        }
        val manager = WallpaperManager.getInstance(this)
        lifecycleScope.launch {
            val done = withContext(Dispatchers.IO) {
                try {
                    // use closes the stream whether setStream succeeds or throws.
                    open().use { manager.setStream(it) }
                    true
                } catch (e: IOException) {
                    false
                }
            }
            // This runs in the activity's main-thread scope after the IO block returns, so the
            // toast is shown from the UI thread.
            toast(if (done) R.string.wallpaper_applied else R.string.wallpaper_apply_failed)
        }
    }

    private fun toast(text: Int) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    companion object {
        const val EXTRA_WALLPAPERS = "wallpapers"
        const val EXTRA_POSITION = "position"

        /** The detail of the wallpaper at position among a page's wallpapers. */
        fun newIntent(context: Context, wallpapers: ArrayList<*>, position: Int): Intent =
            Intent(context, PreviewActivity::class.java)
                .putExtra(EXTRA_WALLPAPERS, wallpapers)
                .putExtra(EXTRA_POSITION, position)
    }
}
