/*
 * Footer row of the preview list: the adapter inflates the layout this companion supplies, and
 * bind reads the row's data as a preview response without writing to any view.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.view.View
import androidx.annotation.LayoutRes
import app.productpreview.ProductPreviewResponse as VoProductPreviewResponse
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.ProductPreviewFragment

internal open class FooterViewHolder(_view: View, private val fragment: ProductPreviewFragment) : BaseRecyclerViewAdapter.BaseViewHolder(_view) {


    companion object {
        @LayoutRes
        private val LAYOUT_RES: Int = R.layout.product_preview_footer_item

        @LayoutRes
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }


    /**
     * binding
     */
    override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
        // The cast throws ClassCastException unless the footer row's data is a
        // ProductPreviewResponse.
        val item = viewItem.data as VoProductPreviewResponse
    }
}
