/*
 * Forwards an actionable product slot's product, its theme and the theme's product list to the
 * activity's recommendation callback. Nothing happens when no callback is set.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.util.LogUtil
import slot.SlotItem
import app.model3.ProductItem as VoBaseProduct

internal class ActionableProductCallback(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(product: SlotItem.ActionableProductItem) {
        try {
            activity.recommendCallback?.invoke(
                product.productData,
                product.theme,
                product.theme.actionableProductList as ArrayList<VoBaseProduct>
            )
        } catch (e: Exception) {
            // Any exception from the list cast or the callback is logged and not rethrown.
            LogUtil.logException(e)
        }
    }
}
