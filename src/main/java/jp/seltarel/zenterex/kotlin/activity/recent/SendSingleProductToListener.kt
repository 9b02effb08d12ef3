/*
 * Sends a single product slot's theme product to the activity's torosClient if it has one. The
 * product goes as both the item and a one-element list, along with the theme's title and recommend
 * id.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class SendSingleProductToListener(
    private val activity: RecentActivity
) : (SlotItem.SingleProductItem) -> Unit {
    override fun invoke(entry: SlotItem.SingleProductItem) {
        activity.torosClient?.sendProduct(
            entry.theme.product,
            arrayListOf(entry.theme.product),
            entry.theme.title,
            entry.theme.torosRecommendId
        )
    }
}
