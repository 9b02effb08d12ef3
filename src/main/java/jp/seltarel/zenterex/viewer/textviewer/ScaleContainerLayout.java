/*
 * A RelativeLayout that lets a ScaleGestureDetector, supplied from outside, watch touches as they
 * pass down to its children, while the parent class still decides interception.
 */
package jp.seltarel.zenterex.viewer.textviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

/**
 * Passes intercepted touch events to a ScaleGestureDetector before the normal interception.
 *
 */
public class ScaleContainerLayout extends RelativeLayout {
    private ScaleGestureDetector scaleDetector;

    public ScaleContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event that reaches interception, including ones a child then
        // consumes; with none set, interception is unchanged.
        if (scaleDetector != null) scaleDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setScaleGestureDetector(ScaleGestureDetector sd) {
        scaleDetector = sd;
    }
}
