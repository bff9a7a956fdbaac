/* Stand-in for the analytics service's event parameters under another name (see event.EventBuilder). */
package analytics;

import android.app.Activity;

public class EventParams extends event.EventBuilder.EventParams {

    /** The common parameters. */
    public static EventParams from(Activity activity) {
        return common(new EventParams(), activity);
    }
}
