/*
 * Feeds a list of UserCoupon entries to coupon rows, creating a CouponItemViewHolder for each row
 * and binding each position to it through CouponItemViewHolder.bind.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.coupon

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import user.coupon.UserCoupon
import jp.seltarel.zenterex.util.LogUtil

/**
 * プレゼントホームクーポン一覧用のRecycleViewアダプター
 */
class CouponAdapter(itemDataList: ArrayList<UserCoupon>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //　リスト
    var items = itemDataList

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(list: ArrayList<UserCoupon>) {
        items = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val data = items[position]
            if (holder is CouponItemViewHolder) {
                holder.bind(data, position)
            }
        }catch (e: java.lang.Exception) {
            // An index outside items, or any error thrown while binding, is logged and the row is
            // left as it was.
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The item count is captured when the holder is created, and the holder later uses it to
        // find the last row.
        return CouponItemViewHolder(parent, getItemCount())
    }
}
