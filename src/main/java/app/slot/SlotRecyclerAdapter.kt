/*
 * Adapts a list of items to a RecyclerView, delegating holder creation to the onCreate factory and
 * binding each holder to its item by position. The view type passed to onCreate is the ordinal of
 * the item's type. Failures while creating or binding are logged instead of thrown, and a failed
 * creation yields a SpaceViewHolder. onItemBound runs after each successful bind of an enabled
 * item. onFirstAttach runs once, when the first holder is attached.
 */
package app.slot

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import home.item.HomeItem as SlotItem
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SpaceViewHolder
import jp.seltarel.zenterex.util.LogUtil
import recycler.BaseViewHolder as ItemViewHolder

class SlotRecyclerAdapter(
    private val itemList: ArrayList<SlotItem> = ArrayList(),
    private val onFirstAttach: () -> Unit,
    private val onItemBound: (() -> Unit)?,
    private val onCreate: (ViewGroup, Int) -> ItemViewHolder<SlotItem>
) : RecyclerView.Adapter<ItemViewHolder<SlotItem>>() {

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int = itemList[position].type.ordinal

    override fun onBindViewHolder(holder: ItemViewHolder<SlotItem>, position: Int) {
        try {
            val item = itemList[position]
            holder.item = item
            holder.bind(item)
            if (item.isEnabled) {
                // Disabled items still bind but do not trigger the callback, and it fires again on
                // every rebind.
                onItemBound?.invoke()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<SlotItem> {
        return try {
            onCreate.invoke(parent, viewType)
        } catch (e: Exception) {
            LogUtil.logError("SlotRecyclerViewAdapter viewType:$viewType")
            LogUtil.logException(e)
            // The fallback keeps a type the factory rejects from crashing the list.
            SpaceViewHolder(parent) as ItemViewHolder<SlotItem>
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder<SlotItem>) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    /**
     * Shared across holders so onFirstAttach fires once per adapter instance, on the first
     * holder attached; later attaches return early.
     */
    private var awaitingFirstAttach = true

    override fun onViewAttachedToWindow(holder: ItemViewHolder<SlotItem>) {
        super.onViewAttachedToWindow(holder)
        if (!awaitingFirstAttach) {
            return
        }
        awaitingFirstAttach = false
        onFirstAttach.invoke()
    }
}
