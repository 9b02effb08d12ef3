/*
 * Adapter that shows a list of UserGacha entries, creating a GachaItemViewHolder for each row and
 * handing each row's content to its bind.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gacha

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.util.LogUtil
import user.coupon.UserGacha

class GachaItemAdapter(
    itemDataList: ArrayList<UserGacha>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<UserGacha> = itemDataList

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any failure while looking up or binding a row, such as an index outside items, is logged
        // and not thrown.
        try {
            val data = items[position]

            if (holder is GachaItemViewHolder) {
                holder.bind(data, position)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        GachaItemViewHolder(parent)

}
