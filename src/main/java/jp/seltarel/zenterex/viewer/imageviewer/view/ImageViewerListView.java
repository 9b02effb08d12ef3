/*
 * List view of viewer pages built on ZoomListView. It allows zoom only once the last item is
 * visible, and picks the page under view from the visible children and the scale factor. Fling
 * friction is doubled. overScrollBy records the scroll direction, and onOverScrolled uses it to
 * report the start or end edge to the ScrollPagerEdgeListener, which must be set before scrolling.
 */
package jp.seltarel.zenterex.viewer.imageviewer.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import jp.seltarel.zenterex.viewer.view.ScrollPagerEdgeListener;

public class ImageViewerListView extends ZoomListView {
    private static final long SCROLL_EDGE_DELAY_MS = 200;

    private ScrollPagerEdgeListener scrollEdgeListener;

    /**
     * Starts at Long.MAX_VALUE minus the delay, so adding the delay cannot overflow and the first
     * overscroll can never fire an edge event.
     */
    private long lastOverScrollTime = Long.MAX_VALUE - SCROLL_EDGE_DELAY_MS;
    private int lastDeltaY = 0;

    @Override
    protected boolean isZoomEnabled () {
        // Zoom is enabled only while the last item is on screen.
        return getLastVisiblePosition() == getLastItemIndex();
    }

    public int getCurrentPageIndex() {
        //변수 초기화
        int result = 0;
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();

        //처리
        do {
            //동일하면 첫번째 아이템 리턴
            if (last == first) {
                result = first;
                break;
            }

            //세 개 이상의 아이템이 보이면 두번째 아이템 리턴
            if (last > first + 1) {
                // E.g. first 3 and last 6 gives 4, unless 6 is the final item and its scaled
                // bottom fits within the list height, which gives 6.
                result = first + 1;
                //단, 마지막 아이템인 경우 끝까지 보이면 마지막 아이템, 아니면 두번째 아이템 리턴
                if (last == getLastItemIndex()) {
                    result = last;
                    try {
                        // If a child is missing, the caught exception leaves result at last.
                        View lastView = getChildAt(getChildCount() - 1);
                        float lastViewHeight = lastView.getBottom() * getScaleFactor();
                        float listViewHeight = getListViewHeight();
                        if (!(lastViewHeight <= listViewHeight)) {
                            result = first + 1;
                        }
                    } catch (NullPointerException e) {
                    }
                }
                break;
            }

            //두개의 뷰의 영역 구분
            try {
                View view1 = getChildAt(0);
                View view2 = getChildAt(1);

                // The first page wins if its hidden top is smaller than the second page's scaled
                // top and the second page runs past the bottom; otherwise the second wins. A
                // missing child leaves result at 0.
                boolean isV1 = Math.abs(view1.getTop()) < Math.abs(view2.getTop() * getScaleFactor());
                boolean isV2 = (view2.getBottom() * getScaleFactor()) > getListViewHeight();

                if (isV1 && isV2) {
                    result = first;
                } else {
                    result = last;
                }
            } catch (NullPointerException e) {
            }
        } while (false);

        return result;
    }// end of getCurrentPageIndex

    @Override
    protected void initDetectors(Context context) {
        super.initDetectors(context);
        // Twice the default friction makes flings stop sooner.
        setFriction(ViewConfiguration.getScrollFriction() * 2);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        long currentTime = SystemClock.elapsedRealtime();
        // Fires only at scrollY 0 while not scaling, and only if more than 200 ms passed since the
        // previous overscroll call. Because the time is updated on every call, a continuous
        // overscroll reports just once.
        if (clampedY && (scrollY == 0) && !isScaling() && currentTime > (lastOverScrollTime + SCROLL_EDGE_DELAY_MS)) {
            // A positive delta means the user scrolled down, past the last item.
            if (lastDeltaY > 0) {
                scrollEdgeListener.onEndReached();
            } else {
                scrollEdgeListener.onStartReached();
            }
        }
        lastOverScrollTime = currentTime;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Stores the direction that onOverScrolled reads afterwards.
        lastDeltaY = deltaY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setCurrentPosition(int position) {
        // Aligns the page's top with the top of the list.
        setSelectionFromTop(position, 0);
    }

    public ImageViewerListView(Context context) {
        super(context);
    }

    public ImageViewerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollPagerEdgeListener(ScrollPagerEdgeListener listener) {
        scrollEdgeListener = listener;
    }
}
