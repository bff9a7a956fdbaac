/* Stand-in for the ad SDK's error report: written to the log through the analytics stand-in. */
package report

import com.bralerix.event.app.AnalyticsLogger

object AdErrorReporter {
    fun report(oid: String, errorMsg: String) {
        AnalyticsLogger.logEvent("ad_error", oid, errorMsg, null)
    }
}
