/*
 * Shows one paged product list in a RecyclerView, choosing the layout, the request and the header
 * controls from the ListType2 read in setArguments. onCreateView inflates the view, binds the
 * sort, period, swipe and tag views, builds the adapter and calls refreshProductsFromStart, whose
 * loadProducts sends one ZenterexApi call with the shared responseListener and errorListener.
 * onListLoaded reads the count, sort and header data, then starts ProductLoadTask, which parses
 * rows off the main thread and in onPostExecute appends them to items, advances page and redraws.
 * Scrolling to the end calls loadProducts again while loadMoreEnabled is true, and sort and period
 * choices are also written to static fields on RankingFragment or ProductSearchListActivity.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import decoration.TileItemDecoration
import app.ui.extension.getAppContext as appContext
import app.ui.extension.scrollTo
import app.model3.ProductItem
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.FilterType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.LayoutType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.RankingType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SortType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment.RankingFragment
import jp.seltarel.zenterex.kotlin.activity.search.GenreProductListActivity
import jp.seltarel.zenterex.kotlin.activity.search.ProductSearchListActivity
import jp.seltarel.zenterex.kotlin.activity.search.RankingFilterListener
import jp.seltarel.zenterex.kotlin.activity.search.SearchRefreshListener
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.view.ScrollableTagView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject
import vo.SubKeywordVO

/**
 * Open so subclasses can override setupRecyclerView, bindRecyclerView, refreshRecyclerView,
 * refreshProductsFromStart, registerItemLayouts and the item lists. setArguments (or
 * setSearchTypeValue) must run before onCreateView, because searchType decides which layout is
 * inflated, which item layout is registered and which request is sent.
 */
open class ProductSearchListFragment : BaseFragment() {
    /**
     * Total number of grid spans. The default span lookup in refreshRecyclerView divides it by
     * ScreenSizeUtil's grid span, so a result of 3 gives each tile 15 / 3 = 5 spans, which is
     * three tiles per row.
     */
    private val spanCount = 15

    @Deprecated("")
    private var gridOffsetStart = 8
    @Deprecated("")
    private var gridOffsetTop = 0
    @Deprecated("")
    private var gridOffsetEnd = 8
    @Deprecated("")
    private var sortTypeLayoutHeight = 0

    /**
     * Set in onCreateView. The popup, app bar and sort button helpers look their views up through
     * it and do nothing while it is null.
     */
    private var rootView: View? = null

    protected lateinit var recyclerView: RecyclerView
    /**
     * The adapter, both layout managers and recyclerView are created once. updateListType swaps
     * the managers on recyclerView, so each manager keeps its own scroll position.
     */
    protected lateinit var recyclerViewAdapter: ProductSearchListFragmentRecyclerViewAdapter
    protected lateinit var layoutManager: LinearLayoutManager
    protected lateinit var gridLayoutManager: GridLayoutManager

    protected var notFoundErrorView: TextView? = null
    private var networkErrorView: View? = null
    /**
     * Shown at creation only when setHasLoadingState(true) was called. It is hidden on the first
     * page's result, after every response in onListLoaded, and on error.
     */
    protected var loadingProgressBar: ProgressBar? = null    // 데이터 로딩 진행바

    /**
     * False until the first onResume, so the first resume does not redraw. Every later resume
     * redraws the current items without sending a new request.
     */
    private var resumed = false

    private lateinit var swipeRefreshLayout: CustomSwipeRefreshLayout
    /**
     * When null, bindSwipeRefresh disables pull-to-refresh entirely.
     */
    private var refreshListener: SearchRefreshListener? = null

    /**
     * Set by setOnScrolledCallback and invoked with every dx and dy from the scroll listener that
     * bindRecyclerView adds.
     */
    private var scrollListener: ((dx: Int, dy: Int) -> Unit)? = null
    /**
     * Only read in onCreateView, where true asks the activity for its delayed loading indicator
     * before the view is built.
     */
    private var refreshOnReturn = false

    private lateinit var sortTypeLayout: View
    @Deprecated("Ver6.9.34から要らなくなる")
    private lateinit var searchDescription: TextView
    private lateinit var searchSortType1: TextView
    private lateinit var searchSortType2: TextView
    /**
     * Read by bindSortTypeViews to show or hide search_sort_type_layout. showSortTypeLayout and
     * hideSortTypeLayout change it and rebind, while setSortLayoutVisible only stores it.
     */
    private var sortLayoutVisible: Boolean = false
    @Deprecated("Ver6.9.34から要らなくなる")
    private var descriptionVisible: Boolean = false
    private var productListListener: RankingFilterListener? = null
    /**
     * Id from the arguments. Depending on searchType it is sent as the theme, author, tag,
     * narrator, product, category or series id, or as the weekday code.
     */
    private var targetId: Long = 0
    /**
     * When non-empty, subscribeMessages registers a NotificationCenter observer under this key
     * that scrolls the list to the top, and onDestroy removes it.
     */
    private var messageKey: String? = null

    private var progressVisibleOnStart = false

    /**
     * Lookup given through setSpanSizeLookup. While it is null, refreshRecyclerView installs the
     * even split based on spanCount.
     */
    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null
    /**
     * Subtracted from items.size in the more-pages test in onPostExecute. With pageOffset 2,
     * totalCount 30 and 22 rows, 30 > 20 keeps load-more on.
     */
    var pageOffset = 0

    /**
     * Receives sort, total count, page, load-more and product updates from the setters and the
     * task. Every call is skipped while it is null.
     */
    var listener: OnProductListChangeListener? = null

    private var searchKeywordProductLayout: View? = null
    private var scrollableTagView: ScrollableTagView? = null

    /**
     * Function called on item click.
     */
    protected var itemClickListener: (productVO: ProductVO) -> Unit = {}

    /**
     * Both come from setArguments. searchType picks the inflated layout, the request and its
     * parameters, the row layout, the response keys and the analytics labels.
     */
    protected var searchType = ListType2.UNKNOWN
    protected var layoutType = LayoutType.NORMAL

    // Search Params
    private var sortType = SortType.POPULAR
        set(value) {
            field = value
            listener?.onSortTypeChanged(value)
        }
    private var rankingType = RankingType.UNKNOWN
    private var keyword = ""
    /**
     * -1 until the first response. onListLoaded then writes the server count, or 0 when the key is
     * missing, without calling setTotalCount.
     */
    private var totalCount = -1

    private var searchWord = ""

    private var rcmId = ""

    private var kind = ""
    private var episodeType = ""

    private var genreCode = ""
    private var homeType = ""
    private var slotOrder = ""
    private var slotId = ""

    private var channelId = ""
    private var rankingCode = ""
    private var challengeId = ""
    private var missionId = ""
    /**
     * Starts from the shared static value, so a new ranking list opens on the last chosen period.
     * For RANKING, changePeriodType writes each choice back to that static field.
     */
    private var periodType: FilterType = RankingFragment.rankingPeriodType

    private var listType = ""
    /**
     * -1 means no sub-keyword is chosen. loadProducts sends word_order only when the value is 0 or
     * more, and tag taps store the chosen tag's id here.
     */
    private var wordOrder = -1
    private var tabName = ""

    /**
     * Next page to request, starting at 1. onPostExecute increments it after each response, so a
     * value of 1 or less inside onListLoaded means a first-page load.
     */
    private var page = 1
    /**
     * Holds only data rows. refreshRecyclerView copies it and appends the loading row for the
     * adapter. productItems gets each page's ProductItem parse and is not emptied by
     * clearProductList.
     */
    protected open var items = arrayListOf<RecyclerViewItem>()
    protected open var productItems = arrayListOf<ProductItem>()

    /**
     * Maps each row type to its layout resource. registerItemLayouts fills it and
     * setupRecyclerView passes the same map to the adapter.
     */
    protected var layoutByItemType = hashMapOf<BaseRecyclerViewItemType, Int>()
    /**
     * loadProducts clears it when a request starts, so scroll events during the request don't send
     * duplicates. onPostExecute sets it again only while more pages remain.
     */
    private var loadMoreEnabled = true

    /**
     * From the arguments, with 0 when the key is absent. Outside code can read it but cannot set
     * it.
     */
    var viewPagerFragmentIndex = -1
        private set

    /**
     * Rebuilt on every bind. These maps tie each option view to its enum, which is used to restyle
     * the selected option and to copy its label onto the sort button.
     */
    private var sortViewsByType = hashMapOf<SortType, TextView>()
    private var periodViewsByType = hashMapOf<FilterType, TextView>()

    /**
     * Value of the selected sub-keyword tag, or "." when the All tag is selected. fgaFrom appends
     * it to the search_keyword_products label.
     */
    var subKeyword = "."
    protected var tagTitle = ""

    /**
     * Built in setArguments. ProductLoadTask sets it as the title of each ranking row.
     */
    private var fragmentTitle = ""

    /**
     * Both listeners are shared by every request that loadProducts sends, so each response or
     * failure reaches onListLoaded or onLoadError, whichever list type sent it.
     */
    private val responseListener = Response.Listener<JSONObject> {
        onListLoaded(it)
    }

    private val errorListener = Response.ErrorListener {
        onLoadError(it)
    }

    /**
     * lockAppBar clears it when a tag is tapped, and unlockAppBar sets it when a response or an
     * error arrives. While it is false, the tag handler ignores taps.
     */
    private var canLoadMore = true
    /**
     * Passed as alreadyScrolled when onListLoaded rebuilds the tags. A tag tap sets it false after
     * starting its search, so the rebuild after that response skips scrollToTagDelayed. Each
     * rebuild then resets it to true.
     */
    private var scrollToTop = true

    private fun hideNetworkError() {
        networkErrorView?.visibility = View.GONE
    }

    /**
     * Hide the sort type popup if the list type is RANKING.
     */
    private fun hideSortChangePopup() {
        // Only ranking layouts have the popup and the sort change button.
        if (searchType !== ListType2.RANKING) {
            return
        }

        rootView?.let { v ->
            val sortChangePopup = v.findViewById<View?>(R.id.search_sort_change_popup)
            sortChangePopup?.visibility = View.GONE

            val sortChangeButton = v.findViewById<TextView?>(R.id.sort_change_button)
            // Restores the closed arrow icon that showSortChangePopup swapped out.
            sortChangeButton?.let { btn ->
                val drawable = ContextCompat.getDrawable(btn.context, R.drawable.bookshelf_ico_sort_arrow)
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    /**
     * Hide the layout which provides various modes.
     */
    private fun hideSortTypeLayout() {
        sortLayoutVisible = false
        rootView?.let { bindSortTypeViews(it) }
    }

    private fun subscribeMessages() {
        if (!messageKey.isNullOrEmpty()) {
            // The handler runs on the main looper, so scrollTo runs on the UI thread. Any
            // exception from scrolling is logged rather than thrown out of handleMessage.
            NotificationCenter.getInstance().addObserver(
                    messageKey, this,
                    object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            try {
                                recyclerView.scrollTo(0)
                            } catch (e: Exception) {
                                LogUtil.p(e)
                            }
                        }
                    }
            )
        }
    }

    /**
     * Bind period type to the root view.
     */
    private fun bindPeriodTypeTabs(rootView: View) {
        if (searchType !== ListType2.RANKING) {
            return
        }

        try {
            val periodType1 = rootView.findViewById<TextView>(R.id.search_period_type_1)
            val periodType2 = rootView.findViewById<TextView>(R.id.search_period_type_2)
            val periodType3 = rootView.findViewById<TextView>(R.id.search_period_type_3)

            // The !! turns a missing tab view into an exception, which the catch logs, leaving the
            // tabs unbound.
            val periodViews = arrayListOf(periodType1!!, periodType2!!, periodType3!!)

            periodViewsByType.clear()

            if (searchType !== ListType2.RANKING) {
                return
            }

            // Tabs are paired with FilterType.values() by index, so the enum's order decides which
            // tab shows which label.
            FilterType.values().forEachIndexed { index, type ->
                val textView = periodViews[index]

                textView.text = type.label

                // Every tab is reset to normal gray first, and only the tab of the current
                // periodType is turned bold and black. The click listener is rebound each time.
                textView.setTypeface(null, Typeface.NORMAL)
                textView.setTextColor(ContextCompat.getColor(appContext(), R.color.app_font_color_light_gray_99))

                if (periodType === type) {
                    textView.setTypeface(null, Typeface.BOLD)
                    textView.setTextColor(ContextCompat.getColor(appContext(), R.color.app_font_color_black))
                }

                textView.setOnClickListener { onPeriodTypeClicked(type, it) }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Taps on the period already shown are ignored. wordOrder is reported before the new period,
     * so productListListener receives both. No request is sent here.
     */
    private fun onPeriodTypeClicked(type: FilterType, view: View) {
        if (periodType === type) {
            return
        }

        changePeriodType(type)

        productListListener?.onWordOrderChanged(this.wordOrder)
        productListListener?.onRankingPeriodChanged(type)
    }

    /**
     * Show the network error view.
     */
    private fun showNetworkError() {
        networkErrorView?.visibility = View.VISIBLE
        // collapseAppBar returns early for every list type except SEARCH_KEYWORD_PRODUCT_LIST, and
        // the sort layout is hidden in both cases.
        collapseAppBar()
        hideSortTypeLayout()
    }

    /**
     * Show the sort type popup if the list type is RANKING.
     */
    private fun showSortChangePopup() {
        if (searchType !== ListType2.RANKING) {
            return
        }

        rootView?.let { v ->
            val sortChangePopup = v.findViewById<View>(R.id.search_sort_change_popup)
            sortChangePopup?.visibility = View.VISIBLE

            val sortChangeButton = v.findViewById<TextView>(R.id.sort_change_button)
            sortChangeButton?.let {
                val drawable = ContextCompat.getDrawable(it.context, R.drawable.bookshelf_ico_sort_arrow_close_open)
                it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    /**
     * Show the layout which provides various modes. (Popular, Latest ...)
     */
    private fun showSortTypeLayout() {
        sortLayoutVisible = true
        rootView?.let { bindSortTypeViews(it) }
    }

    /**
     * Bind KeywordProductLayout to the root view.
     */
    private fun bindKeywordProductLayout(rootView: View) {
        // Hidden until onListLoaded receives sub-keywords for a keyword product list.
        this.searchKeywordProductLayout = rootView.findViewById(R.id.search_keyword_product_layout)
        this.searchKeywordProductLayout?.visibility = View.GONE

        this.scrollableTagView = rootView.findViewById(R.id.scrollable_tag_view)
    }

    private fun changePeriodType(type: FilterType) {
        // Only RANKING stores the choice in RankingFragment.rankingPeriodType. Other list types
        // keep it in this fragment alone.
        when (searchType) {
            ListType2.RANKING -> RankingFragment.rankingPeriodType = type
            else -> {
            }
        }

        periodType = type

        // Rebinding the tabs restyles them for the new period. It does not reload the list.
        bindPeriodTypeTabs(rootView!!)
    }

    /**
     * Bind sort type to the root view.
     */
    private fun bindSortTypeViews(rootView: View) {
        try {
            // The views are looked up on every call, so this method also serves to reapply
            // sortLayoutVisible and descriptionVisible after they change.
            sortTypeLayout = rootView.findViewById(R.id.search_sort_type_layout)
            searchDescription = rootView.findViewById(R.id.search_sort_type_description)
            searchSortType1 = rootView.findViewById(R.id.search_sort_type_1)
            searchSortType2 = rootView.findViewById(R.id.search_sort_type_2)

            sortTypeLayout.visibility = if (sortLayoutVisible) View.VISIBLE else View.GONE
            searchDescription.visibility = if (descriptionVisible) View.VISIBLE else View.GONE

            sortViewsByType.clear()

            // RANKING offers popular and read count, and every other type offers popular and new.
            // sortViewsByType holds only these two entries, so any other SortType leaves no button
            // highlighted.
            when (searchType) {
                ListType2.RANKING -> {
                    searchSortType1.text = AppGlobalApplication.getInstance().resources
                            .getString(R.string.product_list_sort_by_popular)
                    searchSortType2.text = AppGlobalApplication.getInstance().resources
                            .getString(R.string.product_list_sort_by_read_count)

                    sortViewsByType[SortType.POPULAR] = searchSortType1
                    sortViewsByType[SortType.READ_COUNT] = searchSortType2
                }

                else -> {
                    searchSortType1.text = AppGlobalApplication.getInstance().resources
                            .getString(R.string.product_list_sort_by_popular)
                    searchSortType2.text = AppGlobalApplication.getInstance().resources
                            .getString(R.string.product_list_sort_by_new)

                    sortViewsByType[SortType.POPULAR] = searchSortType1
                    sortViewsByType[SortType.NEW] = searchSortType2
                }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Bind sort change button to the root view if the list type is RANKING.
     */
    private fun bindSortChangeButton() {
        if (searchType !== ListType2.RANKING) {
            return
        }

        rootView?.let { v ->
            val sortChangeButton = v.findViewById<TextView>(R.id.sort_change_button)
            sortChangeButton?.let {
                // Copies the label of the view mapped to the current sortType onto the button. If
                // no view is mapped to it, the button keeps its previous text.
                for ((type, sortTypeView) in sortViewsByType) {
                    if (type === sortType) {
                        sortChangeButton.text = sortTypeView.text
                    }
                }
                sortChangeButton.setOnClickListener { toggleSortChangePopup() }
            }

            val sortChangePopup = v.findViewById<View>(R.id.search_sort_change_popup)
            // Starts INVISIBLE rather than GONE. toggleSortChangePopup treats any state other than
            // VISIBLE as closed, so the first tap opens it.
            sortChangePopup?.visibility = View.INVISIBLE
        }
    }

    /**
     * Bind the pull-to-refresh view to the root view.
     */
    private fun bindSwipeRefresh(rootView: View) {
        try {
            // Assigning a missing view to the lateinit field throws, and the catch logs it,
            // leaving the refresh listener unset.
            swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)

            if (refreshListener == null) {
                swipeRefreshLayout.isEnabled = false
                swipeRefreshLayout.setOnRefreshListener(null)
                return
            }

            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.setOnRefreshListener {
                swipeRefreshLayout.isEnabled = true

                if (refreshListener != null) {
                    // The refresh listener is handed the layout in a zero-delay post, which runs
                    // after the current refresh callback has returned.
                    Handler(Looper.getMainLooper()).postDelayed({
                        refreshListener?.setSwipeRefreshLayout(swipeRefreshLayout)
                    }, 0L)
                }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Toggle the sort type popup when clicking on the sort type button.
     */
    private fun toggleSortChangePopup() {
        if (searchType !== ListType2.RANKING) {
            return
        }

        rootView?.let { v ->
            val sortChangePopup = v.findViewById<View>(R.id.search_sort_change_popup)
            sortChangePopup?.let {
                // Opens the popup when it is not VISIBLE and closes it when it is, and each call
                // also swaps the button's arrow icon.
                if (it.visibility == View.VISIBLE) {
                    hideSortChangePopup()
                } else {
                    showSortChangePopup()
                }
            }
        }
    }

    private fun updateListDecoration(listLayout: LayoutType) {
        try {
            if (listLayout === LayoutType.TILE) {
                // Tile layout gets equal side padding from v2_alter13dp, and every other layout
                // gets none.
                val padding = appContext().resources.getDimensionPixelSize(R.dimen.v2_alter13dp)

                recyclerView.setPadding(padding, 0, padding, 0)
            } else {
                recyclerView.setPadding(0, 0, 0, 0)
            }

            val recyclerView = this.recyclerView

            // Existing decorations are removed before TileItemDecoration is added, so switching
            // between layouts doesn't add a second decoration.
            for (i in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }

            if (layoutType === LayoutType.TILE) {
                recyclerView.addItemDecoration(TileItemDecoration())
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Rebuild the sub-keyword tags of the keyword search result.
     */
    private fun updateSearchKeywordProductLayout(
            searchKeywordProductListType: String = "",
            wordOrderResult: Int,
            localSubKeywordList: JSONArray,
            alreadyScrolled: Boolean = true
    ) {
        // The strip is hidden when the response has no sub-keywords, but the All tag is still
        // built below.
        if (localSubKeywordList.length() <= 0) {
            searchKeywordProductLayout?.visibility = View.GONE
        } else {
            searchKeywordProductLayout?.visibility = View.VISIBLE
        }

        val subKeywordVoList = arrayListOf<SubKeywordVO>()

        scrollableTagView?.let {
            it.clearTags()

            // Index 0 is always a built-in All tag. It is selected when wordOrderResult is -1,
            // which also resets subKeyword to ".".
            val allKeyword = SubKeywordVO()
            val allText = AppGlobalApplication.getInstance().getString(R.string.waitfree_tab_genre_category_all)
            allKeyword.text = allText
            if (wordOrderResult == -1) {
                allKeyword.isSelected = true
                subKeyword = "."
            }

            subKeywordVoList.add(allKeyword)

            // Each server entry becomes the tag at index i + 1. An entry is selected when
            // wordOrder is 0 or more and its id equals wordOrderResult. With wordOrder 2 and ids
            // 1, 2 and 3, the tag at index 2 is selected and its value becomes subKeyword.
            for (i in 0 until localSubKeywordList.length()) {
                val json = localSubKeywordList.optJSONObject(i)!!
                val subKeywordVO = SubKeywordVO(json)

                if (wordOrder > -1 && subKeywordVO.id == wordOrderResult) {
                    subKeywordVO.isSelected = true
                    subKeyword = subKeywordVO.value
                }

                subKeywordVoList.add(subKeywordVO)
            }

            // Ends as the index of the last selected tag, or 0 when none is selected, and is used
            // below to scroll the strip.
            var selectedIndex = 0
            subKeywordVoList.forEachIndexed { index, subKeywordVO ->
                val subKeywordValue = subKeywordVO.value.trim()
                val tag = ScrollableTagView.Tag(index, subKeywordValue)

                // Selected tags use a black fill and border with white text, and the rest use a
                // white fill, a light gray border and black text.
                val backgroundColorId = if (subKeywordVO.isSelected) R.color.app_background_color_black else R.color.app_background_color_white
                val borderColorId = if (subKeywordVO.isSelected) R.color.app_background_color_black else R.color.app_line_color_light_gray
                val strokeColorId = if (subKeywordVO.isSelected) R.color.app_font_color_white else R.color.app_font_color_black

                tag.attrs = ScrollableTagView.TagAttribute("", backgroundColorId, borderColorId, strokeColorId, subKeywordVO.isSelected)
                it.addTag(tag)

                if (subKeywordVO.isSelected) {
                    selectedIndex = index
                }
            }

            // Taps on the selected tag, and every tap while canLoadMore is false, are ignored. The
            // tags are rebuilt first so the highlight moves at once, and the search starts 100 ms
            // later.
            it.onTagSelected = { _, positionIdx ->
                try {
                    val subKeywordVO = subKeywordVoList[positionIdx]
                    if (!subKeywordVO.isSelected && canLoadMore) {
                        lockAppBar()
                        wordOrder = subKeywordVO.id
                        updateSearchKeywordProductLayout(searchKeywordProductListType, subKeywordVO.id, localSubKeywordList, true)
                        Handler(Looper.getMainLooper()).postDelayed({
                            searchSubKeyword(searchKeywordProductListType, subKeywordVO.id)
                            scrollToTop = false
                        }, 100L)
                    }
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }

            // When alreadyScrolled is true, the strip is scrolled to the selected tag after
            // layout. Otherwise the tags are only laid out.
            if (alreadyScrolled) {
                it.layoutTags()
                it.scrollToTagDelayed(selectedIndex)
            } else {
                it.layoutTags()
            }
            scrollToTop = true
        }
    }

    /**
     * Update the views reflecting sort type.
     */
    private fun updateSortViewStates() {
        try {
            for ((type, sortTypeView) in sortViewsByType) {
                sortTypeView.setTypeface(null, Typeface.NORMAL)
                // Every option is reset to normal gray. RANKING options then turn black and lose
                // their icon, so in the ranking popup the selection is marked only by bold text
                // and the check icon.
                sortTypeView.setTextColor(ContextCompat.getColor(appContext(), R.color.app_font_color_light_gray_99))

                if (searchType === ListType2.RANKING) {
                    sortTypeView.setTextColor(ContextCompat.getColor(appContext(), R.color.app_font_color_black))
                    sortTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }

                if (type === sortType) {
                    sortTypeView.setTypeface(null, Typeface.BOLD)
                    sortTypeView.setTextColor(ContextCompat.getColor(appContext(), R.color.app_font_color_black))

                    if (searchType === ListType2.RANKING) {
                        val ic = ContextCompat.getDrawable(sortTypeView.context, R.drawable.bookshelf_ico_sort_check)

                        sortTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ic, null)
                    }
                }
                // Click listeners are rebound on every update so each option carries its own type.
                // The sort button label is refreshed at the end.
                sortTypeView.setOnClickListener { onSortOptionClicked(type, it) }
            }

            bindSortChangeButton()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Clears both loading indicators, shows the error and lets tag taps through again.
     * loadMoreEnabled stays false, so scrolling sends no new request until the list is refreshed.
     */
    private fun onLoadError(error: VolleyError) {
        LogUtil.p(error)
        baseActivity?.hideLoadingDefault()
        loadingProgressBar?.visibility = View.GONE
        showNetworkError()
        unlockAppBar()
    }

    /**
     * Called when a button on the sort layout is clicked.
     */
    private fun onSortOptionClicked(type: SortType, view: View) {
        // Taps on the current sort are ignored. applySortType only updates state and views, so no
        // request is sent here. wordOrder is reported before the new sort.
        if (type === sortType) {
            return
        }

        applySortType(type)

        productListListener?.onWordOrderChanged(this.wordOrder)
        productListListener?.onSortTypeChanged(type)
    }

    /**
     * Handle the behavior to do after the data loading.
     */
    private fun onListLoaded(json: JSONObject) {
        LogUtil.a(json.toString())

        // 네트워크 에러 메세지 미노출
        hideNetworkError()

        // The next tag tap is allowed as soon as any response arrives, before the rows have been
        // parsed.
        unlockAppBar()

        var searchKeywordProductListType = ""

        json.optString("response_time", "")
        // Missing data is treated as an empty object, so every count and value below falls back to
        // 0 or empty.
        val data = json.optJSONObject("data") ?: JSONObject()

        // 조회결과 갯수 설정
        totalCount = when (searchType) {
            // Searches by product name and by author name each read their own count, and all other
            // types read total_count.
            ListType2.KEYWORD_SEARCH_FOR_PRODUCT -> data.optInt("p_products_total_count", 0)
            ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> data.optInt("a_products_total_count", 0)
            else -> data.optInt("total_count", 0)
        }

        val sortOption = data.optString("sort_type", "")
        // The server's sort_type is upper-cased and mapped back through SortType.for_value, so the
        // highlighted option matches the sort the server reports.
        applySortType(SortType.for_value(sortOption.uppercase(Locale.getDefault()))) // API 호출시 사용한 정렬 방식(SortType)

        when (searchType) {
            ListType2.TODAY_UPDATE_EPISODE_LIST,
            ListType2.THEME_ID_SEARCH_LIST,
            ListType2.AUTHOR_ID_SEARCH_LIST,
            ListType2.PARTNER_NAME_SEARCH_LIST,
            ListType2.TAG_ID_SEARCH_LIST,
            ListType2.NARRATORS_PRODUCT_LIST,
            ListType2.AUTHORS_PRODUCT_LIST,
            ListType2.M_CATEGORY_PRODUCT_LIST,
            ListType2.MORE_PRODUCT_LIST,
            ListType2.CHANNEL_MORE_PRODUCT_LIST,
            ListType2.MISSION_PRODUCT_LIST,
            ListType2.PRE_ORDER_LIST,
            ListType2.TAG_NAME_SEARCH_LIST,
            ListType2.CATEGORY_ID_PRODUCT_LIST,
            ListType2.EXCLUSIVE_TYPE_PRODUCT_LIST,
            ListType2.SERIES_ID_PRODUCT_LIST,
            ListType2.SERIES_MAGAZINE_ID_PRODUCT_LIST -> {
                // For these list types the response title replaces keyword, and on page 1 that
                // keyword goes to the action bar. A missing or null title leaves keyword empty.
                if (data.has("title") && !data.isNull("title")) {
                    searchKeywordProductListType = data.optString("title", "")
                }
                keyword = searchKeywordProductListType
            }

            ListType2.RANKING -> {
                val periodTypeValue: String = data.optString("period_type", "")
                // The server's period is applied only when it is not blank, so an empty field
                // keeps the current tab.
                if (!periodTypeValue.isBlank()) {
                    changePeriodType(FilterType.for_value(periodTypeValue))
                }
            }

            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> {
                // The keyword name and its list_type come from the response. wordOrderResult falls
                // back to -1 when sub_keyword is absent, which selects the All tag. The sort
                // layout is shown only when there are results.
                val keywordJson = data.optJSONObject("keyword")
                if (keywordJson != null) {
                    keyword = keywordJson.optString("name", "")
                    searchKeywordProductListType = keywordJson.optString("list_type", "")
                }

                val subKeywordJson = data.optJSONObject("sub_keyword")
                val wordOrderResult = subKeywordJson?.optInt("word_order") ?: -1
                val localSubKeywordList = data.optJSONArray("sub_keyword_list") ?: JSONArray()

                updateSearchKeywordProductLayout(searchKeywordProductListType, wordOrderResult, localSubKeywordList, scrollToTop)

                if (totalCount > 0) {
                    showSortTypeLayout()
                }
            }

            else -> {
            }
        }

        // 타이틀 업데이트
        if (page <= 1) {
            // Only on page 1. ProductSearchListActivity gets the keyword and count for its bar.
            // GenreProductListActivity gets the banner wrapped in a one-element array, and a
            // notification carries genre_code and total_count.
            if (activity is ProductSearchListActivity) {
                (activity as ProductSearchListActivity).bindActionBar(keyword, totalCount)
            } else if (activity is GenreProductListActivity) {
                if (data.has("banner") && !data.isNull("banner")) {
                    (activity as GenreProductListActivity).updateProductList(JSONArray().put(data.optJSONObject("banner")))
                }
                val eventData = HashMap<String, Any>()
                eventData["genre_code"] = genreCode
                eventData["total_count"] = totalCount
                NotificationCenter.getInstance().postNotificationWithData("ACTIVITY_GENRE_PRODUCT_LIST_NOTIFICATION_EVENT_TOTAL_COUNT_UPDATE", JSONObject(eventData))
            }
        }

        if (page <= 1) {
            // Emptying items here makes a first-page response replace the list rather than add to
            // it. ProductLoadTask appends afterwards.
            clearProductList()
        }

        // Parsing runs in ProductLoadTask, so the indicators below are hidden before the rows
        // appear.
        ProductLoadTask().execute(json)

        baseActivity?.hideLoadingDefault()
        loadingProgressBar?.visibility = View.GONE
    }

    @Deprecated("")
    private fun setAdapterLayoutType(type: LayoutType) {
    }

    private fun loadProducts() {
        // Load-more is switched off first and is turned back on only by onPostExecute.
        setLoadMoreEnabled(false)

        val param = HashMap<String, String>()
        // Sends the current page. onPostExecute advances it after each response.
        param["page"] = page.toString()

        when (searchType) {
            // Mission and pre-order lists send no sort_type, and every other type sends the
            // current sort's label.
            ListType2.MISSION_PRODUCT_LIST, ListType2.PRE_ORDER_LIST -> {
            }

            else -> {
                param["sort_type"] = sortType.label
            }
        }

        if (!StringUtils.isNullOrEmpty(rcmId)) {
            param["rcm_id"] = rcmId
        }

        // Each list type adds its own keys and calls its own endpoint. A type not listed here
        // sends no request, and load-more stays off.
        when (searchType) {
            ListType2.WAIT_FREE_WEEKLY_LIST -> {
                // A targetId of 7 is sent as "9", and any other id is sent as its decimal text.
                if (targetId == 7L) {
                    param["day_of_week_index_code"] = "9"
                } else {
                    param["day_of_week_index_code"] = targetId.toString()
                }

                ZenterexApi.getInstance().waitfreeWeekdayList(param, responseListener, errorListener)
            }

            ListType2.TODAY_UPDATE_EPISODE_LIST -> {
                param["episode_type"] = episodeType

                ZenterexApi.getInstance().todayUpdatedProductList(param, responseListener, errorListener)
            }

            ListType2.RANKING -> {
                // RANKING sends the same sort_type again, together with the group, the ranking
                // code and the period.
                param["group_type"] = rankingType.value
                param["sort_type"] = sortType.label
                param["ranking_code"] = rankingCode
                param["period_type"] = periodType.value

                ZenterexApi.getInstance().rankingListV3(param, responseListener, errorListener)
            }

            ListType2.THEME_ID_SEARCH_LIST -> {
                param["theme_id"] = targetId.toString()

                ZenterexApi.getInstance().themeProductListV2(param, responseListener, errorListener)
            }

            ListType2.AUTHOR_ID_SEARCH_LIST -> {
                param["author_id"] = targetId.toString()

                ZenterexApi.getInstance().authorProductList(param, responseListener, errorListener)
            }

            ListType2.PARTNER_NAME_SEARCH_LIST -> {
                param["partner_name"] = searchWord

                ZenterexApi.getInstance().partnerProductList(param, responseListener, errorListener)
            }

            ListType2.TAG_ID_SEARCH_LIST -> {
                param["tag_id"] = targetId.toString()

                ZenterexApi.getInstance().tagProductListV2(param, responseListener, errorListener)
            }

            ListType2.KEYWORD_SEARCH_FOR_PRODUCT -> {
                // Both keyword searches use searchProduct with auto fixed to N and differ only in
                // search_type, P for product or A for author.
                param["auto"] = "N"
                param["search_type"] = "P"
                param["word"] = searchWord

                ZenterexApi.getInstance().searchProduct(param, responseListener, errorListener)
            }

            ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> {
                param["auto"] = "N"
                param["search_type"] = "A"
                param["word"] = searchWord

                ZenterexApi.getInstance().searchProduct(param, responseListener, errorListener)
            }

            ListType2.NARRATOR_PRODUCT_LIST -> {
                param["narrator_id"] = targetId.toString()

                ZenterexApi.getInstance().narratorProductList(param, responseListener, errorListener)
            }

            ListType2.NARRATORS_PRODUCT_LIST -> {
                param["product_id"] = targetId.toString()

                ZenterexApi.getInstance().narratorsProductList(param, responseListener, errorListener)
            }

            ListType2.AUTHORS_PRODUCT_LIST -> {
                param["product_id"] = targetId.toString()

                ZenterexApi.getInstance().authorsProductList(param, responseListener, errorListener)
            }

            ListType2.M_CATEGORY_PRODUCT_LIST -> {
                param["m_category_id"] = targetId.toString()
                param["kind"] = kind

                ZenterexApi.getInstance().categoryProductList(param, responseListener, errorListener)
            }

            ListType2.GENRE_PRODUCT_LIST -> {
                param["home_type"] = homeType
                param["genre_code"] = genreCode

                ZenterexApi.getInstance().productListV2(param, responseListener, errorListener)
            }

            ListType2.MORE_PRODUCT_LIST -> {
                // slot_id is sent when it is set, and genre_code plus slot_order are sent
                // otherwise.
                if (slotId.isEmpty()) {
                    param["genre_code"] = genreCode
                    param["slot_order"] = slotOrder
                } else {
                    param["slot_id"] = slotId
                }

                ZenterexApi.getInstance().moreProductList(param, responseListener, errorListener)
            }

            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> {
                param["list_type"] = listType
                // word_order is left out while it is -1, which is the All tag.
                if (wordOrder >= 0) {
                    param["word_order"] = wordOrder.toString()
                }

                ZenterexApi.getInstance().searchKeywordProductList(param, responseListener, errorListener)
            }

            ListType2.CHANNEL_MORE_PRODUCT_LIST -> {
                param["channel_id"] = channelId
                param["slot_order"] = slotOrder

                ZenterexApi.getInstance().moreChannelProductList(param, responseListener, errorListener)
            }

            ListType2.MISSION_PRODUCT_LIST -> {
                param["challenge_id"] = challengeId
                param["mission_id"] = missionId

                ZenterexApi.getInstance().missionProductList(param, responseListener, errorListener)
            }

            ListType2.PRE_ORDER_LIST -> {
                ZenterexApi.getInstance().preOrderProductList(param, responseListener, errorListener)
            }

            ListType2.TAG_NAME_SEARCH_LIST -> {
                param["tag_name"] = searchWord

                ZenterexApi.getInstance().tagProductList(param, responseListener, errorListener)
            }

            ListType2.CATEGORY_ID_PRODUCT_LIST -> {
                param["category_id"] = targetId.toString()

                ZenterexApi.getInstance().categoryIdProductList(param, responseListener, errorListener)
            }

            ListType2.EXCLUSIVE_TYPE_PRODUCT_LIST -> {
                param["exclusive_type"] = searchWord

                ZenterexApi.getInstance().exclusiveProductList(param, responseListener, errorListener)
            }

            ListType2.SERIES_ID_PRODUCT_LIST -> {
                param["series_id"] = targetId.toString()

                ZenterexApi.getInstance().seriesProductList(param, responseListener, errorListener)
            }

            ListType2.SERIES_MAGAZINE_ID_PRODUCT_LIST -> {
                param["series_id"] = targetId.toString()

                ZenterexApi.getInstance().seriesMagazineProductList(param, responseListener, errorListener)
            }

            else -> {
            }
        }
    }

    private fun applySortType(type: SortType) {
        // The sort is stored in RankingFragment.sortType for RANKING or in
        // ProductSearchListActivity.defaultSortType otherwise, so other code that reads those
        // static fields sees it. The sortType setter then notifies listener, and the views are
        // restyled.
        when (searchType) {
            ListType2.RANKING -> RankingFragment.sortType = type
            else -> ProductSearchListActivity.defaultSortType = type
        }

        sortType = type
        updateSortViewStates()
    }

    /**
     * Clear the product items.
     */
    private fun clearProductList() {
        // Only items is emptied. productItems keeps the rows of earlier loads.
        items.clear()
    }

    /**
     * Collapse the AppBar.
     */
    private fun collapseAppBar() {
        try {
            // Only the keyword product layout has this app bar. Wrong layout param or behavior
            // types throw in the casts, and the catch logs them.
            if (rootView == null || searchType !== ListType2.SEARCH_KEYWORD_PRODUCT_LIST) {
                return
            }

            val coordinatorLayout = rootView!!.findViewById<CoordinatorLayout>(R.id.product_search_list_coordinator_layout)
            val appBarLayout = rootView!!.findViewById<AppBarLayout>(R.id.product_search_list_app_bar_layout)
            val contentLayout = rootView!!.findViewById<View>(R.id.product_search_list_layout)
            val scrollLayout = rootView!!.findViewById<View>(R.id.search_sort_type_layout)

            val scrollLp = scrollLayout.layoutParams as AppBarLayout.LayoutParams
            // Switching the sort layout to exit-until-collapsed and sending a fling with velocity
            // 10000 pushes the bar closed.
            scrollLp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED

            val appBarLp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = appBarLp.behavior as AppBarLayout.Behavior

            behavior.onNestedFling(coordinatorLayout, appBarLayout, contentLayout, 0f, 10000f, true)

            hideSortTypeLayout()

            // setExpanded(false, false) then settles the bar closed without animation.
            appBarLayout.setExpanded(false, false)

            appBarLayout.isActivated = false
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun lockAppBar() {
        // Clearing this flag makes the tag handler in updateSearchKeywordProductLayout ignore taps
        // until unlockAppBar runs.
        canLoadMore = false
    }

    /**
     * Expand the collapsed AppBar.
     */
    private fun expandAppBar() {
        try {
            if (rootView == null || searchType !== ListType2.SEARCH_KEYWORD_PRODUCT_LIST) {
                return
            }

            val coordinatorLayout = rootView!!.findViewById<CoordinatorLayout>(R.id.product_search_list_coordinator_layout)
            val appBarLayout = rootView!!.findViewById<AppBarLayout>(R.id.product_search_list_app_bar_layout)
            val contentLayout = rootView!!.findViewById<View>(R.id.product_search_list_layout)
            val scrollLayout = rootView!!.findViewById<View>(R.id.search_sort_type_layout)

            val scrollLp = scrollLayout.layoutParams as AppBarLayout.LayoutParams
            // Reverses collapseAppBar: plain scroll flag, a zero-velocity fling, then the bar is
            // opened without animation.
            scrollLp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL

            val appBarLp = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = appBarLp.behavior as AppBarLayout.Behavior

            behavior.onNestedFling(coordinatorLayout, appBarLayout, contentLayout, 0f, 0f, true)

            appBarLayout.setExpanded(true, false)

            appBarLayout.isActivated = true
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun unlockAppBar() {
        canLoadMore = true
    }

    fun getRecyclerViewItems(): ArrayList<RecyclerViewItem> {
        // Returns the live list, so callers see later changes to it.
        return items
    }

    fun setRefreshOnReturn(refreshOnReturn: Boolean) {
        this.refreshOnReturn = refreshOnReturn
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    @Deprecated("Ver6.9.34から要らなくなる")
    fun setDescriptionVisible(descriptionVisible: Boolean) {
        this.descriptionVisible = descriptionVisible
    }

    /**
     * Set the visibility for the layout which provides various modes.(Popular, Latest ...)
     */
    fun setSortLayoutVisible(`val`: Boolean) {
        // Only stores the flag, which takes effect on the next bindSortTypeViews.
        this.sortLayoutVisible = `val`
    }

    @Deprecated("Ver6.9.34から要らなくなる")
    protected fun setSearchDescription(message: String) {
        try {
            searchDescription.text = message
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    protected fun changeSortType(sortType: SortType) {
        // Unlike applySortType, this only sets the field and notifies listener. It writes no
        // static field and doesn't restyle the options.
        this.sortType = sortType
    }

    fun setProductListListener(listener: RankingFilterListener?) {
        this.productListListener = listener
    }

    fun setRefreshListener(refreshListener: SearchRefreshListener?) {
        this.refreshListener = refreshListener
    }

    protected fun setTotalCount(totalCount: Int) {
        // The listener is told only through this setter. onListLoaded writes the field directly,
        // so no call is made there.
        this.totalCount = totalCount

        listener?.onTotalCountChanged(totalCount)
    }

    protected open fun setupRecyclerView(rootView: View) {
        // Needs bindRecyclerView to have run first, because it configures recyclerView. The
        // adapter starts on the same items list and later gets copies from refreshRecyclerView.
        recyclerViewAdapter = ProductSearchListFragmentRecyclerViewAdapter(activity as BaseActivity, items, layoutByItemType, fgaFrom())
        recyclerViewAdapter.listType = searchType
        recyclerViewAdapter.layoutType = layoutType
        layoutManager = LinearLayoutManager(activity)
        gridLayoutManager = GridLayoutManager(activity, spanCount)

        recyclerView.setBackgroundColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_background_color_white))
        recyclerView.setHasFixedSize(false)

        if (layoutType === LayoutType.TILE) {
            recyclerView.layoutManager = gridLayoutManager
        } else {
            recyclerView.layoutManager = layoutManager
        }

        recyclerView.adapter = recyclerViewAdapter

        updateListDecoration(layoutType)
        setAdapterLayoutType(layoutType)

        recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        if (dy > 0 && isLoadMoreEnabled()) {
                            // visibleItemCount is the first visible position plus the child count,
                            // and itemCount includes the trailing loading row. With first position
                            // 12, 8 children and 21 rows, 20 < 21 and nothing loads. At first
                            // position 13 the sum is 21, which meets 21, and loadProducts runs.
                            var visibleItemCount = layoutManager.childCount + layoutManager.findFirstVisibleItemPosition()
                            var totalItemCount = layoutManager.itemCount

                            if (layoutType === LayoutType.TILE) {
                                visibleItemCount = gridLayoutManager.childCount + gridLayoutManager.findFirstVisibleItemPosition()
                                totalItemCount = gridLayoutManager.itemCount
                            }

                            // 마지막 항목까지 스크롤되면 다음 페이지 요청
                            if ((visibleItemCount - pageOffset) >= (totalItemCount - pageOffset)) {
                                LogUtil.z("!!!!!  MoreListDataRequestListView - Page : %d !!!!!", getPage())
                                loadProducts()
                            }
                        }
                    }
                })
    }

    /**
     * Refresh the list with the latest data.
     */
    protected open fun refreshProductsFromStart() {
        // Resets to page 1 and empties items, then redraws an empty list scrolled to the top
        // before requesting, so onListLoaded handles the response as the first page.
        setPage(1)
        items.clear()

        refreshRecyclerView(true)

        loadProducts()
    }

    protected open fun registerItemLayouts() {
        // Cleared first so a subclass or repeated call starts from an empty map. RANKING swaps the
        // list row for the ranking row layout.
        layoutByItemType.clear()

        layoutByItemType[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_search_product_list

        //일반 목록에서 랭킹 뷰로 변경
        when (searchType) {
            ListType2.RANKING -> {
                layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_search_product_ranking_list
            }

            else -> {
            }
        }

        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM_LOADING] = R.layout.list_item_common_recycler_view_loading
        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM_TITLE] = R.layout.list_item_common_recycler_view_title
        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM_DIVIDER] = R.layout.list_item_common_recycler_view_divider
    }

    @Synchronized
    fun updateListType(listLayout: LayoutType) {
        try {
            // The first visible position is read from the old manager before switching, so the
            // same row can be scrolled to afterwards.
            val firstVisibleItemIndex = if (layoutType === LayoutType.TILE) gridLayoutManager.findFirstVisibleItemPosition() else layoutManager.findFirstVisibleItemPosition()

            layoutType = listLayout

            recyclerViewAdapter.layoutType = layoutType

            if (layoutType === LayoutType.TILE) {
                recyclerView.layoutManager = gridLayoutManager

                // Every row in items is retyped for the new layout, so the adapter binds tile or
                // list layouts on the redraw below.
                for (item in items) {
                    item.itemType = BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE
                }
            } else {
                recyclerView.layoutManager = layoutManager

                for (item in items) {
                    item.itemType = BaseRecyclerViewItemType.COMM_LIST_ITEM
                }
            }

            updateListDecoration(listLayout)
            setAdapterLayoutType(listLayout)

            refreshRecyclerView(false)

            recyclerView.scrollToPosition(firstVisibleItemIndex)
        } catch (e: Exception) {
        }
    }

    protected open fun bindRecyclerView(rootView: View) {
        // Must run before setupRecyclerView. This scroll listener only forwards to scrollListener,
        // and the load-more listener is added separately.
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.invoke(dx, dy)
            }
        })

        // 에러메시지
        notFoundErrorView = rootView.findViewById(R.id.not_found_data_error_message)
        // Both error views start hidden. The not-found view is shown by onPostExecute on an empty
        // first page, and the network view by onLoadError.
        notFoundErrorView?.visibility = View.GONE

        // 네트워크 에러메시지
        networkErrorView = rootView.findViewById(R.id.network_error_message)
        hideNetworkError()

        // 데이터 로딩 진행바
        loadingProgressBar = rootView.findViewById(R.id.data_loading_progress_bar)
        if (progressVisibleOnStart) {
            loadingProgressBar?.visibility = View.VISIBLE
        } else {
            loadingProgressBar?.visibility = View.GONE
        }
    }

    /**
     * Sets list to RecyclerView and then refresh view.
     */
    protected open fun refreshRecyclerView(
            scrollToTop: Boolean,
            searchKeyword: String = "",
            position: Pair<Int, Int>? = null
    ) {
        val list = arrayListOf<RecyclerViewItem>()
        // The adapter gets a new copy of items with one loading row appended when items is not
        // empty, so items itself never holds that row.
        list.addAll(items)

        if (items.size > 0) {
            list.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM_LOADING))
        }

        if (layoutType === LayoutType.TILE) {
            // Without a custom lookup, every position, the loading row included, gets spanCount
            // divided by the screen's grid span.
            this.gridLayoutManager.spanSizeLookup = spanSizeLookup ?: object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return spanCount / ScreenSizeUtil(activity).getGridSpan()
                }
            }
        }

        recyclerViewAdapter.setItemList(list)
        recyclerViewAdapter.listType = searchType
        recyclerViewAdapter.layoutType = layoutType
        recyclerViewAdapter.keyword = searchKeyword

        recyclerViewAdapter.notifyDataSetChanged()

        // A position pair is scrolled to with its offset in the active manager and takes priority
        // over scrollToTop.
        if (position != null) {
            val positionIdx = position.first
            val offset = position.second

            if (layoutType === LayoutType.NORMAL) {
                this.layoutManager.scrollToPositionWithOffset(positionIdx, offset)
            } else {
                this.gridLayoutManager.scrollToPositionWithOffset(positionIdx, offset)
            }
        } else if (scrollToTop) {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Search a product list with the sub keyword(tag).
     */
    fun searchSubKeyword(searchKeywordProductListType: String, wordOrderResult: Int) {
        // Does nothing when the list type is empty. It shows loading, sets the action bar count to
        // -1 until the response arrives, stores the list type and word order that loadProducts
        // sends, and restarts from page 1.
        if (searchKeywordProductListType.isEmpty()) {
            return
        }

        baseActivity?.showLoadingDefault()

        if (activity is ProductSearchListActivity) {
            (activity as ProductSearchListActivity).bindActionBar(keyword, -1)
        }
        expandAppBar()
        listType = searchKeywordProductListType
        wordOrder = wordOrderResult

        refreshProductsFromStart()
    }

    fun setSpanSizeLookup(lookup: GridLayoutManager.SpanSizeLookup) {
        this.spanSizeLookup = lookup
    }

    protected fun setPage(page: Int) {
        this.page = page

        listener?.onPageChanged(page)
    }

    protected fun getPage(): Int {
        return page
    }

    protected fun fgaFrom(): String {
        // The label is computed at call time, so it reflects the current ids, keyword and
        // subKeyword. GENRE_PRODUCT_LIST yields the service_home string built from homeType and
        // genreCode, and types not listed yield "".
        return when (searchType) {
            ListType2.WAIT_FREE_WEEKLY_LIST -> "weekday"
            ListType2.TODAY_UPDATE_EPISODE_LIST -> "today_updated_episode"
            ListType2.RANKING -> when (rankingType) {
                RankingType.COMIC -> "manga_ranking_list"
                RankingType.NOVEL -> "novel_ranking_list"
                RankingType.SMARTOON -> "smartoon_ranking_list"
                else -> ""
            }
            ListType2.THEME_ID_SEARCH_LIST -> "theme_product_list - $targetId"
            ListType2.AUTHOR_ID_SEARCH_LIST -> "author_product_list - $targetId"
            ListType2.PARTNER_NAME_SEARCH_LIST -> "partner_product_list - $searchWord"
            ListType2.TAG_ID_SEARCH_LIST -> "tag_product_list - $targetId"
            ListType2.KEYWORD_SEARCH_FOR_PRODUCT, ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> "keyword_search_result"
            ListType2.NARRATOR_PRODUCT_LIST -> "narrator_product_list"
            ListType2.NARRATORS_PRODUCT_LIST -> "narrator_products"
            ListType2.AUTHORS_PRODUCT_LIST -> "author_products"
            ListType2.M_CATEGORY_PRODUCT_LIST -> "m_category_product_list - $targetId"
            ListType2.GENRE_PRODUCT_LIST -> {
                FirebaseAnalyticsManager.Param.PARAMS to "HOME_" + homeType + "_" + genreCode
                "service_home - " + homeType + "_" + genreCode + " - ."
            }
            ListType2.MORE_PRODUCT_LIST -> if (slotId.isEmpty()) "theme_product_list - $genreCode - $slotOrder" else "theme_product_list - $slotId"
            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> "search_keyword_products - $keyword - $subKeyword"
            ListType2.CHANNEL_MORE_PRODUCT_LIST -> "channel_product_list - $channelId - $slotOrder"
            ListType2.MISSION_PRODUCT_LIST -> "challenge_" + challengeId + "_" + missionId
            else -> ""
        }
    }

    protected fun setLoadMoreEnabled(enabled: Boolean) {
        // Every change is also reported to listener.
        this.loadMoreEnabled = enabled

        listener?.onLoadMoreChanged(enabled)
    }

    protected fun isLoadMoreEnabled(): Boolean {
        return loadMoreEnabled
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row after a configuration change, without reloading.
        recyclerViewAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The saved state is cleared, so the fragment always rebuilds from its arguments and a
        // fresh request.
        savedInstanceState?.clear()

        if (refreshOnReturn) {
            baseActivity?.showLoadingWithDelay(null, -1)
        }

        // Ranking and keyword product lists have their own layouts, and every other type shares
        // the default one.
        val view: View = when (searchType) {
            ListType2.RANKING -> inflater.inflate(R.layout.fragment_product_search_list_for_ranking, container, false)
            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> inflater.inflate(R.layout.fragment_product_search_list_for_keyword_search, container, false)
            else -> inflater.inflate(R.layout.fragment_product_search_list, container, false)
        }

        this.rootView = view

        // Sort and period views are bound before the list. The first request goes out before
        // swipe, messages and tag views are bound. applySortType at the end restyles the options
        // with the sort from the arguments.
        bindSortTypeViews(view)
        bindPeriodTypeTabs(view)

        registerItemLayouts()
        bindRecyclerView(view)
        setupRecyclerView(view)
        refreshProductsFromStart()
        bindSwipeRefresh(view)
        subscribeMessages()
        bindKeywordProductLayout(view)
        applySortType(sortType)

        when (searchType) {
            // These types start with the sort layout hidden. Keyword product lists show it again
            // once a response has results.
            ListType2.SEARCH_KEYWORD_PRODUCT_LIST, ListType2.MISSION_PRODUCT_LIST, ListType2.PRE_ORDER_LIST -> {
                hideSortTypeLayout()
            }

            else -> {
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes the observer that subscribeMessages added under the same key.
        if (!messageKey.isNullOrEmpty()) {
            NotificationCenter.getInstance().removeObserver(messageKey, this)
        }
    }

    override fun onPause() {
        super.onPause()

        // Closes the ranking sort popup so it is not left open when the screen returns.
        hideSortChangePopup()
    }

    override fun onResume() {
        super.onResume()

        if (resumed) {
            // Later resumes redraw the current rows with searchWord as the adapter keyword,
            // without scrolling.
            refreshRecyclerView(false, searchWord)
        } else {
            resumed = true
        }
    }

    fun setMessageKey(v: String) {
        this.messageKey = v
    }

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)

        // A null bundle throws at the !!. The sortType assignment below already notifies listener
        // if one is set.
        searchType = ListType2.for_value(bundle?.getInt(IntentManager.productSearchType, 0)!!)
        layoutType = LayoutType.for_value(bundle!!.getString(IntentManager.listLayoutType, ""))
        sortType = SortType.for_value(bundle.getString(IntentManager.sortType, ""))
        targetId = bundle.getLong(IntentManager.idExtra, 0L)
        keyword = bundle.getString(IntentManager.title, "")

        searchWord = bundle.getString(IntentManager.searchKeyword, "")

        kind = bundle.getString(IntentManager.kind, "")
        rcmId = bundle.getString(IntentManager.rcmId, "")

        tabName = bundle.getString(IntentManager.tabName, "")
        viewPagerFragmentIndex = bundle.getInt(IntentManager.viewPagerFragmentIndex, 0)

        rankingType = RankingType.for_value(bundle.getString(IntentManager.rankingType, ""))
        // Missing strings default to empty, except episodeType, which defaults to "E". wordOrder
        // defaults to -1.
        episodeType = bundle.getString(IntentManager.episodeType, "E")
        genreCode = bundle.getString(IntentManager.genreCode, "")
        homeType = bundle.getString(IntentManager.homeType, "")
        slotOrder = bundle.getString(IntentManager.slotOrder, "")
        slotId = bundle.getString(IntentManager.slotId, "")

        channelId = bundle.getString(IntentManager.channelId, "")
        rankingCode = bundle.getString(IntentManager.rankingCode, "")
        listType = bundle.getString(IntentManager.listType, "")
        wordOrder = bundle.getInt(IntentManager.wordOrder, -1)

        challengeId = bundle.getString(IntentManager.challengeId, "")
        missionId = bundle.getString(IntentManager.missionId, "")

        // The title is keyword, then the ranking label, then a resource string. ProductLoadTask
        // gives it to ranking rows.
        fragmentTitle = keyword + rankingType.label + appContext().resources
                .getString(R.string.product_preview_ranking_title)
    }

    @Deprecated("")
    fun setOnScrolledCallback(p: ((dx: Int, dy: Int) -> Unit)? = null) {
        scrollListener = p
    }

    @Deprecated("")
    fun setGridOffsets(start: Int, top: Int, end: Int, sortTypeLayoutHeight: Int) {
        this.gridOffsetStart = start
        this.gridOffsetTop = top
        this.gridOffsetEnd = end
        this.sortTypeLayoutHeight = sortTypeLayoutHeight
    }

    fun setSearchWord(v: String) {
        this.searchWord = v
    }

    fun setSearchTypeValue(searchType: ListType2) {
        // setArguments overwrites searchType, so this call must come after it and before
        // onCreateView to take effect.
        this.searchType = searchType
    }

    fun setHasLoadingState(h0: Boolean) {
        // Only read in bindRecyclerView to show the progress bar at creation.
        this.progressVisibleOnStart = h0
    }

    /**
     * Calls come from the sortType setter, setTotalCount, setPage, setLoadMoreEnabled and
     * onPostExecute.
     */
    interface OnProductListChangeListener {
        fun onScrolled(dx: Int, dy: Int)
        fun onProductsChanged(items: ArrayList<RecyclerViewItem>)
        fun onSortTypeChanged(sortType: SortType)
        fun onTotalCountChanged(count: Int)
        fun onPageChanged(page: Int)
        fun onLoadMoreChanged(enabled: Boolean)
    }

    /**
     * 상품 데이터 로딩 AsyncTask
     * JSON -> ArrayList<ProductVO>
     */
    @SuppressLint("StaticFieldLeak")
    inner class ProductLoadTask : AsyncTask<JSONObject, Void, ProductLoadResult>() {
        /**
         * Filled in doInBackground and read in onPostExecute. Each task instance runs once.
         */
        private val loadedItems = arrayListOf<RecyclerViewItem>()
        private val loadedProducts = arrayListOf<ProductItem>()

        /**
         * Runs off the main thread and only collects the parsed rows. They are appended to items
         * and productItems, and the list is shown, by onPostExecute.
         */
        override fun doInBackground(vararg args: JSONObject): ProductLoadResult {
            val jsonObject = args[0]
            val productsArr = arrayListOf<ProductVO>()
            try {
                // Rows come from ranking_list, p_products, a_products or products, depending on
                // searchType, and an empty array is used when the data is missing.
                val productsJArray = when (searchType) {
                    ListType2.RANKING -> jsonObject.optJSONObject("data")?.optJSONArray("ranking_list") ?: JSONArray()
                    ListType2.KEYWORD_SEARCH_FOR_PRODUCT -> jsonObject.optJSONObject("data")?.optJSONArray("p_products") ?: JSONArray()
                    ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> jsonObject.optJSONObject("data")?.optJSONArray("a_products") ?: JSONArray()
                    else -> jsonObject.optJSONObject("data")?.optJSONArray("products") ?: JSONArray()
                }
                // The same array is parsed twice: into ProductItem for item.extra and
                // productItems, and row by row into ProductVO for item.data. Any exception returns
                // an empty product list.
                val products = JsonUtils.parseList(productsJArray.toString(), ProductItem::class.java)

                loadedProducts.addAll(products)

                for (i in 0 until productsJArray.length()) {
                    val item = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
                    val json = productsJArray.optJSONObject(i)
                    val product = ProductVO()
                    product.parseJson(json)

                    // Ranking rows also parse their ranking fields and carry fragmentTitle.
                    if (searchType == ListType2.RANKING) {
                        product.parseRankingJson(json)
                        item.title = fragmentTitle
                    }

                    if (layoutType === LayoutType.TILE) {
                        item.itemType = BaseRecyclerViewItemType.COMM_LIST_ITEM_FOR_TILE
                    }

                    item.data = product
                    item.extra = products[i]
                    // itemClickListener always runs. Lists other than RANKING then open the
                    // product through schemeUri when set, or through the product home intent
                    // otherwise. The analytics event is chosen by searchType when the row is
                    // clicked.
                    item.clickListener = View.OnClickListener { view: View ->
                        itemClickListener(product)
                        if (searchType !== ListType2.RANKING) {
                            if (product.schemeUri.isNullOrEmpty()) {
                                IntentManager.productHomeFgaIntent(context, product.productId, fgaFrom())?.let { startActivity(it) }
                            } else {
                                ScreenNavigator.openUriWithFrom(context, product.schemeUri, fgaFrom())
                            }
                        }

                        // 이벤트 로그 추가
                        when (searchType) {
                            ListType2.RANKING -> {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.RANKING, hashMapOf(FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_PRODUCT_" + layoutType.value + "_" + rankingType.value + "_" + periodType.value + "_" + rankingCode))
                            }

                            ListType2.KEYWORD_SEARCH_FOR_PRODUCT -> {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_PRODUCT_IN_SEARCH, HashMap())
                            }

                            ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME -> {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_AUTHOR_IN_SEARCH, HashMap())
                            }

                            ListType2.GENRE_PRODUCT_LIST -> {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.CLK_PRODUCT_IN_MAIN_SLOT, hashMapOf(FirebaseAnalyticsManager.Param.PARAMS to "HOME_" + homeType + "_" + genreCode, FirebaseAnalyticsManager.Param.TARGET to "HOME_" + homeType + "_" + genreCode))
                            }

                            ListType2.SEARCH_KEYWORD_PRODUCT_LIST -> {
                                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.SEARCH_KEYWORD_PRODUCT_LIST, hashMapOf(FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_PRODUCT", FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_PRODUCT", FirebaseAnalyticsManager.Param.ACTION to "CLK", FirebaseAnalyticsManager.Param.TARGET to "PRODUCT"))
                            }

                            else -> {
                            }
                        }
                    }
                    loadedItems.add(item)
                    productsArr.add(product)
                }
                return ProductLoadResult(jsonObject, productsArr)
            } catch (e: Exception) {
                LogUtil.p(e)
                return ProductLoadResult(jsonObject, ArrayList())
            }
        }

        override fun onPostExecute(result: ProductLoadResult) {
            productItems.addAll(loadedProducts)
            items.addAll(loadedItems)
            // Load-more stays on only when the page had rows and totalCount exceeds items.size
            // minus pageOffset. With totalCount 45, pageOffset 0 and 40 rows it stays on, and at
            // 45 rows it turns off.
            if (result.productArrayList.size > 0 && totalCount > items.size - pageOffset) {
                setLoadMoreEnabled(true)
                recyclerViewAdapter.loadingVisible = true
            } else {
                setLoadMoreEnabled(false)
                recyclerViewAdapter.loadingVisible = false
            }

            // A first page with fewer than 10 rows turns load-more off regardless of totalCount.
            if (getPage() == 1 && result.productArrayList.size < 10) {
                setLoadMoreEnabled(false)
                recyclerViewAdapter.loadingVisible = false
            }

            // 신규 로딩시 맨위로 이동
            val firstPage = getPage() == 1

            // 데이터가 없는 경우 에러메시지 표출
            if (getPage() <= 1 && result.productArrayList.size <= 0) {
                // An empty first page shows the not-found message, hides the sort layout and
                // collapses the app bar. A non-empty first page expands the bar.
                notFoundErrorView?.visibility = View.VISIBLE
                hideSortTypeLayout()
                collapseAppBar()
            } else {
                if (getPage() <= 1) {
                    expandAppBar()
                }

                notFoundErrorView?.visibility = View.GONE
            }
            if (getPage() <= 1) {
                loadingProgressBar?.visibility = View.GONE
            }

            // 다음 페이지를 위해 기억
            setPage(getPage() + 1)

            // firstPage was captured before the page advanced, so only a first-page load scrolls
            // to the top. searchWord becomes the adapter keyword.
            refreshRecyclerView(firstPage, searchWord)

            // Receives the live items list after the new rows are appended.
            listener?.onProductsChanged(items)
        }
    }

    /**
     * Holds the parsed ProductVO list. Its size decides load-more and the empty state in
     * onPostExecute.
     */
    data class ProductLoadResult(
            var json: JSONObject,
            var productArrayList: ArrayList<ProductVO>
    )
}
