/*
 * Passes a product slot straight to the activity's product long-click action and adds no handling
 * of its own.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class ForwardToHandler(
    private val activity: RecentActivity
) : (SlotItem.ProductItem) -> Unit {
    override fun invoke(item: SlotItem.ProductItem) {
        activity.onProductActionLongClick.invoke(item)
    }
}
