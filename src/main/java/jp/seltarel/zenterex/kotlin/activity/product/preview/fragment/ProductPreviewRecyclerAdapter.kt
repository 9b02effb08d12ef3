/*
 * Drives the list inside one product preview page. The rows come from the AsyncTaskResult's list,
 * each row's item type selects both a layout and a view holder, and binding is handed to that
 * holder. Header, footer, indicator and list-item holders receive the owning fragment, and the
 * list-item holder also receives the response's product. The empty and error holders receive the
 * RecyclerView captured when the adapter was attached, so they can size themselves against the
 * rows above them.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.productpreview.ProductPreviewResponse as VoProductPreviewResponse
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.EmptyItemViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.ErrorItemViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.FooterViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.HeaderViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.ProductPreviewIndicatorItemViewHolder
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder.ProductPreviewListItemViewHolder
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncTaskResult

/**
 * result.list is handed to the base adapter as the row list through a cast, so it must be an
 * ArrayList or construction throws ClassCastException.
 */
internal class ProductPreviewRecyclerAdapter(
    activity: BaseActivity, // 액티비티
    val fragment: ProductPreviewFragment, // fragment
    val result: AsyncTaskResult, // 실행 결과
    val productPreviewResponse: VoProductPreviewResponse,
    val rcmId: String, // rcmid
    val itemIndex: Long?, // item id
    val label: String? // label
) : BaseRecyclerViewAdapter(activity, result.list as ArrayList<BaseRecyclerViewItem>) {

    val activity: BaseActivity = activity
    /**
     * Null until onAttachedToRecyclerView runs; empty and error holders created before that
     * receive null and then skip their height adjustment.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Maps each supported item type to its holder's layout, and any other type yields 0. This
     * mapping and the one in onCreateViewHolder must cover the same types, since the chosen holder
     * looks up its views in the layout inflated from here.
     */
    override fun getLayoutResId(itemType: BaseRecyclerViewItemType): Int {
        return when (itemType) {
            BaseRecyclerViewItemType.COMM_INDICATOR -> ProductPreviewIndicatorItemViewHolder.getLayoutRes()
            BaseRecyclerViewItemType.COMM_HEADER -> HeaderViewHolder.getLayoutRes()
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> ProductPreviewListItemViewHolder.layoutRes
            BaseRecyclerViewItemType.COMM_FOOTER -> FooterViewHolder.getLayoutRes()
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY -> EmptyItemViewHolder.getLayoutRes()
            BaseRecyclerViewItemType.COMM_ERROR -> ErrorItemViewHolder.getLayoutRes()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Each holder reads the row's data itself; the adapter passes only the row and its
        // position.
        holder.bind(getItem(position), position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that empty and error holders created later can measure the rows laid out above
        // them.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the item type's code, turned back into the enum both for the layout lookup
        // and for the holder choice below.
        val type = BaseRecyclerViewItemType.fromCode(viewType)
        var itemView = LayoutInflater.from(parent.context)
            .inflate(getLayoutResId(BaseRecyclerViewItemType.fromCode(viewType)), parent, false) as View
        // A type not listed here falls to a plain BaseViewHolder wrapped around the inflated view.
        return when (type) {
            BaseRecyclerViewItemType.COMM_INDICATOR -> ProductPreviewIndicatorItemViewHolder(itemView, fragment)
            BaseRecyclerViewItemType.COMM_HEADER -> HeaderViewHolder(itemView, fragment)
            // Only list-item rows get the product from productPreviewResponse, and every list-item
            // holder shares that same product.
            BaseRecyclerViewItemType.COMM_LIST_ITEM -> ProductPreviewListItemViewHolder(itemView, fragment, productPreviewResponse.product)
            BaseRecyclerViewItemType.COMM_FOOTER -> FooterViewHolder(itemView, fragment)
            BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY -> EmptyItemViewHolder(itemView, recyclerView)
            BaseRecyclerViewItemType.COMM_ERROR -> ErrorItemViewHolder(itemView, recyclerView)
            else -> BaseViewHolder(itemView)
        }
    }
}
