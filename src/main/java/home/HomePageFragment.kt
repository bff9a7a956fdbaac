/*
 * Each page builds a bare RecyclerView in code and lets the subclass set it up, then fetches the
 * page's JSON on the IO dispatcher and hands it to showPage on the main thread. key and kind come
 * only from the arguments that of() sets, so a page must be made through of().
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import repository.StoreClient

/**
 * A page of the keyboard home: a list of what the store's server has for the page
 * (GET pages/<key>). Nothing shows when the server can't be reached.
 */
abstract class HomePageFragment : Fragment() {
    /**
     * requireArguments throws when no arguments were set; an entry that is missing reads as empty.
     */
    val key: String get() = requireArguments().getString(ARG_KEY).orEmpty()
    val kind: String get() = requireArguments().getString(ARG_KIND).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also { setUpList(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The job is bound to the view's lifecycle: leaving before the reply arrives cancels
            // it, so showPage never runs on a destroyed view, and each new view fetches again.
            withContext(Dispatchers.IO) { StoreClient.getJson("pages/$key") }?.let { showPage(it) }
        }
    }

    abstract fun setUpList(list: RecyclerView)

    abstract fun showPage(page: JSONObject)

    companion object {
        const val ARG_KEY = "page_key"
        const val ARG_KIND = "page_kind"

        /** The fragment for this home page, with the page's key and kind as its arguments. */
        @JvmStatic
        fun <T : Fragment> of(fragment: T, page: HomePage): T =
            fragment.apply { arguments = bundleOf(ARG_KEY to page.key, ARG_KIND to page.kind) }
    }
}
