/*
 * Horizontal RecyclerView layout manager that lays items out in an endless loop: after the last
 * position it continues with position 0, and before 0 it continues with the last. A layout pass
 * places the anchor view at a stored position and pixel offset, then fills leftward and rightward
 * around it. A scroll fills the edge coming into view with wrapped positions, shifts every child,
 * recycles those fully off the other side, and records the leftmost child as the new anchor.
 * Children stay in left-to-right index order, which the edge lookups depend on.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

open class LoopLayoutManager(context: Context, position: Int = 0) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    /**
     * Used only to read a child's decorated height, the measurement across the horizontal axis.
     */
    private val orientationHelper: OrientationHelper by lazy { OrientationHelper.createOrientationHelper(this, HORIZONTAL) }
    /**
     * Position and left offset in pixels of the first view placed by the next onLayoutChildren.
     * Scrolling and scrollWithOffset update them.
     */
    private var anchorPosition = position
    private var anchorOffset = 0

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)

        // Clamped to the last item. With zero items this becomes -1, which equals NO_POSITION, so
        // nothing is laid out.
        val position = min(anchorPosition, state.itemCount - 1)
        if (position != RecyclerView.NO_POSITION) {
            val view = obtainView(position, 0, recycler)
            layoutViewAt(view, anchorOffset)

            val viewItem = toViewItem(view)
            // Backward fill runs only when the anchor starts right of 0. Views are added to the
            // left until their widths sum to at least anchorOffset, so an offset of 150 with 100
            // px items adds two views.
            if (anchorOffset > 0) {
                var wrappedPosition = getWrappedPosition(position, MOVE_BACKWARD, state)
                var currentViewItem = viewItem
                var layoutTotal = 0
                while (layoutTotal < anchorOffset) {
                    val view = obtainView(wrappedPosition, MOVE_BACKWARD, recycler)

                    val direction = MOVE_BACKWARD
                    val width = layoutAdjacent(currentViewItem, view, direction)
                    layoutTotal += width

                    wrappedPosition = getWrappedPosition(wrappedPosition, direction, state)
                    currentViewItem = toViewItem(view)
                }
            }

            // The forward fill covers the span from the anchor view's end up to width.
            if (anchorOffset + viewItem.getLength() < width) {
                var wrappedPosition = getWrappedPosition(position, MOVE_FORWARD, state)
                var currentViewItem = viewItem
                var layoutTotal = 0
                // With width 1000, anchorOffset 0 and a 300 px anchor, 700 px remain, so three 300
                // px items are added and the last one runs past the right edge.
                while (layoutTotal < width - (anchorOffset + viewItem.getLength())) {
                    val view = obtainView(wrappedPosition, MOVE_FORWARD, recycler)

                    val direction = MOVE_FORWARD
                    val width = layoutAdjacent(currentViewItem, view, direction)
                    layoutTotal += width

                    wrappedPosition = getWrappedPosition(wrappedPosition, direction, state)
                    currentViewItem = toViewItem(view)
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val consumed = scrollLoop(dx, recycler, state)
        // scrollLoop returns either 0 or dx. Children shift by -consumed before off-side ones are
        // recycled, and the leftmost child then becomes the anchor for the next layout pass.
        return if (consumed != 0) {
            offsetChildrenHorizontal(-consumed)
            recycleInvisibleViews(dx, recycler)
            getChildAt(0)?.let { first ->
                anchorPosition = getPosition(first)
                anchorOffset = getDecoratedLeft(first)
            }
            consumed
        } else {
            0
        }
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    private fun scrollLoop(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (childCount == 0 || dx == 0) {
            return 0
        }

        // Gives -1 for a negative dx and 1 for a positive one, matching MOVE_BACKWARD and
        // MOVE_FORWARD.
        val direction = Integer.signum(dx)

        val edgeView = getEdgeView(direction) ?: return 0
        var view = edgeView
        var viewItem = toViewItem(view)

        // The fill happens when the edge view's outer edge, once shifted by dx, is not past its
        // bound: start at or after 0, or end before width.
        var gap = getEdgeGap(viewItem, direction) + abs(dx)
        if (canMoveInDirection(viewItem, direction) || gap >= 0) {

            // Fill the gap at the edge with wrapped-around views
            while (gap >= 0) {
                val wrappedPosition = getWrappedPosition(getPosition(view), direction, state)
                if (wrappedPosition == RecyclerView.NO_POSITION) return 0

                val newView = obtainView(wrappedPosition, direction, recycler)

                val layoutWidth = layoutAdjacent(viewItem, newView, direction)

                // Scrolling forward by 50 when the last child ends at 1020 in a 1000 px view gives
                // a gap of -20 + 50 = 30, so one view is added. With a 100 px view the gap drops
                // to -70 and the loop stops.
                gap -= layoutWidth
                view = newView
                viewItem = toViewItem(view)
            }
        }

        // Apart from the early exits, the whole dx is reported as consumed, because the loop has
        // no end that could limit the scroll.
        return dx
    }

    private fun toViewItem(view: View): ViewItem {
        return ViewItem(
                getDecoratedLeft(view),  // left
                getDecoratedRight(view),  // right
                getDecoratedMeasuredWidth(view)   // width
        )
    }

    private fun obtainView(position: Int, direction: Int, recycler: RecyclerView.Recycler): View {
        val view = recycler.getViewForPosition(position)
        // Backward views are inserted at child index 0. This keeps getChildAt(0) leftmost and getChildAt(childCount - 1)
        // rightmost, which getEdgeView relies on.
        if (direction >= 0) addView(view) else addView(view, 0)
        // Measured before layoutAdjacent or layoutViewAt reads its decorated size.
        measureChildWithMargins(view, 0, 0)
        return view
    }

    /**
     * Places view flush against next on the side given by direction, with its top at paddingTop
     * and its measured height. It returns the view's decorated width, which callers subtract from
     * the space still to fill. Any other direction lays out nothing and returns 0.
     */
    private fun layoutAdjacent(next: ViewItem, view: View, direction: Int): Int {
        val bounds = Rect()
        bounds.top = paddingTop  // Top boundary is paddingTop
        bounds.bottom = bounds.top + orientationHelper.getDecoratedMeasurementInOther(view)

        val viewWidth = getDecoratedMeasuredWidth(view)

        when (direction) {
            MOVE_BACKWARD -> {
                bounds.right = next.getStartEdge()
                bounds.left = bounds.right - viewWidth
            }

            MOVE_FORWARD -> {
                bounds.left = next.getEndEdge()
                bounds.right = bounds.left + viewWidth
            }

            else -> return 0
        }

        layoutDecoratedWithMargins(view, bounds.left, bounds.top, bounds.right, bounds.bottom)
        return viewWidth
    }

    private fun getEdgeView(direction: Int): View? {
        return when (direction) {
            MOVE_BACKWARD -> getChildAt(0)
            MOVE_FORWARD -> getChildAt(childCount - 1)
            else -> null
        }
    }

    private fun recycleInvisibleViews(dx: Int, recycler: RecyclerView.Recycler) {
        // Iterates from the last index down so removals do not shift the indexes still to visit.
        // When dx is positive, children ending before 0 are dropped; when it is negative, children
        // starting after width are dropped.
        for (i in childCount - 1 downTo 0) {
            getChildAt(i)?.let { child ->
                if (dx > 0 && child.right < 0) {
                    removeAndRecycleView(child, recycler)
                } else if (dx < 0 && child.left > width) {
                    removeAndRecycleView(child, recycler)
                }
            }
        }
    }

    /**
     * True when the edge view leaves room at its side: for backward, its left is at or after 0;
     * for forward, its right is before width.
     */
    private fun canMoveInDirection(viewItem: ViewItem, direction: Int): Boolean {
        return when (direction) {
            MOVE_BACKWARD -> viewItem.getStartEdge() >= 0
            MOVE_FORWARD -> viewItem.getEndEdge() < width
            else -> false
        }
    }

    /**
     * Kotlin's % keeps the sign of the dividend. Stepping backward from 0 with 5 items gives -1,
     * which is corrected to 4. Stepping forward from 4 gives 0.
     */
    private fun getWrappedPosition(currentPosition: Int, direction: Int, state: RecyclerView.State): Int {
        val totalItems = state.itemCount
        val nextPosition = (currentPosition + direction) % totalItems
        return if (nextPosition < 0) nextPosition + totalItems else nextPosition
    }

    /**
     * Empty pixels between the edge view and its bound. The value is negative when the view sticks
     * out, so a right edge of 1020 in width 1000 gives -20.
     */
    private fun getEdgeGap(viewItem: ViewItem, direction: Int): Int {
        return when (direction) {
            MOVE_BACKWARD -> viewItem.getStartEdge()
            MOVE_FORWARD -> width - viewItem.getEndEdge()
            else -> 0
        }
    }

    /**
     * The next layout pass in onLayoutChildren reads this anchor and places the position at offset pixels.
     */
    fun scrollWithOffset(position: Int, offset: Int = 0) {
        anchorPosition = position
        anchorOffset = offset
        requestLayout()  // Trigger layout recalculation
    }

    /**
     * Snapshot of a child's decorated left, right and width at the moment toViewItem runs. It does
     * not follow later offsets of the child.
     */
    data class ViewItem(
            private val left: Int,
            private val right: Int,
            private val size: Int
    ) {
        fun getStartEdge(): Int = left
        fun getEndEdge(): Int = right
        fun getLength(): Int = size
    }

    /**
     * Places view with its left edge at x = position and its top at paddingTop, then returns its
     * decorated width. Only the anchor view in onLayoutChildren is placed this way.
     */
    private fun layoutViewAt(view: View, position: Int): Int {
        val bounds = Rect()
        bounds.top = paddingTop
        bounds.bottom = bounds.top + orientationHelper.getDecoratedMeasurementInOther(view)

        val width = getDecoratedMeasuredWidth(view)

        bounds.left = position
        bounds.right = bounds.left + width

        layoutDecoratedWithMargins(view, bounds.left, bounds.top, bounds.right, bounds.bottom)
        return width
    }

    companion object {
        /**
         * Besides naming a direction, these values are the step added to a position in
         * getWrappedPosition.
         */
        const val MOVE_BACKWARD = -1
        const val MOVE_FORWARD = 1
    }
}
