package app.ads2;

/**
 * Load listener specialised to deliver interstitial ads to onLoaded.
 */
public interface InterstitialAdLoadListener extends AdLoadListener<InterstitialAd> {}
