/*
 * Binds one unreceived gift row. A tap on the row opens the product's scheme URI and logs a click
 * event. The delete button hands the item to PresentListActivity's gift ticket dialog and logs its
 * own event. The thumbnail takes its URL and its exclusive and band badges from a
 * ProductListItemState, and the other badge settings are cleared. Row margins are set from the
 * position and the list size.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import user.coupon.PresentItemData
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.PresentGiftUnreceivedItemBinding
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.view.common.product.view.BmBadgeImageLayout
import jp.seltarel.zenterex.kotlin.view.common.product.view.ExtraBadgeImageView
import jp.seltarel.zenterex.manager.IntentManager

class GiftTicketViewHolder(
    val activity: PresentListActivity,
    private val viewGroup: ViewGroup,
    vb: PresentGiftUnreceivedItemBinding = PresentGiftUnreceivedItemBinding.inflate(LayoutInflater.from(
        viewGroup.context
    ), viewGroup, false)
) : RecyclerView.ViewHolder(vb.root) {
    private val binding = vb

    fun bind(data: PresentItemData, itemCount: Int, position: Int) {
        // Listeners are reassigned on every bind, so a recycled holder acts on the item it
        // currently shows and not on an earlier one.
        binding.root.setOnSafeClickListener {
            // When schemeUriIntent yields null, no activity starts, but the analytics event below
            // is still logged.
            IntentManager.schemeUriIntent(context, data.product.scheme)?.let {
                context.startActivity(
                    it
                )
            }
            AnalyticsManager.logEvent(AnalyticsManager.Event.CLK_PRESENT, hashMapOf(AnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-" + resources.getString(R.string.fga_element_present_unreceived_gift)))
        }
        binding.deleteButton.setOnSafeClickListener {
            activity.showGiftTicketDialog(data)
            AnalyticsManager.logEvent(AnalyticsManager.Event.CLK_PRESENT, hashMapOf(AnalyticsManager.Param.LOCATION_ELEMENT to "PRESENT_HOME-" + resources.getString(R.string.fga_element_present_received_delete)))
        }
        binding.expiredAtText.text = data.getExpiredAtText()
        // 썸네일 세팅
        ProductListItemState(data.product).also { state ->
            binding.productLayout.productImage.apply {
                // These three are forced to their empty values for gift rows instead of being
                // taken from the product state.
                bmImageType = BmBadgeImageLayout.ImageType.NONE
                waitFreePeriodTime = 0
                extraBadgeImageType = ExtraBadgeImageView.ExtraBadgeType.NONE
                exclusiveImageType = state.exclusiveBadge
                bandImageType = state.bandBadge
                thumbnailUrl = state.thumbnailUrl
            }
        }
        ProductThumbnailViewSizeDelegate.applyItemMargins(binding.root, itemCount, position)
    }
}
