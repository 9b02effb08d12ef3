/*
 * Turns a ViewPager into a looping pager that can advance on its own. The index setters and
 * getters translate between a logical page and a raw position offset by 100 copies of the real
 * pages, so the pager can move a long way in either direction without reaching an edge.
 * startAutoScroll sets the state to START, registers the page-change and activity-lifecycle
 * callbacks, and posts a delayed advance. Each time scrolling settles, the page-change listener
 * posts the next advance, so the chain continues while the state is START. Pause, resume and
 * destroy of the host activity drive pauseAutoScroll, resumeAutoScroll and stopAutoScroll, and a
 * Scroller set by reflection gives every page change a fixed duration.
 */
package jp.seltarel.zenterex.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.util.LogUtil;

public class InfiniteViewPager extends ViewPager {
    public static final int PAGE_TRANSFORMER_NONE = 0;
    public static final int PAGE_TRANSFORMER_SLIDE_FADE = 1;

    /**
     * Stays null if the reflection in initScroller fails, and setScrollerDuration then does
     * nothing.
     */
    private FixedDurationScroller scroller;
    private boolean swipeEnabled = true;
    /**
     * Milliseconds between the pager settling and the next automatic advance, passed to
     * postDelayed.
     */
    private long scrollDelay = 1000L;
    /**
     * Only START lets the posted runnable advance the pager; PAUSE and STOP both leave it doing
     * nothing.
     */
    private AutoPlayState state = AutoPlayState.STOP;
    /**
     * Mirrors the pager's scroll state and is true only while it is SCROLL_STATE_IDLE. It starts
     * true so the first scheduleAutoScroll can post before any scroll has happened.
     */
    private boolean idle = true;
    /**
     * Drives the auto-scroll chain. Each time scrolling settles (SCROLL_STATE_IDLE), the next advance is
     * scheduled, so the pager keeps stepping without a repeating timer.
     */
    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
            // No state check is made here; the runnable does that check, so a paused pager still
            // reposts but never moves.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                InfiniteViewPager.this.idle = true;
                InfiniteViewPager.this.scheduleAutoScroll();
            } else {
                InfiniteViewPager.this.idle = false;
            }

        }

        public void onPageSelected(int position) {
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so the runnable
     * also runs on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // A drag or settle in progress makes idle false, so a runnable that fires mid-scroll
            // does nothing and the IDLE callback posts the next one.
            if (InfiniteViewPager.this.state == InfiniteViewPager.AutoPlayState.START && InfiniteViewPager.this.idle) {
                // Steps from the raw position rather than the logical one, and goes through
                // scrollToPage so the offset mapping in setCurrentItem is not applied a second
                // time; from raw 503 the target is 504.
                InfiniteViewPager.this.scrollToPage(InfiniteViewPager.this.getRealCurrentItem() + 1, true);
            }

        }
    };
    /**
     * Receives events for every activity in the application, so each method first matches the
     * activity to this view's context by comparing their toString() results. Exceptions, including
     * a context that is not an Activity, are caught and passed to LogUtil.p.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
            try {
                // When the host activity is destroyed, these callbacks unregister themselves and
                // auto-scroll stops, so the application stops calling back into this view.
                if (activity.toString().equals(InfiniteViewPager.this.getContext().toString())) {
                    ((Activity) InfiniteViewPager.this.getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
                    InfiniteViewPager.this.stopAutoScroll();
                }
            } catch (Exception e) {
                LogUtil.p(e);
            }

        }

        public void onActivityPaused(Activity activity) {
            try {
                if (activity.toString().equals(InfiniteViewPager.this.getContext().toString())) {
                    InfiniteViewPager.this.pauseAutoScroll();
                }
            } catch (Exception e) {
                LogUtil.p(e);
            }

        }

        public void onActivityResumed(Activity activity) {
            try {
                // Resumes only while the remote-config flag read here returns false; otherwise the
                // pager stays paused after the activity returns.
                if (activity.toString().equals(InfiniteViewPager.this.getContext().toString()) && !FirebaseRemoteConfigManager.isPromotionScrollBugFix()) {
                    InfiniteViewPager.this.resumeAutoScroll();
                }
            } catch (Exception e) {
                LogUtil.p(e);
            }

        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
        this.initScroller();
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScroller();
    }

    /**
     * getContext() is cast to Activity without a catch, so the view must be created with an
     * Activity context.
     */
    private void unregisterLifecycleCallbacks() {
        this.removeOnPageChangeListener(this.pageChangeListener);
        ((Activity) this.getContext()).getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Removing before adding keeps each callback registered only once, so repeated startAutoScroll
     * calls do not stack duplicate listeners.
     */
    private void resetLifecycleCallbacks() {
        this.removeOnPageChangeListener(this.pageChangeListener);
        this.addOnPageChangeListener(this.pageChangeListener);
        ((Activity) this.getContext()).getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        ((Activity) this.getContext()).getApplication().registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * Base position for looping is 100 copies of the real pages. With getRealCount() 5 the base is
     * 500, which leaves room to scroll backwards. It is zero when getCount() returns 0 or the adapter is
     * not a LoopingPagerAdapter.
     */
    private int getOffsetAmount() {
        if (this.getAdapter().getCount() == 0) {
            return 0;
        } else if (this.getAdapter() instanceof LoopingPagerAdapter) {
            LoopingPagerAdapter infinitePagerAdapter = (LoopingPagerAdapter) this.getAdapter();
            return (infinitePagerAdapter.getRealCount() * 100);
        } else {
            return 0;
        }
    }

    /**
     * Looks up ViewPager's declared fields "j" and "s0" by reflection. It builds a
     * FixedDurationScroller with the static value of "s0" as its Interpolator and stores that
     * scroller in "j" on this pager. Any exception leaves scroller null and is passed to
     * LogUtil.p.
     */
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("j");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("s0");
            interpolatorField.setAccessible(true);
            this.scroller = new FixedDurationScroller(this.getContext(), (Interpolator) interpolatorField.get((Object) null));
            scrollerField.set(this, this.scroller);
        } catch (Exception e) {
            LogUtil.p(e);
        }

    }

    /**
     * Removes any earlier post first, so at most one advance is pending. While a scroll is in
     * progress it posts nothing, because the IDLE callback will schedule once the pager settles.
     */
    private void scheduleAutoScroll() {
        if (!this.idle) {
            return;
        }
        this.handler.removeCallbacks(this.autoScrollRunnable);
        this.handler.postDelayed(this.autoScrollRunnable, this.scrollDelay);
    }

    @Override
    public void setCurrentItem(int index, boolean smoothScroll) {
        // With an empty adapter the index is passed through unchanged, which also avoids the
        // modulo by zero below.
        if (this.getAdapter().getCount() == 0) {
            super.setCurrentItem(index, smoothScroll);
        } else {
            // Maps a logical index into the offset range. With an offset of 500, index 3 lands on
            // 503 when getCount() is above 3.
            int target = this.getOffsetAmount() + index % this.getAdapter().getCount();
            // For a plain adapter the offset is 0, so index 7 with getCount() 5 becomes 2. A
            // negative index keeps its sign under %, so -1 with offset 500 lands on 499.
            super.setCurrentItem(target, smoothScroll);
        }

    }

    public void setAdapter(final PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public boolean dispatchTouchEvent(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public int getCurrentItem() {
        if (this.getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        } else {
            int index = super.getCurrentItem();
            if (this.getAdapter() instanceof LoopingPagerAdapter) {
                LoopingPagerAdapter infinitePagerAdapter = (LoopingPagerAdapter) this.getAdapter();
                // Maps the raw position back to a real page: raw 503 with getRealCount() 5 gives
                // 3.
                return index % infinitePagerAdapter.getRealCount();
            } else {
                return super.getCurrentItem();
            }
        }
    }

    public int getRealCurrentItem() {
        // Raw position inside the offset range, as the base ViewPager holds it.
        return super.getCurrentItem();
    }

    public void setCurrentItem(final int item) {
        this.setCurrentItem(item, false);
    }

    /**
     * PAGE_TRANSFORMER_SLIDE_FADE installs the transformer below and PAGE_TRANSFORMER_NONE removes
     * it; any other value leaves the current transformer as it is.
     */
    public void setPageTransformer(final int transform) {
        switch (transform) {
            case PAGE_TRANSFORMER_SLIDE_FADE:
                setPageTransformer(false, new PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Position is the page's offset from the centre in page widths, so pages
                        // one width or more away are hidden.
                        if (position <= -1.0F || position >= 1.0F) {
                            page.setTranslationX(((float) page.getWidth() * position));
                            page.setAlpha(0.0F);
                        } else if (position == 0.0F) {
                            page.setTranslationX(((float) page.getWidth() * position));
                            page.setAlpha(1.0F);
                        } else {
                            // Translating by -position times the width cancels the pager's own
                            // slide, so the page stays in place and only fades. At position 0.25
                            // it shifts back a quarter width and has alpha 0.75.
                            page.setTranslationX((float) page.getWidth() * -position);
                            page.setAlpha(1.0F - Math.abs(position));
                        }
                    }
                });
                break;
            case PAGE_TRANSFORMER_NONE:
                setPageTransformer(false, null);
                break;
        }

    }

    public InfiniteViewPager.AutoPlayState getState() {
        return this.state;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swipe disabled, both touch methods return false, so drags neither start nor
        // continue, while scrollToPage and setCurrentItem still move the pager.
        return this.swipeEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return this.swipeEnabled ? super.onTouchEvent(ev) : false;
    }

    /**
     * A stopped pager stays at STOP; a running or paused one becomes PAUSE, and its pending
     * advance is cancelled.
     */
    public void pauseAutoScroll() {
        if (this.state == InfiniteViewPager.AutoPlayState.STOP) {
            return;
        }
        this.state = InfiniteViewPager.AutoPlayState.PAUSE;
        this.handler.removeCallbacks(this.autoScrollRunnable);
    }

    /**
     * Ignored while the state is STOP, so only startAutoScroll can restart a stopped pager.
     */
    public void resumeAutoScroll() {
        if (this.state == InfiniteViewPager.AutoPlayState.STOP) {
            return;
        }
        this.state = InfiniteViewPager.AutoPlayState.START;
        this.scheduleAutoScroll();
    }

    public void scrollToPage(int page, boolean animated) {
        // Calls the base setCurrentItem directly, so page is a raw position with no offset or
        // modulo applied.
        super.setCurrentItem(page, animated);
    }

    public void setScrollCanUserSwipe(boolean canUserSwipe) {
        this.swipeEnabled = canUserSwipe;
    }

    public void setScrollDelay(long scrollDelay) {
        this.scrollDelay = scrollDelay;
    }

    public void setScrollerDuration(int duration) {
        if (this.scroller == null) {
            return;
        }
        // Affects only scrolls started after this call; the value is in milliseconds.
        this.scroller.setDuration(duration);
    }

    public void startAutoScroll() {
        // The callbacks are registered again first, so the IDLE events that keep the chain going
        // are delivered.
        this.resetLifecycleCallbacks();
        this.state = InfiniteViewPager.AutoPlayState.START;
        this.scheduleAutoScroll();
    }

    public void stopAutoScroll() {
        // Also removes the page-change listener, so no further advances are scheduled until
        // startAutoScroll is called.
        this.unregisterLifecycleCallbacks();
        this.state = InfiniteViewPager.AutoPlayState.STOP;
        this.handler.removeCallbacks(this.autoScrollRunnable);
    }

    /**
     * Both startScroll overloads ignore the duration they receive and use the stored one. That is
     * 5000 ms unless setDuration changed it, so every scroll started through this Scroller takes
     * that long.
     */
    private static class FixedDurationScroller extends Scroller {
        private int duration = 5000;

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * START advances on each settle, PAUSE is the resumable halt set by pauseAutoScroll, and STOP
     * is the halt that resumeAutoScroll will not leave.
     */
    public enum AutoPlayState {
        START,
        STOP,
        PAUSE;

        private AutoPlayState() {
        }
    }
}
