/* Stand-in for the ad SDK's lookup of a slot by its oid (see adbase.BaseAdManager). */
package adcore

import adbase.BaseAdManager
import adsource.AdSourceRegistry

object AdManager {
    fun getAd(oid: String): BaseAdManager? = AdSourceRegistry.find(oid)
}
