/*
 * Sets per-item spacing in a grid RecyclerView. The items per row come from dividing the given
 * column count by the span count that ScreenSizeUtil reports for the AllListInfo view type. Items
 * in the last row get the alter29dp bottom gap and the rest get alter6dp. With two items per row
 * the outer sides are wider than the inner ones; other layouts get 4 dp on each side.
 */
package ui.decoration

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication
import adapter.ChannelTabRecyclerViewAdapter
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.DisplayUtils
import kotlin.math.floor

/**
 * recyclerViewのスペースを制御するクラス
 */
class ActivityGridSpacingDecoration(
    private val columnCount: Int,
    private val activity: Activity
): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val spanCount = ScreenSizeUtil(activity).getSpanCount(ChannelTabRecyclerViewAdapter.ViewType.AllListInfo)
        val itemCount = parent.adapter?.itemCount ?: 0

        // 画面が大きい場合スペースをわける
        val column = columnCount / spanCount
        val adapterPosition = parent.getChildAdapterPosition(view)
        // For example, 5 items at 2 per row give floor(4 / 2) = 2, so only position 4 takes the
        // larger bottom gap.
        val totalRow = floor((itemCount - 1f) / column).toInt() // 計算上最後の行

        // 最後の行にはbottomの追加スペースを追加
        if(floor(adapterPosition / column.toFloat()).toInt() == totalRow) {

            outRect.bottom = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter29dp)

        } else {
            outRect.bottom = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter6dp)
        }

        // Even positions are the left item of a pair and odd positions the right, so the outer
        // edges get 16 dp and the gap between the two items is 6 dp.
        if(column == 2) {
            when(adapterPosition % column) {
                0 -> {
                    outRect.left = DisplayUtils.intDpToPixels(16)
                    outRect.right = DisplayUtils.intDpToPixels(3)
                }
                1 -> {
                    outRect.left = DisplayUtils.intDpToPixels(3)
                    outRect.right = DisplayUtils.intDpToPixels(16)
                }
            }
        } else {
            outRect.left = DisplayUtils.intDpToPixels(4)
            outRect.right = DisplayUtils.intDpToPixels(4)
        }
    }
}
