package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ActionableHolderBinder(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        try {
            // If no holder is found, the recommendation is still requested. If attaching throws,
            // the request is skipped and the error is only logged.
            activity.findHolder(item.themeData, HomeItem.ItemType.ACTIONABLE_PRODUCT)?.attachRecommendation(item)

            activity.recommendListCallback.recommend(
                    item.productData, item.themeData.actionableProductList as ArrayList<VoBaseProduct>, item.themeData.title, item.themeData.torosRecommendId, item.clickTorosListValue
            )
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
