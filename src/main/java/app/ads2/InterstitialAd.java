package app.ads2;

/**
 * Full-screen ad whose show callbacks are typed as InterstitialAdView.
 */
public interface InterstitialAd extends FullscreenAd<InterstitialAdView> {}
