/*
 * Shows product search results for a pick-list editor, pages through them from the server, and
 * marks the products whose ids are already selected. Callers start a search with search or
 * searchByKeyword, and both go through updateSearch. If the view does not exist yet, updateSearch
 * stores the criteria and onViewCreated replays them; otherwise it clears the shared items list
 * and either requests the first page or fills the list from a supplied product list. Each page
 * response goes to onSearchResponse, which appends rows, and the adapter's load-more callback asks
 * for the next page while no request is pending.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.search.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.FragmentPickSearchProductListBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.SortTypes
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.PickProductItem
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist.PickListEditActivity
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.search.fragment.adapter.PickSearchProductAdapter
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.net.http.ZenterexRequest
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.kotlin.vogson.search.VoSearchKeywordProductList
import jp.seltarel.zenterex.kotlin.vogson.search.VoSearchProduct
import jp.seltarel.zenterex.manager.PickerSwapManager
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.vo.product.ProductVO
import model.SearchProductItem

@SuppressLint("NotifyDataSetChanged")
class PickSearchProductListFragment :
    BaseBindingFragment<FragmentPickSearchProductListBinding>(FragmentPickSearchProductListBinding::inflate) {

    /**
     * A row tap calls onSelect or onDeselect on this listener, chosen by the row's current
     * isSelected flag.
     */
    private var pickListener: PickListEditActivity.ProductSelectListener? = null
    private var adapter: PickSearchProductAdapter? = null
    /**
     * Set when updateSearch runs before the view exists, together with pendingProducts;
     * onViewCreated consumes both.
     */
    private var hasPendingSearch = false
    private var pendingProducts: ArrayList<ProductVO>? = null

    private var keyword: String? = null
    private var sortType: SortTypes.SortType? = null
    private var searchWord: String? = null
    /**
     * Total reported for the current search; compared with items.size to decide whether the
     * loading footer is shown.
     */
    private var totalCount = 0
    /**
     * Number of pages loaded so far; requestPage asks for pageIndex + 1, and 0 means no page is
     * shown yet.
     */
    private var pageIndex = 0
    /**
     * Only one request is tracked; cancelRequest cancels it before a new one replaces it.
     */
    private var request: ZenterexRequest<*>? = null
    /**
     * Set when a later page fails; this makes isRequestPending false so load-more can retry, and
     * scrolling shows the footer again.
     */
    private var pageError = false
    /**
     * Set in onViewCreated; updateSearch and resetViews check it before touching binding.
     */
    private var viewCreated = false
    private var countListener: ((Int) -> Unit)? = null
    /**
     * Each built row gets isSelected by checking whether its product id is in this list.
     */
    private var selectedIds: List<Long> = emptyList()


    private fun initViews() {
        resetViews()
        binding.recyclerView.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(PickSearchProductAdapter.Decoration())
            adapter = this@PickSearchProductListFragment.adapter
        }
        binding.swipeRefreshLayout.run {
            // Pull-to-refresh stays off until updateSearch runs a search and enables it.
            isEnabled = false
            setOnRefreshListener { onRefresh() }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // After a failed page load, scrolling shows the loading footer again
                adapter?.let { adapter ->
                    if (pageError && !adapter.isLoadingVisible()) {
                        adapter.showLoadingFooter()
                    }
                }
            }
        })
    }


    private fun onRefresh() {
        // No product list or total is passed, so a PRODUCT_NAME or AUTHOR_NAME search is fetched
        // again from the server and totalCount is 0 until the response arrives.
        updateSearch(searchType, keyword, sortType, searchWord)
    }

    enum class SearchType {
        KEY_WORD,
        PRODUCT_NAME,
        AUTHOR_NAME
    }

    private var searchType = SearchType.KEY_WORD

    private val items = ArrayList<PickProductItem>()

    @Synchronized
    private fun updateSearch(
        _searchType: SearchType,
        _keywordType: String? = null,
        _sortType: SortTypes.SortType? = null,
        _searchWord: String? = null,
        _productList: ArrayList<ProductVO>? = null,
        _totalCount: Int? = null
    ) {
        searchType = _searchType
        sortType = _sortType
        keyword = _keywordType
        searchWord = _searchWord
        // A null total becomes 0, so a supplied list with no total never shows the loading footer.
        totalCount = _totalCount ?: 0

        // The criteria are already stored in fields above, so onViewCreated can replay the search
        // from them.
        if (!viewCreated) {
            pendingProducts = _productList
            hasPendingSearch = true
            return
        }

        resetViews()
        // Cancelling first stops a response to the previous search from being appended to the new
        // list.
        cancelRequest()

        pageError = false
        pageIndex = 0
        binding.swipeRefreshLayout.run {
            isEnabled = true
            stopRefreshing()
        }
        items.clear()
        adapter?.run {
            hideLoadingFooter()
            updateSortType(_sortType)
            // The adapter is notified while items is empty, so old rows disappear before new data
            // arrives.
            notifyDataSetChanged()
            updateSearchWord(_searchWord)
        }

        when (searchType) {
            SearchType.KEY_WORD -> {
                requestPage()
            }

            SearchType.PRODUCT_NAME,
            SearchType.AUTHOR_NAME -> {
                if (_productList == null) {
                    requestPage()
                } else {
                    if (_productList.isNotEmpty()) {
                        // The supplied list counts as page 1, so the next requestPage asks for
                        // page 2.
                        pageIndex = 1
                        items.addAll(_productList.map {
                            val added = selectedIds.contains(it.id)
                            PickProductItem(
                                it,
                                isSelected = added
                            )
                        })
                        // For example, 20 supplied products with a total of 50 show the footer,
                        // and a later load-more fetches page 2.
                        if (totalCount > items.size) {
                            adapter?.showLoadingFooter()
                        }
                        refreshItems()
                    } else {
                        // An empty supplied list shows the empty layout without any request.
                        binding.emptyLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * keyword and sortType are not passed, so updateSearch resets both to null.
     */
    fun search(
        searchType: SearchType,
        searchWord: String? = null,
        productList: ArrayList<ProductVO>? = null,
        totalCount: Int? = null
    ) {
        updateSearch(
            _searchType = searchType,
            _searchWord = searchWord,
            _productList = productList,
            _totalCount = totalCount
        )
    }

    /**
     * searchWord is not passed, so updateSearch resets it to null.
     */
    fun searchByKeyword(keyword: String? = null, sortType: SortTypes.SortType) {
        updateSearch(
            _searchType = SearchType.KEY_WORD,
            _keywordType = keyword,
            _sortType = sortType
        )
    }

    /**
     * True only while a request exists, is not cancelled, has had no response delivered, and no
     * page error is recorded; load-more uses it to avoid duplicate requests.
     */
    private val isRequestPending: Boolean
        get() {
            val req = request ?: return false
            return !pageError && !req.isCanceled && !req.hasHadResponseDelivered()
        }

    private fun onSearchError() {
        try {
            dismissProgress()
            binding.progressLayout.visibility = View.GONE
            // A failed first page replaces the screen with the error layout, while a failed later
            // page keeps the loaded rows and hides only the footer.
            if (pageIndex == 0) {
                binding.errorLayout.visibility = View.VISIBLE
            } else {
                adapter?.hideLoadingFooter()
                pageError = true
            }
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    private fun onSearchResponse(response: VoResponse<*>) {
        try {
            binding.errorLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
            adapter?.hideLoadingFooter()

            // pageIndex counts this page before the rows are read, so the next requestPage asks
            // for the page after it.
            pageIndex++
            val list = ArrayList<SearchProductItem>()
            // The response type follows the current searchType: keyword searches carry
            // VoSearchKeywordProductList, while name and author searches share VoSearchProduct and
            // read its P or A fields.
            when (searchType) {
                SearchType.KEY_WORD -> (response.data as VoSearchKeywordProductList).run {
                    // The qualified name is needed here because the response object has its own
                    // totalCount inside run.
                    this@PickSearchProductListFragment.totalCount = this.totalCount ?: 0
                    products?.let { list.addAll(it) }
                }

                SearchType.PRODUCT_NAME -> (response.data as VoSearchProduct).run {
                    totalCount = pProductsTotalCount ?: 0
                    pProducts?.let { list.addAll(it) }
                }

                SearchType.AUTHOR_NAME -> (response.data as VoSearchProduct).run {
                    totalCount = aProductsTotalCount ?: 0
                    aProducts?.let { list.addAll(it) }
                }
            }

            // The count listener receives the server total after each page, not the number of rows
            // loaded.
            countListener?.invoke(totalCount)

            items.addAll(list.map {
                val added = selectedIds.contains(it.id)
                PickProductItem(it.productVO, isSelected = added)
            })
            // For example, a total of 45 with 40 rows loaded shows the footer; an empty page stops
            // paging even if the total is larger.
            if (list.size > 0 && totalCount > items.size) {
                adapter?.showLoadingFooter()
            }
            if (items.isEmpty()) {
                binding.emptyLayout.visibility = View.VISIBLE
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    @Synchronized
    private fun changeSort(sortType: SortTypes.SortType) {
        // Choosing the current sort again does nothing; only POPULAR and NEW rerun the search and
        // save the choice in PickerSwapManager.
        if (this.sortType == sortType) {
            return
        }
        when (sortType) {
            SortTypes.SortType.POPULAR, SortTypes.SortType.NEW -> {
                updateSearch(searchType, keyword, sortType, searchWord)
                PickerSwapManager.getInstance().setPickSearchSortType(sortType.value)
            }

            else -> {}
        }
    }

    fun getKeywordValue(): String? = keyword

    fun getPickListener(): PickListEditActivity.ProductSelectListener? = pickListener

    fun getSelectedIds(): List<Long> = selectedIds

    fun setKeyword(value: String?) {
        keyword = value
    }

    fun setPickListener(value: PickListEditActivity.ProductSelectListener?) {
        pickListener = value
    }

    fun setOnCountChangedListener(listener: (Int) -> Unit) {
        countListener = listener
    }

    fun setSelectedIds(ids: List<Long>) {
        selectedIds = ids
    }

    /**
     * Rows are rebuilt with isSelected taken from the current selectedIds, so call this after
     * setSelectedIds to update the checkmarks.
     */
    fun refreshItems() {
        if (isViewDestroyed()) return
        // A copy is needed because items is cleared and then refilled from the old rows.
        val old = ArrayList(items)
        items.clear()
        items.addAll(old.map {
            val added = selectedIds.contains(it.productVO.id)
            PickProductItem(it.productVO, isSelected = added)
        })
        adapter?.notifyDataSetChanged()
    }

    @Synchronized
    fun requestPage() {
        pageError = false
        binding.errorLayout.visibility = View.GONE
        if (pageIndex == 0) {
            binding.progressLayout.visibility = View.VISIBLE
        }
        // Pages are numbered from 1, so pageIndex 0 requests page 1.
        val page = pageIndex + 1
        cancelRequest()
        when (searchType) {
            SearchType.KEY_WORD -> {
                val req = PickListApi.searchKeywordProducts(
                    keyword ?: "",
                    sortType,
                    page
                )
                req.attach(this)
                req.onSuccess { mResponse -> onSearchResponse(mResponse) }
                req.onError {
                    onSearchError()
                    false
                }
                request = req
            }

            SearchType.PRODUCT_NAME,
            SearchType.AUTHOR_NAME -> {
                // "P" and "A" choose a product-name or author search; they match the pProducts and
                // aProducts fields read in onSearchResponse.
                val increaseType =
                    if (searchType == SearchType.PRODUCT_NAME) "P" else "A"
                val req = PickListApi.searchProducts(
                    searchWord ?: "",
                    increaseType,
                    page
                )
                req.attach(this)
                req.onSuccess { mResponse -> onSearchResponse(mResponse) }
                req.onError {
                    onSearchError()
                    false
                }
                request = req
            }
        }
        request?.execute()
    }

    fun cancelRequest() {
        request?.cancel()
        request = null
    }

    @Synchronized
    fun clearItems() {
        items.clear()
        adapter?.hideLoadingFooter()
        adapter?.notifyDataSetChanged()
    }

    @Synchronized
    fun resetViews() {
        // binding is read only after the view is created, so calls made earlier do nothing.
        if (viewCreated) {
            binding.progressLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.GONE
            binding.emptyLayout.visibility = View.GONE
            binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rows are bound again so they follow the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops a late response from running its handlers after the view is gone.
        cancelRequest()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // The adapter holds the same items list, so every change here is followed by a notify
        // call; the lambdas handle row taps, load-more and sort changes.
        adapter = PickSearchProductAdapter(
            items,
            { itemVO: PickProductItem ->
                pickListener?.run {
                    if (itemVO.isSelected) {
                        onDeselect(itemVO.productVO)
                    } else {
                        onSelect(itemVO.productVO)
                    }
                }
            },
            {
                // Load-more asks for the next page only when no request is in flight or the last
                // page failed.
                if (!isRequestPending) {
                    requestPage()
                }
            }) { sortType: SortTypes.SortType -> changeSort(sortType) }
        initViews()
        if (hasPendingSearch) {
            hasPendingSearch = false
            // Replays the search stored before the view existed, including any supplied product
            // list and total.
            updateSearch(searchType, keyword, sortType, searchWord, pendingProducts, totalCount)
            pendingProducts = null
        }
    }
}
