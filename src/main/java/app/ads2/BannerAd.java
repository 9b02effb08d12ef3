package app.ads2;

import android.view.ViewGroup;

/**
 * Banner unit adding readiness, expiry, refresh interval, timeout and display inside a container.
 */
public interface BannerAd extends AdUnit {

    boolean isReady();

    boolean isExpired();

    int getRefreshInterval();

    void showIn(ViewGroup adsContainer, AdInteractionListener listener);

    int getTimeout();
}
