/*
 * Final class with an empty body; it defines no fields or methods.
 */
package jp.seltarel.zenterex.view;

public final class ViewResources {
}
