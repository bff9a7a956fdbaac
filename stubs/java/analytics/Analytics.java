/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package analytics;

import android.content.Context;

import com.bralerix.event.app.AnalyticsLogger;

import event.EventBuilder.EventParams;

public final class Analytics {

    public static void logEvent(Context context, String category, String action, EventParams params) {
        AnalyticsLogger.logEvent(category, action, "", params);
    }
}
