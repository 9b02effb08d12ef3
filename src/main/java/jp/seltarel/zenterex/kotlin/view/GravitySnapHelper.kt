/*
 * Snaps a RecyclerView with a LinearLayoutManager so that an item lines up with the start, end,
 * top or bottom edge chosen by gravity. findSnapView picks the target, using threshold to decide
 * between the partly visible edge item and its neighbour. calculateDistanceToFinalSnap returns the
 * x and y scroll needed to align that target. Orientation helpers are created lazily and cached
 * per axis. If a listener is set before attachToRecyclerView, the position from getSnapPosition is
 * reported each time scrolling goes idle.
 */
package jp.seltarel.zenterex.kotlin.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 상태 추적도 지원하는 확장 SnapHelper 구현입니다. 시작, 끝, 상단 또는 하단 기준으로 스냅을 지원합니다.
 */
class GravitySnapHelper @JvmOverloads constructor(
    private var gravity: Gravity,
    var listener: OnPositionChangedListener? = null
) : LinearSnapHelper() {
    /**
     * Each helper is built on first use and reused afterwards, even if a different layout manager
     * is passed later.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null
    /**
     * Share of the edge item that must be visible for it to become the snap target; it must exceed
     * this value.
     */
    var threshold = 0.5f
    private val scrollListener: ScrollListener = ScrollListener()
    /**
     * Only LEFT changes behaviour: findStartSnapView then keeps the first visible item instead of
     * moving on to the next one.
     */
    var side = Side.RIGHT

    enum class Side {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    enum class Gravity {
        START,
        END,
        TOP,
        BOTTOM
    }

    private fun getHorizontalHelper(
        manager: RecyclerView.LayoutManager
    ): OrientationHelper {

        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(manager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(
        manager: RecyclerView.LayoutManager
    ): OrientationHelper {

        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(manager)
        }
        return verticalHelper!!
    }

    private fun distanceToStart(targetView: View,
        helper: OrientationHelper
    ): Int {

        // Offset of the view's decorated end from the padded end. With an end of 1100 and
        // endAfterPadding of 1000, it gives 100, the scroll that aligns the two ends.
        return helper.getDecoratedEnd(targetView) - helper.endAfterPadding
    }

    private fun distanceToEnd(targetView: View,
        helper: OrientationHelper
    ): Int {

        // Offset of the view's decorated start from the padded start. With a start of 40 and
        // startAfterPadding of 16, it gives 24.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun findEndSnapView(manager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {

        return if (manager is LinearLayoutManager) {
            val lastChild = manager.findLastVisibleItemPosition()
            if(lastChild == RecyclerView.NO_POSITION){
                return null
            }

            val lastChildView = manager.findViewByPosition(lastChild)
            // With totalSpace 1000, a start of 800 and a size of 400, this is (1000 - 800) / 400 =
            // 0.5. That does not exceed the default threshold, so the previous item is chosen.
            val visibleAmount = (helper.totalSpace - helper.getDecoratedStart(lastChildView)) / helper.getDecoratedMeasurement(lastChildView).toFloat()
            // A completely visible first item is treated as the end of the list here, and no snap
            // view is returned.
            val isLastItem = manager.findFirstCompletelyVisibleItemPosition() == 0

            if (visibleAmount > threshold && !isLastItem) {
                lastChildView
            } else if (!isLastItem) {
                manager.findViewByPosition(lastChild - 1)
            } else null
        } else null
    }

    private fun findStartSnapView(manager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {

        return if (manager is LinearLayoutManager) {
            val firstChild = manager.findFirstVisibleItemPosition()
            if(firstChild == RecyclerView.NO_POSITION){
                return null
            }

            val firstChildView = manager.findViewByPosition(firstChild)
            // Visible share of the first item, taken as its decorated end divided by its size. An
            // end of 300 and a size of 400 give 0.75, which is above 0.5, so this item is the
            // target.
            val visibleAmount = helper.getDecoratedEnd(firstChildView) / helper.getDecoratedMeasurement(firstChildView).toFloat()
            // When the last item is completely visible, null is returned and no snap takes place.
            val isLastItem = manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1

            if (visibleAmount > threshold && !isLastItem) {
                firstChildView
            } else if (!isLastItem) {
                if(side == Side.LEFT) {
                    manager.findViewByPosition(firstChild)
                } else {
                    manager.findViewByPosition(firstChild + 1)
                }
            } else null
        } else null
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // The fling listener is cleared before super.attachToRecyclerView runs.
        recyclerView?.setOnFlingListener(null)
        // The scroll listener is added only when a listener already exists; assigning listener
        // later does not add it.
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(scrollListener)
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager, targetView: View
    ): IntArray? {

        return IntArray(2).apply {
            // Horizontally, only START measures from the view's decorated start; END, TOP and
            // BOTTOM use its decorated end. An axis the manager cannot scroll gets 0.
            this[0] = if (layoutManager.canScrollHorizontally()) when (gravity) {
                Gravity.START -> distanceToEnd(targetView, getHorizontalHelper(layoutManager))
                else -> distanceToStart(targetView, getHorizontalHelper(layoutManager))
            } else 0

            // Vertically, only TOP measures from the decorated start; every other gravity, START
            // included, uses the decorated end.
            this[1] = if (layoutManager.canScrollVertically()) when (gravity) {
                Gravity.TOP -> distanceToEnd(targetView, getVerticalHelper(layoutManager))
                else -> distanceToStart(targetView, getVerticalHelper(layoutManager))
            } else 0
        }
    }

    /**
     * Any layout manager that is not a LinearLayoutManager gets no snap view, so no snapping
     * happens.
     */
    override fun findSnapView(manager: RecyclerView.LayoutManager?): View? {
        return if(manager is LinearLayoutManager)
            when (gravity) {
                Gravity.START -> findStartSnapView(manager, getHorizontalHelper(manager))
                Gravity.TOP -> findStartSnapView(manager, getVerticalHelper(manager))
                Gravity.END -> findEndSnapView(manager, getHorizontalHelper(manager))
                Gravity.BOTTOM -> findEndSnapView(manager, getVerticalHelper(manager))
            } else null
    }

    /**
     * Returns the completely visible item at the gravity's edge. The result is NO_POSITION for
     * managers that are not linear, or when no item is completely visible.
     */
    fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        if(layoutManager is LinearLayoutManager) {
            return when (gravity) {
                Gravity.START, Gravity.TOP -> layoutManager.findFirstCompletelyVisibleItemPosition()
                Gravity.END, Gravity.BOTTOM -> layoutManager.findLastCompletelyVisibleItemPosition()
            }
        }
        return RecyclerView.NO_POSITION
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // The position is reported on every idle state, even when it has not changed;
            // NO_POSITION results are dropped.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                val position = getSnapPosition(recyclerView)
                if(position != RecyclerView.NO_POSITION) {
                    listener!!.onPositionChanged(position)
                }
            }
        }
    }

    interface OnPositionChangedListener {
        fun onPositionChanged(position: Int)
    }
}
