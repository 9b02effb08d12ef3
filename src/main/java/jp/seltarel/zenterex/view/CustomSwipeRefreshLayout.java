package jp.seltarel.zenterex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the app's lists.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends the refresh indicator; a layout that is not refreshing is left as it is.
     */
    public void stopRefreshing() {
        if (isRefreshing()) {
            setRefreshing(false);
        }
    }

    /**
     * Fades the list back in from 0.3 to full opacity over 300 ms after it was rebuilt.
     */
    public void fadeInLong() {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(300);
        startAnimation(animation);
    }
}
