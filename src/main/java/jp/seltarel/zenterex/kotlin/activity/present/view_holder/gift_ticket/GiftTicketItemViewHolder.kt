/*
 * Binds one received gift ticket as a product thumbnail. A click opens the item's scheme URI and
 * logs a CLK_PRESENT event. The image view is set up from a ProductListItemState built from the
 * data. The row's width and margins are then set by ProductThumbnailViewSizeDelegate from the item
 * count and position.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.PresentListGiftViewHolderItemReceivedBinding as GiftTicketItemBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView
import jp.seltarel.zenterex.manager.IntentManager
import user.coupon.GiftTicketItemData

open class GiftTicketItemViewHolder(
    private val viewGroup: ViewGroup,
    private val vb: GiftTicketItemBinding = GiftTicketItemBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        false,
    ),
) : RecyclerView.ViewHolder(vb.root) {

    fun bind(data: GiftTicketItemData, count: Int, position: Int) {

        vb.root.setOnSafeClickListener {
            IntentManager
                .schemeUriIntent(context, data.scheme)
                ?.let { intent ->
                    context.startActivity(intent)
                }

            // Logged with the received-gift element name after the intent attempt, whether or not
            // an intent was found.
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_PRESENT,
                mapOf(
                    FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-${
                        resources
                            .getString(R.string.fga_element_present_received_gift)
                    }",
                ),
            )
        }

        val productListItemState = ProductListItemState(data)

        vb.productLayout.productImage.apply {
            // The BM badge, wait-free time and extra badge are always cleared, so a recycled view
            // keeps none of them; only the exclusive badge, band and thumbnail come from the
            // state.
            bmImageType = BmBadgeImageLayout.ImageType.NONE

            waitFreePeriodTime = 0

            extraBadgeImageType = ExtraBadgeImageView.ExtraBadgeType.NONE

            exclusiveImageType = (
                productListItemState.exclusiveBadge
            )

            bandImageType = productListItemState.bandBadge

            thumbnailUrl = productListItemState.thumbnailUrl
        }

        // Runs last on every bind, because width and margins depend on position and a recycled
        // view may still carry another row's values.
        ProductThumbnailViewSizeDelegate.applyItemMargins(vb.root, count, position)
    }
}
