/* Stand-in for the ad SDK's preloading of a try-out page's interstitial (see Page). */
package ph;

import android.app.Activity;

import adlistener.AdListener;

public final class ScreenTracker {

    /** The form that Java callers of Kotlin's trackScreen(page, activity, listener = null) name. */
    public static void trackScreen(Page page, Activity activity, AdListener listener, int mask, Object marker) {
        page.load(activity);
    }
}
