/*
 * Error row that keeps the empty row's height adjustment and bind unchanged and only names a
 * different layout, which the adapter reads from this companion when inflating.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.R

internal open class ErrorItemViewHolder(view: View, recyclerView: RecyclerView?) : EmptyItemViewHolder(view, recyclerView) {

    companion object {
        @LayoutRes
        private val LAYOUT_RES: Int = R.layout.product_preview_error_item

        @LayoutRes
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }


}
