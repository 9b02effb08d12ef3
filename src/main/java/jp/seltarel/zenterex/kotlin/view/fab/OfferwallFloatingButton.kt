/*
 * Shows and hides a floating Lottie button in response to scroll deltas, by playing one
 * marker-bounded segment forward or backward. onScrolled picks show or hide. Each of those sets
 * visibilityState and a one-shot end callback, then calls applyVisibility, which turns the state
 * into a play direction through getAnimationPlaySpeed. The end listener added in init runs the
 * callback once, so a hide only sets GONE after its forward play finishes.
 */
package jp.seltarel.zenterex.kotlin.view.fab

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import jp.seltarel.zenterex.kotlin.util.ScrollThreshold
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

/**
 * オファーウォールアクセスボタン表示
 * 表示はシーン動画
 */
class OfferwallFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    // 本ボタンの表示状態
    private enum class VisibilityState {
        NONE,   // 未設定
        SHOW,   // 表示
        HIDE    // 非表示
    }

    /**
     * Stays NONE until the first show or hide. While NONE, a downward scroll hides nothing unless
     * isScrollImmediate is true.
     */
    private var visibilityState: VisibilityState = VisibilityState.NONE

    var onPlayShowView: (() -> Unit) = {}
    private var onEndCallback: () -> Unit = {}

    init {
        addEndListener()
        setMinAndMaxFrame("coingetstart", "coingetend", false)
    }

    /**
     * 動画終了リスナーの付与
     */
    private fun addEndListener() {
        addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onEndCallback()
                // Reset after each run so a callback fires for only one animation end.
                onEndCallback = {}
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * 非表示（動画終了後に visibility=GONE）
     */
    private fun hide() {
        visibilityState = VisibilityState.HIDE
        // Deferred to the end listener so the hide animation plays out before the view leaves
        // layout.
        onEndCallback = { visibility = GONE }
        applyVisibility(visibilityState)
    }

    /**
     * 表示状態別の動画再生制御
     */
    private fun applyVisibility(state: VisibilityState) {
        try {
            // 動画再生中の場合は停止
            val isPausedAnimation = if (this.isAnimating) {
                this.cancelAnimation()
                true
            } else false

            this.speed = getAnimationPlaySpeed()
            // When a play was interrupted, the current frame is kept and the direction reversed,
            // so a show during a hide turns back from where it stopped.
            if (isPausedAnimation) {
                this.reverseAnimation()
            } else {
                // 表示の場合は最終場面に移動する
                if (state == VisibilityState.SHOW) {
                    // Showing plays at speed -1, so it must start from the last frame of the
                    // segment and run back to the first.
                    this.progress = 1f
                }
                this.playAnimation()
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * 表示
     */
    private fun show() {
        onPlayShowView()
        visibilityState = VisibilityState.SHOW
        visibility = VISIBLE
        // Drops a GONE still pending from an earlier hide, so it cannot fire when this show's
        // animation ends.
        onEndCallback = {}
        applyVisibility(visibilityState)
    }

    /**
     * シーン再生方向
     * 1f：順再生
     * -1f：逆再生
     */
    private fun getAnimationPlaySpeed(): Float {
        return when (visibilityState) {
            VisibilityState.SHOW -> -1f
            VisibilityState.HIDE -> 1f
            else -> 0f
        }
    }

    /**
     * スクロール中の表示制御
     */
    fun onScrolled(dy: Int, isScrollImmediate: Boolean = false) {
        // Negative dy beyond the threshold may show, positive dy beyond it may hide, and anything
        // in between is ignored. With a threshold of 10, dy -15 shows a hidden button, dy 15 hides
        // a shown one, and dy 5 does nothing.
        if(dy < -ScrollThreshold.threshold()) {
            if (visibility != VISIBLE || visibilityState == VisibilityState.HIDE || isScrollImmediate)
                show()                                  // 本表示
        } else if(dy > ScrollThreshold.threshold()) {
            if (visibilityState == VisibilityState.SHOW || isScrollImmediate)
                hide()                                  // 本非表示
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
