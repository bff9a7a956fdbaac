/*
 * Runs the blocking StoreClient request on the IO dispatcher and maps its JSON to AppLuckEntry, so
 * callers suspend without blocking the main thread.
 */
package repository

import com.bralerix.data.model.partner.AppLuckEntry
import com.bralerix.data.model.partner.AppLuckEntryCreative
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The partner's entry, from the store's server (GET partner/entry). */
object PartnerEntryRepository {

    /** The entry, or null when the server has none or can't be reached. */
    suspend fun fetchEntry(): AppLuckEntry? = withContext(Dispatchers.IO) {
        StoreClient.getJson("partner/entry")?.let { json ->
            val creative = json.optJSONObject("creative")?.let { AppLuckEntryCreative(it.optString("src", null)) }
            AppLuckEntry(creative, json.optString("link", null))
        }
    }
}
