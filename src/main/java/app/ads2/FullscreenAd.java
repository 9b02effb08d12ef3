package app.ads2;

import android.app.Activity;

/**
 * Full-screen ad shown over an Activity, reporting through callback type T.
 */
public interface FullscreenAd<T extends AdCallbacks> extends AdUnit {
    boolean isReady();

    void show(Activity activity, T listener);
}
