/* Stand-in for the ad SDK's loaded native ad: only its slot's oid (a holder shows it with ads.AdPlacement). */
package admodel

class AdWrapper(val oid: String)
