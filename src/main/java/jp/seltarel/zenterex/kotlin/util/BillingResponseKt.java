/*
 * Turns a nullable integer response code into a fixed name string. Each nested if goes one level
 * deeper only when the code is null or differs from that level's value. So codes -2 through 8 each
 * stop at their own else branch, 12 gives NETWORK_ERROR, and anything else, null included, gives
 * an UNDEFINE_CODE text.
 */
package jp.seltarel.zenterex.kotlin.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BillingResponseKt {
    /**
     * Example: 7 fails the tests for -2 through 6, matches the eighth and yields
     * ITEM_ALREADY_OWNED. 9 reaches the innermost line and yields "UNDEFINE_CODE. code:9".
     */
    @NotNull
    public static final String describeResponseCode(@Nullable Integer code){
        String result;
        // Checking null before each comparison keeps a null Integer from being unboxed, which
        // would throw. A null code therefore falls through every level.
        if (code == null || code != -2) {
            if (code == null || code != -1) {
                if (code == null || code != 0) {
                    if (code == null || code != 1) {
                        if (code == null || code != 2) {
                            if (code == null || code != 3) {
                                if (code == null || code != 4) {
                                    if (code == null || code != 5) {
                                        if (code == null || code != 6) {
                                            if (code == null || code != 7) {
                                                if (code == null || code != 8) {
                                                    // String concatenation prints a null code as "null",
                                                    // so null returns "UNDEFINE_CODE. code:null" instead
                                                    // of failing.
                                                    result = code != null && code == 12 ? "NETWORK_ERROR" : "UNDEFINE_CODE. code:" + code;
                                                } else {
                                                    result = "ITEM_NOT_OWNED";
                                                }
                                            } else {
                                                result = "ITEM_ALREADY_OWNED";
                                            }
                                        } else {
                                            result = "ERROR";
                                        }
                                    } else {
                                        result = "DEVELOPER_ERROR";
                                    }
                                } else {
                                    result = "ITEM_UNAVAILABLE";
                                }
                            } else {
                                result = "BILLING_UNAVAILABLE";
                            }
                        } else {
                            result = "SERVICE_UNAVAILABLE";
                        }
                    } else {
                        result = "USER_CANCELED";
                    }
                } else {
                    result = "OK";
                }
            } else {
                result = "SERVICE_DISCONNECTED";
            }
        } else {
            result = "FEATURE_NOT_SUPPORTED";
        }

        return result;
    }
}
