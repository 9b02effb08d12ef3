/*
 * Adapts a no-argument lambda to Animation.AnimationListener; it runs on each end event, and start
 * and repeat are ignored.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.view.animation.Animation

class AnimationEndListener(
    private val action: () -> Unit
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        action()
    }
}
