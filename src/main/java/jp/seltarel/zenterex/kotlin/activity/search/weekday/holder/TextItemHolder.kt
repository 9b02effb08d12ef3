/*
 * Shows a ranking section header by copying the item's title and sub-description into two text
 * views. It keeps no state and sets no listeners.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday.holder

import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.WeekdayRankingHeaderBinding
import jp.seltarel.zenterex.kotlin.activity.search.weekday.WeekdayListItem

class TextItemHolder(
    private val binding: WeekdayRankingHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WeekdayListItem.RankingHeaderItem) {
        binding.title.text = item.title
        binding.subDesc.text = item.subDesc
    }
}
