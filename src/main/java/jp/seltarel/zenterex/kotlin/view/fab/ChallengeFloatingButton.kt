/*
 * Shows and hides a LottieAnimationView as the user scrolls, using view animations loaded from
 * resources rather than Lottie frames. visibilityState records whether the view is shown or
 * hidden, and whether it is partway through a show or hide. Before each animation, the code sets
 * animationEndAction, and the listener created in playAnimation runs it when the animation ends.
 * setAnimationType chooses the Lottie content that the view plays.
 */
package jp.seltarel.zenterex.kotlin.view.fab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieAnimationView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.manager.LottieManager
import jp.seltarel.zenterex.kotlin.util.ScrollThresholds
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

class ChallengeFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LottieAnimationView(context, attrs, defStyleAttr) {
    /**
     * This is replaced before every animation and is not cleared after it runs.
     */
    private var animationEndAction: () -> Unit = {}
    var onPlayShowView: () -> Unit = {}

    private var animationType: LottieManager.LottieAnimationType = LottieManager.LottieAnimationType.DEFAULT

    private enum class VisibilityState {
        SHOWN,
        PLAYING_FOR_SHOW,
        HIDDEN,
        PLAYING_FOR_HIDE
    }

    private var visibilityState: VisibilityState = VisibilityState.HIDDEN

    private fun playHide() {
        // Cancelling the running animation first lets a hide interrupt a show that has not
        // finished.
        this.animation?.cancel()
        visibilityState = VisibilityState.PLAYING_FOR_HIDE
        animationEndAction = {
            visibility = GONE
            visibilityState = VisibilityState.HIDDEN
        }
        playAnimation(R.anim.challenge_banner_hidden)
    }

    private fun playShow() {
        this.animation?.cancel()
        visibilityState = VisibilityState.PLAYING_FOR_SHOW
        // The view is made visible before the animation starts, so the slide-in can be seen.
        visibility = VISIBLE
        onPlayShowView()
        animationEndAction = {
            visibilityState = VisibilityState.SHOWN
        }
        playAnimation(R.anim.challenge_banner_show)
    }

    private fun playAnimation(animResId: Int) {
        try {
            // Each call loads a fresh Animation and attaches its own end listener. If loading
            // fails, the error is logged, but the state change made by the caller remains.
            this.animation = AnimationUtils.loadAnimation(context, animResId).also {
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        animationEndAction()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
            }
            this.startAnimation(this.animation)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * @param deltaY 스크롤의 증감 정도를 나타낸다.
     */
    fun onScroll(deltaY: Int) {
        if (deltaY < -ScrollThresholds.threshold()) {
            // A show also starts while a hide is playing, which reverses it. Likewise, a hide
            // starts while a show is still playing.
            if (visibility != VISIBLE || visibilityState == VisibilityState.HIDDEN || visibilityState == VisibilityState.PLAYING_FOR_HIDE) {
                playShow()
            }
        } else if (deltaY > ScrollThresholds.threshold()) {
            if (visibilityState == VisibilityState.SHOWN || visibilityState == VisibilityState.PLAYING_FOR_SHOW) {
                playHide()
            }
        }
    }

    fun setAnimationType(lottieAnimationType: LottieManager.LottieAnimationType) {
        this.animationType = lottieAnimationType
        // The image folder is set before the JSON is loaded, so the composition looks up its
        // images in that folder.
        imageAssetsFolder = lottieAnimationType.imagesFolder
        setAnimation(lottieAnimationType.jsonFile)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch event is passed to DetectTouchUtils before the normal dispatch handles it.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
