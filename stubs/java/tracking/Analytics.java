/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package tracking;

import android.content.Context;

import com.bralerix.event.app.AnalyticsLogger;

import event.EventBuilder.EventParams;

public final class Analytics {

    public static void sendEventWithParams(Context context, String category, String action, EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }

    public static void sendEvent(Context context, String category, String action) {
        AnalyticsLogger.logEvent(category, action, "", null);
    }
}
