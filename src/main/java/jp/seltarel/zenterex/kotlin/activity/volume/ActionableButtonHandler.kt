/*
 * Logs a button-click event for an actionable product with the button's title, then asks the
 * activity to open that button's scheme.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager

internal class ActionableButtonHandler(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        // Without a button, the title logged is empty and the scheme passed is null.
        activity.trackVolumeEvent(FirebaseAnalyticsManager.Event.CLK_BTN, item.product.actionButton?.title ?: "")
        activity.onSchemeClick(item.product.actionButton?.scheme)
    }
}
