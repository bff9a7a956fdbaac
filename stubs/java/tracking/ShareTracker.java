/* Stand-in for the analytics service's common event parameters (see event.EventBuilder). */
package tracking;

import android.content.Context;

import event.EventBuilder.EventParams;
import events.Event;

public final class ShareTracker {

    public static Event.EventBuilder getCommonParams(Context context) {
        return createParams(context);
    }

    public static Event.EventBuilder createParams(Context context) {
        return EventParams.common(new Event.EventBuilder(), context);
    }
}
