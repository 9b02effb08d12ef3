/*
 * Gives each grid cell a span from the fragment's item: full-width items fill the row, and
 * fixed-width items take their pixel count, capped at the span count.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import home.item.HomeItem
import jp.seltarel.zenterex.util.LogUtil

class SlotFragmentSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val fragment: SlotFragment
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Uses the converter's screen width when the layout isn't a GridLayoutManager.
        val spanCount = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: fragment.itemConverter.screenWidth
        return try {
            when (val widthSize = (fragment.items[position]).widthSize) {
                HomeItem.WidthSize.WidthSizeFull -> {
                    spanCount
                }
                is HomeItem.WidthSize.WidthSizeFixed -> {
                    // For spanCount 360, pixels 400 gives 360, while pixels 120 gives 120.
                    if (spanCount < widthSize.pixels) {
                        spanCount
                    } else {
                        widthSize.pixels
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtil.logError(e)
            spanCount
        }
    }
}
