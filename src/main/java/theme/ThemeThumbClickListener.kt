/*
 * Opens the theme page for the tapped thumbnail. It passes on the key_source extra of the activity
 * showing the grid, or null if that activity had none. The adapter's context must be an Activity.
 */
package theme

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bralerix.ui.store.singlecategory.model.SingleCategoryThemeThumb
import com.bralerix.ui.theme.detail.ThemeContentActivity

/** A tap on a grid thumbnail opens its theme's page, from where the grid was opened. */
class ThemeThumbClickListener(
    private val adapter: ThemeThumbAdapter,
    private val thumb: SingleCategoryThemeThumb,
    position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.context as Activity
        activity.startActivity(
            Intent(activity, ThemeContentActivity::class.java)
                .putExtra("key", thumb.key)
                .putExtra("key_source", activity.intent.getStringExtra("key_source"))
        )
    }
}
