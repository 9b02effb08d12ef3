package app.ads2;

/**
 * Fixes the generic load listener's type to banner ads.
 */
public interface BannerAdLoadListener extends AdLoadListener<BannerAd> {}
