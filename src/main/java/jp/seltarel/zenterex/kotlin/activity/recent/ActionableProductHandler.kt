/*
 * Attaches an actionable product slot to its theme's view holder when one is found. Then it has
 * the activity show the theme's product list as a recommendation.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.util.LogUtil
import slot.SlotItem
import app.model3.ProductItem as VoBaseProduct

internal class ActionableProductHandler(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(actionable: SlotItem.ActionableProductItem) {
        try {
            activity.findThemeViewHolderOf(
                actionable.theme,
                SlotItem.ViewType.ACTIONABLE_PRODUCT
            )?.attachRecommendation(actionable)

            activity.recommendListCallback.showRecommend(
                actionable.productData,
                actionable.theme.actionableProductList as ArrayList<VoBaseProduct>,
                actionable.theme.title,
                actionable.theme.torosRecommendId,
                actionable.currentWidthSize
            )
        } catch (e: Exception) {
            // Any exception from either step or from the list cast is logged here. If the first
            // step throws, the second is skipped.
            LogUtil.logException(e)
        }
    }
}
