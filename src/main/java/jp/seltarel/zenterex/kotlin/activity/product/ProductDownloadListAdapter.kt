/*
 * Backs the product download list by turning each item type into its view holder and by tracking
 * an edit mode with a map of selected entries. Holders receive the adapter itself, so they can
 * reach that shared state. setEditMode fills or empties the selection but does not notify anyone.
 * A caller must follow it with updateSelectionCount, which passes the item count and selection
 * size to the delegate that manages the delete button.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductDownloadEditDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.DownloadListViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.ProductItemViewHolder
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * result.list is cast to a list of BaseRecyclerViewItem and handed to the base adapter;
 * result.data is not read here.
 */
open class ProductDownloadListAdapter(
    private val activity: ProductDownloadListActivity,
    result: AsyncTaskResult,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>,
    layoutViewDelegate: ProductDownloadEditDelegate
) : BaseRecyclerViewAdapter(activity, result.list as ArrayList<BaseRecyclerViewItem>, itemLayoutFileHashMap) {
    /**
     * Starts as NORMAL, with no selection, and is assigned only in setEditMode.
     */
    private var editMode = EditMode.NORMAL

    /**
     * Product rows are keyed by productId and episode rows by episodeId. Episode values are fresh
     * ProductVO objects that carry only the episode's product id.
     */
    @SuppressLint("UseSparseArrays")
    private val selectedProducts = HashMap<Long, ProductVO>()
    private val layoutViewDelegate: ProductDownloadEditDelegate

    init {
        LogUtil.debug("ProductDownloadListActivityRecyclerViewAdapter - Init")
        this.layoutViewDelegate = layoutViewDelegate
    }

    override fun getLayoutResId(itemType: BaseRecyclerViewItemType): Int {
        LogUtil.debug("ProductDownloadListActivityRecyclerViewAdapter - getViewHolderLayout - Debug")
        return super.getLayoutResId(itemType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val type = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutFile = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val v = LayoutInflater.from(parent.context).inflate(layoutFile, parent, false)
        return when (type) {
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> DownloadListViewHolder(activity, this, v)
            BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_ETC -> ProductItemViewHolder(this, v)
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY -> RestartViewHolder(v)
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY_TYPE2 -> BaseViewHolder(v)
            BaseRecyclerViewItemType.COMM_SUB_HEADER -> TitleViewHolder(v)
            BaseRecyclerViewItemType.COMM_SUB_FOOTER -> BaseViewHolder(v)
            else -> BaseViewHolder(v)
        }
    }

    fun getEditMode(): EditMode {
        return editMode
    }

    /**
     * Returns the map itself rather than a copy, so changes made through it are what setEditMode
     * and updateSelectionCount work on.
     */
    fun getSelectedProducts(): HashMap<Long, ProductVO> {
        return selectedProducts
    }

    fun clearSelection() {
        selectedProducts.clear()
    }

    /**
     * Sends the adapter's itemCount, which counts rows rather than selectable entries, together
     * with the current number of selected entries.
     */
    fun updateSelectionCount() {
        layoutViewDelegate.updateDeleteButton(itemCount, getSelectedProducts().size)
    }

    /**
     * NORMAL and UNSELECT_ALL_EDIT empty the selection, and modes other than the three named ones
     * leave it unchanged. SELECT_ALL_EDIT adds to the map without clearing it first, so earlier
     * entries stay and equal keys are overwritten. Example: products 10 and 11 plus episode 5,
     * when episode 5 is in the download database, leave keys 10, 11 and 5.
     */
    open fun setEditMode(v: EditMode) {
        editMode = v
        when (v) {
            EditMode.NORMAL, EditMode.UNSELECT_ALL_EDIT -> clearSelection()
            EditMode.SELECT_ALL_EDIT -> {
                for (item in getItemList()) {
                    val data = item.data
                    if (data is ProductVO) {
                        val productVO = data
                        selectedProducts[productVO.productId] = productVO
                    } else if (data is ProductEpisodeVO) {
                        // Each episode row costs one download-database lookup during this call
                        // before it can be selected.
                        val productEpisode = data
                        // Episodes are selected only when they are stored in the local database
                        if (AppRoomDatabaseManager.appInstance.downloadEpisodeDao().getEpisodeById(productEpisode.episodeId) != null) {
                            val productVO = ProductVO()
                            productVO.setId(productEpisode.productId)
                            selectedProducts[productEpisode.episodeId] = productVO
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private class RestartViewHolder(v: View) : BaseViewHolder(v) {

        override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
            // The listener is set again on every bind, and a tap restarts the whole application.
            rootView.findViewById<View>(R.id.restart_card_view).setOnSafeClickListener { AppGlobalApplication.restartApp() }
        }
    }

    private class TitleViewHolder(v: View) : BaseViewHolder(v) {

        /**
         * Shows the item's title in the row's title view.
         */
        override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
            (rootView.findViewById<View>(R.id.title) as TextView).setText(viewItem.title)
        }
    }
}
