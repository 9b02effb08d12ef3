/*
 * Animates a view's real layout width and height, from its size at construction to a target size,
 * by rewriting its layout params on every frame.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ResizeAnimation(val view: View, val targetWidth: Int, val targetHeight: Int) : Animation() {
    private var startWidth: Int = 0
    private var startHeight: Int = 0

    init {
        startWidth = view.width
        startHeight = view.height
    }

    override fun applyTransformation(f: Float, transformation: Transformation?) {
        // With start 100, target 300 and f = 0.5, the result is 100 + (200 * 0.5) = 200; toInt
        // drops any fraction, and requestLayout applies the new size.
        view.layoutParams.width = startWidth + ((targetWidth - startWidth) * f).toInt()
        view.layoutParams.height = startHeight + ((targetHeight - startHeight) * f).toInt()
        view.requestLayout()
    }
}
