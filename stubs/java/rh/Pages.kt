/* Stand-ins for the ad SDK's try-out page interstitials (see ph.Page) and its banner (see ads.AdPlacement). */
package rh

import ads.AdPlacement
import android.app.Activity
import android.view.ViewGroup
import ph.Page

object ApplyPage : Page("tryout_apply")

object ShowPage : Page("tryout_show")

object AdRegistry : AdPlacement() {
    fun loadAd(container: ViewGroup, activity: Activity) = show(container, activity)
}
