/*
 * Uses the same approach as ResizeAnimation, but changes only the layout width, from the width at
 * construction to targetWidth.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class WidthAnimation(val view: View, val targetWidth: Int) : Animation() {
    private var startWidth: Int = 0

    init {
        // Read at construction, so a view that has not been laid out yet starts from 0.
        startWidth = view.width
    }

    override fun applyTransformation(f: Float, transformation: Transformation?) {
        view.layoutParams.width = startWidth + ((targetWidth - startWidth) * f).toInt()
        view.requestLayout()
    }
}
