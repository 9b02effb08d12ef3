/*
 * Logs a button-click event for the recent home screen with the action button's title, then opens
 * that button's scheme. It behaves the same as ActionButtonHandler.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import slot.SlotItem

internal class OpenActionButton(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(entry: SlotItem.ActionableProductItem) {
        activity.sendLocationEventOf(
            AnalyticsManager.LogCategory.CLK_BTN,
            AnalyticsManager.ScreenName.RECENT_HOME,
            entry.productData.actionButton?.title.orEmpty()
        )
        // This is null when the product has no action button.
        activity.onEpisodeClick(entry.productData.actionButton?.scheme)
    }
}
