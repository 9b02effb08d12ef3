/*
 * Holds a loading-item binding for a RecyclerView row; unbind has an empty body.
 */
package app.viewholder

import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.ListItemCommonRecyclerViewLoadingBinding

class BannerViewHolder(private val binding: ListItemCommonRecyclerViewLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
    fun unbind() {
    }
}
