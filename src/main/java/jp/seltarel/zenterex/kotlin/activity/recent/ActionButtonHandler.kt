/*
 * Logs a button-click event for the recent home screen, then opens the action button's scheme when
 * an actionable product's button is tapped.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import slot.SlotItem

internal class ActionButtonHandler(
    private val activity: RecentActivity
) : (SlotItem.ActionableProductItem) -> Unit {
    override fun invoke(entry: SlotItem.ActionableProductItem) {
        activity.sendLocationEventOf(
            AnalyticsManager.LogCategory.CLK_BTN,
            AnalyticsManager.ScreenName.RECENT_HOME,
            entry.productData.actionButton?.title.orEmpty()
        )

        // This is null when the product has no action button, and the event above then logs an
        // empty title.
        activity.onEpisodeClick(entry.productData.actionButton?.scheme)
    }
}
