/*
 * Has the activity show an actionable product slot's theme products as a recommendation list,
 * together with the theme's title, its recommend id and the slot's current width size.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.util.LogUtil
import slot.SlotItem
import app.model3.ProductItem as VoBaseProduct

internal class SendActionableProducts(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(actionable: SlotItem.ActionableProductItem) {
        try {
            activity.recommendListCallback.showRecommend(
                actionable.productData,
                actionable.theme.actionableProductList as ArrayList<VoBaseProduct>,
                actionable.theme.title,
                actionable.theme.torosRecommendId,
                actionable.currentWidthSize
            )
        } catch (e: Exception) {
            // Any exception from the list cast or the call is logged and not rethrown.
            LogUtil.logException(e)
        }
    }
}
