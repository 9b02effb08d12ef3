/*
 * Attaches a tapped product to its theme's section holder, then passes it to onItemClick.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductHolderBinder(private val activity: VolumeActivity) : ((HomeItem.ProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ProductItem) {
        // With no matching holder, only the click runs.
        activity.findThemeHolder(item.theme, HomeItem.ItemType.PRODUCT)?.attachRecommendationToSection(item)
        activity.onItemClick(item)
    }
}
