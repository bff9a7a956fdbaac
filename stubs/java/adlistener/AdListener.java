/*
 * Stand-in for the ad SDK's listener of an ad slot (no ad network here). Every callback does
 * nothing unless overridden; the other listener names of the app (adcallback.AdListener,
 * adbase.AdListener, RewardAdListener, RewardListener) are forms of this one.
 */
package adlistener;

public interface AdListener {

    default void onAdRequested(String oid) {
    }

    default void onAdLoaded(String oid) {
    }

    default void onAdLoadFailed(String oid, String from) {
    }

    default void onAdFailed(String oid, String error) {
    }

    default void onAdShown(String oid) {
    }

    default void onAdShowFailed(String oid) {
    }

    default void onAdClicked(String oid) {
    }

    default void onAdClosed(String oid) {
    }

    /** A rewarded ad paid out; comes between onAdShown and onAdClosed. */
    default void onRewarded(String oid) {
    }

    default void onAdEvent(String oid, String placementId) {
        DefaultImpls.onAdEvent(oid, placementId);
    }

    /** The default bodies in the form that Java implementations call. */
    final class DefaultImpls {
        public static void onAdEvent(String oid, String placementId) {
        }
    }
}
