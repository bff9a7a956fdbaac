/* Stand-ins for the ad SDK's placements of the two theme detail layouts (see ads.AdPlacement). */
package adunits

import ads.AdPlacement

object ThemeDetailAds {
    @JvmField
    val placement = AdPlacement()
}

object ThemeDetailFullAds {
    @JvmField
    val placement = AdPlacement()
}
