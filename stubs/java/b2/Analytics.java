/* Stand-in for the analytics service under another name (see com.bralerix.event.app.AnalyticsLogger). */
package b2;

import android.content.Context;

import com.bralerix.event.app.AnalyticsLogger;

public final class Analytics {

    public static void logEvent(Context context, String category, String action) {
        AnalyticsLogger.logEvent(category, action, "", null);
    }
}
