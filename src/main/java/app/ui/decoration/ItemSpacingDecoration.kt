package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemDecoration implementation that applies the offset to the item when rendering on RecyclerView
 */
class ItemSpacingDecoration(
    private val edgeSpacing: Int,   // 좌측/우측 Edge일때 Offset
    private val itemSpacing: Int    // 아이템 간 Offset
) : RecyclerView.ItemDecoration() {



    /**
     * Spacing goes only on each item's left, plus the right edge on the last, so gaps never
     * double; a lone item gets no right edge.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //상하는 무시
        val itemCount = parent.adapter?.itemCount ?: 0
        // NO_POSITION (-1) falls to the else branch.
        val childIndex = parent.getChildAdapterPosition(view)

        //LEFT
        if (childIndex == 0) {
            outRect.left = edgeSpacing
        }
        //RIGHT
        else if (childIndex == itemCount -1) {
            outRect.left = itemSpacing
            outRect.right = edgeSpacing
        }
        //LEFT/RIGHT
        else {
            outRect.left = itemSpacing
        }
    }

}
