/*
 * A linear layout manager whose smooth scrolls run at a speed scaled by a factor fixed at
 * construction. Each smoothScrollToPosition call builds a new LinearSmoothScroller, aims it at the
 * requested position and starts it.
 */
package jp.seltarel.zenterex.kotlin.view.layout

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CustomScrollSpeedLinearLayoutManager(context: Context, private val factor: Float) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // The direction comes from this layout manager's own scroll vector, so orientation
                // and reverse layout are handled as in a plain LinearLayoutManager.
                return this@CustomScrollSpeedLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            // Scales the default scroll time per pixel by the configured factor
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The value is time per pixel, so a larger factor means a slower scroll: with 2,
                // each pixel takes twice the default time, and with 0.5 half of it.
                return super.calculateSpeedPerPixel(displayMetrics) * factor
            }
        }
        // The target has to be set before startSmoothScroll hands the scroller over.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
