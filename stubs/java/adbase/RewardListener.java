/*
 * Stand-in for the ad SDK's rewarded-ad listener in its reward-named form. When the ad closes,
 * onRewardEarned comes first, with rewarded telling whether it paid out, then onRewardClosed.
 */
package adbase;

public class RewardListener extends RewardAdListener {

    public void onRewardEarned(String oid) {
    }

    public void onRewardClosed(String oid) {
    }

    public void onRewardFailed(String oid, String errorMsg) {
    }

    @Override
    public void onAdClosed(String oid) {
        onRewardEarned(oid);
        onRewardClosed(oid);
    }

    @Override
    public void onAdShowFailed(String oid) {
        onRewardFailed(oid, "show failed");
    }
}
