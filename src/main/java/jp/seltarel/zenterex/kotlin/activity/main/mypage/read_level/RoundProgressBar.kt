/*
 * Draws a gauge arc that starts at 160 degrees and spans 220 degrees. A light-grey track covers
 * the full span, and a yellow round-capped arc covers the progress part. setData turns a ratio
 * into a whole percent, stores the matching sweep and invalidates so onDraw repaints.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.read_level

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils

class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val startAngle = 160f
    private val fullSweepAngle = 220f
    private var progressSweep = 0f
    private val defaultStrokeDp = 15f
    private val strokeWidth = DisplayUtils.dpToPixels(defaultStrokeDp).toFloat()

    /**
     * Built from width on first use and never recomputed afterward. It is square because width is
     * used for both sides, and inset by half the stroke so the stroke stays inside the view.
     */
    private val rectF by lazy {
        val halfStroke = strokeWidth / 2
        val dimenBounce = width.toFloat() - halfStroke
        RectF(halfStroke, halfStroke, dimenBounce, dimenBounce)
    }

    private val progressBarPaint by lazy { Paint().also {
        it.color = ContextCompat.getColor(context, R.color.app_font_color_yellow_fd)
        it.isAntiAlias = true
        it.strokeWidth = strokeWidth
        it.style = Paint.Style.STROKE
        it.strokeCap = Paint.Cap.ROUND
    }}

    private val bgProgressBarPaint by lazy { Paint().also {
        it.color = ContextCompat.getColor(context, R.color.app_background_color_light_gray_f3)
        it.isAntiAlias = true
        it.strokeWidth = strokeWidth
        it.style = Paint.Style.STROKE
        it.strokeCap = Paint.Cap.ROUND
    }}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(rectF, startAngle, fullSweepAngle, false, bgProgressBarPaint)
        // At zero progress only the track is drawn.
        if (progressSweep == 0f) return
        canvas.drawArc(rectF, startAngle, progressSweep, false, progressBarPaint)
    }

    fun setData(progressRatio: Double) {
        val percentage = progressRatio * 100
        // Rounds up to a whole percent but holds just under full at 99. Examples: 0.254 gives 26
        // (sweep 57.2 degrees), 0.995 gives 99, and 1.2 gives 100.
        val finalVal = when {
            percentage >= 100 -> 100.0
            percentage > 99 -> 99.0
            else -> Math.ceil(percentage)
        }
        progressSweep = (finalVal * fullSweepAngle / 100f).toFloat()
        invalidate()
    }
}
