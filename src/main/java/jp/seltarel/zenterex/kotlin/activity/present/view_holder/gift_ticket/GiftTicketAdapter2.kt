/*
 * Feeds a list of PresentItemData into GiftTicketViewHolder rows for a RecyclerView. Each created
 * holder gets the shared PresentListActivity, and binding passes the item along with the list size
 * and its position.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import user.coupon.PresentItemData
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity
import jp.seltarel.zenterex.util.LogUtil

class GiftTicketAdapter2(val activity: PresentListActivity, itemDataList: ArrayList<PresentItemData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<PresentItemData> = itemDataList
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only swaps the backing list and makes no notify call, so the caller must refresh the adapter
     * for the rows to change.
     */
    fun updateItems(list: ArrayList<PresentItemData>) {
        items = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding one row is logged instead of thrown, and that row stays as
        // the holder last showed it.
        try {
            items[position].also { data ->
                (holder as? GiftTicketViewHolder)?.bind(data, itemCount, position)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftTicketViewHolder(activity, parent)
    }

}
