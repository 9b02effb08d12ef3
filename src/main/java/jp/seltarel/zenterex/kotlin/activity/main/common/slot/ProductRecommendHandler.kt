/*
 * Forwards a tapped actionable product to the fragment's recommended-product tap handler. It
 * passes the theme's product list, title and recommend id, plus the item's click list.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ProductRecommendHandler(
    private val fragment: SlotFragment
) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ActionableProductItem) {
        // Exceptions, including a failed cast of the theme list to ArrayList, are logged and
        // swallowed, so a bad item cannot crash the tap.
        try {
            fragment.onRecommendProductTap(
                p1.product,
                p1.theme.actionableProductList as ArrayList<VoBaseProduct>,
                p1.theme.title,
                p1.theme.torosRecommendId,
                p1.clickTorosList
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

}
