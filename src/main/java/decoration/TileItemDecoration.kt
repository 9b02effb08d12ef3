package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.util.DisplayUtils

/**
 * Spacing of tile lists: a 3dp gap on each side of every tile, which with the list's own side
 * padding leaves the outer edges wider than the gaps, and 16dp below each row.
 */
class TileItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = DisplayUtils.intDpToPixels(3)
        outRect.right = DisplayUtils.intDpToPixels(3)
        outRect.bottom = DisplayUtils.intDpToPixels(16)
    }
}
