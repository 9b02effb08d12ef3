/*
 * Holds an inflated channel header layout and binds no data, so the cell only adds that layout's
 * fixed appearance and space to the list.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.ListItemMyChannelHeaderBinding

class ChannelSpacerViewHolder(
    viewGroup: ViewGroup,
    private val binding: ListItemMyChannelHeaderBinding = ListItemMyChannelHeaderBinding.inflate(
        LayoutInflater.from(viewGroup.context), viewGroup, false
    )
) : RecyclerView.ViewHolder(binding.root) {
}
