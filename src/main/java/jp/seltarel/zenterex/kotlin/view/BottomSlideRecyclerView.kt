/*
 * Wraps an inflated layout holding a RecyclerView and slides it in from or out to the bottom in
 * response to scroll deltas. onScrolled uses the delta and a three-value slideState to choose
 * between sliding up, sliding down and doing nothing. runSlideAnimation then plays the matching
 * animation. When it ends, the callback stores the new state, hides the root after a slide down
 * and calls the caller's onFinish. show and hide pass preset deltas through the same path, so the
 * same list and state checks apply to them.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication as getApp
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewBottomSlideBinding
import jp.seltarel.zenterex.util.LogUtil

class BottomSlideRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Playing marks an animation in progress; while it is set, neither branch in onScrolled
     * matches, so new requests only call onFinish and return.
     */
    private enum class SlideDirection { UP, DOWN, Playing }

    private var binding = ViewBottomSlideBinding.inflate(LayoutInflater.from(context), this, true)

    private val slideUpAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_up_from_bottom) }
    private val slideDownAnimation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_down_from_bottom) }

    private var slideState = SlideDirection.DOWN

    /**
     * With no adapter or an adapter with zero items, onScrolled never animates and only calls
     * onFinish.
     */
    private val hasList get() = (binding.recyclerView.adapter?.itemCount ?: 0) > 0

    val recyclerView: RecyclerView get() = binding.recyclerView

    fun show(animate: Boolean = true, onFinish: () -> Unit = {}) {
        onScrolled(AdRewardGachaFloatingButton.upperThreshold, animate, onFinish)
    }

    fun hide(animate: Boolean = true, onFinish: () -> Unit = {}) {
        onScrolled(AdRewardGachaFloatingButton.negativeThreshold, animate, onFinish)
    }

    /**
     * Both comparisons are strict and depend on the current state. If threshold were 10, dy = -11
     * while DOWN slides up and dy = -10 does nothing. dy = 50 while DOWN also does nothing,
     * because only UP can slide down.
     */
    fun onScrolled(dy: Int, animate: Boolean = true, onFinish: () -> Unit = {}) {
        try {
            if (!hasList) {
                onFinish()
                return
            }

            val newDirection = when {
                dy < -AdRewardGachaFloatingButton.threshold && slideState == SlideDirection.DOWN -> SlideDirection.UP
                dy > AdRewardGachaFloatingButton.threshold && slideState == SlideDirection.UP -> SlideDirection.DOWN
                else -> {
                    onFinish()
                    return
                }
            }

            // ignore further requests while the animation is in progress
            slideState = SlideDirection.Playing

            // make the view visible so that the slide-up animation can be seen
            if (newDirection == SlideDirection.UP) {
                binding.root.visibility = VISIBLE
            }

            // slideState and the GONE visibility are settled only in the end callback, so the root
            // stays visible until the slide down has finished.
            runSlideAnimation(animate, newDirection) {
                slideState = newDirection
                if (newDirection == SlideDirection.DOWN) {
                    binding.root.visibility = GONE
                }
                onFinish()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            onFinish()
        }
    }

    private fun runSlideAnimation(animate: Boolean, direction: SlideDirection, onFinish: () -> Unit) {
        val slideAnimation = when (direction) {
            SlideDirection.UP -> slideUpAnimation
            SlideDirection.DOWN -> slideDownAnimation
            else -> return
        }

        // 애니메이션이 수행된 후, 애니메이션이 적용되기 이전의 내용으로 돌아가지 않게 함.
        slideAnimation.fillAfter = true
        // The lazy animations are reused across calls, so each run replaces the previous listener
        // and the onFinish it calls.
        slideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(slideAnimation: Animation?) = Unit
            override fun onAnimationRepeat(slideAnimation: Animation?) = Unit
            override fun onAnimationEnd(slideAnimation: Animation?) = onFinish()
        })
        // A zero duration still goes through startAnimation and the end listener, so non-animated
        // calls complete through the same callback.
        slideAnimation.duration = if (animate) getApp().resources.getInteger(R.integer.popup_window_slide_duration).toLong() else 0L
        binding.root.startAnimation(slideAnimation)
    }
}
