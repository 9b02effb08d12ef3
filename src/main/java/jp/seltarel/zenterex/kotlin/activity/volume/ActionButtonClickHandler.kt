/*
 * Handles a tap on an actionable product's button by logging a click event with the button title,
 * then opening the button's scheme through the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager

internal class ActionButtonClickHandler(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit)  {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        // A product without a button logs an empty title and passes a null scheme.
        activity.trackVolumeEvent(FirebaseAnalyticsManager.Event.CLK_BTN, item.product.actionButton?.title ?: "")
        activity.onSchemeClick(item.product.actionButton?.scheme)
    }
}
