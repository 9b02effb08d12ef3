/*
 * Feeds a RecyclerView with a mixed list of ranking header, ranking rows, a sort header, product
 * tiles and a loading row. Each item's type enum doubles as its view type: onCreateViewHolder
 * turns the ordinal back into the enum to build a holder with the matching binding and click
 * callback, and onBindViewHolder binds only when the item's subclass fits the holder. The
 * GridLayoutManager from createLayoutManager reads this adapter's items for its span sizes, so the
 * two are used together. New lists go through submitItems into ListAdapter diffing with
 * ItemDiffCallback.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model3.ProductItem
import app.ui.extension.inflateBinding
import app.viewholder.BannerViewHolder
import java.util.ArrayList
import jp.seltarel.zenterex.databinding.ListItemCommonRecyclerViewLoadingBinding
import jp.seltarel.zenterex.databinding.WeekdayHeaderBinding
import jp.seltarel.zenterex.databinding.ListItemWeekdayRankingBinding
import jp.seltarel.zenterex.databinding.WeekdayRankingHeaderBinding
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.activity.common.holder.ProductBaseVOTileHolder
import jp.seltarel.zenterex.kotlin.activity.search.weekday.holder.ProductListHolder
import jp.seltarel.zenterex.kotlin.activity.search.weekday.holder.SortHeaderHolder
import jp.seltarel.zenterex.kotlin.activity.search.weekday.holder.TextItemHolder
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil

class WeekdayAdapter(private val clickListener: ClickListener,
                     private val visibleListener: VisibleListener) : ListAdapter<WeekdayListItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    enum class WeekdayViewType {
        RANKING_HEADER, RANKING_LIST, HEADER, PRODUCT, PROGRESS
    }

    interface ClickListener {
        val rankingItemClick: (ProductItem) -> Unit
        val productClick: (ProductItem) -> Unit
        val headerClick: (View) -> Unit
    }
    interface VisibleListener {
        fun onVisible()
    }

    /**
     * Full row width in grid units; a product tile takes spanCount / gridSpan, e.g. gridSpan 3
     * gives 5 of 15 units, so three tiles fill a row.
     */
    private val spanCount: Int = 15

    /**
     * The enum ordinal is the view type, and onCreateViewHolder and the span lookup index
     * WeekdayViewType.entries with it, so the three must keep using the same enum.
     */
    override fun getItemViewType(position: Int) : Int {
        return getItem(position).type.ordinal
    }

    fun createLayoutManager(activity: Activity): GridLayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            // Product tiles share a row; every other row spans the full width.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) : Int {
                    return try {
                        // Any failure here, such as a position outside the list or a gridSpan of 0
                        // raising an ArithmeticException in the division, falls to the catch and
                        // gives the full row width.
                        when (WeekdayViewType.entries[this@WeekdayAdapter.getItemViewType(position)]) {
                            WeekdayViewType.PRODUCT -> {
                                // ScreenSizeUtil is built on every lookup, so the tile width
                                // follows gridSpan's current value.
                                this@WeekdayAdapter.spanCount / (ScreenSizeUtil(activity).gridSpan)
                            }
                            else -> this@WeekdayAdapter.spanCount
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                        return this@WeekdayAdapter.spanCount
                    }
                }
            }
        }
    }

    /**
     * ListAdapter ignores a list that is the same instance as the one it already holds, so changes
     * need a new ArrayList, not the old one mutated.
     */
    fun submitItems(itemList: ArrayList<WeekdayListItem>) {
        submitList(itemList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // If the item's subclass doesn't match the holder, nothing is bound and the holder keeps
        // whatever it showed before.
        when (holder) {
            is TextItemHolder -> {
                if (item is WeekdayListItem.RankingHeaderItem) {
                    holder.bind(item)
                }
            }
            is ProductListHolder -> {
                if (item is WeekdayListItem.RankingListItem) {
                    holder.bind(item)
                }
            }
            is SortHeaderHolder -> {
                if (item is WeekdayListItem.HeaderItem) {
                    holder.bind(item)
                }
            }
            is ProductBaseVOTileHolder -> {
                if (item is WeekdayListItem.ProductItem) {
                    holder.bind(item.product)
                }
            }
            is BannerViewHolder -> {
                // Binding the loading row is how the listener learns that the row is being shown.
                holder.unbind()
                visibleListener.onVisible()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        // A view type outside the enum's range throws here, unlike the span lookup, which catches
        // it.
        return when (WeekdayViewType.entries[viewType]) {
            WeekdayViewType.RANKING_HEADER -> {
                TextItemHolder(parent.inflateBinding(WeekdayRankingHeaderBinding::inflate))
            }
            WeekdayViewType.RANKING_LIST -> {
                ProductListHolder(parent.inflateBinding(ListItemWeekdayRankingBinding::inflate), clickListener.rankingItemClick)
            }
            WeekdayViewType.HEADER -> {
                SortHeaderHolder(parent.inflateBinding(WeekdayHeaderBinding::inflate), clickListener.headerClick)
            }
            WeekdayViewType.PRODUCT -> {
                ProductBaseVOTileHolder(parent.inflateBinding(ProductListTileBinding::inflate), clickListener.productClick)
            }
            WeekdayViewType.PROGRESS -> {
                BannerViewHolder(parent.inflateBinding(ListItemCommonRecyclerViewLoadingBinding::inflate))
            }
        }
    }

    /**
     * Only product tiles release resources when recycled; the other holders need nothing here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ProductBaseVOTileHolder -> {
                holder.recycle()
            }
        }
        super.onViewRecycled(holder)
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<WeekdayListItem>() {
        /**
         * Identity is plain equals on the whole item, so areContentsTheSame is only asked about
         * items that are already equal.
         */
        override fun areItemsTheSame(oldItem: WeekdayListItem, newItem: WeekdayListItem) : Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: WeekdayListItem, newItem: WeekdayListItem) : Boolean {
            return  if (oldItem is WeekdayListItem.ProductItem && newItem is WeekdayListItem.ProductItem) {
                // Products compare only position. Other rows compare only their type.
                oldItem.position == newItem.position
            } else {
                oldItem.type == newItem.type
            }
        }
    }
}
