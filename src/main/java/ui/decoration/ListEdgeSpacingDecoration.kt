/*
 * Spaces list items by position. The first item gets no spacing, the last item gets only an
 * alter6dp left gap, and every item in between gets alter6dp on top, left and right with an
 * alter12dp bottom.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.R

class ListEdgeSpacingDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // Without an adapter the count falls back to 2, so position 1 would be treated as the last
        // item.
        val itemCount = parent.adapter?.itemCount ?: 2
        val position = parent.getChildAdapterPosition(view)

        // A list of a single item matches this branch first, so that item gets no spacing instead
        // of the last-item gap.
        if (position == 0) {
            // 最初のアイテムのマージンを0に設定
            outRect.top = 0
            outRect.left = 0
            outRect.right = 0
            outRect.bottom = 0

        } else if (position == itemCount - 1) {
            // 最後のアイテムは左のマージンのみ設定
            outRect.top = 0
            outRect.left = view.resources.getDimensionPixelSize(R.dimen.alter6dp)
            outRect.right = 0
            outRect.bottom = 0

        } else {
            // 他のアイテムのマージンを設定
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.alter6dp)
            outRect.left = view.resources.getDimensionPixelSize(R.dimen.alter6dp)
            outRect.right = view.resources.getDimensionPixelSize(R.dimen.alter6dp)
            outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.alter12dp)
        }
    }
}
