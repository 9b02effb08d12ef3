/*
 * Holds a 500 millisecond delay that is private to this class and not read within it.
 */
package jp.seltarel.zenterex.kotlin.dialog;

public final class DialogConstants {
    final static private long delayMillis = 500;
}
