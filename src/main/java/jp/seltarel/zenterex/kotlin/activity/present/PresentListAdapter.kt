/*
 * Adapts the activity's list of typed rows to RecyclerView, one view-holder class per ItemType.
 * Each row's enum ordinal serves as its view type, and onCreateViewHolder turns it back into the
 * enum to build the matching holder, so both ends rely on the same ItemType order.
 * onBindViewHolder then casts the row's payload to the type that holder expects.
 */
package jp.seltarel.zenterex.kotlin.activity.present

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.CouponPresentListViewHolder
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.GachaPresentListViewHolder
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.GiftTicketPresentViewHolder
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.PresentEmptyViewHolder
import jp.seltarel.zenterex.util.LogUtil
import user.coupon.PresentCoupon
import user.coupon.PresentGacha
import user.coupon.PresentGiftTicket

class PresentListAdapter(
    val activity: PresentListActivity,
    var itemDataList: ArrayList<Data>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class ItemType {
        GIFT, COUPON, GACHA, NOTICE_INFO,
    }

    /**
     * data defaults to a bare Any for rows without a payload, such as NOTICE_INFO, whose holder
     * binds only its position.
     */
    data class Data(val type: ItemType, val data: Any = Any())

    override fun getItemCount(): Int {
        return itemDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal is the view type, so a GACHA row gives 2 and onCreateViewHolder reads
        // values()[2] back as GACHA.
        return itemDataList[position].type.ordinal
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged afterwards, as the activity does.
     */
    fun updateItems(list: ArrayList<Data>) {
        itemDataList = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A payload of the wrong type throws ClassCastException here; it is logged and the holder
        // keeps its previous content.
        try {
            val obj = itemDataList[position].data

            when (holder) {
                is GiftTicketPresentViewHolder -> {
                    holder.bind(obj as PresentGiftTicket, position)
                }
                is CouponPresentListViewHolder -> {
                    holder.bind(obj as PresentCoupon, position)
                }
                is GachaPresentListViewHolder -> {
                    holder.bind(obj as PresentGacha, position)
                }
                is PresentEmptyViewHolder -> {
                    holder.bindPosition(position)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = ItemType.values()[viewType]
        return when (type) {
            ItemType.GIFT -> {
                // Only the gift ticket holder gets the activity, the one that can open the hide
                // dialog.
                GiftTicketPresentViewHolder(parent, activity)
            }
            ItemType.COUPON -> {
                CouponPresentListViewHolder(parent)
            }
            ItemType.GACHA -> {
                GachaPresentListViewHolder(parent)
            }
            ItemType.NOTICE_INFO -> {
                PresentEmptyViewHolder(parent)
            }
        }
    }
}
