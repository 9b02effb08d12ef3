/*
 * Shows a loading indicator only 500 ms after show is called, so work that dismisses before then
 * never shows it. dismiss clears the pending show through the shared handler, so show and dismiss
 * must be called on the same instance. Without the animation layout, a spinner view rotates
 * endlessly once visible, and cancel also notifies onCancelCallback.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil

class LoadingDialog(
    private val activity: Activity,
    private val useAnimationLayout: Boolean = false,
    val onCancelCallback: (() -> Unit)? = null
) : Dialog(activity, R.style.DialogCustomTransparent) {

    /**
     * Bound to the activity's main looper; it holds the pending show that dismiss removes.
     */
    private val handler = Handler(activity.mainLooper)

    /**
     * Back-key cancels, enabled in onCreate, arrive here; the base cancel runs first and then the
     * callback.
     */
    override fun cancel() {
        super.cancel()
        onCancelCallback?.invoke()
    }

    override fun dismiss() {
        try {
            // Removing callbacks first means a dismiss within 500 ms also stops the deferred show,
            // even when the base dismiss has nothing to close.
            handler.removeCallbacksAndMessages(null)
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useAnimationLayout) {
            setContentView(R.layout.dialog_loading_animation)
            findViewById<View>(android.R.id.content)?.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.app_dialog_loading_animation))
        } else {
            setContentView(R.layout.dialog_loading)
        }
        // The back key cancels, but touches outside the dialog do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        try {
            // Returns without scheduling; each repeated show call schedules another deferred show.
            if (activity.isFinishing) return
            // 500ms 이후 로딩 다이얼로그가 실행
            handler.postDelayed({ showSpinnerIfActive() }, 500L)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun showSpinnerIfActive() {
        try {
            // Checked again because the activity may begin finishing during the 500 ms wait.
            if (activity.isFinishing) return
            super.show()
            if (!useAnimationLayout) {
                val spin = findViewById<View>(R.id.indicator_image_view)!!
                startSpin(spin)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun startSpin(view: View) {
        try {
            // One full turn per second around the view's centre, at constant speed, repeating
            // until the view's animation is cleared.
            RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1000L
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            }.also {
                view.startAnimation(it)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
