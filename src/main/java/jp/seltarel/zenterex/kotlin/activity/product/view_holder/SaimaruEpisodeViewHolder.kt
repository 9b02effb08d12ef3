/*
 * Extends the episode row with a Saimaru event banner and a reread-ticket message, both set from
 * the episode's state after the base binding has run. The banner's visibility, together with the
 * play time view filled by the parent, decides whether the title may wrap to two lines.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

open class SaimaruEpisodeViewHolder(adapter: ProductEpisodeListActivityRecyclerViewAdapter, productVO: ProductVO, view: View) : EpisodeViewHolder(adapter, productVO, view) {

    private var saimaruEventLayout: View = itemView.findViewById(R.id.saimaru_event_layout)
    private var saimaruEventMessage: TextView = itemView.findViewById(R.id.saimaru_event_message)
    private var rereadTicketMessage: TextView = itemView.findViewById(R.id.reread_ticket_message)

    /**
     * 再読チケットの表示状態更新
     */
    private fun updateRereadTicketVisibility(episodeVO: ProductEpisodeVO) {
        // Only the two purchase states readable with a reread ticket show the message; every other
        // state hides it.
        when (episodeVO.purchaseState) {
            // 再読チケットを使用して読める場合
            ProductEpisodeVO.PurchaseState.WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE, ProductEpisodeVO.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE -> rereadTicketMessage.visibility = View.VISIBLE
            else -> rereadTicketMessage.visibility = View.GONE
        }
    }

    /**
     * 彩マルイベント表示の更新
     * 表示中は再生時間の表示状態に応じてタイトルの行数を変える
     */
    private fun updateSaimaruEvent(productVO: ProductVO, episodeVO: ProductEpisodeVO) {
        saimaruEventLayout.visibility = View.GONE
        // The banner needs both an ongoing simul episode and a non-blank channel name; a blank
        // name hides it even when isOngoingSimul is true.
        if (episodeVO.isOngoingSimul && !productVO.channelInfo.name.isBlank()) {
            saimaruEventLayout.visibility = View.VISIBLE
            saimaruEventMessage.text = context.getString(R.string.product_home_saimaru_event_message)
        }
        // Example: banner shown and play time shown gives a one-line title; if either is hidden,
        // the title gets two lines.
        if (saimaruEventLayout.visibility == View.VISIBLE && playTime.visibility == View.VISIBLE) {
            titleView.maxLines = 1
        } else {
            titleView.maxLines = 2
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        super.bind(viewItem, position)
        val episodeVO = viewItem.data as ProductEpisodeVO
        // Must run after super.bind, so that playTime already reflects this episode.
        updateSaimaruEvent(productVO, episodeVO)
        updateRereadTicketVisibility(episodeVO)
    }
}
