/*
 * Extends the edge-aware ViewPager with paging rules for zoomable image pages. Touch events go
 * through onInterceptTouchEvent to a fling detector and a quick-swipe tracker before the base
 * pager sees them, and the tracker can change pages itself when the current image is at scale 1.
 * canScroll lets a touch image view keep a horizontal drag while it can scroll. The edge-check
 * hooks post delayed messages to a handler, which calls the edge listener unless the current page
 * is zoomed in. setScrollPagerEdgeListener creates that handler, so it must run before any edge
 * check is posted.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.viewer.BaseViewerActivity;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.TwoImageViewPagerAdapter;
import jp.seltarel.zenterex.viewer.view.EdgeScrollViewPager;
import jp.seltarel.zenterex.viewer.view.ScrollPagerEdgeListener;

public class ImageViewerViewPager extends EdgeScrollViewPager {

    /**
     * When true, the start and end edges are swapped in postStartEdgeCheck and postEndEdgeCheck.
     */
    protected boolean reverseMode = false;

    private ScrollEndHandler scrollEndHandler;

    private SwipeTracker swipeTracker;

    /**
     * Limits the canScroll diagnostic to a single report for the lifetime of this pager.
     */
    private boolean scrollWarningLogged = false;

    public GestureDetector gestureDetector;

    public ImageViewerViewPager(@NonNull Context context) {
        super(context);
        initEdgeEffects();
    }

    public ImageViewerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initEdgeEffects();
    }

    private void initEdgeEffects() {
        gestureDetector = new GestureDetector(getContext(), new FlingListener());
        swipeTracker = new SwipeTracker();
    }

    // 이전 페이지로 이동
    @Override
    public boolean scrollToPreviousPage(boolean smoothScroll) {
        if ( getAdapter()==null ) {
            return false;
        }
        int currPage = getCurrentItem();
        // Page 0 has no previous page, so false tells the caller that nothing moved.
        if ( currPage > 0 ) {
            setCurrentItem(currPage-1, smoothScroll);
            return true;
        }
        return false;
    }

    // 다음 페이지로 이동
    @Override
    public boolean scrollToNextPage(boolean smoothScroll) {
        if ( getAdapter()==null ) {
            return false;
        }
        int currPage = getCurrentItem();
        // Stops at the last index. With 5 pages, calling this on page 4 returns false.
        if ( currPage < getAdapter().getCount()-1 ) {
            setCurrentItem(currPage + 1, smoothScroll);
            return true;
        }
        return false;
    }

    /**
     * canScroll()는 Viewpager 내부의 뷰들이 가로방향으로 Scroll 될수 있는지
     * 검사합니다.
     * ImageViewerImageViewTouch의 (1) Zoom 상태와 (2) canScroll 상태를 확인해
     * 그에 맞는 결과를 리턴합니다.
     *
     */
    @Override
    protected boolean canScroll(@NonNull View v, boolean checkV, int dx, int x, int y) {
        // Returning true gives the horizontal drag to the child instead of turning the page. This
        // check decides when a touch image view pans and when the pager pages.
        if (v instanceof ImageViewerImageViewTouch) {
            ImageViewerImageViewTouch imageView = (ImageViewerImageViewTouch)v;
            try {
                // bitmap의 가로 스케일이 기기너비를 초과하지 않으면 스크롤할 필요 없음
                if (FirebaseRemoteConfigManager.isViewerPagerBugfix() && imageView.getScale() <= 1.0F) {
                    return false;
                }
                // The report is sent once, and only when the scale is exactly 1 while the bitmap's
                // left edge is not at 0. The flag stops later drags from logging again.
                if (!scrollWarningLogged && imageView.getScale() == 1.0f && imageView.getBitmapRect().left != 0f) {
                    LogUtil.log("Viewer Scroll Param : scale = " + imageView.getScale() + " , bitmapRect.width =  " + imageView.getBitmapRect().width() + " , bitmapRect.height =  " + imageView.getBitmapRect().height() + " , ImageViewMatrix =  " + imageView.getImageViewMatrix() + " , device.width =  " + DisplayUtils.getScreenWidth((Activity)getContext()));
                    LogUtil.logException(new Exception("Viewer Scroll Warning : canScroll is false"));
                    scrollWarningLogged = true;
                }
            } catch (Exception e) {
                // A failure while gathering the diagnostic also stops further reports. The scroll
                // decision below still runs.
                scrollWarningLogged = true;
                LogUtil.logException(e);
            }
            return imageView.canScroll(dx);

        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
   }

    @Override
    protected void postStartEdgeCheck() {
        if ( reverseMode ) {
            // Removing the pending message first means calls within 100 ms restart the delay, so
            // only one callback fires once the checks stop. In reverse mode the start edge maps to
            // message 1, the end-reached callback.
            scrollEndHandler.removeMessages(1);
            scrollEndHandler.sendEmptyMessageDelayed(1, 100);
        } else {
            scrollEndHandler.removeMessages(0);
            scrollEndHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

    @Override
    protected void postEndEdgeCheck() {
        if ( reverseMode ) {
            // Mirrors postStartEdgeCheck. Normally the end edge sends message 1 (onEndReached); in
            // reverse mode it sends 0 (onStartReached).
            scrollEndHandler.removeMessages(0);
            scrollEndHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            scrollEndHandler.removeMessages(1);
            scrollEndHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    public View getPageImageView(int position) {
        View view = getPageView(position);
        if ( view==null ) {
            return null;
        }
        View imageView = view.findViewById(R.id.image_view);
        // Pages without image_view fall back to whichever of center_image_view and zoomable_layout
        // is visible. If both are visible, zoomable_layout wins because it is checked second; if
        // neither is, the result is null.
        if ( imageView==null ) {
            View limitedImageView = view.findViewById(R.id.center_image_view);
            View zoomableLayout = view.findViewById(R.id.zoomable_layout);
            if (limitedImageView != null && limitedImageView.getVisibility() == View.VISIBLE) {
                imageView = limitedImageView;
            }
            if (zoomableLayout != null && zoomableLayout.getVisibility() == View.VISIBLE) {
                imageView = zoomableLayout;
            }
        }
        return imageView;
    }

    public View getPageView(int position) {
        View view = null;
        // Only these two adapters expose their cached views. Any other adapter gives null, which
        // makes the swipe tracker ignore the event.
        if (getAdapter() instanceof ImagePagerAdapter) {
            view = ((ImagePagerAdapter) getAdapter()).createPageView(position);
        } else if (getAdapter() instanceof TwoImageViewPagerAdapter) {
            view = ((TwoImageViewPagerAdapter) getAdapter()).createPageView(position);
        }
        return view;
    }

    public void setReverseMode(boolean reverse) {
        reverseMode = reverse;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The results of the detector and the tracker do not affect interception; both only
        // observe the event. The tracker may still change the page itself.
        gestureDetector.onTouchEvent(event);
        swipeTracker.forwardTouch(event);
        try {
            // An exception from the base pager is logged, and the event is then intercepted
            // instead of the exception spreading.
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return true;
    }

    @Override
    public void setScrollPagerEdgeListener(ScrollPagerEdgeListener listener) {
        super.setScrollPagerEdgeListener(listener);
        scrollEndHandler = new ScrollEndHandler(listener, this);
    }

    private static class ScrollEndHandler extends Handler {

        /**
         * Weak references let the listener and the pager be collected while delayed messages are
         * still queued. If the listener has been cleared, the message does nothing.
         */
        WeakReference<ScrollPagerEdgeListener> listenerRef;
        WeakReference<ImageViewerViewPager> pagerRef;

        public ScrollEndHandler(ScrollPagerEdgeListener scrollEndListenerRef, ImageViewerViewPager pager) {
            this.listenerRef = new WeakReference<>(scrollEndListenerRef);
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (listenerRef.get() == null) {
                return;
            }

            // 상태 재확인 : 이미지 확대되면 넘기지 않음
            if (pagerRef.get() != null) {
                ImageViewerViewPager imageViewerViewPager = pagerRef.get();
                // Checks again at delivery time, 100 ms after posting, because the user may have
                // zoomed in during the delay. A scale above 1 drops the callback.
                View pageImageView = imageViewerViewPager.getPageImageView(imageViewerViewPager.getCurrentItem());
                if (pageImageView instanceof ImageViewerImageViewTouch && ((ImageViewerImageViewTouch)pageImageView).getScale() > 1.0f) {
                    return;
                }
            }

            if (msg.what == 1) {
                listenerRef.get().onEndReached();
            } else if (msg.what == 0) {
                listenerRef.get().onStartReached();
            }
        }
    }

    private class SwipeTracker {

        private float downX;
        private long downTime;
        /**
         * 25 dp converted to pixels, so the swipe distance has the same physical length on any
         * screen density.
         */
        private final float swipeThreshold = DisplayUtils.intDpToPixels(25);
        /**
         * A press held for 500 ms or longer is ignored, which leaves slow drags to the pager's own
         * paging.
         */
        final long maxTapDurationMs = 500;

        public void forwardTouch(MotionEvent event) {
            detectSwipe(event);
        }

        private void detectSwipe(MotionEvent event) {
            // 확대 중에는 스와이프 감지하지 않음

            View pageImageView = getPageImageView(getCurrentItem());
            if (pageImageView == null) {
                return;
            }
            // Any scale other than 1, zoomed in or zoomed out, turns off swipe detection. A
            // ZoomableLayout page does the same.
            if (pageImageView instanceof ImageViewerImageViewTouch && ((ImageViewerImageViewTouch)pageImageView).getScale() != 1.0f) {
                return;
            }
            if (pageImageView instanceof ZoomableLayout) {
                return;
            }

            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downTime = SystemClock.elapsedRealtime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Example with a 50 px threshold: down at x=100 and up at x=200 after 300 ms
                    // gives deltaX 100, a swipe to the right, so the previous page is shown. A
                    // deltaX of -100 would show the next page instead. The direction does not
                    // depend on reverseMode.
                    long pressTime = SystemClock.elapsedRealtime() - downTime;
                    if (pressTime < maxTapDurationMs) {
                        float deltaX = event.getX() - downX;
                        if (deltaX > swipeThreshold) {
                            scrollToPreviousPage(true);
                        } else if (deltaX < -1f * swipeThreshold) {
                            scrollToNextPage(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 페이지번호 넘기기를 위한 dumb size check를 위한 GestureListener
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        private int screenWidth = BaseViewerActivity.getScreenWidth((Activity) getContext());
        /**
         * The horizontal drift allowed for a vertical fling. On a screen 1080 px wide this is 180
         * px.
         */
        private int maxDriftX = screenWidth / 6;

        private int minDistanceY = 100;
        private int minVelocityY = 100;

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            View pageImageView = getPageImageView(getCurrentItem());
            // A zoomed-in image or a ZoomableLayout page takes the fling before any distance check
            // runs.
            if (( pageImageView != null && pageImageView instanceof ImageViewerImageViewTouch  && ((ImageViewerImageViewTouch)pageImageView).getScale() > 1.0f ) || pageImageView instanceof ZoomableLayout ) {
                return true;
            }

            float driftX = Math.abs(event1.getX() - event2.getX());
            float distanceY = Math.abs(event1.getY() - event2.getY());
            // Too much sideways movement means the gesture is not treated as a vertical fling.
            if (driftX > maxDriftX) {
                return false;
            }
            // Both the vertical speed, in pixels per second, and the vertical distance, in pixels,
            // must exceed 100 for the fling to count.
            if (Math.abs(velocityY) > minVelocityY && distanceY > minDistanceY) {
                return true;
            }
            return false;
        }
    }
}
