/*
 * loadHome starts FetchPagesBlock in the view model's scope, which is cancelled when the view
 * model is cleared. The block fetches on the IO dispatcher and publishes through the two LiveData
 * fields. type, "keyboard" unless another is given, chooses which home's list the server returns.
 */
package home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.StoreClient
import repository.objects
import state.LoadState
import kotlin.coroutines.Continuation

/** The pages of a home, which the store's server lists by the home's type, and how their loading stands. */
open class HomeViewModel(private val type: String = "keyboard") : ViewModel() {
    @JvmField
    val loadState = MutableLiveData<LoadState>()

    @JvmField
    val pages = MutableLiveData<List<HomePage>>()

    fun loadHome() {
        viewModelScope.launch(block = FetchPagesBlock(this, null))
    }

    /** The pages from the server (GET home/pages?type=…), or null when it can't be reached. Blocks. */
    fun fetchPages(): List<HomePage>? = StoreClient.getJson("home/pages?type=$type")?.optJSONArray("pages")
        ?.objects { HomePage(it.optString("key"), it.optString("title"), it.optString("kind")) }
}

/**
 * The body of loadHome: shows the loading, fetches the pages off the main thread, then hands them
 * on, or shows the error. The second argument is the continuation slot of the compiled form; the
 * callers pass null.
 */
class FetchPagesBlock(private val viewModel: HomeViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // setValue is allowed here because viewModelScope runs the block on the main thread, and
        // withContext returns there after the fetch.
        viewModel.loadState.value = LoadState.LOADING
        val list = withContext(Dispatchers.IO) { viewModel.fetchPages() }
        // A null list, whether from no reply or from a reply without a pages array, shows ERROR.
        if (list == null) {
            viewModel.loadState.value = LoadState.ERROR
        } else {
            // pages is set before SUCCESS, so an observer reacting to SUCCESS already finds the
            // list.
            viewModel.pages.value = list
            viewModel.loadState.value = LoadState.SUCCESS
        }
    }
}
