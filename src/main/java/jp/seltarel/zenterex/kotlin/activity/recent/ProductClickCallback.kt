/*
 * Hands a product slot's base product, theme and preview list to the activity's recommendation
 * callback when one is set, the same as NotifyClickListener.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class ProductClickCallback(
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
