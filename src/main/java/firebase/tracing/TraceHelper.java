/*
 * Thin static wrappers over android.os.Trace. Each beginTrace needs a matching endTrace on the
 * same thread.
 */
package firebase.tracing;

import android.os.Trace;

public final class TraceHelper {
    private TraceHelper() {
    }

    public static void endTrace() {
        Trace.endSection();
    }

    public static void beginTrace(String str) {
        Trace.beginSection(str);
    }
}
