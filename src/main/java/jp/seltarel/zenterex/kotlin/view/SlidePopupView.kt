/*
 * Hosts a view binding's root inside a LinearLayout and slides it on and off its anchored edge
 * with position-specific animations. show attaches the fling listener and plays the entering
 * animation. It then schedules hide two seconds later on a main-thread handler. hide drops that
 * pending call, detaches the listener and plays the leaving animation, ending with the root GONE.
 * Only one animation is tracked at a time, so each new slide cancels the running one.
 */
package jp.seltarel.zenterex.kotlin.view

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
import androidx.viewbinding.ViewBinding
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import kotlin.math.abs

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class SlidePopupView(
    context: Context,
    val vb: ViewBinding,
    val viewPosition: PopupPosition
) : LinearLayout(context) {

    enum class PopupPosition {
        TOP,
        BOTTOM
    }

    enum class SlideDirection {
        IN,
        OUT
    }

    private val handler = Handler(Looper.getMainLooper())

    private val topSlideUpAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_up)
    }
    private val topSlideDownAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_down)
    }
    private val bottomSlideUpAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_bottom_slide_up)
    }
    private val bottomSlideDownAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.popup_window_bottom_slide_down)
    }

    /**
     * Kept so the next animateSlide can detach its listener and cancel it before starting another.
     */
    private var currentAnimation: Animation? = null

    private val swipeListener: View.OnTouchListener = object : SwipeTouchListener(context) {
        override fun onSwipeUp() {
            if (viewPosition == PopupPosition.BOTTOM) {
                hide()
            }
        }

        override fun onSwipeDown() {
            if (viewPosition == PopupPosition.TOP) {
                hide()
            }
        }
    }

    init {
        addView(vb.root)

        vb.root.apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            // Starts hidden, and only show makes it visible.
            visibility = View.GONE

            // Register touch event to handle swipe event.
            setOnTouchListener(swipeListener)
        }
    }

    private fun animateSlide(direction: SlideDirection, onFinish: () -> Unit) {
        // The listener is cleared before cancel so the interrupted animation's end callback does
        // not run. If it ran, it could set GONE or schedule another hide after the new slide has
        // started.
        currentAnimation?.setAnimationListener(null)
        currentAnimation?.cancel()

        // OUT is the showing direction, so the root must be visible before its animation plays. IN
        // changes visibility only in the end callback.
        if (direction == SlideDirection.OUT) {
            vb.root.visibility = View.VISIBLE
        }

        val animation: Animation = when (direction) {
            SlideDirection.IN -> {
                if (viewPosition == PopupPosition.TOP) topSlideUpAnimation else bottomSlideDownAnimation
            }

            SlideDirection.OUT -> {
                if (viewPosition == PopupPosition.TOP) topSlideDownAnimation else bottomSlideUpAnimation
            }
        }

        // Holds the final frame after the animation ends instead of snapping back to the layout
        // position.
        animation.fillAfter = true

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                if (direction == SlideDirection.IN) {
                    vb.root.visibility = View.GONE
                }
                onFinish()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })

        currentAnimation = animation
        vb.root.startAnimation(animation)
    }

    fun hide(onFinish: () -> Unit = {}) {
        // Removes the auto-hide that show posted, so a swipe or an early hide does not cause a
        // second hide later.
        handler.removeCallbacksAndMessages(null)
        // Swipes are ignored while leaving, and show attaches the listener again.
        vb.root.setOnTouchListener(null)
        animateSlide(SlideDirection.IN) {
            onFinish()
        }
    }

    fun show(onFinish: () -> Unit = {}) {
        vb.root.setOnTouchListener(swipeListener)
        try {
            animateSlide(SlideDirection.OUT) {
                // The delay counts from the end of the slide-in, not from the show call, and
                // show's onFinish runs only after that hide finishes.
                handler.postDelayed({
                    hide { onFinish() }
                }, 2000L)
            }
        } catch (e: Exception) {
            // If starting the slide throws, nothing is scheduled and onFinish is called at once.
            LogUtil.p(e)
            onFinish()
        }
    }

    open class SwipeTouchListener(context: Context?) : View.OnTouchListener {
        private val gestureDetector: GestureDetector = GestureDetector(context, FlingGestureListener())

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }

        private inner class FlingGestureListener : GestureDetector.SimpleOnGestureListener() {

            /**
             * Returning true for the down event lets the detector receive the rest of the gesture,
             * which onFling depends on.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                return try {
                    // A negative dY means the finger moved up, and a missing start event counts as
                    // y 0. For example, a start at 400 and an end at 300 with velocityY -900 give
                    // dY -100. That is a swipe up if 100 exceeds SWIPE_THRESHOLD, since 900
                    // exceeds 100.
                    val dY = e2.y - (e1?.y ?: 0f)
                    val isSwipeUp =
                        abs(dY).toInt() > SWIPE_THRESHOLD && abs(velocityY) > FLING_VELOCITY_MIN && dY < 0
                    val isSwipeDown =
                        abs(dY).toInt() > SWIPE_THRESHOLD && abs(velocityY) > FLING_VELOCITY_MIN && dY > 0

                    // An upward fling calls onSwipeDown and a downward fling calls onSwipeUp. In
                    // this view, an upward fling hides a TOP popup and a downward fling hides a
                    // BOTTOM one.
                    if (isSwipeUp) {
                        onSwipeDown()
                        true
                    } else if (isSwipeDown) {
                        onSwipeUp()
                        true
                    } else {
                        super.onFling(e1, e2, velocityX, velocityY)
                    }
                } catch (e: Exception) {
                    LogUtil.p(e)
                    super.onFling(e1, e2, velocityX, velocityY)
                }
            }
        }

        open fun onSwipeUp() = Unit

        open fun onSwipeDown() = Unit
    }

    companion object {
        /**
         * Minimum vertical travel, taken from DisplayUtils for 3 dp and compared with abs(dY)
         * truncated to Int.
         */
        private val SWIPE_THRESHOLD: Int = DisplayUtils.intDpToPixels(3)
        /**
         * Minimum absolute vertical fling speed, compared with the velocityY that GestureDetector
         * reports.
         */
        private const val FLING_VELOCITY_MIN: Int = 100
    }
}
