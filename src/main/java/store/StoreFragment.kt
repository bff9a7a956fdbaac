/*
 * Builds the store page's two-column grid and fills it from the page JSON. setUpList must run
 * before showPage, because showPage writes into the adapter that setUpList creates. Categories,
 * then one row holding every colour group, then themes are appended in that order, and the whole
 * list is redrawn.
 */
package store

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colorgroup.ColorGroup
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import home.HomePageFragment
import org.json.JSONObject
import repository.objects

/** The category store page: categories and themes two to a row, the colour groups across. */
class StoreFragment : HomePageFragment() {
    private lateinit var adapter: StoreAdapter

    override fun setUpList(list: RecyclerView) {
        adapter = StoreAdapter(key)
        list.layoutManager = GridLayoutManager(list.context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Only the colour row, the one List item, takes both spans; every tile takes one.
                override fun getSpanSize(position: Int) = if (adapter.items[position] is List<*>) 2 else 1
            }
        }
        list.adapter = adapter
    }

    override fun showPage(page: JSONObject) {
        adapter.items.addAll(page.optJSONArray("categories").objects {
            StoreCategory(it.optString("key"), it.optString("name"), it.optString("cover"))
        })
        // The colour list is added as one item, not spread, so all of its groups share a single
        // row.
        adapter.items.add(page.optJSONArray("colors").objects {
            ColorGroup(it.optString("key"), it.optString("name"), it.optString("color"))
        })
        adapter.items.addAll(page.optJSONArray("themes").objects(SingleCategoryThemeThumb::from))
        adapter.notifyDataSetChanged()
    }
}
