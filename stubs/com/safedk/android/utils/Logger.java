// Stand-in for SafeDK's build-time instrumentation logger: the calls it left behind log nothing.
package com.safedk.android.utils;

public class Logger {
    public static int d(String message) {
        return 0;
    }
}
