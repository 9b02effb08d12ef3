package app.ads2;

/**
 * Full-screen ad reporting through RewardedAdListener, which adds a reward callback.
 */
public interface RewardedAd extends FullscreenAd<RewardedAdListener> {}
