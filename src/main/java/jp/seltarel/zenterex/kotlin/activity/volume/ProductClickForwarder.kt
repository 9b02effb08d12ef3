/*
 * Passes a tapped product item unchanged to the activity's onItemClick, with no tracking or holder
 * update.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ProductClickForwarder(private val activity: VolumeActivity) : ((HomeItem.ProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ProductItem) {
        activity.onItemClick(item)
    }
}
