/*
 * An empty final class with no members.
 */
package jp.seltarel.zenterex.view;

public final class ViewModulePlaceholder {
}
