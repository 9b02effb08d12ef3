/*
 * Empty final class with no members, in this view package.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

public final class ViewerConstants {
}
