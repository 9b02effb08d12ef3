/*
 * Scales its image to cover the view and pins it to the bottom edge, so the excess is cut from the
 * top and equally from both sides. While the mode is on, setFrame rebuilds the image matrix on
 * each frame change; otherwise CENTER_CROP applies.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger

class BottomCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {
    private var scaleFactor = 1.0f
    var isBottomCropMode = true
        get() = field
        set(value) {
            // The custom matrix only takes effect under MATRIX, so turning the mode off falls back
            // to the platform's centred crop.
            scaleType = if (value) ScaleType.MATRIX else ScaleType.CENTER_CROP
            field = value
        }

    init {
        // Assigned again so that the setter runs, because the property initializer alone does not
        // set scaleType.
        isBottomCropMode = true
        try {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BottomCropImageView)
            scaleFactor = a.getFloat(R.styleable.BottomCropImageView_cropScaleFactor, 1f)
            a.recycle()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (!isBottomCropMode) return super.setFrame(l, t, r, b)

        try {
            val matrix = Matrix()
            val cw: Float = (r - l).toFloat()
            val ch: Float = (b - t).toFloat()
            val dw: Float = drawable.intrinsicWidth.toFloat()
            val dh: Float = drawable.intrinsicHeight.toFloat()

            // Takes the larger ratio so the image covers the view. Example: a 50x50 drawable in a
            // 100x200 view gives 10000 > 5000, so the scale is 4 and the image is 200x200, later
            // shifted by -50 in x and 0 in y.
            val scale = if ((dw * ch) > (cw * dh)) {
                ch / dh // 画像の高さに合わせる
            } else {
                cw / dw // 画像の幅に合わせる
            }

            // 画像の拡大
            matrix.postScale(scale, scale, 0F, 0F)

            // アダプトスケール分の拡大
            matrix.postScale(scaleFactor, scaleFactor, 0F, 0F)

            // 画像の位置調整
            matrix.postTranslate((cw - (dw * scale * scaleFactor)) / 2, ch - (dh * scale * scaleFactor))
            imageMatrix = matrix
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }

        return super.setFrame(l, t, r, b)
    }
}
