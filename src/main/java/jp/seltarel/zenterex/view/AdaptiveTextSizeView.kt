/*
 * A TextView that scales its text size and line spacing in step with its width, relative to a
 * reference width given in dp. The three attribute values are read once at construction. onMeasure
 * applies the ratio of the current width to the reference width. It remembers the last width so it
 * only rescales when that width changes.
 */
package jp.seltarel.zenterex.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

class AdaptiveTextSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * These fields hold attribute values in dp. measuredWidth caches the width spec size last used
     * for scaling.
     */
    private var textSize: Int?
    private var lineSpacing: Int?
    /**
     * 基準幅
     */
    private var referenceWidth: Int?
    private var measuredWidth: Int?

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveTextSizeView)
        lineSpacing = null
        textSize = null
        referenceWidth = null
        measuredWidth = null

        // Any attribute that is unset stays null, and onMeasure then leaves that value unscaled.
        if (typedArray.hasValue(R.styleable.AdaptiveTextSizeView_adaptiveLineSpacing)) {
            lineSpacing = typedArray.getInt(R.styleable.AdaptiveTextSizeView_adaptiveLineSpacing, 0)
        }
        if (typedArray.hasValue(R.styleable.AdaptiveTextSizeView_adaptiveTextSize)) {
            textSize = typedArray.getInt(R.styleable.AdaptiveTextSizeView_adaptiveTextSize, 0)
        }
        if (typedArray.hasValue(R.styleable.AdaptiveTextSizeView_adaptiveWidth)) {
            referenceWidth = typedArray.getInt(R.styleable.AdaptiveTextSizeView_adaptiveWidth, 0)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later this stops fallback fonts' metrics from raising the line
            // height, so the scaled spacing decides it.
            setFallbackLineSpacing(false)
        }

        typedArray.recycle()
    }

    // Scales text size and line spacing by the ratio of the measured width to the reference width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a reference width there is nothing to scale against, and with neither size set
        // there is nothing to scale.
        if (referenceWidth == null || (textSize == null && lineSpacing == null)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val currentWidth = MeasureSpec.getSize(widthMeasureSpec)
        try {
            val measuredWidth = measuredWidth
            // setTextSize and setLineSpacing request a new layout, so skipping an unchanged width
            // avoids redoing the same scaling on every pass.
            if (measuredWidth != null && measuredWidth == currentWidth) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
            this.measuredWidth = currentWidth
            // Example: a reference width of 360dp at density 2 is 720px; with a 1080px spec width
            // the ratio is 1.5.
            val ratio = currentWidth.toFloat() / DisplayUtils.intDpToPixels(referenceWidth!!)
            textSize?.let {
                // Flooring in dp keeps sizes on whole dp. With textSize 14 and a ratio of 1.5 this
                // gives 21dp, which is 42px at density 2.
                val newTextSize = Math.floor((it * ratio).toDouble())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPixelsExact(newTextSize.toFloat()).toFloat())
            }
            lineSpacing?.let {
                val newLineSpacing: Double = Math.floor((it * ratio).toDouble())
                // Only the extra spacing is scaled; the current multiplier is kept as it is.
                setLineSpacing(DisplayUtils.dpToPixelsExact(newLineSpacing.toFloat()).toFloat(), getLineSpacingMultiplier())
            }
        } catch (e: Exception) {
            // Failures are only logged, and measuring still goes on with whatever sizes were
            // already applied.
            LogUtil.logException(e)
        }

        // The view is measured with the sizes just applied, so the height reflects the scaled
        // text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
