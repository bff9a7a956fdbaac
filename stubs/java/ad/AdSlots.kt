/* Stand-in for the ad SDK's splash slot (see adbase.BaseAdManager). */
package ad

import adbase.BaseAdManager

object AdSlots {
    val splashAd = BaseAdManager("splash")
}
