/* Stand-in for the analytics service's common event parameters (see event.EventBuilder). */
package ii;

import android.content.Context;

import event.EventBuilder.EventParams;
import we.EventReporter;

public final class ShareTracker {

    public static EventReporter.EventBuilder create(Context context) {
        return EventParams.common(new EventReporter.EventBuilder(), context);
    }
}
