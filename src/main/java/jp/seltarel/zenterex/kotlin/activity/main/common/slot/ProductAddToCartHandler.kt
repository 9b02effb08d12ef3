/*
 * Passes a tapped actionable product to the fragment's product-selected callback. Along with it go
 * the theme's product list, title and recommend id.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ProductAddToCartHandler(
    private val fragment: SlotFragment
) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ActionableProductItem) {
        // Skipped when the callback is null; any exception, such as a failed ArrayList cast, is
        // logged and swallowed.
        try {
            fragment.onProductSelected?.invoke(
                p1.product,
                p1.theme.actionableProductList as ArrayList<VoBaseProduct>,
                p1.theme.title,
                p1.theme.torosRecommendId
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

}
