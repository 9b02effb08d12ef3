/*
 * Logs, then starts the listener's closeAnimation on the listener's view, on whichever handler
 * thread it was posted to.
 */
package jp.seltarel.zenterex.activity.product;

import jp.seltarel.zenterex.util.LogUtil;

class HideRunnable implements Runnable {
    final CloseAnimationListener listener;

    HideRunnable(final CloseAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtil.logDebug("ProductHomeActivity view.startAnimation(closeAnimation)");
        listener.view.startAnimation(listener.closeAnimation);
    }
}
