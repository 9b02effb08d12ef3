/*
 * Shows one product's episodes for download, reusing the product download adapter's list and edit
 * state but creating its own view holders. The ProductVO from the task result's data goes to each
 * episode row holder when that holder is created. refreshData replaces both that product and the
 * row list. Empty-data rows choose their wording from the activity's download mode each time they
 * bind.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductDownloadEditDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.DownloadEpisodeItemViewHolder
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO

class EpisodeDownloadListAdapter(
    private val activity: EpisodeDownloadListActivity,
    result: AsyncTaskResult,
    itemLayoutFileHashMap: HashMap<BaseRecyclerViewItemType, Int>,
    layoutViewDelegate: ProductDownloadEditDelegate,
) : ProductDownloadListAdapter(activity, result, itemLayoutFileHashMap, layoutViewDelegate) {

    /**
     * Set by casting AsyncTaskResult.data, both at construction and in refreshData; data that is
     * not a ProductVO makes the cast throw.
     */
    private var product: ProductVO

    init {
        product = result.data as ProductVO
    }

    override fun getLayoutResId(itemType: BaseRecyclerViewItemType): Int {
        LogUtil.debug("getViewHolderLayout - Debug")
        return super.getLayoutResId(itemType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Volume rows get episode holders tied to the current product, and the empty-data type gets
     * the mode-aware message holder. Any other type falls back to a plain BaseViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val type = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutFile = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val v = LayoutInflater.from(parent.context).inflate(layoutFile, parent, false)
        return when (type) {
            BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME -> DownloadEpisodeItemViewHolder(activity, this, product, v)
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY -> EmptyDataViewHolder(activity, v)
            else -> BaseViewHolder(v)
        }
    }

    /**
     * Holders created before this call keep the ProductVO they were built with; only holders
     * created afterwards receive the new one.
     */
    fun refreshData(result: AsyncTaskResult) {
        product = result.data as ProductVO
        val list = result.list as ArrayList<BaseRecyclerViewItem>
        setItemList(list)
    }
    
    private class EmptyDataViewHolder(
        private val activity: EpisodeDownloadListActivity,
        v: View
    ) : BaseViewHolder(v) {
        private val titleView: TextView = v.findViewById(R.id.title)
        private val messageView: TextView = v.findViewById(R.id.message)

        /**
         * The text is picked on every bind, so a row rebound after the download mode changes shows
         * the matching offline or online wording.
         */
        override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
            if (activity.isInDownloadMode()) {
                titleView.text = activity.getString(R.string.episode_download_activity_empty_data_title_offline)
                messageView.text = activity.getString(R.string.episode_download_activity_empty_data_description_offline)
            } else {
                titleView.text = activity.getString(R.string.episode_download_activity_empty_data_title)
                messageView.text = activity.getString(R.string.episode_download_activity_empty_data_description)
            }
        }
    }
}
