/*
 * Shows a view when an animation starts. When the animation ends, it schedules HideRunnable on the
 * activity's guide handler 3000 ms later, and that runnable plays closeAnimation on the same view.
 * HideRunnable reads the view and closeAnimation fields directly.
 */
package jp.seltarel.zenterex.activity.product;

import android.view.View;
import android.view.animation.Animation;

class CloseAnimationListener implements Animation.AnimationListener {
    final ProductHomeActivity activity;
    final View view;
    final Animation closeAnimation;

    CloseAnimationListener(
            final ProductHomeActivity activity, final View view,
            final Animation closeAnimation
    ) {
        this.activity = activity;
        this.view = view;
        this.closeAnimation = closeAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The 3000 ms delay is how long the view stays visible after the opening animation
        // finishes and before it closes.
        ProductHomeActivity.getGuideHandler(activity).postDelayed(
                new HideRunnable(this),
                3000L
        );
    }
}
