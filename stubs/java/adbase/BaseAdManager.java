/*
 * Stand-in for the ad SDK's ad slot (no ad network here); every interstitial, rewarded, native
 * and splash slot of the app is one of these. A load answers loaded on the main looper; a show
 * reports shown, then closed. A rewarded slot pays out only after a test's own call of
 * setRewardForTest(true); otherwise its show closes with no reward.
 */
package adbase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import adlistener.AdListener;
import adsource.AdSourceRegistry;

public class BaseAdManager {
    private static boolean rewardForTest;

    public final String oid;
    private final boolean rewardedAd;
    private final List<AdListener> listeners = new ArrayList<>();
    private boolean loading;
    private boolean loaded;

    public BaseAdManager(String oid) {
        this(oid, false);
    }

    public BaseAdManager(String oid, boolean rewardedAd) {
        this.oid = oid;
        this.rewardedAd = rewardedAd;
        AdSourceRegistry.register(this);
    }

    /** Whether the rewarded slots pay out from now on; only tests call it. */
    public static void setRewardForTest(boolean reward) {
        rewardForTest = reward;
    }

    /** The form that Java callers of Kotlin's load(activity, listener = null) name. */
    public static void load$default(BaseAdManager ad, Activity activity, AdListener listener, int mask, Object marker) {
        ad.load(activity);
    }

    public void addListener(AdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The context is not needed here. */
    public boolean isLoading(Context context) {
        return loading;
    }

    /** The stand-in has no network source to set up. */
    public void prepare() {
    }

    /** A loaded ad is not asked for again. */
    public void load(Activity activity) {
        if (loaded) {
            return;
        }
        loading = true;
        for (AdListener listener : new ArrayList<>(listeners)) {
            listener.onAdRequested(oid);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
            for (AdListener listener : new ArrayList<>(listeners)) {
                listener.onAdLoaded(oid);
            }
        });
    }

    /** Shows the ad, loaded or not, and uses it up. */
    public void show(Activity activity) {
        loaded = false;
        boolean reward = rewardedAd && rewardForTest;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<AdListener> told = new ArrayList<>(listeners);
            for (AdListener listener : told) {
                listener.onAdShown(oid);
            }
            if (reward) {
                for (AdListener listener : told) {
                    listener.onRewarded(oid);
                }
            }
            for (AdListener listener : told) {
                listener.onAdClosed(oid);
            }
        });
    }
}
