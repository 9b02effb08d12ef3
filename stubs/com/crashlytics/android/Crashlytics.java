// Stand-in for the legacy Fabric Crashlytics SDK: log messages are accepted and reported nowhere.
package com.crashlytics.android;

public class Crashlytics {
    public static void log(String message) {
    }
}
