package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.android.volley.VolleyError
import app.ui.extension.getAppContext as appContext
import app.ui.extension.getCurrentActivity as currentActivity
import app.ui.extension.scrollTo
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import zenterex.promotion.PromotionResponse
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.databinding.HomeSlotBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.MainHomeFragment
import jp.seltarel.zenterex.kotlin.activity.type.HomeMenuType
import jp.seltarel.zenterex.kotlin.activity.type.HomeType
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderSubViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HorizontalRecyclerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SnsShareViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SpaceViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SynopsysProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerBottomViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventListViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerThemeViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.PromotionHomeViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.applyPromotionItemWidth
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series.SeriesViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter.ServiceHomeItemConverter
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.ServiceHomeFgaUtil
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.ImpressionTracker
import jp.seltarel.zenterex.kotlin.manager.SlotBannerClickedIdManager
import jp.seltarel.zenterex.kotlin.manager.CodeRegistry
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import java.text.SimpleDateFormat
import java.util.Locale
import recommend.RecommendItem
import home.MyHomeSettings
import home.VoMainTreasure as Treasure
import app.slot.SlotRecyclerAdapter
import recycler.AutoScrollable
import recycler.BaseViewHolder
import slotpage.MainTabPage
import zenterex.model.MessageItem
import theme.BaseTheme
import app.model3.Banner
import app.model3.ProductItem as VoBaseProduct

/**
 * Fragment that shows the slot list of a home tab (My Home or a home volume).
 */
class SlotFragment : BaseMainTabFragment(), MainTabPage {
    /**
     * Listener interface for SlotFragment events.
     */
    interface Listener {
        /**
         * Called when scrolling occurs.
         * @param dx The horizontal scroll delta
         * @param dy The vertical scroll delta
         */
        fun onScrolled(dx: Int, dy: Int)

        /**
         * Called when a promotional slot is selected.
         * @param slotType The type of slot that was selected
         * @param item The promotional home item that was selected
         */
        fun onSlotSelected(slotType: ActivityExtras.SlotType, item: HomeItem.PromotionHomeItem)

        /** Called when loading has failed */
        fun onReset()

        /** Called when user-specific settings (MyHome configuration) change */
        fun onSettingsChanged(settings: MyHomeSettings?)

        /** Called when loading of the slot list starts */
        fun onLoadStart()
    }

    /** Data binding for the fragment's views */
    private var binding: HomeSlotBinding? = null

    /** Cached response data from the last successful API call */
    internal var response: PromotionResponse? = null

    /** Listener for communicating events to the parent activity */
    private var listener: Listener? = null

    /** Timestamp indicating when the next automatic refresh should occur (in milliseconds) */
    private var nextRequestAt: Long = 0

    /** Flag indicating if this is the initial data load (used for loading indicators) */
    private var isFirstLoad = true

    /** Handler for managing delayed operations */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The type of home tab this fragment represents.
     * Retrieved lazily from the fragment arguments.
     */
    internal val slotType: ActivityExtras.HomeTab by lazy {
        // This throws when the arguments are missing or hold no HomeType under this key.
        requireArguments().getSerializable(ARG_HOME_TYPE) as ActivityExtras.HomeTab
    }

    /**
     * Converts the API response into displayable items.
     * Lazily initialized using the MainTabActivity context.
     */
    internal val itemConverter: ServiceHomeItemConverter by lazy {
        ServiceHomeItemConverter(ScreenSizeUtil(mainActivity))
    }

    /** List of home items currently displayed in the RecyclerView */
    internal val items: ArrayList<HomeItem> = arrayListOf()

    /** Tracker for monitoring item impressions for analytics purposes */
    private var impressionTracker: ImpressionTracker = ImpressionTracker("SERVICE_MAIN_HOME")

    /** Activity result launcher for handling responses from launched activities */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        onActivityResultReceived(activityResult)
    }

    /** Running series product requests keyed by their slot theme ID */
    private val requests: HashMap<Long, ZenterexRequest<*>> = hashMapOf()

    /** Handles TOROS tracking for scroll-based impressions and clicks */
    private var torosScrollClient: TorosScrollClient? = TorosScrollClient(this).apply {
        // The X offset is the action bar size in pixels.
        offsetX =
            appContext().resources.getDimensionPixelSize(jp.seltarel.zenterex.R.dimen.action_bar_size)

    }

    /**
     * Gets the GridLayoutManager for the RecyclerView.
     *
     * @return the RecyclerView's GridLayoutManager, or null if not available
     */
    private fun getGridLayoutManager(): GridLayoutManager? {
        return binding?.recyclerView?.layoutManager as? GridLayoutManager
    }

    /**
     * Finds the promotion slider's ViewHolder currently being displayed.
     *
     * @return the AutoScrollable ViewHolder for the promotion slider, or null if not found
     */
    private fun findPromotionHolder(): AutoScrollable? {
        // indexOfFirst returns -1 on no match, which equals RecyclerView.NO_POSITION.
        val position = items.indexOfFirst { it is HomeItem.PromotionHomeItem }
        if (position == RecyclerView.NO_POSITION) return null
        // The result is null when the holder is not laid out, for example when it is scrolled off
        // screen.
        return binding?.recyclerView?.findViewHolderForAdapterPosition(position) as? AutoScrollable
    }

    /**
     * Gets the adapter for the RecyclerView.
     *
     * @return the SlotRecyclerAdapter instance, or null if not available
     */
    private fun getSlotAdapter(): SlotRecyclerAdapter? {
        return binding?.recyclerView?.adapter as? SlotRecyclerAdapter
    }

    /**
     * Finds a series item by its slot theme ID.
     *
     * @param slotThemeId the slot theme ID to search for
     * @return the matching SeriesItem
     * @throws NoSuchElementException if no series item with the given theme ID is found
     */
    private fun findSeriesItem(slotThemeId: Long): HomeItem.SeriesItem? {
        // first throws NoSuchElementException on no match instead of returning null. The callers
        // in loadSeriesProducts catch it.
        return items.first { it is HomeItem.SeriesItem && it.theme.id == slotThemeId } as? HomeItem.SeriesItem
    }

    /**
     * Finds the top banner's ViewHolder currently being displayed.
     * This searches for either a BannerEventItem or BannerEventListItem that is marked as top.
     *
     * @return the AutoScrollable ViewHolder for the top banner, or null if not found
     */
    private fun findBannerHolder(): AutoScrollable? {
        val position = items.indexOfFirst {
            (it is HomeItem.BannerEventItem && it.isTop) ||
                    (it is HomeItem.BannerEventListItem && it.isTop)
        }
        if (position == RecyclerView.NO_POSITION) return null
        return binding?.recyclerView?.findViewHolderForAdapterPosition(position) as? AutoScrollable
    }

    /**
     * Finds the HorizontalRecyclerViewHolder that contains video items.
     *
     * @return the HorizontalRecyclerViewHolder, or null if not found
     */
    private fun findHorizontalHolder(): HorizontalRecyclerViewHolder? {
        val position = items.indexOfFirst {
            (it as? HomeItem.HorizontalListItem)?.childrenItemType == HomeItem.ItemType.VIDEO
        }
        if (position == RecyclerView.NO_POSITION) return null
        return binding?.recyclerView?.findViewHolderForAdapterPosition(position) as? HorizontalRecyclerViewHolder
    }

    /**
     * Finds the HorizontalRecyclerViewHolder that shows the products of [theme].
     *
     * @return the HorizontalRecyclerViewHolder, or null if not found
     */
    internal fun findThemeProductHolder(theme: BaseTheme): HorizontalRecyclerViewHolder? {
        val position = items.indexOfFirst {
            (it as? HomeItem.HorizontalListItem)?.childrenItemType == HomeItem.ItemType.PRODUCT &&
                    (it as? HomeItem.HorizontalListItem)?.id == theme.id
        }
        if (position == RecyclerView.NO_POSITION) return null
        return binding?.recyclerView?.findViewHolderForAdapterPosition(position) as? HorizontalRecyclerViewHolder
    }

    /**
     * Posts showing the content after a specified delay.
     *
     * @param delayMillis the delay in milliseconds before showing the content
     */
    private fun postHideLoading(delayMillis: Long) {
        // This clears every pending callback on the handler, including a hideContent queued by
        // postHideContent that has not run yet. Only this show runs after the delay.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ showContent() }, delayMillis)
    }

    /**
     * Shows the RecyclerView and fades the refresh layout.
     */
    private fun showContent() {
        slotListener?.onContentLoaded()
        binding?.recyclerView?.visibility = View.VISIBLE
        // The layout fades from 1.0 to 0.3, then the skeleton is swapped out while the layout is
        // dim, then it fades back to 1.0. Both fades last 100 ms.
        startFadeAnimation(1.0f, 0.3f) {
            binding?.homeLoadingLayout?.visibility = View.GONE
            binding?.swipeRefreshLayout?.isEnabled = true
            // Once this is false, later loads show the loading indicator in onStart and call
            // finishRefresh in updateUi. While it is true, the skeleton stands in for both.
            isFirstLoad = false
            startFadeAnimation(0.3f, 1.0f) {}
        }
    }

    /**
     * Hides the treasure view if it's currently visible and no treasure is active.
     */
    private fun hideTreasureIfIdle() {
        try {
            binding?.treasureView?.apply {
                if (this.visibility == View.VISIBLE && isTreasureActive().not()) {
                    this.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Sets up the RecyclerView with all necessary configurations.
     * This includes setting up TOROS tracking, scroll listeners,
     * adapter, layout manager, and span size lookup.
     */
    private fun setupRecyclerView() {
        val recyclerView = binding?.recyclerView ?: return

        // Setup TOROS scroll client for tracking
        val isNewRecyclerView = torosScrollClient?.recyclerView !== recyclerView
        torosScrollClient?.recyclerView = recyclerView
        // The RecyclerView's parent must be a View, or this cast throws.
        torosScrollClient?.targetView = recyclerView.parent as View
        if (isNewRecyclerView) {
            torosScrollClient?.attachImmediateTracker(recyclerView)
        }

        // Setup scroll listener for impression tracking
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.addOnScrollListener(onScrollListener)

        // Item changes are treated as never changing the RecyclerView's own size.
        recyclerView.setHasFixedSize(true)

        // Create and set the adapter
        val adapter = SlotRecyclerAdapter(
            items,
            {
                impressionTracker.checkScrollPosition(binding?.recyclerView)
                torosScrollClient?.checkDelayImpression()
            },
            {
                onStartTreasure()
            },
            { parent, viewType ->
                createViewHolder(parent, viewType, recyclerView)
            }
        )
        recyclerView.adapter = adapter

        // One span is one pixel of the converter's screen width, so it follows the screen size set
        // in onConfigurationChanged.
        val manager = GridLayoutManager(mainActivity, itemConverter.screenWidth)
        manager.setOrientation(RecyclerView.VERTICAL)
        // Fixed-width items take their width in spans and full-width items take the whole row.
        manager.spanSizeLookup = SlotFragmentSpanSizeLookup(recyclerView, this)
        recyclerView.layoutManager = manager
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
    }

    /**
     * Creates the appropriate ViewHolder based on the view type.
     *
     * @param parent the parent ViewGroup for the ViewHolder
     * @param viewType the integer representing the item type
     * @param recyclerView the RecyclerView that will contain the ViewHolder
     * @return a new BaseViewHolder for the specified item type
     * @throws Exception if the ViewType is not defined
     */
    private fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
        recyclerView: RecyclerView
    ): BaseViewHolder<HomeItem> {
        // The viewType is read as an ordinal of HomeItem.ItemType. Out-of-range values throw
        // IndexOutOfBoundsException, and types with no holder throw below.
        return when (HomeItem.ItemType.entries[viewType]) {
            // Promotion banner slider
            HomeItem.ItemType.PROMOTION_HOME -> {
                PromotionHomeViewHolder(
                    parent,
                    torosScrollClient,
                    { type: ActivityExtras.SlotType, _: HomeItem.PromotionHomeItem ->
                        slotListener?.onMenuClick(HomeMenuType.valueOf(type.name))
                    },
                    onPromotionClick,
                    onPromotionImpression
                )
            }
            // Simple banner
            HomeItem.ItemType.BANNER -> {
                BannerViewHolder(parent, onBannerClick)
            }
            // Theme-based banner
            HomeItem.ItemType.BANNER_THEME -> {
                BannerThemeViewHolder(parent, onThemeBannerClick)
            }

            // Bottom banner
            HomeItem.ItemType.BANNER_BOTTOM -> {
                BannerBottomViewHolder(parent, onBannerSelected)
            }
            // Event banner list (multiple event banners)
            HomeItem.ItemType.BANNER_EVENT_LIST -> {
                BannerEventListViewHolder(parent, onTop1PBannerClick, onTop1PBannerImpression)
            }
            // Single event banner
            HomeItem.ItemType.BANNER_EVENT -> {
                BannerEventViewHolder(parent, onTop1PBannerClick, onTop1PBannerImpression)
            }
            // Main header
            HomeItem.ItemType.HEADER -> {
                HeaderViewHolder(parent, onBannerSelected)
            }

            // Sub-header
            HomeItem.ItemType.HEADER_SUB -> {
                HeaderSubViewHolder(parent)
            }

            // Product grid item
            HomeItem.ItemType.PRODUCT -> {
                ProductViewHolder(parent, onProductTap, onProductClick)
            }
            // SNS sharing section
            HomeItem.ItemType.SNS_SHARE -> {
                SnsShareViewHolder(parent, onSeriesBannerSelected)
            }

            // Spacer/divider
            HomeItem.ItemType.SPACER -> {
                SpaceViewHolder(parent)
            }

            // Horizontal scrolling list (videos, products)
            HomeItem.ItemType.HORIZONTAL_LIST -> {
                HorizontalRecyclerViewHolder(
                    parent,
                    torosScrollClient,
                    ViewHolderFactory(this, parent, recyclerView)
                )
            }
            // Series collection display
            HomeItem.ItemType.SERIES -> {
                SeriesViewHolder(
                    parent,
                    onSeriesSelected,
                    onSeriesRetry,
                    onRecommendProductTap,
                    onProductSelected,
                    onSchemeClick
                )
            }
            // Actionable product
            HomeItem.ItemType.ACTIONABLE_PRODUCT -> {
                ActionableProductViewHolder(
                    parent,
                    ProductRecommendHandler(this),
                    ProductAddToCartHandler(this),
                    ActionButtonHandler(this)
                )
            }

            // Product synopsis display
            HomeItem.ItemType.SYNOPSYS -> {
                SynopsysProductViewHolder(
                    parent,
                    SlotFragmentProductClickHandler(this),
                    SlotFragmentRecommendClickHandler(this)
                )
            }
            else -> throw Exception("not define.")
        } as BaseViewHolder<HomeItem>
    }

    /**
     * Processes a successful slot API response and updates the UI accordingly.
     */
    private fun loadSlotsFromResponse(response: ApiResponse<PromotionResponse>) {
        // update next request time
        applyNextRequestAt(response)

        // update ui
        updateUi(response.data)
        // This must run after updateUi, because the delay below is read from this.response, which
        // updateUi has just replaced. If updateUi returned early, the previous response's delay is
        // used.
        torosScrollClient?.reset()
        // When the response has no time, the impression time is 0.
        torosScrollClient?.impressionTime = response.responseTimeMs ?: 0L
        // When the response has no value, the delay defaults to 1000 ms.
        torosScrollClient?.delayMillis = this.response?.torosDelayMilliSec ?: 1000L
        torosScrollClient?.checkDelayImpression()
    }

    /**
     * Handles an error response from a slot API call.
     */
    private fun handleVolleyFailure(error: VolleyError?): Boolean {
        LogUtil.error(error)
        hideLoading()
        (activity as? BaseActivity)?.showToast(jp.seltarel.zenterex.R.string.common_error_message)
        // While the activity is finishing, the refresh layout and the listener are left alone.
        if (mainActivity.isFinishing) {
            LogUtil.error(Exception("Activity is Finishing"))
        } else {
            binding?.swipeRefreshLayout?.stopRefreshing()
            listener?.onReset()
        }

        return true
    }

    /**
     * Shows the common error message and ends the pull-to-refresh, so the list can be pulled to
     * reload.
     */
    private fun showErrorView() {
        (activity as? BaseActivity)?.showToast(jp.seltarel.zenterex.R.string.common_error_message)
        binding?.swipeRefreshLayout?.stopRefreshing()
    }

    /**
     * Opens the product preview dialog with [selectedProduct] and sibling [productList].
     */
    private fun openProductPreview(
        title: String,
        productList: ArrayList<VoBaseProduct>,
        selectedProduct: VoBaseProduct,
        rcmId: String,
        pickSlotId: Long? = null,
        pickSlotType: String? = null
    ) {
        val param = ProductPreviewActionSheetDialog.Param()
        param.title = title
        // Only the first product of each id is kept. For example, [A(1), B(2), A'(1)] becomes [A,
        // B].
        param.productList = ArrayList(productList.distinctBy { it.id })
        param.selectedProduct = selectedProduct
        param.rcmId = rcmId
        param.toros = torosScrollClient
        param.pickSlotId = pickSlotId
        param.pickSlotType = pickSlotType
        param.location = "SERVICE_HOME"

        // This throws when there is no current activity.
        ProductPreviewActionSheetDialog.show(currentActivity()!!, param)
    }

    /**
     * Opens the product preview for a long-tapped product and sends the FGA event.
     */
    private fun handleProductSelected(
        product: VoBaseProduct,
        productList: ArrayList<VoBaseProduct>,
        title: String,
        rcmId: String?
    ) {
        // A null rcmId is passed on as an empty string.
        openProductPreview(title, productList, product, rcmId ?: "")
        ServiceHomeFgaUtil.clickSlotProductItem(slotType, response?.myHomeSettings, title)
    }

    /**
     * Opens the preview or the product page for a tapped product and sends the click logs.
     */
    private fun handleProductTap(
        product: VoBaseProduct,
        productList: ArrayList<VoBaseProduct>,
        title: String,
        rcmId: String?,
        recommendItems: ArrayList<RecommendItem>?
    ) {
        val label = ServiceHomeFgaUtil.buildServiceLabel(title, slotType, response?.myHomeSettings)
        // With short-tap preview enabled, a tap opens the preview instead of navigating. Click
        // logs are sent either way.
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_SHORT_TAP) {
            openProductPreview(title, productList, product, rcmId ?: "")
        } else {
            ScreenNavigator.openUriWithRecommendPosition(context, product.scheme, rcmId, product.torosItemPosition, label)
        }
        // TOROS product clicks are sent only when recommend items are given.
        if (recommendItems != null) {
            torosScrollClient?.sendProductClicks(recommendItems)
        }
        ServiceHomeFgaUtil.clickSlotProductItem(slotType, response?.myHomeSettings, title)
    }

    /**
     * Marks the clicked promotion banner and moves the slider to the next banner.
     *
     * @param dataList the list of promotion banners
     * @param itemPosition the position of the clicked banner
     */
    private fun scheduleBannerPromotion(dataList: ArrayList<MessageItem>, itemPosition: Int) {
        // dataList[itemPosition] throws when the position is out of range. The catch logs it, and
        // the slider is not moved.
        try {
            // 다음 배너의 index 구하기 전 이전 배너는 플래그 처리
            SlotBannerClickedIdManager.markClicked(slotType, SlotBannerClickedIdManager.BannerType.PROMOTION, dataList[itemPosition].id)

            // With a single banner there is nothing to slide to, but the click is still marked.
            if (dataList.size <= 1) {
                return
            }
            val nextItemIndex = SlotBannerClickedIdManager.getNextPromotionIndex(slotType, dataList, itemPosition)
            findPromotionHolder()?.setCurrentItem(nextItemIndex)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Marks the clicked top banner and moves the top banner slider to the next banner.
     *
     * @param itemId the ID of the clicked banner
     * @param dataList the list of banners
     * @param itemPosition the position of the clicked banner
     */
    private fun scheduleTop1PBanner(itemId: Long, dataList: ArrayList<Banner>?, itemPosition: Int) {
        try {
            // 다음 배너의 index 구하기 전 이전 배너는 플래그 처리
            SlotBannerClickedIdManager.markClicked(slotType, SlotBannerClickedIdManager.BannerType.TOP_1P_BANNER, itemId)

            // With a null list (no top banner list item) or one banner, the click is only marked.
            if (dataList == null || dataList.size <= 1) {
                return
            }
            val nextItemIndex = SlotBannerClickedIdManager.getNextBannerIndex(slotType, dataList, itemPosition)
            findBannerHolder()?.setCurrentItem(nextItemIndex)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Handles the result of the video list screen and scrolls the video list to the last shown video.
     *
     * @param result the ActivityResult from the launched activity
     */
    private fun onActivityResultReceived(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra scrolls the video list back to position 0.
            val lastPosition = result.data?.getIntExtra(IntentManager.promotionVideoCurrentIndex, 0) ?: 0
            findHorizontalHolder()?.scrollToPosition(lastPosition)
        }
    }

    /**
     * Pauses auto-scroll of the promotion slider and the banner event lists.
     */
    private fun pauseAutoScroll() {
        try {
            findPromotionHolder()?.pause()
            findBannerHoldersList().forEach {
                it.pause()
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Finds all banner event list view holders currently being displayed.
     *
     * @return a list of AutoScrollable ViewHolders for banner event list items
     */
    private fun findBannerHoldersList(): ArrayList<AutoScrollable> {
        val holderList = arrayListOf<AutoScrollable>()
        items.forEachIndexed { index, homeItem ->
            if (homeItem is HomeItem.BannerEventListItem) {
                val holder = binding?.recyclerView?.findViewHolderForAdapterPosition(index)
                if (holder is AutoScrollable) holderList.add(holder)
            }
        }
        return holderList
    }

    /**
     * Shows the skeleton and reloads all slots.
     * Content is shown again at least 400 ms after the refresh started.
     */
    fun refreshSlots() {
        try {
            // The content stays hidden for at least 400 ms from here. For example, a load taking
            // 150 ms shows the content after a further 250 ms, and a load taking 600 ms shows it
            // at once (delay 0).
            val startTime = System.currentTimeMillis()
            postHideContent()
            // The treasure view stays hidden until the reloaded list asks for it again.
            binding?.treasureView?.visibility = View.GONE
            val minimumLoadingMillis = 400L
            loadBody {
                val elapsedTime = System.currentTimeMillis() - startTime
                postHideLoading(maxOf(0L, minimumLoadingMillis - elapsedTime))
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    override fun scrollToTop() {
        try {
            binding?.recyclerView?.scrollTo(0)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    override fun onPageSelected() {
        try {
            // Resuming depends on the remote flag, but pausing in onPageUnselected always happens.
            if (FirebaseRemoteConfigManager.isPromotionScrollBugFix()) {
                resumeAutoScroll()
            }
            hideTreasureIfIdle()

            // A value of 0 means no response has set a time yet. Once the time has passed, the
            // page reloads instead of rebuilding the items from the cached response.
            if (nextRequestAt > 0 && nextRequestAt < DateUtils.getServerTimeMillis()) {
                loadBody()
                return
            }
            updateItems()
            // The impression tracker is checked here, and reset on unselect, only for MY_HOME.
            if (slotType == ActivityExtras.HomeTab.MY_HOME) {
                impressionTracker.checkScrollPosition(binding?.recyclerView)
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    override fun onPageUnselected() {
        try {
            pauseAutoScroll()
            torosScrollClient?.flushImpressions()
            if (slotType == ActivityExtras.HomeTab.MY_HOME) {
                impressionTracker.reset()
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    override fun getScrollOffset(): Int {
        return try {
            // The offset is 0 before any response has been cached.
            if (response == null) {
                return 0
            }
            val firstItemView = getGridLayoutManager()?.findViewByPosition(0)
            // The offset is the negated top of firstItemView; for example, a top of -120 gives
            // 120. The method returns 255 when that view is null or on error.
            firstItemView?.top?.times(-1) ?: 255
        } catch (e: Exception) {
            LogUtil.error(e)
            255
        }
    }

    fun updateItems() {
        val response = response ?: return
        // The old items are copied before clearing, because the converter receives them as the
        // previous list.
        val beforeItems = ArrayList(items)
        items.clear()
        items.addAll(itemConverter.buildItems(response, slotType, beforeItems, this.response?.treasure?.targetIndex))
        getSlotAdapter()?.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // A new ScreenSizeUtil is set so the rebuilt items and column count match the new
            // configuration.
            itemConverter.screenSizeUtil = ScreenSizeUtil(mainActivity)
            // With no response yet, only the RecyclerView is rebuilt for the new configuration.
            val response = response ?: run {
                setupRecyclerView()
                return
            }

            val gridLayoutManager = getGridLayoutManager()
            // The index and top are read before setupRecyclerView below installs a new adapter and
            // GridLayoutManager, because the old manager's state is lost once it is replaced.
            val index = gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
            // The top is measured from inside the padding, which matches what
            // scrollToPositionWithOffset expects. For example, a child top of 40 with a paddingTop
            // of 16 gives an offset of 24.
            val top = binding?.recyclerView?.getChildAt(0)?.top?.minus(binding?.recyclerView?.paddingTop ?: 0) ?: 0

            val beforeItems = ArrayList(items)
            val afterItems = itemConverter.buildItems(response, slotType, beforeItems, response.treasure?.targetIndex)
            items.clear()
            items.addAll(afterItems)

            setupRecyclerView()

            // Restore the scroll position after the RecyclerView was set up again
            getGridLayoutManager()?.scrollToPositionWithOffset(index, top)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = HomeSlotBinding.inflate(inflater, container, false).also {
            binding = it
        }
        return b.root
    }

    override fun onDestroyView() {
        // The listener is set only in newInstance, so after this no events reach it, even if the
        // view is created again.
        listener = null
        // Clear the adapter reference to prevent memory leaks
        binding?.recyclerView?.adapter = null
        // All view access goes through binding?., so callbacks arriving after this do nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // This queues showContent on the main looper right away, before the first load has
            // returned.
            postHideLoading(0)
            setupRefresh()
            setupRecyclerView()
            loadBody()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Sets up the pull-to-refresh functionality.
     */
    private fun setupRefresh() {
        binding?.swipeRefreshLayout?.apply {
            setOnRefreshListener {
                loadBody()
            }
            setProgressViewOffset(true, DisplayUtils.intDpToPixels(10), DisplayUtils.intDpToPixels(85))
        }
    }

    /**
     * Loads fragment content based on the current tab type.
     *
     * @param callback callback to execute after loading is complete
     */
    private fun loadBody(callback: () -> Unit = {}) {
        try {
            // The listener hears about the start before the request is built.
            listener?.onLoadStart()
            when (slotType) {
                ActivityExtras.HomeTab.MY_HOME -> loadMyHome(callback)
                // A genre of the free-plus home follows its tab in the path, as in "free_plus/1".
                else -> loadHomeVolume(listOfNotNull(slotType.value, arguments?.getString(ARG_GENRE_CODE)).joinToString("/"), callback)
            }
        } catch (e: Exception) {
            // If building or sending throws, the callback still runs, so refreshSlots still
            // schedules the content, and the listener is reset.
            LogUtil.error(e)
            hideLoading()
            showErrorView()
            callback()
            listener?.onReset()
        }
    }

    /**
     * Loads MyHome content.
     */
    private fun loadMyHome(callback: () -> Unit) {
        ZenterexApi.serviceHome().apply {
            bindLifecycle(this@SlotFragment)
            onStart {
                // The loading indicator appears only after the first load, while the skeleton
                // covers the first one.
                if (isFirstLoad.not()) {
                    showLoading()
                }
            }
            onSuccess { response ->
                loadSlotsFromResponse(response)
            }
            onError { error ->
                handleVolleyFailure(error)
            }
            onFinish {
                callback()
            }
            send()
        }
    }

    /**
     * Loads Home Volume content for the given slot type.
     *
     * @param slotType the specific slot type to load
     */
    private fun loadHomeVolume(slotType: String, callback: () -> Unit) {
        ZenterexApi.homeByType(slotType).apply {
            bindLifecycle(this@SlotFragment)
            onStart {
                if (isFirstLoad.not()) {
                    showLoading()
                }
            }
            onSuccess { response ->
                loadSlotsFromResponse(response)
            }
            onError { error ->
                handleVolleyFailure(error)
            }
            onFinish {
                callback()
            }
            send()
        }
    }

    /**
     * Updates the UI with the loaded promotion response data.
     *
     * @param response the PromotionResponse containing all the slot data
     */
    private fun updateUi(response: PromotionResponse) {
        try {
            // Check if activity is still valid
            if (mainActivity.isFinishing || isRemoving || view == null) {
                LogUtil.error(Exception("Activity is Finishing"))
                return
            }
            // Series requests belong to the previous items, which are rebuilt below, so they are
            // cancelled first.
            clearRequests()
            response.slotList.forEach { slot ->
                val type = slot.type ?: return@forEach
                type.ordinal
            }
            updateHomeTypeUi(response)
            // Every new response gets a fresh adapter and GridLayoutManager before the items are
            // filled in.
            setupRecyclerView()
            items.clear()
            // An empty previous list is passed here, unlike updateItems, so nothing carries over
            // from the old items. No treasure target index is passed either.
            items.addAll(itemConverter.buildItems(response, slotType, ArrayList()))
            getSlotAdapter()?.notifyDataSetChanged()

            // The new response is stored only after the items are built. If building throws, the
            // old response stays cached and the error view is shown.
            this.response = response
            hideLoading()
            listener?.onSettingsChanged(response.myHomeSettings)

            // On the first load, the skeleton is dismissed by showContent rather than by the
            // refresh layout.
            if (isFirstLoad.not()) {
                binding?.swipeRefreshLayout?.stopRefreshing()
            }
            // The treasure view starts hidden and is shown later through the adapter's
            // onStartTreasure callback.
            binding?.treasureView?.visibility = View.GONE
            val treasure = response.treasure
            if (treasure != null) {
                // The view is always bottom-aligned; DisplayPosition only chooses center, left or
                // right.
                val gravity = when (treasure.displayPosition) {
                    Treasure.DisplayPosition.MIDDLE -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    Treasure.DisplayPosition.MIDDLE_LEFT -> Gravity.BOTTOM or Gravity.LEFT
                    Treasure.DisplayPosition.MIDDLE_RIGHT -> Gravity.BOTTOM or Gravity.RIGHT
                }
                binding?.treasureView?.apply {
                    // The treasure view's layout params must be FrameLayout.LayoutParams. Any
                    // other type throws here, and the outer catch shows the error view.
                    val flayoutParams = layoutParams as FrameLayout.LayoutParams
                    flayoutParams.gravity = gravity
                    layoutParams = flayoutParams
                    setOnSafeClickListener {
                        onBannerSelected(treasure.scheme)
                        // The click event is logged only for a non-empty fga, with a "CLK_"
                        // prefix; the shown event uses "IMP_".
                        val fga = treasure.fga.takeIf { it.isNotEmpty() }
                        if (fga != null) {
                            FirebaseAnalyticsManager.logEvent(
                                FirebaseAnalyticsManager.Event.TREASURE_HUNT,
                                mapOf(
                                    FirebaseAnalyticsManager.Param.DIMEN_04 to "CLK_$fga"
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
            showErrorView()
            hideLoading()
            listener?.onSettingsChanged(null)
        }
    }

    /**
     * Home type specific UI; no home type applies any change.
     */
    private fun updateHomeTypeUi(response: PromotionResponse) {
        slotType.ordinal
    }

    /**
     * Processes and applies the next request time from the response.
     * Falls back to five units of [DateUtils.MILLIS_PER_MINUTE] after the response time.
     */
    private fun applyNextRequestAt(response: ApiResponse<PromotionResponse>) {
        // An empty string falls through to the default time below, and so does a value that fails
        // to parse.
        val nextRequestAt = response.data.nextRequestAt?.takeIf { it.isNotEmpty() }
        if (nextRequestAt != null) {
            var time: Long? = null
            try {
                // The date is parsed with the device's default locale, using
                // JsonVo.DEFAULT_DATE_FORMAT_STRING.
                time = SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault()).parse(nextRequestAt)?.time
            } catch (e: Exception) {
                LogUtil.error(e)
            }
            if (time != null) {
                this.nextRequestAt = time
                return
            }
        }
        LogUtil.error(Exception("nextRequestAt is empty"))
        // The fallback is five DateUtils.MILLIS_PER_MINUTE units after responseTimeMs, or after now when the
        // response carries no time.
        this.nextRequestAt = (response.responseTimeMs ?: DateUtils.getServerTimeMillis()) + (5 * DateUtils.MILLIS_PER_MINUTE)
    }

    /**
     * Cancels all pending series requests and clears them.
     */
    private fun clearRequests() {
        try {
            for ((_, request) in requests) {
                request.cancel()
            }
            requests.clear()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Checks if treasure view should be visible.
     * This method verifies that gacha code is not empty and the gacha has not been acquired.
     *
     * @return true if treasure should be visible, false otherwise
     */
    private fun isTreasureActive(): Boolean {
        return try {
            val treasure = response?.treasure
            // A treasure counts as active only with a known target type, a non-empty gacha code,
            // and a code that has not been acquired yet.
            treasure != null &&
                    treasure.targetType != Treasure.TargetType.UNKNOWN &&
                    treasure.gachaCode.isNotEmpty() &&
                    CodeRegistry.containsCode(treasure.gachaCode).not()
        } catch (e: Exception) {
            LogUtil.error(e)
            false
        }
    }

    /**
     * Resumes auto-scroll functionality for promotion slider and banner event list.
     */
    private fun resumeAutoScroll() {
        try {
            findPromotionHolder()?.resume()
            findBannerHoldersList().forEach {
                it.resume()
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Posts hiding the content and showing the skeleton.
     */
    private fun postHideContent() {
        // Pending show callbacks are dropped so that a delayed showContent cannot undo this hide.
        handler.removeCallbacksAndMessages(null)
        handler.post { hideContent() }
    }

    /**
     * Hides the main content and shows the skeleton loading view.
     */
    private fun hideContent() {
        try {
            binding?.swipeRefreshLayout?.isEnabled = false
            binding?.homeLoadingLayout?.visibility = View.VISIBLE
            binding?.recyclerView?.visibility = View.GONE
            // Setting this back to true makes the reload started by refreshSlots skip showLoading
            // and finishRefresh, because the skeleton covers the screen.
            isFirstLoad = true
            // The tablet skeleton is shown on tablets and the phone skeleton otherwise; the other
            // one is hidden.
            val isTablet = ScreenSizeUtil(mainActivity).isTablet()
            val skeletonLayout = if (isTablet) {
                binding?.viewSkeltonGridTablet?.root
            } else {
                binding?.viewSkeltonGrid?.root
            }
            binding?.viewSkeltonGrid?.root?.visibility = if (!isTablet) View.VISIBLE else View.GONE
            binding?.viewSkeltonGridTablet?.root?.visibility = if (!isTablet) View.GONE else View.VISIBLE
            binding?.promotionLayout?.fakeBackgroundView?.let {
                // The skeleton's promotion image is given the same size rules as the real
                // promotion slot.
                it.applyPromotionItemWidth()
            }
            skeletonLayout?.children?.forEach { child ->
                (child as? LottieAnimationView)?.pauseAnimation()
            }
            skeletonLayout?.children?.forEach { child ->
                (child as? LottieAnimationView)?.let { lottieView ->
                    lottieView.postDelayed({ lottieView.playAnimation() }, 100L)
                }
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Sets a 100 ms alpha animation on the refresh layout.
     */
    private fun startFadeAnimation(fromAlpha: Float, toAlpha: Float, onEnd: () -> Unit) {
        val animation = AlphaAnimation(fromAlpha, toAlpha)
        animation.duration = 100L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                onEnd()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // Assigning the animation only schedules it for the next draw of the refresh layout.
        // onEnd, and with it the skeleton removal in showContent, runs only after that draw
        // happens; with no binding it never runs.
        binding?.swipeRefreshLayout?.animation = animation
    }

    /**
     * Shows the treasure view when it is gone and a treasure is active.
     */
    private fun onStartTreasure() {
        try {
            // 受け取っていないトレジャーがある時のみ
            binding?.treasureView?.apply {
                // Requiring GONE keeps repeated adapter callbacks from restarting the box
                // animation on a treasure view that is already visible.
                if (this.visibility == View.GONE && isTreasureActive()) showTreasureView()
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Shows the treasure view and starts the box animation.
     */
    private fun showTreasureView() {
        try {
            binding?.treasureView?.apply {
                this.visibility = View.VISIBLE
                removeAllAnimatorListeners()
                if (isAnimating) {
                    cancelAnimation()
                }
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // After the one-time box_start to box_end segment, box_end loops without
                        // end.
                        playTreasureAnimation("box_end", null, ValueAnimator.INFINITE)
                    }
                })
                // Play the box opening animation
                playTreasureAnimation("box_start", "box_end")
            }
            // Send treasure hunt event when treasure view is shown
            response?.treasure?.fga?.takeIf { it.isNotEmpty() }?.let { fga ->
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.TREASURE_HUNT,
                    mapOf(
                        FirebaseAnalyticsManager.Param.DIMEN_04 to "IMP_$fga"
                    )
                )
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Plays the treasure animation between start and end markers.
     *
     * @param startTag the marker to start the animation from
     * @param endTag the marker to end the animation at
     * @param repeatCount the number of times to repeat the animation
     */
    private fun playTreasureAnimation(startTag: String, endTag: String? = null, repeatCount: Int = 0) {
        binding?.treasureView?.also {
            it.setMinAndMaxFrame(startTag, endTag, false)
            it.setRepeatCount(repeatCount)
            it.playAnimation()
        }
    }

    /**
     * Opens the video list at the selected video and sends the click events.
     *
     * @param item the selected video item
     */
    internal fun showMyHomeOnRebuild(item: HomeItem.VideoItem) {
        val dataList = item.dataList
        // When the selected video is not in dataList, the index passed on is -1.
        val currentIndex = dataList.indexOfFirst { it.id == item.data.id }
        val intent = IntentManager.promotionVideoIntent(context)
        intent.putExtra(IntentManager.promotionVideoList, dataList)
        intent.putExtra(IntentManager.promotionVideoCurrentIndex, currentIndex)
        launcher.launch(intent)
        // The same click is logged twice: once as a generic PARAMS_EVENT with a composed name, and
        // once as CLK_PV_IN_MAIN_SLOT with product parameters.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.PARAMS_EVENT,
            mapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to FirebaseAnalyticsManager.Event.CLK_PV_IN_MAIN_SLOT.withParams(item.data.productId.toString(), item.data.title)
            )
        )
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_PV_IN_MAIN_SLOT,
            mapOf(
                FirebaseAnalyticsManager.Param.PRODUCT_ID to item.data.productId,
                FirebaseAnalyticsManager.Param.PRODUCT_TITLE to item.data.title
            )
        )
    }

    /**
     * Loads the products of the selected series of a series item.
     *
     * @param item the series item
     * @param isRetry whether the request is a retry after an error
     */
    @Synchronized
    private fun loadSeriesProducts(item: HomeItem.SeriesItem, isRetry: Boolean = false) {
        try {
            val slotThemeId = item.theme.id
            // An out-of-range selectedIndex throws and is caught below, so no request is sent.
            val seriesId = item.theme.seriesInfo[item.selectSeriesPosition].id
            // At most one series request runs per slot theme, so a newer selection cancels the
            // older one.
            requests[slotThemeId]?.cancel()
            val request = ZenterexApi.seriesProducts(seriesId)
            request.bindLifecycle(this)
            request.onStart {
                if (isRetry) showLoading()
            }
            request.onSuccess { response ->
                try {
                    // findSeriesItem throws when the theme is no longer in items. The inner catch
                    // logs it, and the response is dropped.
                    val target = findSeriesItem(slotThemeId) ?: return@onSuccess
                    // Ignore responses for a series that is no longer selected
                    if (seriesId != target.theme.seriesInfo[target.selectSeriesPosition].id) {
                        return@onSuccess
                    }
                    target.updateSeriesProducts(response.data, isRetry)
                    val index = items.indexOf(target)
                    if (index >= 0) {
                        binding?.recyclerView?.adapter?.notifyItemChanged(index)
                    }
                } catch (e: Exception) {
                    LogUtil.error(e)
                }
            }
            request.onError {
                try {
                    // An error for a theme that is gone or no longer selected is ignored, the same
                    // way as on success.
                    val target = findSeriesItem(slotThemeId) ?: return@onError false
                    if (seriesId != target.theme.seriesInfo[target.selectSeriesPosition].id) {
                        return@onError false
                    }
                    target.reset(isRetry)
                    val index = items.indexOf(target)
                    if (index >= 0) {
                        binding?.recyclerView?.adapter?.notifyItemChanged(index)
                    }
                } catch (e: Exception) {
                    LogUtil.error(e)
                }
                false
            }
            request.onFinish {
                if (isRetry) hideLoading()
            }
            request.send()
            // The request is stored so clearRequests can cancel it when a new slot response
            // replaces the items.
            requests[slotThemeId] = request
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    // ==================================
    // Listeners
    // ==================================
    /**
     * Listener for promotion banner impression. (HomeItem.PromotionHomeItem)
     */
    private val onPromotionImpression: ((HomeItem.PromotionHomeItem) -> Unit) = { item ->
        item.currentPosition?.also {
            // An out-of-range position throws, and a null entry logs nothing.
            item.dataList[it]?.also { messageItem ->
                // Send impression of promotion banner event.
                ServiceHomeFgaUtil.sendBannerEvent(
                    FirebaseAnalyticsManager.Event.IMP_PRBANNER,
                    slotType,
                    response?.myHomeSettings,
                    messageItem.id,
                    messageItem.title
                )
            }
        }
    }

    /**
     * Listener opening a scheme unless it is blank.
     */
    internal var onBannerSelected: (String?) -> Unit = {
        if (it.isNullOrBlank().not()) ScreenNavigator.openUri(context, it)
    }

    /**
     * Listener for promotion banner clicks. (HomeItem.PromotionHomeItem)
     */
    private val onPromotionClick: ((HomeItem.PromotionHomeItem) -> Unit) = { item ->
        item.currentPosition?.also {
            item.dataList[it]?.also { messageItem ->
                // FGA-LOG
                val title = ServiceHomeFgaUtil.buildBannerLabel(
                    messageItem.title,
                    slotType,
                    response?.myHomeSettings,
                    "promotion"
                )
                // Link transition
                ScreenNavigator.openUriWithRecommendPosition(context, messageItem.scheme, messageItem.torosRecommendId, messageItem.torosItemPosition, title)
                // Send click of promotion banner event.
                ServiceHomeFgaUtil.sendBannerEvent(
                    FirebaseAnalyticsManager.Event.CLK_PRBANNER,
                    slotType,
                    response?.myHomeSettings,
                    messageItem.id,
                    messageItem.title
                )

                // update clicked id for AUTO_SLIDE
                item.currentPosition?.also { position ->
                    scheduleBannerPromotion(item.dataList, position)
                }
                // update clicked id for TOROS
                torosScrollClient?.sendBannerClick(messageItem)
            }
        }
    }

    /**
     * Listener for SNS share clicks. (HomeItem.SnsShareItem)
     */
    private var onSeriesBannerSelected: ((HomeItem.SnsShareItem) -> Unit) = {
        when (it.clickSmsType) {
            HomeItem.SnsShareItem.SnsShareType.SHARE_HOME -> {
                // Link transition
                ScreenNavigator.openShare(context)
            }

            HomeItem.SnsShareItem.SnsShareType.INSTAGRAM -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.SNS_HOME,
                    mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "INSTAGRAM",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "INSTAGRAM"
                    )
                )
                // Link transition
                ScreenNavigator.openInstagram(context)
            }

            HomeItem.SnsShareItem.SnsShareType.TWITTER -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.SNS_HOME,
                    mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "TWITTER",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "TWITTER"
                    )
                )
                // Link transition
                ScreenNavigator.openTwitter(context)
            }

            HomeItem.SnsShareItem.SnsShareType.YOUTUBE -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.SNS_HOME,
                    mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "YOUTUBE",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "YOUTUBE"
                    )
                )
                // Link transition
                ScreenNavigator.openYoutube(context)
            }

            HomeItem.SnsShareItem.SnsShareType.TIKTOK -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.SNS_HOME,
                    mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "TIKTOK",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "TIKTOK"
                    )
                )
                // Link transition
                ScreenNavigator.openTiktok(context)
            }

            else -> {}
        }
    }

    /**
     * Listener for top banner impression.
     */
    private var onTop1PBannerImpression: ((Banner, Boolean) -> Unit) = { it, visible ->
        if (visible) {
            // Send impression of top 1P banner event.
            ServiceHomeFgaUtil.sendBannerEvent(
                FirebaseAnalyticsManager.Event.IMP_TOP1PBANNER,
                slotType,
                response?.myHomeSettings,
                it.id,
                it.title
            )
        }
    }

    /**
     * Listener for top banner click.
     */
    private var onTop1PBannerClick: ((Banner, Boolean, Int) -> Unit) = { banner, isTop, itemPosition ->
        val title = ServiceHomeFgaUtil.buildBannerLabel(
            banner.title,
            slotType,
            response?.myHomeSettings,
            "onepiece"
        )
        // Link transition
        when {
            // Offer wall schemes are opened through openUriWithParam; every other scheme is opened
            // through openUriWithFrom with the FGA label.
            DeepLinkRouter.matchesTarget(
                DeepLinkRouter.DeepLinkTarget.OFFER_WALL,
                banner.scheme
            ) -> {
                ScreenNavigator.openUriWithParam(
                    context,
                    banner.scheme,
                    "5"
                )
            }
            else -> ScreenNavigator.openUriWithFrom(
                context,
                banner.scheme,
                title,
            )
        }
        if (isTop) {
            // Send click of top banner event.
            ServiceHomeFgaUtil.sendBannerEvent(
                FirebaseAnalyticsManager.Event.CLK_TOP1PBANNER,
                slotType,
                response?.myHomeSettings,
                banner.id,
                banner.title
            )

            // Only the first top banner list supplies the data list for advancing the slider.
            val topItem = items.firstOrNull {
                it is HomeItem.BannerEventListItem && it.isTop
            } as? HomeItem.BannerEventListItem
            scheduleTop1PBanner(banner.id, topItem?.dataList, itemPosition)
        } else {
            // Send click of banner event.
            ServiceHomeFgaUtil.sendBannerEvent(
                FirebaseAnalyticsManager.Event.CLK_BANNER,
                slotType,
                response?.myHomeSettings,
                banner.id,
                banner.title
            )
        }
    }

    /**
     * Listener for banner click.
     */
    private var onBannerClick: ((Banner) -> Unit) = {
        // FGA-LOG
        val title = ServiceHomeFgaUtil.buildBannerLabel(
            it.title,
            slotType,
            response?.myHomeSettings,
            "onepiece"
        )
        // Link transition
        when {
            // Offer wall schemes are routed the same way as in onTop1PBannerClick.
            DeepLinkRouter.matchesTarget(
                DeepLinkRouter.DeepLinkTarget.OFFER_WALL,
                it.scheme
            ) -> {
                ScreenNavigator.openUriWithParam(
                    context,
                    it.scheme,
                    "5"
                )
            }
            else -> ScreenNavigator.openUriWithFrom(
                context,
                it.scheme,
                title
            )
        }
        // Send click of banner event.
        ServiceHomeFgaUtil.sendBannerEvent(
            FirebaseAnalyticsManager.Event.CLK_BANNER,
            slotType,
            response?.myHomeSettings,
            it.id,
            it.title
        )
    }

    /**
     * Listener for Theme banner click.
     */
    private var onThemeBannerClick: ((String, String) -> Unit) = { scheme, title ->
        // Link transition
        onBannerSelected(scheme)
        // Send click of banner event.
        ServiceHomeFgaUtil.sendBannerEvent(
            FirebaseAnalyticsManager.Event.CLK_BANNER,
            slotType,
            response?.myHomeSettings,
            null,
            title
        )
    }

    /**
     * RecycleViewのスクロールイベント
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Impressions are checked on every scroll state change, while the listener receives
            // every scroll delta.
            impressionTracker.checkScrollPosition(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            listener?.onScrolled(dx, dy)
            getScrollOffset().let { slotListener?.onTabIndexChanged(it - dy, it) }
        }
    }

    /**
     * Listener for product long click; only set when the preview is enabled by long tap.
     */
    internal val onProductClick: ((HomeItem.ProductItem) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { item ->
                try {
                    // When the item has no productList, its clickTorosList is used.
                    val productList = item.previewList
                    val title = item.theme.title

                    handleProductSelected(
                        item.product.product,
                        productList as ArrayList<VoBaseProduct>,
                        title,
                        item.theme.torosRecommendId
                    )
                } catch (e: Exception) {
                    LogUtil.error(e)
                }
                Unit
            }
        } else {
            null
        }

    /** Listener invoked when a product is long tapped; only set when the preview is enabled by long tap. */
    internal val onProductSelected: ((VoBaseProduct, ArrayList<VoBaseProduct>, String, String?) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { product, productList, title, rcmId ->
                handleProductSelected(product, productList, title, rcmId)
            }
        } else {
            null
        }

    /** Listener for product tap action */
    internal val onProductTap: (HomeItem.ProductItem) -> Unit = { item ->
        val productList = item.previewList
        val title = item.theme.title
        handleProductTap(
            item.product.product,
            productList as ArrayList<VoBaseProduct>,
            title,
            item.theme.torosRecommendId,
            item.clickTorosList
        )
    }

    /** Listener for theme product tap action */
    private val onThemeProductTap: (VoBaseProduct, BaseTheme, ArrayList<RecommendItem>?) -> Unit = { product, theme, recommendItems ->
        handleProductTap(
            product,
            theme.productList as ArrayList<VoBaseProduct>,
            theme.title,
            theme.torosRecommendId,
            recommendItems
        )
    }

    /** Listener for recommended product tap action */
    internal val onRecommendProductTap: (VoBaseProduct, ArrayList<VoBaseProduct>, String, String?, ArrayList<RecommendItem>?) -> Unit =
        { product, productList, title, rcmId, recommendItems ->
            handleProductTap(product, productList, title, rcmId, recommendItems)
        }

    /**
     * Listener for series selection; loads the products unless they are loaded, loading or failed.
     */
    private var onSeriesSelected: ((HomeItem.SeriesItem) -> Unit) = {
        if (!it.isVisibleError && it.voSeriesProducts == null && !it.isConnecting) {
            loadSeriesProducts(it, false)
        }
    }

    /**
     * Retry listener for series item
     */
    private var onSeriesRetry: ((HomeItem.SeriesItem) -> Unit) = {
        loadSeriesProducts(it, true)
    }

    /**
     * Listener for scheme click
     */
    internal val onSchemeClick: ((String) -> Unit) = {
        // Link transition
        ScreenNavigator.openUri(context, it)
    }

    interface SlotListener {
        fun onTabIndexChanged(previousIndex: Int, currentIndex: Int)
        fun onContentLoaded()
        fun onContentUpdated()
        fun onMenuClick(homeMenuType: HomeMenuType)
    }

    var dialogHolder: MainHomeFragment.DialogHolder? = null

    var slotListener: SlotListener? = null

    fun tabIndex(): Int = getScrollOffset()

    fun onSlotShow() = onPageSelected()

    fun onSlotHide() = onPageUnselected()

    fun onSlotSelected() = scrollToTop()

    fun onPopupShown() = pauseAutoScroll()

    fun onPopupDismissed() = resumeAutoScroll()

    companion object {
        /** Bundle key for storing the home type argument */
        private const val ARG_HOME_TYPE = "ARG_HOME_TYPE"
        private const val ARG_GENRE_CODE = "ARG_GENRE_CODE"

        /**
         * Creates a new instance of SlotFragment with the specified home type.
         *
         * @param homeType the type of home tab this fragment should represent
         * @param listener the listener for fragment communication
         * @return a new instance of SlotFragment configured for the specified tab
         */
        fun newInstance(homeType: HomeType, categoryCode: String?) = SlotFragment().apply {
            arguments = Bundle().apply {
                // A small category's code is the free-plus home ("free_plus") or one of its genres.
                putSerializable(ARG_HOME_TYPE, if (categoryCode != null) ActivityExtras.HomeTab.FREE_PLUS else ActivityExtras.HomeTab.fromValue(homeType.value))
                putString(ARG_GENRE_CODE, categoryCode?.takeIf { it != ActivityExtras.HomeTab.FREE_PLUS.value })
            }
        }

        fun newInstance(homeType: ActivityExtras.HomeTab, listener: Listener) = SlotFragment().apply {
            arguments = Bundle().apply {
                // This literal must equal ARG_HOME_TYPE, the key that slotType reads.
                putSerializable("ARG_HOME_TYPE", homeType)
            }
            // The listener is kept only in a field, not in the arguments, so an instance recreated
            // from saved state starts with a null listener.
            this.listener = listener
        }
    }
}
