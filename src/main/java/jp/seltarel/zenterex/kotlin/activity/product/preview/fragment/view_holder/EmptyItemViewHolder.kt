/*
 * Holds the row shown when the preview has no data and, through its subclass, the error row. On
 * bind, if the adapter supplied a RecyclerView, it tries to stretch its root view to fill the
 * screen height left below the rows above it. Any exception during this is logged, and the height
 * stays as the layout set it.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

internal open class EmptyItemViewHolder(view: View, recyclerView: RecyclerView?) : BaseRecyclerViewAdapter.BaseViewHolder(view) {
    private var recyclerView: RecyclerView? = recyclerView
    private val itemRootView: View = view.findViewById(R.id.item_root_view)
    /**
     * Threshold in dp, converted to pixels before each comparison in adjustHeight.
     */
    private val maxHeightDp: Int = 60


    companion object {
        @LayoutRes
        private val LAYOUT_RES: Int = R.layout.product_preview_empty_item

        @LayoutRes
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }

    /**
     * view height 값 자동 조절
     */
    private fun adjustHeight(view: View, recyclerView: RecyclerView) {
        try {
            // Uses the layout position, so only rows placed before this one in the current layout
            // are counted.
            var adapterPosition = layoutPosition
            var heightList = 0

            for (pos in 0..< adapterPosition) {
                val holder = recyclerView.layoutManager?.findViewByPosition(pos)
                // findViewByPosition gives null for rows not currently laid out, and those add 0
                // to the total.
                heightList += holder?.height ?: 0
            }

            val screenHeightDp = getAppGlobalApplication().resources.configuration.screenHeightDp
            val remainHeight = DisplayUtils.intDpToPixels(screenHeightDp) - heightList

            // The third check reduces to heightList being greater than the threshold, so the row
            // grows only when the rows above take more than 60 dp and more than 60 dp remain.
            // Example, if the screen height converts to 2000 px and 60 dp to 180 px: rows above of
            // 900 px leave 1100, all checks pass and the height becomes 1100. Rows above of 100 px
            // leave 1900, and 2000 > 2080 fails, so the height is not set.
            if (remainHeight > 0 &&
                remainHeight > DisplayUtils.intDpToPixels(maxHeightDp) &&
                DisplayUtils.intDpToPixels(screenHeightDp) > DisplayUtils.intDpToPixels(maxHeightDp) + remainHeight) {
                view.layoutParams.height = remainHeight
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun bind(viewItem: BaseRecyclerViewItem, position: Int) {
        recyclerView?.let {
            adjustHeight(itemRootView, it)
        }
    }
}
