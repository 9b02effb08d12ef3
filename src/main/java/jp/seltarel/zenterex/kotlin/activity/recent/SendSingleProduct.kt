/*
 * Shows a single product slot as a one-item recommendation list. The theme's product is both the
 * selected item and the only list entry, and the call also passes the theme's title, recommend id
 * and the slot's synopsysType.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class SendSingleProduct(
    private val activity: RecentActivity
) : (SlotItem.SingleProductItem) -> Unit {
    override fun invoke(entry: SlotItem.SingleProductItem) {
        activity.recommendListCallback.showRecommend(
            entry.theme.product,
            arrayListOf(entry.theme.product),
            entry.theme.title,
            entry.theme.torosRecommendId,
            entry.synopsysType
        )
    }
}
