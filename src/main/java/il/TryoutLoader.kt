/*
 * Links the try-out's LiveData: loading stays true until the first titles arrive, each titles
 * value is copied to items, and installed is mirrored into showPreview.
 */
package il

import com.bralerix.ui.tryout.TryoutKeyboardActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block the try-out launches as it opens: the list shows the title rows once the screen has
 * set them, and a tried theme found on the device shows the keyboard's preview.
 */
class TryoutLoader(private val activity: TryoutKeyboardActivity, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.getViewModel()
        viewModel.loading.value = true
        // These observers follow the activity's lifecycle and must be added on the main thread;
        // each invoke adds another pair.
        viewModel.titles.observe(activity) {
            viewModel.items.value = it
            viewModel.loading.value = false
        }
        viewModel.installed.observe(activity) { viewModel.showPreview.value = it }
    }
}
