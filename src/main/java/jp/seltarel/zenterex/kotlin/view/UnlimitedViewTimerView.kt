/*
 * Shows a minutes:seconds countdown over a blurred copy of an image container and animates it in
 * and out. updateCountdown turns an expiry date into clamped values for setTime. show and hide
 * pass control to the nested TimerAnimation, which owns the last shown type and visibility state.
 * Each show applies the blur, starts a fade or slide in and posts an automatic hide; each hide
 * removes the blur and any pending hide before animating out.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import jp.seltarel.zenterex.databinding.UnlimitedViewTimerBinding
import jp.seltarel.zenterex.kotlin.activity.viewer.view.ContextBlurAlgorithm
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import java.util.Date

class UnlimitedViewTimerView : LinearLayout {
    private val binding = UnlimitedViewTimerBinding.inflate(LayoutInflater.from(context), this, true)
    private val timerAnimation = TimerAnimation(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun hide(type: TimerAnimation.AnimationType) {
        timerAnimation.hideIfCurrent(type)
    }

    fun show(type: TimerAnimation.AnimationType, imageViewContainer : ViewGroup) {
        timerAnimation.showIfNeeded(type, imageViewContainer)
    }

    fun hideBlur() {
        this.binding.blurView.setBlurEnabled(false)
    }

    /**
     * Makes the blur view sample imageViewContainer at radius 5 with auto update off, then enables
     * it; any exception during setup is logged instead of propagating.
     */
    fun applyBlur(imageViewContainer : ViewGroup) {
        try {
            binding.blurView.setupWith(imageViewContainer)?.setBlurAlgorithm(
                ContextBlurAlgorithm(context) { e ->
                    // ignore
                }
            )?.setBlurRadius(5f)?.setBlurAutoUpdate(false)
            binding.blurView.setBlurEnabled(true)
        } catch (e : Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Pads each value to two digits, so 5 shows as 05; values of 100 or more are shown in full.
     */
    fun setTime(min: Int, sec: Int) {
        binding.minuteText.text = String.format("%02d", min)
        binding.secondText.text = String.format("%02d", sec)
    }

    fun setExpiredDate(expiredDate: Date) {
        updateCountdown(expiredDate)
    }

    /**
     * Minutes and seconds come from separate DateUtils calls and each is clamped at 0, so a past
     * expiry shows zeros in both fields; currentDate defaults to the server date.
     */
    @JvmOverloads
    fun updateCountdown(expiredDate: Date, currentDate: Date = DateUtils.getServerDate()) {
        var leftSec = DateUtils.secondsBetween(currentDate, expiredDate, false)
        if (leftSec < 0) {
            leftSec = 0
        }
        var leftMin = DateUtils.minutesBetween(currentDate, expiredDate, true)
        if (leftMin < 0) {
            leftMin = 0
        }
        setTime(leftMin, leftSec)
    }

    /**
     * Tracks the type last shown and whether the last started animation was a show or a hide; both
     * stay null until the first show.
     */
    class TimerAnimation(private val view: UnlimitedViewTimerView) {

        enum class AnimationType {
            FADE,
            SLIDE,
        }

        enum class VisibilityState {
            SHOW,
            HIDE,
        }

        /**
         * Runs the automatic hide on the main looper; all its callbacks are removed before each
         * new schedule and on every hide, so at most one automatic hide is pending.
         */
        private val handler = Handler(Looper.getMainLooper())
        private var currentType: AnimationType? = null
        private var state: VisibilityState? = null

        private fun createHideAnimation(type: AnimationType): Animation {
            return when (type) {
                AnimationType.FADE -> createFadeOutAnimation()
                AnimationType.SLIDE -> createSlideOutAnimation()
            }
        }

        private fun createShowAnimation(type: AnimationType): Animation {
            return when (type) {
                AnimationType.FADE -> createFadeInAnimation()
                AnimationType.SLIDE -> createSlideInAnimation()
            }
        }

        private fun createFadeInAnimation(): Animation {
            val ret = AnimationSet(false)
            // Starts from half opacity rather than fully transparent and makes the view visible as
            // it starts; the zero-length, zero-distance translate adds no motion.
            AlphaAnimation(0.5f, 1.0f).apply {
                this.duration = 200
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        view.visibility = View.VISIBLE
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {}
                })
                ret.addAnimation(this)
            }
            TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f).apply {
                this.duration = 0
                ret.addAnimation(this)
            }
            return ret
        }

        private fun createFadeOutAnimation(): Animation {
            // Ends INVISIBLE rather than GONE, so the timer keeps its layout space while hidden.
            return AlphaAnimation(1.0f, 0.0f).apply {
                this.duration = 400
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        view.visibility = View.INVISIBLE
                    }
                })
            }
        }

        private fun createSlideInAnimation(): Animation {
            val topMargin = if(view.layoutParams is ViewGroup.MarginLayoutParams) {
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            } else {
                0
            }
            // Starts above its resting place by top margin plus height, e.g. margin 16 and height
            // 48 give -64 px; height is read when the animation is created, so it is 0 before
            // layout.
            return TranslateAnimation(0.0f, 0.0f, -1.0f * (topMargin + view.height), 0.0f)
                .apply {
                    this.duration = 400
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            view.visibility = View.VISIBLE
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {}
                    })
                }
        }

        private fun createSlideOutAnimation(): Animation {
            val topMargin = if(view.layoutParams is ViewGroup.MarginLayoutParams) {
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            } else {
                0
            }
            // Moves up by the same distance that slide-in starts from, and becomes INVISIBLE when
            // it ends.
            return TranslateAnimation(0.0f, 0.0f, 0.0f, (topMargin + view.height) * -1.0f)
                .apply {
                    this.duration = 400
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationRepeat(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            view.visibility = View.INVISIBLE
                        }
                    })
                }
        }

        private fun scheduleHide(type: AnimationType) {
            try {
                handler.removeCallbacksAndMessages(null)
                val delay: Long = if (type == AnimationType.SLIDE)
                    3000
                else
                    1500
                // The delayed hide carries the type it was scheduled for, so it does nothing if a
                // different type has been shown since.
                handler.postDelayed({
                    hideIfCurrent(type)
                }, delay)
            } catch (e : Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        @Synchronized
        fun hideIfCurrent(animType : AnimationType) {
            try {
                // A hide for another type is ignored, so a FADE hide cannot cut short a SLIDE
                // show.
                if (currentType != animType) {
                    return
                }

                view.hideBlur()

                handler.removeCallbacksAndMessages(null)

                // Hides when the view is idle and visible, or when a show animation is still
                // attached; an attached hide animation is left to finish.
                if ((view.animation == null && view.visibility == View.VISIBLE) ||
                    (view.animation != null && state == VisibilityState.SHOW)) {
                    state = VisibilityState.HIDE
                    view.clearAnimation()
                    currentType = animType
                    view.startAnimation(createHideAnimation(animType))
                }
            } catch (e : Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        @Synchronized
        fun showIfNeeded(animType : AnimationType, imageViewContainer: ViewGroup) {

            // The blur is refreshed on every call, even when no new show animation starts.
            view.applyBlur(imageViewContainer)

            // A show starts when the view is idle and not visible, when a hide animation is
            // attached, or when the type changes; otherwise the current show is left alone and no
            // new automatic hide is posted.
            if ((view.animation == null && view.visibility != View.VISIBLE) ||
                (view.animation != null && state == VisibilityState.HIDE) ||
                (currentType != animType)) {

                try {
                    view.clearAnimation()
                    view.visibility = View.VISIBLE
                    view.startAnimation(createShowAnimation(animType))
                    currentType = animType
                    state = VisibilityState.SHOW
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }

                // Runs even if starting the animation threw, so the timer still schedules its own
                // hide.
                scheduleHide(animType)
            }
        }
    }
}
