/*
 * Base adapter for a product's episode list: it inflates one of three view holders by item type,
 * each given this adapter and the product, and keeps the displayed order matching sort. The
 * product comes from result.data and the initial items from result.list, both cast at
 * construction, so result must carry a ProductVO and a list of BaseRecyclerViewItem. applySort and
 * getEpisodePosition reach the list only through getItems and setItems, which subclasses can
 * override to derive the order. The layout delegate is optional and attached after construction.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.delegate.ProductEpisodeListActivityLayoutViewDelegate
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.EpisodeDividerViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.SaimaruEpisodeViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.view_holder.VolumeEpisodeViewHolder
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

open class ProductEpisodeListActivityRecyclerViewAdapter(
        activity: BaseActivity,
        result: AsyncTaskResult,
        itemLayoutFileHashMap: java.util.HashMap<BaseRecyclerViewItemType, Int>
) : BaseRecyclerViewAdapter(
        activity,
        result.list as ArrayList<BaseRecyclerViewItem>,
        itemLayoutFileHashMap
) {
    var delegate: ProductEpisodeListActivityLayoutViewDelegate? = null
    /**
     * Cast at construction, so a result whose data is not a ProductVO fails here.
     */
    val product: ProductVO = result.data as ProductVO
    /**
     * Starts ascending; the incoming list is taken to already be in that order.
     */
    var sort: ProductVO.SortOrder = ProductVO.SortOrder.ASC


    override fun getLayoutResId(type: BaseRecyclerViewItemType): Int {
        // Logs on every call, once per view holder created.
        LogUtil.debug("getViewHolderLayout - Debug")
        return super.getLayoutResId(type)
    }


    /**
     * Binds through bind, passing the position along with the item.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders receive the adapter position as well as the item.
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val type = BaseRecyclerViewItemType.fromCode(viewType)
        val layoutId = getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType))
        val view: View = LayoutInflater
                .from(parent.context)
                .inflate(layoutId, parent, false)

        val viewHolder =
                when (type) {
                    BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_VOLUME -> {
                        VolumeEpisodeViewHolder(this, product, view)
                    }

                    BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_EPISODE -> {
                        SaimaruEpisodeViewHolder(this, product, view)
                    }

                    BaseRecyclerViewItemType.PRODUCT_HOME_LIST_ITEM_SMARTOON_EPISODE -> {
                        EpisodeDividerViewHolder(this, product, view)
                    }

                    else -> {
                        BaseViewHolder(view)
                    }
                }
        return viewHolder
    }

    // Any change of sort order reverses the current item list
    open fun applySort(sort: ProductVO.SortOrder) {
        // The list is toggled by reversal, so sort must always describe the list's actual order or
        // the next change leaves it backwards.
        if (this.sort != sort) {
            val items = ArrayList<BaseRecyclerViewItem>()
            val reversed = getItems().reversed()
            reversed.forEach {
                items.add(it)
            }
            setItems(items)
            this.sort = sort
        }
    }

    /**
     * Returns the last matching index, and 0 when nothing matches, which looks the same as the
     * first row: for ids [5, 7, 9], 9 gives 2 and 4 gives 0.
     */
    fun getEpisodePosition(episodeId: Long): Int {
        var result = 0
        getItems().forEachIndexed { index, item ->
            val episode = item.data as? ProductEpisodeVO
            episode?.let {
                if (episodeId == it.episodeId) {
                    result = index
                }
            }
        }
        return result
    }

    /**
     * Open so a subclass can compute the visible order instead of returning the stored list.
     */
    open fun getItems(): ArrayList<BaseRecyclerViewItem> = getItemList()

    fun setItems(items: ArrayList<BaseRecyclerViewItem>) = setItemList(items)

    fun setLayoutViewDelegate(delegate: ProductEpisodeListActivityLayoutViewDelegate) {
        this.delegate = delegate
    }
}
