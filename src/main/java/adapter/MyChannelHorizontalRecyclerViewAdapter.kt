/*
 * Shows a horizontal strip of channel items in which each item's type value is also its view type.
 * getItemViewType returns that value, onCreateViewHolder maps it back to ChannelType to build a
 * spacer, a "more" holder or a circle holder, and onBindViewHolder sets widths before binding.
 * When the list has minItemCount items or fewer, the strip reports no items at all. The "more"
 * holder only gets a visible width once the list has at least 13 items.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelCircleViewHolder
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelMoreViewHolder
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelSpacerViewHolder
import jp.seltarel.zenterex.util.LogUtil

class MyChannelHorizontalRecyclerViewAdapter(
    private var channelList: ArrayList<ChannelItem.ChannelInfoItem> = ArrayList<ChannelItem.ChannelInfoItem>(),
    private val onTransition: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // 항목 수가 이 값 이하이면 아무것도 표시하지 않음
        const val minItemCount = 2
    }
        /**
         * Pixel width read once when the adapter is built and applied to every circle holder
         * during binding.
         */
        private val itemWidth =
            getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter62dp)


    /**
     * Example: 13 items return true and 12 return false; the result decides whether the "more"
     * holder is shown.
     */
    private fun hasManyItems(): Boolean {
        return channelList.size >= 13
    }

    /**
     * Example: with 2 items the count is 0 and nothing is laid out, while with 3 items all 3 show.
     * Header and footer entries count toward this size.
     */
    override fun getItemCount() = if (channelList.size <= minItemCount) 0 else channelList.size

    /**
     * Header, Footer and Channel entries each get their own holder type through their ChannelType
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return channelList[position].type.value
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // The cast assumes the layout params are RecyclerView.LayoutParams. A failure here or
            // while binding is caught below and only logged.
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            when (holder) {
                is ChannelCircleViewHolder -> {
                    holder.itemView.layoutParams = lp.apply {
                        width = itemWidth
                    }
                    holder.bind(
                        channelList[position],
                    )
                }

                is ChannelMoreViewHolder -> {
                    // A width of 0 collapses the "more" view without removing the item, so the
                    // item count and positions stay the same.
                    val isVisible = hasManyItems()
                    holder.itemView.layoutParams = lp.apply {
                        width = if (isVisible) {
                            getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter80dp)
                        }else{
                            0
                        }
                    }
                    holder.bindVisible(isVisible)
                }

            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    //create item view
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any viewType with no matching ChannelType value throws.
        val type = ChannelItem.ChannelInfoItem.ChannelType.entries.firstOrNull {
            it.value == viewType
        } ?: throw Exception("not expected viewType:" + viewType)
        return when (type) {
            // Header holders are neither resized nor bound in onBindViewHolder.
            ChannelItem.ChannelInfoItem.ChannelType.Header -> ChannelSpacerViewHolder(parent)
            ChannelItem.ChannelInfoItem.ChannelType.Footer -> ChannelMoreViewHolder(
                parent,
                onTransition
            )

            ChannelItem.ChannelInfoItem.ChannelType.Channel -> ChannelCircleViewHolder(
                parent,
                ChannelCircleViewHolder.ImageSize.Small,
                onTransition
            )
        }
    }
}
