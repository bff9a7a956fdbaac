/*
 * Both home fragments stay added, and switching only hides one and shows the other, so each keeps
 * its state. current names the visible page. That page's preview is stopped before any switch or
 * pause and started after a switch or a resume.
 */
package main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.wallpaper.home.WallpaperHomeFragment
import base.BindingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ikeyboard.theme.pink.crystal.butterfly.R
import home.KeyboardHomeFragment

/**
 * The main screen: the keyboard home and the wallpaper home, one shown at a time, chosen in the
 * bottom bar. The shown page's keyboard preview plays while the screen is in front.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var pages: List<Fragment>
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val manager = supportFragmentManager
        // After recreation the fragment manager has already restored both pages under their tags,
        // so they are reused instead of created twice.
        pages = PAGE_TAGS.mapIndexed { index, tag -> manager.findFragmentByTag(tag) ?: createPage(index) }
        if (savedInstanceState == null) {
            // commitNow applies the transaction at once, so isHidden below is already correct on
            // first launch.
            manager.beginTransaction()
                .add(R.id.pageContainer, pages[0], PAGE_TAGS[0])
                .add(R.id.pageContainer, pages[1], PAGE_TAGS[1])
                .hide(pages[1])
                .commitNow()
        }
        // Read from the restored fragment, so a wallpaper page that was showing stays the current
        // page after recreation.
        current = if (pages[1].isHidden) 0 else 1
        // Any item other than the wallpaper one selects the keyboard home; returning true marks
        // the item as selected.
        findViewById<BottomNavigationView>(R.id.bottomBar)!!.setOnItemSelectedListener { item ->
            showPage(if (item.itemId == R.id.pageWallpaper) 1 else 0)
            true
        }
    }

    private fun createPage(index: Int): Fragment = when (index) {
        0 -> KeyboardHomeFragment()
        else -> WallpaperHomeFragment()
    }

    private fun showPage(index: Int) {
        if (index == current) return
        setPreviewPlaying(false)
        supportFragmentManager.beginTransaction().hide(pages[current]).show(pages[index]).commitNow()
        current = index
        setPreviewPlaying(true)
    }

    private fun setPreviewPlaying(playing: Boolean) {
        (pages[current] as? BindingFragment<*>)?.setPreviewPlaying(playing)
    }

    override fun onResume() {
        super.onResume()
        setPreviewPlaying(true)
    }

    override fun onPause() {
        setPreviewPlaying(false)
        super.onPause()
    }

    companion object {
        private val PAGE_TAGS = listOf("keyboard_home", "wallpaper_home")
    }
}
