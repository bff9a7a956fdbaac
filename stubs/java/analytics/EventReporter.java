/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package analytics;

import com.bralerix.event.app.AnalyticsLogger;

public final class EventReporter {

    public static void report(String category, String action, event.EventBuilder.EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }
}
