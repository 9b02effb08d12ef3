// Stand-in for Amazon Publisher Services' AdRegistration: keeps the app's settings; no bids are made.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static String appKey;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static String[] mraidVersions;
    private static MRAIDPolicy mraidPolicy;

    /**
     * Does nothing here; in the real SDK it turns on test ads.
     */
    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static synchronized void getInstance(String appKey, Context context) {
        AdRegistration.appKey = appKey;
    }

    public static synchronized boolean isInitialized() {
        return appKey != null;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
