/*
 * Base click listener that drops any click arriving within 500 ms of an accepted one. The lock is
 * static, so one accepted click blocks every subclass instance until the handler posts the unlock.
 */
package jp.seltarel.zenterex.view;

import android.os.Handler;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private static boolean clickLocked = false;
    /**
     * Created when the class is first initialized, bound to that thread's looper.
     */
    private static Handler handler = new Handler();

    static void setClickLocked(boolean clickLocked) {
        ThrottledClickListener.clickLocked = clickLocked;
    }

    /**
     * Returns true when the click should be dropped. Otherwise it locks and schedules the unlock
     * 500 ms later.
     */
    private static boolean tryAcquireClick() {
        if(clickLocked)
            return true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickLocked(false);
            }
        }, 500);

        clickLocked = true;
        return false;
    }

    @Override
    public final void onClick(View v) {
        if(tryAcquireClick())
            return;

        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);


}
