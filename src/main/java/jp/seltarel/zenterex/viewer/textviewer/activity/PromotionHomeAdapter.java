/*
 * Declares an empty final class that has no fields or methods.
 */
package jp.seltarel.zenterex.viewer.textviewer.activity;

public final class PromotionHomeAdapter {}
