/*
 * Forwards an actionable product's long tap, with its theme and product list, to the activity's
 * optional callback.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import app.model3.ProductItem as VoBaseProduct

internal class ActionableProductForwarder(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        // No try block here, so a failed cast reaches the caller.
        activity.onThemeProductLongTap?.invoke(item.product, item.theme, item.theme.actionableProductList as ArrayList<VoBaseProduct>)
    }
}
