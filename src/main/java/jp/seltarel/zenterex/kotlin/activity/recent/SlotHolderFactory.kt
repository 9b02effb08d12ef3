/*
 * Builds the view holder for a slot view type by reading the integer argument as a position in
 * SlotItem.ViewType.entries. Each of the four handled types gets a holder wired to handlers or
 * click actions taken from the activity. Product and actionable product holders receive new
 * handler objects bound to the activity on every call. Pick up and pick special holders share the
 * activity's onEpisodeClick.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import android.view.ViewGroup
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.BannerViewHolder as PickSpecialViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.PickUpViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import slot.SlotItem
import recycler.BaseViewHolder

internal class SlotHolderFactory(
    private val group: ViewGroup,
    private val activity: RecentActivity,
    private val index: Int
) : (ViewGroup, Int) -> BaseViewHolder<SlotItem> {
    override fun invoke(hParent: ViewGroup, value: Int): BaseViewHolder<SlotItem> {
        // The value is an ordinal, so 0 maps to the first declared type. A value outside the
        // entries range throws IndexOutOfBoundsException before any holder is built, and any type
        // not handled below throws from the else branch.
        return when (SlotItem.ViewType.entries[value]) {
            SlotItem.ViewType.PRODUCT -> ProductViewHolder(
                hParent,
                ProductClickHandler(activity),
                ProductClickCallback(activity)
            )

            SlotItem.ViewType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(
                hParent,
                ActionableProductHandler(activity),
                ActionableProductCallback(activity),
                ActionButtonHandler(activity)
            )

            SlotItem.ViewType.PICK_UP -> PickUpViewHolder(
                hParent,
                activity.onEpisodeClick
            )

            SlotItem.ViewType.PICK_SPECIAL -> PickSpecialViewHolder(
                hParent,
                activity.onEpisodeClick
            )

            else -> throw Exception("not define." + SlotItem.ViewType.entries[value].toString())
        }
    }
}
