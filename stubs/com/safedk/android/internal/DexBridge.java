// Stand-in for SafeDK's application hook, left behind by its build-time instrumentation: does nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
