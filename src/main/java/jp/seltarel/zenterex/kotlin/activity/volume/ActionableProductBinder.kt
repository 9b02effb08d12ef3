/*
 * Opens a tapped actionable product through the activity with the theme's product list, title and
 * recommend id plus the item's click list, without touching any holder.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ActionableProductBinder(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        try {
            activity.onProductClick(
                    item.product, item.theme.actionableProductList as ArrayList<VoBaseProduct>, item.theme.title, item.theme.torosRecommendId, item.clickTorosList)
        } catch (e: Exception) {
            // Exceptions, including a failed list cast, are logged and the tap has no effect.
            LogUtil.printStackTrace(e)
        }
    }
}
