/*
 * Extends the bulk-buy episode row with an audiobook play time, a discount-campaign badge and two
 * dividers chosen from the next item. bind runs the parent binding, then updatePlayTime and
 * updateBadgeVisibility; each starts from GONE so recycled rows reset. bindDivider compares this
 * episode's volume with the next episode's to decide which divider shows.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

open class EpisodeItemViewHolder2 (
    adapter: ProductBulkBuyListActivityRecyclerViewAdapter,
    productVO: ProductVO,
    view: View
) : EpisodeItemViewHolder(adapter, productVO, view) {
    private val playTimeText: TextView = itemView.findViewById(R.id.play_time)
    private var campaignBadgeIcon: ImageView = itemView.findViewById(R.id.campaign_badge_icon)
    private val episodeStartDivider: View = itemView.findViewById(R.id.episode_item_start_divider)
    private val episodeEndDivider: View = itemView.findViewById(R.id.episode_item_end_divider)

    private fun updateBadgeVisibility(episode: ProductEpisodeVO) {
        campaignBadgeIcon.visibility = View.GONE
        // The listed states (unknown, free, already bought and the pre-order states) never get the
        // badge, whatever the campaign flag.
        if (episode.purchaseState === ProductEpisodeVO.PurchaseState.UNKNOWN || episode.purchaseState === ProductEpisodeVO.PurchaseState.FREE || episode.purchaseState === ProductEpisodeVO.PurchaseState.ALREADY_BUY || episode.purchaseState === ProductEpisodeVO.PurchaseState.ALREADY_BUY_FOR_PRE_ORDER_WAIT_BATCH || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE || episode.purchaseState === ProductEpisodeVO.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE) {
            return
        }

        // 할인 캠페인 대상 작품은 캠페인 배지 처리
        if (episode.isDiscountCampaign && !isVolumeMode) {
            campaignBadgeIcon.visibility = View.VISIBLE
        }
    }

    private fun updatePlayTime(productVO: ProductVO, episode: ProductEpisodeVO) {
        playTimeText.visibility = View.GONE
        if (productVO.format === ProductVO.ProductFormat.AUDIOBOOK) { // 개별 재생 시간
            playTimeText.visibility = View.VISIBLE
            playTimeText.text = episode.playTimeText
        }
    }

    override fun bindDivider(episodeVO: ProductEpisodeVO, position: Int) {
        episodeStartDivider.visibility = View.GONE
        episodeEndDivider.visibility = View.GONE
        // With no next item, both dividers stay hidden.
        val nextItem = adapter.getNextItem(position) ?: return
        if (nextItem.data is ProductEpisodeVO) {
            val nextEpisode = nextItem.data as ProductEpisodeVO
            // Example: volume 2 followed by volume 3 shows the start divider, and volume 2
            // followed by volume 2 shows the end divider. A next item that is not an episode shows
            // neither.
            if (episodeVO.volume != nextEpisode.volume) {
                episodeStartDivider.visibility = View.VISIBLE
            } else {
                episodeEndDivider.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        super.bind(viewItem, position)
        val data = viewItem.data as ProductEpisodeVO
        updatePlayTime(productVO, data)
        updateBadgeVisibility(data)
    }
}
