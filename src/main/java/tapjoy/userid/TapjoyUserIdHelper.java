/*
 * Static entry points that accept a TJSetUserIDListener, a code and a string. None of them ever
 * invokes the listener, so a caller that waits for a callback never receives one.
 */
package tapjoy.userid;

import com.tapjoy.TJSetUserIDListener;

// All methods are intentionally empty.
public final class TapjoyUserIdHelper {
    public static void setUserIdListener(TJSetUserIDListener listener) {
    }

    public static void setUserIdWithCode(TJSetUserIDListener listener, int i, String str) {
    }

    @Deprecated
    public static void setUserIdLegacy(TJSetUserIDListener listener, String str) {
    }
}
