/*
 * On a tap of an actionable product, attaches the item to its theme's holder as a recommendation,
 * then opens the product with the theme's full product list, title, recommend id and click list.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ActionableHolderBinder(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        try {
            // When no holder matches the theme and type, this step is skipped and the product
            // still opens.
            activity.findThemeHolder(item.theme, HomeItem.ItemType.ACTIONABLE_PRODUCT)?.attachRecommendation(item)

            activity.onProductClick(
                    item.product, item.theme.actionableProductList as ArrayList<VoBaseProduct>, item.theme.title, item.theme.torosRecommendId, item.clickTorosList
            )
        } catch (e: Exception) {
            // If the attach or the list cast throws, the exception is logged and the product is
            // not opened.
            LogUtil.printStackTrace(e)
        }
    }
}
