/*
 * When the current Lottie animation ends, this listener detaches itself and has the fragment play
 * the segment from loop_start to loop_end.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

class SlotFragmentLoopAnimatorListener(
    private val animationView: LottieAnimationView,
    private val fragment: SlotFragment
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // Removing the listener first means it fires only once per time it is attached.
        animationView.removeAnimatorListener(this)
        fragment.playSegment("loop_start", "loop_end", -1)
    }

    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
