// Stand-in for the Adjust attribution SDK: events and push tokens are recorded nowhere, and no
// attribution ever arrives, so getAttribution is null.
package com.adjust.sdk;

import android.content.Context;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void setPushToken(String token, Context context) {
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
