/*
 * Adapter for received gift tickets that creates a GiftTicketItemViewHolder for each row and
 * passes it the item count and position, so the holder can size and space the row.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.util.LogUtil
import user.coupon.GiftTicketItemData

class GiftTicketAdapter(
    itemDataList: ArrayList<GiftTicketItemData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<GiftTicketItemData> = itemDataList

    override fun getItemCount(): Int = items.size

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    fun replaceItems(list: ArrayList<GiftTicketItemData>) {
        items = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding errors are logged instead of thrown.
        try {
            val data = items[position]
            if (holder is GiftTicketItemViewHolder) {
                holder.bind(data, itemCount, position)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GiftTicketItemViewHolder(parent)
}
