/*
 * A LinearLayout base that slides an attached child view down into sight and back up out of it,
 * using the popup_window_slide_down and popup_window_slide_up animations. attachBaseView must be
 * called first: it stores the view, hides it and builds a gesture listener that turns a single tap
 * into onSingleTapConfirmed and an upward swipe into hide. showAndHide slides down, then posts
 * hide on the main-thread handler after the delay. hide clears pending posts and touch handling
 * before sliding up, and every slide runs through slideUpOrDown, which cancels whatever animation
 * is in flight.
 */
package jp.seltarel.zenterex.kotlin.view.headup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 *  상단에서 밑으로 내려오는 서브 창을 붙이기 위해서 이 클래스를 상속으로 구현
 *  slideUpOrDown 을 사용하여 상단에서 밑으로 내려왔다 다시 올리는 애니매이션 을 실행
 *
 */
@SuppressLint("ClickableViewAccessibility")
open class BaseTopSlideView(
        context: Context
) : LinearLayout(context) {

    companion object {
        private const val VELOCITY_THRESHOLD = 100
        /**
         * Minimum vertical travel for a swipe, 3 dp converted to pixels once for the whole class.
         */
        private val swipeDistance = DisplayUtils.intDpToPixels(3)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val slideUpAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_up)
    }
    private val slideDownAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_down)
    }
    /**
     * Kept so that a new slide can cancel the one still running.
     */
    private var currentAnimation: Animation? = null

    /** 오버라이드 가능한 함수  */
    open fun hide(onFinish: () -> Unit = {}) {
        // Dropping pending posts stops a delayed hide queued by showAndHide from starting a second
        // slide-up after this one.
        handler.removeCallbacksAndMessages(null)
        baseView?.setOnTouchListener(null)
        // The callback passed in runs at the end of the slide-up, before the onFinish property.
        slideUpOrDown(Direction.UP) { onFinish() }
    }

    var onFinish: () -> Unit = {}
    var onSingleTapConfirmed: () -> Unit = {}
    protected var baseView: View? = null
    private var touchListener: View.OnTouchListener? = null

    /** 베이스 뷰 어태치 */
    fun attachBaseView(baseView: View) {
        this.baseView = baseView
        baseView.visibility = View.GONE
        // Built once per attach and kept in touchListener so slideUpOrDown can reattach it after
        // hide has removed it.
        touchListener = object : GestureTouchListener(context) {
            override fun onSingleTap() {
                onSingleTapConfirmed()
            }

            override fun onSwipeUp() {
                hide()
            }
        }
        baseView.setOnTouchListener(touchListener)
    }

    // 표시 후에 숨긴다.
    open fun showAndHide(delay: Long = 2000, onFinish: () -> Unit = {}) {
        try {
            slideUpOrDown(Direction.DOWN) {
                // The delay counts from the end of the slide-down, so with the default the view
                // stays fully shown for 2000 ms.
                handler.postDelayed({
                    hide(onFinish)
                }, delay)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            // If starting the slide throws, the callback is still run so the caller is not left
            // waiting.
            onFinish()
        }
    }

    open class GestureTouchListener(context: Context?) : View.OnTouchListener {
        private val flingDetector = GestureDetector(context, FlingGestureListener())
        private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                onSingleTap()
                return super.onSingleTapConfirmed(event)
            }
        })

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The tap detector sees every event, but its result is ignored, so only the fling
            // detector decides whether the event is consumed.
            tapDetector.onTouchEvent(event)
            return flingDetector.onTouchEvent(event)
        }

        open fun onSingleTap() {}
        open fun onSwipeUp() {}

        private inner class FlingGestureListener : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(event: MotionEvent): Boolean {
                // Returning true on down claims the gesture, so the later move and up events reach
                // this detector and onFling can fire.
                return true
            }

            override fun onFling(event: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                try {
                    // A negative difference means the finger moved up; a null start event is
                    // treated as y 0.
                    val swipeYDifference: Float = event2.y - (event?.y ?: 0f)
                    // Example: starting at y 400 and ending at y 300 gives -100, whose size
                    // exceeds swipeDistance; with velocityY -800, whose size exceeds 100, this
                    // counts as a swipe up.
                    if (Math.abs(swipeYDifference).toInt() > swipeDistance && Math.abs(velocityY) > VELOCITY_THRESHOLD && swipeYDifference < 0f) {
                        onSwipeUp()
                        return true
                    } else {
                        return super.onFling(event, event2, velocityX, velocityY)
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
                return super.onFling(event, event2, velocityX, velocityY)
            }
        }
    }

    // 위, 아래 플래그값.
    enum class Direction {
        UP, DOWN
    }

    /**
     * 애니매이션 을 실행한다.
     *
     * @param direction 위, 아래 플래그
     * @param onEnd 애니매이션이 종료한 후 실행할 동작
     */
    private fun slideUpOrDown(direction: Direction, onEnd: () -> Unit) {
        // The running animation's listener is cleared before it is cancelled, so cancelling a
        // slide-down does not run its end action (the delayed hide of showAndHide).
        currentAnimation?.setAnimationListener(null)
        currentAnimation?.cancel()
        if (direction == Direction.DOWN) {
            baseView?.visibility = View.VISIBLE
            baseView?.setOnTouchListener(touchListener)
        }
        when (direction) {
            Direction.DOWN -> slideDownAnimation
            Direction.UP -> slideUpAnimation
        }.also {
            // Keeps the last frame after the animation ends, so the view stays where the slide
            // left it.
            it.setFillAfter(true)
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    if (direction == Direction.UP) {
                        baseView?.visibility = View.GONE
                    }
                    // For an upward slide, the view is already GONE when the callback and then
                    // onFinish run.
                    onEnd()
                    if (direction == Direction.UP) {
                        onFinish()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
            })
            currentAnimation = it
            baseView?.startAnimation(it)
        }
    }
}
