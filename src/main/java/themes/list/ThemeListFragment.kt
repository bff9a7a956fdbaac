/*
 * Builds a home page's theme grid. setUpList() seeds the adapter with the preview row and a
 * loading row, starts the native ad load, and sets a two-column grid where only theme cards share
 * rows. showPage() later swaps the loading row for the page's sections. The ad has from
 * setUpList() until showPage() to load, since only an ad that is ready then gets inserted.
 */
package themes.list

import admanager.NativeAdManager
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralerix.data.model.LoadingItem
import com.bralerix.data.model.NativeAdItem
import com.bralerix.data.model.ThemePageItem
import com.bralerix.data.model.TitleItem
import com.bralerix.data.model.keyboard.PreviewItem
import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity
import home.HomePageFragment
import org.json.JSONObject
import repository.ThemeRepository
import repository.objects

/**
 * A themes page: this app's keyboard preview, then the page's sections (a title and its theme
 * cards, two to a row), with a native ad after the first section when one is loaded. A loading row
 * ends the list until the page comes. A card opens its theme's detail.
 */
class ThemeListFragment : HomePageFragment() {
    private val adapter = ThemeListAdapter()

    override fun setUpList(list: RecyclerView) {
        // Started here so that an ad may be ready by the time showPage() runs.
        NativeAdManager.load(requireActivity())
        adapter.items.add(PreviewItem(requireContext().packageName))
        adapter.items.add(LoadingItem())
        // it is the tapped ThemePageItem; the detail gets that card's item and this page's key as
        // its source.
        adapter.itemClickListener = {
            startActivity(
                Intent(requireContext(), ThemeDetailStyle2Activity::class.java)
                    .putExtra("key_item", it.pageItem.toItem()).putExtra("key_source", key)
            )
        }
        list.layoutManager = GridLayoutManager(list.context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Cards take one of the two spans and everything else takes both. The preview at 0
                // and a title at 1 each fill a row, cards at 2 and 3 share one, and a third card
                // at 4 starts a new row.
                override fun getSpanSize(position: Int) = if (adapter.items[position] is ThemePageItem) 1 else 2
            }
        }
        list.adapter = adapter
    }

    override fun showPage(page: JSONObject) {
        // Drops the last row, which must still be the loading row from setUpList(), so showPage()
        // relies on running once after it.
        adapter.items.removeAt(adapter.items.size - 1)
        page.optJSONArray("sections").objects { it }.forEachIndexed { index, section ->
            adapter.items.add(TitleItem(section.optString("title")))
            adapter.items.addAll(section.optJSONArray("themes").objects { ThemePageItem(ThemeRepository.parseTheme(it)) })
            // The ad goes only after the first section, and only if getAd() has one at this
            // moment; otherwise no ad row is added.
            if (index == 0) NativeAdManager.getAd()?.let { adapter.items.add(NativeAdItem(it)) }
        }
        // Rows were appended in bulk, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }
}
