/*
 * Lets the user drag a child of this FrameLayout upward and, on release, either slides it off the
 * top or snaps it back to its resting place. Touch events pass through onInterceptTouchEvent and
 * onTouchEvent into a ViewDragHelper. Its DragCallback limits movement to upward vertical motion
 * and picks the release outcome. computeScroll then drives the settle animation frame by frame,
 * and a listener set via setCallback is notified after the child is sent off screen.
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
 * 下から上にドラッグできるFrameLayout
 */
class PullUpFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val dragHelper: ViewDragHelper
    private val minFlingVelocity: Int

    private var callback: ReleaseListener? = null
    private var dragEnabled = true

    init {
        // A sensitivity below 1 enlarges the helper's touch slop, scaled by 1/sensitivity (here
        // eight times), so a longer move is needed before a drag starts.
        dragHelper = ViewDragHelper.create(this, 0.125f, DragCallback())
        minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    }

    /**
     * ドラッグ完了時のリスナーを設定
     */
    fun setCallback(callback: ReleaseListener?) {
        this.callback = callback
    }

    /**
     * ドラッグの可否を設定
     */
    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    /**
     * ドラッグのコールバック
     */
    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Keeps top at or above the resting position: top 40 becomes 0 and top -150 stays.
            // With dragging disabled the child is held at 0 on every move.
            return if (dragEnabled) Math.min(0, top) else 0
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return 0
        }

        override fun getViewVerticalDragRange(child: View): Int {
            // A nonzero vertical range lets the helper capture vertical movement past the slop,
            // while the horizontal range of 0 below keeps horizontal moves from starting a
            // capture.
            return height
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return 0
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        }

        /**
         * yvel is negative for upward motion and the clamp keeps top at or below 0, so -yvel is
         * the upward speed and abs(top) is the distance pulled.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // ドラッグから解放されたときの処理
            val reverseThreshold = if (-yvel > minFlingVelocity) height / 12 else height / 4
            // Example with height 1200: the child settles off screen once pulled past 100 px when
            // the upward speed (-yvel) exceeds minFlingVelocity, otherwise past 300 px. The
            // listener is posted, so it runs after this callback returns.
            if (Math.abs(releasedChild.top) > reverseThreshold) {
                // しきい値を超えて引き上げられたとき
                dragHelper.settleCapturedViewAt(0, -height)
                // Invalidating leads to computeScroll, which advances the settle started above.
                invalidate()

                // リスナーに通知
                postDelayed({ callback?.onReleased() }, 0)
            } else {
                // スナップバック(上部へ戻る)
                dragHelper.settleCapturedViewAt(0, 0)
                invalidate()
            }
        }

    }

    /**
     * onTouchイベントを捕まえる
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // キャプチャする
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * onTouchイベント
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming here; otherwise the helper would not
        // see the later MOVE and UP events.
        return true
    }

    override fun computeScroll() {
        // continueSettling returns true while the child is still moving, so each frame schedules
        // the next until it arrives.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * クリック時の処理を定義
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * ドラッグ完了時のリスナー
     */
    interface ReleaseListener {
        fun onReleased()
    }

}
