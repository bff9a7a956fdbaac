/* Stand-ins for the ad SDK's slots of the DIY theme screen (see adbase.BaseAdManager, ads.AdPlacement). */
package adplacement

import adbase.AdListener
import adbase.BaseAdManager
import ads.AdPlacement
import android.app.Activity

object AdBanner : AdPlacement()

object AdDisplayHelper : BaseAdManager("interstitial_diy") {
    fun showAd(activity: Activity) = show(activity)
}

object SetupHelper : BaseAdManager("interstitial_diy_setup") {
    fun showAd(activity: Activity) = show(activity)
}

/** The rewarded ad that unlocks saving a DIY theme. */
object PurchaseHelper : BaseAdManager("reward_diy", true) {
    fun addAdListener(listener: AdListener) = addListener(listener)

    fun removeAdListener(listener: AdListener) = removeListener(listener)

    fun loadAd(activity: Activity) = load(activity)

    fun isAdLoaded() = isLoaded()

    fun showAd(activity: Activity) = show(activity)
}
