/*
 * Runs a search screen with two views: a home list built from the search-info response, and a
 * keyword mode with history, live suggestions and a two-tab pager of product and author results.
 * onCreateContent binds the views and requests the home data. SearchResultTask parses that data
 * off the main thread, and bindSearchResultView then fills the main RecyclerView. Typing goes
 * through SearchTextWatcher to requestSuggest and the suggest listener. Submitting goes through
 * hideKeyboard(true) to requestKeywordSearch, then SuggestTask, then the two KeywordSearchFragment
 * pages. Shared flags (suggestEnabled, authorSuggestSelected, keywordSearchActive, searchMode) and
 * the two request fields coordinate these paths.
 */
package jp.seltarel.zenterex.kotlin.activity.search

import android.content.Intent
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.android.volley.Response
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.core.analytics.Analytics
import jp.seltarel.zenterex.core.data.search.SearchItem
import jp.seltarel.zenterex.manager.AppPreferences
import jp.seltarel.zenterex.manager.ApiCacheManager as ConfigManager
import jp.seltarel.zenterex.manager.ProductNavigator
import jp.seltarel.zenterex.net.JsonParamsRequest as ApiRequest
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import jp.seltarel.zenterex.util.LogUtil as AppLog
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.vo.GenreVO
import jp.seltarel.zenterex.vo.WordLinkSlotVO
import jp.seltarel.zenterex.vo.WordLinkVO
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import jp.seltarel.zenterex.vo.product.SearchProductInfo
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem as SearchHomeItem
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType as SearchHomeItemType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SuggestItemType as SearchItemKind
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType2 as KeywordSearchType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SearchState as SearchScreenMode
import jp.seltarel.zenterex.kotlin.activity.main.search.SearchHomeAdapter
import jp.seltarel.zenterex.kotlin.activity.search.fragment.KeywordSearchFragment
import jp.seltarel.zenterex.view.CustomEditText
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout

import org.json.JSONArray
import org.json.JSONObject

/**
 * Extends BaseActivity, whose onCreateContent hook builds the screen; onCreate only empties the
 * saved state before delegating to it.
 */
class ProductSearchHomeActivity : BaseActivity() {
    /**
     * Holds the keyword-result request from requestKeywordSearch. showSearchHome resets it to
     * null, and SuggestTask and the back-key action treat null as meaning no result search has run
     * since the home view was shown.
     */
    private var productRequest: ApiRequest? = null
    /**
     * Despite its name, this holds the pending suggest request from requestSuggest. Both request
     * fields are cancelled before a new suggest or keyword request is sent, so an older response
     * of either kind is cancelled before the new request goes out.
     */
    private var authorRequest: ApiRequest? = null
    private lateinit var changeModeFrameView: View
    private lateinit var startSearchButton: ImageButton
    private lateinit var keywordSearchFrameView: View
    private lateinit var keywordInputEditText: CustomEditText
    private lateinit var productTab: TabLayout.Tab
    private lateinit var authorNameTab: TabLayout.Tab
    private lateinit var keywordTabLayout: TabLayout
    private lateinit var productTabTitle: TextView
    private lateinit var keywordViewPager: ViewPager
    private var viewPagerAdapter: KeywordPagerAdapter? = null
    private var productKeywordFragment: KeywordSearchFragment? = null
    private var authorKeywordFragment: KeywordSearchFragment? = null
    private lateinit var searchHistoryRecyclerView: RecyclerView
    private lateinit var searchHistoryLayout: View
    private lateinit var authorNameTabTitle: TextView
    private lateinit var searchHistoryLayoutManager: LinearLayoutManager
    private lateinit var searchHistoryAdapter: SearchHomeAdapter
    private lateinit var searchHistoryAllDeleteView: TextView
    /**
     * Set when an author suggestion is tapped. selectPageByKeyboard consumes it once to jump to
     * the author page and then clears it; the keyword error listener also clears it.
     */
    private var authorSuggestSelected = false
    private lateinit var keywordCancelButton: Button
    private lateinit var keywordClearButton: ImageButton
    /**
     * Origin flag of the last keyword search. hideKeyboard passes "N", which also saves the
     * keyword to history. SuggestTask stops before showing empty states when the flag is "Y", and
     * clearSearchState resets it to empty.
     */
    private var searchType = ""
    private var appBarLayout: AppBarLayout? = null
    private var lastKeyword: String = ""
    /**
     * Read by the app bar behaviour from setupAppBar; true from enterKeywordSearch until
     * showSearchHome.
     */
    private var keywordSearchActive = false
    private lateinit var swipeRefreshLayout: CustomSwipeRefreshLayout
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: SearchHomeAdapter
    /**
     * Maps each list item type to its layout; filled by registerLayoutIds and handed to every
     * SearchHomeAdapter this class creates.
     */
    private val layoutIdByType: HashMap<SearchHomeItemType, Int> = hashMapOf()
    /**
     * Backing list given to the main adapter in setupRecyclerView; the home data later arrives
     * through setItems.
     */
    private var suggestHistoryList: ArrayList<SearchHomeItem> = arrayListOf()
    private val keywordTextWatcher = SearchTextWatcher()
    private var productTag: String = "PRODUCT"
    private var authorNameTag: String = "AUTHOR_NAME"
    /**
     * Last keyword-search results for each tab. SuggestTask writes them, and showSearchHome and
     * setupKeywordViewPager clear them. Their sizes drive page selection and the back-key check.
     */
    private var productSuggestList = arrayListOf<Product>()
    private var authorSuggestList = arrayListOf<Product>()
    /**
     * Gate for requestSuggest. It is cleared just before this class sets the input text itself
     * (history tap, author tap, submit), so the TextWatcher fired by that setText sends no suggest
     * request. The keyword success and error listeners set it back to true.
     */
    private var suggestEnabled: Boolean = true
    /**
     * Current screen mode. Screen analytics are sent only when a method changes it, and onResume
     * resends the screen for the current mode.
     */
    private var searchMode = SearchScreenMode.SEARCH

    private val searchHomeSuccessListener = Response.Listener<JSONObject> { t ->
        AppLog.logDebug(t.toString())
        // Parsing runs on a background thread in SearchResultTask; its onPostExecute binds the
        // list and hides the loading view.
        SearchResultTask().execute(t)
    }
    private val searchHomeErrorListener = Response.ErrorListener { t ->
        AppLog.logError(t)
        hideLoading()
        // Both the custom stop and the standard flag are reset, so a failed refresh does not leave
        // the spinner showing.
        swipeRefreshLayout.stopRefreshing()
        swipeRefreshLayout.isRefreshing = false
        showErrorMessage(R.string.error_message_2)
    }
    private val suggestSuccessListener = Response.Listener<JSONObject> { t ->
        AppLog.logDebug(t.toString())
        try {
            val productList = arrayListOf<SearchItem>()
            val authorSuggestList = arrayListOf<SearchItem>()
            // If the response has no "data" object, optJSONObject returns null and this call
            // throws; the catch below then shows the generic error message.
            val suggestKeyword = t.optJSONObject("data").optString("word", "")
            // Each "p_products" entry is an object handed whole to SearchItem with the PRODUCT
            // kind.
            val array = t.optJSONObject("data").optJSONArray("p_products")
            if(array != null) {
                // Visits indices 0 to length-1. For an empty array last is -1, the if fails and
                // nothing is added. For length 3 it adds items 0, 1 and 2, breaking once i reaches
                // 2.
                var i = 0
                val last = array.length() - 1
                if(last >= i) {
                    while(true) {
                        val searchItem2 = SearchItem(SearchItemKind.PRODUCT, array.optJSONObject(i))
                        productList.add(searchItem2)
                        if(i == last) break else i++
                    }
                }
            }
            // Here "a_products" entries are read as plain strings and become AUTHOR items that
            // carry only a title; the keyword response in SuggestTask reads the same key as
            // objects.
            val array2 = t.optJSONObject("data").optJSONArray("a_products")
            if(array2 != null) {
                var i = 0
                val last = array2.length() - 1
                if(last >= i) {
                    while(true) {
                        val authorItem = SearchItem()
                        authorItem.setKind(SearchItemKind.AUTHOR)
                        val strAuthorName = array2.optString(i, "")
                        authorItem.setTitle(strAuthorName)
                        authorSuggestList.add(authorItem)
                        if(i == last) break else i++
                    }
                }
            }
            // Builds one flat list: a title row before the first product, then the products, then
            // a title row before the first author, then the authors. With 2 products and 0 authors
            // the list has 3 rows; with none of either it is empty but is still shown.
            val list = arrayListOf<SearchHomeItem>()
            for((i, item) in productList.withIndex()) {
                if(i == 0) {
                    val title = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE)
                    title.setTitle(getString(R.string.suggest_title))
                    list.add(title)
                }
                val searchHistoryItem = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM)
                searchHistoryItem.setTitle(item.getTitle())
                searchHistoryItem.setData(item)
                // Tapping a product suggestion opens that product directly instead of running a
                // keyword search. It also saves the trimmed title to history and logs the typed
                // text.
                searchHistoryItem.setOnClickListener { view: View ->
                    hideKeyboard(false)
                    val productSearchResultActivity = view.context
                    ProductNavigator.openProduct(productSearchResultActivity, item.getProductId(), "keyword_search_result")
                    AppPreferences.getInstance().saveSearchKeyword(item.getTitle().trim(), false)
                    Analytics.sendEvent(Analytics.AnalyticsEvent.TEXT_IN_SEARCH, mapOf(Analytics.AnalyticsParam.PARAMS to keywordInputEditText.text.toString(), ))
                    Analytics.sendEvent(Analytics.AnalyticsEvent.CLK_PRODUCT_IN_SEARCH_SUGGEST, hashMapOf())
                }
                list.add(searchHistoryItem)
            }
            for((i, item) in authorSuggestList.withIndex()) {
                if(i == 0) {
                    val title = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE)
                    title.setTitle(getString(R.string.author_suggest_title))
                    list.add(title)
                }
                val authorItem = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM)
                authorItem.setTitle(item.getTitle())
                authorItem.setData(item)
                // Tapping an author suggestion runs a full keyword search for the author name
                // instead of opening anything.
                authorItem.setOnClickListener { view: View? ->
                    Analytics.sendEvent(Analytics.AnalyticsEvent.TEXT_IN_SEARCH, mapOf(Analytics.AnalyticsParam.PARAMS to keywordInputEditText.text.toString(), ))
                    Analytics.sendEvent(Analytics.AnalyticsEvent.CLK_AUTHOR_IN_SEARCH_SUGGEST, hashMapOf())
                    // Flags are set before the text. With suggestEnabled false, the watcher's
                    // requestSuggest returns early for this setText, and authorSuggestSelected
                    // later steers selectPageByKeyboard to the author tab.
                    authorSuggestSelected = true
                    suggestEnabled = false
                    keywordInputEditText.setText(item.getTitle())
                    // hideKeyboard(true) reads the text just set and, because it is non-empty,
                    // issues requestKeywordSearch("N", name).
                    hideKeyboard(true)
                    hideSearchHistory()
                }
                list.add(authorItem)
            }
            showSearchSuggest(list, suggestKeyword)
        } catch (e: java.lang.Exception) {
            AppLog.logError(e)
            showErrorMessage(R.string.error_message_2)
        }
    }
    private val suggestErrorListener = Response.ErrorListener{ t ->
        AppLog.logError(t)
        hideLoading()
        showErrorMessage(R.string.error_message_2)
    }
    private val keywordSuccessListener =  Response.Listener<JSONObject> { t ->
        suggestEnabled = true
        AppLog.logDebug(t.toString())
        hideLoading()
        SuggestTask().execute(t)
    }

    private val keywordErrorListener = Response.ErrorListener { t ->
        authorSuggestSelected = false
        suggestEnabled = true
        AppLog.logError(t)
        hideLoading()
    }

    override fun onPreCreateContent() {
        super.onPreCreateContent()
    }

    override fun onCreateContent() {
        super.onCreateContent()
        // Order matters here. The swipe layout must be bound before requestSearchHome, because its
        // error listener stops it. layoutIdByType is filled before adapters receive it.
        // recyclerView must exist before showSearchHome scrolls and shows it.
        setContentView(R.layout.activity_search_home)
        setupBackButton()
        setupAppBar()
        setupSwipeRefresh()
        registerLayoutIds()
        setupHeaderPlaceholder()
        setupRecyclerView()
        showSearchHome()
        requestSearchHome()
    }

    override fun onBackPressed() {
        // While the keyword frame is visible, back returns to the home view instead of leaving the
        // activity.
        if (::keywordSearchFrameView.isInitialized && keywordSearchFrameView.visibility == View.VISIBLE) {
            showSearchHome()
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        if (savedInstanceState != null) {
            // Clearing the bundle before super.onCreate means the framework receives an empty
            // saved state, so nothing is restored from it.
            savedInstanceState.clear()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A new intent rebuilds the whole activity, so every view, flag and request is set up
        // again from onCreate.
        recreate()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(false)
    }

    private fun setupHeaderPlaceholder() {
    }

    override fun onResume() {
        super.onResume()
        // Only the three listed modes send a screen; SEARCH_HISTORY and any other mode fall to the
        // empty branch.
        when (searchMode) {
            SearchScreenMode.SEARCH -> {
                Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH)
            }

            SearchScreenMode.SEARCH_SUGGEST -> {
                Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH_SUGGEST)
            }

            SearchScreenMode.KEYWORD_SEARCH_RESULT -> {
                Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH_RESULT)
            }

            else -> {

            }
        }
    }

    /**
     * Re-binds the keyword views on each call. It serves both as the first binding from
     * onCreateContent and as the reset when leaving keyword mode through back or cancel.
     */
    private fun showSearchHome() {
        try {
            // Analytics fire only on a real mode change, so returning to home while already in
            // SEARCH mode sends nothing.
            if (searchMode != SearchScreenMode.SEARCH) {
                Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH)
            }
            searchMode = SearchScreenMode.SEARCH
            changeModeFrameView = findViewById<View>(R.id.change_keyword_search_mode_frame_view)
            startSearchButton = findViewById<ImageButton>(R.id.start_keyword_search_button)
            keywordSearchFrameView = findViewById<View>(R.id.keyword_search_frame_view)
            keywordInputEditText = findViewById<CustomEditText>(R.id.keyword_search_input_keyword_edit_text)
            keywordCancelButton = findViewById<Button>(R.id.keyword_search_cancel_button)
            keywordClearButton = findViewById<ImageButton>(R.id.keyword_search_input_keyword_clear_button)
            keywordTabLayout = findViewById<TabLayout>(R.id.tab_layout_keyword_search_view)
            keywordViewPager = findViewById<ViewPager>(R.id.view_pager_keyword_search_view)
            expandAppBar()
            // With this cleared, the app bar behaviour from setupAppBar follows nested scrolls and
            // touches again.
            keywordSearchActive = false
            hideKeyboard(false)
            changeModeFrameView.visibility = View.VISIBLE
            // Reattached on each call; the listener hides the mode switcher and starts keyword
            // mode.
            startSearchButton.setOnClickListener(View.OnClickListener {
                changeModeFrameView.visibility = View.GONE
                enterKeywordSearch()
            })
            keywordSearchFrameView.visibility = View.GONE
            recyclerView.scrollToPosition(0)
            recyclerView.visibility = View.VISIBLE
            // With the request nulled, SuggestTask skips the empty-state views and the custom
            // back-key action does nothing.
            productRequest = null
            // Stale results are wiped from the fragments with a total of 0, using the current
            // input text as the keyword. Fragments that were never created are skipped.
            if ((productSuggestList.size > 0) && (productKeywordFragment != null)) {
                productSuggestList.clear()
                productKeywordFragment!!.updateResult(keywordInputEditText.text.toString(), 0, productSuggestList)
            }
            if ((authorSuggestList.size > 0) && (authorKeywordFragment != null)) {
                authorSuggestList.clear()
                authorKeywordFragment!!.updateResult(keywordInputEditText.text.toString(), 0, authorSuggestList)
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun setupKeywordTabs() {
        try {
            // The new tabs are created before removeAllTabs runs, so the old tabs are dropped and
            // only the product tab at 0 and the author tab at 1 remain. These positions must match
            // the pages of KeywordPagerAdapter.
            productTab = keywordTabLayout.newTab().setTag(productTag)
            authorNameTab = keywordTabLayout.newTab().setTag(authorNameTag)
            keywordTabLayout.removeAllTabs()
            keywordTabLayout.addTab(productTab, 0)
            keywordTabLayout.addTab(authorNameTab, 1)
            productTab.setCustomView(R.layout.section_tab_layout_keyword_type)
            authorNameTab.setCustomView(R.layout.section_tab_layout_keyword_type_author)
            val productTitle: View = productTab.customView!!
            val authorNameTitle: View = authorNameTab.customView!!
            productTabTitle = productTitle.findViewById(R.id.title) as TextView
            authorNameTabTitle = authorNameTitle.findViewById(R.id.title) as TextView
            productTabTitle.text = AppGlobalApplication.getInstance().getString(R.string.search_keyword_filter_product_format)
            authorNameTabTitle.text = AppGlobalApplication.getInstance().getString(R.string.search_keyword_filter_author_format)
            // Clearing first keeps a single listener, even though this runs on every entry into
            // keyword mode.
            keywordTabLayout.clearOnTabSelectedListeners()
            keywordTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    hideKeyboard(false)
                    if (::keywordViewPager.isInitialized) {
                        // Tab selection drives the pager. The pager's onPageSelected in turn
                        // selects the tab and restyles the titles, keeping both in step.
                        keywordViewPager.setCurrentItem(tab?.position!!)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    hideKeyboard(false)

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    hideKeyboard(false)
                }
            })
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun setupKeywordViewPager() {
        // Fragments and the adapter are created once and reused on later entries; only the result
        // lists and the listeners are reset each time.
        productSuggestList.clear()
        authorSuggestList.clear()
        if (productKeywordFragment == null) {
            productKeywordFragment = KeywordSearchFragment()
            productKeywordFragment!!.setKeywordType(KeywordSearchType.KEYWORD_SEARCH_FOR_PRODUCT)
        }
        if (authorKeywordFragment == null) {
            authorKeywordFragment = KeywordSearchFragment()
            authorKeywordFragment!!.setKeywordType(KeywordSearchType.KEYWORD_SEARCH_FOR_AUTHOR_NAME)
        }
        if (viewPagerAdapter == null) {
            viewPagerAdapter = KeywordPagerAdapter(supportFragmentManager, productKeywordFragment!!, authorKeywordFragment!!)
        }
        keywordViewPager.clearOnPageChangeListeners()
        keywordViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                AppLog.logInfo("!!!!! Page Position : %d !!!!!", position)
                try {
                    if (::keywordTabLayout.isInitialized) {
                        // Selecting the tab that is already selected reaches onTabReselected
                        // rather than onTabSelected, so the tab and pager listeners do not call
                        // each other endlessly.
                        keywordTabLayout.getTabAt(position)?.select()
                        updateTabStyle(position)
                    }
                    hideKeyboard(false)
                } catch (e: Exception) {
                    AppLog.logError(e)
                }
            }
        })
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        keywordViewPager.offscreenPageLimit = 2
        keywordViewPager.pageMargin = DisplayUtils.intDpToPixels(20)
        // The adapter is attached only the first time; later entries keep the same adapter and
        // pages.
        if(keywordViewPager.adapter == null) {
            keywordViewPager.adapter = viewPagerAdapter
        }
        keywordViewPager.setCurrentItem(0)
    }

    /**
     * Holder for the parsed home data. Every field starts empty, so bindSearchResultView can read
     * any section even when the response lacked it. getTitle2 returns the product-info title.
     */
    class SearchResult(private val json: JSONObject) {
        private var title: String = ""
        private var description: String = ""
        private var productList = ArrayList<SearchProductInfo>()
        private var wordLinkSlot = WordLinkSlotVO()
        private var genreWordLinkList = ArrayList<WordLinkSlotVO>()
        private var seriesList = ArrayList<WordLinkVO>()

        fun getGenreWordLinkList(): ArrayList<WordLinkSlotVO> {
            return genreWordLinkList
        }

        fun getProductList(): ArrayList<SearchProductInfo> {
            return productList
        }

        fun getDescription(): String {
            return description
        }

        fun getTitle2(): String {
            return title
        }

        fun getSeriesList(): ArrayList<WordLinkVO> {
            return seriesList
        }

        fun getWordLinkSlot(): WordLinkSlotVO {
            return wordLinkSlot
        }

        fun setGenreWordLinkList(list: ArrayList<WordLinkSlotVO>) {
            this.genreWordLinkList = list
        }

        fun setSearchedProduct(title: String, desc: String, list: ArrayList<SearchProductInfo>) {
            this.title = title
            this.description = desc
            this.productList = list
        }

        fun setSeriesList(list: ArrayList<WordLinkVO>) {
            this.seriesList = list
        }

        fun setWordLinkSlot(obj: WordLinkSlotVO) {
            this.wordLinkSlot = obj
        }
    }

    /**
     * Parses the search-info JSON off the main thread. Any exception is logged and yields a
     * SearchResult with default fields.
     */
    inner class SearchResultTask: AsyncTask<JSONObject, Void, SearchResult>() {
        override fun doInBackground(vararg params: JSONObject?): SearchResult {
            try {
                val json = params[0]!!

                // A missing "data" becomes an empty object, so every section below is skipped.
                val data = json.optJSONObject("data") ?: JSONObject()
                val result = SearchResult(json)
                // productInfo
                val productList = arrayListOf<SearchProductInfo>()
                // Title, description and product list are set together, and only when
                // "searched_product_info" is present.
                var obj: JSONObject? = data.optJSONObject("searched_product_info")
                if (obj != null) {
                    val title: String = obj.optString("searched_product_title", "")
                    val desc: String = obj.optString("searched_product_desc", "")
                    // product list
                    val array: JSONArray = obj.optJSONArray("searched_product_list")
                    var i = 0
                    val last = array.length() - 1
                    if (last >= i) {
                        while (true) {
                            val searchProductInfo = SearchProductInfo()
                            searchProductInfo.initFromJson(array.optJSONObject(i))
                            productList.add(searchProductInfo)
                            if (i == last) break else i++
                        }
                    }
                    result.setSearchedProduct(title, desc, productList)
                }
                // wordLinkInfo
                obj = data.optJSONObject("word_link_info")
                if (obj != null) {
                    val wordLinkVO = WordLinkSlotVO(obj)
                    result.setWordLinkSlot(wordLinkVO)
                }
                // genreWordLinkList
                var genreWordLinkList = ArrayList<WordLinkSlotVO>()
                var array: JSONArray? = data.optJSONArray("genre_word_link_info")
                if (array != null) {
                    var i = 0
                    var last = array.length() - 1
                    if (last >= i) {
                        while (true) {
                            val word = WordLinkSlotVO(array.getJSONObject(i))
                            genreWordLinkList.add(word)
                            if (i == last) break else i++
                        }
                    }
                    result.setGenreWordLinkList(genreWordLinkList)
                }
                // seriesList
                var seriesList = ArrayList<WordLinkVO>()
                array = data.optJSONArray("series_info")
                if (array != null) {
                    var i = 0
                    var last = array.length() - 1
                    if (last >= i) {
                        while (true) {
                            val word = WordLinkVO(array.optJSONObject(i))
                            seriesList.add(word)
                            if (i == last) break else i++
                        }
                    }
                    result.setSeriesList(seriesList)
                }
                return result
            } catch (e: Exception) {
                AppLog.logError(e)
                return SearchResult(JSONObject())
            }
        }

        override fun onPostExecute(result: SearchResult?) {
            // Binds the list, then hides the loading view shown by requestSearchHome.
            bindSearchResultView(result!!)
            hideLoading()
        }
    }

    private fun setupRecyclerView() {
        recyclerViewLayoutManager = LinearLayoutManager(this@ProductSearchHomeActivity)
        recyclerViewLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The three trailing lambdas passed here and to the other SearchHomeAdapter instances are
        // empty. In the suggest and history lists, taps are handled by listeners set on each item.
        recyclerViewAdapter =
            SearchHomeAdapter(
                this@ProductSearchHomeActivity,
                suggestHistoryList,
                layoutIdByType,
                {},
                {},
                {},
            )
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = recyclerViewLayoutManager
        recyclerView.adapter = recyclerViewAdapter
    }

    private fun registerLayoutIds() {
        // Every item type that any list in this screen builds needs an entry here. clear() lets
        // the method run again without leaving old entries.
        layoutIdByType.clear()
        layoutIdByType[SearchHomeItemType.COMM_HEADER] = R.layout.comm_header
        layoutIdByType[SearchHomeItemType.COMM_LIST_ITEM] = R.layout.comm_item_click
        layoutIdByType[SearchHomeItemType.COMM_ERROR_FOR_DATA_EMPTY] = R.layout.comm_error_item_2
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO] = R.layout.item_search_product_info
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO] = R.layout.item_search_word_link_info
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_GENRE_WORD_LINK_INFO] = R.layout.item_search_genre_word_link_info
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_GENRE_INFO] = R.layout.item_search_genre_info
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SERIES_INFO] = R.layout.item_search_series_info
        layoutIdByType[SearchHomeItemType.COMM_LIST_ITEM_DIVIDER] = R.layout.comm_list_divider
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY] = R.layout.item_search_keyword_history
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE] = R.layout.item_search_keyword_title
        layoutIdByType[SearchHomeItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM] = R.layout.item_search_keyword_suggest
    }

    /**
     * A fresh adapter is built for each suggest response and swapped into the shared panel. The
     * clear-all row is hidden there, and the keyword the server sent back is handed to the
     * adapter.
     */
    private fun showSearchSuggest(list: ArrayList<SearchHomeItem>, suggestKeyword: String) {
        if (searchMode != SearchScreenMode.SEARCH_SUGGEST) {
            Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH_SUGGEST)
        }
        searchMode = SearchScreenMode.SEARCH_SUGGEST
        searchHistoryRecyclerView = findViewById<View>(R.id.keyword_search_history_recycler_view) as RecyclerView
        searchHistoryLayout = findViewById<View>(R.id.keyword_search_history_layout)
        findViewById<View>(R.id.clearAllLayout).visibility = View.GONE
        searchHistoryAdapter = SearchHomeAdapter(
            this@ProductSearchHomeActivity,
            list,
            layoutIdByType,
            {},
            {},
            {},
        )
        searchHistoryLayoutManager = LinearLayoutManager(this@ProductSearchHomeActivity)
        searchHistoryLayoutManager.orientation = LinearLayoutManager.VERTICAL
        searchHistoryRecyclerView.layoutManager = searchHistoryLayoutManager
        searchHistoryRecyclerView.adapter = searchHistoryAdapter
        searchHistoryAdapter.setItems(list)
        searchHistoryAdapter.setKeyword(suggestKeyword)
        searchHistoryAdapter.notifyDataSetChanged()
        searchHistoryLayout.visibility = View.VISIBLE
    }

    /**
     * Turns the keyword-search response into Product lists for both tabs; unlike the suggest
     * listener, "a_products" entries are parsed as objects here. A failure yields empty lists with
     * an empty JSON object.
     */
    inner class SuggestTask: AsyncTask<JSONObject, Void, SuggestResult>() {
        override fun doInBackground(vararg params: JSONObject?): SuggestResult {
            try {
                val json = params[0]!!
                val productList = ArrayList<Product>()
                var authorSuggestList = ArrayList<Product>()
                val array: JSONArray? = json.optJSONObject("data").optJSONArray("p_products")
                if(array != null) {
                    var i = 0
                    val last = array.length() - 1
                    if(last >= i) {
                        while(true) {
                            val product1 = Product()
                            product1.parseJson(array.optJSONObject(i))
                            productList.add(product1)
                            if(i == last) break else i++
                        }
                    }
                }
                var array2 = json.optJSONObject("data").optJSONArray("a_products")
                if(array2 != null) {
                    var i = 0
                    val last = array2.length() - 1
                    if(last >= i) {
                        while(true) {
                            val authorProduct = Product()
                            authorProduct.parseJson(array2.optJSONObject(i))
                            authorSuggestList.add(authorProduct)
                            if(i == last) break else i++
                        }
                    }
                }
                return SuggestResult(json, productList, authorSuggestList)
            } catch (e: Exception) {
                AppLog.logError(e)
                return SuggestResult(JSONObject(), arrayListOf(), arrayListOf())
            }
        }

        override fun onPostExecute(result: SuggestResult?) {
            try {
                // After a failed parse the JSON is empty, so optJSONObject("data") is null and the
                // next line throws into the catch, leaving fragments and tab titles unchanged.
                val json = result!!.getJson()
                val data = json.optJSONObject("data")
                val keyword = data.optString("word")
                // Totals default to 0 when absent and go to both the fragments and the tab titles;
                // for example, p_products_total_count 42 is formatted into the product tab title.
                val pTotalCount = data.optInt("p_products_total_count", 0)
                val aTotalCount = data.optInt("a_products_total_count", 0)
                productSuggestList = result.getProductList()
                authorSuggestList = result.getAuthorList()
                productKeywordFragment!!.updateResult(keyword, pTotalCount, result.getProductList())
                authorKeywordFragment!!.updateResult(keyword, aTotalCount, result.getAuthorList())
                productTabTitle.text = String.format(
                    AppGlobalApplication.getInstance().getString(R.string.search_tab_product_total_count),
                    pTotalCount
                )
                authorNameTabTitle.text = String.format(
                    AppGlobalApplication.getInstance().getString(R.string.search_tab_product_author_total_count),
                    aTotalCount
                )
                // Page choice is deferred by 100 ms to selectPageByKeyboard.
                postKeyboardPageCheck()
                // A "Y" search returns here, so it updates the titles and the page but shows no
                // empty states.
                if (searchType == "Y") {
                    return
                }
                // Empty states show only while a keyword request is current and that tab's list is
                // empty. With 0 products and 5 authors, only the product fragment shows empty.
                if (productRequest != null && result.getProductList().size <= 0) {
                    productKeywordFragment!!.showEmpty()
                }
                if (productRequest != null && result.getAuthorList().size <= 0) {
                    authorKeywordFragment!!.showEmpty()
                }
            } catch (e: Exception) {
                AppLog.logError(e)
            }
        }
    }

    /**
     * Carrier from SuggestTask's background step to onPostExecute. getJson returns the raw
     * response, so the totals and keyword are read on the main thread.
     */
    class SuggestResult(private val json: JSONObject, private val productList: ArrayList<Product>, private val authorList: ArrayList<Product>) {

        fun getAuthorList(): ArrayList<Product> {
            return authorList
        }

        fun getJson(): JSONObject {
            return json
        }

        fun getProductList(): ArrayList<Product> {
            return productList
        }
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout = findViewById<CustomSwipeRefreshLayout>(R.id.swipe_refresh_Layout)
        // Pull-to-refresh reloads the home data with the same request used at start.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestSearchHome()
            }
        })
    }

    private fun setupBackButton() {
        // This frame always finishes the activity, even in keyword mode, unlike the system back
        // key handled in onBackPressed.
        findViewById<View>(R.id.backButtonFrame).setOnClickListener { v: View? -> finish() }
    }

    private fun setupAppBar() {
        appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        // The cast expects the app bar to sit directly in a CoordinatorLayout; any other parent
        // makes it throw during onCreateContent.
        val layoutParams = appBarLayout?.layoutParams
        // The app bar neither scrolls nor reacts to touches while keyword search is active
        (layoutParams as CoordinatorLayout.LayoutParams).behavior = object : AppBarLayout.Behavior() {
            override fun onStartNestedScroll(
                parent: CoordinatorLayout,
                child: AppBarLayout,
                directTargetChild: View,
                target: View,
                nestedScrollAxes: Int,
                type: Int
            ): Boolean {
                return !keywordSearchActive &&
                    super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
            }

            override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
                // Returning true while keyword search is active consumes the touch, so the default
                // dragging never runs.
                return keywordSearchActive || super.onTouchEvent(parent, child, ev)
            }
        }
    }

    /**
     * Assembles the home list in a fixed order: searched products, word links, cached genres,
     * genre word links, then series. Each section appears only when it has data.
     */
    private fun bindSearchResultView(searchResult: SearchResult?) {
        try {
            // Skips binding when the activity is finishing, because results can arrive after
            // finish.
            if (isFinishing) {
                return
            }
            val list = arrayListOf<SearchHomeItem>()
            // The same divider instance is added at several positions in the list.
            val divideItem = SearchHomeItem(SearchHomeItemType.COMM_LIST_ITEM_DIVIDER)
            // productInfo
            val productInfo = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO)
            productInfo.setTitle(searchResult!!.getTitle2())
            productInfo.setDescription(searchResult.getDescription())
            productInfo.setData(searchResult.getProductList())
            if (searchResult.getProductList().size > 0) {
                list.add(productInfo)
                list.add(divideItem)
            }
            // wordLinkInfo
            val wordLinkInfo = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO)
            val title = searchResult.getWordLinkSlot().title
            wordLinkInfo.setTitle(title)
            val wordLinkList = searchResult.getWordLinkSlot().wordLinkArrayList
            wordLinkInfo.setData(wordLinkList)
            if (searchResult.getWordLinkSlot().wordLinkArrayList.size > 0) {
                list.add(wordLinkInfo)
                list.add(divideItem)
            }
            // genreInfo
            val genreInfo = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_GENRE_INFO)
            var array: JSONArray?
            var genreList = ArrayList<GenreVO>()
            // Genres come from the cached main genre list, not from this response. A cached value
            // that is not JSON array text makes the constructor throw, and the catch then skips
            // this whole binding.
            array = JSONArray(ConfigManager.getInstance().getCacheValue(ConfigManager.ApiCacheKey.getMainGenreList))
            if (array != null) {
                var i = 0
                var last = array.length() - 1
                if (last >= i) {
                    while (true) {
                        val genreVO = GenreVO(array.optJSONObject(i))
                        genreList.add(genreVO)
                        if (i == last) break else i++
                    }
                }
            }
            // No divider follows the genre section.
            if (array.length() > 0) {
                val title = AppGlobalApplication.getInstance().resources.getString(R.string.search_keyword_sub_title_2)
                genreInfo.setTitle(title)
                genreInfo.setData(genreList)
                list.add(genreInfo)
            }
            // genreWordLinkList
            var listCount = 0
            val itemList = searchResult.getGenreWordLinkList()
            for((i, item) in itemList.withIndex()) {
                val genreWordLinkInfo = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_GENRE_WORD_LINK_INFO)
                genreWordLinkInfo.setTitle(itemList[i].title)
                genreWordLinkInfo.setData(itemList[i].wordLinkArrayList)
                if (itemList[i].wordLinkArrayList.size > 0) {
                    list.add(genreWordLinkInfo)
                    listCount++
                }
            }
            if (listCount > 0) {
                list.add(divideItem)
            }
            // seriesList
            val seriesInfo = SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SERIES_INFO)
            seriesInfo.setTitle(AppGlobalApplication.getInstance().resources.getString(R.string.search_series))
            seriesInfo.setData(searchResult.getSeriesList())
            if (searchResult.getSeriesList().size > 0) {
                list.add(seriesInfo)
            }
            // Worked case: 2 products, no word links, 4 cached genres, the two genre rows above
            // and no series give productInfo, divider, genreInfo, row, row, divider.
            recyclerViewAdapter.setItems(list)
            recyclerViewAdapter.notifyDataSetChanged()
            swipeRefreshLayout.stopRefreshing()
            // Stops both the custom refresh state and the standard indicator, matching the error
            // listener.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.isRefreshing = false
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    @Synchronized private fun requestKeywordSearch(searchType: String, keyword: String) {
        try {
            // Example: "  cat " becomes "cat"; input that is blank after trimming sends nothing.
            val requestKeyword = keyword.trim() // 값이 들어온 keyword 중에 앞뒤 공백 제거
            if (requestKeyword.isEmpty()) {
                return
            }
            val paramsMap = HashMap<String, String>()
            paramsMap["word"] = requestKeyword
            paramsMap["search_type"] = "B"
            paramsMap["page"] = "1"
            // Both pending requests are cancelled, so a late suggest response cannot reopen the
            // suggestion panel over the results.
            authorRequest?.cancel()
            productRequest?.cancel()
            showLoading(null, -1)
            productRequest = ApiClient.getInstance().searchProduct(
                paramsMap,
                keywordSuccessListener,
                keywordErrorListener
            )
            // searchType and lastKeyword are recorded after the request is created; only "N"
            // searches add the trimmed keyword to history.
            this@ProductSearchHomeActivity.searchType = searchType
            lastKeyword = requestKeyword
            if (searchType == "N") {
                if (keyword.isNotEmpty())
                    AppPreferences.getInstance().saveSearchKeyword(requestKeyword, false)
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    /**
     * Shows up to 100 saved keywords in the shared panel. index counts every entry, including
     * skipped empty ones. For example, 120 entries with 3 empty ones among the first 100 show 97
     * rows.
     */
    private fun loadSearchHistory() {
        searchMode = SearchScreenMode.SEARCH_HISTORY
        val searchHistoryList: Iterable<String> =
            AppPreferences.getInstance().searchKeywordHistoryList
        var index = 0
        val searchKeywordList: ArrayList<SearchHomeItem> = arrayListOf()
        searchKeywordList.clear()
        for (keyword in searchHistoryList) {
            if (index < 100) {
                if (keyword.length != 0) {
                    val searchHistoryItem =
                        SearchHomeItem(SearchHomeItemType.SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY)
                    searchHistoryItem.setTitle(keyword)
                    searchHistoryItem.setData(keyword)
                    // Tapping a history row fills the input and runs that search through
                    // hideKeyboard(true). suggestEnabled is cleared first, so the text change
                    // sends no suggest request.
                    searchHistoryItem.setOnClickListener { view: View? ->
                        suggestEnabled = false
                        keywordInputEditText.setText(keyword)
                        hideKeyboard(true)
                        hideSearchHistory()
                    }
                    searchHistoryItem.setOnLongClickListener { view: View ->
                        AppPreferences.getInstance().saveSearchKeyword(keyword.trim(), true)
                        loadSearchHistory()
                    }
                    searchKeywordList.add(searchHistoryItem)
                }
            }
            index++
        }
        searchHistoryRecyclerView =
            findViewById<View>(R.id.keyword_search_history_recycler_view) as RecyclerView
        searchHistoryLayout = findViewById<View>(R.id.keyword_search_history_layout)
        searchHistoryAllDeleteView =
            (findViewById<View>(R.id.search_history_all_delete) as TextView)
        // Clear-all asks for confirmation first. clearAllHistory then empties the stored list and
        // reloads, which hides the clear-all row.
        searchHistoryAllDeleteView.setOnClickListener { view: View? ->
            showConfirmDialog(
                getString(R.string.search_all_delete),
                getString(R.string.common_cancel),
                getString(R.string.ok_button)
            ) { clearAllHistory() }
        }
        searchHistoryAdapter = SearchHomeAdapter(
            this@ProductSearchHomeActivity,
            searchKeywordList,
            layoutIdByType,
            {},
            {},
            {},
        )
        searchHistoryLayoutManager = LinearLayoutManager(this@ProductSearchHomeActivity)
        searchHistoryLayoutManager.orientation = LinearLayoutManager.VERTICAL
        searchHistoryRecyclerView.layoutManager = searchHistoryLayoutManager
        searchHistoryRecyclerView.adapter = searchHistoryAdapter
        searchHistoryAdapter.setItems(searchKeywordList)
        searchHistoryAdapter.notifyDataSetChanged()
        searchHistoryLayout.visibility = View.VISIBLE
        // The clear-all row shows only when at least one row was built.
        if (searchKeywordList.size <= 0) {
            findViewById<View>(R.id.clearAllLayout).visibility =
                View.GONE
        } else {
            findViewById<View>(R.id.clearAllLayout).visibility =
                View.VISIBLE
        }
        // Listeners are cleared because this method runs again after every long press or clear;
        // otherwise scroll listeners would pile up.
        searchHistoryRecyclerView.clearOnScrollListeners()
        searchHistoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                hideKeyboard(false)
            }
        })
    }

    @Synchronized private fun requestSearchHome() {
        // Loading is hidden by SearchResultTask.onPostExecute on success and by
        // searchHomeErrorListener on failure.
        showLoading(null, -1)
        ApiClient.getInstance().searchInfo(
            searchHomeSuccessListener,
            searchHomeErrorListener
        )
    }

    /**
     * Called on each text change and when the field gains focus with text. Blank text cancels any
     * suggest request and shows the history again. Otherwise both pending requests are cancelled
     * and the new suggest request is stored in authorRequest.
     */
    @Synchronized private fun requestSuggest(keyword: String) {
        try {
            if (!suggestEnabled) {
                return
            }
            val requestKeyword = keyword.trim() // 값이 들어온 keyword 중에 앞뒤 공백 제거
            if (requestKeyword.isEmpty()) {
                authorRequest?.cancel()
                loadSearchHistory()
                return
            }
            val paramsMap = HashMap<String, String>()
            paramsMap["word"] = requestKeyword
            productRequest?.cancel()
            authorRequest?.cancel()
            authorRequest = ApiClient.getInstance().searchSuggest(
                paramsMap,
                suggestSuccessListener,
                suggestErrorListener
            )
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    inner class SearchTextWatcher: TextWatcher {
        /**
         * Runs on every change, including setText calls made by this class; that is why those
         * callers clear suggestEnabled before setting text.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (::keywordInputEditText.isInitialized && ::keywordClearButton.isInitialized) {
                val length = keywordInputEditText.text!!.length
                // The clear button is visible exactly when the field has at least one character.
                if (length == 0) {
                    keywordClearButton.visibility = View.GONE
                } else if (length > 0) {
                    keywordClearButton.visibility = View.VISIBLE
                }
                requestSuggest(keywordInputEditText.text.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    private fun showKeyboard() {
        try {
            // Restores the focusability that hideKeyboard removed; requestFocus on a non-focusable
            // view would not take focus. The IME is then asked twice, once with SHOW_IMPLICIT and
            // once with no flags.
            keywordInputEditText.isFocusable = true
            keywordInputEditText.isFocusableInTouchMode = true
            keywordInputEditText.requestFocus()
            val imm = AppGlobalApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(keywordInputEditText, InputMethodManager.SHOW_IMPLICIT)
            imm.showSoftInput(keywordInputEditText, 0)
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    /**
     * Pages are fixed at construction: position 0 is the product fragment and position 1 the
     * author fragment, matching the tab order.
     */
    inner class KeywordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments = ArrayList<KeywordSearchFragment>()

        constructor(
            fm: FragmentManager, fragment1: KeywordSearchFragment,
            fragment2: KeywordSearchFragment
        ) : this(fm) {
            fragments.clear()
            fragments.add(fragment1)
            fragments.add(fragment2)
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private fun postKeyboardPageCheck() {
        try {
            // Runs selectPageByKeyboard 100 ms later on the main looper, after the current event
            // has been handled.
            Handler(Looper.getMainLooper()).postDelayed(Runnable { selectPageByKeyboard() }, 100)
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun collapseAppBar() {
        if (appBarLayout != null) {
            appBarLayout!!.setExpanded(false)
        }
    }

    private fun expandAppBar() {
        if (appBarLayout != null) {
            appBarLayout!!.setExpanded(true)
        }
    }

    private fun hideSearchHistory() {
        // Guarded because the panel view is bound only once history or suggestions have been
        // shown.
        if (::searchHistoryLayout.isInitialized) {
            searchHistoryLayout.visibility = View.GONE
        }
    }

    /**
     * Turns input into a result search. It always hides the keyboard and makes the field
     * unfocusable. Only when executeSearch is true and the text is non-blank does it switch to
     * KEYWORD_SEARCH_RESULT and call requestKeywordSearch("N", text). For example, executeSearch
     * with "   " hides the panel but searches nothing.
     */
    private fun hideKeyboard(executeSearch: Boolean) {
        try {
            val imm = AppGlobalApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(keywordInputEditText.windowToken, 0)
            // The field stays unfocusable until showKeyboard re-enables it, so a later tap reaches
            // the click listener, which calls showKeyboard.
            keywordInputEditText.isFocusable = false
            keywordInputEditText.isFocusableInTouchMode = false
            val length = keywordInputEditText.text?.toString()?.trim()?.length!!
            if (length > 0 && executeSearch) {
                if (searchMode != SearchScreenMode.KEYWORD_SEARCH_RESULT) {
                    Analytics.sendScreen(this, Analytics.AnalyticsScreen.SEARCH_RESULT)
                }
                searchMode = SearchScreenMode.KEYWORD_SEARCH_RESULT
                requestKeywordSearch(
                    "N",
                    keywordInputEditText.text.toString().trim())
            }
            if (executeSearch) {
                hideSearchHistory()
            }
        } catch (e: Exception) {
            AppLog.logError(e)
        }
    }

    private fun clearSearchState() {
        // Run on entry into keyword mode and whenever the input field is tapped.
        searchType = ""
        lastKeyword = ""
    }

    /**
     * Switches to keyword mode: the app bar is collapsed and locked, the result list is hidden,
     * and all input listeners are reattached. The keyboard is shown 100 ms later.
     */
    private fun enterKeywordSearch() {
        try {
            collapseAppBar()
            keywordSearchActive = true
            clearSearchState()
            keywordSearchFrameView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            Handler(Looper.getMainLooper()).postDelayed(Runnable { showKeyboard() }, 100)
            // Text is cleared before the watcher is removed and re-added. Removing the watcher
            // first keeps exactly one attached across repeated entries.
            keywordInputEditText.setText("")
            keywordInputEditText.removeTextChangedListener(keywordTextWatcher)
            keywordInputEditText.addTextChangedListener(keywordTextWatcher)
            keywordInputEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Any of these IME actions, or an Enter key event, submits the search. Blank
                    // text returns false, so the editor handles the action itself.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    ) {
                        val editText: String? = v?.text?.trim()?.toString()
                        if (!editText.isNullOrEmpty()) {
                            Analytics.sendEvent(
                                Analytics.AnalyticsEvent.TEXT_IN_SEARCH,
                                mapOf(Analytics.AnalyticsParam.PARAMS to editText)
                            )
                            // Suggestions are blocked until the keyword response re-enables them,
                            // so the search result is not overwritten by a suggest panel.
                            suggestEnabled = false
                            hideKeyboard(true)
                            return true
                        }
                    }
                    return false
                }
            })
            keywordInputEditText.setOnClickListener(View.OnClickListener {
                clearSearchState()
                showKeyboard()
            })
            keywordInputEditText.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // A hardware Enter key down only hides the keyboard and rechecks the page,
                    // without searching.
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_ENTER -> {
                                hideKeyboard(false)
                                postKeyboardPageCheck()
                                return true
                            }
                        }
                    }
                    return false
                }
            })
            // Losing focus hides the keyboard; regaining it with text refreshes suggestions,
            // subject to suggestEnabled.
            keywordInputEditText.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (!hasFocus) {
                        hideKeyboard(false)
                    } else if (keywordInputEditText.text.toString().length > 0) {
                        requestSuggest(keywordInputEditText.text.toString())
                    }
                }
            // Back from the keyboard rechecks the page only while a keyword search is current and
            // both tabs have results. With 0 products or 0 authors it does nothing.
            keywordInputEditText.setCustomBackKeyActionListener(Runnable {
                if (productRequest == null) {
                    return@Runnable
                }
                if (productSuggestList.size <= 0) {
                    return@Runnable
                }
                if (authorSuggestList.size <= 0) {
                    return@Runnable
                }
                postKeyboardPageCheck()
            })
            keywordCancelButton.setOnClickListener { showSearchHome() }
            // Clears the text on the touch-down itself; returning false lets the button's normal
            // touch handling continue.
            keywordClearButton.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        try {
                            keywordInputEditText.setText("")
                            showKeyboard()
                        } catch (e: Exception) {
                            AppLog.logError(e)
                        }
                    }
                    return false
                }
            })
            keywordClearButton.visibility = View.GONE
            // Tabs and pager are set up before loadSearchHistory fills the shared panel.
            setupKeywordTabs()
            setupKeywordViewPager()
            loadSearchHistory()
        } catch (e: Exception) {
            AppLog.logError(e)
            // Any failure during this setup finishes the activity.
            finish()
        }
    }

    /**
     * The selected title gets bold weight and the focus colour, the other title normal weight and
     * the unfocused colour. Positions other than 0 and 1 change nothing.
     */
    private fun updateTabStyle(position: Int) {
        if (!::productTabTitle.isInitialized || !::authorNameTabTitle.isInitialized || isFinishing) {
            return
        }
        if (position == 0) {
            productTabTitle.setTypeface(null, Typeface.BOLD)
            authorNameTabTitle.setTypeface(null, Typeface.NORMAL)
            productTabTitle.setTextColor(ContextCompat.getColor(this, R.color.searchTabFocusColor))
            authorNameTabTitle.setTextColor(ContextCompat.getColor(this, R.color.searchTabUnfocusColor))
            return
        } else if (position == 1) {
            productTabTitle.setTypeface(null, Typeface.NORMAL)
            authorNameTabTitle.setTypeface(null, Typeface.BOLD)
            productTabTitle.setTextColor(ContextCompat.getColor(this, R.color.searchTabUnfocusColor))
            authorNameTabTitle.setTextColor(ContextCompat.getColor(this, R.color.searchTabFocusColor))
        }
    }

    /**
     * Does nothing while the IME is accepting text. Otherwise a pending author tap wins once;
     * next, an empty product list with authors picks the author page; otherwise the product page
     * is chosen. For example, 0 products and 4 authors select page 1, while 3 and 4 select page 0.
     */
    private fun selectPageByKeyboard() {
        val imm = AppGlobalApplication.getInstance().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) {
            return
        }
        if (authorSuggestSelected) {
            authorSuggestSelected = false
            keywordViewPager.setCurrentItem(1)
            return
        } else if (productSuggestList.size == 0
            && authorSuggestList.size > 0) {
            keywordViewPager.setCurrentItem(1)
            return
        }
        keywordViewPager.setCurrentItem(0)
    }

    private fun clearAllHistory() {
        // Clears stored history and rebuilds the panel, which then shows no rows and hides the
        // clear-all row.
        AppPreferences.getInstance().clearSearchKeywordHistory()
        loadSearchHistory()
    }

}
