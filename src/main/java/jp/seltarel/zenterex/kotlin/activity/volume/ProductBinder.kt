/*
 * Opens a synopsis item's single theme product when it is tapped.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductBinder(private val activity: VolumeActivity) : ((HomeItem.SynopsysProductItem) -> Unit) {
    override fun invoke(item: HomeItem.SynopsysProductItem) {
        with (activity) {
            // The list holds only that one product, so the activity gets a single-entry list with
            // the theme's title and recommend id.
            onProductClick(
                    item.theme.product, arrayListOf(item.theme.product), item.theme.title, item.theme.torosRecommendId, item.clickTorosList
            )
        }
    }
}
