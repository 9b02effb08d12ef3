/*
 * An ExoPlayer time bar whose enabled state can be overridden. forceDisabled holds it disabled,
 * while the last value passed to setEnabled is remembered and applied again once the override is
 * lifted. Touch events are passed to a detection hook before normal dispatch.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class CustomExoPlayerTimeBar : DefaultTimeBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var forceDisabled: Boolean = false
        set(value) {
            field = value
            // Reapplies the last requested state, so changing the override takes effect at once.
            setEnabled(enabled)
        }
    private var enabled = false

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // For example, a request of true while forceDisabled is true passes false to super.
        super.setEnabled(forceDisabled.not() && enabled)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.google.android.exoplayer", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (false) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
