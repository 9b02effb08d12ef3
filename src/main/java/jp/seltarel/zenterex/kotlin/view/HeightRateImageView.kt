/*
 * Image view that, once it has a drawable, sizes itself from the width it is given. Its height is
 * that width divided by a rate, and the padding on each side is a fraction of the width. The two
 * rates and a placeholder resource id are read from XML attributes in init and default to 1.0, 0.0
 * and 0.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmOverloads

class HeightRateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {
    private var mHeightRate = 1.0f
    private var mPaddingRate = 0.0f
    var placeHolderResId = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            if (drawable != null) {
                // Rounded to the nearest pixel. Width 300 with heightRate 1.5 gives 200, and
                // heightRate 1.0 gives a square.
                val height = Math.rint((width.toFloat() / mHeightRate).toDouble()).toFloat().toInt()
                // Truncated. Width 300 with paddingRate 0.1 gives 30 px on the left and right, and
                // top and bottom padding are reset to 0.
                val padding = (width.toFloat() * mPaddingRate).toInt()
                setPadding(padding, 0, padding, 0)
                setMeasuredDimension(width, height)
            } else {
                // Without a drawable, or if measuring throws, standard ImageView measuring
                // applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    init {
        try {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.HeightRateImageView, defStyle, defStyle)
            mHeightRate = attributes.getFloat(R.styleable.HeightRateImageView_heightRate, mHeightRate)
            mPaddingRate = attributes.getFloat(R.styleable.HeightRateImageView_heightRatePadding, mPaddingRate)
            placeHolderResId = attributes.getResourceId(R.styleable.HeightRateImageView_heightRatePlaceHolder, placeHolderResId)
            attributes.recycle()
        } catch (e: Exception) {
            // On failure the exception is logged and the defaults stay in place.
            LogUtil.logException(e)
        }
    }
}
