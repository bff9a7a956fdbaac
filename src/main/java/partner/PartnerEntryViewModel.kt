/*
 * Fetches a partner entry for one of two entry types when that type's remote config flag allows
 * it, publishes it through LiveData and, on a click, opens its link in a web page activity and
 * reports the click. openEntryLink and jumpMore do nothing until fetchPartnerEntry has run and its
 * coroutine has stored an entry. The nested factory passes the entry type into the ViewModel.
 */
package partner

import analytics.EventParams
import analytics.EventReporter
import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.bralerix.data.model.partner.AppLuckEntry
import com.bralerix.ui.PartnerWebPageActivity
import config.RemoteConfig
import kotlinx.coroutines.launch
import repository.PartnerEntryRepository

/**
 * entryType 1 fetches only when "appluck_theme_config" is "1", and type 2 only when
 * "appluck_config" is "0"; any other type never fetches.
 */
class PartnerEntryViewModel(private val entryType: Int) : ViewModel() {

    private val entryLiveData = MutableLiveData<AppLuckEntry>()
    /**
     * Exposes the same MutableLiveData instance as the private field, so observers see every value
     * stored by fetchPartnerEntry.
     */
    @JvmField
    val entry: MutableLiveData<AppLuckEntry> = entryLiveData

    fun fetchPartnerEntry() {
        // Each entry type is switched on by its own remote config flag
        val isFetch = when (entryType) {
            1 -> RemoteConfig.getString("appluck_theme_config") == "1"
            2 -> RemoteConfig.getString("appluck_config") == "0"
            else -> false
        }
        if (!isFetch) return

        viewModelScope.launch {
            // A null result returns early, so the last stored entry, if any, stays published.
            val data = PartnerEntryRepository.fetchEntry() ?: return@launch
            entryLiveData.value = data
        }
    }

    fun openEntryLink(activity: Activity) {
        // With no entry loaded yet, nothing opens and no click event is reported.
        val link = entryLiveData.value?.link ?: return
        val title = activity.getString(R.string.web_title_appluck)
        activity.startActivity(PartnerWebPageActivity.newIntent(activity, title, link))
        EventReporter.report("wallpaper_page", "appluck_click", EventParams.from(activity))
    }

    /** The homes' "more" button opens the partner page, as the entry does; the context is the home's activity. */
    fun jumpMore(context: Context) {
        // The cast throws ClassCastException if the context is not an Activity.
        openEntryLink(context as Activity)
    }

    class PartnerEntryViewModelFactory(private val type: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PartnerEntryViewModel(type) as T
        }
    }

}
