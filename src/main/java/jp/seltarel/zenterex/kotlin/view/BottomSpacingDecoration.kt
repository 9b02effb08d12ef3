/*
 * Gives every RecyclerView item but the last a bottom offset of spacing, so gaps appear only
 * between items.
 */
package jp.seltarel.zenterex.kotlin.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 리스트의 아이템간 간격을 설정합니다.
 */
class BottomSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no adapter attached, no offset is set.
        parent.adapter?.let {
            if(parent.getChildAdapterPosition(view) != it.itemCount - 1)
                outRect.bottom = spacing
        }
    }
}
