package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductRecommendHandler(private val activity: VolumeActivity) : ((HomeItem.SynopsysProductItem) -> Unit) {
    override fun invoke(item: HomeItem.SynopsysProductItem) {
        // Does nothing unless the long-tap preview is on. Unlike ProductBinder, no click list
        // is passed.
        activity.onProductLongTap?.invoke(
                item.theme.product, arrayListOf(item.theme.product), item.theme.title, item.theme.torosRecommendId)
    }
}
