/*
 * Shows a channel's registered state with the channel_check Lottie animation. The two constructors
 * that take attributes load that composition asynchronously. On success the composition is stored
 * and the last requested state is reapplied without animation; the context-only constructor loads
 * nothing. setRegistered jumps straight to the final frame. setChannelRegistered animates the
 * change and, 200 ms later on the main thread, shows a toast and vibrates unless showToast is
 * false.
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

class ChannelCheckView : LottieAnimationView {
    /**
     * While this is null, applyState returns at once and only the registered flag changes.
     */
    private var composition: LottieComposition? = null
    private var registered = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LottieCompositionFactory.fromRawRes(context, R.raw.channel_check)
            .addListener { c: LottieComposition -> onCompositionLoaded(this, c) }
            .addFailureListener { e -> logCompositionError(e) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LottieCompositionFactory.fromRawRes(context, R.raw.channel_check)
            .addListener { c: LottieComposition -> onCompositionLoaded(this, c) }
            .addFailureListener { e -> logCompositionError(e) }
    }

    private fun onCompositionLoaded(parent: ChannelCheckView, c: LottieComposition) {
        parent.composition = c
        parent.setRegistered(parent.registered)
    }

    private fun logCompositionError(t: Throwable) {
        LogUtil.logException(t)
    }

    private fun applyState(registered: Boolean, usingAnimation: Boolean) {
        val comp = composition ?: return

        // Stops a running playback before the frame and speed are reset.
        if(isAnimating) {
            cancelAnimation()
        }

        setComposition(comp)
        // An animated change starts from the opposite end. Registering starts at 0 and plays at
        // speed 1 up to 1, and unregistering starts at 1 and plays at speed -1 back to 0. Without
        // animation, progress goes directly to 1 or 0.
        setProgress(if(usingAnimation) (if (registered) 0f else 1f) else (if (registered) 1f else 0f))

        if(usingAnimation) {
            setSpeed(if (registered) 1f else -1f)
            playAnimation()
        }
    }

    private fun persistChannelRegistration(parent: ChannelCheckView, channelName: String, registered: Boolean) {
        val context = parent.context
        HeadUpToastManager.showChannelRegisterToast(context, channelName, registered)
        VibrationHelper.vibrate()
    }

    /**
     * Passing false for showToast animates only, with no toast or vibration.
     */
    fun setChannelRegistered(registered: Boolean, channelName: String, showToast: Boolean = true) {
        try {
            this.registered = registered
            applyState(registered, true)
            if(showToast) {
                // The delayed block runs after this try has ended, so exceptions thrown inside it
                // are not caught here.
                Handler(Looper.getMainLooper()).postDelayed({
                    persistChannelRegistration(this, channelName, registered)
                }, 200)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun setRegistered(registered: Boolean) {
        try {
            this.registered = registered
            applyState(registered, false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        // Hands the touch to DetectTouchUtils first; the return value comes only from the normal
        // dispatch.
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Constant false condition; the default measurement is always used.
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
