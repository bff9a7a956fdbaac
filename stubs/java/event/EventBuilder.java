/*
 * Stand-in for the analytics service's event parameters: a bag of strings. The app's other
 * parameter classes extend EventParams; AnalyticsLogger writes it to the log.
 */
package event;

import android.content.Context;
import android.os.Bundle;

public final class EventBuilder {

    public static class EventParams {
        public final Bundle bundle = new Bundle();

        public void put(String key, String value) {
            bundle.putString(key, value);
        }

        /** The parameters every event of the app carries, put into params. */
        public static <T extends EventParams> T common(T params, Context context) {
            params.put("pkg", context.getPackageName());
            return params;
        }
    }
}
