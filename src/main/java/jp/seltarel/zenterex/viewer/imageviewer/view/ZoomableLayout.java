/*
 * Scales this frame with pinch gestures, keeping the running scale between 1x and 3x and applying
 * it to both axes.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Frame of a two-page spread that the reader can pinch to zoom; resetZoom returns it to scale 1.
 */
public class ZoomableLayout extends FrameLayout {
    private static final float MAX_SCALE = 3.0f;

    private float scale = 1.0f;

    private final ScaleGestureDetector scaleDetector;

    public ZoomableLayout(Context context) {
        this(context, null);
    }

    public ZoomableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the old one times the gesture's factor, clamped: at 2.5 a
                // factor of 1.5 gives 3.75, kept at 3.0; at 2.0 a factor of 0.4 gives 0.8, kept at
                // 1.0.
                scale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later moves of a pinch keep arriving
        // here.
        return true;
    }

    public void resetZoom() {
        scale = 1.0f;
        setScaleX(scale);
        setScaleY(scale);
    }
}
