/* Stand-in for the ad SDK's listener of a rewarded ad (see adlistener.AdListener). */
package adbase;

public class RewardAdListener extends AdListener {
    /** Whether the ad shown last paid out; read when it closes. */
    public boolean rewarded;

    @Override
    public void onAdShown(String oid) {
        rewarded = false;
    }

    @Override
    public void onRewarded(String oid) {
        rewarded = true;
    }
}
