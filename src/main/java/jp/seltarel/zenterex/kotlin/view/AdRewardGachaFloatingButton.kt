/*
 * A floating reward-gacha button shows and hides as the user scrolls, driving one Lottie animation
 * whose frame range and speed encode its state, plus a balloon naming the next reward hour.
 * handleScrollOffset compares scroll deltas with shared thresholds and calls startShow or
 * startHide; these set animationPhase and a one-shot callback before applyAnimation starts or
 * resumes playback. When Lottie ends, the listener runs that callback once and clears it, so each
 * phase's follow-up happens at the end of its animation. Balloon visibility depends on
 * BannerVisibilityHelper's reward hours, valid-code count and bonusEnabled flag.
 */
package jp.seltarel.zenterex.kotlin.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.AdFloatingButtonBinding
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.application.AppGlobalApplication as ContextProvider

class AdRewardGachaFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * setButtonType ignores a type equal to the current one, and onChangeButtonType reports each
     * real change.
     */
    enum class ButtonType(val statusName: String) {
        ENABLE("ENABLED"),
        DISABLE("DISABLED"),
    }

    /**
     * Null until the first setButtonType, so checks such as buttonType == DISABLE are false before
     * then.
     */
    private var buttonType: ButtonType? = null

    // Lottieの再生範囲マーカー
    private enum class ImageState(
        val onImageName: String,
        val offImageName: String
    ) {
        /**
         * Each pair names the start and end markers passed to setMinAndMaxFrame, so one Lottie
         * file holds all three ranges.
         */
        ENABLE("yellowon", "yellowoff"),
        DISABLE("grayon", "grayoff"),
        PLAYING_FOR_CHANGE_TYPE("animationstart", "animationend")
    }

    /**
     * PLAYING_FOR_CHANGE_TYPE makes handleScrollOffset return early until its callback sets SHOW.
     */
    private enum class AnimationPhase {
        NONE,                      // アニメーションなし、非表示
        SHOW,                      // 表示状態
        HIDE,                      // 非表示化中
        PLAYING_FOR_CHANGE_TYPE,   // ボタン形体変更中
    }

    // アニメーション終了時に一度だけ実行されるコールバック
    private var rewardGachaCallback: () -> Unit = {}

    // 表示タイプの変更時に呼ばれるコールバック
    var onChangeButtonType: (ButtonType) -> Unit = { }

    // ボタンが表示される前処理をここに定義する
    var onBeforeShow: () -> Unit = { }

    /**
     * Inflated with this as the parent and attached at once, so every view access below goes
     * through binding.
     */
    private val binding: AdFloatingButtonBinding = AdFloatingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    // バルーン表示/非表示アニメーション用
    private var balloonAnimation: Animation? = null

    // アニメーションの状態
    private var animationPhase = AnimationPhase.NONE

    // ゲッター ボタンタイプの返却用
    fun getButtonType(): ButtonType? {
        return buttonType
    }

    /**
     * Null at first, so the first updateImageState always sets a frame range.
     */
    private var imageState: ImageState? = null

    @Synchronized
    private fun updateImageState(state: ImageState) {
        // 不要な更新が必要以上に行われる状況を回避する
        if (imageState == state) {
            return
        }
        imageState = state

        // マーカーで再生範囲を設定する
        binding.lottieView.setMinAndMaxFrame(state.onImageName, state.offImageName, false)
    }

    // バルーン表示アニメーション
    private fun playBalloonInAnimation() {
        // Cancels any running fade first so only one balloon animation runs at a time.
        balloonAnimation?.cancel()
        if (BannerVisibilityHelper.getRewardHours().isEmpty()) {
            hideBalloon()
            return
        }

        balloonAnimation = AnimationUtils.loadAnimation(context, R.anim.daily_bonus_balloon_alpha_in)
        // showBalloonIfNeeded may hide the balloon, yet the animation below still starts on the
        // hidden layout.
        showBalloonIfNeeded()
        balloonAnimation?.let { binding.balloonLayout.startAnimation(it) }
    }

    // バルーン非表示アニメーション
    private fun startBalloonOutAnimation() {
        balloonAnimation?.cancel()
        balloonAnimation = AnimationUtils.loadAnimation(context, R.anim.daily_bonus_balloon_alpha_out)
        // The balloon is hidden only when the fade-out finishes, not when it starts.
        balloonAnimation?.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                hideBalloon()
            }
        })
        showBalloonIfNeeded()
        balloonAnimation?.let { binding.balloonLayout.startAnimation(it) }
    }

    // バルーンの文言を更新して表示する
    private fun showBalloonIfNeeded() {
        if (BannerVisibilityHelper.getRewardHours().isEmpty()) {
            hideBalloon()
            return
        }
        // Any valid code hides the balloon, even while reward hours exist.
        if (BannerVisibilityHelper.countValidCodes() > 0) {
            hideBalloon()
            return
        }
        // Clears the flag that startShow's callback checks, so a later show will not replay the
        // fade-in unless the flag is set true again.
        BannerVisibilityHelper.bonusEnabled = false
        updateBalloonText()
        binding.balloonLayout.visibility = View.VISIBLE
    }

    private fun registerAnimatorListener() {
        // Because onAnimationCancel does nothing, a callback set for a cancelled animation stays
        // until the next animation ends.
        binding.lottieView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 登録されているコールバックを実行し、空にする
                    rewardGachaCallback.invoke()
                    rewardGachaCallback = {}
                }
            }
        )
    }

    // ハイド処理
    fun hide() {
        // Skips the animation and leaves animationPhase as it was, so isShowing can still return
        // true.
        visibility = GONE
    }

    // ボタンを表示する
    private fun startShow() {
        onBeforeShow()

        animationPhase = AnimationPhase.SHOW
        visibility = VISIBLE

        // The balloon fades in after the show animation only for a DISABLE button while
        // bonusEnabled is true.
        rewardGachaCallback = {
            if (buttonType == ButtonType.DISABLE) {
                if (BannerVisibilityHelper.bonusEnabled) {
                    // 次ボーナスのバルーンを表示する
                    playBalloonInAnimation()
                }
            }
        }

        applyAnimation(animationPhase)
    }

    // ボタンを非表示にする
    private fun startHide() {
        animationPhase = AnimationPhase.HIDE
        // The view becomes GONE only after the hide animation ends.
        rewardGachaCallback = {
            visibility = GONE
        }

        applyAnimation(animationPhase)
    }

    // 状態に応じてアニメーションを適用する
    private fun applyAnimation(
        animationPhase: AnimationPhase,
    ) {
        try {
            val lottieView = binding.lottieView
            val isPlaying = lottieView.isAnimating
            // Callers pass the field itself, so the parameter and this.animationPhase match. A
            // show arriving mid-hide pauses here, flips speed and resumes from the current frame
            // instead of restarting.
            val shouldResume = if (isPlaying && (animationPhase != AnimationPhase.PLAYING_FOR_CHANGE_TYPE)) {
                true.also {
                    // アニメーションを一時停止する
                    lottieView.pauseAnimation()
                }
            } else {
                false
            }

            //  アニメーション速度を状態から決定
            lottieView.setSpeed(
                when (this.animationPhase){
                    AnimationPhase.SHOW -> {
                        // 逆再生として使用
                        -1.0f
                    }
                    AnimationPhase.HIDE,
                    AnimationPhase.PLAYING_FOR_CHANGE_TYPE ->
                        1.0f
                    else ->
                        0.0f
                }
            )

            if (shouldResume) {
                lottieView.resumeAnimation()
            } else {
                // A fresh show starts at progress 1, so reverse playback covers the whole range.
                if (animationPhase == AnimationPhase.SHOW) {
                    // 表示時のみ、再生進捗を末尾にする
                    lottieView.setProgress(1.0f)
                }

                // アニメーションを開始する
                lottieView.playAnimation()

                // ボタン非表示アニメーションの場合のみ
                if (animationPhase == AnimationPhase.HIDE) {
                    // The balloon fades out only on a fresh hide; a hide that resumes a paused
                    // show leaves it alone.
                    if (binding.balloonLayout.visibility == View.VISIBLE) {
                        // バルーンのフェードアウトアニメーションを再生する
                        startBalloonOutAnimation()
                    }
                }
            }

        } catch (e: Exception) {
            LogUtil.p(e)
        }

    }

    // ボタン形体変更アニメーション
    fun playChangeTypeAnimation() {
        // Switches the frame range to the transition markers and makes the view visible before
        // playing.
        updateImageState(ImageState.PLAYING_FOR_CHANGE_TYPE)
        visibility = VISIBLE

        animationPhase = AnimationPhase.PLAYING_FOR_CHANGE_TYPE
        // negativeThreshold is below -threshold, so handleScrollOffset takes its show branch, but
        // it calls startShow only if the view is not visible.
        rewardGachaCallback = {
            animationPhase = AnimationPhase.SHOW
            setButtonType(ButtonType.DISABLE)
            handleScrollOffset(negativeThreshold)
            playBalloonInAnimation()
        }

        applyAnimation(animationPhase)
    }

    /**
     * Returns false with no side effects when the type is unchanged; otherwise the listener is
     * notified before the images change.
     */
    fun setButtonType(type: ButtonType): Boolean {
        if (buttonType == type) {
            return false
        }

        buttonType = type
        onChangeButtonType(type)

        val isEnableButton = type == ButtonType.ENABLE

        // 各ボタンの画像を表示
        if (isEnableButton) {
            // 有効ボタンの場合、バルーンを非表示にする
            hideBalloon()
            updateImageState(ImageState.ENABLE)
        } else {
            updateImageState(ImageState.DISABLE)
        }

        // ボタンのクリック領域サイズ変更
        binding.clickView.layoutParams.width = if (isEnableButton) {
            ContextProvider.getContext().resources.getDimension(R.dimen.v2_alter120dp).toInt()
        } else {
            ContextProvider.getContext().resources.getDimension(R.dimen.v2_alter67dp).toInt()
        }
        return true
    }


    /**
     * Clickability and the click listener go to the clickView child, so only that child is the tap
     * target.
     */
    override fun isClickable(): Boolean {
        return binding.clickView.isClickable
    }

    override fun setClickable(clickable: Boolean) {
        binding.clickView.isClickable = clickable
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.clickView.setOnClickListener(listener)
    }
    fun hideBalloon() {
        // Hiding the balloon always clears bonusEnabled too.
        BannerVisibilityHelper.bonusEnabled = false
        binding.balloonLayout.visibility = View.GONE
    }

    fun isBalloonVisible(): Boolean {
        return binding.balloonLayout.visibility == View.VISIBLE
    }

    fun isShowing(): Boolean {
        // Reports the animation phase, not actual visibility.
        return this.animationPhase == AnimationPhase.SHOW
    }

    fun updateBalloonText() {
        val hour = BannerVisibilityHelper.getNextHour()
        val validCodesCount = BannerVisibilityHelper.countValidCodes()

        // Shows text only when a next hour exists and no valid codes remain; if getNextHour
        // returns 18 with 0 codes, the string is formatted with 18, while a null hour hides the
        // balloon.
        val isInRewardPeriod = if (hour != null && validCodesCount <= 0) {
            true
        } else {
            false
        }
        if (isInRewardPeriod) {
            val balloonViewText = context.getString(R.string.daily_gacha_balloon_start_hour, hour)
            binding.balloonViewText.text = HtmlCompat.fromHtml(balloonViewText, 0)
            return
        }

        hideBalloon()
    }

    companion object {
        // スクロール判定の閾値
        val threshold: Int
        val upperThreshold: Int
        val negativeThreshold: Int

        init {
            // Computed once for the process from the current activity's screen height: 800dp gives
            // 800/100-6 = 2dp in pixels, 500dp gives -1 and is raised to 1dp. On error the raw
            // value 3 is used.
            threshold = try {
                val heightPx = DisplayUtils.getScreenHeight(AppGlobalApplication.getCurrentActivity())
                val heightDp = DisplayUtils.pxToDp(heightPx)

                val thresholdDp = heightDp / 100 - 6
                // 0を避ける
                DisplayUtils.intDpToPixels(if (thresholdDp <= 0) 1 else thresholdDp)
            } catch (e: Exception) {
                LogUtil.p(e)
                3
            }

            // One beyond threshold in each direction, so threshold 6 gives -7 and 7.
            negativeThreshold = -threshold - 1
            upperThreshold = threshold + 1
        }
    }

    init {
        // Runs after binding is set, because Kotlin runs initializers in declaration order and
        // binding comes earlier.
        registerAnimatorListener()
    }

    // スクロール量に応じてボタンを表示/非表示にする
    fun handleScrollOffset(scrollDy: Int, isAppBarModelArrangeMode: Boolean = false) {

        // Deltas from -threshold to threshold do nothing; with threshold 4, dy -5 shows, dy 4 is
        // ignored and dy 5 hides.
        when {
            // 負の閾値を下回った場合は表示する
            scrollDy < -threshold -> {
                // アニメーション変更時は調整しない
                if (animationPhase == AnimationPhase.PLAYING_FOR_CHANGE_TYPE) {
                    return
                }

                // ボタンが表示されていない状態 or 「非表示アニメーション」実行中
                if (visibility != View.VISIBLE || animationPhase == AnimationPhase.HIDE || isAppBarModelArrangeMode) {
                    startShow()
                }
            }

            // 閾値を上回った場合は非表示にする
            scrollDy > threshold -> {
                // アニメーション変更時は調整しない
                if (animationPhase == AnimationPhase.PLAYING_FOR_CHANGE_TYPE) {
                    return
                }

                // A hide starts only from SHOW unless forced; NONE and an ongoing HIDE are
                // ignored.
                if (animationPhase == AnimationPhase.SHOW || isAppBarModelArrangeMode) {
                    startHide()
                }
            }
        }
    }
}
