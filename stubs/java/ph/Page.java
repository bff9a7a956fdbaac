/*
 * Stand-in for the ad SDK's interstitial of a try-out page: ScreenTracker loads it, handle shows
 * it when it is loaded (see adbase.BaseAdManager).
 */
package ph;

import android.app.Activity;

import adbase.BaseAdManager;

public class Page extends BaseAdManager {

    public Page(String oid) {
        super(oid);
    }

    public void handle(Activity activity) {
        if (isLoaded()) {
            show(activity);
        }
    }
}
