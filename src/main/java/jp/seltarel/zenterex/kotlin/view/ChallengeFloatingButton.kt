/*
 * Shows or hides a Lottie view with view animations driven by scroll deltas, tracking progress in
 * a four-value visibilityState. onScrolled turns a delta beyond scrollStep into playShowAnimation
 * or playHideAnimation. Each of these cancels the current view animation, sets the in-progress
 * state and stores in onHideFinished the step that playAnimationResource's end listener will run.
 * The Lottie frame range is chosen separately through setAnimationType.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieAnimationView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.manager.ChallengeMissionManager
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

// 챌린지 시 나타나는 fab.
class ChallengeFloatingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr) {
    private enum class VisibilityState {
        SHOWN, PLAYING_FOR_SHOW, HIDDEN, PLAYING_FOR_HIDE
    }

    private var lottieAnimationType = ChallengeMissionManager.ChallengeClearStatus.DEFAULT

    private var visibilityState = VisibilityState.HIDDEN
    /**
     * Despite its name, this holds the completion step for whichever animation was started last:
     * the hide path sets GONE and HIDDEN, the show path sets SHOWN.
     */
    private var onHideFinished: () -> Unit = {}
    /**
     * Called from playShowAnimation right after the view becomes VISIBLE and before the show
     * animation starts.
     */
    var onPlayShow: () -> Unit = {}

    fun setAnimationType(lottieAnimationType: ChallengeMissionManager.ChallengeClearStatus) {
        this.lottieAnimationType = lottieAnimationType
        // Limits Lottie playback to the segment between the two markers named by the given status.
        setMinAndMaxFrame(lottieAnimationType.startKey, lottieAnimationType.endKey, false)
    }

    private fun playHideAnimation() {
        // Cancelling comes before visibilityState and onHideFinished are reassigned, so the values
        // set here are the ones left in place.
        animation?.cancel()
        visibilityState = VisibilityState.PLAYING_FOR_HIDE
        onHideFinished = {
            visibility = GONE
            visibilityState = VisibilityState.HIDDEN
        }

        playAnimationResource(R.anim.challenge_banner_hidden)
    }

    private fun playShowAnimation() {
        animation?.cancel()
        visibilityState = VisibilityState.PLAYING_FOR_SHOW

        visibility = VISIBLE
        onPlayShow()

        onHideFinished = {
            visibilityState = VisibilityState.SHOWN
        }

        playAnimationResource(R.anim.challenge_banner_show)
    }

    private fun playAnimationResource(animationResId: Int) {
        try {
            val hideAnim = AnimationUtils.loadAnimation(context, animationResId)
            // Stored in the view's animation property so the next show or hide can cancel it.
            animation = hideAnim
            hideAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) {
                    onHideFinished()
                }
            })
            startAnimation(hideAnim)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Deltas within plus or minus scrollStep are ignored. If scrollStep were 30, dy = -40 from
     * HIDDEN shows, and dy = 40 from SHOWN or PLAYING_FOR_SHOW hides. dy = 20 does nothing. A show
     * is also replayed when the state says shown but the view is not VISIBLE.
     */
    fun onScrolled(dy: Int) {
        if (dy < -scrollStep) {
            if (visibility == VISIBLE && visibilityState != VisibilityState.HIDDEN && visibilityState != VisibilityState.PLAYING_FOR_HIDE) {
                return
            }
            playShowAnimation()
        } else if (dy > scrollStep) {
            if (visibilityState == VisibilityState.SHOWN || visibilityState == VisibilityState.PLAYING_FOR_SHOW) {
                playHideAnimation()
            }
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Hands each touch event to DetectTouchUtils before normal dispatch; the returned result
        // comes only from super.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // condition is always false
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * Computed once, when the companion is first used, from the current activity's screen
         * height. The rule is one dp per 100 dp of height minus 6, at least 1, converted back to
         * pixels. A height of 800 dp gives 8 - 6 = 2 dp; 600 dp gives 0, which is raised to 1 dp.
         */
        val scrollStep: Int = try {
            val screenHeight = DisplayUtils.getScreenHeight(AppGlobalApplication.getCurrentActivity())
            ((DisplayUtils.pxToDp(screenHeight) / 100) - 6).let { if (it > 0) it else 1 }.let { DisplayUtils.intDpToPixels(it) }
        } catch (e: Exception) {
            LogUtil.logException(e)
            // The fallback is used as a raw value, with no dp conversion.
            3
        }

        /**
         * These sit one past the shared threshold on each side, so passing them as deltas
         * satisfies the strict comparisons against that threshold.
         */
        val negativeScrollLimit: Int = -AdRewardGachaFloatingButton.threshold - 1
        val positiveScrollLimit: Int = AdRewardGachaFloatingButton.threshold + 1
    }
}
