/*
 * Shows an episode's HTML text as pages in an RtlViewPager and lets the reader turn pages and
 * change the font size with gestures. onCreate wraps the pager in a ScaleContainerLayout and then
 * builds, in order, a TextPageLayout over the episode HTML, the adapter, the page-change listener
 * and the touch listeners; any failure there shows an error toast and finishes the activity. The
 * page count lives in the pager's pendingPosition field: the layout's onPagesCounted callback
 * writes it, and getPageCount, the seek bar and the navigation checks read it. A double tap, the
 * end of a pinch and a quick horizontal flick each drive setPageCountAt or the move methods, and
 * every font change re-sets the adapter so all pages are rebuilt.
 */
package jp.seltarel.zenterex.viewer.textviewer.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.view.DisplayRateTooltipView;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import androidx.core.math.MathUtils;
import jp.seltarel.zenterex.viewer.BaseViewerActivity;
import jp.seltarel.zenterex.viewer.textviewer.RtlViewPager;
import jp.seltarel.zenterex.viewer.textviewer.ScaleContainerLayout;
import jp.seltarel.zenterex.viewer.textviewer.TextPageLayout;
import jp.seltarel.zenterex.viewer.textviewer.TextPagerAdapter;
import jp.seltarel.zenterex.viewer.textviewer.ViewPagerPageView;
import page.PageInfo;

public class TextViewerActivity extends BaseViewerActivity {
    /**
     * Base font size in pixels, converted from 17 dp; double tap and pinch keep the font between
     * this value and twice it.
     */
    private int baseZoom = DisplayUtils.intDpToPixels(17);
    /**
     * Lets onPagesCounted run its first-count work (the single-page refresh, saving the count and
     * restoring lastPage) only once.
     */
    private boolean initialScrollPending = true;
    private TextPageLayout pageController;
    private TextPagerAdapter pagerAdapter;
    private DoubleTapZoomListener doubleTapListener;
    private SwipePageListener swipeListener;
    private GestureDetector doubleTapDetector;
    private RtlViewPager viewPager;

    @Override
    protected int progressToPage(int pagerIndex) {
        return 0;
    }

    @Override
    protected int getCurrentProgress() {
        // Seek bar progress is the pager position minus one, so position 1 maps to progress 0;
        // seekToProgress adds the 1 back.
        return this.getCurrentPage() - 1;
    }

    @Override
    protected int getPageCount() {
        // onPagesCounted stores the body page count in pendingPosition; before the first count
        // this returns the pager's initial value.
        return this.viewPager.pendingPosition;
    }

    @Override
    protected void applyDisplayRate(DisplayRateTooltipView.DisplayRate rate) {
    }

    @Override
    protected void moveToPreviousPage(boolean animated) {
        try {
            if (this.getCurrentPage() < this.getPageCount() + 1) {
                this.viewPager.setCurrentItem(this.getCurrentPage() + 1, animated);
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    @Override
    public void setPageMode(PageMode type) {
    }

    @Override
    public int getCurrentPage() {
        return this.viewPager.currentPosition;
    }

    @Override
    public PageInfo getEndInfoState() {
        return null;
    }

    @Override
    protected void moveToNextPage(boolean animated) {
        try {
            if (this.getCurrentPage() > 1) {
                this.viewPager.setCurrentItem(this.getCurrentPage() - 1, animated);
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.verticalSeekBar.setVisibility(View.INVISIBLE);
            ScaleContainerLayout scaleLayout = new ScaleContainerLayout(this, null);
            // The pinch detector is attached to the container, so PinchZoomListener can scale the
            // pager that sits inside it.
            scaleLayout.setScaleGestureDetector(new ScaleGestureDetector(this, new PinchZoomListener()));
            this.viewPager = new RtlViewPager(this);
            scaleLayout.addView(this.viewPager);
            ((ViewGroup) findViewById(R.id.viewer_container)).addView(scaleLayout);
            // pageController must exist before initPageChangeListener sets the adapter, because
            // instantiateItem binds each page to it.
            this.initPageController();
            this.createPagerAdapter();
            this.initPageChangeListener();
            this.initTouchListeners();

        } catch (Exception e) {
            this.showLoadError(true);
            LogUtil.p(e);
        }
    }

    @Override
    protected void seekToProgress(int seekBarProgress) {
        try {
            if (seekBarProgress > this.getPageCount()) {
                this.viewPager.setCurrentItem(this.getPageCount(), true);
            } else {
                this.viewPager.setCurrentItem(seekBarProgress + 1, false);
            }
            this.getPageCount();
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    private void createPagerAdapter() {
        // Each item inflates bookview_layout, binds its ViewPagerPageView to the shared
        // pageController at toRealPosition(position), and is added to the container. On an
        // exception the layout built so far is returned, or null if inflation failed.
        this.pagerAdapter = new TextPagerAdapter() {

            @SuppressLint("InflateParams")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewGroup itemLayout = null;
                try {
                    LayoutInflater inflater = LayoutInflater.from(TextViewerActivity.this);
                    itemLayout = (ViewGroup) inflater.inflate(R.layout.bookview_layout, null);
                    ViewPagerPageView pageView = (ViewPagerPageView) itemLayout.findViewById(R.id.image_view);
                    int contentPosition = toRealPosition(position);
                    pageView.bind(itemLayout, pageController, contentPosition);
                    container.addView(itemLayout);
                } catch (Exception e) {
                    LogUtil.p(e);
                }
                return itemLayout;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager treat every item as changed, so
                // notifyDataSetChanged or re-setting the adapter rebuilds all pages with the
                // current layout.
                return POSITION_NONE;
            }

        };
    }

    private boolean isCurrentPastEnd() {
        return this.isPagePastEnd(this.getCurrentPage());
    }

    /**
     * True only for positions beyond the count, for example position 11 when there are 10 pages.
     */
    private boolean isPagePastEnd(int pageNo) {
        return this.getPageCount() < pageNo;
    }

    private boolean isAtLastPage() {
        return this.getPageCount() <= this.getCurrentPage();
    }

    private boolean isSplitScreen() {
        // isInMultiWindowMode exists only from API 24, so the version check guards the call; older
        // devices always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isInMultiWindowMode();
    }

    private void setPageCount(int zoom) {
        // Passing pageStart 0 makes setPageCountAt keep the text that is currently visible instead
        // of jumping to a fixed page.
        this.setPageCountAt(zoom, 0);
    }

    /**
     * Applies the font size and then finds the page to show. When pageStart is 0, it takes the
     * text index at the start of the current position and looks up the page that holds that text
     * under the new layout, so the reading position survives the reflow. Because 0 is this
     * sentinel, page 0 cannot be requested directly. Re-setting the adapter rebuilds every page
     * with the new font, and the jump that follows has no animation.
     */
    private void setPageCountAt(int fontSize, int pageStart) {
        this.pageController.applyFontSize(fontSize);
        if (pageStart == 0) {
            int textStart = this.pageController.getPageStart(this.viewPager.currentPosition);
            pageStart = this.pageController.getPageForTextIndex(textStart);
        } else {
            // the given page is kept; the lookup result is not used
            this.pageController.getPageForTextIndex(1);
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(pageStart, false);
    }

    private void showLoadError(boolean finishActivity) {
        try {
            this.showErrorToast(R.string.common_error_message);
            if (finishActivity) {
                this.finish();
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    private void initPageController() {
        // The layout starts at baseZoom as its font size and calls onPagesCounted once it knows
        // how many body pages the HTML fills.
        this.pageController = new TextPageLayout(this.episode.getHtmlData(), this.baseZoom) {
            @Override
            public void onPagesCounted(int bodyPageCount) {
                try {
                    // Runs on every count: it stores the count where getPageCount reads it and
                    // sizes the seek bar. Everything after the guard below runs only for the first
                    // count.
                    TextViewerActivity.this.viewPager.pendingPosition = bodyPageCount;
                    TextViewerActivity.this.menuSeekBar.setMax(getPageCount());


                    if (!TextViewerActivity.this.initialScrollPending) {
                        return;
                    }
                    TextViewerActivity.this.initialScrollPending = false;


                    if (bodyPageCount == 1) {
                        // A notify is needed here because, with POSITION_NONE, it rebuilds the
                        // items the pager has already created.
                        TextViewerActivity.this.pagerAdapter.notifyDataSetChanged();
                    }
                    // In split-screen mode the count is not saved to the episode and lastPage is
                    // not restored.
                    if (TextViewerActivity.this.isSplitScreen()) return;


                    TextViewerActivity.this.episode.setPageCount(bodyPageCount);


                    // Restores lastPage only within 2 to bodyPageCount + 1; with 10 pages, 11 is
                    // restored and 12 is not. The jump is posted with zero delay, so it runs after
                    // this callback returns.
                    if (TextViewerActivity.this.lastPage > 1 && TextViewerActivity.this.lastPage < bodyPageCount + 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TextViewerActivity.this.viewPager.setCurrentItem(TextViewerActivity.this.lastPage, false);
                                } catch (Exception e) {
                                    LogUtil.p(e);
                                }
                            }
                        }, 0L);
                    }
                } catch (Exception e) {
                    LogUtil.p(e);
                }
            }
        };
    }

    private boolean isNavigationAllowed() {
        // Gestures are blocked on the trailing slot past the end and on any page whose content
        // hasHImage reports true.
        if (this.isCurrentPastEnd()) {
            return false;
        }
        return !this.pageController.hasImage(this.getCurrentPage());
    }

    private void initTouchListeners() {
        this.doubleTapListener = new DoubleTapZoomListener();
        this.doubleTapDetector = new GestureDetector(this, this.doubleTapListener);
        swipeListener = new SwipePageListener();
        // Each event goes to the double-tap detector and the swipe listener, and the base class's
        // onTouch result is returned, so neither of those two consumes the event.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextViewerActivity.this.doubleTapDetector.onTouchEvent(event);
                SwipePageListener.dispatchEvent(swipeListener, event);
                return TextViewerActivity.super.onTouch(v, event);
            }
        });
    }

    private void initPageChangeListener() {
        this.viewPager.setAdapter(this.pagerAdapter);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (TextViewerActivity.this.getPageCount() < TextViewerActivity.this.getCurrentPage()) {
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // A position more than one beyond the count is pulled back, with animation, to
                    // the trailing slot at count + 1.
                    if (position > TextViewerActivity.this.getPageCount() + 1) {
                        TextViewerActivity.this.viewPager.setCurrentItem(TextViewerActivity.this.getPageCount() + 1, true);
                    }
                    if (!TextViewerActivity.this.isAtLastPage() && TextViewerActivity.this.isCurrentPastEnd()) {
                    }
                    // Clearing the saved state makes the next double tap zoom afresh rather than
                    // restore a font and page taken on another page.
                    TextViewerActivity.this.doubleTapListener.resetSavedState();
                } catch (Exception e) {
                    LogUtil.p(e);
                }
            }
        });
    }

    /**
     * Toggles the font size on a double tap. A savedZoom above 0 means a double-tap zoom is
     * active, so the next tap restores that font and page. Otherwise, a font below 1.5 × base
     * switches to 2 × base and any larger font switches to base: with base 34 px the threshold is
     * 51, so 34 becomes 68 and 68 becomes 34. The old font and page are saved for the way back.
     * The method returns true even after an exception.
     */
    private class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
        private int savedZoom = 0;
        private int savedPage = 0;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {

                int zoom;
                if (!TextViewerActivity.this.isNavigationAllowed()) {
                    return false;
                } else if (this.savedZoom > 0) {
                    TextViewerActivity.this.setPageCountAt(this.savedZoom, this.savedPage);
                    this.resetSavedState();
                } else {
                    zoom = TextViewerActivity.this.pageController.getFontSize();
                    int page = TextViewerActivity.this.getCurrentPage();
                    TextViewerActivity.this.setPageCount(zoom < (TextViewerActivity.this.baseZoom * 3) / 2 ? TextViewerActivity.this.baseZoom * 2 : TextViewerActivity.this.baseZoom);
                    this.savedZoom = zoom;
                    this.savedPage = page;
                }
            } catch (Exception ex) {
                LogUtil.p(ex);
            }
            return true;
        }

        /**
         * Called on page selection and at the end of a pinch, so a later double tap does not
         * restore a font that is out of date.
         */
        void resetSavedState() {
            this.savedZoom = 0;
            this.savedPage = 0;
        }
    }

    private class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Visual scale multiplier that builds up during one pinch; it is turned into a real font
         * size in onScaleEnd.
         */
        private float zoomScale = 1.0f;

        private void resetZoom() {
            this.zoomScale = 1.0f;
            TextViewerActivity.this.viewPager.setScaleX(this.zoomScale);
            TextViewerActivity.this.viewPager.setScaleY(this.zoomScale);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                if (!TextViewerActivity.this.isNavigationAllowed()) {
                    return false;
                }
                this.zoomScale *= detector.getScaleFactor();
                this.zoomScale = MathUtils.clamp(this.zoomScale, (float) baseZoom / pageController.getFontSize(), (baseZoom * 2.0f) / pageController.getFontSize());
                int zoomPct = MathUtils.clamp((int) (pageController.getFontSize() * this.zoomScale / baseZoom * 100.0f), 100, 200);
                TextViewerActivity.this.viewPager.setScaleX(this.zoomScale);
                TextViewerActivity.this.viewPager.setScaleY(this.zoomScale);
                TextViewerActivity.this.setZoomText(zoomPct + "%");
            } catch (Exception e) {
                LogUtil.p(e);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            try {
                if (!TextViewerActivity.this.isNavigationAllowed()) {
                    return false;
                }
                TextViewerActivity.this.dismissToast();
                TextViewerActivity.this.showZoomIndicator();
            } catch (Exception e) {
                LogUtil.p(e);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            try {
                TextViewerActivity.this.hideZoomIndicator();
                if (!TextViewerActivity.this.isNavigationAllowed()) {
                    this.resetZoom();
                    return;
                }
                TextViewerActivity.this.doubleTapListener.resetSavedState();
                TextViewerActivity.this.setPageCount(MathUtils.clamp((int) (pageController.getFontSize() * this.zoomScale), TextViewerActivity.this.baseZoom, TextViewerActivity.this.baseZoom * 2));
                this.resetZoom();
            } catch (Exception e) {
                LogUtil.p(e);
            }
        }
    }

    private class SwipePageListener {
        private final long swipeTimeoutMs;
        /**
         * Minimum horizontal travel, 25 dp in pixels, that counts as a flick.
         */
        private final float swipeThreshold = DisplayUtils.intDpToPixels(25);
        private float downX;
        private long downTime;

        private SwipePageListener() {
            this.swipeTimeoutMs = 500L;
        }

        static void dispatchEvent(SwipePageListener listener, MotionEvent event) {
            listener.handleTouch(event);
        }

        // a quick horizontal flick turns the page
        private void handleTouch(MotionEvent ev) {
            // Multi-touch zeroes downTime, so the time measured at the up event is large and a
            // pinch release is not taken as a flick.
            if (ev.getPointerCount() > 1) {
                this.downTime = 0L;
            }
            // ACTION_MASK strips the pointer index bits, so pointer-down events do not match
            // ACTION_DOWN.
            int action = MotionEvent.ACTION_MASK & ev.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                // An up within 500 ms of the down turns the page. Travel right beyond the
                // threshold calls moveToPreviousPage, and travel left calls moveToNextPage. With a
                // 50 px threshold, dx 80 goes to the previous page, and a dx between -50 and 50
                // does nothing.
                if (action == MotionEvent.ACTION_UP && SystemClock.elapsedRealtime() - this.downTime < 500L) {
                    float dx = ev.getX() - this.downX;
                    if (dx > this.swipeThreshold) {
                        moveToPreviousPage(true);
                    } else if (dx < this.swipeThreshold * -1.0F) {
                        moveToNextPage(true);
                    }
                }
            } else {
                // The down records the start X and time that the up event is measured against.
                this.downX = ev.getX();
                this.downTime = SystemClock.elapsedRealtime();
            }
        }
    }
}
