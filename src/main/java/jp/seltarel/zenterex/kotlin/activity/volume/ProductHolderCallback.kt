package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductHolderCallback(private val activity: VolumeActivity) : ((HomeItem.ProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ProductItem) {
        // Does nothing when no productClickCallback is set on the activity.
        activity.productClickCallback?.invoke(item.productData.productId, item.theme, item.previewListValue)
    }
}
