/*
 * Shows a web page under a title in a layout built in code: a text view on top and a WebView
 * filling the rest. newIntent is the only way to fill the two extras, since their keys are
 * private.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A partner's web page under its title. */
class PartnerWebPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply {
            text = intent.getStringExtra(EXTRA_TITLE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            // These paddings are raw pixels, not dp.
            setPadding(48, 32, 48, 32)
        }
        // The page's own links open in this view, not in a browser.
        val webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // A height of 0 with weight 1 gives the WebView all the height the title leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The !! throws if the activity is started without a url; newIntent always puts one.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun newIntent(context: Context, title: String, url: String): Intent =
            Intent(context, PartnerWebPageActivity::class.java).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url)
    }
}
