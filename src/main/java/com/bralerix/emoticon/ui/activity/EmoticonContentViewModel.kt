/*
 * Loads the pack once, in init, so a rotated activity reuses the result without a second request.
 * The fetch runs on the IO dispatcher. Everything after it runs on viewModelScope's main thread,
 * so each LiveData is set through value directly. viewState starts at LOADING and ends at ERROR,
 * EMPTY or CONTENT.
 */
package com.bralerix.emoticon.ui.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bralerix.plugin.manager.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.StoreClient
import viewstate.ViewState

/**
 * One emoticon pack from the store (GET emoticons/<key>, the key from the opening intent): its
 * name, its icon (an address, or the name of one of the app's drawables) and its emoticons.
 */
class EmoticonContentViewModel(handle: SavedStateHandle) : ViewModel() {
    val viewState = MutableLiveData(ViewState.LOADING)
    val title = MutableLiveData<String>()
    val iconUrl = MutableLiveData<String>()
    val iconRes = MutableLiveData<Int>()
    val emoticons = MutableLiveData<ArrayList<String>>()
    val dataError = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            val key = handle.get<String>(EmoticonContentActivity.EXTRA_KEY)
            val pack = withContext(Dispatchers.IO) { StoreClient.getJson("emoticons/$key") }
            if (pack == null) {
                // A null result sets both ERROR and dataError, so both the error view and the
                // error action fire.
                viewState.value = ViewState.ERROR
                dataError.value = true
                return@launch
            }
            title.value = pack.optString("name")
            val icon = pack.optString("icon")
            // An icon starting with http goes to iconUrl. Any other value is looked up as a
            // drawable name in this app, and an unknown name gives 0.
            if (icon.startsWith("http")) {
                iconUrl.value = icon
            } else {
                val context = App.getContext()
                iconRes.value = context.resources.getIdentifier(icon, "drawable", context.packageName)
            }
            val list = pack.getJSONArray("emoticons")
            val items = ArrayList<String>()
            for (i in 0 until list.length()) {
                items.add(list.getString(i))
            }
            emoticons.value = items
            // An empty emoticons array gives EMPTY, so the empty view shows instead of a blank
            // grid.
            viewState.value = if (items.isEmpty()) ViewState.EMPTY else ViewState.CONTENT
        }
    }
}
