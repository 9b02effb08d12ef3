package app.ads2;

/**
 * Standard ad callbacks extended with a single reward notification.
 */
public interface RewardedAdListener extends AdCallbacks {
    void onReward();
}
