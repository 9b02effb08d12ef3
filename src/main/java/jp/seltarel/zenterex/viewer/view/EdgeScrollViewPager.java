/*
 * Extends ViewPager so that dragging past the first or last page is reported through a
 * ScrollPagerEdgeListener. At construction it uses reflection to swap the pager's private scroller
 * for one with a fixed 800 ms quintic ease-out, and to grab the pager's own left and right
 * EdgeEffect objects. Each touch event checks whether either glow is still running and schedules a
 * delayed EDGE_START or EDGE_END message on a Handler. Repeated touches replace the pending
 * message, so the listener is called 100 ms after the last such touch. The page-step methods call
 * the listener directly when no neighbour page exists, and setScrollPagerEdgeListener must run
 * before any delayed check is posted.
 */
package jp.seltarel.zenterex.viewer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.EdgeEffect;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import jp.seltarel.zenterex.util.LogUtil;

/**
 * 기존 ViewPager의 Left,Right EdgeEffect 객체를 가져와 edge에서의 이벤트를 감지한다.
 * edge에 도착했을때의 처리는 ScrollPagerEdgeListener를 통하여 처리한다.
 */
public class EdgeScrollViewPager extends ViewPager {
    private static final boolean DEBUG_FPS = false;

    /**
     * Zero means no frame has been timed yet, so drawFps only records the time on its first call.
     */
    private long lastFrameTimeMs = 0;
    private long fpsSum = 0;
    private long fpsCount = 0;
    private Paint fpsPaint;

    public EdgeScrollViewPager(Context context) {
        super(context);
        initEdgeEffects();
    }

    public EdgeScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initEdgeEffects();
    }

    /**
     * Instantaneous rate is 1000 divided by the milliseconds since the previous call, e.g. 16 ms
     * gives floor(62.5) = 62; rates of 1 or less are kept out of the running average.
     */
    private void drawFps(Canvas canvas) {
        if (lastFrameTimeMs == 0) {
            lastFrameTimeMs = SystemClock.elapsedRealtime();
            return;
        }

        long now = SystemClock.elapsedRealtime();
        long diff = now - lastFrameTimeMs;
        lastFrameTimeMs = now;
        //Draw the FPS. 1000ms/1sec. ..fps = 1000 / msSinceLastFrame
        int fps = (int) Math.floor(1000.0 / diff);
        if( fps > 1) {
            fpsSum += fps;
            fpsCount++;
        }

        if( fpsCount != 0 ) {
            // fpsSum / fpsCount is long division, so the average is already truncated; the x
            // position adds getScrollX so the text stays at the visible left edge of the scrolled
            // content.
            canvas.drawText("FPS : "+ fps + "  average : "+ (int)Math.floor( fpsSum / fpsCount ), getScrollX() + 50, 50, fpsPaint);
        }
    }

    /**
     * Quintic ease-out: (t-1)^5 + 1 maps 0 to 0, 0.5 to 0.96875 and 1 to 1, so most of the
     * movement happens early in the scroll.
     */
    private static final Interpolator OUT_QUINT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Both startScroll overloads discard the caller's duration and use this.duration, so
     * ViewPager's own computed smooth-scroll time is replaced by a fixed one.
     */
    class SlowScroller extends Scroller {
        private int duration = 800;

        public SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration( int duration ) {
            // Zero or negative values are ignored and the previous duration is kept.
            if( duration > 0 ) {
                this.duration = duration;
            }
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration );
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    private void initEdgeEffects() {
        // Lets the edge effects run regardless of page count, which the touch-based edge detection
        // below depends on.
        setOverScrollMode(ViewPager.OVER_SCROLL_ALWAYS);

        try {
            /**
             * 원하는 duration설정을 위하여 커스터마이징한 Scroller클래스를 사용한다.
             */
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            // mScroller, mLeftEdge and mRightEdge are private to ViewPager, so access must be
            // forced before get or set.
            scroller.setAccessible(true);
            SlowScroller slowerScroller = new SlowScroller(getContext(), OUT_QUINT_INTERPOLATOR);
            slowerScroller.setDuration(800);
            scroller.set(this, slowerScroller);


            Field leftEdge = ViewPager.class.getDeclaredField("mLeftEdge");
            Field rightEdge = ViewPager.class.getDeclaredField("mRightEdge");

            leftEdge.setAccessible(true);
            rightEdge.setAccessible(true);

            // Keeps the pager's own EdgeEffect instances, so isFinished reflects the glow the
            // pager is actually drawing.
            this.leftEdge = (EdgeEffect) leftEdge.get(this);
            this.rightEdge = (EdgeEffect) rightEdge.get(this);

        } catch (IllegalArgumentException e) {
            // Each failure is only logged; any field not yet assigned keeps its previous value.
            LogUtil.logException(e);

        } catch (IllegalAccessException e) {
            LogUtil.logException(e);

        } catch (NoSuchFieldException e) {
            LogUtil.logException(e);
        }
    }


    protected EdgeEffect leftEdge;
    protected EdgeEffect rightEdge;

    private boolean isLeftEdgeActive() {
        return !leftEdge.isFinished();
    }

    private boolean isRightEdgeActive() {
        return !rightEdge.isFinished();
    }

    /**
     * Returns true when it moved; on page 0 it calls onStartReached immediately, without the 100
     * ms delay, and returns false.
     */
    public boolean scrollToPreviousPage(boolean smoothScroll) {
        int curPos = getCurrentItem();
        if( curPos > 0 ) {
            setCurrentItem(curPos-1, smoothScroll);
        } else {
            if( edgeListener != null ) {
                edgeListener.onStartReached();
            }
            return false;
        }

        return true;
    }

    /**
     * With no adapter it returns false without notifying; with 5 pages, page 4 is last, so
     * onEndReached is called and false returned.
     */
    public boolean scrollToNextPage(boolean smoothScroll) {
        if (getAdapter() == null) {
            return false;
        }

        int curPos = getCurrentItem();
        if( curPos < getAdapter().getCount() - 1 ) {
            setCurrentItem(curPos+1, smoothScroll);
        } else {
            if( edgeListener != null ) {
                edgeListener.onEndReached();
            }
            return false;
        }

        return true;
    }

    public boolean isAtLastPage() {
        if (getAdapter() == null) {
            return false;
        }
        int currentItemPosition = getCurrentItem();
        // With an empty adapter count - 1 is -1, so page 0 counts as the last page.
        return currentItemPosition >= getAdapter().getCount() - 1;
    }

    protected ScrollPagerEdgeListener edgeListener;

    private EdgeHandler scrollHandler;

    /**
     * Holds the listener only through a weak reference; a message arriving after the listener is
     * collected is dropped. Built with the no-argument Handler constructor, it runs messages on
     * the looper of the thread that set the listener.
     */
    private static class EdgeHandler extends Handler {
        WeakReference<ScrollPagerEdgeListener> listenerRef;

        public EdgeHandler(ScrollPagerEdgeListener scrollEndListenerRef) {
            listenerRef = new WeakReference<ScrollPagerEdgeListener>( scrollEndListenerRef );
        }

        @Override
        public void handleMessage(Message msg) {
            if( listenerRef.get() == null ) {
                return;
            }

            if( msg.what == ScrollPagerEdgeListener.EDGE_END ) {
                listenerRef.get().onEndReached();
            } else if( msg.what == ScrollPagerEdgeListener.EDGE_START ) {
                listenerRef.get().onStartReached();
            }
        }
    }

    /**
     * Removing the pending message before re-posting debounces the check: each touch while the
     * left glow is active pushes the callback another 100 ms later. Nothing is posted if no
     * listener has been set.
     */
    protected void postStartEdgeCheck() {
        if( scrollHandler == null ) {
            return;
        }
        scrollHandler.removeMessages(ScrollPagerEdgeListener.EDGE_START);
        scrollHandler.sendEmptyMessageDelayed(ScrollPagerEdgeListener.EDGE_START, 100);
    }

    protected void postEndEdgeCheck() {
        if( scrollHandler == null ) {
            return;
        }
        scrollHandler.removeMessages(ScrollPagerEdgeListener.EDGE_END);
        scrollHandler.sendEmptyMessageDelayed(ScrollPagerEdgeListener.EDGE_END, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Edge state is read before super handles the event, so it reflects the pull left by
            // earlier events.
            if( isLeftEdgeActive() ) {
                postStartEdgeCheck();
            }

            if( isRightEdgeActive() ) {
                postEndEdgeCheck();
            }

            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.logException(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.logException(e);
        }

        return false;
    }

    /**
     * A new handler is made on each call; messages already pending on the old handler still go to
     * the old listener, and a null listener yields a handler that drops everything.
     */
    public void setScrollPagerEdgeListener(ScrollPagerEdgeListener edgeListener) {
        this.edgeListener = edgeListener;

        scrollHandler = new EdgeHandler( this.edgeListener );
    }
}
