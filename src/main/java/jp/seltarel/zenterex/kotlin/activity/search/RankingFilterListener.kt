/*
 * Ranking filter callbacks: implementers must supply onSortTypeChanged, and the other three
 * default to doing nothing.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import jp.seltarel.zenterex.kotlin.activity.ActivityExtras

interface RankingFilterListener {

    fun onSortTypeChanged(sortType: ActivityExtras.SortType)

    fun onRankingPeriodChanged(rankingPeriodType: ActivityExtras.FilterType) = Unit

    fun onPageSelected(position: Int) = Unit

    fun onWordOrderChanged(wordOrder: Int) = Unit
}
