/*
 * Builds the RecyclerView view holder for each home item type. It wires each holder to click
 * handlers that call back into the slot fragment, or into the RecyclerView for channels. Product,
 * pick-up, banner, video, channel and actionable-product holders are supported; the result is cast
 * to a holder of HomeItem.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import home.item.HomeItem
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ChannelViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.PickUpViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.VideoSlotViewHolder
import recycler.BaseViewHolder

internal class ViewHolderFactory(
    private val fragment: SlotFragment,
    private val group: ViewGroup,
    private val view: RecyclerView
) : (ViewGroup, Int) -> BaseViewHolder<HomeItem> {
    override fun invoke(p1: ViewGroup, p2: Int): BaseViewHolder<HomeItem> {
        // The view type is read as an ItemType ordinal, so the adapter must report ordinals; an
        // out-of-range value throws, and item types without a branch throw too.
        return when (HomeItem.ItemType.entries[p2]) {
            // Each product holder gets its own ItemSelectedAction plus the fragment's shared
            // product-click callback.
            HomeItem.ItemType.PRODUCT -> ProductViewHolder(
                p1,
                ItemSelectedAction(fragment),
                fragment.onProductClick
            )

            HomeItem.ItemType.PICK_UP -> PickUpViewHolder(
                p1,
                fragment.onSchemeClick
            )

            // PICK_SPECIAL reuses the banner holder with the same scheme callback as PICK_UP.
            HomeItem.ItemType.PICK_SPECIAL -> BannerViewHolder(
                p1,
                fragment.onSchemeClick
            )

            HomeItem.ItemType.VIDEO -> VideoSlotViewHolder(p1, VideoClickHandler(fragment))
            // Channel taps start activities from the RecyclerView's context, not the fragment's.
            HomeItem.ItemType.CHANNEL -> ChannelViewHolder(p1, ChannelClickHandler(view))

            // Recommended-product taps, product selection and action-button taps each get their
            // own handler.
            HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(
                p1,
                ProductRecommendHandler(fragment),
                ProductAddToCartHandler(fragment),
                ActionButtonHandler(fragment)
            )

            else -> throw Exception("not define.")
        } as BaseViewHolder<HomeItem>
    }

}
