/*
 * Creates the view holder for one slot row from the adapter's integer view type, reading that
 * integer as a HomeItem item type ordinal. Product rows get handler objects that call into the
 * activity, banner-style rows get the activity's scheme handler, and any other type throws.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import android.view.ViewGroup
import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.PickUpViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import recycler.BaseViewHolder

internal class SlotHolderFactory(private val group: ViewGroup, private val activity: VolumeActivity, private val index: Int) : ((ViewGroup, Int) -> BaseViewHolder<HomeItem>) {
    override fun invoke(hParent: ViewGroup, i: Int): BaseViewHolder<HomeItem> {
        // i must be an ItemType ordinal: out of range it throws IndexOutOfBoundsException, and a
        // type with no branch throws Exception.
        return when (HomeItem.ItemType.entries[i]) {
            HomeItem.ItemType.ACTIONABLE_PRODUCT -> {
                // Tap attaches a recommendation and opens the product; long tap previews; the
                // button logs and opens its scheme.
                ActionableProductViewHolder(hParent, ActionableHolderBinder(activity), ActionableHolderCallback(activity), ActionableButtonHandler(activity))
            }
            HomeItem.ItemType.PRODUCT -> {
                // Tap updates the section holder and calls onItemClick; long tap forwards the
                // preview list.
                ProductViewHolder(hParent, ProductHolderBinder(activity), ProductHolderCallback(activity))
            }
            // Pickup
            HomeItem.ItemType.PICK_UP -> {
                PickUpViewHolder(hParent, activity::onSchemeClick)
            }
            HomeItem.ItemType.PICK_SPECIAL -> {
                // Gets the same scheme handler as the pick-up row, wrapped in a banner holder.
                BannerViewHolder(hParent, activity::onSchemeClick)
            }
            else -> {
                // Not Define (Do not handle)
                throw Exception("not define." + HomeItem.ItemType.entries[i])
            }
        } as BaseViewHolder<HomeItem>
    }

}
