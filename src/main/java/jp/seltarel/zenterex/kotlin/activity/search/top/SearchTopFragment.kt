/*
 * Runs a search screen with two modes: a top page whose list is built from a search-info response,
 * and a keyword mode with a history or suggestion panel above a two-page pager of product and
 * author results. Typed text flows through the text watcher to requestSuggestions and
 * onSuggestResponse, which fills the panel. A submitted word goes through hideKeyboardAndSearch,
 * requestKeywordSearch, onSearchResponse and ProductParseTask, which fills both
 * KeywordSearchFragment pages and the tab counts before selectTab picks a page. The fields
 * searchState, suggest, processed and the two in-flight requests are shared by all these paths.
 * The tab, title and page fragment fields are lateinit and first set by showSearchView, so result
 * handling expects it to have run.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductSearchHomeBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SearchState
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SuggestItemType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.search.fragment.KeywordSearchFragment
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.BackPressHandler
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Event
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Param
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi as ApiClient
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject
import app.model2.SearchInfo
import jp.seltarel.zenterex.kotlin.vo.search.SuggestItemVO
import java.util.HashMap

class SearchTopFragment : BaseFragment(),BackPressHandler {


    /*********************************************************************************************
     * 変数定義
     *********************************************************************************************/
    /** 作品検索タブ*/
    private lateinit var tabProduct: TabLayout.Tab
    /** 作品検索タブタイトル*/
    private lateinit var tabProductTitle: TextView
    /** 作者名検索タブ*/
    private lateinit var tabAuthorName: TabLayout.Tab
    /** 作者名検索タブタイトル*/
    private lateinit var tabAuthorNameTitle: TextView
    /** 作品キーワード検索フラグメント*/
    private lateinit var productFragment: KeywordSearchFragment
    /** 作者名キーワード検索フラグメント*/
    private lateinit var authorNameFragment: KeywordSearchFragment
    /** データバインディング*/
    private var _binding: ProductSearchHomeBinding? = null
    /**
     * Adapter of the top-page list; built over suggestList in setupProductRecycler and later
     * refilled by displaySearchInfo through setItemList.
     */
    private var productAdapter: ProductSearchHomeActivityRecyclerViewAdapter? = null
    /** ViewPagerAdapter*/
    private var pagerAdapter: SearchPagerAdapter? = null
    /**
     * Adapter of the history and suggestion panel; showSearchHistory and showSuggestions each
     * build a new one, so this always holds the one last created.
     */
    private var suggestAdapter: ProductSearchHomeActivityRecyclerViewAdapter? = null
    /** キーワード検索リクエスト*/
    private var productRequest: JsonParamsRequest? = null
    /** サジェスト検索リクエスト*/
    private var suggestRequest: JsonParamsRequest? = null
    /** 検索モード判定*/
    private var searchMode: Boolean = false
    /** ViewPager変更トリガー処理用*/
    private var processed: Boolean = false
    /** 画面状態*/
    private var searchState: SearchState = SearchState.SEARCH
    /** テキスト変更リスナー*/
    private var textWatcher = SearchTextWatcher()
    /** List Layout Map*/
    private var layoutMap: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf()
    /** 検索トップ一覧*/
    private var suggestList: ArrayList<RecyclerViewItem> = arrayListOf()
    /** 作品一覧*/
    private var productList = arrayListOf<ProductVO>()
    /** 作者名一覧*/
    private var authorList = arrayListOf<ProductVO>()
    /** サジェスト可能フラグ*/
    private var suggest: Boolean = true
    /** 検索種別*/
    private var searchWord: String = ""
    /**
     * Trimmed keyword of the last keyword search sent; cleared by clearSearchWords and not read
     * anywhere else in this class.
     */
    private var oldSearchWord: String = ""

    /**
     * Taken from the application context when the fragment object is built, so it does not depend
     * on the fragment being attached.
     */
    private val inputMethodManager: InputMethodManager = AppGlobalApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    /**
     * The three Volley listeners are kept as fields, so every request sent by this fragment
     * reports to the same handler instances.
     */
    private val suggestListener: Response.Listener<JSONObject> = Response.Listener { jsonObject -> onSuggestResponse(jsonObject) }
    private val searchListener: Response.Listener<JSONObject> = Response.Listener { jsonObject -> onSearchResponse(jsonObject) }
    private val errorListener: Response.ErrorListener = Response.ErrorListener { volleyError -> onSearchError(volleyError) }

    /*********************************************************************************************
     * Lifecycle
     *********************************************************************************************/
    //オーバーライド:フラグメント生成ライフサイクルイベント
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding lives from here until onDestroyView; every other method reads it through
        // _binding and returns early when it is null.
        _binding = ProductSearchHomeBinding.inflate(layoutInflater)
        return _binding!!.root
    }

    //オーバーライド
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Empties any saved state bundle, so nothing stored from an earlier instance is acted on
        // here.
        savedInstanceState?.clear()

        // The setup order matters: the layout map and the top-page adapter must exist before
        // showTopPage and the search-info load put items into that list.
        setupBackButton()
        setupRefresh()
        setupLayoutMap()
        setupProductRecycler()

        showTopPage()

        loadSearchData()
    }

    //オーバーライド
    override fun onResume() {
        super.onResume()

        // Logs the impression event on every resume, not only on the first display.
        AnalyticsManager.logEvent(
            Event.SEARCH_TOP, hashMapOf(
                Param.__EVENT_NAME to "IMP",
                Param.DIMEN_02 to "IMP",
                Param.ACTION to "IMP"
            )
        )

        // SEARCH_HISTORY and any other state fall to the else branch, so resuming while history is
        // shown logs no screen view.
        val screenName = when (searchState) {
            SearchState.SEARCH -> ScreenName.SEARCH
            SearchState.SEARCH_SUGGEST -> ScreenName.SEARCH_SUGGEST
            SearchState.KEYWORD_SEARCH_RESULT -> ScreenName.SEARCH_RESULT
            else -> null
        }
        screenName?.let { logScreen(it) }
    }

    //オーバーライド
    override fun onPause() {
        super.onPause()

        // Hides the keyboard without starting a search, so leaving the screen never sends a
        // keyword request.
        hideKeyboardAndSearch(false)
    }

    //オーバーライド
    override fun onDestroyView() {
        // The binding is cleared before the requests are cancelled; any callback that still
        // arrives finds a null binding and returns early.
        _binding = null
        super.onDestroyView()

        productRequest?.cancel()
        suggestRequest?.cancel()
    }

    //オーバーライド
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Rebinds every row of the top-page list so its layouts are redrawn for the new
        // configuration.
        productAdapter?.notifyDataSetChanged()
    }

    //BackPressHandler
    override fun onBackPressed(): Boolean {
        // Example: in keyword mode the layout is visible, so this returns to the top page and
        // reports false; on the top page it reports true and changes nothing.
        val isSearchLayoutVisible = _binding?.keywordSearchLayout?.visibility == View.VISIBLE
        if (isSearchLayoutVisible) {
            showTopPage()
        }
        return !isSearchLayoutVisible
    }

    /*********************************************************************************************
     * TextWatcher
     *********************************************************************************************/
    //TextWatcher
    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Runs for every edit, including ones made by setText, which is why callers set the
         * suggest flag to false first when they put text in programmatically.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            with(_binding) {
                if (this == null) {
                    LogUtil.e(Exception("binding is null"))
                    return
                }

                // A null text counts as length 0, so the clear button is hidden whenever the field
                // is empty.
                if ((keywordSearchInputKeywordEditText.text?.length ?: 0) == 0) {
                    keywordSearchInputKeywordClearButton.visibility = View.GONE
                } else {
                    keywordSearchInputKeywordClearButton.visibility = View.VISIBLE
                }

                // The untrimmed text is passed on; requestSuggestions trims it and shows the
                // history list instead when nothing is left.
                requestSuggestions(keywordSearchInputKeywordEditText.text.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /*********************************************************************************************
     * AsyncTask
     *********************************************************************************************/
    //AsyncTask
    @SuppressLint("StaticFieldLeak")
    inner class ProductParseTask : AsyncTask<JSONObject, Void, SearchResult>() {
        /**
         * Runs off the main thread: it turns each object in data.p_products and data.a_products
         * into a ProductVO. The range 0..length-1 is empty when an array has no items, so a
         * missing or empty array gives an empty list. Example: an array of three objects yields
         * indexes 0, 1 and 2 and three items.
         */
        override fun doInBackground(vararg params: JSONObject): SearchResult {
            try {
                val json = params[0]

                //作品一覧
                val pl = arrayListOf<ProductVO>()
                val plArray = json.optJSONObject("data").optJSONArray("p_products")
                if (plArray != null) {
                    for (i in 0..plArray.length() - 1) {
                        val item = ProductVO().also { it.updateFromJson(plArray.optJSONObject(i)) }
                        pl.add(item)
                    }
                }

                //作者名一覧
                val al = arrayListOf<ProductVO>()
                val alArray = json.optJSONObject("data").optJSONArray("a_products")
                if (alArray != null) {
                    for (i in 0..alArray.length() - 1) {
                        val item =
                            ProductVO().also { it.updateFromJson(alArray.optJSONObject(i)) }
                        al.add(item)
                    }
                }

                return SearchResult(json, pl, al)
            } catch (e: Exception) {
                LogUtil.e(e)
                // On any parse failure an empty result is passed on; in onPostExecute the lookup
                // of data then yields null, the next call throws and the catch only logs, so lists
                // and tabs keep their previous content.
                return SearchResult(JSONObject(), arrayListOf(), arrayListOf())
            }
        }

        /**
         * Runs on the main thread: it stores both lists in the fragment fields, hands them with
         * the server-reported word and totals to the two page fragments, writes the totals into
         * the tab titles, then lets selectTab choose a page.
         */
        override fun onPostExecute(result: SearchResult) {
            try {
                val json = result.getJson()
                val searchWord = json.optJSONObject("data").optString("word")
                // The totals come from the response, not from the list sizes, and default to 0
                // when absent.
                val productNum = json.optJSONObject("data").optInt("p_products_total_count", 0)
                val authorNum = json.optJSONObject("data").optInt("a_products_total_count", 0)

                productList = result.getProductList()
                authorList = result.getAuthorList()
                productFragment.showSearchResults(searchWord, productNum, result.getProductList())
                authorNameFragment.showSearchResults(searchWord, authorNum, result.getAuthorList())
                tabProductTitle.text = String.format(
                    requireContext().getString(R.string.main_search_fragment_keyword_search_tab_product_total_count),
                    productNum
                )
                tabAuthorNameTitle.text = String.format(
                    requireContext().getString(R.string.main_search_fragment_keyword_search_tab_product_author_total_count),
                    authorNum
                )

                selectTab()

                // This reads the outer field holding the search type given to
                // requestKeywordSearch; for the value "Y" the not-found messages below are
                // skipped.
                if (this@SearchTopFragment.searchWord == "Y") {
                    return
                }

                // showTopPage sets productRequest to null, so a result that arrives after the user
                // has gone back to the top page shows no not-found message.
                if (productRequest != null && result.getProductList().size <= 0) {
                    productFragment.showNotFoundMessage()
                }

                if (productRequest != null && result.getAuthorList().size <= 0) {
                    authorNameFragment.showNotFoundMessage()
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }

    /**
     * Parses a search-info response off the main thread with SearchInfo.create, then hides the
     * loading view and binds the result; a null or failing parse is only logged and leaves the top
     * list as it was.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SearchInfoTask : AsyncTask<JSONObject, Void, SearchInfo?>() {
        override fun doInBackground(vararg params: JSONObject): SearchInfo? {
            return try {
                val si = SearchInfo.create(params[0])
                if (si == null) {
                    LogUtil.e(Exception("VoSearchInfo.create(it)"))
                    return null
                }

                si
            } catch (e: Exception) {
                LogUtil.e(e)
                null
            }
        }

        override fun onPostExecute(searchInfo: SearchInfo?) {
            hideLoading()

            if (searchInfo == null) {
                LogUtil.e(Exception("searchInfo is null"))
                return
            }

            displaySearchInfo(searchInfo)
        }
    }

    /*********************************************************************************************
     * ViewPagerAdapter
     *********************************************************************************************/
    //ViewPagerAdapter
    inner class SearchPagerAdapter : FragmentPagerAdapter {
        /**
         * Holds the pages in fixed order: index 0 is the product fragment and index 1 the author
         * fragment, matching the tab positions used by setupTabs, updateTabStyle and selectTab.
         */
        private val fragments = arrayListOf<KeywordSearchFragment>()

        constructor(fm: FragmentManager) : super(fm)

        constructor(
            fm: FragmentManager,
            productFragment: KeywordSearchFragment,
            authorFragment: KeywordSearchFragment
        ) : this(fm) {
            // Cleared first so the two-argument constructor always yields exactly two pages.
            fragments.clear()
            fragments.add(productFragment)
            fragments.add(authorFragment)
        }

        fun getFragments(): ArrayList<KeywordSearchFragment> {
            return fragments
        }

        /**
         * position is used as a direct index, so any position outside 0 until getCount() throws.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /*********************************************************************************************
     * Result
     *********************************************************************************************/
    //SearchResult
    class SearchResult(
        private var json: JSONObject,
        private var productList: ArrayList<ProductVO>,
        private var authorList: ArrayList<ProductVO>
    ) {
        /**
         * Carries the raw response and both parsed lists from doInBackground to onPostExecute; the
         * raw JSON is kept because the word and totals are read from it later.
         */
        fun getJson(): JSONObject {
            return json
        }

        fun getProductList(): ArrayList<ProductVO> {
            return productList
        }

        fun getAuthorList(): ArrayList<ProductVO> {
            return authorList
        }
    }

    /*********************************************************************************************
     * Request Handler
     *********************************************************************************************/
    //検索
    private fun onSearchResponse(json: JSONObject) {
        // Re-enables suggestions that were turned off while text was set programmatically, then
        // parses the result off the main thread.
        suggest = true
        LogUtil.d(json.toString())
        hideLoading()

        ProductParseTask().also { it.execute(json) }
    }

    //検索
    private fun onSearchError(error: VolleyError) {
        // A failed search also clears processed, so the next selectTab does not jump to the author
        // page for a request that never completed.
        processed = false
        suggest = true
        LogUtil.e(error)
        hideLoading()
    }

    //サジェスト
    private fun onSuggestResponse(json: JSONObject) {
        // Builds the panel rows in a fixed order: a product title row before the first product,
        // the products, an author title row before the first author, then the authors. Example:
        // two products and no authors give [title, product, product]; no items at all give an
        // empty list that is still shown.
        LogUtil.d(json.toString())

        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            val productList = arrayListOf<SuggestItemVO>()
            val authorList = arrayListOf<SuggestItemVO>()

            val resultWord = json.optJSONObject("data").optString("word", "")
            val productArray: JSONArray? = json.optJSONObject("data").optJSONArray("p_products")
            if (productArray != null) {
                for (i in 0..productArray.length() - 1) {
                    // Product entries are built from the whole JSON object, while author entries
                    // below are built from plain strings, with an empty string for a missing
                    // value.
                    val item = SuggestItemVO(
                        SuggestItemType.PRODUCT,
                        productArray.optJSONObject(i)
                    )
                    productList.add(item)
                }
            }
            val authorArray: JSONArray? = json.optJSONObject("data").optJSONArray("a_products")
            if (authorArray != null) {
                for (i in 0..authorArray.length() - 1) {
                    val item = SuggestItemVO().also {
                        it.type = SuggestItemType.AUTHOR
                        it.text = authorArray.optString(i, "")
                    }
                    authorList.add(item)
                }
            }

            val newSuggestList = arrayListOf<RecyclerViewItem>()
            for ((index, item) in productList.withIndex()) {
                if (index == 0) {
                    val newItem = RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE).also {
                        it.title =
                            getString(R.string.product_search_home_suggest_title_for_product)
                    }
                    newSuggestList.add(newItem)
                }

                val newItem =
                    RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM).also {
                        it.title = item.text
                        it.data = item
                    }
                newSuggestList.add(newItem)
            }
            for ((index, item) in authorList.withIndex()) {
                if (index == 0) {
                    val newItem = RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE).also {
                        it.title =
                            getString(R.string.product_search_home_suggest_title_for_author)
                    }
                    newSuggestList.add(newItem)
                }

                val newItem =
                    RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM).also {
                        it.title = item.text
                        it.data = item
                    }
                newSuggestList.add(newItem)
            }

            // The word echoed by the server is passed with the rows, so the adapter gets the word
            // that matches this response rather than the current field text.
            showSuggestions(newSuggestList, resultWord)
        } catch (e: Exception) {
            LogUtil.e(e)
            // Any failure while building the rows is logged and reported to the user with the
            // common error message.
            getActivityIfAttached()?.showErrorMessageDelayed(R.string.common_error_message)
        }
    }

    //サジェスト
    private fun onSuggestError(error: VolleyError) {
        // Besides logging, it hides the loading view and shows the common error message through
        // the activity when one is attached.
        LogUtil.e(error)
        hideLoading()
        getActivityIfAttached()?.showErrorMessageDelayed(R.string.common_error_message)
    }

    //検索情報
    private fun onSearchInfoResponse(json: JSONObject) {
        LogUtil.d(json.toString())

        // Parsing is handed to SearchInfoTask, which hides the loading view when it finishes.
        SearchInfoTask().execute(json)
    }

    //検索情報
    private fun onSearchInfoError(error: VolleyError) {
        LogUtil.e(error)
        hideLoading()
        getActivityIfAttached()?.showErrorMessageDelayed(R.string.common_error_message)
    }

    /*********************************************************************************************
     * Logic
     *********************************************************************************************/
    //画面状態初期化
    private fun clearSearchWords() {
        // Both are reset together whenever keyword mode is entered or the search field is tapped.
        searchWord = ""
        oldSearchWord = ""
    }

    //Api Request
    private fun loadSearchData() {
        // Loads the top-page data through the lifecycle-bound request builder: the loading view
        // shows on start, hides on finish, and a success binds the response data. Called on view
        // creation and on every pull-to-refresh.
        ZenterexApi.searchInfo()
            .also {
                it.bindLifecycle(this)
                it.onStart {
                    getActivityIfAttached()?.showLoadingWithDelay(null, -1)
                }
                it.onFinish {
                    hideLoading()
                }
                it.onSuccess { response ->
                    displaySearchInfo(response.data)
                }
                // A failure is logged and shown with the activity-level error message.
                it.onError { error ->
                    LogUtil.e(error)
                    baseActivity?.showErrorMessageDelayed(R.string.common_error_activity_message)
                    true
                }
                it.send()
            }
    }

    //Api Request
    @Synchronized
    private fun requestSearchInfo() {
        // Another path to the same data: it uses the callback client and parses with
        // SearchInfoTask instead of the request builder used by loadSearchData.
        getActivityIfAttached()?.showLoadingWithDelay(null, -1)
        ApiClient.getInstance().searchInfo(
            { obj -> onSearchInfoResponse(obj) },
            { err -> onSearchInfoError(err) })
    }

    //Api Request
    @Synchronized
    private fun requestSuggestions(keyword: String) {
        try {
            // While suggest is false, text changes send nothing; this keeps a setText done before
            // a search from cancelling that search through the cancel calls below.
            if (suggest == false) {
                return
            }

            // Shadows the parameter. Example: "  abc " becomes "abc", and input of only spaces
            // becomes empty and brings back the history list.
            val keyword = keyword.trim()

            if (keyword.length == 0) {
                suggestRequest?.also { it.cancel() }
                showSearchHistory()
                return
            }

            val params = hashMapOf<String, String>().also {
                it["word"] = keyword.toString()
            }

            // Any running keyword search is cancelled too, so typing after a search drops its
            // pending result; only the newest suggestion request stays alive.
            productRequest?.cancel()
            suggestRequest?.cancel()
            suggestRequest =
                ApiClient.getInstance().searchSuggest(params, suggestListener) { err ->
                    onSuggestError(err)
                }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //Api Request
    @Synchronized
    private fun requestKeywordSearch(searchType: String, keyword: String) {
        try {
            // Blank keywords are ignored, so no loading view or request appears for them.
            if (keyword.trim().length == 0) {
                return
            }

            val params = hashMapOf<String, String>().also {
                it["word"] = keyword.trim()
                // The request always sends the fixed search_type and page values; the searchType
                // argument is not sent and is only stored below.
                it["search_type"] = "B"
                it["page"] = "1"
            }

            // Both requests are cancelled before the new one is sent, so at most one search is in
            // flight and stale suggestions cannot redraw the panel.
            suggestRequest?.cancel()
            productRequest?.cancel()

            getActivityIfAttached()?.showLoadingWithDelay(null, -1)
            productRequest = ApiClient.getInstance().searchProduct(params, searchListener, errorListener)

            // Stores the searchType string in searchWord, which ProductParseTask later compares
            // with "Y".
            this.searchWord = searchType
            oldSearchWord = keyword.trim()

            // Only the "N" type adds to the keyword history; deleteHistory passes true in the same
            // call instead of false.
            if (searchType == "N" && keyword.length > 0) {
                UserManager2.getInstance().updateSearchKeywordHistory(keyword.trim(), false)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    internal fun setInputText(keyword: String) {
        // Turned off before setText so the text watcher does not send a suggestion request that
        // would cancel the search started next; onSearchResponse or onSearchError turns it back
        // on.
        suggest = false
        _binding?.keywordSearchInputKeywordEditText?.setText(keyword)
        hideKeyboardAndSearch(true)
        hideSuggestPanel()
    }

    //View
    private fun setupLayoutMap() {
        // Maps each row type to its layout; the same map object is passed to every adapter built
        // in this class, so it must be filled before rows are bound.
        layoutMap.clear()
        layoutMap[BaseRecyclerViewItemType.COMM_HEADER] =
            R.layout.list_item_common_recycler_view_header
        layoutMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] =
            R.layout.list_item_fragment_main_bookshelp_app_notification_list_recycler_view_normal
        layoutMap[BaseRecyclerViewItemType.COMM_ERROR_FOR_DATA_EMPTY] =
            R.layout.list_item_common_recycler_view_footer
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO] =
            R.layout.v2_search_home_searched_product_info
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO] =
            R.layout.v2_search_home_word_link_info
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SERIES_INFO] =
            R.layout.v2_search_home_series_info
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_BANNER] =
            R.layout.search_home_banner
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY] =
            R.layout.v2_search_home_search_keyword_history_item
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_TITLE] =
            R.layout.v2_search_home_suggest_title_item
        layoutMap[BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_FOR_SUGGEST_ITEM] =
            R.layout.v2_search_home_suggest_item
    }

    //View
    private fun setupTabs() {
        try {
            (_binding ?: run {
                LogUtil.e(Exception("binding is null"))
                return
            }).apply {
                // Each tab gets a string tag; removeAllTabs drops tabs left from an earlier call,
                // so calling this again still leaves exactly two.
                tabProduct = tabLayoutKeywordSearchView.newTab().also { it.setTag("PRODUCT") }
                tabAuthorName = tabLayoutKeywordSearchView.newTab().also { it.setTag("AUTHOR_NAME") }
                tabLayoutKeywordSearchView.also {
                    it.removeAllTabs()
                    it.addTab(tabProduct, 0)
                    it.addTab(tabAuthorName, 1)
                }

                tabProduct.also { it.setCustomView(R.layout.keyword_search_tab_product) }
                tabAuthorName.also { it.setCustomView(R.layout.keyword_search_tab_author_name) }

                // If a custom view is missing the method returns before the title fields are set;
                // updateTabStyle checks isInitialized for that case.
                val tabPView: View = tabProduct.customView ?: return
                val tabAView: View = tabAuthorName.customView ?: return

                tabProductTitle = tabPView.findViewById(R.id.title)
                tabAuthorNameTitle = tabAView.findViewById(R.id.title)

                tabProductTitle.also {
                    it.text = requireContext().getString(R.string.main_search_fragment_keyword_search_tab_product)
                }
                tabAuthorNameTitle.also {
                    it.text = requireContext().getString(R.string.main_search_fragment_keyword_search_tab_product_author)
                }

                tabLayoutKeywordSearchView.also {
                    // Old listeners are removed first so repeated setup does not stack them.
                    // Selecting a tab sets the pager page to that tab's position, with 0 for a
                    // null tab.
                    it.clearOnTabSelectedListeners()
                    it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            hideKeyboardAndSearch(false)
                            viewPagerKeywordSearchView.currentItem = tab?.position ?: 0
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                            hideKeyboardAndSearch(false)
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {
                            hideKeyboardAndSearch(false)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    private fun setupBackButton() {
        (_binding ?: run {
            LogUtil.e(Exception("binding is null"))
            return
        }).apply {
            // The back button finishes the whole activity rather than leaving keyword mode; the
            // system back press goes through onBackPressed instead.
            actionBarBackButton.setOnSafeClickListener {
                try {
                    baseActivity?.finish()
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }

            (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).let { coordinatorParams ->
                object : AppBarLayout.Behavior() {
                    // In search mode no nested scroll is started, so scrolling the lists does not
                    // expand or collapse the app bar that showSearchView collapsed.
                    override fun onStartNestedScroll(
                        parent: CoordinatorLayout,
                        child: AppBarLayout,
                        directTargetChild: View,
                        target: View,
                        nestedScrollAxes: Int,
                        type: Int
                    ): Boolean {
                        if (searchMode) {
                            return false
                        }

                        return super.onStartNestedScroll(
                            parent,
                            child,
                            directTargetChild,
                            target,
                            nestedScrollAxes,
                            type
                        )
                    }

                    // In search mode the app bar takes the touches that no view in it takes, so it
                    // cannot be dragged; the views of the layout keep theirs.
                    override fun onTouchEvent(
                        parent: CoordinatorLayout,
                        child: AppBarLayout,
                        ev: MotionEvent
                    ): Boolean {
                        if (searchMode) {
                            return true
                        }

                        return super.onTouchEvent(parent, child, ev)
                    }
                }.also { coordinatorParams.behavior = it }
            }
        }
    }

    //View
    internal fun showKeyboard() {
        // hideKeyboardAndSearch makes the field unfocusable, so focusability is restored here
        // before focus is requested and the keyboard can open again.
        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            b.keywordSearchInputKeywordEditText.also {
                it.isFocusable = true
                it.isFocusableInTouchMode = true
                it.requestFocus()
            }
            // The keyboard request is made twice, with two different flag values.
            inputMethodManager.showSoftInput(b.keywordSearchInputKeywordEditText, 1)
            inputMethodManager.showSoftInput(b.keywordSearchInputKeywordEditText, 0)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    fun hideKeyboardAndSearch(startSearch: Boolean) {
        // Dropping focusability also takes focus away from the field, which fires its focus
        // listener with hasFocus false and comes back here with startSearch false.
        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            inputMethodManager.also { it.hideSoftInputFromWindow(b.keywordSearchInputKeywordEditText.windowToken, 0) }
            b.keywordSearchInputKeywordEditText.also {
                it.isFocusable = false
                it.isFocusableInTouchMode = false
            }

            // Example: text "  cat " trims to length 3, so with startSearch true the state becomes
            // KEYWORD_SEARCH_RESULT and "cat" is searched; the screen view is logged only when the
            // state changes.
            val length = b.keywordSearchInputKeywordEditText.text?.toString()?.trim()?.length ?: 0
            if (length > 0 && startSearch) {
                if (searchState != SearchState.KEYWORD_SEARCH_RESULT) {
                    logScreen(ScreenName.SEARCH_RESULT)
                }
                searchState = SearchState.KEYWORD_SEARCH_RESULT
                requestKeywordSearch("N", b.keywordSearchInputKeywordEditText.text.toString().trim())
            }

            // The panel is hidden on every search attempt, even when the text was blank and no
            // request was sent.
            if (startSearch) {
                hideSuggestPanel()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    private fun showSearchHistory() {
        (_binding ?: run {
            LogUtil.e(Exception("binding is null"))
            return
        }).apply {
            // This state has no case in onResume, so resuming while history is shown logs no
            // screen view.
            searchState = SearchState.SEARCH_HISTORY

            val historyArray = UserManager2.getInstance().searchKeywordHistoryList
            val items = arrayListOf<RecyclerViewItem>()

            items.clear()
            // Only the first 100 stored entries are considered, and empty ones are dropped.
            // Example: 120 entries with one empty string among the first 100 give 99 rows.
            for ((index,item) in historyArray.withIndex()) {
                if (index >= 100) {
                    continue
                }

                if (item.length == 0) {
                    continue
                }

                val newItem = RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCH_KEYWORD_HISTORY).also {
                    it.title = item
                    it.data = item
                }

                items.add(newItem)
            }

            //履歴を全て削除
            searchHistoryAllDelete.setOnSafeClickListener {
                getActivityIfAttached()?.showConfirmDialogLabels(
                    getString(R.string.product_search_home_search_history_delete_all_message),
                    getString(R.string.hai),
                    getString(R.string.iie)
                ) {
                    UserManager2.getInstance().clearSearchKeywordHistory()
                    showSearchHistory()
                }
            }

            // A new adapter is built on each call and only when a BaseActivity is attached;
            // otherwise the previous adapter is reused with the new items.
            getActivityIfAttached()?.let {
                suggestAdapter = ProductSearchHomeActivityRecyclerViewAdapter(
                    it,
                    items,
                    layoutMap,
                    ::setInputText,
                    ::deleteHistory,
                    ::onSuggest
                )
            }

            keywordSearchHistoryRecyclerView.also {
                it.layoutManager = LinearLayoutManager(requireContext())
                    .also { it.orientation = LinearLayoutManager.VERTICAL }
                it.adapter = suggestAdapter
            }

            suggestAdapter?.also {
                it.setItemList(items)
                it.notifyDataSetChanged()
            }

            keywordSearchHistoryLayout.visibility = View.VISIBLE
            // The header with the delete-all button is shown only when at least one history row
            // exists.
            if(items.size <= 0){
                keywordSearchHistoryHeader.visibility = View.GONE
            }else{
                keywordSearchHistoryHeader.visibility = View.VISIBLE
            }

            // Old scroll listeners are removed so repeated calls keep a single one; any scroll
            // state change closes the keyboard.
            keywordSearchHistoryRecyclerView.clearOnScrollListeners()
            keywordSearchHistoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    hideKeyboardAndSearch(false)
                }
            })
        }
    }

    //View
    @SuppressLint("ClickableViewAccessibility")
    internal fun showSearchView() {
        try {
            val b = _binding

            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            // Collapsing the app bar and then setting searchMode keeps it collapsed, because the
            // custom behavior ignores scrolls and drags while searchMode is true.
            collapseAppBar()

            searchMode = true
            clearSearchWords()

            b.keywordSearchLayout.visibility = View.VISIBLE
            b.recyclerView.visibility = View.GONE

            // The keyboard is opened in a task posted 100 ms later on the main thread, not during
            // this call.
            Handler(Looper.getMainLooper()).postDelayed({
                showKeyboard()
            }, 100)

            b.keywordSearchInputKeywordEditText.also {
                // setText runs before the watcher is removed, so on a second entry the watcher
                // from the previous entry sees the empty text and shows the history list; removing
                // before adding keeps a single watcher attached.
                it.setText("")
                it.removeTextChangedListener(textWatcher)
                it.addTextChangedListener(textWatcher)
                it.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // A blank field returns false, so the action is not consumed and nothing
                        // is searched.
                        if (isSubmitEvent(actionId, event)) {
                            if (v?.text?.trim().toString().length == 0) {
                                return false
                            }

                            val params = hashMapOf(
                                Param.SEARCH_KEYWORD_V6170 to v?.text?.trim().toString()
                            )
                            AnalyticsManager.logEvent(Event.TEXT_IN_SEARCH, params)

                            // Suggestions are turned off until the search response or error
                            // arrives, so focus and text events in between send no suggestion
                            // request.
                            suggest = false
                            hideKeyboardAndSearch(true)
                            return true
                        } else {
                            return false
                        }
                    }
                })

                // Tapping the field resets the stored words and reopens the keyboard, which is
                // needed because the field is made unfocusable whenever the keyboard is hidden.
                it.setOnSafeClickListener {
                    clearSearchWords()
                    showKeyboard()
                }
                it.setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        // Only the key-down Enter starts a search, so one press does not trigger
                        // two searches here.
                        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                            hideKeyboardAndSearch(true)
                            return true
                        }
                        return false
                    }
                })
                it.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        hideKeyboardAndSearch(false)
                    } else {
                        // Regaining focus with text already present asks for suggestions again for
                        // that text.
                        if (b.keywordSearchInputKeywordEditText.text.toString().length > 0) {
                            requestSuggestions(b.keywordSearchInputKeywordEditText.text.toString())
                        }
                    }
                }
                it.setCustomBackKeyActionListener {
                    // The page is chosen again only after a search whose product and author lists
                    // both have items.
                    if (productRequest != null && productList.size > 0 && authorList.size > 0) {
                        selectTab()
                    }
                }
            }

            b.keywordSearchCancelButton.setOnSafeClickListener {
                showTopPage()
            }

            b.keywordSearchInputKeywordClearButton.also {
                // Clears on touch-down and returns false, so the touch is not consumed and the
                // click listener below also runs.
                it.setOnTouchListener { v, event ->
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        try {
                            b.keywordSearchInputKeywordEditText.setText("")
                            showKeyboard()
                        } catch (e: Exception) {
                            LogUtil.e(e)
                        }
                    }
                    return@setOnTouchListener false
                }
                it.setOnSafeClickListener {
                    b.keywordSearchInputKeywordEditText.setText("")
                    showKeyboard()
                }
                // Starts hidden; the text watcher shows it once the field has text.
                it.visibility = View.GONE
            }

            // Tabs are set up before the pager because the tab listener moves the pager;
            // setupViewPager also empties the result lists before the history is shown.
            setupTabs()
            setupViewPager()
            showSearchHistory()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    private fun showTopPage() {
        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            // The screen view is logged only when the state changes, so repeated calls on the top
            // page log once.
            if (searchState != SearchState.SEARCH) {
                logScreen(ScreenName.SEARCH)
            }
            searchState = SearchState.SEARCH

            expandAppBar()

            searchMode = false
            hideKeyboardAndSearch(false)

            b.changeKeywordSearchModeFrameView.visibility = View.VISIBLE

            // Setting the listener here, rather than once on view creation, rebinds the entry to
            // keyword mode each time the top page is shown.
            b.startKeywordSearchButton.setOnSafeClickListener {
                showSearchView()
            }

            b.keywordSearchLayout.visibility = View.GONE

            b.recyclerView.also {
                it.scrollToPosition(0)
                it.visibility = View.VISIBLE
            }

            // Pending requests are cancelled and flags reset so no result from the search that was
            // left can change the screen.
            productRequest?.cancel()
            suggestRequest?.cancel()
            suggest = true
            processed = false
            hideLoading()
            // Set to null so a ProductParseTask that still completes shows no not-found message.
            productRequest = null
            // The page fragments are created only by showSearchView, so the isInitialized checks
            // keep this safe on the first call from onViewCreated. Each non-empty list is cleared
            // and the emptied list is passed to its page with a count of 0.
            if (productList.size > 0 && this::productFragment.isInitialized) {
                productList.clear()
                productFragment.showSearchResults(b.keywordSearchInputKeywordEditText.text.toString(), 0, productList)
            }
            if (authorList.size > 0 && this::authorNameFragment.isInitialized) {
                authorList.clear()
                authorNameFragment.showSearchResults(b.keywordSearchInputKeywordEditText.text.toString(), 0, authorList)
            }

        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    private fun showSuggestions(list: ArrayList<RecyclerViewItem>, keyword: String = "") {
        val b = _binding
        if (b == null) {
            LogUtil.e(Exception("binding is null"))
            return
        }

        // As in showTopPage, the screen view is logged only on a change into the suggest state.
        if (searchState != SearchState.SEARCH_SUGGEST) {
            logScreen(ScreenName.SEARCH_SUGGEST)
        }
        searchState = SearchState.SEARCH_SUGGEST

        // The history header and its delete-all button are hidden while suggestions are shown.
        b.keywordSearchHistoryHeader.visibility = View.GONE

        getActivityIfAttached()?.let {
            // Like showSearchHistory, this builds a new adapter each time and only while a
            // BaseActivity is attached.
            suggestAdapter = ProductSearchHomeActivityRecyclerViewAdapter(
                it,
                list,
                layoutMap,
                ::setInputText,
                ::deleteHistory,
                ::onSuggest
            )
        }

        b.keywordSearchHistoryRecyclerView.also {
            it.layoutManager = LinearLayoutManager(requireContext())
                .also { it.orientation = LinearLayoutManager.VERTICAL }
            it.adapter = suggestAdapter
        }

        suggestAdapter?.also {
            it.setItemList(list)
            it.setKeyword(keyword)
            it.notifyDataSetChanged()
        }

        b.keywordSearchHistoryLayout.visibility = View.VISIBLE
    }

    //View
    private fun hideSuggestPanel() {
        val b = _binding
        if (b == null) {
            LogUtil.e(Exception("binding is null"))
            return
        }
        // Only the panel is hidden; the pager and tabs under it stay as they are.
        b.keywordSearchHistoryLayout.visibility = View.GONE
    }

    //View
    private fun collapseAppBar() {
        _binding?.appBarLayout?.setExpanded(false)
    }

    //View
    private fun expandAppBar() {
        _binding?.appBarLayout?.setExpanded(true)
    }

    //UI/View Helper
    private fun setupViewPager() {
        val b = _binding
        if (b == null) {
            LogUtil.e(Exception("binding is null"))
            return
        }

        // Both result lists are emptied each time keyword mode is entered.
        productList.clear()
        authorList.clear()

        // The two page fragments are created once per instance of this fragment and then reused
        // across later entries into keyword mode.
        if (!this::productFragment.isInitialized) {
            productFragment = KeywordSearchFragment().also {
                it.setSearchTypeValue(ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT)
            }
        }
        if (!this::authorNameFragment.isInitialized) {
            authorNameFragment = KeywordSearchFragment().also {
                it.setSearchTypeValue(ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME)
            }
        }

        // The adapter is built on the child fragment manager, so the pages belong to this
        // fragment; it is built only while a BaseActivity is attached.
        getActivityIfAttached()?.also {
            val fm = childFragmentManager
            pagerAdapter = SearchPagerAdapter(fm, productFragment, authorNameFragment)
        }

        b.viewPagerKeywordSearchView.also {
            it.clearOnPageChangeListeners()
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The page listener only restyles the tab titles; an empty adapter skips it.
                    if ((b.viewPagerKeywordSearchView.adapter?.count ?: 0) == 0) {
                        return
                    }

                    updateTabStyle(position)
                }
            })
            // With two pages, a limit of 2 keeps both fragments alive while the user switches
            // between them.
            it.offscreenPageLimit = 2
            it.pageMargin = DisplayUtils.intDpToPixels(20)
            // The adapter is set only on the first entry; later entries build a new adapter object
            // but the pager keeps its first one.
            if (it.adapter == null) {
                it.adapter = pagerAdapter
            }
            it.setCurrentItem(0)
        }
    }

    //UI/View Helper
    private fun setupProductRecycler() {
        // The adapter is built over the suggestList field, which starts empty; displaySearchInfo
        // replaces its items later.
        getActivityIfAttached()?.also { activity ->
            productAdapter = ProductSearchHomeActivityRecyclerViewAdapter(
                activity,
                suggestList,
                layoutMap,
                ::setInputText,
                ::deleteHistory,
                ::onSuggest
            )
        }

        // The adapter is built before the binding check, so it exists even if the view is gone.
        val b = _binding
        if (b == null) {
            LogUtil.e(Exception("binding is null"))
            return
        }
        b.recyclerView.also {
            it.layoutManager = LinearLayoutManager(requireContext())
                .also { it.orientation = LinearLayoutManager.VERTICAL }
        }
        b.recyclerView.adapter = productAdapter
    }

    //UI/View Helper
    private fun setupRefresh() {
        (_binding ?: run {
            LogUtil.e(Exception("binding is null"))
            return
        }).apply {
            // Pull-to-refresh reloads the top-page data; displaySearchInfo then ends the refresh
            // indicator.
            swipeRefreshLayout.setOnRefreshListener {
                loadSearchData()
            }
        }
    }

    //UI/View Helper
    private fun selectTab() {
        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            // The decision runs 100 ms later, and is skipped entirely if an input editor is still
            // accepting text.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!inputMethodManager.isAcceptingText) {
                    // After an author suggestion was tapped, the author page is shown once and the
                    // flag is reset. Otherwise the author page is chosen only when there are no
                    // products but some authors. Example: 0 products and 3 authors give page 1; 2
                    // products and 0 authors give page 0.
                    if (processed) {
                        b.viewPagerKeywordSearchView.setCurrentItem(1)
                        processed = false
                    } else {
                        if (productList.size == 0 && authorList.size > 0) {
                            b.viewPagerKeywordSearchView.setCurrentItem(1)
                        } else {
                            b.viewPagerKeywordSearchView.setCurrentItem(0)
                        }
                    }
                }
            }, 100)
            LogUtil.i("postDelayed SearchTopFragment:L739")
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    //View
    internal fun updateTabStyle(position: Int) {
        // The title views may be unset if showSearchView never ran or setupTabs returned early, so
        // nothing is styled then.
        if (!this::tabProductTitle.isInitialized || !this::tabAuthorNameTitle.isInitialized) {
            return
        }

        val activity = getActivityIfAttached()
        if (activity != null) {
            if (activity.isFinishing) {
                return
            }
        }

        // Positions other than 0 and 1 leave both titles unchanged.
        if (position == 0) {
            tabProductTitle.setTypeface(null, Typeface.BOLD)
            tabAuthorNameTitle.setTypeface(null, Typeface.NORMAL)
            setTabTextColor(tabProductTitle, R.color.app_tab_layout_default_selected_tab_font_color)
            setTabTextColor(tabAuthorNameTitle, R.color.app_tab_layout_default_unselected_tab_font_color)
        } else if (position == 1) {
            tabProductTitle.setTypeface(null, Typeface.NORMAL)
            tabAuthorNameTitle.setTypeface(null, Typeface.BOLD)
            setTabTextColor(tabProductTitle, R.color.app_tab_layout_default_unselected_tab_font_color)
            setTabTextColor(tabAuthorNameTitle, R.color.app_tab_layout_default_selected_tab_font_color)
        }
    }

    //UI/View Helper
    private fun setTabTextColor(textView: TextView, @ColorRes color: Int) {
        // Resolves the color through requireContext, so it throws if the fragment is not attached.
        textView.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    /*********************************************************************************************
     * Event Handler
     *********************************************************************************************/
    //作品/作者名 検索実行（サジェストタップイベント）
    internal fun onSuggest(suggest: SuggestItemVO) {
        /** サジェスト時イベント*/

        with(_binding) {
            // The parameter shadows the suggest field, so the field is written below through the
            // outer class reference.
            if (this == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            // A product suggestion opens its URI directly and stores its text in history; an
            // author suggestion instead fills the field and runs a keyword search.
            if (suggest.type == SuggestItemType.PRODUCT) {
                hideKeyboardAndSearch(false)
                ScreenNavigator.openUriWithFrom(
                    requireContext(),
                    suggest.uri,
                    "keyword_search_result"
                )
                UserManager2.getInstance().updateSearchKeywordHistory(suggest.text.trim(), false)
            } else {
                // processed makes selectTab open the author page when the result arrives; suggest
                // is turned off before setText so the watcher does not cancel the search.
                processed = true
                this@SearchTopFragment.suggest = false
                keywordSearchInputKeywordEditText.setText(suggest.text) //タイトルからリクエスト
                hideKeyboardAndSearch(true)
                hideSuggestPanel()
            }

            // The keyword logged is the field text at this point: the typed text for a product
            // suggestion, the suggestion text for an author one.
            val params = hashMapOf(
                Param.SEARCH_KEYWORD_V6170 to keywordSearchInputKeywordEditText.text.toString()
            )
            AnalyticsManager.logEvent(Event.TEXT_IN_SEARCH, params)

            //サジェストクリック
            AnalyticsManager.logEvent(
                if (suggest.type == SuggestItemType.PRODUCT) {
                    Event.CLK_PRODUCT_IN_SEARCH_SUGGEST
                } else {
                    Event.CLK_AUTHOR_IN_SEARCH_SUGGEST
                }, hashMapOf()
            )
        }
    }

    //履歴から削除
    internal fun deleteHistory(keyword: String) {
        // Passing true to the history update is the removal case; the list is then rebuilt so the
        // removed row disappears.
        UserManager2.getInstance().updateSearchKeywordHistory(keyword.trim(), true)
        showSearchHistory()
    }

    /*********************************************************************************************
     * Transition Helper
     *********************************************************************************************/
    //Activity取得
    private fun getActivityIfAttached(): BaseActivity? {
        // Returns null when the fragment is detached or its activity is not a BaseActivity, so
        // callers skip their UI work then.
        return activity as? BaseActivity
    }

    /*********************************************************************************************
     * View Binder
     *********************************************************************************************/
    //画面情報画面バインダー
    private fun displaySearchInfo(searchInfo: SearchInfo) {
        try {
            val b = _binding
            if (b == null) {
                LogUtil.e(Exception("binding is null"))
                return
            }

            // A finishing activity gets no update, and the refresh indicator is not stopped in
            // that case.
            if (getActivityIfAttached()?.isFinishing == true) {
                return
            }

            // Sections are added in the fixed order A, B, C, D, each only when it has content.
            // Example: with only a banner present the list has exactly one row.
            val newItemList = arrayListOf<RecyclerViewItem>()

            //A.検索されたタイトル一覧
            RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SEARCHED_PRODUCT_INFO).also { item ->
                searchInfo.searchedProductInfo?.also { searchedProductInfo ->
                    item.data = searchedProductInfo

                    // Each section row is created first but added only when its data is present
                    // and non-empty.
                    if (searchedProductInfo.searchedProductList?.size ?: 0 > 0) {
                        newItemList.add(item)
                    }
                }
            }

            //B.ワードリンク
            searchInfo.keywordList?.also { keywordList ->
                val keywordListLocal =
                    if (keywordList.size > 0) {
                        keywordList
                    } else {
                        null
                    }

                keywordListLocal?.also {
                    val item = RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_WORD_LINK_INFO)
                    item.data = keywordListLocal
                    newItemList.add(item)
                }
            }

            //C. バナー
            searchInfo.banner?.also {
                RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_BANNER).also { item ->
                    item.data = it
                    newItemList.add(item)
                }
            }

            //D. シリーズ情報
            RecyclerViewItem(BaseRecyclerViewItemType.SEARCH_HOME_LIST_ITEM_SERIES_INFO).also { item ->
                searchInfo.seriesInfoList?.also { seriesInfoList ->
                    item.data = seriesInfoList

                    if (seriesInfoList.size > 0) {
                        newItemList.add(item)
                    }

                }
            }

            productAdapter?.also {
                it.setItemList(newItemList)
                it.notifyDataSetChanged()
            }

            // The refresh is ended through stopRefreshing, and isRefreshing is also set to false
            // if that left it still running.
            b.swipeRefreshLayout.stopRefreshing()
            if (!b.swipeRefreshLayout.isRefreshing) {
                return
            }

            b.swipeRefreshLayout.isRefreshing = false
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /*********************************************************************************************
     * Logging
     *********************************************************************************************/
    /** スクリーン記録*/
    private fun logScreen(screenName: ScreenName){
        // Passes the attached activity, which may be null when the fragment is detached.
        AnalyticsManager.trackScreenView(getActivityIfAttached(),screenName)
    }

    /*********************************************************************************************
     * Helper
     *********************************************************************************************/
    //確定キー判定
    private fun isSubmitEvent(actionId: Int, event: KeyEvent?): Boolean {
        // Five editor actions count as submit, and so does any key event with the Enter key code,
        // whatever its action.
        return actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
    }
}
