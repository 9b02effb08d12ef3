/*
 * Sends a product slot's base product, its theme and its preview list to the activity's
 * recommendation callback. Nothing happens when no callback is set.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class NotifyClickListener(
    private val activity: RecentActivity
) : (SlotItem.ProductItem) -> Unit {
    override fun invoke(product: SlotItem.ProductItem) {
        activity.recommendCallback?.invoke(
            product.productData.baseProduct(),
            product.theme,
            product.previewListValue
        )
    }
}
