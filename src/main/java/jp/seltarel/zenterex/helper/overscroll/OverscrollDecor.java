/*
 * Turns touch events on a scrollable view into an elastic over-scroll. onTouch records the raw
 * finger position on down, and onMove checks through canScroll whether the view is already at an
 * edge; if it is, the view is translated by half the finger travel, and release starts an animator
 * that runs the translation back to zero. Every change goes through applyOffset and setState, so
 * both listeners hear each offset and each real state change. The single state field gates the
 * steps: moves are consumed without effect during bounce-back.
 */
package jp.seltarel.zenterex.helper.overscroll;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a list or pager be dragged past its first or last item: the view follows the finger at
 * half the distance and bounces back on release. Listeners hear each offset and each state change
 * (idle, dragging at the start side, dragging at the end side, bouncing back).
 */
public class OverscrollDecor implements View.OnTouchListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    private static final float DRAG_RATIO = 0.5f;
    private static final long BOUNCE_BACK_MS = 200;

    public interface StateListener {
        void onStateChanged(OverscrollDecor decor, int oldState, int newState);
    }

    public interface UpdateListener {
        void onUpdate(OverscrollDecor decor, int state, float offset);
    }

    private final View view;
    private final boolean horizontal;
    private View.OnTouchListener touchListener;
    private StateListener stateListener;
    private UpdateListener updateListener;
    private int state = STATE_IDLE;
    private float startPosition;

    /**
     * Registers itself as the view's touch listener, replacing any set on the view directly;
     * setOnTouchListener here is the way to keep observing events.
     */
    OverscrollDecor(View view, boolean horizontal) {
        this.view = view;
        this.horizontal = horizontal;
        view.setOnTouchListener(this);
    }

    public View getView() {
        return view;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The extra listener sees each event first, but its return value is ignored, so it cannot
        // consume a touch.
        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }
        // Raw screen coordinates are used because the view's own translation would otherwise shift
        // the event coordinates and feed back into delta.
        float position = horizontal ? event.getRawX() : event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPosition = position;
                // Returning false leaves the down to the view, so normal scrolling still starts.
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(position);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
                    bounceBack();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean onMove(float position) {
        float delta = position - startPosition;
        if (state == STATE_IDLE) {
            // Direction -1 asks about scrolling toward the start. Finger 30 px down with the list
            // at its top gives delta 30 and canScroll(-1) false, so the start side begins.
            if (delta > 0 && !canScroll(-1)) {
                setState(STATE_DRAG_START_SIDE);
            } else if (delta < 0 && !canScroll(1)) {
                setState(STATE_DRAG_END_SIDE);
            } else {
                // While the view can still scroll, the anchor follows the finger, so delta later
                // counts only from where the edge was reached.
                startPosition = position;
                return false;
            }
        } else if (state == STATE_BOUNCE_BACK) {
            return true;
        }
        // Dragging back past the resting point ends the over-scroll and hands the touch back.
        if ((state == STATE_DRAG_START_SIDE && delta <= 0) || (state == STATE_DRAG_END_SIDE && delta >= 0)) {
            applyOffset(0);
            setState(STATE_IDLE);
            startPosition = position;
            return false;
        }
        // Dragging 80 px past the anchor on the start side translates the view by 40.
        applyOffset(delta * DRAG_RATIO);
        return true;
    }

    private boolean canScroll(int direction) {
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    private void applyOffset(float offset) {
        if (horizontal) {
            view.setTranslationX(offset);
        } else {
            view.setTranslationY(offset);
        }
        if (updateListener != null) {
            updateListener.onUpdate(this, state, offset);
        }
    }

    private void bounceBack() {
        float from = horizontal ? view.getTranslationX() : view.getTranslationY();
        setState(STATE_BOUNCE_BACK);
        ValueAnimator animator = ValueAnimator.ofFloat(from, 0f).setDuration(BOUNCE_BACK_MS);
        // Each frame goes through applyOffset, so the update listener hears the bounce with state
        // STATE_BOUNCE_BACK.
        animator.addUpdateListener(animation -> applyOffset((float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Until this runs, moves from a new touch are consumed without effect.
                setState(STATE_IDLE);
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        // Repeated states notify nobody.
        if (stateListener != null && oldState != newState) {
            stateListener.onStateChanged(this, oldState, newState);
        }
    }
}
