/*
 * Binds the prize list rows for AttendancePrizeActivity on top of BaseRecyclerViewAdapter, which
 * receives the same item list and the item-type-to-layout map. COMM_LIST_ITEM rows get
 * AttendancePrizeViewHolder, which is given the activity, the whole list and the position when
 * bound. Any other type falls back to a plain header row that is never bound.
 */
package jp.seltarel.zenterex.kotlin.activity.event.attendance.prize

import android.view.LayoutInflater
import android.view.ViewGroup
import app.attendance.prize.AttendancePrizeViewHolder
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem

class AttendancePrizeAdapter internal constructor(
    private val activity: AttendancePrizeActivity,
    private val itemList: ArrayList<RecyclerViewItem>,
    itemLayoutHashMap: HashMap<BaseRecyclerViewItemType, Int>,
) : BaseRecyclerViewAdapter(
    activity,
    itemList,
    itemLayoutHashMap
) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is AttendancePrizeViewHolder -> {
                // Only AttendancePrizeViewHolder rows are bound; fallback header holders are left
                // as inflated.
                holder.bind(
                    activity,
                    itemList,
                    position,
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseRecyclerViewItemType = BaseRecyclerViewItemType.fromCode(viewType)
        // The mapped layout is looked up and inflated for every view type, but only COMM_LIST_ITEM
        // uses the result.
        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val v = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return when (baseRecyclerViewItemType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM ->
                AttendancePrizeViewHolder(v)

            else ->
                BaseViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_common_recycler_view_header, parent, false)
                )
        }
    }
}
