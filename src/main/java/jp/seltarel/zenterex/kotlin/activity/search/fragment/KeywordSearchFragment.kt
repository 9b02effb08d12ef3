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

/**
 * Shows keyword results, switching between a start message, a not-found message and the result
 * list.
 */
class KeywordSearchFragment : ProductSearchListFragment() {

    private var startMessageFrame: View? = null
    private var notFoundMessageFrame: View? = null

    override fun initItemLayoutMap() {
        // Cleared first, so repeated calls replace the mapping instead of merging into it.
        getItemLayoutMap().clear()
        getItemLayoutMap()[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        getItemLayoutMap()[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_search_product_list
        getItemLayoutMap()[BaseRecyclerViewItemType.COMM_LIST_ITEM_LOADING] =
            R.layout.list_item_common_recycler_view_loading
    }

    override fun bindViews(view: View) {
        startMessageFrame = view.findViewById(R.id.search_start_message_frame_view)
        notFoundMessageFrame = view.findViewById(R.id.search_data_not_found_message_frame_view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list_recycler_view)
        setRecyclerView(recyclerView)
    }

    fun showSearchResults(
        searchKeyword: String,
        totalCount: Int,
        updateDataArrayList: ArrayList<ProductVO>
    ) {
        try {
            // Every new result set resets paging: the counter goes back to 2 and paging is turned
            // back on.
            setPageNumber(2)
            setPagingEnabled(true)
            setSearchKeyword(searchKeyword)

            setTotalCount(totalCount)

            startMessageFrame?.visibility = View.GONE
            // An empty list leaves the not-found frame as it was; showNotFoundMessage is what
            // makes it visible.
            if (updateDataArrayList.size > 0) {
                notFoundMessageFrame?.visibility = View.GONE
            }

            // The whole list is replaced, not appended to.
            getItemList().clear()
            for (vo in updateDataArrayList) {
                val item = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
                item.data = vo
                // Each listener captures its own vo.
                item.setClickListener(
                    { onProductClicked(vo) })
                getItemList().add(item)
            }

            getListAdapter().setLoading(false)

            updateSearchResult(true, searchKeyword)

        } catch (e: Exception) {
            // Failures are logged, not rethrown, so the list may already be partly rebuilt.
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

        initItemLayoutMap()
        bindViews(view)
        // Runs after bindViews, which sets the RecyclerView.
        initList(view)

        // Any other list type keeps the layout's own start text.
        if (getListType() == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT) {
            val startMessageView =
                view.findViewById<TextView>(R.id.search_start_text_message)
            startMessageView.text = AppGlobalApplication.getInstance()
                .getString(R.string.main_search_fragment_keyword_search_list_start_message_for_product)
        } else if (getListType() == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME) {
            val startMessageView =
                view.findViewById<TextView>(R.id.search_start_text_message)
            startMessageView.text = AppGlobalApplication.getInstance()
                .getString(R.string.main_search_fragment_keyword_search_list_start_message_for_author_name)
        }

        return view
    }

    private fun onProductClicked(vo: ProductVO) {
        // A scheme URI takes precedence; without one the product home opens by id, and a null
        // intent opens nothing.
        if (!vo.schemeUri.isNullOrEmpty()) {
            ScreenNavigator.openUriWithFrom(context, vo.schemeUri, getFrom())
        } else {
            IntentManager.productHomeFgaIntent(context, vo.productId, getFrom())?.let { startActivity(it) }
        }

        // Only these two list types log a click event.
        if (getListType() == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_PRODUCT) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_PRODUCT_IN_SEARCH,
                HashMap()
            )
        } else if (getListType() == ActivityExtras.ListType2.KEYWORD_SEARCH_FOR_AUTHOR_NAME) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_PRODUCT_TYPE_AUTHOR_IN_SEARCH,
                HashMap()
            )
        }
    }
}
