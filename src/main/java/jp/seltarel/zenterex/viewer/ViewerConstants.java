/*
 * Declares an empty final class with no fields or methods.
 */
package jp.seltarel.zenterex.viewer;

public final class ViewerConstants {
}
