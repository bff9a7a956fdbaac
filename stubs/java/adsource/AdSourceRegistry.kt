/* Stand-in for the ad SDK's registry of ad sources: every slot, found by its oid. */
package adsource

import adbase.BaseAdManager

object AdSourceRegistry {
    private val sources = HashMap<String, BaseAdManager>()

    @JvmStatic
    fun register(ad: BaseAdManager) {
        sources[ad.oid] = ad
    }

    fun find(oid: String): BaseAdManager? = sources[oid]
}
