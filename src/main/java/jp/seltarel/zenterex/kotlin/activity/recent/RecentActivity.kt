/*
 * Shows a screen of recent items. On create it fetches a HomeRecentVo through
 * ZenterexApi.recentHome, turns it into the flat slotItems list with RecentHomeItemConverter, and
 * binds that list to a RecyclerView on a GridLayoutManager whose span count is the converter's
 * screen width. An anchor tab bar and the list are kept in step both ways: a tab tap scrolls the
 * list to that slot, and the scroll listener moves the selected tab to the slot at the top, or to
 * the last slot once the final item shows. isAnchorScrolling pauses that listener during jumps the
 * code starts itself. View holders report clicks through function fields that navigate, open a
 * product preview or detail, and send analytics events. Series slots load their products through
 * per-theme requests kept in pendingRequests, and the home is fetched again on resume once server
 * time passes the response's next-request time.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import java.text.SimpleDateFormat
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ActivityRecentBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.TorosScrollClient
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderSubViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HorizontalRecyclerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.PickUpViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.BannerViewHolder as PickSpecialViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SpaceViewHolder as SpacerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SynopsysProductViewHolder as SynopsysViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerBottomViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventListViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerThemeViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series.SeriesViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter.RecentHomeItemConverter
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.ServiceHomeFgaUtil
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.SlotBannerClickedIdManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi as NetworkManager
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import kotlin.math.min
import app.model3.Banner
import app.model3.ProductItem as MyPageItem
import recommend.RecommendItem
import app.slot.SlotRecyclerAdapter
import recycler.AutoScrollable as PagerViewHolder
import recycler.BaseViewHolder
import theme.BaseTheme
import recent.HomeRecentVo
import vo.SlotAnchor

class RecentActivity : BaseActivity() {

    /**
     * Built once in setUpViews, before any anchor jump can happen, and reused for every smooth
     * jump; showSlotPosition sets its targetPosition before each start.
     */
    private lateinit var smoothScroller: RecyclerView.SmoothScroller

    // Fetch info
    private var nextRequestTimeMillis: Long = 0

    // Anchor Mode
    private var isAnchorScrolling = false

    /**
     * Inflated at the start of setUpViews; every view access in the listeners and callbacks below
     * depends on that having run first.
     */
    lateinit var binding: ActivityRecentBinding

    /**
     * Set by each successful recent-home response and read later by updateBanner,
     * updateAnchorLayout, getPrioritizedSlotIndex and refreshSlotItems. Each of these reads sits
     * inside a try that logs, so a call made before the first response only logs an exception.
     */
    private lateinit var voHomeRecent: HomeRecentVo

    /**
     * Replaced by a new manager each time setUpRecyclerView runs, so other code must read this
     * field rather than keep its own reference to the manager.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    //Data
    private val slotItems = arrayListOf<HomeItem>()

    /**
     * Its screenWidth becomes the grid's span count, so spans are counted in the same units as
     * WidthSizeFixed.pixels. onConfigurationChanged swaps in a new ScreenSizeUtil so the rebuilt
     * items follow the new width.
     */
    private val itemConverter by lazy {
        RecentHomeItemConverter(ScreenSizeUtil(this))
    }

    /**
     * Passed to every analytics call and to SlotBannerClickedIdManager, which records clicked
     * banners under this tab.
     */
    private val screen = HomeTab.RECENT

    //toros
    private var toros: TorosScrollClient? = TorosScrollClient(this)

    /**
     * Holds at most one series request per theme. requestSeriesProducts cancels the previous entry
     * before it stores a new one, and cancelAllRequests empties the map when a new home response
     * replaces the items.
     */
    private val pendingRequests = HashMap<Long, ZenterexRequest<*>>() // key:theme id

    //update ui
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // When scrolling settles and the final item is on screen, the tab for the last item's slot
        // is selected. Without this step, a final slot too short to reach the top of the list
        // could never become the selected tab.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            try {
                // During a jump started from a tab, the tab bar already points at the target, so
                // states passed through on the way are ignored.
                if (isAnchorScrolling) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = gridLayoutManager
                    if (isLastItemVisible) {
                        setAnchorSelection(getSlotIndexAt(manager.findLastVisibleItemPosition()))
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            try {
                // The border under the anchor bar shows only when the list can still scroll up,
                // which means it is hidden while the list is at its very top.
                binding.anchorLayoutBorder.visibility =
                    if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
                if (isAnchorScrolling) return
                // Runs after the border update so the border also tracks scrolls made during an
                // anchor jump.
                scrollToVisibleSlot()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Returns early on null or blank schemes. Header, bottom-banner and actionable-button holders
     * may pass a null, for example when item.product.actionButton is null.
     */
    private var onSchemeClick: (String?) -> Unit = fun(scheme: String?) {
        if (scheme.isNullOrBlank()) return

        ScreenNavigator.openUri(this, scheme)
    }

    /**
     * Logs an impression only for the top banner; impressions of any other banner are dropped.
     */
    private var onBannerImpression: (Banner, Boolean) -> Unit = fun(banner: Banner, isTop: Boolean) {
        if (isTop) {
            ServiceHomeFgaUtil.sendBannerEvent(
                AnalyticsManager.Event.IMP_TOP1PBANNER,
                screen,
                null,
                banner.id,
                banner.title
            )
        }
    }

    /**
     * An offer-wall scheme opens with the fixed parameter, and any other scheme opens with the
     * referrer label. A top banner logs its own click event, marks the click and advances the top
     * pager, then returns, so CLK_BANNER is sent only for banners that are not at the top.
     */
    private var onBannerClick: (Banner, Boolean, Int) -> Unit = fun(banner: Banner, isTop: Boolean, position: Int) {
        val referrerLabel =
            ServiceHomeFgaUtil.buildBannerLabel(banner.title, screen, null, "onepiece")
        if (DeepLinkRouter.matchesTarget(
                DeepLinkRouter.DeepLinkTarget.OFFER_WALL,
                banner.scheme
            )
        ) {
            ScreenNavigator.openUriWithParam(this, banner.scheme, "5")
        } else {
            ScreenNavigator.openUriWithFrom(this, banner.scheme, referrerLabel)
        }

        if (isTop) {
            ServiceHomeFgaUtil.sendBannerEvent(
                AnalyticsManager.Event.CLK_TOP1PBANNER, screen, null, banner.id, banner.title
            )
            // Only a top BannerEventListItem carries a banner list. When the top slot is a
            // BannerEventItem, this is null, and updateTopBanner only records the click without
            // moving the pager.
            val topBannerItem = slotItems.firstOrNull {
                it is HomeItem.BannerEventListItem && it.isTop
            } as? HomeItem.BannerEventListItem
            updateTopBanner(
                topBannerItem?.dataList,
                banner.id,
                position
            )
            return
        }
        ServiceHomeFgaUtil.sendBannerEvent(
            AnalyticsManager.Event.CLK_BANNER, screen, null, banner.id, banner.title
        )
    }

    /**
     * Navigates exactly like onBannerClick but always logs CLK_BANNER, because plain BANNER
     * holders have no top variant.
     */
    private var onBannerTap: (Banner) -> Unit = fun(banner: Banner) {
        val referrerLabel =
            ServiceHomeFgaUtil.buildBannerLabel(banner.title, screen, null, "onepiece")
        if (DeepLinkRouter.matchesTarget(
                DeepLinkRouter.DeepLinkTarget.OFFER_WALL,
                banner.scheme
            )
        ) {
            ScreenNavigator.openUriWithParam(this, banner.scheme, "5")
        } else {
            ScreenNavigator.openUriWithFrom(this, banner.scheme, referrerLabel)
        }
        ServiceHomeFgaUtil.sendBannerEvent(
            AnalyticsManager.Event.CLK_BANNER,
            screen,
            null,
            banner.id,
            banner.title
        )
    }

    /**
     * A blank link skips navigation in onSchemeClick, but the click event is still sent, with a
     * null banner id and only the title.
     */
    private var onBannerLinkClick: (String, String) -> Unit = fun(link: String, title: String) {
        onSchemeClick(link)
        ServiceHomeFgaUtil.sendBannerEvent(
            AnalyticsManager.Event.CLK_BANNER,
            screen,
            null,
            null,
            title
        )
    }

    /**
     * Shared entry for the SERIES and SYNOPSYS holders and for onActionableProductClick; it
     * forwards the arguments unchanged to openProductDetail.
     */
    private val onProductListClick = fun(
        product: MyPageItem,
        productList: ArrayList<MyPageItem>,
        themeTitle: String,
        torosRecommendId: String?,
        clickTorosList: ArrayList<RecommendItem>?
    ) {
        openProductDetail(product, productList, themeTitle, torosRecommendId, clickTorosList)
    }

    private val onThemeProductClick = fun(
        product: MyPageItem,
        theme: BaseTheme,
        clickTorosList: ArrayList<RecommendItem>?
    ) {
        // Takes the list, title and recommend id from the theme, so a product is opened among its
        // own theme's products.
        openProductDetail(
            product,
            theme.productList as ArrayList<MyPageItem>,
            theme.title,
            theme.torosRecommendId,
            clickTorosList
        )
    }

    private val onEpisodeClick = fun(item: HomeItem.ProductItem) {
        // Uses the theme's full product list when it has one and falls back to the item's preview
        // list when that is null.
        val productList = item.theme.productList ?: item.previewList
        openProductDetail(
            item.product.product,
            productList as ArrayList<MyPageItem>,
            item.theme.title,
            item.theme.torosRecommendId,
            item.clickTorosList
        )
    }

    /**
     * Remote config is read once, when the activity is constructed. When long-tap preview is off,
     * this is null, and every invoke through ?. in the holder factories does nothing for the rest
     * of the activity's life.
     */
    private val onThemeProductLongClick: ((MyPageItem, BaseTheme, ArrayList<MyPageItem>) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { product, theme, products ->
                openProductListPreview(product, products, theme.title, theme.torosRecommendId)
            }
        } else null

    /**
     * Built the same way as onThemeProductLongClick, but takes the list, title and recommend id
     * directly, for holders that have no BaseTheme at hand.
     */
    private val onProductActionLongClick: ((MyPageItem, ArrayList<MyPageItem>, String, String?) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { product, productList, themeTitle, rcmListId ->
                openProductListPreview(product, productList, themeTitle, rcmListId)
            }
        } else null

    // Loads the series products only when they are neither loaded, loading nor failed
    private var onEpisodeLongClick: (HomeItem.SeriesItem) -> Unit = fun(item: HomeItem.SeriesItem) {
        // Reads the state flags from the item, so a second long press while a load is running or
        // after an error starts no request.
        with(item) {
            if (!isVisibleError && voSeriesProducts == null && !isConnecting) {
                requestSeriesProducts(item, false)
            }
        }
    }

    /**
     * Always starts a request with isOpenTab set, so the loading indicator shows; any request
     * still pending for the same theme is cancelled first.
     */
    private var onSlotItemClick: (HomeItem.SeriesItem) -> Unit = fun(item: HomeItem.SeriesItem) {
        requestSeriesProducts(item, true)
    }

    /**
     * Unlike onSchemeClick, this does not check for blank schemes; the pick-up holders and series
     * holders pass the scheme straight through.
     */
    private val onSchemeOpen = fun(scheme: String) {
        ScreenNavigator.openUri(this, scheme)
    }

    //slot item
    private fun findThemeItemById(slotThemeId: Long): HomeItem.SeriesItem? {
        // Series callbacks look items up by theme id, not through the item they captured, because
        // applySlotItems or refreshSlotItems may have replaced the list while the request was in
        // flight.
        return slotItems.firstOrNull {
            it is HomeItem.SeriesItem && it.theme.id == slotThemeId
        } as? HomeItem.SeriesItem
    }

    /**
     * Compares the last visible adapter position with the last index. With an empty list both are
     * -1, so this is true, and getSlotIndexAt then returns -1.
     */
    private val isLastItemVisible
        get() = (gridLayoutManager.findLastVisibleItemPosition() == slotItems.size - 1)

    //View
    private fun findTopSlotHolder(): PagerViewHolder? {
        // The top banner may be either a single event banner or an event list. The holder is found
        // only if that row is currently bound, and the cast yields null if it is not a pager.
        val position = slotItems.indexOfFirst {
            (it is HomeItem.BannerEventItem && it.isTop) || (it is HomeItem.BannerEventListItem && it.isTop)
        }
        if (position == -1) return null
        return binding.recyclerView.findViewHolderForAdapterPosition(
            position
        ) as? PagerViewHolder
    }

    private fun setUpViews() {
        // Must run before any other step here, because every listener below reaches views through
        // binding.
        binding = ActivityRecentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.actionBarBackButton.setOnSafeClickListener { finish() }
        binding.actionBarSearchButton.setOnSafeClickListener {
            IntentManager.searchTopIntent(this@RecentActivity)?.let { startActivity(it) }
            ServiceHomeFgaUtil.clickHeader(screen, null, R.string.fga_element_search)
        }
        // Retry passes fetchToros without the for-you flag, so after a retry the list always lands
        // on slot 0.
        binding.retryButton.setOnSafeClickListener { requestRecentHome(true) }

        // A touch stops the anchor scrolling
        binding.recyclerView.setOnTouchListener { _, _ ->
            try {
                if (slotItems.size > 0 && isAnchorScrolling) {
                    isAnchorScrolling = false
                    binding.recyclerView.stopScroll()
                    scrollToVisibleSlot()
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            return@setOnTouchListener false
        }

        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int {
                // SNAP_TO_START lines the target item's top up with the list's top, so the chosen
                // slot starts at the top edge.
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Sets the time per pixel from screen density. At 480 dpi this is 20/480, about
                // 0.042 ms per pixel, so a 2400 px run takes roughly 100 ms.
                return 20f / displayMetrics.densityDpi
            }
        }

        binding.anchorLayout.setOnClickTabListener(object : AnchorView.OnClickTabListener {
            override fun onTabSelected(pPosition: Int, pVoSlotAnchor: SlotAnchor) {
                // Scrolls the list to the tapped slot and logs its title. The logged location
                // becomes, for example, RECENT_HOME-Ranking.
                showSlotPosition(pVoSlotAnchor.slotIndex)
                sendLocationEvent(
                    AnalyticsManager.Event.CLK_ANKERLINK,
                    AnalyticsManager.ScreenName.RECENT_HOME,
                    pVoSlotAnchor.title
                )
            }
        })

        // The banner height cap is set before the first layout of the list.
        updateBannerLayoutParams()
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // One span per screen-width unit, so a full-width item takes the whole span count and a
        // fixed item takes its pixel width in spans.
        val manager = GridLayoutManager(this, itemConverter.screenWidth)
        manager.orientation = GridLayoutManager.VERTICAL
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads the field, not the local manager. The field is assigned to this manager
                // below, before any layout asks for a span size.
                var spanCount = gridLayoutManager.spanCount
                return try {
                    // For a span count of 1080, a fixed item of 360 takes 360 spans, three to a
                    // row, while a fixed item of 1200 is capped at 1080. If the lookup fails, for
                    // example because the position is out of range, the item falls back to a full
                    // row.
                    spanCount = when (val widthSize = slotItems[position].widthSize) {
                        HomeItem.WidthSize.WidthSizeFull -> spanCount
                        is HomeItem.WidthSize.WidthSizeFixed -> min(spanCount, widthSize.pixels)
                    }
                    spanCount
                } catch (e: Exception) {
                    LogUtil.logException(e)
                    spanCount
                }
            }
        }
        gridLayoutManager = manager

        val recyclerView = binding.recyclerView
        // setUpRecyclerView runs again on every response and refresh. The tracker is attached only
        // the first time this RecyclerView is seen, while its view references are refreshed each
        // time.
        val isTrackerAttached = toros?.recyclerView === recyclerView
        toros?.recyclerView = recyclerView
        toros?.targetView = recyclerView.parent as View
        if (!isTrackerAttached) toros?.attachImmediateTracker(recyclerView)
        // Removing the listener first keeps it registered once, however many times setup runs.
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.setHasFixedSize(true)
        // Each setup builds a new adapter over the same slotItems list. The view type is used as
        // an index into HomeItem.ItemType.entries, so the adapter's view types must be ItemType
        // ordinals; types with no holder here throw.
        recyclerView.adapter = SlotRecyclerAdapter(
            slotItems,
            { toros?.flushImpressions() },
            NoOpAction,
            { parent: ViewGroup, viewType: Int ->
                when (HomeItem.ItemType.entries[viewType]) {
                    HomeItem.ItemType.BANNER -> BannerViewHolder(parent, onBannerTap)
                    HomeItem.ItemType.BANNER_THEME -> BannerThemeViewHolder(parent, onBannerLinkClick)
                    HomeItem.ItemType.BANNER_BOTTOM -> BannerBottomViewHolder(parent, onSchemeClick)
                    HomeItem.ItemType.BANNER_EVENT_LIST -> BannerEventListViewHolder(
                        parent,
                        onBannerClick,
                        onBannerImpression
                    )
                    HomeItem.ItemType.BANNER_EVENT -> BannerEventViewHolder(
                        parent,
                        onBannerClick,
                        onBannerImpression
                    )
                    HomeItem.ItemType.HEADER -> HeaderViewHolder(parent, onSchemeClick)
                    HomeItem.ItemType.HEADER_SUB -> HeaderSubViewHolder(parent)
                    HomeItem.ItemType.PRODUCT -> ProductViewHolder(
                        parent,
                        { item -> onEpisodeClick(item) },
                        { item -> onThemeProductLongClick?.invoke(item.product.product, item.theme, item.previewList) }
                    )
                    HomeItem.ItemType.SPACER -> SpacerViewHolder(parent)
                    HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(
                        parent,
                        { item -> onActionableProductClick(item) },
                        { item -> onThemeProductLongClick?.invoke(item.product, item.theme, item.theme.actionableProductList as ArrayList<MyPageItem>) },
                        { item -> onSchemeClick(item.product.actionButton?.scheme) }
                    )
                    HomeItem.ItemType.SYNOPSYS -> SynopsysViewHolder(
                        parent,
                        { item -> onProductListClick(item.theme.product, arrayListOf(item.theme.product), item.theme.title, item.theme.torosRecommendId, item.clickTorosList) },
                        { item -> onProductActionLongClick?.invoke(item.theme.product, arrayListOf(item.theme.product), item.theme.title, item.theme.torosRecommendId) }
                    )
                    HomeItem.ItemType.SERIES -> SeriesViewHolder(
                        parent,
                        onEpisodeLongClick,
                        onSlotItemClick,
                        onProductListClick,
                        onProductActionLongClick,
                        onSchemeOpen
                    )
                    // Children of a horizontal list are created through
                    // createHorizontalItemHolder, which accepts a different set of item types from
                    // this one.
                    HomeItem.ItemType.HORIZONTAL_LIST -> HorizontalRecyclerViewHolder(
                        parent,
                        toros,
                        { hParent, hViewType -> createHorizontalItemHolder(hParent, hViewType) }
                    )
                    else -> throw Exception("not define." + HomeItem.ItemType.entries[viewType])
                } as BaseViewHolder<HomeItem>
            }
        )
        // Set after the adapter so that the first layout uses the new span size lookup.
        recyclerView.layoutManager = gridLayoutManager
        // Prevents flickering on item changes
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    //anchor
    private fun getSlotIndexAt(itemPosition: Int): Int {
        // Any position outside the list, including the -1 that layout managers return for no
        // position, gives -1.
        return try {
            slotItems[itemPosition].slotPosition
        } catch (e: Exception) {
            LogUtil.logException(e)
            -1
        }
    }

    /**
     * Returns the first adapter index whose slot matches, by a linear scan, or -1 when no item
     * belongs to that slot.
     */
    private fun findSlotPosition(realSlotPosition: Int): Int {
        try {
            slotItems.forEachIndexed { index, _ ->
                if (getSlotIndexAt(index) == realSlotPosition) {
                    return index
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return -1
    }

    private fun scrollToVisibleSlot(isAskToKeep: Boolean = true) {
        // The last visible item takes precedence, for the same reason as in onScrollStateChanged.
        if (isLastItemVisible) {
            setAnchorSelection(getSlotIndexAt(gridLayoutManager.findLastVisibleItemPosition()))
            return
        }
        val visiblePosition = getSlotIndexAt(gridLayoutManager.findFirstVisibleItemPosition())
        // The tab moves only when the slot at the top differs from the current anchor, so
        // continuous scrolling inside one slot does not restart the tab animation.
        if (visiblePosition > -1 && !binding.anchorLayout.isAnchorAt(visiblePosition)) {
            setAnchorSelection(visiblePosition)
        }
    }

    private fun setAnchorSelection(slotPosition: Int, isAnimated: Boolean = true) {
        // Only the tab bar moves here; the list's position is left alone.
        binding.anchorLayout.scrollToSlot(slotPosition, isAnimated)
    }

    private fun showSlotPosition(
        pSlotPosition: Int,
        isAnchorAnimated: Boolean = true,
        isSmoothScroll: Boolean = true
    ) {
        try {
            if (slotItems.size <= 0) {
                LogUtil.logException(Exception("selectAnchor : slot item is ZERO"))
                return
            }

            // Any slot after the first collapses the app bar without animation, while slot 0
            // leaves it as it is.
            if (pSlotPosition > 0) {
                binding.appBarLayout.setExpanded(false, false)
            }

            var adapterPosition = findSlotPosition(pSlotPosition)
            // A slot with no item falls back to the last item, so the jump still lands somewhere.
            if (adapterPosition < 0) {
                LogUtil.logException(Exception("selectAnchor : Slot Index Over Error"))
                adapterPosition = slotItems.size - 1
            }
            if (isSmoothScroll) {
                // From here on, scroll-driven tab updates are paused. Only the touch listener in
                // setUpViews sets this back to false, so the pause lasts until the user touches
                // the list.
                isAnchorScrolling = true
                smoothScroller.targetPosition = adapterPosition
                gridLayoutManager.startSmoothScroll(smoothScroller)
            } else {
                // Stops any fling first so it cannot carry the list past the target after the
                // instant jump.
                binding.recyclerView.stopScroll()
                gridLayoutManager.scrollToPositionWithOffset(adapterPosition, 0)
            }
            // The tab is selected directly, because the scroll listener is paused during a smooth
            // jump and does not react to an instant one.
            binding.anchorLayout.scrollToSlot(pSlotPosition, isAnchorAnimated)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    //banner
    private fun updateTopBanner(
        banners: ArrayList<Banner>? = null,
        selectedId: Long,
        selectedIndex: Int
    ) {
        try {
            // The click is recorded before the size check, so it is kept even when the pager has
            // nothing to rotate.
            SlotBannerClickedIdManager.markClicked(
                screen,
                SlotBannerClickedIdManager.BannerType.TOP_1P_BANNER,
                selectedId
            )

            // With no list, or with just one banner, there is no other banner to move to.
            if (banners == null || banners.size <= 1) {
                return
            }
            // The next index comes from the clicked-banner state, and the pager moves only if its
            // holder is bound.
            val nextIndex =
                SlotBannerClickedIdManager.getNextBannerIndex(screen, banners, selectedIndex)
            findTopSlotHolder()?.setCurrentItem(nextIndex)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun sendLocationEvent(
        event: AnalyticsManager.Event,
        screenName: AnalyticsManager.ScreenName,
        vararg params: String
    ) {
        // Joins the screen name and each parameter with "-". For RECENT_HOME with the parameters
        // "A" and "B", the location is RECENT_HOME-A-B.
        var location = screenName.name
        params.forEach { location = "$location-$it" }
        AnalyticsManager.logEvent(
            event,
            hashMapOf(AnalyticsManager.Param.LOCATION_ELEMENT to location)
        )
    }

    //override
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // A new ScreenSizeUtil picks up the new size. It must be in place before
            // refreshSlotItems, whose setUpRecyclerView reads screenWidth for the span count.
            itemConverter.screenSizeUtil = ScreenSizeUtil(this)
            updateBannerLayoutParams()
            refreshSlotItems()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing the bundle means super.onCreate restores nothing from an earlier instance, so
        // the screen is always rebuilt from a new request.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        setUpViews()
        // The first load may jump to the for-you slot when the caller set the main-activity extra.
        requestRecentHome(
            true,
            intent.getBooleanExtra(IntentManager.intentParamIsMainActivity, false)
        )
    }

    override fun onResume() {
        super.onResume()
        // A value of 0 means no response has been stored yet, so the first resume does not repeat
        // the request onCreate already started. Later fetches from here use the defaults and land
        // on slot 0.
        if (nextRequestTimeMillis > 0
            && nextRequestTimeMillis < DateUtils.getServerTimeMillis()
        ) {
            requestRecentHome()
        }
        ServiceHomeFgaUtil.applyHomeType(this, screen, null)
    }

    /**
     * fetchToros only decides whether prioritizeForYouSlot is consulted; when it is false, the
     * target slot is always 0.
     */
    private fun requestRecentHome(fetchToros: Boolean = false, prioritizeForYouSlot: Boolean = false) {
        val currentRequest = ZenterexApi.recentHome()
        currentRequest.setOwner(this)
        currentRequest.onStart {
            binding.networkErrorMessage.isVisible = false
            showLoadingWithDelay(null, -1)
        }
        currentRequest.onSuccess {
            voHomeRecent = it.data
            storeNextRequestTime(it)
            // Pending series requests belong to items that are about to be replaced, so they are
            // cancelled before the new list is built.
            cancelAllRequests()
            notifyTorosResponse(it)
            // Copies the recent-products last-at value into last-open-at each time a response
            // arrives.
            UserManager2.getInstance()
                .setRecentProductsLastOpenAt(UserManager2.getInstance().getRecentProductsLastAt())
            // Computed from the anchors of the response just stored in voHomeRecent.
            val targetSlotIndex = if (fetchToros) getPrioritizedSlotIndex(prioritizeForYouSlot) else 0
            updateBanner()
            updateAnchorLayout()
            applySlotItems(voHomeRecent)
            // Slot 0 goes through the smooth path, which sets isAnchorScrolling, and expands the
            // app bar. Any other slot jumps instantly and leaves isAnchorScrolling unchanged.
            if (targetSlotIndex == 0) {
                showSlotPosition(targetSlotIndex, false)
                binding.appBarLayout.setExpanded(true, false)
            } else {
                showSlotPosition(targetSlotIndex, false, false)
            }
        }
        currentRequest.onError {
            // The Boolean result depends on whether items are already shown: true with the error
            // message hidden, or false with the message shown over an empty list.
            if (slotItems.size > 0) {
                binding.networkErrorMessage.isVisible = false
                true
            } else {
                binding.networkErrorMessage.isVisible = true
                false
            }
        }
        currentRequest.onFinish { hideLoadingDefault() }
        currentRequest.start()
    }

    @Synchronized
    private fun requestSeriesProducts(item: HomeItem.SeriesItem, isOpenTab: Boolean = false) {
        try {
            val themeId = item.theme.id
            // The series is fixed at call time. Responses for it are checked against whichever
            // series is selected when they arrive.
            val seriesId = item.theme.seriesInfo[item.selectSeriesPosition].id
            val existed: ZenterexRequest<*>? = pendingRequests[themeId]
            // Only the newest request for a theme may finish, so switching series quickly does not
            // leave an older load running.
            existed?.cancel()
            val request = ZenterexApi.seriesProducts(seriesId)
            request.setOwner(this)
            request.onStart {
                if (isOpenTab) showLoadingWithDelay(null, -1)
            }
            request.onSuccess {
                try {
                    // Drops the response if the theme is no longer in the list, for example after
                    // a new home response.
                    val targetThemeItem = findThemeItemById(themeId) ?: return@onSuccess
                    // Ignores a response for a series that is no longer selected
                    val currentSeriesId = targetThemeItem.theme.seriesInfo[targetThemeItem.selectSeriesPosition].id
                    if (seriesId != currentSeriesId) {
                        return@onSuccess
                    }
                    targetThemeItem.updateSeriesProducts(it.data, isOpenTab)

                    // Only the row for that theme is redrawn, not the whole list.
                    val targetThemePosition = slotItems.indexOf(targetThemeItem)
                    if (targetThemePosition >= 0) {
                        binding.recyclerView.adapter?.notifyItemChanged(targetThemePosition)
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            request.onError {
                try {
                    val targetThemeItem = findThemeItemById(themeId) ?: return@onError false
                    val currentSeriesId = targetThemeItem.theme.seriesInfo[targetThemeItem.selectSeriesPosition].id
                    if (seriesId != currentSeriesId) {
                        return@onError false
                    }
                    // The same selection check as on success applies, so a failure of an outdated
                    // series does not reset the current one.
                    targetThemeItem.reset(isOpenTab)

                    val targetThemePosition = slotItems.indexOf(targetThemeItem)
                    if (targetThemePosition >= 0) {
                        binding.recyclerView.adapter?.notifyItemChanged(targetThemePosition)
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }

                // Every path through this error handler returns false.
                false
            }
            request.onFinish {
                if (isOpenTab) hideLoadingDefault()
            }
            request.start()
            // Stored after start so the next call for this theme can cancel it.
            pendingRequests[themeId] = request
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    //util
    private fun storeNextRequestTime(response: ApiResponse<HomeRecentVo>) {
        // The server date is parsed with the shared JSON date format. An empty value, or one that
        // fails to parse, takes the fallback below.
        val nextRequestAt: String = if (response.data.nextRequestAt.isNotEmpty()) {
            response.data.nextRequestAt
        } else ""
        val nextRequestTimeMillis = if (nextRequestAt.isNotEmpty()) {
            try {
                val nextRequestDate = SimpleDateFormat(
                    JsonVo.DEFAULT_DATE_FORMAT_STRING,
                    Locale.getDefault()
                ).parse(nextRequestAt)
                nextRequestDate?.time
            } catch (e: Exception) {
                LogUtil.logException(e)
                null
            }
        } else {
            null
        }

        if (nextRequestTimeMillis != null) {
            this.nextRequestTimeMillis = nextRequestTimeMillis
        } else {
            // Falls back to five minutes after the response time
            LogUtil.logException(Exception("nextRequestAt is empty"))
            // With responseTimeMs of 1,000,000, and MILLIS_PER_MINUTE read as one minute, the next
            // fetch is due at 1,300,000. When the response has no time, the current server time is
            // used in its place.
            this.nextRequestTimeMillis =
                (response.responseTimeMs ?: DateUtils.getServerTimeMillis()) + (5 * DateUtils.MILLIS_PER_MINUTE)
        }
    }

    private fun notifyTorosResponse(response: ApiResponse<HomeRecentVo>) {
        // Any pending check is cancelled before the timing values change, then pending impressions
        // are flushed. A missing response time becomes 0.
        toros?.cancelCheck()
        toros?.impressionTime = response.responseTimeMs ?: 0L
        toros?.delayMillis = response.data.torosDelayMilliSec
        toros?.flushImpressions()
    }

    private fun getPrioritizedSlotIndex(prioritizeForYouSlot: Boolean): Int {
        return when {
            // Returns the slot of the first FOR_YOU anchor. It is 0 when the flag is off or when
            // no such anchor exists.
            prioritizeForYouSlot -> voHomeRecent.slotAnchors.find { it.type == SlotAnchor.Type.FOR_YOU }?.slotIndex ?: 0
            else -> 0
        }
    }

    private fun cancelAllRequests() {
        val existedRequests = pendingRequests
        try {
            // Every request is cancelled before the map is cleared, so none can still deliver into
            // replaced items.
            for ((_, request) in existedRequests) {
                request.cancel()
            }
            existedRequests.clear()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun applySlotItems(pVoHomeRecent: HomeRecentVo) {
        // A new adapter and layout manager are set up first, and then the list's contents are
        // swapped and redrawn in full.
        setUpRecyclerView()

        slotItems.clear()
        slotItems.addAll(itemConverter.buildItems(pVoHomeRecent))
        (binding.recyclerView.adapter)?.notifyDataSetChanged()
    }

    // Rebuilds the items and keeps the current scroll position
    private fun refreshSlotItems(pRetryCount: Int = 0) {
        try {
            val firstVisibleAdapterPosition = gridLayoutManager.findFirstVisibleItemPosition()
            // Nothing has been laid out yet, so the position is -1. The call is retried 100 ms
            // later on the main thread, at most three times. At the fourth call, with pRetryCount
            // 3, the code goes ahead even if the position is still -1.
            if (firstVisibleAdapterPosition < 0 && slotItems.size > 0 && pRetryCount < 3) {
                Handler(Looper.getMainLooper()).postDelayed({
                    refreshSlotItems(pRetryCount + 1)
                }, 100L)
                return
            }

            // The position is stored without fixed-width spacers, because a rebuild at a new width
            // may add or remove spacers before the same item.
            val firstVisibleSlotPosition =
                slotPositionOf(firstVisibleAdapterPosition)

            val firstVisibleChild = binding.recyclerView.getChildAt(0)
            val offsetChild =
                if (firstVisibleChild == null) {
                    0
                } else {
                    // The first child may sit partly above the padding, giving a negative offset,
                    // and the same pixel offset is restored after the rebuild.
                    firstVisibleChild.top - binding.recyclerView.paddingTop
                }

            // buildItems receives a shallow copy of the current items together with the response.
            val newSlotItems = slotItems.clone() as? ArrayList<HomeItem> ?: ArrayList()
            val targetItems = itemConverter.buildItems(
                voHomeRecent,
                newSlotItems
            )

            slotItems.clear()

            slotItems.addAll(targetItems)
            val firstVisibleAdapterPosition2 =
                adapterPositionOf(firstVisibleSlotPosition)

            // Runs after the list is filled, so the new span count and adapter see the rebuilt
            // items.
            setUpRecyclerView()

            gridLayoutManager.scrollToPositionWithOffset(
                firstVisibleAdapterPosition2,
                offsetChild
            )

            val beforeActiveAnchorSlotIndex =
                getSlotIndexAt(firstVisibleAdapterPosition2)
            setAnchorSelection(
                getSlotIndexAt(firstVisibleAdapterPosition2),
                false
            )

            // The app bar is collapsed when the restored position lies in a slot after the first,
            // matching what showSlotPosition does.
            if (beforeActiveAnchorSlotIndex > 0) {
                binding.appBarLayout.setExpanded(false, false)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun adapterPositionOf(ignoreSideSpacePosition: Int): Int {
        // Walks the items, counting fixed-width spacers, until the count of non-spacer items
        // reaches the target. For [spacer, A, spacer, B], target 1 stops at B with diff 2 and
        // returns 3.
        var diff = 0
        for ((position, homeItem) in slotItems.withIndex()) {
            if (homeItem.isFixedWidthSpacer) diff++
            if (position - diff == ignoreSideSpacePosition) break
        }
        return ignoreSideSpacePosition + diff
    }

    private fun slotPositionOf(originPosition: Int): Int {
        // Counts spacers up to and including originPosition and subtracts them. For [spacer, A,
        // spacer, B], origin 3 gives 3 - 2 = 1, the inverse of adapterPositionOf.
        var diff = 0
        var position = 0
        for (item in slotItems) {
            if (item.isFixedWidthSpacer) diff++
            if (position++ == originPosition) break
        }
        return originPosition - diff
    }

    private fun updateAnchorLayout() {
        try {
            // With no anchors, the bar is emptied as well as hidden, so no tabs remain from an
            // earlier response.
            if (voHomeRecent.slotAnchors.isEmpty()) {
                binding.anchorLayout.setAnchors(ArrayList())
                binding.anchorLayout.isVisible = false
                return
            }
            binding.anchorLayout.isVisible = true
            binding.anchorLayout.setAnchors(voHomeRecent.slotAnchors, false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun updateBanner() {
        try {
            val banner = voHomeRecent.banner
            // With no banner the image is removed from the layout, not just made invisible.
            if (banner == null) {
                binding.bannerImage.visibility = View.GONE
                return
            }
            binding.bannerImage.visibility = View.VISIBLE
            NetworkManager.getInstance().loadImageOptionalAnimation(
                banner.serverImageUrl,
                binding.bannerImage,
                true
            )
            // The listener is set again on each response, so it always opens the banner from the
            // latest response.
            binding.bannerImage.setOnSafeClickListener {
                try {
                    IntentManager.schemeUriIntent(this@RecentActivity, banner.schemeUri)
                        ?.let { startActivity(it) }
                    ServiceHomeFgaUtil.sendBannerEvent(
                        AnalyticsManager.Event.CLK_BANNER,
                        screen,
                        null,
                        banner.id,
                        banner.imageTitle
                    )
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun updateBannerLayoutParams() {
        with(binding.bannerImage) {
            ((this
                .layoutParams)
                    as ConstraintLayout.LayoutParams)
                .apply {
                    // Caps the banner height at the banner span for the current screen. Assigning
                    // layoutParams back makes the view lay itself out again with the new cap.
                    matchConstraintMaxHeight =
                        ScreenSizeUtil(this@RecentActivity).getBannerSpan()
                }
                .let {
                    layoutParams = it
                }
        }
    }

    private fun findThemeViewHolder(
        pTargetTheme: BaseTheme,
        pItemType: HomeItem.ItemType
    ): HorizontalRecyclerViewHolder? {
        // Matches a horizontal list by both child item type and theme id, because one theme may
        // appear in lists of more than one type.
        val position = slotItems.indexOfFirst {
            it is HomeItem.HorizontalListItem
                    && it.childrenItemType == pItemType
                    && it.id == pTargetTheme.id
        }

        // Returns null when the row is not currently bound to a view.
        return if (position != -1
        ) binding.recyclerView.findViewHolderForAdapterPosition(position) as? HorizontalRecyclerViewHolder
        else null
    }

    private fun onActionableProductClick(item: HomeItem.ActionableProductItem) {
        // The recommendation is attached to the section's holder only if it is on screen, and the
        // product opens either way.
        findThemeViewHolder(item.theme, HomeItem.ItemType.ACTIONABLE_PRODUCT)?.attachRecommendation(item)
        onProductListClick(item.product, item.theme.actionableProductList as ArrayList<MyPageItem>, item.theme.title, item.theme.torosRecommendId, item.clickTorosList)
    }

    // Holders of the items inside a horizontal list.
    private fun createHorizontalItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeItem> {
        // Children support only products, actionable products and the two pick types; any other
        // type throws.
        return when (HomeItem.ItemType.entries[viewType]) {
            HomeItem.ItemType.PRODUCT -> ProductViewHolder(
                parent,
                { item ->
                    findThemeViewHolder(item.theme, HomeItem.ItemType.PRODUCT)?.attachRecommendationToSection(item)
                    onEpisodeClick(item)
                },
                { item -> onThemeProductLongClick?.invoke(item.product.product, item.theme, item.previewList) }
            )
            HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(
                parent,
                { item -> onActionableProductClick(item) },
                { item -> onThemeProductLongClick?.invoke(item.product, item.theme, item.theme.actionableProductList as ArrayList<MyPageItem>) },
                { item -> onSchemeClick(item.product.actionButton?.scheme) }
            )
            HomeItem.ItemType.PICK_UP -> PickUpViewHolder(parent, onSchemeOpen)
            HomeItem.ItemType.PICK_SPECIAL -> PickSpecialViewHolder(parent, onSchemeOpen)
            else -> throw Exception("not define." + HomeItem.ItemType.entries[viewType])
        } as BaseViewHolder<HomeItem>
    }

    private fun openProductPreview(
        pTitle: String,
        pProductList: ArrayList<MyPageItem>,
        pSelectedProduct: MyPageItem,
        rcmId: String,
        pickSlotId: Long? = null,
        pickSlotType: String? = null
    ) {
        val param = ProductPreviewActionSheetDialog.Param()
        param.title = pTitle
        // Duplicates by id are dropped, and the first one of each is kept. For example, [A(1),
        // B(2), A'(1)] becomes [A, B].
        param.productList = ArrayList(pProductList.distinctBy { it.id })
        param.selectedProduct = pSelectedProduct
        param.rcmId = rcmId
        param.toros = toros
        param.pickSlotId = pickSlotId
        param.pickSlotType = pickSlotType
        // The location is fixed for every preview opened from this screen.
        param.location = "SERVICE_HOME"
        ProductPreviewActionSheetDialog.show(
            getCurrentActivity()!!,
            param
        )
    }

    private fun openProductListPreview(
        product: MyPageItem,
        productList: ArrayList<MyPageItem>,
        themeTitle: String,
        torosRecommendId: String?
    ) {
        openProductPreview(
            themeTitle,
            productList,
            product,
            torosRecommendId ?: ""
        )
        // The same click event as openProductDetail is sent, so analytics count a preview like an
        // open.
        ServiceHomeFgaUtil.clickSlotProductItem(screen, null, themeTitle)
    }

    private fun openProductDetail(
        product: MyPageItem,
        productList: ArrayList<MyPageItem>,
        themeTitle: String,
        torosRecommendId: String?,
        clickTorosList: ArrayList<RecommendItem>?
    ) {
        val fromValue = ServiceHomeFgaUtil.buildServiceLabel(themeTitle, screen, null)
        // Short-tap preview shows the preview sheet. Otherwise the product's scheme opens with its
        // recommend id, its item position and the from label built above.
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_SHORT_TAP) {
            openProductPreview(
                themeTitle, productList, product, torosRecommendId ?: ""
            )
        } else {
            ScreenNavigator.openUriWithRecommendPosition(
                this, product.scheme, torosRecommendId, product.torosItemPosition, fromValue
            )
        }
        // Product clicks go to toros only when the holder supplied a list.
        clickTorosList?.let {
            toros?.sendProductClicks(it)
        }
        ServiceHomeFgaUtil.clickSlotProductItem(screen, null, themeTitle)
    }
}
