/*
 * Runs the shared life of a viewer screen: onCreate reads the episode from the intent, inflates
 * the viewer and menu bindings, wires the menu and starts looping background music. The page
 * methods at the end are stubs here (page count 0, seeking and page moves doing nothing), so a
 * viewer that pages has to override them. The fields product, episode, lastPage and viewingMode
 * are state shared by the menu, the lifecycle handlers and subclasses. Many methods check binding
 * or menuLayout for null, which is what they hold when onCreate stops early. onPause stores the
 * reading position and pauses music; onDestroy cancels the pending toast hide and releases the
 * player.
 */
package jp.seltarel.zenterex.viewer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.databinding.ViewerActivityBinding;
import jp.seltarel.zenterex.databinding.ViewerMenuBinding;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper;
import jp.seltarel.zenterex.kotlin.db.AppRoomDatabaseManager;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode;
import jp.seltarel.zenterex.kotlin.view.DisplayRateTooltipView;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import jp.seltarel.zenterex.vo.product.ProductVO;
import page.PageInfo;
import viewermode.ViewerPageType;
import viewermode.ViewingMode;

/**
 * Base of the viewer screens: reads the product and episode the intent names, lays out the
 * viewer with its menu (title, previous/next episode, page seek bars, paging/scroll toggle,
 * display rate) and keeps the reading position. A viewer opened from another viewer reads the
 * source it was opened from out of the extras that ReadTryDialogFragment hands on.
 */
public class BaseViewerActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * The reading direction the direction guide toast was last shown for.
     */
    public enum DisplayMode {
        UNKNOWN
    }

    /**
     * One page per screen, or two facing pages in landscape.
     */
    public enum PageMode {
        ONE,
        TWO
    }

    /**
     * How long showToastNow keeps the toast visible before the posted hide runs.
     */
    private static final long TOAST_DURATION_MS = 2000;

    /**
     * Display size in pixels from the resources' display metrics, set by initScreenSize, which
     * onCreate calls before super.onCreate.
     */
    public int screenWidth;
    public int screenHeight;

    protected ProductVO product;
    protected ProductEpisode episode;
    protected long productId;
    protected long episodeId;
    /**
     * Starts UNKNOWN and changes only through onViewingModeChanged; while UNKNOWN the toggle shows
     * the paging label and a tap switches to paging.
     */
    protected ViewingMode viewingMode = ViewingMode.UNKNOWN;
    protected PageMode pageMode = PageMode.ONE;
    /**
     * True when the episode's scroll type is RIGHT_ONLY; set in loadIntentData.
     */
    protected boolean isReverse;
    /**
     * Free-trial reading (purchase state VOLUME_TRIAL) skips both page saves in this class and
     * hides the display rate button through isBookmarkable.
     */
    protected boolean isFreeTrial;
    protected boolean isPreview;
    /**
     * Set when either downloaded-episode extra is true; it lets loadIntentData look the episode up
     * in the Room download table.
     */
    protected boolean isDownloadedData;
    protected boolean swipeNavigated;
    protected boolean autoOrientation;
    /**
     * The stored finished page; getCurrentPage returns it and onPause writes it back, so here it
     * changes only through loadLastPage or onReloadMenu unless getCurrentPage is overridden.
     */
    protected int lastPage;

    protected View rootLayout;
    protected View menuLayout;
    protected View slowAlertLayout;
    protected SeekBar menuSeekBar;
    protected SeekBar verticalSeekBar;
    protected View verticalSeekBarContainer;

    /**
     * Null when the episode has no BGM URL or setup failed; onPause and onDestroy check for null
     * before touching it.
     */
    protected MediaPlayer bgmPlayer;
    protected boolean isBgmAllowed = true;

    public GestureDetector gestureDetector;

    /**
     * Null until onCreate inflates the layout, and stays null when onCreate returns early.
     */
    private ViewerActivityBinding binding;
    /**
     * While true, clicks on the paging/scroll toggle are ignored on top of the button being
     * disabled.
     */
    private boolean modeToggleLocked;
    /**
     * Read by getEndInfoState: true means the end-info page, false the images.
     */
    private boolean endInfoShown;
    /**
     * Posts the toast hide on the main thread; its callbacks are cleared by each new toast, by
     * dismissToast and in onDestroy.
     */
    private final Handler toastHandler = new Handler(Looper.getMainLooper());

    /**
     * Pixel width from the given activity's display metrics, usable without a viewer instance.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the episode is loaded, so only the sizes are set;
        // the page-mode branch needs episode and menuLayout, both still null here.
        initScreenSize();
        super.onCreate(savedInstanceState);
        loadIntentData(getIntent());
        // Without a product and an episode the method stops before any layout is set, leaving
        // binding and menuLayout null.
        if (product == null || episode == null) {
            return;
        }
        binding = ViewerActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        rootLayout = binding.viewerRootViewLayout;
        menuLayout = binding.viewerMenuLayout.getRoot();
        slowAlertLayout = binding.viewerSlowAlert;
        ViewerMenuBinding menu = binding.viewerMenuLayout;
        menuSeekBar = menu.viewerMenuSeekbar;
        verticalSeekBar = menu.viewerMenuVerticalSeekbar;
        verticalSeekBarContainer = menu.viewerMenuVerticalSeekbarContainer;
        // Chosen only now that the episode is known: two pages need landscape and an episode that
        // allows facing pages.
        pageMode = resolvePageMode();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap, one that is not the start of a double tap, flips the
                // menu between shown and hidden.
                setMenuVisible(!isMenuVisible());
                return true;
            }
        });
        // setupMenu reads menuSeekBar and verticalSeekBar, so they must be assigned above first.
        setupMenu(menu);
        // startBgm reads the episode's BGM URL, which the null check above makes safe to call
        // here.
        startBgm();
    }

    private void loadIntentData(Intent intent) {
        // Missing ids default to 0.
        productId = intent.getLongExtra(IntentManager.productId, 0);
        episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0);
        isDownloadedData = intent.getBooleanExtra(IntentManager.EXTRA_DOWNLOADED_EPISODE, false) || intent.getBooleanExtra(IntentManager.intentParamOffline, false);
        // The in-memory cache is tried first; the product then falls back to my_product, and the
        // episode to the download table only for downloaded data.
        product = AppGlobalApplication.getProduct(productId);
        episode = AppGlobalApplication.getProductEpisode(episodeId);
        if (episode == null && isDownloadedData) {
            DownloadEpisode downloadEpisode = AppRoomDatabaseManager.getAppInstance().downloadEpisodeDao().getEpisodeById(episodeId);
            episode = downloadEpisode == null ? null : downloadEpisode.toProductEpisode();
        }
        if (product == null) {
            product = ProductVO.loadProduct(productId);
        }
        // Without an episode the flags and lastPage keep their defaults, and onCreate then stops.
        if (episode == null) {
            return;
        }
        isFreeTrial = episode.getPurchaseState() == ProductEpisode.PurchaseState.VOLUME_TRIAL;
        isReverse = episode.getScrollType() == ProductEpisode.PageViewMode.RIGHT_ONLY;
        // The saved finished page for this product and episode becomes the starting position.
        lastPage = MyProductDbHelper.getInstance().getFinishedPageInfo(productId, episodeId);
    }

    private void setupMenu(ViewerMenuBinding menu) {
        menu.viewerMenuTitle.setText(episode.getTitle());
        menu.viewerMenuTopBack.setOnClickListener(v -> finish());
        // The left button opens the episode from getNextProductEpisode and is enabled by
        // isNextEnabled; the right one opens getNextEpisode and is enabled by isPrevEnabled,
        // following the note above isPrevEnabled.
        menu.viewerMenuLeftButton.setOnClickListener(v -> openEpisode(episode.getNextProductEpisode()));
        menu.viewerMenuRightButton.setOnClickListener(v -> openEpisode(episode.getNextEpisode()));
        menu.viewerMenuLeftButton.setEnabled(isNextEnabled());
        menu.viewerMenuRightButton.setEnabled(isPrevEnabled());
        menu.viewerMenuScrollPagingToggle.setOnClickListener(v -> {
            // A click asks for paging unless paging is current: from PAGING it passes false
            // (scroll), from SCROLL or UNKNOWN it passes true (paging).
            if (!modeToggleLocked) {
                onViewingModeToggle(viewingMode != ViewingMode.PAGING);
            }
        });
        // The display rate button only opens and closes the rate choices.
        menu.viewerMenuDisplayRateButton.setOnClickListener(v ->
                menu.displayRateTooltip.setVisibility(menu.displayRateTooltip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        menu.displayRateTooltip.setOnChange(rate -> {
            applyDisplayRate(rate);
            refreshDisplayRateButton();
            // The callback is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // Both seek bars share one listener that seeks only when the finger lifts, so dragging
        // does not seek at every progress step.
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekToProgress(seekBar.getProgress());
            }
        };
        menuSeekBar.setOnSeekBarChangeListener(seekListener);
        verticalSeekBar.setOnSeekBarChangeListener(seekListener);
        // Shows the paging label while viewingMode is still UNKNOWN.
        updateModeToggle(viewingMode);
        refreshDisplayRateButton();
    }

    private void openEpisode(ProductEpisode target) {
        // A null target, as at either end of the series, or a missing product does nothing.
        if (target == null || product == null) {
            return;
        }
        // The target is not opened directly; EpisodeUseTypeHelper shows its use dialog for it.
        EpisodeUseTypeHelper.showUseDialog(this, product, target);
    }

    private void startBgm() {
        String bgmUrl = episode.getBgmUrl();
        if (StringUtils.isNullOrEmpty(bgmUrl)) {
            return;
        }
        try {
            bgmPlayer = new MediaPlayer();
            // Marks the stream as media playback before the data source is set.
            bgmPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            bgmPlayer.setDataSource(bgmUrl);
            // Loops until paused or released; prepareAsync returns at once and prepares in the
            // background, so this method does not wait on the network.
            bgmPlayer.setLooping(true);
            bgmPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.exception(e);
            bgmPlayer = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds every touch to the tap detector but returns false, so the touched view still
        // handles the event itself.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Free-trial reading is not saved; otherwise the current page is stored on every pause,
        // with an empty second argument.
        if (episode != null && !isFreeTrial) {
            episode.saveFinishedPage(getCurrentPage(), "");
        }
        // Only a playing player is paused; one still preparing is not playing and is left alone.
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending toast hide so it does not run after the activity is gone.
        toastHandler.removeCallbacksAndMessages(null);
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        super.onDestroy();
    }

    // region screen and modes

    protected void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // When the viewer is already laid out, the page mode is recomputed and setPageMode is
        // called only on a change, e.g. ONE to TWO after turning to landscape.
        if (episode != null && menuLayout != null) {
            PageMode mode = resolvePageMode();
            if (mode != pageMode) {
                pageMode = mode;
                setPageMode(mode);
            }
        }
    }

    private PageMode resolvePageMode() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: landscape with facing pages allowed gives TWO; portrait, a missing episode or
        // facing pages disabled gives ONE.
        return landscape && episode != null && !episode.isTwoFacingPagesDisabled() ? PageMode.TWO : PageMode.ONE;
    }

    public ViewingMode getViewingMode() {
        return viewingMode;
    }

    public ViewingMode getCurrentViewingMode() {
        // Reads the same field as getViewingMode.
        return viewingMode;
    }

    public ViewerPageType getCurrentPageType() {
        // Maps by name, so END_INFO and IMAGE must exist under the same names in ViewerPageType,
        // or valueOf throws.
        return ViewerPageType.valueOf(getEndInfoState().name());
    }

    protected boolean isVerticalMode() {
        // False without an episode.
        return episode != null && episode.getScrollType() == ProductEpisode.PageViewMode.SCROLL_ONLY;
    }

    /**
     * Page-only episodes page, scroll-only ones scroll; otherwise the reader's last choice, paging
     * at first.
     */
    protected ViewingMode getDefaultViewingMode() {
        if (episode != null) {
            switch (episode.getScrollType()) {
                case SCROLL_ONLY:
                    return ViewingMode.SCROLL;
                case PAGE_ONLY:
                case RIGHT_ONLY:
                    return ViewingMode.PAGING;
                default:
                    break;
            }
        }
        // Other scroll types use the stored preference: only the exact name SCROLL picks scroll,
        // so an unset or unknown value gives paging.
        return ViewingMode.SCROLL.name().equals(UserManager2.getInstance().getViewerViewingMode()) ? ViewingMode.SCROLL : ViewingMode.PAGING;
    }

    protected void saveViewingMode(ViewingMode mode) {
        // Stores the enum name, which getDefaultViewingMode compares with SCROLL.
        UserManager2.getInstance().setViewerViewingMode(mode.name());
    }

    protected void updateModeToggle(ViewingMode mode) {
        if (binding == null) {
            return;
        }
        ViewerMenuBinding menu = binding.viewerMenuLayout;
        // The toggle is made visible on every update; its label is the scroll text for SCROLL and
        // the paging text for any other mode.
        menu.viewerMenuScrollPagingToggle.setVisibility(View.VISIBLE);
        menu.viewerMenuScrollPagingToggleText.setText(mode == ViewingMode.SCROLL ? R.string.viewer_mode_scroll : R.string.viewer_mode_paging);
    }

    protected void setModeToggleLocked(boolean locked) {
        // The flag is set even without a binding, so the click guard still works.
        modeToggleLocked = locked;
        if (binding != null) {
            binding.viewerMenuLayout.viewerMenuScrollPagingToggle.setEnabled(!locked);
        }
    }

    /**
     * The display rate applies to paging on episodes the reader owns.
     */
    protected void refreshDisplayRateButton() {
        if (binding == null) {
            return;
        }
        ViewerMenuBinding menu = binding.viewerMenuLayout;
        // Visible only in paging and when bookmarkable, that is neither free trial nor preview.
        boolean shown = viewingMode == ViewingMode.PAGING && isBookmarkable();
        menu.viewerMenuDisplayRateButton.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The label is refreshed even while the button is hidden, from the tooltip's selected rate
        // in percent.
        menu.viewerMenuDisplayRateText.setText(menu.displayRateTooltip.getCurrentSelectedRate().getPercent() + "%");
        // A hidden button also closes any open rate choices.
        if (!shown) {
            menu.displayRateTooltip.setVisibility(View.GONE);
        }
    }

    protected boolean isBookmarkable() {
        return !isFreeTrial && !isPreview;
    }

    // endregion

    // region menu

    public boolean isMenuVisible() {
        // False before the layout exists.
        return menuLayout != null && menuLayout.getVisibility() == View.VISIBLE;
    }

    protected boolean isMenuHidden() {
        return !isMenuVisible();
    }

    public void setMenuVisible(boolean visible) {
        if (menuLayout == null) {
            return;
        }
        menuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // On show the seek bar jumps to the current progress, which in this class is lastPage.
            menuSeekBar.setProgress(getCurrentProgress());
        }
        // Hiding the menu also closes the rate choices, so they start closed the next time the
        // menu opens.
        if (!visible && binding != null) {
            binding.viewerMenuLayout.displayRateTooltip.setVisibility(View.GONE);
        }
    }

    protected void toggleMenu(boolean visible, boolean animate) {
        setMenuVisible(visible);
    }

    /**
     * Shows or hides the menu; the display rate choices stay open only when asked for.
     */
    protected void applyMenuVisibility(boolean visible, boolean keepSeekBars, boolean showDisplayRate, boolean animate) {
        toggleMenu(visible, animate);
        if (binding == null) {
            return;
        }
        // With keepSeekBars the page seek bar shows in paging only; without it the bar's
        // visibility is left as it was.
        if (keepSeekBars) {
            menuSeekBar.setVisibility(viewingMode == ViewingMode.PAGING ? View.VISIBLE : View.GONE);
        }
        // Runs after toggleMenu, so showDisplayRate wins even when hiding the menu just closed the
        // choices.
        binding.viewerMenuLayout.displayRateTooltip.setVisibility(showDisplayRate ? View.VISIBLE : View.GONE);
    }

    protected void enableTemporarily() {
        setMenuVisible(true);
    }

    /**
     * Shows the toast that names the current viewing mode for a moment.
     */
    protected void showToastNow() {
        if (binding == null) {
            return;
        }
        View toast = binding.customToastLayout;
        toast.setVisibility(View.VISIBLE);
        // Clears the earlier hide so repeated calls restart the timer: calls at 0 and 1500 ms hide
        // the toast at 3500 ms, not at 2000.
        toastHandler.removeCallbacksAndMessages(null);
        toastHandler.postDelayed(() -> toast.setVisibility(View.GONE), TOAST_DURATION_MS);
    }

    protected void dismissToast() {
        // Cancels the pending hide before hiding at once, so no stale callback runs later.
        toastHandler.removeCallbacksAndMessages(null);
        binding.customToastLayout.setVisibility(View.GONE);
    }

    /**
     * The zoom indicator shows the pinch's zoom rate while the fingers are down.
     */
    protected void showZoomIndicator() {
        binding.viewerZoomIndicator.getRoot().setVisibility(View.VISIBLE);
    }

    protected void hideZoomIndicator() {
        binding.viewerZoomIndicator.getRoot().setVisibility(View.GONE);
    }

    protected void setZoomText(String text) {
        binding.viewerZoomIndicator.viewerZoomIndicatorText.setText(text);
    }

    // endregion

    // region episode end

    // The read answer's next episode stands as prevEpisode and its previous one as nextEpisode
    // (see ProductEpisode.getNextProductEpisode).
    protected boolean isPrevEnabled() {
        return episode != null && episode.getNextEpisode() != null;
    }

    protected boolean isNextEnabled() {
        return episode != null && episode.getNextProductEpisode() != null;
    }

    /**
     * The last page counts the episode as read to its end.
     */
    protected void onLastPageReached() {
        if (episode != null && !isFreeTrial) {
            // Saves the page count as the finished page; in this class that count is 0 unless
            // getPageCount is overridden.
            episode.saveFinishedPage(getPageCount(), "");
        }
    }

    protected void showEndInfo() {
        applyEndInfo(true, true);
    }

    protected void applyEndInfo(boolean reached, boolean showMenu) {
        // reached=false only clears the flag; reached=true also moves the seek bar to its max, and
        // showMenu opens the menu in either case.
        endInfoShown = reached;
        if (reached && menuSeekBar != null) {
            menuSeekBar.setProgress(menuSeekBar.getMax());
        }
        if (showMenu) {
            setMenuVisible(true);
        }
    }

    public void loadLastPage() {
        // Moves the position to the last page, the page count, and saves the episode as read.
        lastPage = getPageCount();
        onLastPageReached();
    }

    public void resetViewerEndState() {
        // Returns getEndInfoState to IMAGE.
        endInfoShown = false;
    }

    public void onRecommendAttached() {
        // Reaching the recommendation counts as having read to the end, with the same free-trial
        // skip.
        onLastPageReached();
    }

    public void updateRecommendState() {
        // Marks the end as reached and moves the seek bar, without opening the menu.
        applyEndInfo(true, false);
    }

    public void onReloadMenu() {
        // Starts the episode over: end state cleared, position 0, seek to the start, menu shown.
        resetViewerEndState();
        lastPage = 0;
        seekToProgress(0);
        setMenuVisible(true);
    }

    public void incrementLikeCount() {
        // Sends both ids as decimal strings; the success answer is ignored and errors go to the
        // log.
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", String.valueOf(productId));
        params.put("episode_id", String.valueOf(episodeId));
        ZenterexApi.getInstance().likeEpisode(params, response -> { }, LogUtil::logError);
    }

    /**
     * Closes the viewer and hands the caller the product to show next.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(IntentManager.PRODUCT_ID, productId);
        data.putExtra(IntentManager.FIREBASE_FROM, getFgaFrom());
        // The caller reads the product id and the analytics source from the result data.
        setResult(IntentManager.RESULT_OK, data);
        finish();
    }

    public String getEntryPoint() {
        // Null when the intent carries no such extra, as for the other string extras below.
        return getIntent().getStringExtra(IntentManager.rcmId);
    }

    public String getFgaFrom() {
        return getIntent().getStringExtra(IntentManager.from);
    }

    // endregion

    // region pages, filled by the viewer

    protected int getCurrentPage() {
        // The base keeps the position only in lastPage.
        return lastPage;
    }

    public PageInfo getEndInfoState() {
        // END_INFO from applyEndInfo(true, ...) until resetViewerEndState or applyEndInfo(false,
        // ...).
        return endInfoShown ? PageInfo.END_INFO : PageInfo.IMAGE;
    }

    protected int progressToPage(int progress) {
        // Identity here: one seek bar step per page.
        return progress;
    }

    protected int getCurrentProgress() {
        return getCurrentPage();
    }

    protected int getPageCount() {
        // No pages in the base, so onLastPageReached and loadLastPage save 0.
        return 0;
    }

    protected void applyDisplayRate(DisplayRateTooltipView.DisplayRate displayRate) {
    }

    protected void onViewingModeToggle(boolean checked) {
        onViewingModeChanged(checked ? ViewingMode.PAGING : ViewingMode.SCROLL);
    }

    protected void onViewingModeChanged(ViewingMode mode) {
        // Only stores the mode; the toggle label and the display rate button are not refreshed
        // here.
        viewingMode = mode;
    }

    protected void moveToNextPage(boolean animate) {
    }

    protected void moveToPreviousPage(boolean animate) {
    }

    protected void seekToProgress(int progress) {
    }

    public void setPageMode(PageMode pagerType) {
        // Only records the mode.
        pageMode = pagerType;
    }

    // endregion

    public boolean isFromSpecialFlow() {
        // False when the extra is absent.
        return getIntent().getBooleanExtra(IntentManager.intentParamHasViewerEndInfo, false);
    }

    public String getViewerSourceDetail() {
        return getIntent().getStringExtra(IntentManager.intentParamSourceId);
    }

    public String getViewerSource() {
        return getIntent().getStringExtra(IntentManager.intentParamSourceScreen);
    }

    public void closeViewer() {
        finish();
    }
}
