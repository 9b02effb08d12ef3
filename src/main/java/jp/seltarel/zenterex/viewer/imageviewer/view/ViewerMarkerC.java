/*
 * Declares an empty final class with no fields, constructors or methods of its own.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

public final class ViewerMarkerC {
}
