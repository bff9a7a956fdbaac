/* Stand-in for the analytics service's common event parameters (see event.EventBuilder). */
package analytics;

import android.content.Context;

public final class ShareTracker {

    public static EventParams buildParams(Context context) {
        return EventParams.common(new EventParams(), context);
    }
}
