package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.util.DisplayUtils

/**
 * Spacing of a grid list with header rows: rows that span the whole width (headers, ranking,
 * progress) keep no offset; tiles that share a row get the tile gaps of TileItemDecoration.
 */
class HeaderDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (layoutManager.spanSizeLookup.getSpanSize(position) < layoutManager.spanCount) {
            outRect.left = DisplayUtils.intDpToPixels(3)
            outRect.right = DisplayUtils.intDpToPixels(3)
            outRect.bottom = DisplayUtils.intDpToPixels(16)
        }
    }
}
