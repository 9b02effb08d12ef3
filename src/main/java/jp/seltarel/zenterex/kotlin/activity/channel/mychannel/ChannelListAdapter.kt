/*
 * Shows a list of channel info items in a RecyclerView, each drawn as a regular-size circle view
 * holder that gets the adapter's onTransition callback.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.mychannel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelCircleViewHolder

class ChannelListAdapter(
    private var channelList: ArrayList<ChannelItem.ChannelInfoItem> = ArrayList(),
    private val onTransition: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The viewType is ignored, so every position gets the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChannelCircleViewHolder(
            viewGroup = parent,
            type = ChannelCircleViewHolder.ImageSize.Regular,
            onTransition = onTransition,
        )
    }

    override fun getItemCount(): Int = channelList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is ChannelCircleViewHolder -> {
                val item = channelList[position]
                holder.bind(item)
            }
        }
    }

}
