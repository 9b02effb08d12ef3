/*
 * Collects alpha, scale, translate and size animations into one AnimationSet through chained
 * calls, then runs them together on a view with playOn. Each add call appends a child to the set
 * at once, while the duration and fill-after settings are only stored and are copied onto the set
 * inside playOn. The start and end callbacks live in fields that the set's listener reads when the
 * platform reports those events.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.animation

import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/**
 * 애니메이션 빌더
 * 애니메이션의 복잡한 처리를 인테리페이스로부터 숨깁니다.
 * 이 빌더는 playOn()함수가 호출되면, fillAfter == true를 따라 마지막 결과로 view의 상태를 변경합니다.
 */
class AnimationBuilder {

    /**
     * Sharing is turned off, so every child keeps the interpolator it was given when added; the
     * interpolator set here and in setInterpolator belongs to the set itself.
     */
    private val animationSet = AnimationSet(false).apply {
        interpolator = AccelerateInterpolator(0.1f)
        //시작 끝 콜백 처리
        this.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                endCallback?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {
                startCallback?.invoke()
            }
        })
    }
    private var endCallback: (() -> Unit)? = null
    private var startCallback: (() -> Unit)? = null
    //true일 경우 애니메이션이 완료되고 난 후도 마지막 상태 유지
    private var fillAfter = true
    /**
     * Stays zero until setDuration is called, and reaches the set only in playOn.
     */
    private var duration: Long = 0

    fun disableFillAfter(): AnimationBuilder {
        fillAfter = false
        return this
    }

    /**
     * 애니메이션의 전체 길이 설정
     */
    fun setDuration(duration: Long): AnimationBuilder {
        this.duration = duration
        return this
    }

    /**
     * 애니메이터 진행 보간기 설정
     */
    fun setInterpolator(interpolator: Interpolator): AnimationBuilder {
        animationSet.interpolator = interpolator
        return this
    }

    /**
     * 애니메이션이 끝나면 실행할 함수 넣습니다.
     */
    fun setEndCallback(onAnimationEnd: () -> Unit): AnimationBuilder {
        this.endCallback = onAnimationEnd
        return this
    }
    /**
     * 애니메이션이 시작되면 실행할 함수 넣습니다.
     * playOn() 함수가 실행되어야 함수가 동작합니다
     */
    fun setStartCallback(onAnimationStart: () -> Unit): AnimationBuilder {
        this.startCallback = onAnimationStart
        return this
    }

    /**
     * 애니메이션을 실행합니다.
     */
    fun playOn(view: View) {
        // Because these are applied here, setDuration and disableFillAfter can be called before or
        // after any add call.
        animationSet.duration = duration
        animationSet.fillAfter = fillAfter
        // The same set is started each time, so a later playOn replays every child added so far,
        // including children added after an earlier run.
        view.startAnimation(animationSet)

    }


    fun addAlpha(from: Float, to: Float, interpolator: Interpolator = AccelerateInterpolator(0.1f)): AnimationBuilder {
        animationSet.addAnimation(AlphaAnimation(from, to).apply {
            this.interpolator = interpolator
        })
        return this
    }

    /**
     * This child gets no interpolator, and with sharing off it does not take the set's, so it runs
     * with its own default.
     */
    fun addAlphaDefault(from: Float, to: Float): AnimationBuilder {
        animationSet.addAnimation(AlphaAnimation(from, to))
        return this
    }

    /**
     * ResizeAnimation records the view's current size at this call, not at playOn, so the view
     * should already be laid out.
     */
    fun addResize(targetView: View, width: Int, height: Int, interpolator: Interpolator = AccelerateInterpolator(0.1f)): AnimationBuilder {
        animationSet.addAnimation(ResizeAnimation(targetView, width, height).apply {
            this.interpolator = interpolator
        })
        return this
    }

    fun addWidth(targetView: View, width: Int, interpolator: Interpolator = AccelerateInterpolator(0.1f)): AnimationBuilder {
        animationSet.addAnimation(WidthAnimation(targetView, width).apply {
            this.interpolator = interpolator
        })
        return this
    }

    /**
     * Both axes go from 1 to scale; for example, a scale of 1.5 ends with the view drawn one and a
     * half times as large on each axis.
     */
    fun addScale(scale: Float): AnimationBuilder {
        animationSet.addAnimation(ScaleAnimation(1f, scale, 1f, scale, 1, 0.5f, 1, 0.5f))
        return this
    }

    /**
     * Moves only along x, from the from offset to the to offset; the view's layout position stays
     * the same, and only where it is drawn changes.
     */
    fun addHorizontalTranslate(from: Float, to: Float, interpolator: Interpolator = AccelerateInterpolator(0.1f)): AnimationBuilder {
        animationSet.addAnimation(TranslateAnimation(from, to, 0f, 0f).apply {
            this.interpolator = interpolator
        })
        return this
    }
    fun addVerticalTranslate(from: Float, to: Float): AnimationBuilder {
        animationSet.addAnimation(TranslateAnimation(0f, 0f, from, to))
        return this
    }
}
