/*
 * Declares an empty final class with no fields or methods in the debug package.
 */
package jp.seltarel.zenterex.activity.debug;

public final class DebugConstants {
}
