/*
 * Blurs a bitmap by replacing each pixel with the plain average of every pixel in a square window
 * around it. On any exception it reports the error to onError and returns the input bitmap
 * unchanged.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.view

import android.content.Context
import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm

/**
 * 박스 블러. 실패하면 onError 에 알리고 원본을 돌려준다.
 */
class ContextBlurAlgorithm(
    context: Context,
    private val onError: (Exception) -> Unit,
) : BlurAlgorithm {

    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        return try {
            // Fractional radii are truncated, and anything below 1 becomes 1, so a radius of 0.5
            // still blurs with a 3x3 window.
            val radius = blurRadius.toInt().coerceAtLeast(1)
            val width = bitmap.width
            val height = bitmap.height
            val src = IntArray(width * height)
            val dst = IntArray(width * height)
            bitmap.getPixels(src, 0, width, 0, 0, width, height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                    // The window is clipped at the bitmap's edges, and n counts only the pixels
                    // inside it, so with radius 1 a corner pixel averages 4 pixels instead of 9.
                    for (yy in maxOf(0, y - radius)..minOf(height - 1, y + radius)) {
                        for (xx in maxOf(0, x - radius)..minOf(width - 1, x + radius)) {
                            val c = src[yy * width + xx]
                            a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF; n++
                        }
                    }
                    dst[y * width + x] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
                }
            }
            // A mutable input is overwritten in place and returned, while an immutable one is
            // first copied as ARGB_8888.
            val out = if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
            out.setPixels(dst, 0, width, 0, 0, width, height)
            out
        } catch (e: Exception) {
            onError(e)
            bitmap
        }
    }

    override fun destroy() {}
}
