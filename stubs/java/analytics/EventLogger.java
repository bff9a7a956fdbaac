/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package analytics;

import com.bralerix.event.app.AnalyticsLogger;

import event.EventBuilder.EventParams;

public final class EventLogger {

    public static void log(String category, String action, EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }
}
