/* Stand-in for the analytics service's common event parameters (see event.EventBuilder). */
package tracker;

import android.content.Context;

import event.EventBuilder.EventParams;

public final class ShareTracker {

    public static EventParams newParams(Context context) {
        return EventParams.common(new EventParams(), context);
    }
}
