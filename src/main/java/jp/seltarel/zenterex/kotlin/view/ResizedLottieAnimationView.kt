/*
 * Sizes a Lottie animation view so that, once it has a drawable, its width follows the available
 * height and the drawable's aspect ratio. Every touch event is also handed to
 * DetectTouchUtils.viewOnTouch before normal dispatch.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * リサイズされたLottieAnimationView
 */
class ResizedLottieAnimationView : LottieAnimationView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val availableHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // Only the height spec's size is used and the width spec is ignored; for example,
            // height 300 with a 400x200 drawable gives width floor(300*400/200) = 600.
            var modifiedWidth = Math.floor((availableHeight * intrinsicWidth.toDouble() / intrinsicHeight)).toInt()
            setMeasuredDimension(modifiedWidth, availableHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.airbnb.lottie", this, me)
        return super.dispatchTouchEvent(me)
    }

}
