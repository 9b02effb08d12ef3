/*
 * On a long tap of an actionable product, hands the product, its theme and the theme's full
 * product list to the activity's long-tap callback.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ProductItem as VoBaseProduct

internal class ActionableHolderCallback(private val activity: VolumeActivity) : ((HomeItem.ActionableProductItem) -> Unit) {
    override fun invoke(item: HomeItem.ActionableProductItem) {
        try {
            // Nothing happens while the callback is null, and a failing cast is logged rather than
            // thrown.
            activity.onThemeProductLongTap?.invoke(item.product, item.theme, item.theme.actionableProductList as ArrayList<VoBaseProduct>)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
