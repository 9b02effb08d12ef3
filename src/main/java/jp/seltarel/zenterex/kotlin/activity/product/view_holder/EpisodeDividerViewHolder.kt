/*
 * Binds an episode row that can show start and end divider lines; after the parent Saimaru episode
 * binding, it sets the dividers from the item just before this position in the adapter.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.view.View
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

class EpisodeDividerViewHolder(adapter: ProductEpisodeListActivityRecyclerViewAdapter, productVO: ProductVO, view: View) : SaimaruEpisodeViewHolder(adapter, productVO, view) {

    private val episodeStartDivider: View = itemView.findViewById(R.id.episode_item_start_divider)
    private val episodeEndDivider: View = itemView.findViewById(R.id.episode_item_end_divider)

    /**
     * 区切り線の表示状態更新
     */
    override fun bindDividers(episodeVO: ProductEpisodeVO, position: Int) {
        // Both dividers are reset first because a recycled view keeps its last visibility; nothing
        // here ever shows the end divider.
        episodeStartDivider.visibility = View.GONE
        episodeEndDivider.visibility = View.GONE
        //前のアイテムがエピソードの場合は開始位置に線を表示
        val prevViewItem = adapter.getPreviousItem(position)
        // A null previous item, or one holding non-episode data, leaves the start divider hidden.
        if (prevViewItem != null && prevViewItem.data is ProductEpisodeVO) {
            episodeStartDivider.visibility = View.VISIBLE
        } else {
            episodeStartDivider.visibility = View.GONE
        }
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        super.bind(viewItem, position)
        val episodeVO = viewItem.data as ProductEpisodeVO
        bindDividers(episodeVO, position)
    }
}
