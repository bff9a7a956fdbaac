/*
 * Lists one store category. The title comes from the intent extras, and a two-column grid uses a
 * ThemeThumbAdapter. One coroutine in lifecycleScope fetches the category's JSON on the IO
 * dispatcher, appends its themes to the adapter, and refreshes the grid. If the fetch fails, the
 * grid simply stays empty. start is how callers open it, passing a source under "key_source",
 * which this class never reads.
 */
package com.bralerix.ui.store.singlecategory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import com.ikeyboard.theme.pink.crystal.butterfly.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.StoreClient
import repository.objects
import theme.ThemeThumbAdapter

/** The themes of one category or colour group (GET categories/<key>) in a grid of thumbnails. */
class SingleCategoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_category)
        findViewById<TextView>(R.id.categoryTitle)!!.text = intent.getStringExtra(EXTRA_NAME)
        val adapter = ThemeThumbAdapter(this)
        findViewById<RecyclerView>(R.id.thumbList)!!.apply {
            // Two thumbnails per row.
            layoutManager = GridLayoutManager(context, 2)
            this.adapter = adapter
        }
        val key = intent.getStringExtra(EXTRA_KEY)
        lifecycleScope.launch {
            // A null result ends the coroutine quietly, with no error shown. The scope is
            // cancelled with the activity, so a slow fetch never updates a destroyed page.
            val category = withContext(Dispatchers.IO) { StoreClient.getJson("categories/$key") } ?: return@launch
            // The themes are appended, not swapped in. Each object becomes a thumb through from,
            // where missing fields turn into empty strings.
            adapter.thumbs.addAll(category.optJSONArray("themes").objects(SingleCategoryThemeThumb::from))
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val EXTRA_KEY = "key"
        const val EXTRA_NAME = "name"

        /** Opens the category; source is where from, handed on to the themes it opens. */
        fun start(context: Context, key: String, name: String, source: String) {
            context.startActivity(
                Intent(context, SingleCategoryActivity::class.java)
                    .putExtra(EXTRA_KEY, key).putExtra(EXTRA_NAME, name).putExtra("key_source", source)
            )
        }
    }
}
