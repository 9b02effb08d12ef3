/*
 * Shows a grid of recommended products at the end of an image viewer and reports impressions and
 * clicks to analytics and to a ViewerEndToros tracker. init() lays out the page for scroll or
 * paging mode and binds the list, and setData() stores the recommendation, optionally rebinds,
 * then schedules a visibility check. Window scrolls, list scroll states and visibility changes
 * cancel and re-queue that check on scrollHandler; when it runs, items more than half visible get
 * one impression per product, deduplicated through RecommendProductListener. getToros() builds the
 * tracker lazily from recommendVo and caches it in torosTracker. A click records its row,
 * navigates, logs events and finishes the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.ViewerRecommendViewBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.LogCategory
import jp.seltarel.zenterex.manager.NotificationCenter as NotificationEventManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi as NetManager
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO
import viewerpage.ViewerPage
import viewerpage.ViewerPageListener
import viewermode.ViewingMode
import viewermode.ViewerPageType
import app.model3.ProductItem as RecommendProductItem
import promo.Recommendation as ViewerRecommendVO
import toros.TorosItem
import product.viewmodel.ProductViewModel
import product.viewmodel.ProductViewModel.ProductMViewModel
import product.viewmodel.ProductViewModel.ProductXLViewModel
import product.viewmodel.toXLViewModel
import kotlin.jvm.JvmStatic

/**
 * リコメンドフレームビューア
 */
@SuppressLint("ViewConstructor")
class ViewerRecommendView(
    context: Context,
    private val productVO: ProductVO,
    private val productEpisodeVo: ProductEpisodeVO,
    mode: ViewingMode,
    private val torosCache: String = "",
    private val recommendProductListener: RecommendProductListener
) : BaseViewerScrollView(context, mode), ViewerPage, ViewerPageListener {

    /**
     * 初期化済みフラグ
     */
    private var initialized = false

    /**
     * バインディング
     */
    private val binding: ViewerRecommendViewBinding = ViewerRecommendViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Viewer End Recommend 表示モード
     */
    enum class RecommendMode(val code: String) {
        // The code is used in event names and parameters; for example a click sends the event name
        // "CLK_N" with DIMEN_02 "CLK_N", ACTION "CLK" and TARGET "N".
        Recommend("N")
    }

    /**
     * The fixed mode that the width helpers and the refresh and tracking guards below compare
     * against.
     */
    private val mode = RecommendMode.Recommend

    /**
     * Set once the adapter first reports a positive item height, so the list height is sized at
     * most once for the life of this view, even when the adapter is rebuilt.
     */
    private var impressed = false
    /**
     * Null until setData(); while null the list shows four empty frames, getToros() returns null
     * and scheduleRefresh() queues nothing.
     */
    private var recommendVo: ViewerRecommendVO? = null
    /**
     * Cache filled by getToros(); once set it is reused and is not rebuilt when recommendVo
     * changes.
     */
    private var torosTracker: ViewerEndToros? = null
    /**
     * Always SCROLL_SPAN_COUNT (2) in either viewing mode; it sets the grid columns and the row
     * arithmetic for clicks and list height.
     */
    private val spanCount: Int by lazy {
        SCROLL_SPAN_COUNT
    }
    /**
     * Computed once at construction. In the wide layout each header side margin is half of it and
     * the title width is what remains; at density 1 with contentWidth 800 it is 800 - 369 = 431,
     * giving margins of 215 and a title width of 369.
     */
    private val availableWidth: Int = contentWidth - DisplayUtils.intDpToPixels(369)
    /**
     * A single vertical grid reused across rebinds; sendVisibleToros() asks it for the first and
     * last visible positions.
     */
    private val layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)

    /**
     * Only an idle list queues the visibility check; dragging or settling cancels a pending check,
     * so items are not counted while they are still moving.
     */
    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            try {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleRefresh()
                } else {
                    cancelScheduledRefresh()
                }
            } catch (e: Exception) {
                LogUtil.error(e)
            }
        }
    }

    /**
     * Fires for any scroll in the window's view tree. Only in paging mode, on the recommend page
     * and with data loaded does it start a 500 ms debounce that calls scheduleRefresh(), so
     * continuous scrolling keeps pushing the check back.
     */
    private val scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            try {
                // Cleared before the guards, so an earlier debounce is dropped even when the
                // guards then return.
                delayHandler.removeCallbacksAndMessages(null)
                if (!binding.root.viewTreeObserver.isAlive) {
                    return
                }
                if (activity.currentViewingMode != ViewingMode.PAGING) {
                    return
                }
                if (this@ViewerRecommendView.mode != RecommendMode.Recommend) {
                    return
                }
                if (activity.currentPageType != ViewerPageType.RECOMMEND) {
                    return
                }

                if (recommendVo == null) {
                    return
                }

                // Also drops a check already queued on scrollHandler, so nothing fires before the
                // new debounce ends.
                cancelScheduledRefresh()
                delayHandler.postDelayed({
                    scheduleRefresh()
                }, 500)
                LogUtil.verbose("postDelayed ViewerRecommendView:L167")
            } catch (e: Exception) {
                LogUtil.error(e)
            }
        }
    }

    /**
     * ViewerEnd Trackingレイアウトの追跡用
     */
    private val scrollHandler = Handler(Looper.getMainLooper())
    /**
     * scrollHandler holds only the delayed visible-item check and delayHandler only the 500 ms
     * scroll debounce, so each can be cleared with removeCallbacksAndMessages(null) without
     * touching the other.
     */
    private val delayHandler = Handler(Looper.getMainLooper())

    /**
     * The page is this view itself.
     */
    override val view: View = this

    /**
     * ===========================================================================================
     * OVERRIDE METHODS
     * ===========================================================================================
     */
    /**
     * View初期化
     */
    override fun init() {
        // Layout-editor previews skip all setup.
        if (isInEditMode) {
            return
        }

        // Set before the layout work, so later attaches re-register scrollListener. At this point
        // recommendVo may still be null, in which case the list binds four empty frames.
        initialized = true
        setupLayout()
        bindRecommendList()
    }

    /**
     * View添付をチェック
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // An initialized view watches the window's scrolling again once it is back in a window.
        if (initialized) {
            binding.root.viewTreeObserver?.takeIf { it.isAlive }?.run {
                removeOnScrollChangedListener(scrollListener)
                addOnScrollChangedListener(scrollListener)
            }
        }

        val productEpisodeResult = productEpisodeVo.volumeProduct
        val productEpisodeList = productEpisodeResult?.episodes
        // Without any episodes, neither the activity notifications nor the screen impression are
        // sent.
        if (productEpisodeList == null || productEpisodeList.size <= 0) {
            return
        }

        // Only in scroll mode does attaching tell the activity and send the screen impression.
        if (viewingMode == ViewingMode.SCROLL) {
            activity.onRecommendAttached()

            activity.updateRecommendState()

            sendImpressEvent()
        }
    }

    override fun onDetachedFromWindow() {
        // A detached view stops watching the window's scrolling.
        binding.root.viewTreeObserver?.takeIf { it.isAlive }?.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    /**
     * =============================================================================
     * LISTENERS
     * =============================================================================
     */

    /**
     * ページ表示モード変更リスナー
     */
    override fun onViewingModeChanged() {
        // Pushes out the tracker's collected data, passing whether the new mode is scroll; with no
        // tracker nothing is sent.
        if (mode != RecommendMode.Recommend) {
            return
        }
        val toros = getToros()
        toros?.flush(viewingMode == ViewingMode.SCROLL)
    }

    /**
     * トロスキャッシュ取得リスナー
     */
    override fun getTorosCache(): String {
        // An empty string when no tracker can be built; a non-empty value of this kind is what
        // getToros() passes to ViewerEndToros.create() through torosCache.
        return getToros()?.toCache() ?: ""
    }

    /**
     * ビューアー横断のView表示リスナー
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        if (visibility == View.VISIBLE) {
            try {
                // A fresh handler rather than delayHandler, so the scroll listener's clearing does
                // not cancel this 100 ms refresh; scheduleRefresh() decides whether a check is
                // queued.
                Handler(Looper.getMainLooper()).postDelayed({
                    scheduleRefresh()
                }, 100)
                LogUtil.verbose("postDelayed ViewerRecommendView:L185")
            } catch (e: Exception) {
                LogUtil.error(e)
            }
        }
    }

    /**
     * ワイドスクリーンでの表示か
     */
    private fun isWideLayout(): Boolean = contentWidth >= DisplayUtils.intDpToPixels(580)

    /**
     * Each cell gets spacing on both sides, so neighbouring cells are 2 × spacing apart (10 px
     * gives 20 px), plus the owner's bottom margin, the same margin updateListHeight() adds per
     * row.
     */
    class SpacingItemDecoration(
        private val spacing: Int,
        private val owner: ViewerRecommendView
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, v: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(v)
            // Views with no adapter position, such as ones being removed, get no offsets.
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            outRect.right = spacing
            outRect.left = spacing
            outRect.bottom = owner.getBottomMargin()
        }
    }

    /**
     * Viewer End Recommend 画面CLICKイベント送信
     *
     * @param index クリックされた位置
     * @param productVO 商品Value Object
     */
    private fun sendClickEvents(index: Int, productVO: ProductVO) {
        try {
            // ログ送信
            val mParam_4backend = productVO.productId
            // For product 12345 this gives "viewer_recommend - N - 12345".
            val mParam = "viewer_recommend - ${mode.code ?: LogUtil.error(Exception("productListType?.fgaFromType is null."))} - $mParam_4backend"
            when (mode) {
                RecommendMode.Recommend -> {
                    // クリック時のトロス送信
                    productVO.torosId?.let {
                        // A product with a torosId opens with the recommendation's rcmId as well;
                        // otherwise only the from parameter is passed.
                        ScreenNavigator.openUriWithRecommendAndFrom(
                            context,
                            productVO.schemeUri,
                            recommendVo?.rcmId,
                            mParam
                        )
                    } ?: run {
                        ScreenNavigator.openUriWithFrom(context, productVO.schemeUri, mParam)
                    }

                    // クリックされた行の商品をトロスに送信
                    val maxPosition = index / spanCount * spanCount
                    val items = collectToros(maxPosition)
                    val tracker = getToros()
                    if (tracker != null) {
                        // Impressions for the clicked row and the DEV click event are sent only
                        // when a tracker exists, then the row's items are added and the click is
                        // sent with a 1-based position.
                        markVisibleItems(maxPosition)
                        sendDevEvent(productVO.productId, "CLK")
                        items.forEach(tracker::addItem)
                        tracker.sendClick(viewingMode == ViewingMode.SCROLL, index + 1)
                    }

                    // クリック
                    AnalyticsManager.logEvent(LogCategory.CLK_RECOMMEND_SLOT_SET)
                }
            }

            // After logging, every click posts the close notification, sends the click event and
            // finishes the activity; an exception anywhere earlier skips the rest and is only
            // logged.
            NotificationEventManager.getInstance().postNotification("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE")

            sendRecommendEvent("CLK_" + mode.code, "CLK", mode.code ?: "")

            activity.finish()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Viewer End レコメンドイベント送信
     *
     * @param eventName イベント名
     * @param action Action (IMP/CLK)
     * @param target Target
     */
    private fun sendRecommendEvent(eventName: String, action: String, target: String) {
        try {
            // DIMEN_02 joins action and target; action "IMP" and target "N" give "IMP_N".
            AnalyticsManager.logEvent(
                LogCategory.VIEWER_RECOMMEND,
                hashMapOf(
                    AnalyticsManager.LogParam.__EVENT_NAME to eventName,
                    AnalyticsManager.LogParam.DIMEN_02 to "${action}_$target",

                    AnalyticsManager.LogParam.ACTION to action,
                    AnalyticsManager.LogParam.TARGET to target
                )
            )
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * DEVイベント送信
     *
     * @param productId 商品ID
     * @param action Action
     * @return 送信フラグ
     */
    private fun sendDevEvent(productId: Long, action: String): Boolean {
        return try {
            // The parameter key comes from getProductIdRange(productId), and the value is the id
            // as text.
            AnalyticsManager.logEvent(
                LogCategory.DEV, hashMapOf(
                    AnalyticsManager.LogParam.DEV_DIMEN to "viewer_end_recommend_product",
                    AnalyticsManager.LogParam.ACTION to action,
                    AnalyticsManager.getProductIdRange(productId) to productId.toString()
                )
            )

            // True only when logEvent did not throw; sendImpression() stores the product as
            // impressed only in that case.
            true
        } catch (e: Exception) {
            LogUtil.error(e)
            false
        }
    }

    /**
     * 商品のImpressionイベントを送信
     *
     * 商品ID毎にImpression送信可否をチェック
     *
     * @param productId 商品ID
     */
    private fun sendImpression(productId: Long) {
        try {
            // Deduplication lives in the listener, outside this view. A product that passes this
            // check logs the slot-set event even when the DEV send failed, and is tried again next
            // time.
            if (recommendProductListener.isProductImpressed(productId)) {
                return
            }

            // DEV送信
            if (sendDevEvent(productId, "IMP")) {
                // Impression送信の成功なら、再送しないよう保存
                recommendProductListener.onProductImpressed(productId)
            }

            // Impression
            AnalyticsManager.logEvent(LogCategory.IMP_RECOMMEND_SLOT_SET)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Sends impressions for the positions from maxExclusive up to, but not including, maxExclusive
     * + spanCount. On a short last row, such as row start 4 with 5 items, index 5 throws and is
     * logged at debug level.
     */
    private fun markVisibleItems(maxExclusive: Int) {
        val adapter = (binding.recyclerView.adapter as RecommendAdapter?) ?: return
        val items = adapter.items
        for (i in maxExclusive until (maxExclusive + spanCount)) {
            try {
                // Only ProductXLViewModel entries count; empty frames and other types are skipped.
                val productVO = when (val item = items[i]) {
                    is ProductXLViewModel -> item.productVO?.let { it }
                    else -> null
                }
                productVO?.let { sendImpression(it.productId) }
            } catch (e: Exception) {
                LogUtil.debug(e)
            }
        }
    }

    /**
     * おすすめリストを表示
     */
    private fun bindRecommendList() {
        try {
            recommendVo?.let {
                // INVISIBLE keeps the space of the list and header. They are hidden for no data or
                // an empty product list, but shown when recommendProducts is null.
                if (it.recommendProducts?.isEmpty() == true) {
                    binding.productListLayout.visibility = View.INVISIBLE
                    binding.recommendTopLayout.visibility = View.INVISIBLE
                } else {
                    binding.productListLayout.visibility = View.VISIBLE
                    binding.recommendTopLayout.visibility = View.VISIBLE
                }
            } ?: run {
                binding.productListLayout.visibility = View.INVISIBLE
                binding.recommendTopLayout.visibility = View.INVISIBLE
            }

            // Wide layouts centre the header with half of availableWidth on each side; others use
            // the 10 dp list side margin.
            val horizontalPadding = if (mode == RecommendMode.Recommend && isWideLayout()) {
                availableWidth / 2
            } else {
                getRecommendRecyclerViewSideMargin()
            }
            binding.recommendTopLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(horizontalPadding, 0, horizontalPadding, 0)
            }

            val lastString = activity.resources.getString(jp.seltarel.zenterex.R.string.viewer_end_recommend_title_last)
            // The title is placed between the two escaped characters and followed by the suffix
            // resource.
            val shortTitle = "\uff62${productVO.title}\uff63${lastString}"

            // 1行タイトル用の文字列設定
            binding.recommendListShortTitle.text = shortTitle
            // The one-line title is shown only if its measured single-line width fits
            // getTitleMaxWidth(); otherwise the two-line layout is used.
            val visibility = if (Layout.getDesiredWidth(
                    binding.recommendListShortTitle.text,
                    binding.recommendListShortTitle.paint
                )
                <= getTitleMaxWidth()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // 2行タイトル用の文字列設定
            binding.recommendListLongTitle.text = productVO.title

            binding.recommendListShortTitle.visibility = visibility

            // 2行タイトルの最大幅設定
            binding.recommendListLongTitle.maxWidth = getTitleMaxWidth() - binding.recommendListShortTitle.resources.getDimensionPixelSize(jp.seltarel.zenterex.R.dimen.alter_sw16dp)

            // 1行タイトルが表示される場合、2行タイトルは非表示とする
            binding.recommendListLongTitleLayout.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // Follows the same rule as the two-line layout: shown only when the one-line title is
            // hidden.
            binding.secondLineLast.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE

            // 商品画像を表示
            NetManager.getInstance().loadImageWithDefault(
                productVO.thumbnailUrl, binding.productImage, binding.productImage.placeHolderResId, false
            )

            val recyclerView = binding.recyclerView
            // Wide layouts wrap the grid's width and centre it, and others fill the width.
            val isWide = mode == RecommendMode.Recommend && isWideLayout()
            val width = if (isWide) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            val lp = LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, 0, 0, 0)
            }
            recyclerView.layoutParams = lp
            recyclerView.layoutManager = layoutManager
            // Removing before adding keeps repeated binds from registering the listener twice.
            recyclerView.removeOnScrollListener(recyclerScrollListener)
            recyclerView.addOnScrollListener(recyclerScrollListener)
            recyclerView.isFocusable = false

            // 表示する商品リスト（商品が無い場合は空枠）
            val recommendItems: MutableList<RecommendProductItem?> = mutableListOf()
            // A non-empty list is shown as is; a null or empty one becomes four null entries.
            recommendVo?.recommendProducts?.takeIf { it != null && it.isNotEmpty() }?.let {
                recommendItems.addAll(it)
            } ?: run {
                repeat(4) { recommendItems.add(null as RecommendProductItem?) }
            }

            // Each bind builds a new adapter, while layoutManager stays the same.
            recyclerView.adapter = createAdapter(recommendItems)

            /**
             * リサイクラービューの表示
             */
            applyItemDecoration(recyclerView)
            recyclerView.adapter?.notifyDataSetChanged()

            /**
             * レコメンドSLOTの表示有無を監視
             */
            binding.root.viewTreeObserver?.let {
                // The same remove-then-add as onAttachedToWindow, so the listener is registered
                // once.
                if (it.isAlive) {
                    it.removeOnScrollChangedListener(scrollListener)
                    it.addOnScrollChangedListener(scrollListener)
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Implemented by the owner, so the set of impressed product ids outlives this view and
     * prevents repeat impressions.
     */
    interface RecommendProductListener {
        fun onProductImpressed(productId: Long)
        fun isProductImpressed(productId: Long): Boolean
    }

    companion object {
        @JvmStatic
        var impressFga = false
        /**
         * The only span count the shown code uses, through spanCount.
         */
        const val SCROLL_SPAN_COUNT = 2
        const val PAGING_SPAN_COUNT = 4
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupLayout() {
        // Scroll mode wraps the height and shows the divider; paging mode fills the parent, shows
        // the weight and spacer views and sets the minimum height to contentHeight so the content
        // covers a page.
        if (viewingMode == ViewingMode.SCROLL) {
            // スクロール枠
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            binding.topWeightView.visibility = View.GONE
            binding.bottomWeightView.visibility = View.GONE
            binding.listViewDivider.visibility = View.VISIBLE
            binding.pagerTopSpaceView.visibility = View.GONE
            binding.pagerBottomSpaceView.visibility = View.GONE
        } else {
            // ページ枠
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            binding.topWeightView.visibility = View.VISIBLE
            binding.bottomWeightView.visibility = View.VISIBLE
            binding.listViewDivider.visibility = View.GONE
            binding.pagerTopSpaceView.visibility = View.VISIBLE
            binding.pagerBottomSpaceView.visibility = View.VISIBLE

            binding.root.minimumHeight = contentHeight
            binding.contentLayout.minimumHeight = contentHeight
        }

        // タッチリスナー
        binding.root.setOnTouchListener { _, event ->
            activity.gestureDetector.onTouchEvent(event)
            // Returning false lets the touch go on to normal handling after the activity's gesture
            // detector has seen it.
            false
        }
        binding.recyclerView.setOnTouchListener { _, event ->
            activity.gestureDetector.onTouchEvent(event)
            false
        }

        // 商品リストLayoutの幅設定
        binding.productListLayout.updateLayoutParams {
            // Non-wide layouts subtract twice 28 dp, and wide layouts subtract nothing.
            width = contentWidth - getContentSideMargin()
        }
    }

    /**
     * Shared by the item offsets and the row height in updateListHeight(), so the two stay in
     * step.
     */
    private fun getBottomMargin(): Int = activity.resources.getDimensionPixelSize(jp.seltarel.zenterex.R.dimen.alter_sw20dp)

    /**
     * コンテンツ左右マージン取得
     *
     * @return コンテンツ左右マージン
     */
    private fun getContentSideMargin(): Int = if (mode == RecommendMode.Recommend && !isWideLayout()) {
        // At density 2, 28 dp is 56 px, giving 112 px.
        activity.resources.getDimensionPixelSize(jp.seltarel.zenterex.R.dimen.alter_sw28dp) * 2
    } else {
        0
    }

    /**
     * レコメンド商品リスト左右マージン取得
     *
     * @return レコメンド商品リスト左右マージン
     */
    private fun getRecommendRecyclerViewSideMargin(): Int = context.resources.getDimensionPixelSize(jp.seltarel.zenterex.R.dimen.alter_sw10dp)

    /**
     * Wide layouts get contentWidth - availableWidth, which is 369 dp in pixels if contentWidth
     * has not changed since construction. Otherwise the side margins are taken off: at density 1
     * with width 360, 360 - 56 - 20 = 284.
     */
    private fun getTitleMaxWidth(): Int = if (mode == RecommendMode.Recommend && isWideLayout()) {
        contentWidth - availableWidth
    } else {
        contentWidth - getContentSideMargin() - getRecommendRecyclerViewSideMargin() * 2
    }

    private fun getToros(): ViewerEndToros? {
        if (torosTracker != null) {
            return torosTracker
        }

        // Without a recommendation nothing is cached, so a later call after setData() can build
        // the tracker.
        val recommend = recommendVo ?: return null

        try {
            // この値が空でないとViewerEnd-Trackingの送信はできない
            val rcmId = recommend.rcmId ?: ""

            val publishedAt = ((productVO.latestDate?.time ?: 0L) / 1000)
            // Seconds from latestDate in milliseconds; 1,234,567 ms gives 1,234, and a missing
            // date or one under 1000 ms gives 0. Either failure returns null uncached, so each
            // call tries again.
            if (rcmId.isEmpty() || publishedAt == 0L) {
                return null
            }

            // A non-empty cache restores tracker state through create(); otherwise a fresh tracker
            // starts.
            val tracker: ViewerEndToros? = if (torosCache.isNotEmpty()) {
                ViewerEndToros.create(
                    publishedAt,
                    rcmId,
                    torosCache
                )
            } else {
                ViewerEndToros(publishedAt, rcmId)
            }

            torosTracker = tracker
            return tracker
        }
        catch (ex: Exception) {
            LogUtil.error(ex)
            return null
        }
    }

    /**
     * リスト要素間隔設定
     *
     * @param recyclerView RecyclerView
     */
    private fun applyItemDecoration(recyclerView: RecyclerView) {
        // 左右、マージン設定
        val sideMargin = getRecommendRecyclerViewSideMargin()
        // The previous bind's decoration is removed before the new one is added, so cell offsets
        // do not double up.
        for (i in 0 until recyclerView.itemDecorationCount) {
            recyclerView.removeItemDecorationAt(i)
        }
        recyclerView.addItemDecoration(SpacingItemDecoration(sideMargin, this))
    }

    /**
     * 商品リストの表示を検知しImpressonを送信
     */
    private fun sendVisibleToros() {
        val adapter = binding.recyclerView.adapter ?: return
        if (adapter !is RecommendAdapter || adapter.items.isEmpty()) return

        // Positions come from the grid layout manager; a missing or reversed range sends nothing.
        val firstVisilePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        if (firstVisilePosition == RecyclerView.NO_POSITION
            || lastVisiblePosition == RecyclerView.NO_POSITION
            || firstVisilePosition > lastVisiblePosition
        ) {
            return
        }

        for (i in firstVisilePosition..lastVisiblePosition) {
            // The child index is the position's offset from the first visible position.
            if (isViewVisible(binding.recyclerView, i - firstVisilePosition)) {
                val item = adapter.items[i]
                if (item is ProductXLViewModel) {
                    // Empty frames are skipped. The impression is sent even without a torosId, but
                    // only items with a torosId go to the tracker.
                    val productVO = item.productVO ?: continue

                    // Impression
                    sendImpression(productVO.productId)

                    // TOROS IMP
                    val torosId = productVO.torosId ?: continue
                    // トロスにImpressionアクションを追加
                    val tracker = getToros()
                    tracker?.addItem(TorosItem(productVO.productId.toString(), torosId.toInt()))
                }
            }
        }
    }

    /** おすすめ領域の縦の長さ調整 */
    private fun adjustWeights() {
        try {
            val topWeight = binding.topWeightView.layoutParams as LinearLayout.LayoutParams
            val bottomWeight = binding.bottomWeightView.layoutParams as LinearLayout.LayoutParams

            // Landscape content taller than the screen collapses the spacers so it is not
            // squeezed; otherwise equal weights centre it vertically.
            if (binding.contentLayout.measuredHeight > activity.screenHeight && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                topWeight.weight = 0f
                bottomWeight.weight = 0f
            } else {
                topWeight.weight = 1f
                bottomWeight.weight = 1f
            }

            // Setting the layout params again requests a layout, which applies the new weights.
            binding.topWeightView.layoutParams = topWeight
            binding.bottomWeightView.layoutParams = bottomWeight
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    private fun updateListHeight(itemHeight: Int, items: ArrayList<ProductViewModel?>) {
        try {
            // 縦幅計算(レコメンド商品)
            val totalRows = ((items.size - 1) / spanCount) + 1
            // Each row takes the item height plus the bottom margin; an item 200 px high with a 40
            // px margin over 3 rows gives 720 px.
            val listHeight = (itemHeight + getBottomMargin()) * totalRows
            val rv = binding.recyclerView
            rv.layoutParams = rv.layoutParams.apply {
                height = listHeight
            }
            adjustWeights()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Each product becomes an XL view model carrying its list index, which clicks later report;
     * null entries stay as empty frames.
     */
    private fun createAdapter(recommendItems: MutableList<RecommendProductItem?>): RecommendAdapter {
        val items = ArrayList<ProductViewModel?>()
        recommendItems.forEachIndexed { index, item ->
            if (item == null) {
                items.add(null)
            } else {
                items.add(item.productVO.toXLViewModel(index))
            }
        }
        return RecommendAdapter(
            items,
            isWideLayout(),
            { height: Int ->
                if (!impressed && items.isNotEmpty() && height > 0) {
                    updateListHeight(height, items)
                    impressed = true
                }
            },
            { item: ProductViewModel ->
                when (item) {
                    is ProductXLViewModel -> sendClickEvents(item.position, item.productVO)
                    is ProductMViewModel -> sendClickEvents(item.position, item.productVO)
                }
            }
        )
    }

    /**
     * The same row range as markVisibleItems(), keeping only products with a torosId.
     */
    private fun collectToros(maxPosition: Int): ArrayList<TorosItem> {
        val result = arrayListOf<TorosItem>()
        val adapter = (binding.recyclerView.adapter as RecommendAdapter?) ?: return result
        val items = adapter.items
        for (index in maxPosition until (maxPosition + spanCount)) {
            try {
                val productVO = (items[index] as? ProductXLViewModel)?.productVO ?: continue
                val torosId = productVO.torosId ?: continue
                LogUtil.info("position:$index toros id:${productVO.torosId}")
                result.add(TorosItem(productVO.productId.toString(), torosId.toInt()))
            } catch (e: Exception) {
                LogUtil.debug(e)
            }
        }
        return result
    }

    private fun isViewVisible(recyclerView: RecyclerView, index: Int): Boolean {
        val child = recyclerView.getChildAt(index)
        // This view's own parent is the reference, not the RecyclerView.
        val parent = parent as View?
        if (child == null || parent == null) return false

        return try {
            // 親のY座標を取得
            val pLocation = IntArray(2)
            parent.getLocationOnScreen(pLocation)
            val pY = pLocation[1]

            // 自身のY座標を取得
            val cLocation = IntArray(2)
            child.getLocationOnScreen(cLocation)
            val cY = cLocation[1]

            // 表示されている高さが半分を超えているか
            val movedHeight = cY - pY
            // A child that starts above the parent loses the part above its top; otherwise the
            // parent's height below the child's top is what can show. A 300 px child 100 px above
            // gives 200 > 150, visible; a child 900 px down in a 1000 px parent gives 100 < 150,
            // not visible.
            val displayingHeight = if (movedHeight < 0) child.height - kotlin.math.abs(movedHeight) else parent.height - movedHeight
            displayingHeight > child.height / 2
        } catch (e: Exception) {
            LogUtil.error(e)
            false
        }
    }

    /**
    =================================================================================
    PUBLIC METHOD
    =================================================================================
     */
    /**
     * 画面表示用のIMPイベントを送信
     */
    fun sendImpressEvent() {
        AnalyticsManager.trackScreenView(activity, AnalyticsManager.ScreenName.VIEWER_RECOMMEND)
        // Logs the screen view, then sends the "IMP_N" event.
        sendRecommendEvent("IMP_${mode.code}", "IMP", mode.code ?: "")
    }

    /**
     * データ設定
     *
     * @param vo レコメンドVO
     * @param isInit リストを再表示するか
     */
    fun setData(vo: ViewerRecommendVO, isInit: Boolean = false) {
        try {
            recommendVo = vo

            if (isInit) {
                bindRecommendList()
            }
            // The check is scheduled whether or not the list was rebound; isInit false only stores
            // the data.
            scheduleRefresh()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * 予約中の表示チェックタスクをキャンセル
     */
    override fun cancelScheduledRefresh() {
        // Clears only the visible-item check, not the scroll debounce on delayHandler.
        scrollHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 一定時間表示されているリコメンドを送信するよう予約
     */
    override fun scheduleRefresh() {
        if (mode != RecommendMode.Recommend) {
            return
        }

        // トロスがセットされていないなら何もしない
        getToros() ?: return

        // レコメンド商品が１件もなければ、トロスインプレッショントラッキングは送信しない
        if (recommendVo?.recommendProducts?.takeIf { it.isNotEmpty() } == null) {
            return
        }

        // Cancels before the page and finishing checks, so leaving the recommend page still drops
        // a pending check.
        cancelScheduledRefresh()

        if (activity.currentPageType != ViewerPageType.RECOMMEND) {
            return
        }

        if (activity.isFinishing) return

        // The delay is the recommendation's torosVimpDelayMsec, or 1000 ms when that is null.
        scrollHandler.postDelayed({
            sendVisibleToros()
        }, recommendVo?.torosVimpDelayMsec ?: 1000L)
        LogUtil.verbose("postDelayed ViewerRecommendView:L497")
    }
}
