package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductRecommendHandler(private val activity: VolumeActivity) : ((HomeItem.SynopsysProductItem) -> Unit) {
    override fun invoke(item: HomeItem.SynopsysProductItem) {
        // Does nothing when productRecommendCallback is unset. Unlike ProductBinder, no click list
        // is passed.
        activity.productRecommendCallback?.recommend(
                item.themeValue.product, arrayListOf(item.themeValue.product), item.themeValue.title, item.themeValue.torosRecommendId)
    }
}
