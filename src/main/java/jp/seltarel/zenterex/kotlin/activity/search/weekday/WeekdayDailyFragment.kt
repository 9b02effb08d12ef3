/*
 * Shows one tab of a paged weekly product list in a RecyclerView: an optional ranking carousel, a
 * sort header, numbered products and a trailing progress row that asks for the next page. All list
 * state lives in FragmentData, which the host must hand in with setFragmentData before the view is
 * created, so a recreated view can redraw from the cached rows and scroll offset instead of
 * reloading. Loading runs loadData, then handleItemsLoaded and updateItemList, which rebuild the
 * whole row list from the kept products plus the new page and advance currentPage. The sort header
 * exists twice, once as a list row and once as a sticky copy above the list that the scroll
 * listener shows or hides, and both are bound from the same HeaderItem. Sort changes come either
 * from the popup opened on the header or from changeSortType called by the host, and both restart
 * paging from page one.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday

import decoration.HeaderDecoration
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.WeeklySortType as WeekdaySortType
import app.model.WeeklySortTypeList as WeekdaySortTypeList
import app.model3.ProductItem as VoBaseProduct
import app.ui.extension.setOnSafeClickListener
import banner.BannerItem
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.databinding.WeekdayDailyBinding
import jp.seltarel.zenterex.databinding.WeekdayHeaderBinding
import jp.seltarel.zenterex.kotlin.activity.search.weekday.holder.SortHeaderHolder
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.manager.ApiCacheManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import kotlin.reflect.KFunction1
import weekly.WeeklyProductList as WeekdayResponse

class WeekdayDailyFragment : BaseFragment() {
    /**
     * Returns null until the host has called setFragmentData, so callers can detect an
     * unconfigured fragment without touching the lateinit field.
     */
    fun getFragmentData(): FragmentData? = if (!this::fragmentData.isInitialized) {
        null
    } else fragmentData

    fun setFragmentData(cache: FragmentData) {
        fragmentData = cache
    }

    /**
     * Tab of the stored state, or null when no FragmentData has been set yet.
     */
    val tabType: WeekdayTabType?
        get() {
            if (!this::fragmentData.isInitialized) {
                return null
            }
            try {
                return fragmentData.tabType
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            return null
        }

    /**
     * Recreated by every setupRecyclerView call; the layout manager is built by the same adapter.
     */
    private var adapter: WeekdayAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Kept so that a newer loadData call can cancel the request in flight before starting another.
     */
    private var request: ZenterexRequest<*>? = null
    private var itemDecoration: HeaderDecoration? = null
    /**
     * Created once and reused, so repeated setupRecyclerView calls can remove it before adding it
     * and never register it twice.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var headerBinding: WeekdayHeaderBinding? = null

    /**
     * True from request start until success, another response or an error; while it is set, only
     * scroll-triggered loads are dropped.
     */
    private var isLoading = false
    /**
     * True while the sort popup is open; copied into HeaderItem.isSorted by refreshItemFlags and
     * by any page that finishes loading meanwhile.
     */
    private var sortChanged = false
    /**
     * Read from the API cache when the fragment is constructed and may be null, in which case no
     * default sort is applied and the sort popup never opens.
     */
    private var sortConfig: WeekdaySortTypeList? = ApiCacheManager.getInstance()
            .getCachedObject(ApiCacheManager.ApiCacheKey.getWeeklySortType, WeekdaySortTypeList::class.java)

    /**
     * Set in onAttach only when the host context implements SortListener, and cleared in onDetach.
     */
    var listener: SortListener? = null

    lateinit var binding: WeekdayDailyBinding
    /**
     * Must be set through setFragmentData before onCreateView, which reads it without an
     * initialization check.
     */
    private lateinit var fragmentData: FragmentData

    interface SortListener {
        fun onSortSelected(sort: WeekdaySortType)

        fun onBannerLoaded(banner: BannerItem?)
    }

    /**
     * Per-tab state that outlives the view: scrolled is the adapter position and pixel top of the
     * first visible child, currentPage is the next page to request, and itemList mirrors the
     * adapter's rows in order, so positions reported by the RecyclerView index straight into it.
     */
    data class FragmentData(
        var scrolled: Pair<Int, Int> = Pair(0, 0),
        var currentPage: Int = 1,
        var isArrivedEnd: Boolean = false,
        var needsUpdateLayout: Boolean = false,
        var sortType: WeekdaySortType? = null,
        var itemList: ArrayList<WeekdayListItem> = arrayListOf(),
        var tabType: WeekdayTabType = WeekdayTabType.NEW,
    )

    /* fragment lifecycle */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        /**
         * A host that does not implement SortListener leaves listener null, and the sort and
         * banner callbacks are then skipped.
         */
        listener = context as? SortListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WeekdayDailyBinding.inflate(layoutInflater)

        // Retry requests the same page again, because currentPage only advances after a successful
        // load.
        binding.retryButton.setOnSafeClickListener {
            loadData(false)
        }
        // create header
        val headerBinding = WeekdayHeaderBinding.inflate(LayoutInflater.from(context))
        this.headerBinding = headerBinding
        headerBinding.sortArea.setOnClickListener {
            this@WeekdayDailyFragment.headerBinding?.popupClickArea?.let { startSortClick(it) }
        }
        binding.headerViewContainer.addView(headerBinding.root)
        // The sticky copy starts hidden; the scroll listener decides when it appears.
        headerBinding.root.visibility = View.INVISIBLE

        // Cached rows are redrawn in place unless changeSortType asked for a fresh layout while
        // the fragment was detached; an empty list means nothing was loaded yet.
        if (fragmentData.itemList.isNotEmpty()) {
            reloadFromSort(fragmentData.needsUpdateLayout, fragmentData.sortType)
        } else {
            // first load
            reloadFromSort(true, fragmentData.sortType)
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (!this::binding.isInitialized) {
                return
            }

            // Rebinds every row so the holders pick up the new configuration without reloading
            // data.
            binding.recyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /* internal utils */

    /**
     * データ再読み込み
     *
     * @see changeSortType
     */
    private fun reloadFromSort(isFromStart: Boolean, sortType: WeekdaySortType? = null) {
        try {
            setupRecyclerView()
            // Clears the flag left by changeSortType, so it forces only one fresh load.
            fragmentData.needsUpdateLayout = false

            if (isFromStart) {
                fragmentData.currentPage = 1
                fragmentData.itemList.clear()
                // Uses the given sort or, when that is null, the cached configuration's default;
                // with neither it stays null and the request goes out without sort parameters.
                fragmentData.sortType = (sortType ?: sortConfig?.defaultSortType())
                // Hidden until the new list is built, since the old header no longer matches the
                // cleared rows.
                headerBinding?.root?.visibility = View.INVISIBLE
                loadData(false)
            } else {
                // Restore path: no request is made, the cached rows are resubmitted and the saved
                // offset is reapplied, e.g. scrolled (12, -40) puts row 12 with its top 40 pixels
                // above the list's top.
                binding.dataLoadingProgressBar.visibility = View.GONE
                adapter?.submitItems(fragmentData.itemList)
                updateSortHeader()
                layoutManager?.scrollToPositionWithOffset(fragmentData.scrolled.first, fragmentData.scrolled.second)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * スティッキーヘッダーを表示するかどうかの判定
     */
    private fun isStickyHeaderShown(recyclerView: RecyclerView): Boolean {
        try {
            // An empty list, or a top row without an adapter position, leaves the sticky header
            // hidden.
            val topView = recyclerView.getChildAt(0) ?: return false
            var topViewPosition: Int? = recyclerView.getChildAdapterPosition(topView)
            if (topViewPosition == RecyclerView.NO_POSITION) {
                return false
            }

            // 先頭がヘッダーの場合はスクロール途中のみ表示
            if (fragmentData.itemList[topViewPosition!!].type == WeekdayAdapter.WeekdayViewType.HEADER) {
                // When the list's own sort header is the top row, the sticky copy appears only
                // once that row is partly scrolled off, e.g. top -12 with paddingTop 0 gives true,
                // while an exactly aligned header gives false, so the two never show together.
                return topView.top - recyclerView.paddingTop != 0
            }

            // Walks upward from the top row; any HEADER item at or above it means the real header
            // has scrolled away, e.g. top row 5 with the header at index 2 returns true, while
            // rows above the header, such as the ranking area, return false.
            while (topViewPosition !== null && topViewPosition >= 0) {
                val holderType = fragmentData.itemList[topViewPosition].type
                if (holderType == WeekdayAdapter.WeekdayViewType.HEADER) {
                    return true
                }
                topViewPosition--
            }
            return false
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    private fun showLoadError(error: VolleyError?) {
        // A full-screen error appears only for the first page; a failed later page just stops the
        // spinner and keeps the rows already loaded.
        if (fragmentData.currentPage == 1) {
            binding.networkErrorMessage.visibility = View.VISIBLE
        }
        binding.dataLoadingProgressBar.visibility = View.GONE
    }

    private fun handleItemsLoaded(response: ApiResponse<WeekdayResponse>) {
        binding.dataLoadingProgressBar.visibility = View.GONE

        // アイテムリスト更新
        updateItemList(response)

        // バナー連携
        listener?.onBannerLoaded(response.data.banner)
    }

    @Synchronized
    private fun setupRecyclerView() {
        try {
            // Each click target is bound to one of this fragment's methods as a function
            // reference.
            val onClickListener = object : WeekdayAdapter.ClickListener {
                override val rankingItemClick: KFunction1<VoBaseProduct, Unit> = ::startProductActivityFromRanking

                override val productClick: KFunction1<VoBaseProduct, Unit> = ::startProductActivityFromNormal

                override val headerClick: KFunction1<View, Unit> = ::startSortClick
            }
            // Fired by the adapter to ask for the next page; it passes isScrolled true, so it is
            // dropped while another load runs.
            val visibleListener = object : WeekdayAdapter.VisibleListener {
                override fun onVisible() {
                    loadData(true)
                }
            }
            adapter = WeekdayAdapter(onClickListener, visibleListener)
            layoutManager = adapter?.createLayoutManager(activityHost)
            binding.recyclerView.apply {
                adapter = this@WeekdayDailyFragment.adapter
                layoutManager = this@WeekdayDailyFragment.layoutManager
                // Animations are off, since every page rebuilds and resubmits the whole list.
                itemAnimator = null
            }
            if (scrollListener == null) {
                scrollListener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        try {
                            // Recomputed on every scroll event so the sticky copy tracks the real
                            // header.
                            headerBinding?.root?.visibility =
                                    if (isStickyHeaderShown(recyclerView)) View.VISIBLE else View.INVISIBLE

                            // スクロール位置を保持
                            val topView = recyclerView.getChildAt(0) ?: return
                            var topViewPosition: Int? = recyclerView.getChildAdapterPosition(topView)
                            // When no view is found for that position, NO_POSITION included, the
                            // method returns before saving anything.
                            val topViewLayoutMgr = layoutManager?.findViewByPosition(topViewPosition!!)
                                    ?: return

                            // The saved offset is read back by reloadFromSort's restore path.
                            fragmentData.scrolled = Pair(topViewPosition!!, topViewLayoutMgr.top)
                        } catch (e: Exception) {
                            LogUtil.logException(e)
                        }
                    }
                }
            }
            scrollListener?.also {
                binding.recyclerView.apply {
                    // Removing and then adding keeps exactly one registration, even though this
                    // method runs on every reload.
                    removeOnScrollListener(it)
                    addOnScrollListener(it)
                }
            }
            if (itemDecoration == null) {
                itemDecoration = HeaderDecoration()
            }
            itemDecoration?.also {
                binding.recyclerView.apply {
                    removeItemDecoration(it)
                    addItemDecoration(it)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    @Synchronized
    private fun loadData(isScrolled: Boolean = false) {
        // 初期化前のロード拒否
        if (!this::fragmentData.isInitialized) {
            return
        }

        if (isLoading) {
            // 二重読み込み回避
            if (isScrolled) {
                // スクロール後の発火は無視
                return
            }
        }
        try {
            // A non-scroll call such as retry or a sort reload does not wait for a running load:
            // the old request is cancelled here and a new one starts.
            request?.cancel()

            isLoading = true
            binding.networkErrorMessage.visibility = View.GONE

            // 初回ロード時
            if (fragmentData.currentPage == 1) {
                binding.dataLoadingProgressBar.visibility = View.VISIBLE
            }

            // ソート設定を保存
            fragmentData.sortType?.let { WeekdaySortTypeList.lastSelectTypeId = it.id }

            // データ取得
            request = ZenterexApi.weeklyProductList(
                fragmentData.tabType.value,
                fragmentData.currentPage,
                fragmentData.sortType?.sortType,
                fragmentData.sortType?.genderTendency,
            ).apply {
                // isLoading is reset only after handleItemsLoaded returns, so a scroll load asked
                // for while the list is being rebuilt is still treated as concurrent.
                onSuccess { response ->
                    handleItemsLoaded(response)
                    isLoading = false
                }
                onOtherResponse = {
                    isLoading = false
                    true
                }
                // Returns true only for pages after the first, which are the cases where
                // showLoadError leaves the error message hidden.
                onError { error ->
                    showLoadError(error)
                    isLoading = false
                    return@onError fragmentData.currentPage > 1
                }
                setOwner(this@WeekdayDailyFragment)
            }
            request?.start()
        } catch (e: Exception) {
            LogUtil.logException(e)
            // A failure to build or start the request clears the flag so that later loads are not
            // blocked.
            isLoading = false
        }
    }

    private fun updateItemList(response: ApiResponse<WeekdayResponse>) {
        try {
            val items = arrayListOf<WeekdayListItem>()
            // Carousel position from the previous build, taken from the last RankingListItem, with
            // null counted as 0.
            var rankPosition = 0
            val product = arrayListOf<VoBaseProduct>()

            // 現在保持しているアイテムから、プロダクトと設定されたランキングのポジションを引き継ぐ
            fragmentData.itemList.forEach {
                if (it is WeekdayListItem.RankingListItem) {
                    rankPosition = it.position ?: 0
                }

                if (it is WeekdayListItem.ProductItem) {
                    product.add(it.product)
                }
            }

            // ランキング設定
            response.data.productRanking?.also { productRanking ->
                val products = productRanking.products
                if (products != null && products.size > 0) {
                    val title = productRanking.title
                    val subDesc = productRanking.subDesc
                    items.add(WeekdayListItem.RankingHeaderItem(title, subDesc))

                    // Clamps the kept carousel position to the new ranking size, e.g. a kept 7
                    // with 5 products gives 4.
                    val position = when {
                        rankPosition > products.size - 1 -> {
                            products.size - 1
                        }
                        else -> rankPosition
                    }
                    items.add(WeekdayListItem.RankingListItem(products, position))
                }
            }

            // ヘッダー設定
            response.data.weeklyProducts?.also { weeklyProducts ->
                val products = weeklyProducts.products
                // With products null the header row is left out and isArrivedEnd keeps its old
                // value.
                if (products != null) {
                    val title = weeklyProducts.title
                    // sortChanged is copied in so that a page arriving while the popup is open
                    // keeps the header flagged.
                    val hold = WeekdayListItem.HeaderItem(title, fragmentData.sortType, sortChanged)
                    items.add(hold)
                    headerBinding?.also {
                        SortHeaderHolder.bind(it, ::startSortClick, item = hold)
                    }

                    product.addAll(products)
                    // The end is reached when kept plus new products cover totalCount or the page
                    // is empty, e.g. 20 kept plus 20 new against totalCount 40 gives true and no
                    // progress row.
                    fragmentData.isArrivedEnd =
                            product.size >= weeklyProducts.totalCount || products.isEmpty()
                }
            }

            // 商品情報設定
            var rank = 1
            // Ranks run from 1 over the combined list, so earlier products keep their numbers on
            // each new page.
            product.forEach { productItem: VoBaseProduct ->
                items.add(WeekdayListItem.ProductItem(productItem, rank++))
            }

            // プログレス設定
            if (!fragmentData.isArrivedEnd) {
                // The progress row carries the page number before it is advanced below.
                items.add(WeekdayListItem.ProgressItem(fragmentData.currentPage))
            }

            // ページを更新
            fragmentData.currentPage += 1

            // itemList is replaced with the same rows given to the adapter, which keeps positions
            // aligned for isStickyHeaderShown.
            fragmentData.itemList.clear()
            fragmentData.itemList.addAll(items)
            adapter?.submitItems(items)
            if (items.size > 0) {
                adapter?.notifyItemChanged(items.size - 1) // ProgressViewの更新
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun showSortPopup(
        anchor: View,
        onSelect: ((WeekdaySortType) -> Unit) = {},
        onShow: (() -> Unit) = {},
        onDismiss: (() -> Unit) = {},
    ) {
        // Without a cached sort configuration the popup is not shown and none of the callbacks
        // run.
        val sortConfig = sortConfig ?: return
        try {
            val popup = WeekdaySortPopup(requireContext(), sortConfig, fragmentData.sortType, onSelect)
            // アンカーの右端に揃えて表示
            val xOffset = anchor.measuredWidth - popup.width
            // onShow runs before the popup is actually displayed.
            onShow()
            popup.setOnDismissListener {
                onDismiss()
            }
            popup.showAsDropDown(anchor, xOffset + DisplayUtils.intDpToPixels(4), 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Opens the product's scheme marked as coming from weekday and logs the click with the tab's
     * logName and the ranking element name.
     */
    private fun startProductActivityFromRanking(productItem: VoBaseProduct) {
        try {
            productItem.also {
                ScreenNavigator.openUriWithFrom(context, it.scheme, "weekday")
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_SLOT_PRODUCT,
                    mapOf(FirebaseAnalyticsManager.Param.SLOT_INFO to "WEEKLY_HOME-${fragmentData.tabType.logName}-${getString(R.string.fga_element_ranking)}")
                )
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Same flow as the ranking version, but the analytics slot string names the update-product
     * element.
     */
    private fun startProductActivityFromNormal(productItem: VoBaseProduct) {
        try {
            productItem.also {
                ScreenNavigator.openUriWithFrom(context, it.scheme, "weekday")
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_SLOT_PRODUCT,
                    mapOf(FirebaseAnalyticsManager.Param.SLOT_INFO to "WEEKLY_HOME-${fragmentData.tabType.logName}-${getString(R.string.fga_element_update_product)}")
                )
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun startSortClick(anchor: View) {
        // Local to this popup, so onDismiss can tell whether a selection has already rebuilt the
        // list.
        var isSorted = false
        showSortPopup(
            anchor, { sort ->
                isSorted = true
                // Reset before reloading so that the next HeaderItem is built unflagged.
                sortChanged = false
                reloadFromSort(true, sort)
                listener?.onSortSelected(sort)
                try {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_SORT,
                        mapOf(FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "WEEKLY_HOME-${sort.title}")
                    )
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }, {
                // Opening the popup flags the header rows while it is shown.
                sortChanged = true
                refreshItemFlags()
            }, {
                sortChanged = false
                // After a selection the list has already been cleared and reloaded, so the flags
                // are refreshed only when the popup closes without one.
                if (!isSorted) {
                    refreshItemFlags()
                }
            }
        )
    }

    private fun updateSortHeader(isHiddenOnNotFound: Boolean = true) {
        // Only the first HeaderItem is bound to the sticky copy.
        fragmentData.itemList.forEach { item ->
            if (item is WeekdayListItem.HeaderItem) {
                headerBinding?.also { binding ->
                    SortHeaderHolder.bind(binding, ::startSortClick, item = item)
                }
                return
            }
        }
        // refreshItemFlags passes false, so a missing header does not hide the sticky copy there;
        // after a reset it is hidden.
        if (isHiddenOnNotFound) {
            headerBinding?.root?.visibility = View.INVISIBLE
        }
    }

    private fun refreshItemFlags() {
        try {
            var headerPosition = -1
            // Every HeaderItem takes the flag, but only the position of the last one is refreshed
            // in the adapter.
            fragmentData.itemList.forEachIndexed { index, item ->
                if (item is WeekdayListItem.HeaderItem) {
                    item.isSorted = sortChanged
                    headerPosition = index
                }
            }
            if (headerPosition >= 0) {
                adapter?.notifyItemChanged(headerPosition)
            }
            updateSortHeader(isHiddenOnNotFound = false)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * ソートを変更する
     *
     * @param newSortType 新しいソート種別
     */
    fun changeSortType(newSortType: WeekdaySortType): Boolean {
        try {
            if (!this::fragmentData.isInitialized) {
                return false
            }
            // The same id as the current sort means no reload and a result of false.
            if (fragmentData.sortType != null && fragmentData.sortType!!.id == newSortType.id) {
                // 変更なし
                return false
            }
            fragmentData.sortType = newSortType
            // When the fragment is not added, the change is only recorded, and needsUpdateLayout
            // makes onCreateView load from page one with the new sort.
            if (isAdded) {
                reloadFromSort(true, newSortType)
            } else {
                fragmentData.sortType = newSortType
                fragmentData.needsUpdateLayout = true
            }
            // True means the sort was accepted, whether the reload ran now or was deferred.
            return true
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }
}
