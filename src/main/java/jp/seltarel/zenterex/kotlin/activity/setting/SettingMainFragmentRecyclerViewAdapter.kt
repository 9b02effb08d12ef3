/*
 * Binds the rows of the settings menu in a RecyclerView. onCreateViewHolder turns the view type
 * code into a layout through the base adapter and picks a holder class for it. onBindViewHolder
 * fills only holders of the list-item class, using the RecyclerViewItem at that position. Rows of
 * any other type get a plain BaseViewHolder, and this adapter never binds them.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.util.LogUtil

class SettingMainFragmentRecyclerViewAdapter(
    activity: BaseActivity,
    itemDataArrayList: ArrayList<RecyclerViewItem>,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(activity, itemDataArrayList, itemLayoutFileHashMap) {
    /**
     * Holds the title, caption and optional check button of a list row. The button is nullable so
     * that layouts without btn_check can share this holder, while both text views are expected in
     * every such layout.
     */
    private class BaseDefaultViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var mainText: TextView
        var subText: TextView
        var checkButton: Button?

        init {
            LogUtil.a("BaseDefaultViewHolder - init")
            mainText = itemView.findViewById(R.id.tv_main_text)
            subText = itemView.findViewById(R.id.tv_sub_text)
            checkButton = itemView.findViewById(R.id.btn_check)
        }
    }

    init {
        LogUtil.a("SettingMainFragmentRecyclerViewAdapter - init")
    }

    /**
     * Copies one RecyclerViewItem into a list row: title, caption visibility, check state and the
     * two click listeners.
     */
    private fun bindListItem(holder: BaseDefaultViewHolder, position: Int) {
        LogUtil.a("SettingMainFragmentRecyclerViewAdapter - onBindViewHolderListItemViewHolder")
        val itemData: RecyclerViewItem = getItem(position)
        holder.mainText.text = itemData.title
        holder.subText.text = itemData.caption
        // An empty caption collapses the sub text with GONE so it takes no space. For example,
        // caption "" has length 0 and hides the line, while "On" shows it.
        if (itemData.caption.length > 0) {
            holder.subText.visibility = View.VISIBLE
        } else {
            holder.subText.visibility = View.GONE
        }
        val checkButton = holder.checkButton
        // Only layouts that contain btn_check get the selected state and the action listener. The
        // row's own click handler is set separately below.
        if (checkButton != null) {
            checkButton.visibility = View.VISIBLE
            checkButton.isSelected = itemData.checked
            checkButton.setOnClickListener(itemData.actionClickListener)
        }
        // A row without a click listener is made non-clickable instead of getting a null listener.
        if (itemData.clickListener == null) {
            holder.rootView.isClickable = false
        } else {
            holder.rootView.setOnClickListener(itemData.clickListener)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        LogUtil.a("SettingMainFragmentRecyclerViewAdapter - onBindViewHolder")
        // Holders of any other class are skipped, so plain BaseViewHolder rows show only their
        // inflated layout.
        if (holder is BaseDefaultViewHolder) {
            bindListItem(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolderType: BaseRecyclerViewItemType = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutResourceId: Int = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view: View = LayoutInflater.from(parent.context).inflate(layoutResourceId, parent, false)
        val v: BaseViewHolder
        // The three list-item types share one holder class. For example,
        // COMM_LIST_ITEM_FOR_CHECK_BOX gets BaseDefaultViewHolder, and any other code falls back
        // to BaseViewHolder.
        when (viewHolderType) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW, BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ARROW_INFO, BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_CHECK_BOX -> v = BaseDefaultViewHolder(view)
            else -> v = BaseViewHolder(view)
        }
        return v
    }
}
