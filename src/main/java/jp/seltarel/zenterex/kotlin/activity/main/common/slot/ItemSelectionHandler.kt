/*
 * Relays a promotion item selection, together with its slot type, to the fragment's listener;
 * without a listener the selection is dropped.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SlotType

internal class ItemSelectionHandler(
    private val fragment: SlotFragment
) : (SlotType, HomeItem.PromotionHomeItem) -> Unit {
    override fun invoke(p1: SlotType, p2: HomeItem.PromotionHomeItem) {
        SlotFragment.getListener(fragment)?.onItemSelected(p1, p2)
    }

}
