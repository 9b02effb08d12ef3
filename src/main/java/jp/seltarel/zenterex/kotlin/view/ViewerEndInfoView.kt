/*
 * Builds the end-of-episode screen of the image viewer: a scrolling page with like and navigation
 * controls, a next-episode and banner area, a product list that is either a recommendation grid or
 * a horizontal picklist, and an optional ad. The host calls init() once after construction; it
 * fills each section in order and sets initialized, which later gates listener re-registration in
 * onAttachedToWindow and the banner refresh in onVisibilityChanged. Scroll events from the view
 * tree and from the RecyclerView feed a debounced, delayed pass that records fully visible
 * recommended products into a TorosTracker. That tracker state is flushed as impressions in
 * onPause and can be saved through getTorosCache and restored through the constructor string. Taps
 * on products, banners and picklist rows open a scheme, send an FgaManager event and finish the
 * activity.
 */
package jp.seltarel.zenterex.kotlin.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil as AppLogger
import jp.seltarel.zenterex.common.DensityUtils
import jp.seltarel.zenterex.conf.AppConfig
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.core.fga.FgaManager
import jp.seltarel.zenterex.core.model.picklist.PickSlot
import jp.seltarel.zenterex.core.model.picklist.Picker
import jp.seltarel.zenterex.databinding.ViewerEndInfoViewBinding
import jp.seltarel.zenterex.databinding.ViewerEndPicklistTopLayoutBinding
import jp.seltarel.zenterex.kotlin.activity.RecyclerItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeNavigator
import jp.seltarel.zenterex.kotlin.activity.viewer.end.recommend.RecommendProductAdapter
import jp.seltarel.zenterex.kotlin.activity.viewer.end.recommend.TorosTracker
import jp.seltarel.zenterex.kotlin.dialog.loadProfileImage
import toros.TorosItem
import jp.seltarel.zenterex.util.AppEventBus
import jp.seltarel.zenterex.util.AppSettings
import jp.seltarel.zenterex.util.SchemeIntentUtil
import jp.seltarel.zenterex.util.SchemeLauncher
import jp.seltarel.zenterex.util.SchemeTypeUtil
import jp.seltarel.zenterex.util.SystemBarUtil
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import jp.seltarel.zenterex.viewercore.end.ViewerEndContentView
import viewermode.ViewingMode
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

import kotlin.math.abs

/**
 * The context must be an ImageViewerActivity, because the init block casts it and throws
 * ClassCastException otherwise. torosCache is a saved tracker string, empty when there is nothing
 * to restore.
 */
class ViewerEndInfoView(
    context: Context,
    private val productVO: ProductVO,
    private val productEpisodeVo: ProductEpisodeVO,
    private val mode: ViewingMode,
    torosCache: String
) : ScrollView(context), ViewerEndContentView {
    /**
     * Set once the adapter first reports a non-empty list with a positive item height, so the
     * RecyclerView is resized only on that first report.
     */
    private var listShown = false
    /**
     * Latches the ad impression so the IMP event fires at most once per view instance.
     */
    private var adImpressed = false
    /**
     * Set by init(); until then onAttachedToWindow skips listener registration and
     * onVisibilityChanged skips the banner refresh.
     */
    private var initialized = false

    enum class ProductListType {
        Recommend,
        Picklist
    }

    private val activity: ImageViewerActivity
    private val binding: ViewerEndInfoViewBinding
    /**
     * Picklist wins when the picklist exists, is not hidden and has products; otherwise Recommend
     * when the recommendation list is non-empty; otherwise null. Any exception while reading the
     * data is logged and also yields null, which hides the product list section.
     */
    private val productListTypeLazy: ProductListType? by lazy {
        try {
            // picklist と recommend のどちらを表示するか
            val picklist = productEpisodeVo.productInfoVO.picklist
            if (picklist != null && !picklist.isHidden && !picklist.products.isNullOrEmpty()) {
                ProductListType.Picklist
            } else {
                val items = productEpisodeVo.productInfoVO.recommendProductList
                if (items.isNotEmpty()) ProductListType.Recommend else null
            }
        } catch (e: Exception) {
            AppLogger.error(e)
            null
        }
    }
    /**
     * For Recommend this is the recommendation list itself. For any other type, null included, it
     * maps the picklist products to their ProductVO, falling back to an empty list when the
     * picklist or its products are null or the mapped result is not an ArrayList.
     */
    private val productListLazy: ArrayList<ProductVO> by lazy {
        if (productListType == ProductListType.Recommend) {
            productEpisodeVo.productInfoVO.recommendProductList ?: arrayListOf()
        } else {
            (productEpisodeVo.productInfoVO.picklist?.products?.map { it.productVO } as? ArrayList<ProductVO>) ?: arrayListOf()
        }
    }
    private val isRecommendLazy: Boolean by lazy {
        productListType == ProductListType.Recommend
    }
    /**
     * RecommendGridLayoutManager extends GridLayoutManager, which is a LinearLayoutManager, so
     * both branches fit this type and trackVisibleTorosItems can ask either one for completely
     * visible positions. spanCount is read only once here, so the grid keeps the column count it
     * had at creation.
     */
    private val recommendLayoutManagerLazy: LinearLayoutManager by lazy {
        if (isRecommendLazy) {
            RecommendGridLayoutManager(context, spanCount)
        } else {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun getView(): View {
        return this
    }

    /**
     * A tracker exists only when the product info has a non-empty item id prefix and the product
     * has an episode renewed date. The date is converted from milliseconds to seconds, e.g.
     * 5000123 ms becomes 5000. A non-empty constructor string restores earlier tracker state
     * instead of starting fresh, and any failure leaves no tracker.
     */
    private val torosCache: TorosTracker? = try {
        val torosItemIdPrefix = productEpisodeVo.productInfoVO?.torosItemIdPrefix ?: ""
        val episodeRenewedUnixTimestamp = productVO.episodeRenewedDate?.time?.let {
            it / 1000
        } ?: 0L
        if (torosItemIdPrefix.isEmpty() || episodeRenewedUnixTimestamp == 0L) {
            null
        } else if (torosCache.isEmpty()) {
            TorosTracker(episodeRenewedUnixTimestamp, torosItemIdPrefix)
        } else {
            TorosTracker.restore(episodeRenewedUnixTimestamp, torosItemIdPrefix, torosCache)
        }
    } catch (e: Exception) {
        AppLogger.error(e)
        null
    }

    /**
     * Returns an empty string when no tracker was created, which the constructor treats as nothing
     * to restore.
     */
    override fun getTorosCache(): String {
        return torosCache?.toCacheString() ?: ""
    }

    /**
     * Debounces outer scroll events in paging mode. Each event clears pending work on both
     * handlers and posts a new attempt 500 ms later, so tracking starts only once scrolling has
     * paused for half a second. Other viewing modes ignore these events.
     */
    private val scrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            try {
                val rootView = binding.root
                if (!rootView.viewTreeObserver.isAlive) {
                    return@OnScrollChangedListener
                }
                if (viewingMode != ViewingMode.PAGING) {
                    return@OnScrollChangedListener
                }
                cancelScheduled()
                uiHandler.removeCallbacksAndMessages(null)
                uiHandler.postDelayed({
                    scheduleTorosTracking()
                }, 500L)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }

    /**
     * Re-checks the ad's visibility on every scroll until the impression has been sent.
     */
    private val adScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        checkOnAdImpressed()
    }
    /**
     * delayHandler holds only the pending trackVisibleTorosItems call, so cancelScheduled can
     * clear it wholesale; uiHandler holds only the 500 ms debounce posted by
     * scrollChangedListener.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Takes the root's hit rectangle, which is its bounds in its parent's coordinates, and asks
     * the ad layout whether it is visible within it. The first positive answer sends the IMP event
     * and latches adImpressed.
     */
    private fun checkOnAdImpressed() {
        if (adImpressed) return
        try {
            val visibleRect = Rect()
            binding.root.getHitRect(visibleRect)
            if (binding.adLayout.isVisibleIn(visibleRect)) {
                adImpressed = true
                FgaManager.sendEvent(
                    FgaManager.EventType.AD_VIEWER_END,
                    mapOf(
                        FgaManager.Param.__EVENT_NAME to "IMP"
                    )
                )
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Registered as the ad layout's click callback in setupAdView.
     */
    private fun onAdClick() {
        FgaManager.sendEvent(
            FgaManager.EventType.AD_VIEWER_END,
            mapOf(
                FgaManager.Param.__EVENT_NAME to "CLK"
            )
        )
    }

    /**
     * Inflates the layout and attaches it to this ScrollView at once; the sections are filled
     * later by init().
     */
    init {
        val viewerEndContent = LayoutInflater.from(context)
        this.activity = context as ImageViewerActivity
        binding = ViewerEndInfoViewBinding.inflate(viewerEndContent, this, true)
    }

    /**
     * Order matters here. initialized is set first, and setupNextEpisode also binds the banners.
     * updateBackground runs last because it reads the visibility that setProductList and
     * setupAdView have just set on the product list and ad layouts. In the layout editor nothing
     * runs.
     */
    override fun init() {
        if (isInEditMode) {
            return
        }
        initialized = true
        setupLayout()
        setupTopLayout()
        setupNextEpisode()
        setProductList()
        setupAdView()
        updateBackground()
    }

    /**
     * In grid mode the height covers every row plus a gap between rows. For example, 7 items in 3
     * columns give (7 - 1) / 3 + 1 = 3 rows, so the height is 3 item heights plus 2 gaps of the
     * 10dp dimension. A horizontal list is exactly one item tall. The space weights are recomputed
     * afterwards because the content height has changed.
     */
    private fun resizeRecommendList(recommendItemHeight: Int, items: ArrayList<RecyclerItem>) {
        try {
            if (isRecommend) {
                val spanItemCount = (items.size - 1) / spanCount + 1
                val componentVerticalMargin = activity.resources.getDimensionPixelSize(R.dimen.size_10dp)
                val lp = binding.recyclerView.layoutParams
                lp.height = recommendItemHeight * spanItemCount + componentVerticalMargin * (spanItemCount - 1)
                binding.recyclerView.layoutParams = lp
            } else {
                val lp = binding.recyclerView.layoutParams
                lp.height = recommendItemHeight
                binding.recyclerView.layoutParams = lp
            }
            updateLayoutWeight()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Weight 1 lets the spacer and the bottom background split any leftover height. Weight 0 stops
     * them from taking extra height when landscape content is already taller than the screen.
     */
    private fun updateLayoutWeight() {
        try {
            val spaceParams = binding.spaceView.layoutParams as LinearLayout.LayoutParams
            val bottomParams = binding.bottomBackgroundView.layoutParams as LinearLayout.LayoutParams
            // 横向きでコンテンツが画面の高さを超える場合は余白を広げない
            if (binding.contentLayout.measuredHeight > activity.screenHeight &&
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                spaceParams.weight = 0f
                bottomParams.weight = 0f
            } else {
                spaceParams.weight = 1f
                bottomParams.weight = 1f
            }
            binding.spaceView.layoutParams = spaceParams
            binding.bottomBackgroundView.layoutParams = bottomParams
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * The item list is built from the product list, together with a title item. The first callback
     * reports the laid-out items and their item height and drives the one-time resize; the second
     * forwards product taps with their adapter position.
     */
    private fun createRecommendAdapter(productList: ArrayList<ProductVO>): RecommendProductAdapter {
        return RecommendProductAdapter(
            activity,
            RecommendProductAdapter.createItemList(productList),
            RecommendProductAdapter.createTitleItem(),
            contentWidth,
            isRecommend,
            { items, recommendItemHeight ->
                // 表示完了時に1度だけ処理する
                if (!listShown && items.isNotEmpty() && recommendItemHeight > 0) {
                    resizeRecommendList(recommendItemHeight, items)
                    // Set after resizing so that later layout reports leave the height alone.
                    listShown = true
                }
            },
            { index, productVo ->
                onProductClicked(index, productVo)
            })
    }

    /**
     * With the ad visible, the divider is hidden and the background uses the coupon button color.
     * Otherwise the divider is shown only when the product list is visible, is left unchanged when
     * the list is hidden, and the regular end-screen color is used. The same color goes on both
     * background views.
     */
    private fun updateBackground() {
        binding.run {
            val bgColor = if (adLayout.visibility == View.VISIBLE) {
                productListDivider.visibility = View.GONE
                R.color.coupon_button_basic
            } else {
                if (productListLayout.visibility == View.VISIBLE) {
                    productListDivider.visibility = View.VISIBLE
                }
                R.color.viewer_end_background
            }
            try {
                val color = ContextCompat.getColor(activity, bgColor)
                backgroundView.setBackgroundColor(color)
                bottomBackgroundView.setBackgroundColor(color)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }

    /**
     * Collects one tracker item per position for spanCount positions starting at firstItemIndex,
     * which is one grid row; e.g. firstItemIndex 6 with 3 columns reads positions 6, 7 and 8. A
     * position past the end, or an item whose data is not a ProductVO, throws and is logged as a
     * warning and skipped, so a short last row yields fewer items.
     */
    private fun collectTorosItems(firstItemIndex: Int): ArrayList<TorosItem> {
        val items = ArrayList<TorosItem>()

        // Returns an empty list while no adapter is set.
        val adapter = binding.recyclerView.adapter as RecommendProductAdapter?
            ?: return items
        val list = adapter.itemList
        val lastItemIndex = firstItemIndex + spanCount
        for (position in firstItemIndex until lastItemIndex) {
            try {
                val productVO = list[position].data as ProductVO
                AppLogger.debug("position:$position toros id:${productVO.torosId}")
                items.add(
                    TorosItem(productVO.productId.toString(), productVO.torosId)
                )
            } catch (e: Exception) {
                AppLogger.warn(e)
            }
        }
        return items
    }

    /**
     * Top of the window's visible display frame. contentHeight adds it while the status bar is
     * shown; it is 0 if it cannot be read.
     */
    private fun getWindowTop(activity: Activity): Int {
        return try {
            val window = activity.window
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            rect.top
        } catch (e: Exception) {
            AppLogger.error(e)
            0
        }
    }

    /**
     * Compares the on-screen positions of the child and of this view's parent. When the child
     * starts above the parent's top, its visible part is its height minus the overhang; otherwise
     * it is the parent's height minus the child's offset. The child counts when more than half of
     * its height is visible: a 200 px child 50 px above the top shows 150 px and passes, while one
     * starting 950 px into a 1000 px parent shows 50 px and fails. A missing child, a missing
     * parent or an exception gives false.
     */
    private fun isChildVisible(view: RecyclerView, childIndex: Int) : Boolean {
        val child = view.getChildAt(childIndex)
        val parent = parent as View?
            ?: return false

        if (child == null) {
            return false
        }

        try {
            val parentLocation = IntArray(2);
            parent.getLocationOnScreen(parentLocation);
            val parentY = parentLocation[1];

            val childLocation = IntArray(2);
            child.getLocationOnScreen(childLocation);
            val childY = childLocation[1];

            val rangeInParent =  childY - parentY

            val visibleHeight = if (rangeInParent < 0) {
                child.height - abs(rangeInParent)
            } else {
                parent.height - rangeInParent
            }

            return visibleHeight > child.height / 2
        } catch (e: Exception) {
            AppLogger.error(e)
        }

        return false
    }

    /**
     * Backed by the lazy delegates, so the list type and the list itself are decided once from the
     * episode data, at first access.
     */
    private val productList: ArrayList<ProductVO>
        get() = productListLazy

    private val productListType: ProductListType?
        get() = productListTypeLazy

    /**
     * ビューアを表示向きに対しての「横方向」の長さ
     */
    private val contentWidth: Int
        get() {
            // Portrait uses the window width and any other orientation uses the window height. For
            // example, bounds of 1080 x 2400 in portrait and 2400 x 1080 in landscape both give
            // 1080.
            val size = realScreenSize
            return when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    size.width
                }

                else -> {
                    // Configuration.ORIENTATION_LANDSCAPE
                    size.height
                }
            }
        }

    /**
     * ビューアを表示向きに対しての「縦方向」の長さ
     */
    private val contentHeight: Int
        get() {
            // Adds the status bar area when it is shown, the navigation bar height when it is
            // shown, and the activity's screen height, so the minimum heights set in setupLayout
            // include the system bar areas. If anything throws, the display metrics height is
            // used.
            return try {
                var height = 0
                if (!SystemBarUtil.isStatusBarHidden()) {
                    height += getWindowTop(activity)
                }
                // 下部のソフトウェアボタンエリア
                if (!SystemBarUtil.isNavigationBarHidden()) {
                    height += activity.navigationBarHeight
                }
                height += activity.screenHeight
                height
            } catch (e: Exception) {
                AppLogger.error(e)
                // フォールバック
                context.resources.displayMetrics.heightPixels
            }
        }

    /**
     * On API 30 and above the current window bounds are used; older versions read the display's
     * real size. Any failure falls back to the activity's own screen size.
     */
    private val realScreenSize: ScreenSize
        get() {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    val width = windowMetrics.bounds.width()
                    val height = windowMetrics.bounds.height()
                    ScreenSize(width, height)
                } else {
                    val point = Point()
                    activity.windowManager.defaultDisplay.getRealSize(point)
                    ScreenSize(point.x, point.y)
                }
            } catch (e: Exception) {
                AppLogger.error(e)
                // フォールバック
                ScreenSize(activity.screenWidth, activity.screenHeight)
            }
        }

    private val recommendListLayoutManager: LinearLayoutManager
        get() = recommendLayoutManagerLazy

    private val isRecommend: Boolean
        get() {
            return isRecommendLazy
        }

    /**
     * Recommend uses 3 columns when the content width is under 580dp in pixels and 5 columns
     * otherwise. Every other type uses 1, so collectTorosItems reads one position per call. As a
     * getter, it is recomputed on every read.
     */
    private val spanCount: Int
        get() {
            return if (productListType == ProductListType.Recommend) {
                if (contentWidth < DensityUtils.dpToPx(580)) 3 else 5
            } else {
                1
            }
        }

    /**
     * A mode passed to the constructor wins. UNKNOWN defers to the activity's current mode, and a
     * failure while reading it yields UNKNOWN, which matches none of the paging or scroll checks.
     */
    private val viewingMode: ViewingMode
        get() {
            return try {
                when (mode) {
                    ViewingMode.UNKNOWN -> activity.viewingMode
                    else -> mode
                }
            } catch (e: Exception) {
                AppLogger.error(e)
                ViewingMode.UNKNOWN
            }
        }

    /**
     * The root and the content layout both get the full contentHeight as their minimum height, and
     * the inner column is fixed to contentWidth. The touch listener forwards events to the
     * activity's gesture detector without consuming them.
     */
    private fun setupLayout() {
        val root = binding.root
        root.minimumHeight = contentHeight
        root.setOnTouchListener { view, event ->
            onRootTouch(this, view, event)
        }
        binding.contentLayout.minimumHeight = contentHeight
        val innerLayout = binding.contentInnerLayout
        val layoutParams = innerLayout.layoutParams
        layoutParams.width = contentWidth
        innerLayout.layoutParams = layoutParams
    }

    /**
     * The like callback writes the new counts back into productInfoVO so that later reads of that
     * object see them. The first-page and product-home actions are posted with delays of 100 ms
     * and 300 ms. The close notification for the episode list is posted at once, ahead of the
     * delayed move.
     */
    private fun setupTopLayout() {
        try {
            val topLayout = binding.topLayout
            topLayout.setTotalLikeCount(productEpisodeVo.productInfoVO.totalLikeCount)
            topLayout.setUserLikeCount(productEpisodeVo.productInfoVO.userLikeCount)
            topLayout.setOnLikeButtonClick { totalLikeCount, userLikeCount ->
                activity.onLikeButtonClicked()
                productEpisodeVo.productInfoVO.totalLikeCount = totalLikeCount
                productEpisodeVo.productInfoVO.userLikeCount = userLikeCount
                sendViewerEndEvent("CLK_like")
            }
            topLayout.setOnFirstPageButtonClick {
                topLayout.postDelayed({
                    activity.moveToFirstPage()
                    sendViewerEndEvent("CLK_rewind")
                }, 100L)
            }
            topLayout.setOnProductHomeButtonClick {
                topLayout.postDelayed({
                    activity.moveToProductHome()
                    sendViewerEndEvent("CLK_product_home")
                }, 300L)
                AppEventBus.getInstance().post("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE")
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * A tap on the next episode resets that episode's read position to the start and sends the
     * click event. It then passes on the activity's pending event name and parameter when they are
     * non-empty, and finally opens the episode. The banners are bound here as well.
     */
    private fun setupNextEpisode() {
        binding.middleLayout.bindNextEpisode(productVO, productEpisodeVo.nextProductEpisode) {
            productEpisodeVo.nextProductEpisode.setReadPosition(0, "")
            sendViewerEndEvent("CLK_next_episode")
            activity.pendingEventName?.takeIf { it.isNotEmpty() }?.let {
                activity.sendPendingEvent(it)
            }
            activity.pendingEventParam?.takeIf { it.isNotEmpty() }?.let {
                activity.sendPendingEventParam(it)
            }
            ProductEpisodeNavigator.openEpisode(activity, productVO, productEpisodeVo.nextProductEpisode)
        }
        setupBanner()
    }

    /**
     * Offer wall schemes go through SchemeLauncher; other schemes are turned into an intent. When
     * no intent can be built, the handler returns before closing anything or sending the event.
     * Otherwise the episode list is told to close, the activity finishes and the given event is
     * sent. onVisibilityChanged runs this again after init, so the banners are rebound each time
     * the view becomes visible.
     */
    private fun setupBanner() {
        val onBannerClick: (String, String) -> Unit = onBannerClick@{ scheme, fgaEvent ->
            if (SchemeTypeUtil.isSchemeType(SchemeTypeUtil.SchemeType.OFFER_WALL, scheme)) {
                SchemeLauncher.openOfferWall(activity, scheme, "3")
            } else {
                val intent = SchemeIntentUtil.createIntent(activity, scheme)
                    ?: return@onBannerClick
                activity.startActivity(intent)
            }
            AppEventBus.getInstance().post("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE")
            activity.finish()
            sendViewerEndEvent(fgaEvent)
        }
        val middleLayout = binding.middleLayout
        middleLayout.bindBanner(productEpisodeVo.productInfoVO) { scheme ->
            onBannerClick(scheme, "CLK_banner")
        }
        middleLayout.bindCouponBanner(productEpisodeVo.productInfoVO)
    }

    /**
     * Replaces the existing decorations with a SpanSpacingDecoration. It uses the 64dp dimension
     * as the total side spacing per row and the 10dp dimension as the row gap, the same gap that
     * resizeRecommendList counts into the list height.
     */
    private fun setupSpanDecoration(view: RecyclerView) {
        val itemDecorationCount = view.itemDecorationCount
        for (i in 0 until itemDecorationCount) {
            view.removeItemDecorationAt(i)
        }
        val lrMargin = activity.resources.getDimensionPixelSize(R.dimen.size_64dp)
        val bMargin = activity.resources.getDimensionPixelSize(R.dimen.size_10dp)
        val deco = SpanSpacingDecoration(spanCount, lrMargin, bMargin)
        view.addItemDecoration(deco)
    }

    /**
     * Fills the picker header. The follower count is formatted with grouping separators in the
     * default locale, e.g. 12345 becomes 12,345 in an English locale.
     */
    private fun setPicker(picker: Picker) {
        binding.picklistTopLayout.run {
            // アイコン
            loadProfileImage(pickerImage, picker.getProfileImageUrl())
            // ニックネーム
            pickerNickName.text = picker.getNickName()
            // フォロワー数
            pickerFollowCount.text = "%,d".format(picker.getFollowerCount())
            pickerFollowCount.visibility = View.VISIBLE
            // フォローボタン
            followButton.setFollowState(picker.isFollowed, picker.isMe, picker.isFollowable, picker.id)
        }
    }

    /**
     * Binds the title and the picker from the picklist. The follow button handler keeps the picker
     * read at bind time; after a follow request completes, the header is refreshed from
     * pickerSwapCache again.
     */
    private fun setPicklistTop(picklist: PickSlot) {
        val picker = picklist.pickerSwapCache
        val bciViewInclude = binding.picklistTopLayout
        // ピックスロット
        bciViewInclude.picklistTitle.text = picklist.title
        // ピッカー
        setPicker(picker)

        bciViewInclude.picklistLayout.setOnSafeClickListener {
            onPickerRowClick(this, picklist)
        }
        bciViewInclude.followButton.setOnClickListener {
            onPickerFollowClick(bciViewInclude, this, picker, picklist, it)
        }
    }

    /**
     * Opens the picklist scheme with the picklist id as its only argument, then finishes the
     * activity.
     */
    private fun onPickerRowClick(view: View, picklist: PickSlot) {
        SchemeLauncher.openSchemeWithIds(view.context, picklist.scheme, arrayListOf(picklist.id.toString()))
        activity.finish()
    }

    /**
     * Shows or hides the product list section, switches the header between the recommendation
     * title and the picklist header, and then configures the RecyclerView. Recommend gets a grid
     * with side margins and spacing; Picklist gets a horizontal snapping list without margins. A
     * null type, or a Picklist type whose picklist is null, stops before the RecyclerView is set
     * up, so no adapter exists and tracking finds nothing.
     */
    private fun setProductList() {
        try {
            val productList = productList
            if (productList.isEmpty()) {
                binding.productListLayout.visibility = View.GONE
                return
            } else {
                binding.productListLayout.visibility = View.VISIBLE
            }
            val selectedType = productListType
            when (selectedType) {
                ProductListType.Recommend -> {
                    binding.picklistTopLayout.root.visibility = View.GONE
                    binding.recommendListTitle.visibility = View.VISIBLE
                }
                ProductListType.Picklist -> {
                    binding.picklistTopLayout.root.visibility = View.VISIBLE
                    binding.recommendListTitle.visibility = View.GONE
                    val picklist = productEpisodeVo.productInfoVO.picklist
                        ?: return
                    setPicklistTop(picklist)
                }
                null -> return
            }
            val recyclerView = binding.recyclerView
            recyclerView.canScrollHorizontally = !isRecommend
            recyclerView.layoutManager = recommendListLayoutManager
            // The idle state schedules a tracking pass after the configured delay. Any drag or
            // fling cancels the pending pass, so only settled positions are recorded.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    try {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                scheduleTorosTracking()
                            }
                            else -> {
                                cancelScheduled()
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.error(e)
                    }
                }
            })
            recyclerView.isFocusable = false
            // The adapter is attached after the layout manager. Its first layout callback resizes
            // the list once.
            recyclerView.adapter = createRecommendAdapter(productList)
            val listMargin = if (isRecommend) {
                recyclerView.context.resources.getDimensionPixelSize(R.dimen.size_25dp)
            } else {
                0
            }
            val lm = recyclerView.layoutParams as LinearLayout.LayoutParams
            lm.leftMargin = listMargin
            lm.rightMargin = listMargin
            recyclerView.layoutParams = lm
            if (isRecommend) {
                setupSpanDecoration(recyclerView)
            } else {
                val itemDecorationCount = recyclerView.itemDecorationCount
                for (i in 0 until itemDecorationCount) {
                    recyclerView.removeItemDecorationAt(i)
                }
                // Picklist mode drops the existing decorations and snaps items to the start edge.
                val horizontalDecorator = ItemSnapHelper(ItemSnapHelper.Gravity.START)
                horizontalDecorator.attachToRecyclerView(recyclerView)
            }
            // Outer scroll events are fed into the same tracking debounce as list scroll events.
            val rootView = binding.root
            val observer = rootView.viewTreeObserver
            if (observer != null && observer.isAlive) {
                observer.run {
                    // 複数回のスクロールでスクロールごとのトレースが呼ばれないように一度Removeする
                    removeOnScrollChangedListener(scrollChangedListener)
                    addOnScrollChangedListener(scrollChangedListener)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * The ad is shown when the product info enables it, or in a non-production environment with ad
     * test mode turned on. Only in that case is the impression scroll listener registered, the
     * click and display callbacks wired and the ad loaded; otherwise the ad layout is hidden.
     */
    private fun setupAdView() {
        binding.adLayout.run {
            var visible = false
            val adTest = AppConfig.ENV != AppConfig.Environment2.PROD &&
                    AppSettings.getInstance().isAdTestMode()

            if (productEpisodeVo.productInfoVO.isViewerEndAdEnabled() || adTest) {
                visible = true
                val observer = binding.root.viewTreeObserver
                if (observer != null && observer.isAlive) {
                    observer.run {
                        // 複数回のスクロールでスクロールごとのトレースが呼ばれないように一度Removeする
                        removeOnScrollChangedListener(adScrollChangedListener)
                        addOnScrollChangedListener(adScrollChangedListener)
                    }
                }
                this.setOnAdClick(this@ViewerEndInfoView::onAdClick)
                this.setOnAdDisplayed(this@ViewerEndInfoView::checkOnAdImpressed)
                this.loadAd(activity)
            }
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * After a reattach, listeners are added back only if init has run: the tracking listener when
     * an adapter exists and the ad listener when the ad is visible. In scroll mode with non-empty
     * episode content, the activity is told the end screen is shown and the VIEWER_END screen is
     * logged. The coupon overlap check itself returns at once outside paging mode.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (initialized) {
            viewTreeObserver.run {
                if (isAlive) {
                    if (binding.recyclerView.adapter != null) {
                        removeOnScrollChangedListener(scrollChangedListener)
                        addOnScrollChangedListener(scrollChangedListener)
                    }
                    if (binding.adLayout.visibility == View.VISIBLE) {
                        removeOnScrollChangedListener(adScrollChangedListener)
                        addOnScrollChangedListener(adScrollChangedListener)
                    }
                }
            }
        }
        checkCouponBannerOverlap()
        val viewer = productEpisodeVo.episodeContent
        if (viewer?.contentList?.isNotEmpty() == true) {
            if (viewingMode == ViewingMode.SCROLL) {
                activity.onViewerEndShown()
                FgaManager.sendScreen(activity, FgaManager.Screen.VIEWER_END)
            }
        }
    }

    /**
     * Removes both scroll listeners so that a detached view receives no callbacks;
     * onAttachedToWindow adds them back.
     */
    override fun onDetachedFromWindow() {
        viewTreeObserver.run {
            if (isAlive) {
                removeOnScrollChangedListener(scrollChangedListener)
                removeOnScrollChangedListener(adScrollChangedListener)
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * Runs only in paging mode, with a visible ad and a non-empty survey URL. The check waits for
     * the next layout pass and then 500 ms more. It is skipped if by then the activity is
     * finishing, the mode has changed, the page is scrolled or the view has no height.
     */
    private fun checkCouponBannerOverlap() {
        try {
            if (viewingMode != ViewingMode.PAGING) {
                return
            }
            if (binding.adLayout.visibility != View.VISIBLE) {
                return
            }
            val productInfoVO = productEpisodeVo.productInfoVO
            val distributionSurveyURL = productInfoVO?.distributionSurveyUrl
            val hasDistributionSurvey = distributionSurveyURL != null && distributionSurveyURL.isNotEmpty()
            if (!hasDistributionSurvey) {
                return
            }

            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        // The listener removes itself on the first layout pass, so each call
                        // queues the check only once.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                if (activity.isFinishing || viewingMode != ViewingMode.PAGING ||
                                    scrollY > 0 || height <= 0
                                ) {
                                    return@postDelayed
                                }

                                val adLayout = binding.adLayout
                                val adTop = adLayout.top + adLayout.paddingTop

                                // クーポン獲得バナーの表示分の上下マージン込みで算出
                                val couponBanner = binding.middleLayout.couponBanner
                                val couponBannerHeight = couponBanner.height +
                                        ((couponBanner.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                                        ((couponBanner.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                                // クーポンバナーの分だけ広告エリアが表示範囲外になっている場合を記録する
                                val viewBottom = this@ViewerEndInfoView.bottom
                                // Logs a DEV event when the ad's top lies below this view's
                                // bottom, but by less than the coupon banner's full height. For
                                // example, with a bottom of 1000, an ad top of 1080 and a banner
                                // of 120 including margins, 1000 < 1080 < 1120, so the event is
                                // sent.
                                if (viewBottom < adTop && adTop < viewBottom + couponBannerHeight) {
                                    FgaManager.sendEvent(
                                        FgaManager.EventType.DEV,
                                        mapOf(
                                            FgaManager.Param.__EVENT_NAME to "VIEWER_END : AD_AREA_OUT_RANGE_BECAUSE_OF_COUPON_AREA"
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                AppLogger.error(e)
                            }
                        }, 500)
                    } catch (e: Exception) {
                        AppLogger.error(e)
                    }
                }
            })
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Each time the view becomes visible, the banners are rebound (once init has run), a tracking
     * pass is scheduled 100 ms later, and the picklist impression is sent if it has not been sent
     * yet.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            try {
                if (initialized) {
                    setupBanner()
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    scheduleTorosTracking()
                }, 100L)
                sendPicklistImpression()
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }

    /**
     * Recommend opens the scheme with the tracker identifiers, then adds the tapped item's whole
     * row to the tracker and sends a click with a 1-based position. For example, position 7 in 3
     * columns gives a row start of 7 / 3 * 3 = 6. Picklist only opens the scheme. In every case, a
     * null type included, the episode list is told to close and the activity finishes.
     */
    private fun onProductClicked(position: Int, productVo: ProductVO) {
        try {
            when(productListType) {
                ProductListType.Recommend -> {
                    SchemeLauncher.openRecommendScheme(
                        context,
                        productVo.schemeUri,
                        productEpisodeVo.productInfoVO.torosItemIdPrefix,
                        productVo.torosId,
                        "viewerend - ${productVo.productId}"
                    )
                    val torosItems = collectTorosItems(position / spanCount * spanCount)
                    torosCache?.let { torosCache ->
                        for (item in torosItems) {
                            torosCache.addItem(item)
                        }
                        torosCache.sendClick(viewingMode == ViewingMode.SCROLL, position + 1)
                    }
                }
                ProductListType.Picklist -> {
                    SchemeLauncher.openScheme(context, productVo.schemeUri, "picklist - V")
                }
                null -> {}
            }
            AppEventBus.getInstance().post("ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE")
            activity.finish()
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    private fun sendViewerEndEvent(eventName: String) {
        FgaManager.sendEvent(
            FgaManager.EventType.VIEWER_END,
            mapOf(
                FgaManager.Param.__EVENT_NAME to eventName
            )
        )
    }

    private fun sendFollowEvent(followStatus: Boolean) {
        try {
            // A true status selects the unfollow event name and false selects the follow name.
            val eventName = if (followStatus) "UNFOLLOW_IN_V" else "FOLLOW_IN_V"
            FgaManager.sendEvent(
                FgaManager.EventType.PICKLIST_FOLLOW,
                mapOf(
                    FgaManager.Param.__EVENT_NAME to eventName
                )
            )
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Sent only for picklists. The flag lives in the companion object and is shared by all
     * instances, so once any view has sent the impression, the others skip it.
     */
    private fun sendPicklistImpression() {
        try {
            if (productListType != ProductListType.Picklist) {
                return
            }
            if (impressFga) {
                return
            }
            FgaManager.sendEvent(
                FgaManager.EventType.PICKLIST_IMP,
                mapOf(
                    FgaManager.Param.__EVENT_NAME to "IMP_V"
                )
            )
            impressFga = true
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    /**
     * Flushes the tracked recommendation items as an impression, flagged with whether the end
     * screen is in scroll mode. Other list types send nothing.
     */
    override fun onPause() {
        if (productListType != ProductListType.Recommend) {
            return
        }
        torosCache?.let {
            val isScrollViewerEnd = viewingMode == ViewingMode.SCROLL
            it.sendImpression(isScrollViewerEnd)
        }
    }

    /**
     * Requires the Recommend type and a tracker. Any pending pass is cancelled first, so repeated
     * calls keep only the latest one. A new pass is posted after the product info's impression
     * delay, and only while the activity is in the foreground and not finishing.
     */
    override fun scheduleTorosTracking() {
        if (productListType != ProductListType.Recommend) {
            return
        }
        torosCache ?: return

        val productList = productList
        cancelScheduled()
        if (!activity.isFinishing && activity.isForeground()) {
            delayHandler.postDelayed({
                trackVisibleTorosItems()
            }, productEpisodeVo.productInfoVO.torosImpressionDelay)
        }
    }

    /**
     * Clears every pending pass on delayHandler; the debounce on uiHandler is not touched here.
     */
    override fun cancelScheduled() {
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Walks the completely visible adapter positions and maps each to a child view by its offset
     * from the first position. Items whose view is more than half visible in the parent are added
     * to the tracker. With no adapter, an empty list or no completely visible range, nothing is
     * recorded.
     */
    private fun trackVisibleTorosItems() {
        val adapter = binding.recyclerView.adapter as? RecommendProductAdapter
            ?: return
        val list = adapter.itemList
        if (list.isEmpty()) return

        val layoutManager = recommendListLayoutManager
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION ||
            lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION ||
            firstCompletelyVisibleItemPosition > lastCompletelyVisibleItemPosition
        ) {
            return
        }
        for (position in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            val relativePosition = position - firstCompletelyVisibleItemPosition

            if (isChildVisible(binding.recyclerView, relativePosition)) {
                val summary = list[position].data as ProductVO
                torosCache?.addItem(
                    TorosItem(summary.productId.toString(), summary.torosId)
                )
            }
        }
    }

    companion object {
        /**
         * Requests the opposite of the picker's current follow state. On completion it sends the
         * follow event with the button's resulting status and rebinds the header from
         * pickerSwapCache.
         */
        private fun onPickerFollowClick(header: ViewerEndPicklistTopLayoutBinding, viewerEnd: ViewerEndInfoView, voPicker: Picker, pickSlot: PickSlot, view: View) {
            header.followButton.requestFollow(viewerEnd.activity, voPicker, !voPicker.isFollowed) {
                viewerEnd.sendFollowEvent(header.followButton.followStatus)
                viewerEnd.setPicker(pickSlot.pickerSwapCache)
            }
        }

        /**
         * Returns false so the touch is not consumed and the ScrollView still scrolls.
         */
        private fun onRootTouch(v: ViewerEndInfoView, view: View, event: MotionEvent): Boolean {
            try {
                v.activity.gestureDetector.onTouchEvent(event)
            } catch (e: Exception) {
                AppLogger.error(e)
            }
            return false
        }

        // ピックリストのインプレッションを送信済みかどうか
        @JvmStatic
        var impressFga: Boolean = false
    }

    /**
     * Window width and height in pixels, as read by realScreenSize.
     */
    private data class ScreenSize(
        val width: Int,
        val height: Int
    )

    /**
     * グリッド表示時のアイテム間の余白を設定するDecoration
     */
    class SpanSpacingDecoration(
        private val spanCount: Int,
        private val leftRightMargin: Int,
        private val bottomMargin: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Gives each column a share of the side spacing so that all cells keep the same width.
         * With 3 columns and 60 px, column 0 gets 0 left and 40 right, column 1 gets 20 and 20,
         * and column 2 gets 40 and 0. Rows after the first get the gap on top, and a view without
         * an adapter position gets no offsets.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION)
                return
            val col = position % spanCount
            outRect.left = leftRightMargin * col / spanCount
            outRect.right = leftRightMargin - leftRightMargin * (col + 1) / spanCount
            if (position >= spanCount) {
                outRect.top = bottomMargin
            }
        }
    }
}
