/*
 * Opens a ThemeDetailFragment over the whole content area and passes it the theme key from the
 * intent. createIntent builds the matching intent.
 */
package com.bralerix.ui.themes.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

/** Hosts ThemeDetailFragment for the theme a push names (its key or package name). */
class ThemeDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the fragment with
        // its arguments, and replacing again would rebuild it needlessly.
        if (savedInstanceState == null) {
            val fragment = ThemeDetailFragment()
            fragment.arguments = bundleOf(ThemeDetailFragment.KEY to intent.getStringExtra(ThemeDetailFragment.KEY))
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, key: String): Intent =
            Intent(context, ThemeDetailActivity::class.java).putExtra(ThemeDetailFragment.KEY, key)
    }
}
