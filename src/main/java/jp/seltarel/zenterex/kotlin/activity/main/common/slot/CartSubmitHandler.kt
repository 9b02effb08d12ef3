/*
 * Shows the product recommendation view for a tapped actionable product through the fragment's
 * product-recommend callback. It passes the theme's product list, title and recommend id.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class CartSubmitHandler(
    private val fragment: SlotFragment
) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ActionableProductItem) {
        // Any exception, including one from casting the theme list to ArrayList, is logged and
        // swallowed, so the tap then does nothing.
        try {
            // When the callback is null, nothing is shown.
            SlotFragment.getProductRecommendCallback(fragment)?.showProductRecommend(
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
