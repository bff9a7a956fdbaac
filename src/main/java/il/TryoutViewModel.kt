/*
 * Holds the try-out's LiveData, which TryoutLoader links together, and sends one tracking event
 * built from the extras of the intent that opened the screen.
 */
package il

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralerix.data.model.Multiple
import com.bralerix.plugin.manager.App
import ii.EventSender
import ii.ShareTracker

/** The try-out's state: its list rows, whether the tried theme is on the device, the preview. */
class TryoutViewModel : ViewModel() {
    /** The title rows the screen sets when it opens. */
    @JvmField val titles = MutableLiveData<List<Multiple>>()
    /** The rows the list shows. */
    @JvmField val items = MutableLiveData<List<Multiple>>()
    /** Whether the tried theme was found on the device (and applied). */
    @JvmField val installed = MutableLiveData<Boolean>()
    /** True: show the keyboard's preview where the keyboard is not ready. */
    @JvmField val showPreview = MutableLiveData<Boolean>()
    /**
     * True while TryoutLoader waits for the first titles, false once they arrive.
     */
    @JvmField val loading = MutableLiveData<Boolean?>()

    /** Logs the try-out's open with the extras it was opened with; a sticker's adds its track_spec. */
    fun trackTryoutOpen(intent: Intent, action: String) {
        val params = ShareTracker.create(App.getContext())
        // A missing type extra is logged as "1", a missing key or source as empty, and spec
        // appears only when track_spec is present.
        params.put("type", intent.getIntExtra("key_tryout_type", 1).toString())
        params.put("key", intent.getStringExtra("key_package_name") ?: "")
        params.put("source", intent.getStringExtra("key_source") ?: "")
        intent.getStringExtra("track_spec")?.let { params.put("spec", it) }
        EventSender.send("tryout_page", action, params)
    }
}
