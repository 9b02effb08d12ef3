/*
 * Attaches a product slot to its theme's product view holder if the activity finds one. Then,
 * whether or not a holder was found, it passes the slot on to the activity's product long-click
 * action.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class ProductClickHandler(
    private val activity: RecentActivity
) : (SlotItem.ProductItem) -> Unit {
    override fun invoke(pair: SlotItem.ProductItem) {
        activity.findThemeViewHolderOf(
            pair.theme,
            SlotItem.ViewType.PRODUCT
        )?.attachRecommendationToSection(pair)
        activity.onProductActionLongClick.invoke(pair)
    }
}
