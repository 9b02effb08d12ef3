/*
 * Shows a list of ChannelItem in a RecyclerView and picks each row's holder from the tab type and
 * the item's class. getItemViewType turns each position into a ViewType ordinal, and
 * onCreateViewHolder turns that int back through ViewType.entries, so the two depend on the enum's
 * order. onBindViewHolder then binds according to the holder's class. getSpanSize lets a grid
 * layout stretch banners across a full row. Only the info and all-list holders receive the click
 * callbacks.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.activity.channel.top.fragment.ChannelTabFragment.ChannelTabType
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelAllListViewHolder
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelBannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelInfoViewHolder

class ChannelTabRecyclerViewAdapter(
    val type: ChannelTabType,
    private val listItem: ArrayList<ChannelItem> = arrayListOf<ChannelItem>(),
    private val onClickChannel: ((Long) -> Unit),
    private val onClickRegistered: ((item: ChannelItem.ChannelInfoItem, onEnd: (Boolean, ChannelItem.ChannelInfoItem) -> Unit) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = listItem.size
    /**
     * In RECOMMEND tabs, banner items get RecommendBanner and all other items get RecommendInfo.
     * In ALL_LIST tabs every item gets AllListInfo whatever its class. The ordinal is what gets
     * returned, so reordering ViewType changes these ints.
     */
    override fun getItemViewType(position: Int): Int {
        return when (type) {
            ChannelTabType.RECOMMEND -> {
                if (listItem[position] is ChannelItem.ChannelBannerItem) {
                    ViewType.RecommendBanner
                } else {
                    ViewType.RecommendInfo
                }
            }

            ChannelTabType.ALL_LIST -> {
                ViewType.AllListInfo
            }
        }.ordinal
    }

    /**
     * Returns true if at least one item is a banner, and false when the list is empty.
     */
    fun hasBanner(): Boolean {
        return listItem.any {
            it is ChannelItem.ChannelBannerItem
        }
    }

    /**
     * Example: with spanCount 3, a banner position returns 3 and fills its own row, while any
     * other item returns 1, so three of them fit in a row.
     */
    fun getSpanSize(spanCount: Int, position: Int): Int {
        val viewType = getItemViewType(position)
        return if (viewType == ViewType.RecommendBanner.ordinal) {
            // 배너
            spanCount
        } else {
            1
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = listItem[position]
        // A holder that is none of these three classes is left unbound.
        if (holder is ChannelBannerViewHolder) {
            holder.bind(item)
        } else if(holder is ChannelInfoViewHolder) {
            holder.bind(item)
        } else if(holder is ChannelAllListViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Reverses the ordinal produced by getItemViewType; an int outside the enum's range
        // throws.
        val viewType = ViewType.entries[viewType]
        return when (viewType) {
            ViewType.RecommendBanner -> {
                val holder = ChannelBannerViewHolder(parent)
                holder
            }

            ViewType.RecommendInfo -> {
                val holder = ChannelInfoViewHolder(parent, onClickChannel, onClickRegistered)
                holder
            }

            ViewType.AllListInfo -> {
                val holder = ChannelAllListViewHolder(parent, "CHANNEL_TOP", onClickChannel, onClickRegistered)
                holder
            }

        }
    }

    /**
     * The order of these constants is the mapping shared by getItemViewType and
     * onCreateViewHolder.
     */
    enum class ViewType {
        RecommendBanner,
        RecommendInfo,
        AllListInfo,
    }
}
