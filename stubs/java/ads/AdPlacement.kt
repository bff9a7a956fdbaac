/*
 * Stand-in for the ad SDK's banner and native placements: show puts a plain "Ad" label in the
 * container in place of the ad.
 */
package ads

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

open class AdPlacement {
    fun show(container: ViewGroup, activity: Activity) {
        container.removeAllViews()
        container.addView(TextView(container.context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
        })
    }
}
