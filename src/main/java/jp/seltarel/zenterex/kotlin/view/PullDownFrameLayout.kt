/*
 * Lets a child be dragged straight down with ViewDragHelper and decides on release whether it
 * slides fully off the bottom or springs back. Touch events go to the helper, and computeScroll
 * keeps the settle animation running frame by frame. When the child leaves, the PullDownListener
 * is called on a later message-loop pass.
 */
package jp.seltarel.zenterex.kotlin.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * 단순히 아래로 dragging 만 가능한 오직 한가지 기능만 가능한 pull down 뷰
 */
class PullDownFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dragEnabled: Boolean = true

    /**
     * A sensitivity of 0.125 makes the helper's touch slop eight times the system value, so small
     * movements don't start a drag.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 0.125f, DragCallback())

    private val minFlingVelocity: Int = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    private var callback: PullDownListener? = null

    interface PullDownListener {
        fun onReleased()
    }

    fun setDragEnabled(dragEnabled: Boolean) {
        this.dragEnabled = dragEnabled
    }

    fun setCallback(callback: PullDownListener?) {
        this.callback = callback
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Calling performClick on release satisfies accessibility, and returning true keeps this
        // view receiving the rest of the gesture.
        if (MotionEvent.ACTION_UP == event.action) {
            performClick()
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true // ClickableViewAccessibility
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        /**
         * Any child can be captured. The horizontal range and clamp of 0 pin its left edge at 0.
         */
        override fun tryCaptureView(child: View, i: Int): Boolean {
            return true
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return 0
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return height
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return 0
        }

        /**
         * The top is kept at or above 0, so the child can't rise above its start, and there is no
         * lower limit. When dragging is disabled, the child stays at 0 even while captured.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return if (dragEnabled) {
                Math.max(0, top)
            } else {
                0
            }
        }

        override fun onViewPositionChanged(changedView: View, l: Int, t: Int, oldl: Int, oldt: Int) {}

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // 높이의 1/3(빠르게 내리면 1/6)을 넘어서면 화면 아래로 내린다.
            val threshold = if (yvel > minFlingVelocity) height / 6 else height / 3
            // With a height of 900, a downward fling faster than the minimum uses 150, otherwise
            // 300. A child released at top 200 therefore leaves only when flung.
            if (releasedChild.top > threshold) {
                dragHelper.settleCapturedViewAt(0, height)
                invalidate()
                // 리스너 호출은 post 로 다음 메시지 루프에서 처리한다.
                postDelayed({
                    notifyReleased(this@PullDownFrameLayout)
                }, 0L)
            } else {
                dragHelper.settleCapturedViewAt(0, 0)
                invalidate()
            }
        }

        private fun notifyReleased(pullDownFrameLayout: PullDownFrameLayout) {
            pullDownFrameLayout.callback?.onReleased()
        }
    }
}
