/*
 * Shows a channel register/unregister button as a Lottie animation whose composition is loaded
 * asynchronously from a raw resource. Until loading finishes, playSegment does nothing.
 * onCompositionLoaded then reapplies the last requested registered value as a still end frame.
 * updateRegistration plays the transition segment and can follow it with a delayed toast and
 * vibration, while setRegistered jumps straight to the end state.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.manager.VibrationHelper
import jp.seltarel.zenterex.kotlin.util.HeadUpToastManager
import jp.seltarel.zenterex.util.LogUtil

// 체널 등록/해제시 나타나는 lottie
class ChannelRegisteredLottieView : LottieAnimationView {
    private var composition: LottieComposition? = null
    /**
     * The last requested state, kept so it can be applied once the composition arrives.
     */
    private var registered = false

    /**
     * This constructor loads no composition, so composition stays null and every play request
     * returns early.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadButtonAnimation(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadButtonAnimation(attrs)
    }

    private fun loadButtonAnimation(set: AttributeSet?) {
        // 속성(index 0)의 boolean 값이 true면 검은색, 아니면 흰색 버튼 애니메이션을 불러옴.
        LottieCompositionFactory.fromRawRes(context, if (set?.getAttributeBooleanValue(0 ,false) == true) R.raw.channel_btn_black_220726 else R.raw.channel_btn_white_220726)
            .addListener(::onCompositionLoaded)
            .addFailureListener(::logError)
    }

    private fun onCompositionLoaded(composition: LottieComposition) {
        this.composition = composition
        setRegistered(registered)
    }


    private fun logError(e: Throwable) = LogUtil.logException(e)

    private fun playSegment(start: String, end: String) {
        // Marker names are looked up in the composition, so it is set before the frame range. A
        // running animation is cancelled first so the new segment starts from its own range.
        val composition = composition ?: return
        if (isAnimating) {
            cancelAnimation()
        }
        setComposition(composition)
        setMinAndMaxFrame(start, end, false)
        playAnimation()
    }

    private fun notifyChannelRegistered(channelName: String, registered: Boolean) {
        // Vibration is triggered right after the toast call, whatever that call returns.
        HeadUpToastManager.showChannelRegisterToast(context, channelName, registered).apply { VibrationHelper.vibrate() }
    }

    fun updateRegistration(registered: Boolean, channelName: String, animate: Boolean = true) {
        try {
            this.registered = registered
            val (start, end) = if (registered) Pair("plus_add", "plus_add_end") else Pair("check_remove", "check_remove_end")
            playSegment(start, end)
            // animate only controls the toast and vibration, which are posted 200 ms later on the
            // main thread; the segment plays either way.
            if (animate) Handler(Looper.getMainLooper()).postDelayed({ notifyChannelRegistered(channelName, registered) }, 200)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun setRegistered(registered: Boolean) {
        try {
            this.registered = registered
            // The start and end markers are the same, so the view shows the final frame of the
            // transition without playing it.
            val (start, end) = if (registered) Pair("plus_add_end", "plus_add_end") else Pair("check_remove_end", "check_remove_end")
            playSegment(start, end)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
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
}
