package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ProductAddToCartHandler(
    private val fragment: SlotFragment
) : (HomeItem.ActionableProductItem) -> Unit {
    override fun invoke(p1: HomeItem.ActionableProductItem) {
        try {
            // A null callback skips the call; a non-ArrayList list throws and, like other
            // failures, is only logged.
            SlotFragment.getProductRecommendCallback(fragment)?.showProductRecommend(
                p1.productData,
                p1.themeData.actionableProductList as ArrayList<VoBaseProduct>,
                p1.themeData.title,
                p1.themeData.torosRecommendId
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

}
