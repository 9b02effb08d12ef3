/*
 * Runs a keyword search results list on top of ProductSearchListFragment's recycler machinery.
 * onCreateView registers a layout for each item type, binds the recycler view and the start and
 * not-found message frames, and then sets up the recycler. It also picks the start text according
 * to searchType. showSearchResults resets paging and replaces the whole item list with product
 * rows, while showNotFoundMessage swaps the start message for the not-found one. Tapping a row
 * navigates to the product and logs an analytics event chosen by searchType.
 */
package jp.seltarel.zenterex.kotlin.activity.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO

class KeywordSearchFragment : ProductSearchListFragment() {

    private var startMessageFrame: View? = null
    private var notFoundMessageFrame: View? = null

    override fun registerItemLayouts() {
        // Clearing first keeps mappings from an earlier call from surviving; three item types
        // (header, product row and loading row) get layouts.
        layoutByItemType.clear()
        layoutByItemType[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_search_product_list
        layoutByItemType[BaseRecyclerViewItemType.COMM_LIST_ITEM_LOADING] =
            R.layout.list_item_common_recycler_view_loading
    }

    override fun bindRecyclerView(view: View) {
        // These frames are nullable, and later code updates them with safe calls, so a layout that
        // lacks either id does not crash.
        startMessageFrame = view.findViewById(R.id.search_start_message_frame_view)
        notFoundMessageFrame = view.findViewById(R.id.search_data_not_found_message_frame_view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list_recycler_view)
        this.recyclerView = recyclerView
    }

    fun showSearchResults(
        searchKeyword: String,
        totalCount: Int,
        updateDataArrayList: ArrayList<ProductVO>
    ) {
        try {
            setPage(2)
            setLoadMoreEnabled(true)
            setSearchWord(searchKeyword)

            setTotalCount(totalCount)

            startMessageFrame?.visibility = View.GONE
            // With an empty list, the not-found frame keeps its current visibility. For example,
            // it stays visible after showNotFoundMessage.
            if (updateDataArrayList.size > 0) {
                notFoundMessageFrame?.visibility = View.GONE
            }

            // Earlier rows are replaced, not appended. Each row's click listener captures its own
            // ProductVO.
            items.clear()
            for (vo in updateDataArrayList) {
                val item = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
                item.data = vo
                item.clickListener = View.OnClickListener { onProductClicked(vo) }
                items.add(item)
            }

            // The loading row is hidden before refresh, so the new list shows no load-more
            // spinner.
            recyclerViewAdapter.loadingVisible = false

            refreshRecyclerView(true, searchKeyword)

        } catch (e: Exception) {
            // On an exception, items may already be cleared or only partly refilled, and nothing
            // is rethrown.
            LogUtil.logException(e)
        }
    }

    fun showNotFoundMessage() {
        try {
            startMessageFrame?.visibility = View.GONE
            notFoundMessageFrame?.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_keyword_search, container, false)

        registerItemLayouts()
        bindRecyclerView(view)
        // bindRecyclerView has already assigned this.recyclerView by the time setupRecyclerView
        // runs.
        setupRecyclerView(view)

        // For any other searchType, the start text stays as it is in the layout.
        if (searchType == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT) {
            val startMessageView =
                view.findViewById<TextView>(R.id.search_start_text_message)
            startMessageView.text = AppGlobalApplication.getInstance()
                .getString(R.string.main_search_fragment_keyword_search_list_start_message_for_product)
        } else if (searchType == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME) {
            val startMessageView =
                view.findViewById<TextView>(R.id.search_start_text_message)
            startMessageView.text = AppGlobalApplication.getInstance()
                .getString(R.string.main_search_fragment_keyword_search_list_start_message_for_author_name)
        }

        return view
    }

    private fun onProductClicked(vo: ProductVO) {
        // A non-empty scheme URI wins. Otherwise the product home intent is used, and if that
        // intent is null, no screen opens.
        if (!vo.schemeUri.isNullOrEmpty()) {
            ScreenNavigator.openUriWithFrom(context, vo.schemeUri, fgaFrom())
        } else {
            IntentManager.productHomeFgaIntent(context, vo.productId, fgaFrom())?.let { startActivity(it) }
        }

        // The event is logged whichever navigation path ran, with an empty parameter map. Search
        // types other than these two log nothing.
        if (searchType == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_PRODUCT_IN_SEARCH,
                HashMap()
            )
        } else if (searchType == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_AUTHOR_IN_SEARCH,
                HashMap()
            )
        }
    }
}
