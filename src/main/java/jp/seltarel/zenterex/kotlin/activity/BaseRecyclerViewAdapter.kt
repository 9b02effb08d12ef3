/*
 * RecyclerView adapter over a list of BaseRecyclerViewItem. Each item's type code serves as the
 * view type, and onCreateViewHolder maps that code back to a type to pick a layout from
 * layoutFileHashMap. The inflated view is wrapped in a BaseViewHolder. The base binding step only
 * logs, so row content appears only through overrides.
 */
package jp.seltarel.zenterex.kotlin.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.util.LogUtil

open class BaseRecyclerViewAdapter(): RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder>() {
    /**
     * Only the no-argument constructor leaves this unset; reading it then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: BaseActivity
    private var items: ArrayList<BaseRecyclerViewItem> = ArrayList()
    /**
     * ItemTypeとレイアウトファイルIDのマップを保持する
     */
    private var layoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int> = HashMap()

    init {
        LogUtil.debug("BaseRecyclerViewAdapter - init")
    }

    constructor(activity: BaseActivity): this() {
        this.mActivity = activity
    }

    /**
     * The list is stored by reference, not copied, so edits through the caller's list change the
     * adapter's items.
     */
    constructor(activity: BaseActivity, itemDataArrayList: ArrayList<BaseRecyclerViewItem>): this(activity) {
        this.mActivity = activity
        this.items = itemDataArrayList
    }

    constructor(activity: BaseActivity, itemDataArrayList: ArrayList<BaseRecyclerViewItem>, itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>): this(activity, itemDataArrayList) {
        this.mActivity = activity
        this.items = itemDataArrayList
        this.layoutFileHashMap = itemLayoutFileHashMap
    }

    constructor(activity: BaseActivity, result: AsyncTaskResult, itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>): this(activity) {
        this.mActivity = activity
        // result.list is cast unchecked to the item list type and shared, not copied.
        this.items = result.list as ArrayList<BaseRecyclerViewItem>
        this.layoutFileHashMap = itemLayoutFileHashMap
    }

    open fun getItemList(): ArrayList<BaseRecyclerViewItem> {
        return items
    }

    /**
     * Replaces the list without any notify call, so the view refreshes only when the caller
     * notifies.
     */
    fun setItemList(itemDataArrayList: ArrayList<BaseRecyclerViewItem>) {
        items = itemDataArrayList
    }

    fun setLayoutMap(layoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>) {
        this.layoutFileHashMap = layoutFileHashMap
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.itemType.code
    }

    /**
     * Returns null at position 0, and also when position - 1 is past the end, because the index
     * error is caught.
     */
    fun getPreviousItem(position: Int): BaseRecyclerViewItem? {
        var result: BaseRecyclerViewItem? = null
        if (position - 1 >= 0) {
            try {
                result = items[position - 1]
            } catch (e: Exception) {}
        }
        return result
    }

    protected fun getItem(position: Int): BaseRecyclerViewItem {
        return items[position]
    }

    /**
     * Returns null at the last position, e.g. size 3 and position 2; position -1 yields the first
     * item.
     */
    fun getNextItem(position: Int): BaseRecyclerViewItem? {
        var result: BaseRecyclerViewItem? = null
        try {
            if (items.size > (position + 1)) {
                result = items[position + 1]
            }
        } catch (e: Exception) {}
        return result
    }

    /**
     * override if you need
     */
    protected open fun getLayoutResId(itemType: BaseRecyclerViewItemType): Int {
        // A type with no map entry gives 0, which is not a layout id, so inflating it in
        // onCreateViewHolder fails.
        return layoutFileHashMap[itemType] ?: 0
    }

    /**
     * Wraps data in a fresh item, dropping the old item's other fields; an out-of-range position
     * throws.
     */
    fun replaceItem(itemType: BaseRecyclerViewItemType, position: Int, data: Any) {
        val item = BaseRecyclerViewItem(itemType)
        item.data = data
        items[position] = item
        // Sends the new item as payload, so the payload-aware onBindViewHolder receives it for
        // this row.
        super.notifyItemRangeChanged(position, 1, item)
    }

    /**
     * Only logs; BaseViewHolder.bind is not called from here.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        LogUtil.debug("BaseRecyclerViewAdapter - onBindViewHolder")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        LogUtil.debug("BaseRecyclerViewAdapter - onCreateViewHolder")
        val itemType = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

        return when (itemType) {
            BaseRecyclerViewItemType.UNKNOWN -> BaseViewHolder(view)
            else -> BaseViewHolder(view)
        }

    }


    open class BaseViewHolder(val rootView: View): RecyclerView.ViewHolder(rootView) {

        init {
            LogUtil.debug("BaseDefaultViewHolder - init")
        }

        /**
         * override if you need
         */
        open fun bind(viewItem: BaseRecyclerViewItem, position: Int) {

        }
    }
}
