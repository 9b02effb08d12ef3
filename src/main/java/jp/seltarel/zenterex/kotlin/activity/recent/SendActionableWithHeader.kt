/*
 * Passes an actionable product slot's product, theme and the theme's product list to the
 * activity's recommendation callback when one is set, like ActionableProductCallback.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.util.LogUtil
import slot.SlotItem
import app.model3.ProductItem as VoBaseProduct

internal class SendActionableWithHeader(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(actionable: SlotItem.ActionableProductItem) {
        try {
            activity.recommendCallback?.invoke(
                actionable.productData,
                actionable.theme,
                actionable.theme.actionableProductList as ArrayList<VoBaseProduct>
            )
        } catch (e: Exception) {
            // Exceptions from the list cast or the callback are logged and not rethrown.
            LogUtil.logException(e)
        }
    }
}
