/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package ii;

import com.bralerix.event.app.AnalyticsLogger;

import event.EventBuilder.EventParams;

public final class EventSender {

    public static void send(String category, String action, EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }
}
