package app.ads2;

/**
 * Load listener specialised to deliver rewarded ads to onLoaded.
 */
public interface RewardedAdLoadListener extends AdLoadListener<RewardedAd> {}
