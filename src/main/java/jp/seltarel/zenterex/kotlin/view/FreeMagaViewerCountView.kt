/*
 * Shows a viewer count that climbs slowly toward a target, optionally after an intro in which a
 * large count fades in, widens, then shrinks and slides onto the small count. updateCount cancels
 * any running animator and pending increments, then runs either the intro chain fadeInLargeCount,
 * startTranslationAnimation, startScaleDownAnimation or goes straight to startCountUp. Each stage
 * starts the next from its animator's end callback and falls back to startCountUp on error. Once
 * counting, scheduleIncrement re-posts itself every two seconds on a main-thread handler until the
 * small ticker reaches the target, reporting each step through the stored callback.
 */
package jp.seltarel.zenterex.kotlin.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.robinhood.ticker.TickerView
import jp.seltarel.zenterex.databinding.ViewerCountBinding
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

class FreeMagaViewerCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val binding = ViewerCountBinding.inflate(LayoutInflater.from(context), this, true)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The target the count-up stops at; zero or less hides both counts.
     */
    private var currentCount: Long = 0L
    private var displayedCount: Long = 0L  // 実際に表示されている値
    private var currentAnimator: Animator? = null
    /**
     * The large ticker's measured width at its full value; the width animation grows it from 0 up
     * to this.
     */
    private var largeTickerWidth = 0
    private val interpolator = DecelerateInterpolator()

    init {
        // 共通の設定
        binding.tickerView.setCharacterLists(CHARACTER_SET)
        binding.tickerView.setAnimationDuration(TICKER_DURATION)
        binding.tickerView.setAnimationInterpolator(interpolator)

        binding.largeTickerView.setCharacterLists(CHARACTER_SET)
        binding.largeTickerView.setAnimationDuration(TICKER_DURATION)
        binding.largeTickerView.setAnimationInterpolator(interpolator)
    }

    companion object {
        // カウントアップモーション
        private const val ALPHA_DURATION = 600L
        private const val SCALE_DOWN_DURATION = 700L
        private const val TICKER_DURATION = 700L
        private const val START_DELAY = 500L
        private const val COUNT_UP_DURATION = 400L
        // 数字が増加する間隔
        private const val UPDATE_INTERVAL = 2000L
        private const val GROWTH_FACTOR = 1.002f  // 0.2%ずつ
        private const val CHARACTER_SET = "01234567890,"
    }

    // listener
    private var onCountUpdated: (Long) -> Unit = {}

    /**
     * displayCount is shown at once and is where the count-up starts, while count is the target.
     * onCountUpdated replaces any earlier listener and receives each stepped value.
     */
    fun updateCount(displayCount : Long, count: Long, showAnimation: Boolean = false, onCountUpdated : (Long) -> Unit) {
        try {
            currentCount = count
            displayedCount = displayCount
            this.onCountUpdated = onCountUpdated

            // アニメーションをキャンセル
            currentAnimator?.cancel()
            // Clears pending increments so that a count-up loop started by an earlier call does
            // not keep stepping.
            handler.removeCallbacksAndMessages(null)

            if (currentCount <= 0) {
                binding.countLayout.visibility = GONE
                binding.largeCountLayout.visibility = GONE
                return
            }

            // INVISIBLE rather than GONE keeps both layouts measured, so later stages can read
            // their sizes and screen positions.
            binding.largeCountLayout.visibility = INVISIBLE
            binding.countLayout.visibility = INVISIBLE

            binding.tickerView.setTickerCount(displayCount, false)

            if (showAnimation) {
                // 最初の表示位置から測定する
                binding.largeTickerView.apply {
                    visibility = INVISIBLE
                    setTickerCount(displayedCount, false)
                    // Runs after the next layout, when the large ticker's width at the full value
                    // is known.
                    post {
                        try {
                            largeTickerWidth = binding.largeTickerView.width
                            binding.largeTickerView.apply {
                                visibility = GONE
                                // Starts the large ticker at 70% so it can roll up later; for
                                // example, 10000 starts from 7000.
                                setTickerCount((displayedCount * 0.7f).toLong(), false)
                            }
                            // A width of 0 keeps the ticker collapsed until
                            // startTranslationAnimation widens it.
                            binding.largeTickerView.layoutParams.width = 0
                            fadeInLargeCount()
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                            startCountUp()
                        }
                    }
                }
            } else {
                startCountUp()
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Stops the current intro stage and the increment loop but leaves the views as they are.
     */
    fun stopAnimations() {
        currentAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Ends the intro and is also the fallback from any failed stage. It swaps the large count for
     * the small one and starts stepping.
     */
    private fun startCountUp() {
        try {
            binding.largeCountLayout.visibility = GONE
            binding.largeCount.cancelAnimation()
            binding.countLayout.visibility = VISIBLE
            scheduleIncrement()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun scheduleIncrement() {
        try {
            handler.removeCallbacksAndMessages(null)
            val current = binding.tickerView.getTickerCountL()
            // Stops the loop once the target is reached. A failed parse returns currentCount,
            // which also ends the loop here.
            if (currentCount <= current) return

            // Grows by 0.2% with truncation: 1000 gives 1002, but 100 gives 100.2, which truncates
            // back to 100, so the step becomes +1 instead. An overshoot is clamped to the target.
            var nextCount = (current * GROWTH_FACTOR).toLong()
            if (nextCount == current) {
                nextCount = minOf( current + 1L, currentCount)
            } else if (nextCount > currentCount) {
                nextCount = currentCount
            }

            handler.postDelayed({
                try {
                    binding.tickerView.setTickerCount(nextCount, true)
                    onCountUpdated.invoke(nextCount)
                    // Re-schedules from the value just shown, so the loop advances one step per
                    // interval.
                    scheduleIncrement()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }, UPDATE_INTERVAL)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Reads the ticker's text back as a number by stripping the delimiter. Missing text or a parse
     * failure yields currentCount.
     */
    private fun TickerView.getTickerCountL(delimiter: String = ",") = try {
        text?.replace(delimiter, "")?.toLong() ?: currentCount
    } catch (e: Exception) {
        ErrorLogger.log(e)
        currentCount
    }

    private fun TickerView.setTickerCount(displayCount: Long, animate: Boolean, delimiter: String = ",") {
        // Builds the pattern %,d, which groups digits with the default locale's separator; for
        // example, 1234567 becomes 1,234,567 where that separator is a comma.
        val text = String.format("%" + delimiter + "d", displayCount)
        setText(text, animate)
    }

    private fun fadeInLargeCount() {
        try {
            // アニメーション全体の表示
            binding.largeCountLayout.visibility = VISIBLE
            binding.largeCount.alpha = 0f
            ObjectAnimator.ofFloat(binding.largeCount, View.ALPHA, 0f, 1f).apply {
                duration = ALPHA_DURATION
                interpolator = this@FreeMagaViewerCountView.interpolator
                // The next stage starts only when the fade finishes.
                addListener(CallbackEndListener { startTranslationAnimation() })
                start()
                currentAnimator = this
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            startCountUp()
        }
    }

    private fun startTranslationAnimation() {
        try {
            // 幅の変化
            binding.largeTickerView.visibility = VISIBLE
            binding.largeTickerView.setTickerCount(displayedCount, true)
            // Widens the large ticker from 0 to its measured width while its digits roll from 70%
            // up to the full value.
            ValueAnimator.ofInt(0, largeTickerWidth).apply {
                duration = SCALE_DOWN_DURATION
                interpolator = this@FreeMagaViewerCountView.interpolator
                addUpdateListener { animation ->
                    val width = animation.animatedValue as Int
                    binding.largeTickerView.layoutParams.width = width
                    // Needed so that the changed layoutParams width is applied.
                    binding.largeTickerView.requestLayout()
                }
                addListener(CallbackEndListener { startScaleDownAnimation() })
                start()
                currentAnimator = this
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            startCountUp()
        }
    }

    private fun startScaleDownAnimation() {
        try {
            // 位置の調整
            val startView = binding.largeCountLayout
            val endView = binding.countLayout
            // Ratios that shrink the large layout to the small layout's size.
            val scaleX = endView.width.toFloat() / startView.width
            val scaleY = endView.height.toFloat() / startView.height
            val startLocation = IntArray(2)
            startView.getLocationOnScreen(startLocation)
            val endLocation = IntArray(2)
            endView.getLocationOnScreen(endLocation)
            val deltaX = endLocation[0] - startLocation[0]
            val deltaY = endLocation[1] - startLocation[1]
            // Moves centre onto centre, because scaling pivots on the view's centre by default.
            // Example: a start at x 0 with width 400 and an end at x 100 with width 200 give 100 -
            // 200 + 100 = 0, and half scale then spans 100 to 300, matching the end.
            val translationX = deltaX - (startView.width / 2) + (endView.width / 2)
            val translationY = deltaY - (startView.height / 2) + (endView.height / 2)

            startView.visibility = VISIBLE
            AnimatorSet().apply {
                startDelay = START_DELAY
                duration = COUNT_UP_DURATION
                interpolator = this@FreeMagaViewerCountView.interpolator
                playTogether(
                    ObjectAnimator.ofFloat(startView, View.SCALE_X,  1f, scaleX),
                    ObjectAnimator.ofFloat(startView, View.SCALE_Y, 1f, scaleY),
                    ObjectAnimator.ofFloat(startView, View.TRANSLATION_X,  translationX.toFloat()),
                    ObjectAnimator.ofFloat(startView, View.TRANSLATION_Y, translationY.toFloat())
                )
                // After the move, the large layout is hidden and the small ticker takes over at
                // the same spot.
                addListener(CallbackEndListener { startCountUp() })
                start()
                currentAnimator = this
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            startCountUp()
        }
    }

    /**
     * Chains the intro stages. On cancel, this listener detaches itself from the animator so the
     * end notification that follows a cancel does not start the next stage.
     */
    private class CallbackEndListener(private val onEnd: () ->  Unit  = {}) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            animation.removeListener(this)
        }

        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            this.onEnd()
        }
    }
}
