/*
 * Shows a book-volume home screen: a promotion carousel and gender buttons in a collapsing app
 * bar, an anchor tab strip, and a grid RecyclerView of slot items built by VolumeHomeItemConverter
 * from the homeVolume API response. Choosing a gender calls loadVolume, whose success handler
 * stores the response and rebuilds the carousel, anchors and items before jumping to the first
 * anchor; this happens on create, on a button tap, on retry, and on resume once the server's
 * next-request time has passed. The items list is shared by reference with the adapter and the
 * span lookup. The anchor strip and the list move each other: tabs scroll the list, and scrolling
 * moves the tab highlight unless an anchor smooth scroll is running. Series slots fetch their
 * products lazily with one cancellable request per theme, and product and banner taps open screens
 * or previews and send analytics and recommendation click reports.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.safedk.android.utils.Logger
import app.slot.SlotRecyclerAdapter
import vo.SlotAnchor
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import recycler.AutoScrollable
import recycler.BaseViewHolder
import home.item.HomeItem
import app.model3.Banner
import app.model3.ProductItem
import recommend.RecommendItem
import theme.BaseTheme
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.VolumeActivityBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.TorosScrollClient
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ActionableProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderSubViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HeaderViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.HorizontalRecyclerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.ProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SpaceViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.SynopsysProductViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerBottomViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventListViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerEventViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerThemeViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner.BannerViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series.SeriesViewHolder
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.item.converter.VolumeHomeItemConverter
import jp.seltarel.zenterex.kotlin.activity.main.home.fragment.ServiceHomeFgaUtil
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog
import jp.seltarel.zenterex.kotlin.activity.recent.AnchorView
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.SlotBannerClickedIdManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.kotlin.vogson.volume.VoHomeVolume
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Nearly every UI update here catches and logs its exceptions instead of letting them propagate.
 */
class VolumeActivity : BaseActivity() {

    /**
     * Assigned in initViews, so no member may touch views before onCreate has run initViews.
     */
    lateinit var binding: VolumeActivityBinding
    /**
     * Last successful homeVolume payload, set in loadVolume's success handler. refreshSlots reads
     * it, so a configuration change before the first load throws there, and refreshSlots catches
     * and logs that.
     */
    private lateinit var voHomeVolume: VoHomeVolume

    /**
     * Recreated by every initRecyclerView call with one span per pixel of screen width; scroll,
     * anchor and position code always reads the current instance.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Built once in initAnchorLayout and reused for every anchor jump, with its targetPosition set
     * anew each time.
     */
    private lateinit var smoothScroller: RecyclerView.SmoothScroller

    /**
     * The same instance is handed to SlotRecyclerAdapter and read by the span lookup, so it is
     * only cleared and refilled, never reassigned. Indexes into it are adapter positions,
     * fixed-width spacers included.
     */
    private val items: ArrayList<HomeItem> = ArrayList()
    /**
     * Created on first use; onConfigurationChanged swaps its screenSizeUtil so later conversions
     * use the new width.
     */
    private val itemConverter by lazy { VolumeHomeItemConverter(ScreenSizeUtil(this)) }

    // volume 화면의 경우 속성은 고정이다.
    private val volumeType = ActivityExtras.HomeTab.BOOK
    /**
     * Gender last chosen through selectGender; retry and the resume-time refresh reload with it.
     */
    private var genderType = ActivityExtras.GenderType.ALL

    /**
     * Epoch millis after which onResume reloads; 0 means no time is known yet, so no reload is
     * due.
     */
    private var nextRequestTimeMs: Long = 0L

    /**
     * Always created here, but every use goes through ?., so a null value would only skip
     * tracking.
     */
    private var torosClient: TorosScrollClient? = TorosScrollClient(this)

    /**
     * Keeps the anchor strip in step with manual scrolling; initRecyclerView removes and re-adds
     * it so repeated setup never registers it twice.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    try {
                        // While an anchor-driven smooth scroll runs, the tab the user picked is
                        // left alone.
                        if (smoothScrolling) return

                        gridLayoutManager.apply {
                            // Near the bottom the first visible item may never reach the top, so
                            // once the last item shows, its type chooses the anchor.
                            if (isLastItemVisible()) {
                                highlightAnchor(getItemType(findLastVisibleItemPosition()), true)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            try {
                // The divider under the anchor strip shows only while the list can still scroll
                // up, that is, when it is not at its very top; this runs even during smooth
                // scrolls.
                binding.anchorLayoutBorder.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
                if (smoothScrolling) return
                updateAnchorSelection()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Set by selectAnchor when it starts a smooth scroll. Only the list's touch listener clears
     * it, so until the next touch the scroll callbacks leave the anchor highlight alone.
     */
    private var smoothScrolling: Boolean = false

    /**
     * Whether the app bar has hidden the carousel completely; lets the offset listener start or
     * stop auto-scroll once per change instead of on every offset event.
     */
    private var isCollapsed: Boolean = false

    /**
     * True between onPause and onResume.
     */
    var paused: Boolean = false

    // 요청 관련 처리
    private val pendingRequests = HashMap<Long, ZenterexRequest<*>>()

    /**
     * Fetches the whole volume page for one gender. Success replaces everything in a fixed order:
     * payload, next refresh time, tracker timing, carousel, anchors, then items (which cancels
     * series requests and rebuilds the RecyclerView). Only after that does it jump to the first
     * anchor and expand the app bar, because selectAnchor needs the new items.
     */
    @Synchronized
    private fun loadVolume(type: ActivityExtras.GenderType) {
        // Auto-scroll stops while the carousel data may be replaced; the app bar listener and
        // onResume start it again.
        binding.volumeCarousel.cancelAutoScroll()
        ZenterexApi.homeVolume(type.value).apply {
            setOwner(this@VolumeActivity)
            onSuccess {
                voHomeVolume = it.data
                parseNextRequestTime(it)

                updateTorosTiming(it)

                updateVolumes()
                updateAnchors()

                updateItems(voHomeVolume)

                // Anchor 0 never collapses the app bar inside selectAnchor, and the expand call
                // after it brings the header back without animation.
                selectAnchor(0, false, true)
                binding.appBarLayout.setExpanded(true, false)
            }
            onStart {
                binding.networkErrorMessage.visibility = View.GONE
                showLoadingWithDelay(null, -1)
            }
            onError {
                // With items already on screen the error message stays hidden and the lambda
                // yields true; with an empty list the message appears and it yields false.
                if (items.size > 0) {
                    binding.networkErrorMessage.visibility = View.GONE
                    true
                } else {
                    binding.networkErrorMessage.visibility = View.VISIBLE
                    false
                }
            }
            onFinish { hideLoadingDefault() }
            send()
        }
    }

    /**
     * Product tap callback handed to SeriesViewHolder; it forwards all its context unchanged to
     * handleProductClick.
     */
    internal val onProductClick: (ProductItem, ArrayList<ProductItem>, String, String?, ArrayList<RecommendItem>?) -> Unit =
        { product, productList, title, torosRecommendId, clickTorosList ->
            handleProductClick(product, productList, title, torosRecommendId, clickTorosList)
        }

    /**
     * Theme variant: the theme's own product list, title and recommend id become the click
     * context.
     */
    private val onThemeProductClick: (ProductItem, BaseTheme, ArrayList<RecommendItem>?) -> Unit =
        { product, theme, clickTorosList ->
            @Suppress("UNCHECKED_CAST")
            handleProductClick(product, theme.productList as ArrayList<ProductItem>, theme.title, theme.torosRecommendId, clickTorosList)
        }

    // 롱탭 미리보기 설정일 때만 사용한다.
    internal val onProductLongTap: ((ProductItem, ArrayList<ProductItem>, String, String?) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { product, products, title, torosRecommendId ->
                showLongTapPreview(product, torosRecommendId, title, products)
            }
        } else {
            // Read once, when the activity object is built: unless the remote config selects
            // long-tap preview, holders receive null for this callback.
            null
        }

    /**
     * Same construction-time choice as onProductLongTap, for theme rows; the theme supplies the
     * recommend id and title.
     */
    internal val onThemeProductLongTap: ((ProductItem, BaseTheme, ArrayList<ProductItem>) -> Unit)? =
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            { product, theme, products ->
                showLongTapPreview(product, theme.torosRecommendId, theme.title, products)
            }
        } else {
            null
        }

    /**
     * Rechecks the remote config at tap time, so a long tap does nothing if the preview type
     * changed after the callbacks were built. A missing recommend id is sent as an empty string.
     */
    private fun showLongTapPreview(product: ProductItem, rcmId: String?, title: String, products: ArrayList<ProductItem>) {
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_LONG_TAP) {
            showProductPreview(title, products, product, rcmId ?: "", null, null)
            ServiceHomeFgaUtil.clickSlotProductItem(volumeType, null, title)
        }
    }

    /**
     * Explicit retry from a series slot: it always reloads, with the loading indicator shown.
     */
    private val onSeriesReloadRequest: (HomeItem.SeriesItem) -> Unit = {
        loadSeriesInfo(it, true)
    }

    /**
     * Called as series slots are bound. It skips items that show an error, already hold products
     * or have a request in flight, so rebinding does not start duplicate requests.
     */
    private val onSeriesLoadRequest: (HomeItem.SeriesItem) -> Unit = {
        if (!it.isVisibleError && it.voSeriesProducts == null && !it.isConnecting) {
            loadSeriesInfo(it, false)
        }
    }

    /**
     * Opens the preview sheet on the current activity; getCurrentActivity() must not be null here,
     * or the !! throws.
     */
    private fun showProductPreview(pTitle: String, pProductList: ArrayList<ProductItem>, pSelectedProduct: ProductItem, rcmId: String, pickSlotId: Long?, pickSlotType: String?) {
        val param = ProductPreviewActionSheetDialog.Param()
        param.title = pTitle

        // Drops repeated product ids and keeps each first occurrence in order: ids 3, 5, 3, 7
        // become 3, 5, 7.
        val set: MutableSet<Long> = mutableSetOf()
        val productList: ArrayList<ProductItem> = arrayListOf()
        pProductList.forEach {
            if (set.add(it.id)) {
                productList.add(it)
            }
        }
        param.productList = productList

        param.selectedProduct = pSelectedProduct
        param.rcmId = rcmId
        // The preview gets the same tracker, so clicks made in it are reported through it.
        param.toros = torosClient
        param.pickSlotId = pickSlotId
        param.pickSlotType = pickSlotType

        param.location = "SERVICE_HOME"
        ProductPreviewActionSheetDialog.show(getCurrentActivity()!!, param)
    }

    /**
     * Rebuilds the slots after a screen-size change while keeping the user's place. The first
     * visible adapter position becomes a spacer-free slot position measured against the old items.
     * After the items are reconverted, that slot maps back to an adapter position in the new list,
     * because fixed-width spacers can differ between widths.
     */
    private fun refreshSlots(loadCount: Int = 0) {
        try {
            // 첫 번째 표시 위치를 얻지 못하면 잠시 후 다시 시도한다.
            val realLinearItemFirstIndex = gridLayoutManager.findFirstVisibleItemPosition()
            // Before layout, findFirstVisibleItemPosition returns -1. When items exist, this
            // retries after 100 ms up to three times (loadCount 0, 1, 2), and the fourth call goes
            // ahead even with -1.
            if (realLinearItemFirstIndex < 0 && 0 < items.size && loadCount < 3) {
                Handler(Looper.getMainLooper()).postDelayed({ refreshSlots(loadCount + 1) }, 100)
                return
            }

            // 스크롤 처리가 필요해서 이런 저런 거 가져온다.
            val realSlotPosition = toSlotPosition(realLinearItemFirstIndex)
            // Pixel offset of the first child's top from the padding edge, negative when that
            // child is partly scrolled off; it is reapplied below so the view does not jump by a
            // partial row.
            val offset = binding.recyclerView.getChildAt(0)?.run { top - binding.recyclerView.paddingTop } ?: 0

            // The converter receives a copy because items is cleared before the result is copied
            // in.
            val slotList = ArrayList<HomeItem>(items) // 기존 리스트를 복사한다.
            val newList = itemConverter.convertVolumeItems(voHomeVolume, slotList)

            items.clear()
            items.addAll(newList)

            val selectedAdapterIndex = toAdapterPosition(realSlotPosition)
            // Recreates the layout manager so its span count matches the new width, then restores
            // the position on that new manager.
            initRecyclerView()
            gridLayoutManager.scrollToPositionWithOffset(selectedAdapterIndex, offset)

            val type = getItemType(selectedAdapterIndex)
            highlightAnchor(getItemType(selectedAdapterIndex), false)

            // A first-visible type ordinal above 0 collapses the app bar and puts the gender bar
            // in its fully collapsed state, as selectAnchor does for anchor values above 0.
            if (0 < type) {
                binding.appBarLayout.setExpanded(false, false)
                updateGenderButtonPosition(Int.MIN_VALUE)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Takes the next reload time from the payload's nextRequestAt, parsed with
     * JsonVo.DEFAULT_DATE_FORMAT_STRING in the default locale; an empty string or a parse failure
     * gives null.
     */
    private fun parseNextRequestTime(it: ApiResponse<VoHomeVolume>) {
        val nextTime = when (it.data.nextRequestAt) {
            "" -> null
            else -> try {
                SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault()).parse(it.data.nextRequestAt)?.time
            } catch (e: Exception) {
                LogUtil.logException(e)
                null
            }
        }

        if (nextTime != null) {
            this.nextRequestTimeMs = nextTime

            return
        }

        // 다음 실행 시간이 옳바르지 않다면 설정한다.
        val forcePollingTime = 5
        // A missing or unreadable time is logged as an exception and replaced by a fixed polling
        // delay.
        Exception("nextRequestAt is empty").let { e -> LogUtil.logException(e) }

        // Falls back to DateUtils.getServerTimeMillis() when the response carries no time, so the
        // deadline becomes that base time plus 5 × DateUtils.MILLIS_PER_MINUTE.
        val responseTimeMs = it.responseTimeMs ?: DateUtils.getServerTimeMillis()

        this.nextRequestTimeMs = responseTimeMs + forcePollingTime * DateUtils.MILLIS_PER_MINUTE
    }

    /**
     * Replaces the whole slot list for a new payload. The RecyclerView is reinitialized first and
     * pending series requests are cancelled, because the SeriesItems they would update are about
     * to be dropped.
     */
    private fun updateItems(volume: VoHomeVolume) {
        initRecyclerView()
        cancelPendingRequests()

        // 슬롯 재설정 한다.
        items.clear()
        volume.let { items.addAll(itemConverter.convertVolumeItems(it)) }

        // 전체를 갱신 한다.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Cancels every in-flight series request and empties the map; a failure while cancelling is
     * logged.
     */
    private fun cancelPendingRequests() {
        try {
            for ((_, request) in pendingRequests) {
                request.cancel()
            }
            pendingRequests.clear()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Restarts impression timing for a new payload: the response time (0 when absent) becomes the
     * impression time, and the payload's delay is set before the delayed impression check runs.
     */
    private fun updateTorosTiming(it: ApiResponse<VoHomeVolume>) {
        torosClient?.reset()
        torosClient?.impressionTime = it.responseTimeMs ?: 0
        torosClient?.delayMillis = it.data.torosDelayMilliSec
        torosClient?.checkDelayImpression()
    }

    /**
     * An empty anchor list clears the strip and hides it; otherwise the strip is shown with the
     * payload's anchors, and the tab highlight is set later by selectAnchor.
     */
    private fun updateAnchors() {
        try {
            if (voHomeVolume.slotAnchors.isEmpty()) {
                binding.anchorLayout.setAnchors(arrayListOf())
                binding.anchorLayout.visibility = View.GONE
                return
            }

            binding.anchorLayout.visibility = View.VISIBLE
            binding.anchorLayout.setAnchors(voHomeVolume.slotAnchors, false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Puts the gender bar back at its fully expanded position (offset 0) and hands the carousel
     * the payload's promotion volumes. onConfigurationChanged passes true for the flag, and
     * loadVolume uses the default false.
     */
    private fun updateVolumes(voVolumes: Boolean = false) {
        try {
            updateGenderButtonPosition(0)

            binding.genderSelectBar.visibility = View.VISIBLE
            binding.volumeCarousel.updateVolumes(voHomeVolume.promotionVolumes, voVolumes)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Loads products for the currently selected series of one series slot. Requests are keyed by
     * theme id, so a new request cancels that theme's previous one. Results apply only if the slot
     * still exists and still has the same series selected, so a late answer for a series the user
     * has left is ignored. Only reloads show and hide the loading indicator.
     */
    @Synchronized
    private fun loadSeriesInfo(for_: HomeItem.SeriesItem, isReload: Boolean = false) {
        try {
            val themeId = for_.theme.id
            val seriesId = for_.theme.seriesInfo[for_.selectSeriesPosition].id
            pendingRequests[themeId]?.cancel()
            val zenterexRequest: ZenterexRequest<*> = ZenterexApi.seriesProducts(seriesId).apply {
                setOwner(this@VolumeActivity)
                onStart {
                    if (isReload) {
                        showLoadingWithDelay(null, -1)
                    }
                }
                onSuccess {
                    try {
                        // When no slot has this theme id, first throws instead of returning null;
                        // the surrounding try logs that and the result is dropped.
                        val seriesItem = findSeriesTheme(themeId) ?: return@onSuccess
                        // Drops the result if the selected series changed while the request ran.
                        if (seriesId != seriesItem.theme.seriesInfo[seriesItem.selectSeriesPosition].id) return@onSuccess

                        seriesItem.updateSeriesProducts(it.data, isReload)

                        // The index is looked up again because items may have been rebuilt since
                        // the request started; -1 means the slot is gone and nothing is redrawn.
                        val idx = items.indexOf(seriesItem)

                        if (0 <= idx) binding.recyclerView.adapter?.notifyItemChanged(idx)
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }
                onError {
                    try {
                        val seriesItem = findSeriesTheme(themeId) ?: return@onError false
                        if (seriesId != seriesItem.theme.seriesInfo[seriesItem.selectSeriesPosition].id) return@onError false

                        // Resets the slot after a failed load; this handler always yields false.
                        seriesItem.reset(isReload)

                        val idx = items.indexOf(seriesItem)

                        if (0 <= idx) binding.recyclerView.adapter?.notifyItemChanged(idx)
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                    return@onError false
                }
                onFinish {
                    if (isReload) {
                        hideLoadingDefault()
                    }
                }
                send()
            }

            // Stored only after send(), so a later call for the same theme or
            // cancelPendingRequests can cancel it.
            pendingRequests[themeId] = zenterexRequest
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // 고정폭 스페이서를 제외한 슬롯 위치를 adapter 위치로 변환한다.
    private fun toAdapterPosition(ignoreSideSpacePosition: Int): Int {
        // Walks items counting fixed-width spacers and returns the first index whose spacer-free
        // position equals the argument. For [slot, spacer, slot, slot], position 1 gives index 2,
        // that is 2 minus one spacer. Past the end it returns the argument plus all spacers.
        var fixedWidthSpaceCount = 0
        items.forEachIndexed { idx, it ->
            it.isFixedWidthSpacer.apply {
                if (this) fixedWidthSpaceCount++
            }

            if (idx - fixedWidthSpaceCount == ignoreSideSpacePosition) return idx
        }
        return ignoreSideSpacePosition + fixedWidthSpaceCount
    }

    /**
     * Inverse of toAdapterPosition: subtracts the spacers at or before the given adapter index, so
     * index 2 of [slot, spacer, slot, slot] gives 1. An index outside the list, -1 included, has
     * the total spacer count subtracted.
     */
    private fun toSlotPosition(slotPosition: Int): Int {
        var fixedWidthSpaceCount = 0
        items.forEachIndexed { idx, it ->
            it.isFixedWidthSpacer.apply {
                if (this) fixedWidthSpaceCount++
            }

            if (idx == slotPosition) return slotPosition - fixedWidthSpaceCount
        }

        return slotPosition - fixedWidthSpaceCount
    }

    /**
     * first throws when no slot matches, so callers rely on their own try blocks; the cast only
     * narrows the type.
     */
    private fun findSeriesTheme(slotThemeId: Long): HomeItem.SeriesItem? {
        return items.first { it is HomeItem.SeriesItem && it.theme.id == slotThemeId } as? HomeItem.SeriesItem
    }

    /**
     * With an empty list both sides are -1, so this returns true.
     */
    private fun isLastItemVisible(): Boolean {
        try {
            return gridLayoutManager.findLastVisibleItemPosition() == items.size - 1
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return false
    }

    // 아이템의 타입을 반환한다. 실패 시 -1
    private fun getItemType(itemPosition: Int): Int {
        // Gives the type ordinal of the item at an adapter position. Anchor code passes this
        // ordinal around as a slot value, and findSlotIndex searches for it. An out-of-range
        // position is logged and gives -1.
        try {
            return items[itemPosition].type.ordinal
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return -1
    }

    /**
     * Places the gender bar and fades the title according to the app bar offset, which is 0 when
     * expanded and negative while collapsing. The top margin is the gradient size plus the offset,
     * never below 12 dp.
     */
    private fun updateGenderButtonPosition(scrollOffset: Int) {
        val layoutParams = binding.genderSelectBar.layoutParams as RelativeLayout.LayoutParams
        val gradientSize = resources.getDimensionPixelSize(R.dimen.volume_activity_gender_top_margin)
        val minSize = DisplayUtils.intDpToPixels(12)
        val marginSize = (gradientSize + scrollOffset).coerceAtLeast(minSize)

        layoutParams.topMargin = marginSize

        binding.genderSelectBar.layoutParams = layoutParams

        val characterPivot = resources.getDimensionPixelSize(R.dimen.alter26dp)
        // Alpha falls linearly with the offset: with a pivot of 80 px, an offset of -20 gives
        // 0.75, and -80 or less gives 0. Int.MIN_VALUE pins the margin at its minimum and the
        // alpha at 0 without overflow, because a non-negative size is added to it.
        val rate = ((characterPivot + scrollOffset).toFloat() / characterPivot.toFloat()).coerceIn(0f, 1f)
        binding.actionBarTitle.alpha = rate

        // The border shows only when the bar sits at its minimum margin while part of the carousel
        // is still visible. With Int.MIN_VALUE no carousel height can make the sum positive, so
        // the border is hidden.
        binding.genderSelectBarBorder.visibility = when (marginSize == minSize && 0f < binding.volumeCarousel.height + scrollOffset) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Finds the holder of the first top event banner or event list. RecyclerView returns no holder
     * for an item that is not laid out, so this is null when the banner is off screen.
     */
    private fun findPromotionBannerHolder(): AutoScrollable? {
        val matchedPosition = items.indexOfFirst {
            (it is HomeItem.BannerEventItem && it.isTop) || (it is HomeItem.BannerEventListItem && it.isTop)
        }

        if (matchedPosition != -1) {
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(matchedPosition)
            if (holder is AutoScrollable) {
                return holder
            }
        }

        return null
    }

    /**
     * Null or blank URLs are ignored.
     */
    private fun onUrlClick(url: String?) {
        if (url.isNullOrBlank()) return
        ScreenNavigator.openUri(this, url)
    }

    /**
     * Only top banners log impressions.
     */
    private fun onBannerImpression(banner: Banner, isTopBanner: Boolean) {
        if (isTopBanner) {
            ServiceHomeFgaUtil.sendBannerEvent(AnalyticsManager.Event.IMP_TOP1PBANNER, volumeType, null, banner.id, banner.title)
        }
    }

    /**
     * Offer-wall schemes open with an extra parameter; other schemes open with a label built from
     * the banner title. A top-banner click also records the click and moves the top banner on,
     * then returns without sending the plain banner event.
     */
    private fun onBannerClick(banner: Banner, isTopBanner: Boolean, currentIndex: Int) {
        val bannerLabel = ServiceHomeFgaUtil.buildBannerLabel(banner.title, volumeType, null, "onepiece")
        if (DeepLinkRouter.matchesTarget(DeepLinkRouter.DeepLinkTarget.OFFER_WALL, banner.scheme)) {
            // [오퍼월 랜딩 처리]
            ScreenNavigator.openUriWithParam(this, banner.scheme, "5")
        } else {
            ScreenNavigator.openUriWithFrom(this, banner.scheme, bannerLabel)
        }

        if (isTopBanner) {
            ServiceHomeFgaUtil.sendBannerEvent(AnalyticsManager.Event.CLK_TOP1PBANNER, volumeType, null, banner.id, banner.title)

            (items.firstOrNull { it is HomeItem.BannerEventListItem && it.isTop } as? HomeItem.BannerEventListItem)?.dataList.also {
                // Called even when the top list's data is null; showPromotionBanner still marks
                // the click and then stops.
                showPromotionBanner(it, banner.id, currentIndex)
            }
            return
        }

        ServiceHomeFgaUtil.sendBannerEvent(AnalyticsManager.Event.CLK_BANNER, volumeType, null, banner.id, banner.title)
    }

    /**
     * Plain banner taps always open the scheme and log CLK_BANNER; there is no top-banner branch.
     */
    private fun onBannerTap(banner: Banner) {
        val bannerLabel = ServiceHomeFgaUtil.buildBannerLabel(banner.title, volumeType, null, "onepiece")
        if (DeepLinkRouter.matchesTarget(DeepLinkRouter.DeepLinkTarget.OFFER_WALL, banner.scheme)) {
            // [오퍼월 랜딩 처리]
            ScreenNavigator.openUriWithParam(this, banner.scheme, "5")
        } else {
            ScreenNavigator.openUriWithFrom(this, banner.scheme, bannerLabel)
        }
        ServiceHomeFgaUtil.sendBannerEvent(AnalyticsManager.Event.CLK_BANNER, volumeType, null, banner.id, banner.title)
    }

    /**
     * Returns the holder of the horizontal row that matches both child item type and theme id;
     * null when no row matches or the row is not laid out.
     */
    internal fun findThemeHolder(theme: BaseTheme, itemType: HomeItem.ItemType): HorizontalRecyclerViewHolder? {
        val matchedPosition = items.indexOfFirst {
            it is HomeItem.HorizontalListItem && it.childrenItemType == itemType && it.id == theme.id
        }

        if (matchedPosition != -1) {
            val holder = binding.recyclerView.findViewHolderForAdapterPosition(matchedPosition)
            if (holder is HorizontalRecyclerViewHolder) {
                return holder
            }
        }

        return null
    }

    private fun showPromotionBanner(bannerList: ArrayList<Banner>?, clickedId: Long, currentIndex: Int) {
        try {
            // Marks the click before any size check, so even a single banner is recorded. For two
            // or more banners, SlotBannerClickedIdManager picks the next index, which is applied
            // if the holder is bound.
            SlotBannerClickedIdManager.markClicked(volumeType, SlotBannerClickedIdManager.BannerType.TOP_1P_BANNER, clickedId)

            if (bannerList == null || bannerList.size <= 1) { // no scroll (1EA banner)
                return
            }

            val nextBannerIndex = SlotBannerClickedIdManager.getNextBannerIndex(volumeType, bannerList, currentIndex)

            // change view item (setCurrentItem)
            findPromotionBannerHolder()?.setCurrentItem(nextBannerIndex)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Theme banners carry only a URL and a title, so the event is sent without a banner id.
     */
    private fun onThemeBannerClick(url: String, title: String) {
        onUrlClick(url)
        ServiceHomeFgaUtil.sendBannerEvent(AnalyticsManager.Event.CLK_BANNER, volumeType, null, null, title)
    }

    /**
     * Unlike onUrlClick, this passes null or blank schemes straight to ScreenNavigator.
     */
    internal fun onSchemeClick(scheme: String?) {
        ScreenNavigator.openUri(this, scheme)
    }

    /**
     * Inflates the layout and wires the fixed views; binding is set here, so this runs before any
     * other setup.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        binding = VolumeActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        binding.actionBarBackButton.setOnSafeClickListener {
            finish()
        }

        binding.actionBarSearchButton.setOnSafeClickListener {
            val intent = IntentManager.searchTopIntent(this@VolumeActivity)
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // With no intent nothing is started, but the header click is still logged.
            if (intent != null) {
                this@VolumeActivity.startActivity(intent)
            }
            ServiceHomeFgaUtil.clickHeader(volumeType, null, R.string.fga_element_search)
        }

        // Retry reloads the gender currently selected.
        binding.retryButton.setOnSafeClickListener {
            loadVolume(genderType)
        }

        // A touch stops an anchor smooth scroll at once and matches the tab highlight to what is
        // visible. Returning false leaves the touch to the RecyclerView's own handling.
        binding.recyclerView.setOnTouchListener { _, _ ->
            try {
                if (items.size > 0 && smoothScrolling) {
                    smoothScrolling = false
                    binding.recyclerView.stopScroll()
                    updateAnchorSelection()
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }

            return@setOnTouchListener false
        }

        // 앵커 및 상단
        initAnchorLayout()
        initGenderButtons()

        // 볼륨 관련 터치 액션
        binding.volumeCarousel.setup(this, { promotionVolume ->
            ScreenNavigator.openUriWithFrom(this, promotionVolume.scheme, ServiceHomeFgaUtil.buildServiceLabel("プロモサムネ", volumeType, null))
            ServiceHomeFgaUtil.clickSlotProductItem(volumeType, null, "プロモサムネ")
        }, {
        })
    }

    /**
     * Sets up the smooth scroller used for anchor jumps and routes tab taps to selectAnchor with
     * animation and smooth scrolling.
     */
    private fun initAnchorLayout() {
        smoothScroller = object : LinearSmoothScroller(this) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START // 상단으로 스크롤 시작
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float { // 스크롤 속도 조절(낮을수록 빠름)
                // Milliseconds per pixel: at 480 dpi this is about 0.042 ms, so 1000 px take
                // roughly 42 ms.
                return 20f /* default 25f */ / displayMetrics.densityDpi
            }
        }

        binding.anchorLayout.setOnClickTabListener(object : AnchorView.OnClickTabListener {
            override fun onTabSelected(position: Int, voSlotAnchor: SlotAnchor) {
                // The anchor's slotIndex is matched against item type ordinals in findSlotIndex.
                selectAnchor(voSlotAnchor.slotIndex, true, true)
                trackVolumeEvent(AnalyticsManager.Event.CLK_ANKERLINK, voSlotAnchor.title)
            }
        })
    }

    /**
     * Watches the app bar offset to drive carousel auto-scroll and gender bar layout, and connects
     * the three gender buttons to onGenderButtonClick.
     */
    private fun initGenderButtons() {
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val h = binding.volumeCarousel.height + verticalOffset
            // h is how much of the carousel is still on screen. Auto-scroll restarts only when the
            // carousel reappears after being fully hidden, and stops once when it disappears.
            if (0 < h) {
                if (isCollapsed) binding.volumeCarousel.setAutoScrollHandler()
                isCollapsed = false
            } else {
                if (!isCollapsed) binding.volumeCarousel.cancelAutoScroll()
                isCollapsed = true
            }

            // Every offset change lays out the gender bar and the title alpha again.
            updateGenderButtonPosition(verticalOffset)
        })

        mutableListOf(binding.genderButtonAll, binding.genderButtonMale, binding.genderButtonFemale).forEach {
            it.setOnSafeClickListener { onGenderButtonClick(this) }
        }
    }

    @Synchronized
    private fun onGenderButtonClick(view: View) {
        // Tapping the already-selected button does nothing, and any view other than the three
        // gender buttons is ignored.
        if (view.isSelected) return

        val genderType = when {
            view == binding.genderButtonAll -> ActivityExtras.GenderType.ALL
            view == binding.genderButtonMale -> ActivityExtras.GenderType.MALE
            view == binding.genderButtonFemale -> ActivityExtras.GenderType.FEMALE
            else -> return
        }

        selectGender(genderType)
        trackVolumeEvent(AnalyticsManager.Event.CLK_BTN, genderType.logValue)
    }

    /**
     * Marks exactly one gender button as selected, stores the gender and reloads the page;
     * onCreate, onResume and the buttons all go through here.
     */
    @Synchronized
    private fun selectGender(genderType: ActivityExtras.GenderType) {
        val buttons = mutableListOf<View>(binding.genderButtonAll, binding.genderButtonMale, binding.genderButtonFemale)
        val selectedButton: View = when (genderType) {
            ActivityExtras.GenderType.ALL -> binding.genderButtonAll
            ActivityExtras.GenderType.MALE -> binding.genderButtonMale
            ActivityExtras.GenderType.FEMALE -> binding.genderButtonFemale
        }
        selectedButton.apply {
            buttons.remove(this)
            isSelected = true
        }

        buttons.forEach {
            it.isSelected = false
        }

        this@VolumeActivity.genderType = genderType
        loadVolume(genderType)
    }

    private fun initRecyclerView() {
        // 화면 크기에 의존적인 처리가 필요 하다.
        gridLayoutManager = GridLayoutManager(this, itemConverter.screenWidth).apply {
            orientation = GridLayoutManager.VERTICAL

            val lookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val currentSpanCount = gridLayoutManager.spanCount
                    try {
                        val layout = items[position].widthSize
                        return when (layout) {
                            is HomeItem.WidthSize.WidthSizeFull -> currentSpanCount
                            is HomeItem.WidthSize.WidthSizeFixed -> when (currentSpanCount >= layout.pixels) {
                                true -> layout.pixels // fixed size
                                false -> currentSpanCount // full size
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                    // Any lookup failure, such as a stale position, gives full width.
                    return currentSpanCount
                }
            }

            spanSizeLookup = lookup
        }

        binding.recyclerView.apply {
            // The tracker is attached only the first time it sees this RecyclerView; later calls
            // only refresh its view references.
            val isTrackerAttached = torosClient?.recyclerView === this
            torosClient?.recyclerView = this
            torosClient?.targetView = this.parent as View

            if (!isTrackerAttached) torosClient?.attachImmediateTracker(this)
            // Removing before adding keeps a single copy of the scroll listener across repeated
            // setup.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)

            setHasFixedSize(true)
            // The adapter gets the shared items list, a callback that rechecks delayed
            // impressions, and a factory that maps each view type (an ItemType ordinal) to its
            // holder; types not listed throw.
            adapter = SlotRecyclerAdapter(items, {
                torosClient?.checkDelayImpression()
            }, {
            }, { parent, viewType ->
                when (HomeItem.ItemType.entries[viewType]) {
                    HomeItem.ItemType.BANNER -> BannerViewHolder(parent, ::onBannerTap)
                    HomeItem.ItemType.BANNER_THEME -> BannerThemeViewHolder(parent, ::onThemeBannerClick)
                    HomeItem.ItemType.BANNER_BOTTOM -> BannerBottomViewHolder(parent, ::onUrlClick)
                    HomeItem.ItemType.BANNER_EVENT_LIST -> BannerEventListViewHolder(parent, ::onBannerClick, ::onBannerImpression)
                    HomeItem.ItemType.BANNER_EVENT -> BannerEventViewHolder(parent, ::onBannerClick, ::onBannerImpression)
                    HomeItem.ItemType.HEADER -> HeaderViewHolder(parent, ::onUrlClick)
                    HomeItem.ItemType.HEADER_SUB -> HeaderSubViewHolder(parent)
                    HomeItem.ItemType.PRODUCT -> ProductViewHolder(parent, ProductClickForwarder(this@VolumeActivity), ActionCallbackForwarder(this@VolumeActivity))

                    HomeItem.ItemType.SERIES -> SeriesViewHolder(parent, onSeriesLoadRequest, onSeriesReloadRequest, onProductClick, onProductLongTap, ::onSchemeClick)

                    HomeItem.ItemType.SPACER -> SpaceViewHolder(parent)
                    HomeItem.ItemType.ACTIONABLE_PRODUCT -> ActionableProductViewHolder(parent, ActionableProductBinder(this@VolumeActivity), ActionableProductForwarder(this@VolumeActivity), ActionButtonClickHandler(this@VolumeActivity))

                    HomeItem.ItemType.SYNOPSYS -> SynopsysProductViewHolder(parent, ProductBinder(this@VolumeActivity), ProductRecommendHandler(this@VolumeActivity))

                    HomeItem.ItemType.HORIZONTAL_LIST ->
                        HorizontalRecyclerViewHolder(
                            parent, torosClient,
                            SlotHolderFactory(parent, this@VolumeActivity, viewType)
                        )
                    else -> throw Exception("not define.${HomeItem.ItemType.entries[viewType]}")
                } as BaseViewHolder<HomeItem>
            })
            // Change animations are switched off after this, so notifyItemChanged calls from
            // series loads redraw in place.
            layoutManager = gridLayoutManager

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    internal fun trackVolumeEvent(event: AnalyticsManager.Event, vararg locationElement: String) {
        // Builds the location from the screen name followed by each element, joined with dashes:
        // elements "a" and "b" give VOLUME_HOME-a-b.
        var location: String = AnalyticsManager.ScreenName.VOLUME_HOME.name
        for (i in locationElement.indices) {
            location += "-" + locationElement[i]
        }

        AnalyticsManager.logEvent(event, hashMapOf(AnalyticsManager.Param.LOCATION_ELEMENT to location))
    }

    /**
     * Product slot tap; when the theme has no productList, the item's previewList is sent as the
     * list instead.
     */
    internal val onItemClick = { voProductItem: HomeItem.ProductItem ->
        val productList = voProductItem.theme.productList ?: voProductItem.previewList // 기존 productList 없을 경우 previewList 사용
        @Suppress("UNCHECKED_CAST")
        handleProductClick(voProductItem.product.product, productList as ArrayList<ProductItem>, voProductItem.theme.title, voProductItem.theme.torosRecommendId, voProductItem.clickTorosList)
    }

    /**
     * In short-tap preview mode this opens the preview sheet over the given list; otherwise it
     * opens the product's scheme with its recommend id and position. Either way, any
     * recommendation clicks are reported and the slot click is logged.
     */
    private fun handleProductClick(voProductItem: ProductItem, productList: ArrayList<ProductItem>, theme: String, rcmId: String?, clickTorosList: ArrayList<RecommendItem>?) {
        val serviceLabel = ServiceHomeFgaUtil.buildServiceLabel(theme, volumeType, null)
        if (FirebaseRemoteConfigManager.getProductPreviewType() == FirebaseRemoteConfigManager.ProductPreviewType.ENABLED_BY_SHORT_TAP) {
            showProductPreview(theme, productList, voProductItem, rcmId ?: "", null, null)
        } else {
            ScreenNavigator.openUriWithRecommendPosition(this, voProductItem.scheme, rcmId, voProductItem.torosItemPosition, serviceLabel)
        }
        clickTorosList?.let { torosClient?.sendProductClicks(it) }

        ServiceHomeFgaUtil.clickSlotProductItem(volumeType, null, theme)
    }

    // 스크롤시 HeaderBar 및 앵커 탭 관련 처리
    private fun updateAnchorSelection() {
        try {
            // Prefers the last item's type once the bottom is visible. Otherwise it uses the first
            // visible item's type and moves the tab only when that type is valid and differs from
            // the current anchor.
            if (isLastItemVisible()) {
                highlightAnchor(getItemType(gridLayoutManager.findLastVisibleItemPosition()), true)
                return
            }

            // 첫 번째로 보이는 아이템의 타입을 기준으로 한다.
            val slotId = getItemType(gridLayoutManager.findFirstVisibleItemPosition())
            if (slotId > -1 && !binding.anchorLayout.isAnchorAt(slotId)) {
                highlightAnchor(slotId, true)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun highlightAnchor(position: Int, animate: Boolean) {
        // The item type ordinal is passed to the strip unchanged as its slot value.
        binding.anchorLayout.scrollToSlot(position, animate)
    }

    /**
     * Jumps the list to the first item whose type ordinal equals anchorValue and highlights that
     * tab. Anchors above 0 first collapse the app bar without animation, and an unknown anchor is
     * logged and replaced by the last item. The smooth path sets smoothScrolling, which mutes
     * scroll-driven anchor updates until the next touch; the instant path stops any running scroll
     * first.
     */
    private fun selectAnchor(anchorValue: Int, animation: Boolean, smoothScroll: Boolean) {
        try {
            if (items.size <= 0) {
                LogUtil.logException(Exception("selectAnchor : slot item is ZERO"))
                return
            }

            // 이동하는 슬롯의 index가 0 이 아닌 경우 Header(앱바)를 접는다.
            if (0 < anchorValue) {
                binding.appBarLayout.setExpanded(false, false)
                updateGenderButtonPosition(Int.MIN_VALUE)
            }

            var targetPosition = findSlotIndex(anchorValue)
            if (targetPosition < 0) { // 슬롯을 찾지 못하면 마지막 위치로 대체한다.
                LogUtil.logException(Exception("selectAnchor : Slot Index Over Error"))
                targetPosition = items.size - 1
            }

            if (smoothScroll) {
                smoothScrolling = true
                smoothScroller.targetPosition = targetPosition
                gridLayoutManager.startSmoothScroll(smoothScroller)
            } else {
                binding.recyclerView.stopScroll()
                gridLayoutManager.scrollToPositionWithOffset(targetPosition, 0)
            }

            // 탭 레이아웃 선택하기 위한 액션
            binding.anchorLayout.scrollToSlot(anchorValue, animation)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun findSlotIndex(realSlotPosition: Int): Int {
        // Linear search for the first item whose type ordinal equals the argument; -1 when none
        // matches.
        try {
            items.forEachIndexed { index, _ ->
                if (getItemType(index) == realSlotPosition) return index
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes an emptied bundle to super, so nothing saved is restored and the page always
        // loads fresh for the current gender.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)

        initViews()

        selectGender(genderType)
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Failures in this carousel call during teardown are only logged.
            binding.volumeCarousel.updateVisibleHolders()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onResume() {
        // paused is cleared before super. The page reloads only when a deadline is known and has
        // passed, so the first resume after onCreate, with the deadline still 0, does not start a
        // second load.
        paused = false
        super.onResume()

        if (0 < nextRequestTimeMs && nextRequestTimeMs < DateUtils.getServerTimeMillis()) {
            selectGender(genderType)
        }

        ServiceHomeFgaUtil.applyHomeType(this, volumeType, null)
        binding.volumeCarousel.setAutoScrollHandler()
    }

    override fun onPause() {
        paused = true
        super.onPause()

        // Auto-scroll stops while the screen is not in front; onResume restarts it.
        binding.volumeCarousel.cancelAutoScroll()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Handles a size change in place: the converter gets a fresh ScreenSizeUtil, the carousel
        // is refreshed, and the slots are rebuilt at the same scroll position. The gender bar is
        // then laid out for the app bar's current offset, read from its Behavior.
        super.onConfigurationChanged(newConfig)
        // 화면 사이즈를 갱신한다.
        try {
            itemConverter.screenSizeUtil = ScreenSizeUtil(this)

            updateVolumes(true)

            refreshSlots(0)

            (binding.appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                updateGenderButtonPosition((it.behavior as AppBarLayout.Behavior).topAndBottomOffset)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
