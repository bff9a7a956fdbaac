/* Stand-ins for the ad SDK's slots of the theme detail (see adbase.BaseAdManager). */
package admanager

import adbase.BaseAdManager
import admodel.AdWrapper

object InterstitialAdManager : BaseAdManager("interstitial_theme_detail")

object RewardAdManager : BaseAdManager("reward_theme_detail", true)

object NativeAdManager : BaseAdManager("native_theme_detail") {
    /** The loaded native ad, or null while none is loaded. */
    fun getAd(): AdWrapper? = if (isLoaded()) AdWrapper(oid) else null
}
