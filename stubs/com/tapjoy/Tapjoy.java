// Stand-in for the Tapjoy offerwall SDK: connecting succeeds and keeps the user id, while every
// placement finds no content (see TJPlacement). Callbacks arrive on the main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    private static boolean connected;
    private static String userId;

    public static void setDebugEnabled(boolean enable) {
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static synchronized String getUserID() {
        return userId;
    }

    public static synchronized boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = true;
        Object id = flags == null ? null : flags.get("TJC_OPTION_USER_ID");
        userId = id == null ? null : id.toString();
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
