package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductHolderCallback(private val activity: VolumeActivity) : ((HomeItem.ProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ProductItem) {
        // Does nothing unless the long-tap preview is on.
        activity.onThemeProductLongTap?.invoke(item.product.product, item.theme, item.previewList)
    }
}
