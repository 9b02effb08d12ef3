/*
 * Keeps a bulk-purchase selection over a product's episode list, reusing the parent adapter's item
 * list and sort state but with its own view holders. Selection is held in two places that must
 * move together: the readable flag on each episode and selectedEpisodes keyed by episodeId, and
 * the selection methods update both. The cap comes from freeEpisodeLimit on the layout delegate;
 * reaching it shows a dialog and logs analytics. selectAllEpisodes and deselectAll then call
 * updateItemStates, which recomputes isMarked from the selection and the product's ticketCount.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.episode.EpisodeStatusHelper
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductEpisodeListActivityLayoutViewDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.CouponBadgeViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.EpisodeEndDividerViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.EpisodeItemViewHolder2
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

class ProductBulkBuyListActivityRecyclerViewAdapter(
        activity: BaseActivity,
        val result: AsyncTaskResult,
        itemLayoutFileHashMap: java.util.HashMap<BaseRecyclerViewItemType, Int>
) : ProductEpisodeListActivityRecyclerViewAdapter(
        activity,
        result,
        itemLayoutFileHashMap
) {
    /**
     * When true, purchasability is checked for rental, the cap dialog uses the rental text, and
     * updateItemStates does nothing.
     */
    var forRent: Boolean = false
    /**
     * Keyed by episodeId, so selecting the same episode twice does not grow the count used by
     * isMaxSelected.
     */
    var selectedEpisodes = HashMap<Long, ProductEpisodeVO>()

    /**
     * True once the count reaches the limit: with a limit of 10 and 10 selected it is true, so an
     * 11th selection is refused.
     */
    private val isMaxSelected: Boolean
        get() = ProductEpisodeListActivityLayoutViewDelegate.freeEpisodeLimit <= selectedEpisodes.size

    private fun showMaxSelectedMessage() {
        var message = String.format(
                mActivity.getString(R.string.common_bulk_buy_max_selected_item_count),
                ProductEpisodeListActivityLayoutViewDelegate.freeEpisodeLimit
        )
        if (forRent) {
            message = String.format(
                    mActivity.getString(R.string.common_bulk_buy_max_selected_item_count_for_rent),
                    ProductEpisodeListActivityLayoutViewDelegate.freeEpisodeLimit
            )
        }
        mActivity.showMessageDialog(message)

        // Two events are logged: a generic parameterised event carrying the event name, and the
        // named event itself.
        FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PARAMS_EVENT,
                hashMapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to FirebaseAnalyticsManager.Event.CLK_OVER_COUNT_IN_BUY_BULK.eventName
                )
        )
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_OVER_COUNT_IN_BUY_BULK)
    }

    // Sorting is applied in getItems(), so only the list is refreshed here
    override fun applySort(sort: ProductVO.SortOrder) {
        // getItems rebuilds the order from result.list on each call, so this only stores the new
        // sort and redisplays; nothing is reversed in place.
        if (this.sort != sort) {
            this.sort = sort
            setItems(getItems())
        }
    }

    fun selectAllEpisodes() {
        // Walks the displayed order, so when the cap is hit the episodes nearest the top are the
        // ones already selected and the rest stay unselected.
        getItems().forEach {
            val episode = it.data as? ProductEpisodeVO
            episode?.let {
                if (isMaxSelected) {
                    showMaxSelectedMessage()
                } else if (EpisodeStatusHelper.isPurchasable(forRent, product, it)) {
                    it.readable = true
                    selectedEpisodes[it.episodeId] = it
                }
            }
        }
        updateItemStates()
    }

    fun deselectAll() {
        // Flags are cleared before the map, because the map is the only record of which episodes
        // were flagged.
        selectedEpisodes.forEach {
            it.value.readable = false
        }
        selectedEpisodes.clear()
        updateItemStates()
    }

    fun restoreSelection() {
        // Drops every tracked episode first, then rebuilds selectedEpisodes only from readable
        // flags still set on the listed episodes.
        deselectAll()

        getItems().forEach {
            val episode = it.data as? ProductEpisodeVO
            episode?.let {
                if (it.readable) {
                    selectedEpisodes[it.episodeId] = it
                } else {
                    selectedEpisodes.remove(it.episodeId)
                }
            }
        }
    }

    fun updateItemStates() {
        // Rentals keep whatever isMarked values the episodes already have.
        if (forRent) return //not calculated for rentals

        // Unmark selected episodes with bonus coins until their sum reaches the product's ticket count
        var currentCoinSum = 0
        // Uses result.list in its stored order, not the sorted order, so which episodes absorb the
        // coins does not depend on sort; every entry's data must be a ProductEpisodeVO or the cast
        // throws.
        for (vo in result.list) {
            val itemEpisodeVO = (vo as BaseRecyclerViewItem).data as ProductEpisodeVO
            // Example with ticketCount 5 and selected bonuses 2, 2, 3 in list order: sums go 2, 4,
            // 7, all three unmarked; a fourth selected bonus episode stays marked because 5 > 7
            // fails.
            if (itemEpisodeVO.readable && itemEpisodeVO.firstBuyBonusCoin > 0 && product.ticketCount > currentCoinSum) {
                itemEpisodeVO.isMarked = false
                currentCoinSum += itemEpisodeVO.firstBuyBonusCoin
            } else {
                itemEpisodeVO.isMarked = true
            }
        }

        // Bonus coins from the selection already cover the ticket count, so the first pass stands.
        if (product.ticketCount <= currentCoinSum) return

        // Otherwise every purchasable episode is reset: unmarked if it has a bonus coin, marked if
        // not, overriding the first pass for those episodes.
        for (vo in result.list) {
            val itemEpisodeVO = (vo as BaseRecyclerViewItem).data as ProductEpisodeVO
            if (EpisodeStatusHelper.isPurchasable(forRent, product, itemEpisodeVO)) {
                itemEpisodeVO.isMarked = itemEpisodeVO.firstBuyBonusCoin <= 0
            }
        }
    }

    fun notifyDelegateProduct(productVO: ProductVO) {
        // Does nothing when no delegate has been set.
        delegate?.bindSelectAll(productVO)
    }

    fun toggleEpisode(episodeVO: ProductEpisodeVO) {
        // Deselecting is always allowed; only adding past the cap is refused. isMarked is not
        // recomputed here.
        if (!episodeVO.readable && isMaxSelected) {
            showMaxSelectedMessage()
            return
        }
        episodeVO.readable = !episodeVO.readable
        if (episodeVO.readable) {
            selectedEpisodes[episodeVO.episodeId] = episodeVO
        } else {
            selectedEpisodes.remove(episodeVO.episodeId)
        }
    }

    override fun getItems(): java.util.ArrayList<BaseRecyclerViewItem> {
        // In ascending order this returns result.list itself, so changes to it reach the source;
        // descending returns a new reversed copy.
        val resultItems = result.list as ArrayList<BaseRecyclerViewItem>
        if (sort == ProductVO.SortOrder.DESC) {
            val reversedArray = ArrayList<BaseRecyclerViewItem>()
            resultItems.reversed().forEach { item ->
                reversedArray.add(item)
            }
            return reversedArray
        }
        return resultItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val type = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // Same three item types as the parent, mapped to the bulk-buy holders.
        val viewHolder = when (type) {
            BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME -> CouponBadgeViewHolder(this, product, view)
            BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_EPISODE -> EpisodeItemViewHolder2(this, product, view)
            BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE -> EpisodeEndDividerViewHolder(this, product, view)
            else -> BaseViewHolder(view)
        }

        return viewHolder
    }
}
