/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package tracker;

import com.bralerix.event.app.AnalyticsLogger;

import event.EventBuilder.EventParams;

public final class EventTracker {

    public static void track(String category, String action, EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }
}
