/*
 * Displays an episode's page images either as a vertical scrolling list or as a horizontal pager
 * of single pages or two-page spreads, and switches between them by viewing mode and orientation.
 * onCreate resolves the episode directory, takes the page and pair lists from the episode,
 * acquires the shared image loader, creates the page downloader and the end-of-episode views,
 * builds both the list and the pager, and then applies the configuration, which picks the mode.
 * Each page is checked on disk and is either displayed through the image loader using a URI built
 * from basePath or handed to ImagePageLoader, whose listener shows it later. Scroll and
 * page-change callbacks drive preloading, the recommend and end rows, the secure window flag and
 * end-of-pages tracking, and an overscroll past either end moves to the adjacent episode. Page
 * numbers are 1-based, while list positions and pager items are 0-based, and pager items run
 * backwards when isReverse is set.
 */
package jp.seltarel.zenterex.viewer.imageviewer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import imageloader.ImageCacheUtil;
import imageloader.ViewerImageLoader;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.helper.overscroll.OverscrollDecor;
import jp.seltarel.zenterex.helper.overscroll.OverscrollHelper;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.OfflineViewerEndInfo;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.TrialViewerEndInfo;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.ViewerEndInfoView;
import jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd.ViewerRecommendView;
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi;
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest;
import jp.seltarel.zenterex.kotlin.util.DisplayUtil;
import jp.seltarel.zenterex.kotlin.util.DownloadDiskUtil;
import jp.seltarel.zenterex.kotlin.view.DisplayRateTooltipView;
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse;
import jp.seltarel.zenterex.manager.NotificationCenter;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.DisplayUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.BaseViewerActivity;
import jp.seltarel.zenterex.viewer.imageviewer.helper.ImagePageLoader;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageListAdapter;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImagePagerAdapter;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerImageViewTouch;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerListView;
import jp.seltarel.zenterex.viewer.imageviewer.view.ImageViewerViewPager;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.BaseImagePagerAdapter;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.PageBinder;
import jp.seltarel.zenterex.viewer.imageviewer.view.pager.TwoImageViewPagerAdapter;
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil;
import jp.seltarel.zenterex.viewer.view.ScrollPagerEdgeListener;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.PageImage;

import kotlin.Pair;
import kotlin.Unit;

import promo.Recommendation;
import promo.ViewerRebootData;
import viewerend.ViewerEndView;
import page.PageBounds;
import page.PageInfo;
import viewermode.ViewingMode;

public class ImageViewerActivity extends BaseViewerActivity {

    /**
     * Divider height in dp between list rows, applied only when the episode's margin value is 1.
     */
    private static final int LIST_DIVIDER_DP = 6;
    /**
     * Possible values of overscrollState: the direction picked while an edge is dragged, acted on
     * only when the overscroll decor settles back to idle.
     */
    private static final int OVERSCROLL_NONE = 0;
    private static final int OVERSCROLL_PREV = 1;
    private static final int OVERSCROLL_NEXT = 2;

    /**
     * Set in onDestroy when the activity is destroyed without finishing, so the next onPageStarted
     * callback skips the error dialog once and then clears the flag.
     */
    public static boolean skipDialog;
    public static boolean isReopened;

    /**
     * basePath is the episode directory; uriPrefix is built from it lazily by getUriPrefix, which
     * also sets prefixLength for the cache lookups.
     */
    String basePath;
    String uriPrefix;
    int prefixLength;

    ImageViewerListView listView;
    private View topEdgeLayout;
    private View bottomEdgeLayout;
    private View rightEdgeLayout;
    private View leftEdgeLayout;
    private PlaceholderHider placeholderHider;
    ImageViewerViewPager viewPager;

    /**
     * Pages in reading order; loadEpisodeData replaces this list with the episode's own list, and
     * pairList holds the spreads used by the two-page pager.
     */
    ArrayList<PageImage> pageDataList = new ArrayList<>();
    private ArrayList<Pair<PageBounds, PageBounds>> pairList = new ArrayList<>();

    ImageListAdapter listAdapter;
    BaseImagePagerAdapter pagerAdapter;
    private ViewerEndView viewerEnd = null;
    private ViewerRecommendView recommendView = null;
    /**
     * Restored from saved state in restoreState and handed to each recommend view that
     * initViewerEnd creates.
     */
    private String sentTorosCache = "";

    ImagePageLoader imagePageLoader;
    AlertDialog errorDialog;
    private int overscrollState = OVERSCROLL_NONE;
    /**
     * True once this activity has acquired the shared image loader; releaseViews uses it to decide
     * whether to release the loader.
     */
    private boolean imageLoaderInitialized = false;

    /**
     * Guards requestRecommend so the recommendation is requested at most once for each activity
     * instance, even when several scroll or page callbacks reach the end.
     */
    private boolean recommendRequested = false;
    private Recommendation recommendData = null;
    /**
     * Product ids whose impression was already reported; the set is kept here rather than in the
     * recommend view, so a view rebuilt by initViewerEnd does not report them again.
     */
    private HashSet<Long> sentImpressions = new HashSet<>();
    private ZenterexRequest<Recommendation> recommendRequest = null;

    /**
     * Horizontal margin on each side of a list image, derived from the display rate by
     * calcPageOffset so that a reduced image stays centred.
     */
    public int pageMarginPx = 0;


    /**
     * Prepares scroll mode: the list's scroll callbacks drive preloading, recommendation requests
     * and the end info, its overscroll decor drives episode navigation, and the adapter is filled
     * with every page followed by the recommend and end rows.
     */
    private void setupListView() {
        // The custom scroll listener below forwards to this wrapper, since a list keeps only one
        // scroll listener; with these arguments image loading pauses during flings but not during
        // ordinary scrolling.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ViewerImageLoader.getInstance(), false, true);

        // initialize list view
        listView = (ImageViewerListView) findViewById(R.id.list_view);
        listView.setScrollPagerEdgeListener(new ScrollPagerEdgeListener() {
            @Override
            public void onEndReached() {
                LogUtil.debug("ListView - onScrollToEndingEdge");
            }

            @Override
            public void onStartReached() {
                LogUtil.debug("ListView - onScrollToStartingEdge");
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The secure flag is re-evaluated on every scroll, so it is cleared only while no
                // image row is visible.
                setSecureFlag(isCurrentPageImage(), false);

                // Fires once the last visible row reaches or passes the page count; with 20 pages,
                // first row 18 and 3 visible rows, 20 - 21 = -1, so the recommendation is
                // requested.
                if (pageDataList.size() > 0 && pageDataList.size() - (firstVisibleItem + visibleItemCount) <= 0) {
                    requestRecommend();
                }

                pauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The loader is destroyed when this activity releases it, and nothing below should
                // run without it.
                if (!ViewerImageLoader.getInstance().isInited()) return;

                //BGM - 정지 상태 일 경우 이어서 재생
                try {
                    if (!StringUtils.isNullOrEmpty(episode.getBgmUrl()) && bgmPlayer != null && isBgmAllowed) {
                        if (!bgmPlayer.isPlaying()){
                            bgmPlayer.start();
                            LogUtil.debugFormat("[BGM] Start : %d", System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }

                pauseOnScrollListener.onScrollStateChanged(view, scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops, up to three screens of rows below the view are
                        // warmed in the cache.
                        preloadAhead();

                        if (isAtEndOfPages()) {
                            enableTemporarily();
                            showEndInfo();
                        }
                        if (recommendView != null) {
                            recommendView.scheduleRefresh();
                        }
                        // getCurrentPage is 1-based here, so with 20 pages this fires on page 20
                        // itself as well as on the rows after it.
                        if (pageDataList.size() > 0 && pageDataList.size() - getCurrentPage() <= 0) {
                            onLastPageReached();
                        }
                        break;
                    // A touch scroll hides the menu and stops the recommend view's pending
                    // refresh; the refresh is scheduled again only when scrolling goes idle.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (isMenuVisible()) {
                            setMenuVisible(false);
                        }
                        if (recommendView != null) {
                            recommendView.cancelScheduledRefresh();
                        }
                        break;
                    default:
                        if (recommendView != null) {
                            recommendView.cancelScheduledRefresh();
                        }
                        break;
                }
            }
        });

        // register overscroll listener
        topEdgeLayout = findViewById(R.id.list_top_edge_layout);
        // The edge layouts are parked at -500 so they stay off screen until onListOverscrollDrag
        // moves them, and each is visible only when navigation in its direction is enabled.
        topEdgeLayout.setY(-500);
        topEdgeLayout.setVisibility(isPrevEnabled() ? View.VISIBLE : View.INVISIBLE);
        bottomEdgeLayout = findViewById(R.id.list_bottom_edge_layout);
        bottomEdgeLayout.setY(-500);
        bottomEdgeLayout.setVisibility(isNextEnabled() ? View.VISIBLE : View.INVISIBLE);
        // The decor reports the drag offset to onListOverscrollDrag and its state changes to
        // onListOverscrollRelease; touches are passed to this activity as well.
        OverscrollDecor decor = OverscrollHelper.setUpListView(listView);
        decor.setOnTouchListener(this);
        decor.setStateListener(this::onListOverscrollRelease);
        decor.setUpdateListener(this::onListOverscrollDrag);

		/*
         * list view adapter
		 * */
        listAdapter = new ImageListAdapter(this, listAdapterCallback);
        // The margin is computed before rows are added so that the first bindImage calls already
        // use it.
        pageMarginPx = calcPageOffset(((DisplayRateTooltipView) findViewById(R.id.display_rate_tooltip)).getCurrentSelectedRate());
        // Row order is every page, then the optional recommend row, then the end-info row;
        // getEndInfoState and isAtEndOfPages rely on these rows following the last page.
        for (PageImage pageImage : pageDataList) {
            listAdapter.addImage(pageImage);
        }
        if (recommendView != null) {
            listAdapter.addRecommend();
        }
        listAdapter.addEndInfo();

        // list view key event
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MENU or ENTER key-down toggles the menu; returning false lets the list handle
                // the key too.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            setMenuVisible(menuLayout.getVisibility() != View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds pager pages: a cached bitmap is shown at once, a page whose file is on disk is decoded
     * through the image loader, and any other page gets a spinner and a tracked download, after
     * which the page loader's listener shows it.
     */
    PageBinder pageBinder = new PageBinder() {
        @Override
        public void bindPage(ImageView imageView, ProgressBar progressBar, int position, PageImage pageData) {
            if (imageView == null || progressBar == null) {
                return;
            }

            // In two-page mode the touch listener is not set on the individual image views.
            if (pageMode != PageMode.TWO) {
                imageView.setOnTouchListener(ImageViewerActivity.this);
            }

            String uriPath = getPageUri(pageData);
            Bitmap willAppearBitmap = getBitmapFromCache(uriPath);

            if (willAppearBitmap != null) {
                // immediately show image from cache. no progress view
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                imageView.setImageBitmap(willAppearBitmap);
            } else {
                if (isImageLoaded(pageData)) {
                    // show image when completed download
                    imageView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                    // request download image
                    displayImageForPager(uriPath, imageView, progressBar, pageData);
                } else {
                    // show progress, fade out image
                    imageView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    // request download this page
                    imagePageLoader.startTrackedDownload(pageData);
                    // The open count is raised by PageImageLoadListener after an IO error, so a
                    // page that is being retried does not show the spinner again.
                    if (pageData.getOpenCount() > 1) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public View getPageView() {
            if (recommendView == null) {
                initViewerEnd(viewingMode);
            }
            if (recommendView != null) {
                return recommendView.getView();
            }
            return null;
        }

        @Override
        public View getLoadingView() {
            if (viewerEnd == null) {
                initViewerEnd(viewingMode);
            }
            if (viewerEnd != null) {
                return viewerEnd.getView();
            }
            return null;
        }
    };


    /**
     * Supplies the list adapter with its recommend and end views, taken from pageBinder, and binds
     * each image row.
     */
    ImageListAdapter.ImageListCallback listAdapterCallback = new ImageListAdapter.ImageListCallback() {
        @Override
        public View createRecommendView() {
            return pageBinder.getPageView();
        }

        @Override
        public View createEndInfoView() {
            return pageBinder.getLoadingView();
        }

        @Override
        public void bindImage(PageImage teaser, View convertView, ImageView imageView, ProgressBar progressBar) {
            boolean required = false;
            if (teaser != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
                if (null != layoutParams) {
                    try {
                        // The row is scaled by the display-rate percent, or kept at 1 when the
                        // episode is not bookmarkable. For a 1080 px wide screen, a 1080x1620 page
                        // at 80% becomes 864x1296 with 108 px margins on each side, which add back
                        // to 1080.
                        float scale = ((DisplayRateTooltipView)findViewById(R.id.display_rate_tooltip)).getCurrentSelectedRate().getPercent() / 100f;
                        if (!isBookmarkable())
                            scale = 1f;
                        ImageSize size = calcImageSize(teaser);
                        layoutParams.width = (int) (size.getWidth() * scale);
                        layoutParams.height = (int) (size.getHeight() * scale);
                        layoutParams.setMargins(pageMarginPx, 0, pageMarginPx, 0);
                        imageView.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        LogUtil.exception(e);

                        ImageSize size = calcImageSize(teaser);
                        layoutParams.width = size.getWidth();
                        layoutParams.height = size.getHeight();
                        imageView.setLayoutParams(layoutParams);
                    }
                }

                String uriPath = getPageUri(teaser);
                Bitmap willAppearBitmap = getBitmapFromCache(uriPath);

                // The tag records which page this recycled row currently shows; the completion
                // listener in displayImageForList compares against it.
                imageView.setTag(uriPath);
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // The slow-load alert is scheduled before the image is set, and appears only if
                // the view still has no drawable after the delay.
                placeholderHider.scheduleSlowAlert(imageView, teaser);

                if (willAppearBitmap != null) {
                    imageView.setImageBitmap(willAppearBitmap);
                } else if (isImageLoaded(teaser)) {
                    displayImageForList(uriPath, imageView, progressBar, teaser);
                } else {
                    required = true;
                }
            }

            // Every bind also warms the rows below the visible area.
            preloadAhead();

            // The download starts after sizing and preloading, so its result is shown through the
            // page loader's listener rather than in this call.
            if (required)
                imagePageLoader.startTrackedDownload(teaser);
        }
    };

    /**
     * Switches to paging mode at the page now being read and syncs the seek bars. The start page
     * is lastPage when the list never had an adapter or a rebuild is pending; in pager-only use it
     * is the pager's current page, falling back to lastPage when there is no pager; otherwise it
     * is the list's current page.
     */
    private void setupPagerMode(boolean isOnlyPager) {
        int currentPosition;

        // The && binds tighter than ||, so this reads as (no list adapter and not pager-only) or a
        // pending pager setup.
        if (listView.getAdapter() == null && !isOnlyPager || pendingPagerSetup) {
            currentPosition = lastPage;
        } else {
            if (isOnlyPager) {
                currentPosition = getPagerIndex();
                if (currentPosition == -1) {
                    currentPosition = lastPage;
                }
            } else {
                currentPosition = getListIndex();
            }
        }

        if (pageMode == PageMode.TWO) {
            // In two-page mode the page number is turned into a spread position by the adapter
            // before it is mapped to a pager item.
            currentPosition = ((TwoImageViewPagerAdapter) pagerAdapter).getImageCountAt(currentPosition);
        }

        // Cleared before the adapter is set so that a later mode change does not rebuild the pager
        // again.
        pendingPagerSetup = false;

        int i = toPagerIndex(currentPosition);

        verticalSeekBarContainer.setVisibility(View.VISIBLE);

        viewPager.setReverseMode(isReverse);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(i, false);

        listView.setVisibility(View.GONE);
        if (!isMenuHidden()) {
            menuSeekBar.setVisibility(View.VISIBLE);
            verticalSeekBar.setVisibility(View.INVISIBLE);
        }

        // The seek bar is 0-based while getPagerIndex is 1-based.
        menuSeekBar.setProgress(getPagerIndex() - 1);

        viewPager.requestLayout();
    }

    /**
     * Switches to scroll mode at the page now being read. If the pager was never given an adapter,
     * the list starts from the saved lastPage; otherwise from the pager's page, which in two-page
     * mode is converted from a spread back to a page index.
     */
    private void setupListMode() {
        int currentPosition;
        boolean isEndListRequired = viewPager.getAdapter() == null;

        if (isEndListRequired) {
            // lastPage is 1-based and list positions are 0-based, hence the minus one.
            currentPosition = lastPage - 1;
        } else {
            currentPosition = getPagerIndex() - 1;
            if (pageMode == PageMode.TWO) {
                currentPosition = ((TwoImageViewPagerAdapter) pagerAdapter).getPageIndex(currentPosition + 1, true);
            }
        }

        // Recreated only if missing; the rows added in setupListView are kept when it exists.
        if (listAdapter == null) {
            listAdapter = new ImageListAdapter(this, listAdapterCallback);
        }

        verticalSeekBarContainer.setVisibility(View.GONE);
        listView.setAdapter(listAdapter);
        listView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        if (!isMenuHidden()) {
            menuSeekBar.setVisibility(View.INVISIBLE);
            verticalSeekBar.setVisibility(View.VISIBLE);
        }

        verticalSeekBar.setProgress(currentPosition);

        if (episode.getMargin() == 1) {
            listView.setDividerHeight(DisplayUtils.intDpToPixels(LIST_DIVIDER_DP));
        } else {
            listView.setDividerHeight(0);
        }

        // Runs last, after the adapter and divider are set, so the position applies to the final
        // row layout.
        listView.setCurrentPosition(currentPosition);
    }

    /**
     * Builds the pager for the current page mode and its edge indicators; it runs from onCreate
     * and again from setPageMode, each time creating a new adapter.
     */
    private void setupViewPager() {
        viewPager = (ImageViewerViewPager) findViewById(R.id.view_pager);
        // Cleared first so that setupPagerMode later attaches the new adapter fresh.
        viewPager.setAdapter(null);
        if (!FirebaseRemoteConfigManager.isDeleteMarginToHorizontalViewer()){
            // A 16 px gap between pages, unless remote config removes it.
            viewPager.setPageMargin(16);
        }
        // Two pages on each side of the current one stay built, which is the range refreshed
        // around the selected page below.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe is in progress (non-zero offset) the secure flag is always set;
                // only at rest does it follow the current page.
                if (positionOffset == 0) {
                    setSecureFlag(isCurrentPageImage(), false);
                } else {
                    setSecureFlag(true, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // The recommend view refreshes only while the pager is idle, and any drag or
                    // settle cancels a pending refresh.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (isAtEndOfPages()) {
                            enableTemporarily();
                            showEndInfo();
                        }
                        if (recommendView != null) {
                            recommendView.scheduleRefresh();
                        }
                        break;
                    default:
                        if (recommendView != null) {
                            recommendView.cancelScheduledRefresh();
                        }
                        break;
                }
            }

            @Override
            public void onPageSelected(final int position) {
                int pageListSize = getPageListSize();

                // schedule the slow-loading alert for the shown page(s)
                View pageView = pagerAdapter.createPageView(position);
                if (pageView != null) {
                    if (pageMode == PageMode.TWO) {
                        final TwoImageViewPagerAdapter adapters = (TwoImageViewPagerAdapter) pagerAdapter;
                        // Each half of the spread finds its image view by the page's horizontal
                        // position: right, left, or centre when the page fills the spread.
                        Pair<PageBounds, PageBounds> bundle = adapters.getPairAt(position);

                        if (bundle != null) {
                            if (bundle.getFirst().getPageInfo() == PageInfo.IMAGE) {
                                ImageView imageView;
                                if (bundle.getFirst().getPageData().hPosition == PageImage.HorizontalPosition.RIGHT) {
                                    imageView = (ImageView) pageView.findViewById(R.id.right_image_view);
                                } else if (bundle.getFirst().getPageData().hPosition == PageImage.HorizontalPosition.LEFT) {
                                    imageView = (ImageView) pageView.findViewById(R.id.left_image_view);
                                } else {
                                    imageView = (ImageView) pageView.findViewById(R.id.center_image_view);
                                }
                                if (imageView != null) {
                                    placeholderHider.scheduleSlowAlert(imageView, bundle.getFirst().getPageData());
                                }
                            }
                            if (bundle.getSecond() != null) {
                                ImageView imageView;
                                if (bundle.getSecond().getPageData().hPosition == PageImage.HorizontalPosition.RIGHT) {
                                    imageView = (ImageView) pageView.findViewById(R.id.right_image_view);
                                } else if (bundle.getSecond().getPageData().hPosition == PageImage.HorizontalPosition.LEFT) {
                                    imageView = (ImageView) pageView.findViewById(R.id.left_image_view);
                                } else {
                                    imageView = (ImageView) pageView.findViewById(R.id.center_image_view);
                                }
                                if (imageView != null) {
                                    placeholderHider.scheduleSlowAlert(imageView, bundle.getSecond().getPageData());
                                }
                            }
                        }
                    } else {
                        final ImagePagerAdapter adapters = (ImagePagerAdapter) pagerAdapter;
                        ImageView imageView = (ImageView) pageView.findViewById(R.id.image_view);
                        placeholderHider.scheduleSlowAlert(imageView, adapters.getProductData(position));
                    }
                }

                // getCurrentPage is 1-based, so this fires on the last image page itself as well
                // as on the rows after it.
                if (getCurrentPage() >= pageListSize) {
                    requestRecommend();
                    onLastPageReached();
                } else {
                    if (pageMode == PageMode.TWO) {
                        // In two-page mode the spread's page index is also checked, so a spread
                        // that contains the last page counts as reaching the end.
                        if (((TwoImageViewPagerAdapter) pagerAdapter).getPageIndex(getPagerIndex(), false) + 1 >= pageListSize) {
                            requestRecommend();
                            onLastPageReached();
                        }
                    }
                }

                // Reaching the recommend row reports an impression; reaching the end row is
                // tracked as the end screen.
                PageInfo ts = getEndInfoState();
                if (ts == PageInfo.RECOMMEND && recommendView != null) {
                    recommendView.sendImpressEvent();
                }

                if(ts == PageInfo.END_INFO){
                    FirebaseAnalyticsManager.trackScreenView(ImageViewerActivity.this, FirebaseAnalyticsManager.ScreenName.VIEWER_END);
                }

                // refresh the selected page and its neighbours
                if (pagerAdapter.isPageLoaded(position)) {
                    pagerAdapter.notifyDataSetChanged();
                }
                if (position > 0) {
                    pagerAdapter.requestPage(position - 1);
                }
                if (position < pagerAdapter.getCount() - 1) {
                    pagerAdapter.requestPage(position + 1);
                }
            }
        });

        viewPager.setScrollPagerEdgeListener(new ScrollPagerEdgeListener() {
            @Override
            public void onEndReached(){
                LogUtil.debug("ViewPager - onScrollToEndingEdge");
            }

            @Override
            public void onStartReached() {
                LogUtil.debug("ViewPager - onScrollToStartingEdge");
            }
        });

        // The two-page adapter is fed the spreads, and the single-page adapter the flat page list.
        if (pageMode == PageMode.TWO) {
            pagerAdapter = new TwoImageViewPagerAdapter(this, isReverse, pageBinder);
            pagerAdapter.setPageBounds(pairList);
        } else {
            pagerAdapter = new ImagePagerAdapter(this, isReverse, pageBinder);
            pagerAdapter.setPages(pageDataList);
        }

        if (recommendView != null) {
            pagerAdapter.refresh();
        }
        pagerAdapter.release();

        rightEdgeLayout = findViewById(R.id.list_right_edge_layout);
        rightEdgeLayout.setX(-500);
        // In reverse reading mode the right edge leads to the previous episode, so both the
        // enabled flag and the label are swapped.
        boolean rightEnabled = isReverse ? isPrevEnabled() : isNextEnabled();
        rightEdgeLayout.setVisibility(rightEnabled ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.list_right_edge_text)).setText(isReverse ? R.string.viewer_prev_page : R.string.viewer_next_page);

        leftEdgeLayout = findViewById(R.id.list_left_edge_layout);
        leftEdgeLayout.setX(-500);
        boolean leftEnabled = isReverse ? isNextEnabled() : isPrevEnabled();
        leftEdgeLayout.setVisibility(leftEnabled ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.list_left_edge_text)).setText(isReverse ? R.string.viewer_next_page : R.string.viewer_prev_page);

        OverscrollDecor decor = OverscrollHelper.setUpViewPager(viewPager);
        decor.setOnTouchListener(this);
        decor.setStateListener(this::onPagerOverscrollRelease);
        // The enabled flags are captured when the pager is built, so a later change takes effect
        // only when setupViewPager runs again.
        decor.setUpdateListener((overscrollDecor, state, offset) -> onPagerOverscrollDrag(leftEnabled, rightEnabled, overscrollDecor, state, offset));
    }

    /**
     * Slides the top or bottom edge indicator with a vertical overscroll and records the direction
     * once it is pulled far enough. Pulling down moves the top edge to -height + offset; with a
     * 200 px edge and an offset of 120 it sits at -80, and 100 - 80 > 0 selects the previous
     * episode. Pulling up past half of the top edge's height selects the next one, and an offset
     * of 0 hides both edges.
     */
    private void onListOverscrollDrag(OverscrollDecor decor, int state, float offset) {
        if (offset > 0) {
            topEdgeLayout.setVisibility(isPrevEnabled() ? View.VISIBLE : View.INVISIBLE);
            float edgeY = -topEdgeLayout.getHeight() + offset;
            if (topEdgeLayout.getHeight() / 2f + edgeY > 0) {
                overscrollState = OVERSCROLL_PREV;
            }
            topEdgeLayout.setY(edgeY);
        } else if (offset < 0) {
            bottomEdgeLayout.setVisibility(isNextEnabled() ? View.VISIBLE : View.INVISIBLE);
            try {
                float edgeY = listView.getY() + listView.getHeight();
                if (Math.abs(offset) > topEdgeLayout.getHeight() / 2f) {
                    overscrollState = OVERSCROLL_NEXT;
                }
                bottomEdgeLayout.setY(edgeY);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        } else {
            topEdgeLayout.setVisibility(View.INVISIBLE);
            bottomEdgeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Horizontal version of the list logic: the left edge slides in from x = -width + offset and
     * the right edge sits at screen width + offset. With a 1080 px screen, a 200 px edge and an
     * offset of -150, the right edge sits at 930 and 150 > 100 selects the next episode, or the
     * previous one in reverse mode.
     */
    private void onPagerOverscrollDrag(boolean leftEnabled, boolean rightEnabled, OverscrollDecor decor, int state, float offset) {
        if (offset > 0) {
            leftEdgeLayout.setVisibility(leftEnabled ? View.VISIBLE : View.INVISIBLE);
            float edgeX = -leftEdgeLayout.getWidth() + offset;
            if (leftEdgeLayout.getWidth() / 2f + edgeX > 0) {
                overscrollState = isReverse ? OVERSCROLL_NEXT : OVERSCROLL_PREV;
            }
            leftEdgeLayout.setX(edgeX);
        } else if (offset < 0) {
            rightEdgeLayout.setVisibility(rightEnabled ? View.VISIBLE : View.INVISIBLE);
            float edgeX = DisplayUtil.getScreenWidth(this) + offset;
            if (-offset > rightEdgeLayout.getWidth() / 2f) {
                overscrollState = isReverse ? OVERSCROLL_PREV : OVERSCROLL_NEXT;
            }
            rightEdgeLayout.setX(edgeX);
        } else {
            leftEdgeLayout.setVisibility(View.INVISIBLE);
            rightEdgeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void onListOverscrollRelease(OverscrollDecor decor, int oldState, int newState) {
        // Navigation fires only when the decor goes from bounce-back to idle, using the direction
        // remembered during the drag. Any other state change clears that direction.
        if (oldState == OverscrollDecor.STATE_BOUNCE_BACK && newState == OverscrollDecor.STATE_IDLE) {
            switch (overscrollState) {
                case OVERSCROLL_PREV:
                    goToPreviousEpisode();
                    break;
                case OVERSCROLL_NEXT:
                    goToNextEpisode();
                    break;
            }
        } else {
            overscrollState = OVERSCROLL_NONE;
        }
    }

    private void onPagerOverscrollRelease(OverscrollDecor decor, int oldState, int newState) {
        // Same release rule as the list: the remembered direction is used only on the change from
        // bounce-back to idle.
        if (oldState == OverscrollDecor.STATE_BOUNCE_BACK && newState == OverscrollDecor.STATE_IDLE) {
            switch (overscrollState) {
                case OVERSCROLL_PREV:
                    goToPreviousEpisode();
                    break;
                case OVERSCROLL_NEXT:
                    goToNextEpisode();
                    break;
            }
        } else {
            overscrollState = OVERSCROLL_NONE;
        }
    }

    /**
     * Receives results from ImagePageLoader and shows each finished page in whichever mode is
     * active.
     */
    ImagePageLoader.PageLoadListener imagePageLoadListener = new ImagePageLoader.PageLoadListener() {
        @Override
        public void onPageFailed(PageImage data) {
            // The page is marked loaded and passed to the display path even when the download
            // failed, so the image loader makes its own attempt; on an IO error
            // PageImageLoadListener marks it unloaded again.
            data.markLoaded();
            if (viewingMode == ViewingMode.PAGING) {
                showPageInPager(data);
            } else if (viewingMode == ViewingMode.SCROLL) {
                showPageInList(data);
            }
        }

        @Override
        public void onAllFinished() {
        }

        @Override
        public void onPageStarted(final PageImage data) {
            // For streamed data this shows the network error dialog unless it is already showing,
            // the activity is finishing, or skipDialog is set; when the dialog is not shown,
            // skipDialog is cleared.
            ImageViewerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isDownloadedData) {
                            if (errorDialog != null && !errorDialog.isShowing() && !isFinishing() && skipDialog == false) {
                                errorDialog.show();
                                return;
                            }
                        }
                        skipDialog = false;
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            });
        }
    };


    /**
     * Downloaded episodes read from the download directory, and others from the cache path for the
     * product and episode; without a path the viewer shows a message and finishes.
     */
    private void initBasePath() {
        // prepare base path
        if (isDownloadedData) {
            basePath = DownloadDiskUtil.INSTANCE.getEpisodeDir(productId, episodeId);

            if (!isPreview) {
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.OPEN_VIEWER_WITH_DOWNLOAD_DATA, new HashMap<>());
            }

        } else {
            basePath = FileManagerUtil.getEpisodePath(getApplicationContext(),
                    String.valueOf(productId),
                    String.valueOf(episodeId));
        }

        if (basePath == null) {
            String message = getString(R.string.viewer_error_message_download_path_fail);
            showMessageWithCallback(message, this::finish);
        }
    }

    /**
     * A missing episode, viewer info or image list, or an empty image list, ends the viewer with
     * an error toast; otherwise both lists are taken from the episode's viewer info.
     */
    private void loadEpisodeData() {
        if (episode == null || episode.getViewerInfo() == null || episode.getViewerInfo().getImages() == null || episode.getViewerInfo().getImages().size() <= 0) {
            showErrorToast(R.string.common_error_message);
            finish();
            return;
        } else {
            pageDataList = episode.getViewerInfo().getImages();
            pairList = episode.getViewerInfo().getPairs();
        }
    }

    /**
     * Decides whether the secure flag should be on. It returns true unless the end state is known
     * and is not IMAGE; in scroll mode it then still returns true while either end of the visible
     * range is an image row. A null state or an exception also gives true.
     */
    private boolean isCurrentPageImage() {
        try {
            PageInfo ts = getEndInfoState();
            if (ts != null && ts != PageInfo.IMAGE) {
                if (viewingMode == ViewingMode.SCROLL) {
                    // 画像以外はエピソードの最後からいくつかの状態になるので、
                    // ListView の下端と上端の Position の Adapter の種類が画像かどうかを調べる
                    // 表示中の Adaper の Position とセットで考える必要があるため2箇所調べる
                    return ((listAdapter.getItemViewType(listView.getLastVisiblePosition()) == PageInfo.IMAGE.viewType)
                            || (listAdapter.getItemViewType(listView.getFirstVisiblePosition()) == PageInfo.IMAGE.viewType));
                }
                return false;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return true;
    }

    /**
     * Runs on a worker thread when async loading is on, stops as soon as the activity is
     * finishing, and posts a failure to the main thread because the toast and finish must run
     * there.
     */
    private void preloadPages(List pageImageList) {
        try {
            for (Object o : pageImageList) {
                if (!isFinishing()) {
                    loadPage((PageImage) o, false);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("Product ID : " + String.valueOf(productId));
            FirebaseCrashlytics.getInstance().log("Episode ID : " + String.valueOf(episodeId));

            LogUtil.exception(e);

            new Handler(Looper.getMainLooper()).post(() -> showErrorAndFinish());
        }
    }

    private void loadPagesAsync() {
        // Downloaded data and the synchronous setting load every page on the calling thread;
        // otherwise the current list reference is handed to a new thread.
        if (isDownloadedData || !FirebaseRemoteConfigManager.asyncPageLoad) {
            for (PageImage pd : pageDataList) {
                loadPage(pd, false);
            }
        } else {
            List pageDataList = this.pageDataList;
            new Thread(() -> {
                preloadPages(pageDataList);
            }).start();
        }
    }

    private void showErrorAndFinish() {
        showErrorToast(R.string.common_error_message);
        finish();
    }

    /**
     * Shows a finished page in scroll mode. A visible page is displayed in its row, whose child
     * index is the page index minus the first visible position (first 4, page 6 gives child 2). A
     * page just above or below the visible range is only loaded into the cache.
     */
    private void showPageInList(PageImage pageData) {
        int index = pageDataList.indexOf(pageData);
        int lastVisibleIndex = listView.getLastVisiblePosition();
        int firstVisibleIndex = listView.getFirstVisiblePosition();

        if (index < 0) {
            return;
        } else if ((lastVisibleIndex == -1 && firstVisibleIndex == index) || (index <= lastVisibleIndex && index >= firstVisibleIndex)) {
            // display feed image
            View view = listView.getChildAt(index - firstVisibleIndex);
            if (view != null) {
                ImageListAdapter.ViewHolder holder = (ImageListAdapter.ViewHolder) view.getTag();
                String path = getPageUri(pageData);

                try {
                    displayImageForList(path, holder.imageView, holder.progressBar, pageData);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("productID : " + pageData.getProductId() + " / EpisodeID : " + pageData.getEpisodeId());
                    LogUtil.exception(e);
                }
            }
        } else if (index == lastVisibleIndex + 1 || index == firstVisibleIndex - 1) {
            // check downloaded
            String path = getPageUri(pageData);
            if (!isCachedFile(path)) {
                downloadImage(path, pageData.getImgWidth(), pageData.getImgHeight());
            }
        }
    }

    /**
     * Finds the pager view holding the page and displays it there. Two-page mode maps the page's
     * own pageIndex and picks the half by horizontal position; single-page mode uses the 1-based
     * list position.
     */
    private void showPageInPager(PageImage pageImage) {
        if (pageMode == PageMode.TWO) {
            View pageView = viewPager.getPageView(toPagerIndex(pageImage.pageIndex));
            if (pageView != null) {
                String path = getPageUri(pageImage);
                ImageView imageView;
                ProgressBar progressView;

                if (pageImage.hPosition == PageImage.HorizontalPosition.RIGHT) {
                    imageView = (ImageView) pageView.findViewById(R.id.right_image_view);
                    progressView = (ProgressBar) pageView.findViewById(R.id.right_progress_view);
                } else if (pageImage.hPosition == PageImage.HorizontalPosition.LEFT) {
                    imageView = (ImageView) pageView.findViewById(R.id.left_image_view);
                    progressView = (ProgressBar) pageView.findViewById(R.id.left_progress_view);
                } else {
                    imageView = (ImageView) pageView.findViewById(R.id.center_image_view);
                    progressView = (ProgressBar) pageView.findViewById(R.id.progress_view);
                }

                displayImageForPager(path, imageView, progressView, pageImage);
            }
        } else {
            int index = pageDataList.indexOf(pageImage);
            View pageView = viewPager.getPageView(toPagerIndex(index + 1));
            if (pageView != null) {
                String path = getPageUri(pageImage);
                ImageViewerImageViewTouch imageView = (ImageViewerImageViewTouch) pageView.findViewById(R.id.image_view);
                ProgressBar progressView = (ProgressBar) pageView.findViewById(R.id.progress_view);

                displayImageForPager(path, imageView, progressView, pageImage);
            }
        }
    }

    /**
     * Joins the file name onto the episode directory; a null name gives null, and loadPage then
     * treats the page as not on disk.
     */
    private String buildFilePath(String fileName) {
        if (fileName == null) {
            return null;
        }
        return basePath + "/" + fileName;
    }

    /**
     * Decodes the image into the memory cache without a target view, at the size the list would
     * show it; it does nothing while the loader is not initialized.
     */
    private void downloadImage(String uri, final int width, final int height) {
        if (!ViewerImageLoader.getInstance().isInited()) {
            return;
        }
        ViewerImageLoader.getInstance().loadImage(
                uri,
                calcImageSize(width, height),
                ViewerImageLoader.getInstance().getDefaultOptions(),
                new SimpleImageLoadingListener());
    }

    /**
     * Warms one 0-based position: out-of-range, null or already cached pages are skipped, a page
     * on disk is decoded into the cache, and any other page starts a tracked download.
     */
    private void preloadAt(int position) {
        if (position >= pageDataList.size() || position < 0) {
            return;
        }

        PageImage pageImage = pageDataList.get(position);
        if (pageImage == null) {
            return;
        }

        String uriPath = getPageUri(pageImage);

        if (isCachedFile(uriPath)) return;

        if (isImageLoaded(pageImage)) {
            downloadImage(uriPath, pageImage.getImgWidth(), pageImage.getImgHeight());
        } else {
            imagePageLoader.startTrackedDownload(pageImage);
        }
    }

    /**
     * Preloads rows after the last visible one until their summed height reaches three screens,
     * measured with the first child's height. With a 2000 px screen and 1500 px rows, positions
     * last+1 to last+4 are preloaded. The loop also stops when bufferSize reaches the number of
     * memory-cache keys, always preloads at least one row, and positions past the end are ignored
     * by preloadAt.
     */
    private void preloadAhead() {
        if (listView.getChildAt(0) == null) {
            return;
        }

        int h = screenHeight * 3;
        int itemH = listView.getChildAt(0).getHeight();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int startPos = lastVisiblePosition;
        int bufferSize = 1;
        int pageCount = getPageCountFromInfo();
        int preloadHeight = 0;

        do {
            preloadAt(startPos + bufferSize);
            preloadHeight += itemH;
            bufferSize++;
        } while (preloadHeight < h && bufferSize < pageCount);
    }

    /**
     * On startup, a saved page at or beyond the page count counts as reaching the end straight
     * away.
     */
    private void checkEndReached() {
        if (getPageCount() > 0) {
            if (lastPage >= pageDataList.size()) {
                requestRecommend();
                onLastPageReached();
            }
        }
    }

    /**
     * A saved page beyond the page count means the reader left on the recommend or end row, so the
     * end info is applied at startup.
     */
    private void updateEndInfo() {
        if (getPageCount() > 0) {
            if (lastPage > getPageListSize()) {
                applyEndInfo(true, false);
                enableTemporarily();
                if (viewingMode == ViewingMode.PAGING && getEndInfoState() == PageInfo.END_INFO){
                    FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.VIEWER_END);
                }
            }
        }
    }

    /**
     * Synchronized because scroll and page callbacks may both reach the end; the flag is set
     * before sending, so a failed request is not retried for this activity.
     */
    public synchronized void requestRecommend() {
        try {
            if (recommendRequested) {
                return;
            }
            if (recommendView == null) {
                return;
            }

            recommendRequested = true;
            // The request is owned by this activity and is cancelled in onStop; its result goes to
            // onRecommendLoaded and its error is only logged.
            recommendRequest = ZenterexApi.INSTANCE.viewerEndRecommendation(productId);
            recommendRequest.setOwner(this);
            recommendRequest.onSuccess(this::onRecommendLoaded);
            recommendRequest.setOnError(ImageViewerActivity::logVolleyError);
            recommendRequest.send();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private static Boolean logVolleyError(final VolleyError volleyError) {
        LogUtil.exception(volleyError);
        return Boolean.FALSE;
    }

    /**
     * Keeps the data so that a recommend view rebuilt later by initViewerEnd can be given it again
     * without another request.
     */
    private Unit onRecommendLoaded(final ApiResponse response) {
        try {
            recommendData = (Recommendation) response.data;
            recommendView.setData(recommendData, true);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return Unit.INSTANCE;
    }

    /**
     * Moves to the next episode by clicking the menu's left button, so swipe navigation takes the
     * same path as a tap; navigation is then blocked for one second so a second release cannot
     * trigger it again.
     */
    private void goToNextEpisode() {
        if (!isNextEnabled()) {
            return;
        }
        if (!navEnabled) {
            return;
        }

        disableNavTemporarily();
        swipeNavigated = true;
        rootLayout.findViewById(R.id.viewer_menu_left_button).performClick();
    }

    /**
     * Same as goToNextEpisode, through the right menu button.
     */
    private void goToPreviousEpisode() {
        if (!isPrevEnabled()) {
            return;
        }
        if (!navEnabled) {
            return;
        }

        disableNavTemporarily();
        swipeNavigated = true;
        rootLayout.findViewById(R.id.viewer_menu_right_button).performClick();
    }

    /**
     * In scroll mode the reader is past the pages when the first visible row is at or after the
     * page count (20 pages and first row 20 gives 20 - 20 = 0, which is true). In paging mode the
     * 1-based current page must exceed the page count. Both require the end view to exist.
     */
    public boolean isAtEndOfPages() {
        if (viewingMode == ViewingMode.SCROLL) {
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (firstVisiblePosition < 0) {
                return false;
            }
            return !(getPageListSize() - firstVisiblePosition > 0 || viewerEnd == null);
        } else {
            return !(getPageListSize() - getCurrentPage() >= 0 || viewerEnd == null);
        }
    }

    int getPageListSize() {
        return pageDataList.size();
    }

    /**
     * Counts the keys now in the shared memory cache, initializing the loader first when needed;
     * preloadAhead uses it as an upper bound.
     */
    private int getPageCountFromInfo() {
        if (!ViewerImageLoader.getInstance().isInited()) {
            ViewerImageLoader.getInstance().init(this);
        }

        return ViewerImageLoader.getInstance().getMemoryCache().keys().size();
    }

    private String getPageUri(PageImage pageImage) {
        return getUriPrefix() + pageImage.getImageFileName();
    }

    public String getFileUri(String fileName) {
        return getUriPrefix() + fileName;
    }

    /**
     * Built once, after basePath is known. prefixLength becomes the start of the trailing
     * digits-and-slash segment, so a prefix ending in "/abc/42/" gives the index of "42"; with no
     * such segment it stays at its previous value, 0 by default.
     */
    private String getUriPrefix() {
        if (uriPrefix == null) {
            uriPrefix = "content://" + "jp.seltarel.zenterex.viewer" + "/" + basePath + "/";

            Pattern pattern = Pattern.compile("[0-9]+/$");
            Matcher matcher = pattern.matcher(uriPrefix);
            if (matcher.find()) {
                prefixLength = matcher.start();
            }
        }

        return uriPrefix;
    }

    /**
     * Looks a bitmap up in the shared memory cache by URI and prefixLength, initializing the
     * loader first if it was released.
     */
    private Bitmap getBitmapFromCache(String uriPath) {
        if (!ViewerImageLoader.getInstance().isInited()) {
            ViewerImageLoader.getInstance().init(this);
        }

        return ImageCacheUtil.getCachedBitmap(ViewerImageLoader.getInstance().getMemoryCache(), uriPath, prefixLength);
    }

    private boolean isCachedFile(String uriPath) {
        if (!ViewerImageLoader.getInstance().isInited()) {
            ViewerImageLoader.getInstance().init(this);
        }

        return ImageCacheUtil.isCached(ViewerImageLoader.getInstance().getMemoryCache(), uriPath, prefixLength);
    }

    /**
     * Returns the 1-based page being read. In two-page paging the spread position is converted to
     * its page index and then made 1-based; in scroll mode it is the list's current row plus one.
     */
    @Override
    protected int getCurrentPage() {
        if (viewingMode == ViewingMode.PAGING) {
            int index = getPagerIndex();
            if (pageMode == PageMode.TWO) {
                index = ((TwoImageViewPagerAdapter) pagerAdapter).getPageIndex(index, true);
                return index + 1;
            }
            return index;
        } else {
            return getListIndex();
        }
    }

    /**
     * Tells whether the current position is an image, the recommend row or the end row; null while
     * any view, adapter or the end view is missing. With 20 pages and a recommend row, position 21
     * gives RECOMMEND and 22 gives END_INFO; without a recommend row, 21 already gives END_INFO.
     */
    @Nullable
    @Override
    public PageInfo getEndInfoState() {
        try {
            if (viewerEnd == null) {
                return null;
            }

            if (listView == null) {
                return null;
            }

            if (viewPager == null) {
                return null;
            }

            if (listAdapter == null) {
                return null;
            }

            if (pagerAdapter == null) {
                return null;
            }

            int pos = getCurrentPage();

            // Before the list has laid out any rows the saved lastPage is used instead.
            if (viewingMode == ViewingMode.SCROLL && listView.getChildAt(0) == null) {
                pos = lastPage;
            }

            boolean hasRecommend = recommendView != null;
            final int distanceToLast = (getPageListSize() - pos);

            if (hasRecommend && distanceToLast == -1) {
                return PageInfo.RECOMMEND;
            } else if (distanceToLast < 0) {
                return PageInfo.END_INFO;
            } else {
                return PageInfo.IMAGE;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    /**
     * Maps a 1-based page number to a pager item. With 22 items, page 1 becomes item 0 normally
     * and item 21 in reverse mode; getPagerIndex performs the inverse (22 - 21 = 1, or 0 + 1 = 1).
     */
    private int toPagerIndex(int pageIndex) {
        return isReverse ? pagerAdapter.getCount() - pageIndex : pageIndex - 1;
    }

    private int getPagerIndex() {
        if (viewPager == null) {
            return -1;
        }
        return isReverse ? pagerAdapter.getCount() - viewPager.getCurrentItem() : viewPager.getCurrentItem() + 1;
    }

    /**
     * Returns -1 when the list is not built, and otherwise the 1-based row.
     */
    private int getListIndex() {
        if (listView == null) {
            return -1;
        }
        return listView.getCurrentPageIndex() + 1;
    }

    /**
     * Turns 0-based seek bar progress into a 1-based page; in two-page paging the progress counts
     * spreads, so the page index of that spread is used instead.
     */
    @Override
    protected int progressToPage(int progress) {
        int pageIndex = progress + 1;

        if (viewingMode == ViewingMode.PAGING && pageMode == PageMode.TWO) {
            return ((TwoImageViewPagerAdapter) pagerAdapter).getPageIndex(pageIndex, true) + 1;
        }
        return pageIndex;
    }

    /**
     * In two-page paging the progress is the spread position, matching updateProgressMax, which
     * counts pairs there.
     */
    @Override
    protected int getCurrentProgress() {
        int result;

        result = getCurrentPage() - 1;
        if (viewingMode == ViewingMode.PAGING && pageMode == PageMode.TWO) {
            result = getPagerIndex() - 1;
        }

        return result;
    }

    /**
     * Image pages plus one for the recommend row when present; the end row is not counted.
     */
    @Override
    protected int getPageCount() {
        int pageCount = 0;
        boolean hasRecommend = (recommendView != null);
        pageCount = getPageListSize();

        return pageCount + (hasRecommend ? 1 : 0);
    }

    /**
     * In two-page paging the seek bars count spreads, otherwise pages; either way one more step is
     * added for the recommend row.
     */
    private void updateProgressMax() {
        if (viewingMode == ViewingMode.PAGING && pageMode == PageMode.TWO) {
            int pageCount = 0;
            boolean hasRecommend = (recommendView != null);

            pageCount = pairList.size();

            if (menuSeekBar != null) {
                menuSeekBar.setMax(pageCount + (hasRecommend ? 1 : 0));
            }
            if (verticalSeekBar != null) {
                verticalSeekBar.setMax(pageCount + (hasRecommend ? 1 : 0));
            }
        } else {
            if (menuSeekBar != null) {
                menuSeekBar.setMax(getPageCount());
            }
            if (verticalSeekBar != null) {
                verticalSeekBar.setMax(getPageCount());
            }
        }
    }

    /**
     * Rescales list images for a new display rate. The first call only records the rate; paging
     * mode and an unchanged margin do nothing. Otherwise the list is hidden, the new margin is
     * stored, the rows are rebound, and after 100 ms the saved position is restored and the list
     * is shown again.
     */
    @Override
    protected void applyDisplayRate(DisplayRateTooltipView.DisplayRate displayRate) {
        try {
            if (lastDisplayRate == null) {
                lastDisplayRate = displayRate;
                return;
            }
            if (listAdapter == null || listView == null || viewingMode == ViewingMode.PAGING) {
                return;
            }

            int pageOffset = calcPageOffset(displayRate);
            if (pageOffset == pageMarginPx) {
                return;
            }

            int position;
            // The vertical seek bar's progress is preferred while it is visible; a negative
            // position falls back to the saved lastPage.
            if (verticalSeekBar.getVisibility() == View.VISIBLE) {
                position = verticalSeekBar.getProgress();
            } else {
                position = getListIndex();
            }
            position = position < 0 ? lastPage : position;

            listView.setVisibility(View.INVISIBLE);
            pageMarginPx = pageOffset;

            listAdapter.notifyDataSetChanged();

            int finalPosition = position;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                restoreListPosition(finalPosition);
            }, 100);

        } catch (Exception e) {
            LogUtil.exception(e);
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Centres the row vertically: with a 2000 px screen and 1296 px rows the top offset is 352.
     * The finally block shows the list again even when the row could not be measured.
     */
    private void restoreListPosition(int position) {
        try {
            int itemHeight = listView.getChildAt(0).getHeight();
            int heightDiff = (int) ((screenHeight - itemHeight) / 2.f);
            listView.setSelectionFromTop(position, heightDiff);
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A checked toggle means paging mode; the choice is applied, saved, and reflected in the
     * toggle before the menu is hidden.
     */
    @Override
    protected void onViewingModeToggle(boolean checked) {
        if (checked) {
            onViewingModeChanged(ViewingMode.PAGING);
            saveViewingMode(ViewingMode.PAGING);
            updateModeToggle(ViewingMode.PAGING);
        } else {
            onViewingModeChanged(ViewingMode.SCROLL);
            saveViewingMode(ViewingMode.SCROLL);
            updateModeToggle(ViewingMode.SCROLL);
        }

        showToastNow();
        applyMenuVisibility(false, true, false, false);
    }

    /**
     * Applies a viewing mode. The first call after onCreate skips rebuilding the end views, which
     * onCreate has just created; later calls rebuild them for the new mode. If the mode is
     * unchanged it only refreshes the list in landscape scroll mode and completes a pending pager
     * setup; otherwise it records the mode, resizes the seek bars and builds the new mode.
     */
    @Override
    protected void onViewingModeChanged(ViewingMode mode) {

        if (mode == ViewingMode.SCROLL) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetInvalidated();
            }
        }

        if (skipNextModeChange) {
            skipNextModeChange = false;
        } else {
            initViewerEnd(mode);
        }

        if (viewingMode == mode) {
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mode == ViewingMode.SCROLL && listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (pendingPagerSetup && mode == ViewingMode.PAGING) {
                    setupPagerMode(false);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
            refreshDisplayRateButton();
            return;
        }

        viewingMode = mode;
        updateProgressMax();

        // With no pages neither mode can be set up, though the mode is already recorded.
        if (pageDataList == null || getPageListSize() == 0) {
            return;
        }

        if (mode == ViewingMode.SCROLL) {
            setupListMode();
        } else {
            setupPagerMode(false);
        }

        refreshDisplayRateButton();
    }

    private void initPageLoader() {
        // The trailing slash is added here because basePath is stored without one.
        imagePageLoader = new ImagePageLoader(basePath + "/");
        imagePageLoader.setListener(imagePageLoadListener);
    }

    /**
     * Built once in onCreate and shown from onPageStarted; retry resumes the page loader's
     * downloads and exit finishes the activity.
     */
    private void createErrorDialog() {
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.viewer_error_message_network_error)
                .setMessage(R.string.viewer_error_message_image_download_fail)
                .setPositiveButton(R.string.viewer_error_message_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imagePageLoader.resumeDownloads();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.viewer_error_message_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
    }

    private boolean isImageLoaded(PageImage pageImage) {
        return pageImage.isLoaded();
    }

    /**
     * Acquire counts this activity as a user of the shared loader; releaseImageLoader destroys the
     * loader only when the count drops below one.
     */
    private void initImageLoaderLib() {
        if (!ViewerImageLoader.getInstance().isInited()) {
            LogUtil.debug("[ Universal Image Loader ] init - ImageViewerActivity initImageLoader");
            ViewerImageLoader.getInstance().init(this);
        }
        ViewerImageLoader.getInstance().acquire();
        imageLoaderInitialized = true;
    }

    /**
     * FLAG_SECURE blocks screenshots and display on non-secure screens; development builds never
     * set or clear it, and failures are only logged.
     */
    private void setSecureFlag(boolean isEnable, boolean isForce) {
        try {
            if (AppConfig.IS_DEV) {
                return;
            }
            if (isEnable) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * When async loading is on, display calls are moved to the UI thread, because preloadPages
     * reaches this path from a worker thread.
     */
    private void loadImage(String uriPath, ImageView imageView, int width, int height, boolean isFadeIn, ImageLoadingListener listener) {
        if (FirebaseRemoteConfigManager.asyncPageLoad){
            displayImageOnUiThread(uriPath, imageView, width, height, isFadeIn, listener);
        } else {
            displayImage(uriPath, imageView, width, height, isFadeIn, listener);
        }
    }

    /**
     * Detaches both views from their adapters and stops all downloads before the loader is
     * released, then forgets sent impressions.
     */
    private void releaseViews() {
        try {
            if (listView != null) {
                listView.removeAllViewsInLayout();
                listView.setAdapter(null);
            }

            if (viewPager != null) {
                viewPager.removeAllViews();
                viewPager.setAdapter(null);
            }

            if (imagePageLoader != null) {
                imagePageLoader.cancelDownloads();
                imagePageLoader.cancelActiveRequests();
            }

            // The loader is released when the cache is not meant to be kept, or when this activity
            // acquired it.
            if (!FirebaseRemoteConfigManager.isImageCacheKept() || imageLoaderInitialized){
                releaseImageLoader();
            }

            sentImpressions.clear();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Release lowers the acquire count; the cache is cleared and the loader destroyed only when no
     * user remains.
     */
    private void releaseImageLoader() {
        try {
            ViewerImageLoader.getInstance().release();

            if (ViewerImageLoader.getInstance().isInited() && ViewerImageLoader.getInstance().getAcquireCount() < 1) {
                ViewerImageLoader.getInstance().clearMemoryCache();
                ViewerImageLoader.getInstance().destroy();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Any earlier task bound to this view is cancelled first, so a recycled view cannot be given
     * an older page's image.
     */
    private void displayImage(String uriPath, ImageView imageView, int width, int height, boolean isFadeIn, ImageLoadingListener listener) {
        if (!ViewerImageLoader.getInstance().isInited()) {
            return;
        }

        ViewerImageLoader.getInstance().cancelDisplayTask(imageView);
        DisplayImageOptions option = isFadeIn ? ViewerImageLoader.getInstance().getFadeInOptions() : ViewerImageLoader.getInstance().getDefaultOptions();
        ViewerImageLoader.getInstance().displayImage(
                uriPath,
                new ImageViewAware(imageView),
                option,
                calcImageSize(width, height),
                listener,
                null);
    }

    private void displayImageOnUiThread(String uriPath, ImageView imageView, int width, int height, boolean isFadeIn, ImageLoadingListener listener) {
        if (imageView == null) {
            LogUtil.exception(new Exception("imageView == null."));
            return;
        }

        runOnUiThread(() -> loadImageDirect(uriPath, imageView, width, height, isFadeIn, listener));

    }

    private void loadImageDirect(String uriPath, ImageView imageView, int width, int height, boolean isFadeIn, ImageLoadingListener listener) {
        displayImage(uriPath, imageView, width, height, isFadeIn, listener);
    }

    /**
     * Displays a page in a list row with a fade-in. If the row was recycled for another page while
     * loading, its tag no longer matches, and the row shows that other page's cached bitmap or is
     * cleared.
     */
    private void displayImageForList(final String uriPath, ImageView imageView, ProgressBar progressView, final PageImage pageImage) {

        if (StringUtils.isNullOrEmpty(uriPath) || imageView == null || progressView == null || pageImage == null) {
            if (pageImage != null) {
                FirebaseCrashlytics.getInstance().log("productID : " + pageImage.getProductId() +
                        " / EpisodeID : " + pageImage.getEpisodeId());
            }
            LogUtil.exception(new Exception("displayImageForListView - data is null"));
            return;
        }

        ImageLoadingListener simpleImageLoadingListener = new PageImageLoadListener(imageView, progressView, pageImage) {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                try {
                    if (!uriPath.equals(view.getTag())) {
                        Bitmap willAppearBitmap = getBitmapFromCache(String.valueOf(view.getTag()));

                        if (willAppearBitmap != null) {
                            ((ImageView) view).setImageBitmap(willAppearBitmap);
                        } else {
                            ((ImageView) view).setImageDrawable(null);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        };

        loadImage(uriPath, imageView, pageImage.getImgWidth(), pageImage.getImgHeight(), true, simpleImageLoadingListener);
    }

    /**
     * Pager pages load without a fade-in and rely only on the shared listener's start and failure
     * handling.
     */
    private void displayImageForPager(final String uriPath, final ImageView imageView, final ProgressBar progressView, final PageImage pageImage) {
        PageImageLoadListener pageImageLoadListener = new PageImageLoadListener(imageView, progressView, pageImage);
        loadImage(uriPath, imageView, pageImage.getImgWidth(), pageImage.getImgHeight(), false, pageImageLoadListener);
    }

    /**
     * Shared listener for page displays: starting a load hides the spinner and shows the image
     * view, and an IO error marks the page unloaded and raises its open count, so the next bind
     * downloads it again without a spinner.
     */
    private static class PageImageLoadListener implements ImageLoadingListener {
        final ImageView imageView;
        final ProgressBar progressBar;
        final PageImage imagePageData;

        public PageImageLoadListener(ImageView imageView, ProgressBar progressBar, PageImage pageImage) {
            this.imageView = imageView;
            this.progressBar = progressBar;
            this.imagePageData = pageImage;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (progressBar != null && imageView != null) {
                LogUtil.debug("$$$$$ [ onLoadingStarted ] URL : " + imageUri);
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                if (imagePageData != null) {
                    imagePageData.unmarkLoaded();
                    imagePageData.increaseOpenCount();
                }
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Shows a page whose file exists on disk and otherwise asks ImagePageLoader for it; urgent
     * requests use the tracked download.
     */
    private void loadPage(PageImage pageData, boolean isUrgent) {
        if (pageData == null) {
            return;
        }

        boolean isLoaded = false;
        try {
            String path = buildFilePath(pageData.getImageFileName());
            // A null path makes the File constructor throw, which is caught and treated as not on
            // disk.
            isLoaded = new File(path).exists();
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        if (isLoaded) {
            pageData.markLoaded();
            if (viewingMode == ViewingMode.PAGING) {
                showPageInPager(pageData);
            } else if (viewingMode == ViewingMode.SCROLL) {
                showPageInList(pageData);
            }
        } else {
            if (isUrgent) {
                imagePageLoader.startTrackedDownload(pageData);
            } else {
                imagePageLoader.startDownload(pageData);
            }
        }
    }

    /**
     * Rebuilds the end views for a mode: the previous end view is released, an UNKNOWN mode falls
     * back to the default mode, and the type depends on preview, free trial or normal reading. A
     * recommend view exists only beside the normal end view and outside production-check builds,
     * and reuses already-loaded recommendation data.
     */
    private void initViewerEnd(ViewingMode mode) {
        try {
            if (viewerEnd != null) {
                viewerEnd.release();
            }

            ViewingMode highlightMode = mode;
            if (highlightMode == ViewingMode.UNKNOWN) {
                LogUtil.exception(new Exception("mode == ImageViewerViewingMode.UNKNOWN"));
                highlightMode = this.getDefaultViewingMode();
            }

            if (isPreview) {
                viewerEnd = new OfflineViewerEndInfo(this, product, episode);
            } else if (isFreeTrial) {
                viewerEnd = new TrialViewerEndInfo(this, product, episode);
            } else {
                viewerEnd = new ViewerEndInfoView(this, product, episode, highlightMode);
            }
            viewerEnd.init();


            if (viewerEnd instanceof ViewerEndInfoView && !AppConfig.IS_PROD_CHECK) {
                recommendView = new ViewerRecommendView(ImageViewerActivity.this, product, episode, highlightMode, sentTorosCache, new ViewerRecommendView.RecommendProductListener() {
                    @Override
                    public void onProductImpressed(long productId) {
                        sentImpressions.add(productId);
                    }

                    @Override
                    public boolean isProductImpressed(long productId) {
                        return sentImpressions.contains(productId);
                    }
                });

                if (recommendData != null) {
                    recommendView.setData(recommendData, false);
                }
                recommendView.init();
            } else {
                recommendView = null;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Margin for each side of a list image: half of the width the display rate removes. A 1080 px
     * screen at 80% gives (1080 * 0.2) / 2 = 108 px; non-bookmarkable episodes and errors give 0.
     */
    private int calcPageOffset(DisplayRateTooltipView.DisplayRate displayRate) {
        try {
            if (!isBookmarkable()) {
                return 0;
            }

            float scale = (100 - displayRate.getPercent()) / 100f;
            return (int) ((screenWidth * scale) / 2f);
        } catch (Exception e) {
            LogUtil.exception(e);
            return 0;
        }
    }

    private ImageSize calcImageSize(PageImage pageData) {
        return calcImageSize(pageData.getImgWidth(), pageData.getImgHeight());
    }

    /**
     * Fits the image to the screen width and keeps its aspect ratio: a 720x1080 page on a 1080 px
     * screen becomes 1080 x round(1080 / 720 * 1080) = 1080x1620.
     */
    private ImageSize calcImageSize(int width, int height) {
        int newWidth = screenWidth;
        int newHeight = Math.round((float) newWidth / width * height);

        return new ImageSize(newWidth, newHeight);
    }

    /**
     * The shared memory cache is cleared before the activity finishes, while the loader is still
     * initialized.
     */
    @Override
    public void finish() {
        if (ViewerImageLoader.getInstance().isInited()) {
            ViewerImageLoader.getInstance().clearMemoryCache();
        }
        super.finish();
    }

    /**
     * Re-locks orientation and remeasures the screen before the base class handles the change;
     * page-only episodes rebuild the pager at its current page, then the mode for the new
     * orientation is applied. Any failure ends the viewer.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        try {
            autoOrientation = false;
            lockOrientation();
            initScreenSize();

            super.onConfigurationChanged(newConfig);

            if (episode != null) {
                switch (episode.getScrollType()) {
                    case PAGE_ONLY:
                    case RIGHT_ONLY:
                        setupPagerMode(true);
                        break;
                    default:
                        break;
                }

                applyConfiguration(newConfig);
            }

            showToastNow();

            toggleMenu(true, true);
        } catch (Exception e) {
            LogUtil.exception(e);

            showErrorToast(R.string.common_error_message);
            finish();
        }
    }

    /**
     * Follows the user's auto-rotation setting: full user rotation when on, otherwise the current
     * orientation is locked.
     */
    private void lockOrientation() {
        if (UserManager2.getInstance().isUserSettingViewerAutoRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    /**
     * Picks the viewing mode for a configuration. Page-only scroll types always page and hide the
     * mode toggle; landscape outside vertical mode scrolls; anything else uses the default mode.
     * The toggle is unlocked only for landscape with ALL or BOTH, and is hidden for the other
     * scroll types.
     */
    protected void applyConfiguration(final Configuration newConfig) {
        setModeToggleLocked(true);

        if (episode != null) {
            switch (episode.getScrollType()) {
                case PAGE_ONLY:
                case RIGHT_ONLY:
                    onViewingModeChanged(ViewingMode.PAGING);
                    findViewById(R.id.viewer_menu_scroll_paging_toggle).setVisibility(View.GONE);
                    return;
                default:
                    break;
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isVerticalMode()) {
            onViewingModeChanged(ViewingMode.SCROLL);

            if (episode != null) {
                switch (episode.getScrollType()) {
                    case ALL:
                    case BOTH:
                        setModeToggleLocked(false);
                        updateModeToggle(ViewingMode.SCROLL);
                        break;
                    default:
                        findViewById(R.id.viewer_menu_scroll_paging_toggle).setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            ViewingMode mode = this.getDefaultViewingMode();
            onViewingModeChanged(mode);

            if (episode != null) {
                switch (episode.getScrollType()) {
                    case ALL:
                    case BOTH:
                        updateModeToggle(mode);
                        break;
                    default:
                        findViewById(R.id.viewer_menu_scroll_paging_toggle).setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    /**
     * Reads the platform's navigation bar height resource, returning 0 when it is missing or
     * cannot be read.
     */
    public int getNavigationBarHeight() {
        try {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return 0;
    }

    @Override
    protected void moveToNextPage(boolean animate) {
        viewPager.scrollToNextPage(animate);
    }

    @Override
    protected void moveToPreviousPage(boolean animate) {
        viewPager.scrollToPreviousPage(animate);
    }

    /**
     * Progress is 0-based: paging goes to page progress + 1 through toPagerIndex, while scroll
     * mode uses it as the row and shows the end info once it reaches the page count.
     */
    @Override
    protected void seekToProgress(int progress) {
        if (viewingMode == ViewingMode.PAGING) {
            final int positionAfter = progress;

            viewPager.setCurrentItem(toPagerIndex(positionAfter + 1), true);
        } else {
            final int positionAfter = progress;
            listView.setCurrentPosition(positionAfter);

            if (pageDataList.size() - positionAfter <= 0) {
                enableTemporarily();
                showEndInfo();
            }
        }
    }

    /**
     * Recreates the pager for the new page mode; if a pager already existed, the next paging setup
     * starts from the saved lastPage.
     */
    @Override
    public void setPageMode(PageMode pagerType) {
        updateProgressMax();
        if (viewPager != null) {
            pendingPagerSetup = true;
        }
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppGlobalApplication.getInstance().isViewerActive = true;

        trackViewerScreen();
    }

    /**
     * Saves the product, episode and server time so that reading can be resumed later; volume
     * trials are skipped.
     */
    private void trackViewerScreen() {
        if (episode.getPurchaseState() == ProductEpisode.PurchaseState.VOLUME_TRIAL) {
            // volume trial screens are not saved
            return;
        }

        ViewerRebootData viewerRebootData = new ViewerRebootData();

        viewerRebootData.setProductId(productId);
        viewerRebootData.setProductTitle(product.getTitle());
        viewerRebootData.setEpisodeId(episodeId);
        viewerRebootData.setEpisodeTitle(episode.getTitle());
        viewerRebootData.setEpisodeType(episode.getUnitType().getValue());
        viewerRebootData.setSavedTime(DateUtils.getServerTimeMillis());

        UserManager2.getInstance().setViewerRebootData(viewerRebootData);
    }

    boolean navEnabled = true;
    private boolean pendingPagerSetup = false;
    DisplayRateTooltipView.DisplayRate lastDisplayRate = null;

    /**
     * Blocks swipe navigation for one second; the Handler posts back to the looper of the calling
     * thread.
     */
    private void disableNavTemporarily() {
        navEnabled = false;
        new Handler().postDelayed(() -> enableNavigation(), 1000);
        LogUtil.trace("postDelayed ImageViewerActivity:L1092");
    }

    private void enableNavigation() {
        navEnabled = true;
    }

    /**
     * Shows the slow-load alert when a page has no image two seconds after it is shown. One
     * handler serves all pages, so each call cancels the previous page's pending alert and fades
     * the alert out first.
     */
    private class PlaceholderHider {
        final Handler handler = new Handler();
        final int delayMs = 2000;
        final FadeController fader;

        PlaceholderHider(View placeholderView) {
            fader = new FadeController(placeholderView);
        }

        void scheduleSlowAlert(final ImageView imageView, final PageImage data) {
            if (fader == null) {
                return;
            }

            handler.removeCallbacksAndMessages(null);
            fader.hide();

            // Only a view that has no drawable yet is watched; a null view, as passed by onPause,
            // just cancels and hides.
            if (isFinishing() == false && imageView != null && imageView.getDrawable() == null && data != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getDrawable() == null) {
                            fader.show();
                        }
                    }
                }, delayMs);
                LogUtil.trace("postDelayed ImageViewerActivity:L1760");
            }
        }
    }

    /**
     * Fades the alert view in over 500 ms, hides it again two seconds after the fade-in ends, and
     * sets it GONE when the fade-out finishes.
     */
    private class FadeController {
        private final AlphaAnimation fadeIn;
        private final AlphaAnimation fadeOut;
        private View view;
        private int delayMs = 2000;

        FadeController(View view) {
            this.view = view;

            fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (ImageViewerActivity.FadeController.this.view != null) {
                        ImageViewerActivity.FadeController.this.view.setVisibility(View.VISIBLE);
                        ImageViewerActivity.FadeController.this.view.bringToFront();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    }, delayMs);
                    LogUtil.trace("postDelayed ImageViewerActivity:L1678");
                }
            });

            fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ImageViewerActivity.FadeController.this.view.setVisibility(View.GONE);
                }
            });
        }

        void hide() {
            try {
                // A fade-out already running is not restarted, and a view that is not visible is
                // left alone.
                if (view.getAnimation() != fadeOut && view.getVisibility() == View.VISIBLE) {
                    view.clearAnimation();
                    view.startAnimation(fadeOut);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        public void show() {
            try {
                if (view.getAnimation() != fadeIn) {
                    view.clearAnimation();
                }
                view.startAnimation(fadeIn);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    /**
     * The current page is saved under "start" only when both views exist, and the recommend view's
     * cache only outside free trials.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null && listView != null) {
            outState.putInt("start", getCurrentPage());
        }

        if (!isFreeTrial && recommendView != null) {
            try {
                String torosCache = recommendView.getTorosCache();
                if (torosCache != null) {
                    outState.putString("BUNDLE_KEY_SENT_TROS_IMP_CACHE", torosCache);
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Orientation is locked before the base class creates the window. The setup order matters:
     * basePath must exist before the page loader and the URIs, the end views before the list so
     * that it adds the recommend row, and both views before applyConfiguration picks a mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long t1 = System.currentTimeMillis();

        AppGlobalApplication.getInstance().isViewerActive = true;
        autoOrientation = false;
        lockOrientation();

        super.onCreate(savedInstanceState);

        if (isFinishing() || product == null || episode == null) {
            LogUtil.exception(new Exception("data is null"));

            showErrorToast(R.string.common_error_message);
            finish();

            return;
        }

        setSecureFlag(true, true);

        restoreState(savedInstanceState);
        initBasePath();
        loadEpisodeData();
        initImageLoaderLib();
        initPageLoader();
        createErrorDialog();
        initViewerEnd(getDefaultViewingMode());
        setupListView();
        setupViewPager();
        updateProgressMax();

        // Selects the first mode; loading starts afterwards so that showPageInList and
        // showPageInPager know which view to fill.
        applyConfiguration(getResources().getConfiguration());

        loadPagesAsync();

        checkEndReached();
        updateEndInfo();

        placeholderHider = new PlaceholderHider(slowAlertLayout);

        if (isFreeTrial) {
            UserManager2.getInstance().addVolumeTrialDownloadFileCached(productId, episodeId);
        }

        // Watches the system auto-rotate setting for the lifetime of the activity; it is
        // unregistered in onDestroy.
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, contentObserver);

        LogUtil.debugFormat("===== debug : %d", System.currentTimeMillis() - t1);

        ViewerRecommendView.setImpressFga(false);

        NotificationCenter.getInstance().postNotification("ACTIVITY_VIEWER_FROM_WEBVIEW");
    }

    private void restoreState(Bundle savedInstanceState) {
        if (!isFreeTrial && savedInstanceState != null) {
            try {
                sentTorosCache = savedInstanceState.getString("BUNDLE_KEY_SENT_TROS_IMP_CACHE");
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }

    /**
     * Re-applies the orientation lock whenever the system auto-rotate setting changes.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(true);

            lockOrientation();
        }
    };

    /**
     * Starts true so that the first onViewingModeChanged call, made by applyConfiguration in
     * onCreate, keeps the end views that onCreate just built.
     */
    private boolean skipNextModeChange = true;

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // A recommendation still in flight is cancelled when the activity stops.
            if (recommendRequest != null) {
                recommendRequest.cancel();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Being destroyed without finishing, as on recreation, sets skipDialog so the next
        // instance does not open the error dialog at once.
        if (isFinishing() == false) {
            skipDialog = true;
        }

        getContentResolver().unregisterContentObserver(contentObserver);

        releaseViews();

        if (viewerEnd != null) {
            viewerEnd.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Passing nulls cancels any pending slow-load alert and fades the alert out without
        // scheduling a new one.
        placeholderHider.scheduleSlowAlert(null, null);

        super.onPause();

        if (!isFreeTrial && recommendView != null) {
            recommendView.cancelScheduledRefresh();
        }
    }
}
