/*
 * Declares no members, and being final it cannot be subclassed.
 */
package jp.seltarel.zenterex.activity.product;

public final class ProductUtils {
}
