// Stand-in for Tapjoy's placement: a content request reports a failure (no content) to the listener
// on the main thread, so there is never content to show.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFailure(this, new TJError(204, "No content available for " + name)));
    }

    public void showContent() {
    }
}
