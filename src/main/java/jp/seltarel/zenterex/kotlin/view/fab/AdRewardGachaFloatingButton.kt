/*
 * Wraps a Lottie view in a layout and slides it in or out as the user scrolls, and can also play a
 * one-off transition between button styles. onScroll compares deltaY with
 * ScrollThresholds.threshold() and calls show or hide, which set playState; getAnimationPlaySpeed
 * turns that state into a playback direction, and applyAnimation plays it. animationEndAction is a
 * one-shot callback that the animator listener runs when an animation ends and then clears. The
 * click listener and the clickable flag are passed to the inner Lottie view.
 */
package jp.seltarel.zenterex.kotlin.view.fab

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import jp.seltarel.zenterex.databinding.FloatingButtonBinding
import jp.seltarel.zenterex.kotlin.util.ScrollThresholds
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

class AdRewardGachaFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * SHOW plays the animation in reverse and HIDE plays it forward, so both directions share one
     * frame range.
     */
    private enum class PlayState {
        NONE,
        SHOW,
        HIDE,
        PLAYING_FOR_CHANGE_TYPE,
    }

    /**
     * Each pair names the Lottie markers that mark the start and end of the frame range for that
     * style.
     */
    private enum class ButtonStyle(
        val onAnimation: String, val offAnimation: String
    ) {
        ENABLE("yellowon", "yellowoff"),
        DISABLE("grayon", "grayoff"),
        PLAYING_FOR_CHANGE_TYPE("animationstart", "animationend");

    }

    enum class ButtonType(val label: String) {
        ENABLE("ENABLED"), DISABLE("DISABLED")
    }

    /**
     * This is null until changeButtonType is first called, so that first call returns true
     * whichever type it is given.
     */
    var buttonType: ButtonType? = null
        private set

    private var buttonStyle: ButtonStyle? = null
    private var playState: PlayState = PlayState.NONE
    var onPlayShowView: () -> Unit = {}
    var onChangeButtonType: (ButtonType) -> Unit = {}

    private var animationEndAction: () -> Unit = {}
    private val binding: FloatingButtonBinding =
        FloatingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupAnimationListener()
    }

    @Synchronized
    private fun setButtonStyle(status: ButtonStyle) {
        // Returning early keeps an unchanged style from resetting the frame range while the
        // animation is playing.
        if (buttonStyle == status) {
            return
        }

        buttonStyle = status

        binding.lottieView.setMinAndMaxFrame(status.onAnimation, status.offAnimation, false)
    }

    private fun setupAnimationListener() {
        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The pending action runs once and is then replaced with a no-op, so a later animation
            // end cannot run it again.
            override fun onAnimationEnd(animation: Animator) {
                animationEndAction()
                animationEndAction = {}
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun getAnimationPlaySpeed() = when (playState) {
        PlayState.SHOW -> -1f
        PlayState.HIDE, PlayState.PLAYING_FOR_CHANGE_TYPE -> 1f
        // With a speed of 0, playAnimation would not move the animation forward.
        PlayState.NONE -> 0f
    }

    private fun hide() {
        playState = PlayState.HIDE
        // GONE is set only after the hide animation finishes, so the slide-out stays visible while
        // it plays.
        animationEndAction = {
            visibility = GONE
        }
        applyAnimation(playState)
    }

    private fun applyAnimation(playState: PlayState) {
        try {
            binding.lottieView.let {
                val isLottiePlaying = it.isAnimating
                // A running animation is paused and resumed in the new direction instead of restarting
                val pauseLottieAnim = isLottiePlaying && playState != PlayState.PLAYING_FOR_CHANGE_TYPE
                if (pauseLottieAnim) {
                    it.pauseAnimation()
                }

                it.speed = getAnimationPlaySpeed()

                if (pauseLottieAnim) {
                    it.resumeAnimation()
                } else {
                    // When speed is -1, starting at progress 1 makes the show animation run back
                    // to frame 0.
                    if (playState == PlayState.SHOW) {
                        it.progress = 1f
                    }
                    it.playAnimation()
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun show() {
        onPlayShowView()
        playState = PlayState.SHOW
        visibility = VISIBLE
        // Clearing the pending action stops an interrupted hide from later setting the view to
        // GONE while it is shown.
        animationEndAction = {}
        applyAnimation(playState)
    }

    /**
     * Returns false and does nothing when the type is unchanged; otherwise the callback runs
     * before the new style is applied.
     */
    fun changeButtonType(type: ButtonType): Boolean {
        if (this.buttonType == type) {
            return false
        }

        this.buttonType = type
        onChangeButtonType(type)
        if (type == ButtonType.ENABLE) {
            setButtonStyle(ButtonStyle.ENABLE)
        } else {
            setButtonStyle(ButtonStyle.DISABLE)
        }

        return true
    }

    fun isShowing(): Boolean {
        return this.playState == PlayState.SHOW
    }

    fun playChangeType() {
        setButtonStyle(ButtonStyle.PLAYING_FOR_CHANGE_TYPE)
        visibility = VISIBLE
        playState = PlayState.PLAYING_FOR_CHANGE_TYPE
        // When the transition ends, the button is marked shown and switched to DISABLE. The value
        // of ScrollThresholds.scrollOffset() is then fed back through onScroll, so the button can
        // show or hide based on it.
        animationEndAction = {
            playState = PlayState.SHOW
            changeButtonType(
                ButtonType.DISABLE
            )
            onScroll(ScrollThresholds.scrollOffset(), false)
        }
        applyAnimation(playState)
    }

    override fun isClickable(): Boolean {
        return binding.lottieView.isClickable
    }

    /**
     * @param deltaY 스크롤의 증감 정도를 나타낸다.
     */
    fun onScroll(deltaY: Int, force: Boolean = false) {
        // Only moves outside the threshold count. For example, with a threshold of 10, a deltaY of
        // -15 may show the button, 15 may hide it, and 5 does nothing.
        if (deltaY < -ScrollThresholds.threshold()) {
            if (playState == PlayState.PLAYING_FOR_CHANGE_TYPE) {
                return
            }

            // force plays the show animation again even when the button is already shown.
            if (visibility != VISIBLE || playState == PlayState.HIDE || force) {
                show()
            }
        } else if (deltaY > ScrollThresholds.threshold()) {
            if (playState == PlayState.PLAYING_FOR_CHANGE_TYPE) {
                return
            }

            // A button that has never been shown (NONE) is not hidden unless force is set.
            if (playState == PlayState.SHOW || force) {
                hide()
            }
        }
    }

    override fun setClickable(clickable: Boolean) {
        binding.lottieView.isClickable = clickable
    }

    override fun setOnClickListener(onClickListener: View.OnClickListener?) {
        binding.lottieView.setOnClickListener(onClickListener)
    }
}
