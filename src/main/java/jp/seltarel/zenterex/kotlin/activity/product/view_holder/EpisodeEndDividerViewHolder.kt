/*
 * Episode row for the bulk-buy list that replaces the parent's two-divider rule with a single end
 * divider. bindDivider shows it only when adapter.getNextItem returns an item whose data is a
 * ProductEpisode. The last episode before the list end, or before a non-episode item, therefore
 * draws no divider.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

class EpisodeEndDividerViewHolder(
    adapter: ProductBulkBuyListActivityRecyclerViewAdapter,
    productVO: ProductVO,
    view: View
) : EpisodeItemViewHolder2(adapter, productVO, view) {
    private val endDivider: View = itemView.findViewById(R.id.episode_item_end_divider)

    override fun bindDivider(episodeVO: ProductEpisodeVO, position: Int) {
        endDivider.visibility = View.VISIBLE
        val nextItem = adapter.getNextItem(position)
        if (nextItem == null || nextItem.data !is ProductEpisodeVO) {
            endDivider.visibility = View.GONE
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        super.bind(viewItem, position)
        val data = viewItem.data as ProductEpisodeVO
    }
}
