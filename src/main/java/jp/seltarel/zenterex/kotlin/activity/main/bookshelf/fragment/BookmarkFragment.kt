/*
 * Shows the user's bookmarked products as a bookshelf tab, loading them from the local product
 * database and syncing them with the server's bookmark API. Products are read and sorted in
 * defaultProducts, then shown in a 15-column grid whose header and footer rows span the full
 * width. Three filter menus switch the list type, which is persisted through UserManager2 so
 * resetDisplayMode can restore it. Server calls go out through ZenterexApi with the Volley
 * listener fields at the bottom. Successful sync responses are handed to a BookmarkSyncTask
 * subclass, and that subclass refreshes the UI in onPostExecute. Delete responses update the
 * adapter's selection and edit state directly.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.Response
import com.android.volley.VolleyError
import java.util.Collections
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BookshelfSortType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.net.ZenterexApi.ResultCode
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONObject

open class BookmarkFragment(
    customActionBarFrame: View,
    editModeFrame: View
) : BaseBookshelfProductListFragment(
    customActionBarFrame,
    editModeFrame
) {
    /**
     * Starts from the sort type the user last chose on this tab, so the choice survives restarts.
     */
    override var sortType: BookshelfSortType =
        BookshelfSortType.fromValue(
            UserManager2.getInstance().mainBookshelfBookmarkLastSelectedSortType
        )

    /**
     * Only these three sort options are offered on the bookmark tab; any other persisted value
     * still reaches defaultProducts and leaves the list in database order.
     */
    override var sortTypes: ArrayList<BookshelfSortType> =
        arrayListOf(
            BookshelfSortType.UPDATE_DATE_DESC,
            BookshelfSortType.READ_DATE_DESC,
            BookshelfSortType.BOOKMARK_DATE_DESC
        )

    /**
     * Reads bookmarked products fresh from the database on every access and sorts them newest
     * first by comparing the second item to the first. For example, if A has latestDate earlier
     * than B, compareTo returns a positive value and B comes before A. READ_DATE_DESC falls into
     * the empty else branch, so the database order is kept for it.
     */
    override val defaultProducts: ArrayList<ProductVO>
        get() {
            // Grid mode is on only when the speedup remote-config flag is off. The same flag picks
            // which fields both the query and the comparators use.
            val isGrid = !FirebaseRemoteConfigManager.isAndroidBookshelfSpeedup()
            val productList = MyProductDbHelper.getInstance().getBookmarkedProductList(isGrid)
            when (sortType) {
                BookshelfSortType.UPDATE_DATE_DESC -> {
                    Collections.sort(productList) { productVO1: ProductVO, productVO2: ProductVO ->
                        if (isGrid) {
                            // Grid mode compares the date values, while list mode below compares
                            // their text forms.
                            productVO2.latestDate.compareTo(productVO1.latestDate)
                        } else {
                            productVO2.updateAtTextForBookshelfSort.compareTo(productVO1.updateAtTextForBookshelfSort)
                        }
                    }
                }
                BookshelfSortType.BOOKMARK_DATE_DESC -> {
                    Collections.sort(productList) { productVO1: ProductVO, productVO2: ProductVO ->
                        if (isGrid) {
                            productVO2.bookmarkedDate.compareTo(productVO1.bookmarkedDate)
                        } else {
                            productVO2.bookmarkedAtText.compareTo(productVO1.bookmarkedAtText)
                        }
                    }
                }
                else -> {
                }
            }
            return productList
        }

    /**
     * Overwrites the bookmark time text of each selected product with a fixed placeholder string
     * after the server has confirmed the bookmark removal.
     */
    private fun resetBookmarkDates(selectedProducts: HashMap<Long, ProductVO>) {
        for ((_, value) in selectedProducts) {
            value.bookmarkedAtText = "0000-00-00 00:00:00"
        }
    }

    @SuppressLint("StaticFieldLeak")
    private inner class EditModeResetTask(
        private val fragment: BookmarkFragment
    ) : SplashActivity.BookmarkSyncTask() {
        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                // The base sync runs first so the bookshelf is rebuilt from already-synced data.
                super.onPostExecute(jsonObject)
                fragment.resetBookshelf()
                NotificationCenter.getInstance()
                    .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                sResumeBookmarkRefresh = false
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Touching the list closes any open sort popup. Returning false leaves the touch unconsumed,
     * so scrolling and item clicks still work.
     */
    private fun onListTouch(view: View, motionEvent: MotionEvent): Boolean {
        resetSortPopupState()
        return false
    }

    /**
     * Success path for onResumeRefresh: hands the bookmark response to EditModeResetTask.
     */
    private fun onEditResetResponse(jsonObject: JSONObject) {
        try {
            EditModeResetTask(this).execute(jsonObject)
        } catch (e1: Exception) {
            LogUtil.logException(e1)
        }
    }

    /**
     * A failed delete request only logs the error and removes the loading indicator. The selection
     * and edit mode stay as they were.
     */
    private fun onDeleteError(volleyError: VolleyError) {
        LogUtil.logException(volleyError)
        baseActivity?.hideLoadingDefault()
    }

    /**
     * Accepts the delete only when "status" is present and equals the SUCCEED code, and
     * "response_time" is non-empty. Every exit path, including the exception path, hides the
     * loading indicator.
     */
    private fun onDeleteResponse(jsonObject: JSONObject) {
        try {
            LogUtil.log(jsonObject.toString())
            val status = jsonObject.optString("status")
            if (status.length == 0 || jsonObject.optInt("status") != ResultCode.SUCCEED.code) {
                baseActivity.showErrorToast(R.string.common_error_message)
                baseActivity?.hideLoadingDefault()
                return
            }
            val responseTime = jsonObject.optString("response_time")
            if (responseTime.isEmpty()) {
                baseActivity.showErrorToast(R.string.common_error_message)
                baseActivity?.hideLoadingDefault()
                return
            }
            // This must run before clearSelection, because clearing empties the map that holds the
            // products to reset.
            resetBookmarkDates(mRecyclerViewAdapter.selectedProducts)
            mRecyclerViewAdapter.clearSelection()
            mRecyclerViewAdapter.updateEditMenu()
            loadProducts()
            // The list is reloaded and kept in edit mode so the user can keep deleting.
            mRecyclerViewAdapter.setEditMode(EditMode.EDIT)
            updateProductList()
            updateFilterMenuCounts()
            // Once the last bookmark is gone, the same action as pressing the edit button is
            // triggered.
            if (products.isEmpty()) {
                clickEditButton()
            }
            baseActivity?.hideLoadingDefault()
        } catch (e: Exception) {
            LogUtil.logException(e)
            baseActivity?.hideLoadingDefault()
        }
    }

    private fun onLoadError(volleyError: VolleyError) {
        LogUtil.logException(volleyError)
        baseActivity?.hideLoadingDefault()
    }

    /**
     * Unlike EditModeResetTask, this is a nested class, so it reaches the fragment only through
     * the reference passed in. After the shared sync it refreshes the swipe layout.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReloadTask(
        private val fragment: BookmarkFragment
    ) : SplashActivity.BookmarkSyncTask() {
        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                super.onPostExecute(jsonObject)
                fragment.refreshSwipeLayout()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * Success path for requestRefreshServerApi. The loading indicator is hidden right after the
     * task is started, not from the task's onPostExecute.
     */
    private fun onRefreshResponse(jsonObject: JSONObject) {
        try {
            LogUtil.log(jsonObject.toString())
            ReloadTask(this).execute(jsonObject)
            baseActivity?.hideLoadingDefault()
        } catch (e1: Exception) {
            LogUtil.logException(e1)
            baseActivity?.hideLoadingDefault()
        }
    }

    /**
     * Each filter handler follows the same order: set listType, post the reload notification,
     * scroll to the top, persist the choice, restyle the menus, then log the click with the
     * filter's label.
     */
    private fun onClickBookmarkFilter(view: View) {
        val targetListType = ListType.BOOKMARK_PRODUCT_LIST
        listType = targetListType
        NotificationCenter.getInstance()
            .postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfBookmarkLastSelectedListType =
            targetListType.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT
                        to "BOOKSHELF_BOOKMARK-${view.resources.getString(R.string.fga_element_bookshelf_read_all)}"
            )
        )
    }

    private fun onClickTicketChargeFilter(view: View) {
        val targetListType = ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED
        listType = targetListType
        NotificationCenter.getInstance()
            .postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfBookmarkLastSelectedListType =
            targetListType.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT
                        to "BOOKSHELF_BOOKMARK-${view.resources.getString(R.string.fga_element_bookshelf_read_ticket_charge_finished)}"
            )
        )
    }

    private fun onClickGiftTicketFilter(view: View) {
        val targetListType = ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET
        listType = targetListType
        NotificationCenter.getInstance()
            .postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfBookmarkLastSelectedListType =
            targetListType.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT
                        to "BOOKSHELF_BOOKMARK-${view.resources.getString(R.string.fga_element_bookshelf_read_gift_ticket)}"
            )
        )
    }

    /**
     * Restores the persisted list type. A value that is not one of the three bookmark list types,
     * such as a history type, falls back to BOOKMARK_PRODUCT_LIST.
     */
    override fun resetDisplayMode() {
        super.resetDisplayMode()
        listType =
            ListType.fromValue(
                UserManager2.getInstance().mainBookshelfBookmarkLastSelectedListType
            )
        when (listType) {
            ListType.BOOKMARK_PRODUCT_LIST,
            ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED,
            ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {}
            else -> listType =
                ListType.BOOKMARK_PRODUCT_LIST
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initRecyclerView(view: View) {
        // The grid has 15 columns so that both full-width rows and evenly divided item rows can be
        // expressed as spans.
        val layoutManager =
            GridLayoutManager(activity, 15)
        // The header takes all 15 columns only at position 0, and the footer only at
        // currentProducts.size + 1, just after the last product. Every other item takes 15 /
        // gridSpan; for example, a gridSpan of 3 gives each item 5 columns, so three items fit per
        // row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                var ret =
                    if (i == 0 && itemList[i].itemType === BaseRecyclerViewItemType.COMM_HEADER) {
                        1
                    } else {
                        0
                    }
                if (i == currentProducts.size + 1 && itemList[i].itemType === BaseRecyclerViewItemType.COMM_FOOTER) {
                    ret = 1
                }
                if (ret != 0) {
                    return 15
                }
                // The grid span is read on every call rather than cached, so a rebind after a size
                // change picks up the new value.
                return 15 / ScreenSizeUtil(activity).gridSpan
            }
        }
        mRecyclerViewAdapter = BaseBookshelfProductListFragmentRecyclerViewAdapter(
            mainTabActivity,
            itemList,
            layoutMap,
            listType,
            currentDisplayMode(),
            mEditModeFrame,
            false
        )
        mRecyclerView = view.findViewById(R.id.list_recycler_view_bookshelf)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mRecyclerViewAdapter
        // The same side margin is applied as horizontal padding on both sides, and vertical
        // padding is set to 0.
        val dimension =
            resources.getDimension(R.dimen.common_tile_type_thumbnail_list_margin_both_side).toInt()
        mRecyclerView.setPadding(dimension, 0, dimension, 0)
        mRecyclerView.visibility = View.VISIBLE
        mRecyclerView.setOnTouchListener { v: View, event: MotionEvent ->
            onListTouch(
                v,
                event
            )
        }
    }

    /**
     * Maps each row type to its layout. The adapter receives this map in initRecyclerView, so it
     * must be filled before the adapter is used.
     */
    override fun initLayoutMap() {
        layoutMap.clear()
        layoutMap[BaseRecyclerViewItemType.COMM_HEADER] =
            R.layout.v2_bookshelf_fragment_bookmark_recycler_view_header
        layoutMap[BaseRecyclerViewItemType.COMM_FOOTER] =
            R.layout.v2_bookshelf_fragment_bookmark_recycler_view_footer
        layoutMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] =
            R.layout.v2_bookmark_frgment_bookmark_recycler_view_normal
    }

    /**
     * After the base class updates the counts, all three menus get click handlers again. The menu
     * for the current list type is then drawn in bold black, and its handler is removed so tapping
     * the active filter does nothing.
     */
    override fun updateFilterMenuCounts() {
        super.updateFilterMenuCounts()
        mListFilterMenuForAll.setOnClickListener { view: View ->
            onClickBookmarkFilter(
                view
            )
        }
        mListFilterMenuForTicketChargeFinished.setOnClickListener { view: View ->
            onClickTicketChargeFilter(
                view
            )
        }
        mListFilterMenuForHasTicket.setOnClickListener { view: View ->
            onClickGiftTicketFilter(
                view
            )
        }
        when (listType) {
            ListType.BOOKMARK_PRODUCT_LIST -> {
                mListFilterMenuForAll.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForAll.setTextColor(
                    ContextCompat.getColor(
                        AppGlobalApplication.getInstance(),
                        R.color.app_font_color_black
                    )
                )
                mListFilterMenuForAll.setOnClickListener(null)
            }
            ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED -> {
                mListFilterMenuForTicketChargeFinished.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForTicketChargeFinished.setTextColor(
                    ContextCompat.getColor(
                        AppGlobalApplication.getInstance(),
                        R.color.app_font_color_black
                    )
                )
                mListFilterMenuForTicketChargeFinished.setOnClickListener(null)
            }
            ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {
                mListFilterMenuForHasTicket.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForHasTicket.setTextColor(
                    ContextCompat.getColor(
                        AppGlobalApplication.getInstance(),
                        R.color.app_font_color_black
                    )
                )
                mListFilterMenuForHasTicket.setOnClickListener(null)
            }
            else -> {
            }
        }
    }

    /**
     * Auto reload syncs in the background without showing the loading indicator.
     */
    override fun autoReload() {
        super.autoReload()
        requestRefreshServerApi(false)
    }

    override val screenName: String
        get() = "BOOKSHELF_BOOKMARK"

    override fun updateSortMenu() {
        super.updateSortMenu()
        mSortChangeMenuFrame.visibility = View.VISIBLE
    }

    /**
     * Uses the same bookmarks request as requestRefreshServerApi, but its success goes through
     * editModeResetListener, which also resets the bookshelf and the edit-mode UI.
     */
    override fun onResumeRefresh() {
        ZenterexApi.getInstance().bookmarks(
            mapOf(
                "last_sync_time" to UserManager2.getInstance().bookmarkProductListLastSyncTime
            ),
            editModeResetListener,
            loadErrorListener
        )
    }

    /**
     * An empty product string shows an error toast and sends no request. Otherwise it sends the
     * bookmark-off request and logs the deletion twice: once as a parameterized event name and
     * once as an event with a target parameter.
     */
    override fun onDeleteProducts(deleteProductsString: String) {
        if (deleteProductsString.isEmpty()) {
            baseActivity.showErrorToast(R.string.common_error_message)
        } else {
            val map = HashMap<String, String>()
            map["products"] = deleteProductsString
            ZenterexApi.getInstance().bookmarkOff(
                map,
                bookmarkDeleteListener,
                bookmarkDeleteErrorListener
            )
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PARAMS_EVENT,
                mapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to
                            FirebaseAnalyticsManager.Event.DELETE_PRODUCT_IN_BOOKSHELF
                                .withParams("BOOKMARK")
                )
            )
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DELETE_PRODUCT_IN_BOOKSHELF,
                mapOf(
                    FirebaseAnalyticsManager.Param.TARGET to "BOOKMARK"
                )
            )
        }
    }

    /**
     * Sends the last sync time so the server can answer relative to the previous sync.
     */
    override fun requestRefreshServerApi(showLoading: Boolean) {
        val map = HashMap<String, String>()
        map["last_sync_time"] = UserManager2.getInstance().bookmarkProductListLastSyncTime
        if (showLoading) {
            baseActivity?.showLoadingDefault()
        }
        ZenterexApi.getInstance().bookmarks(
            map,
            reloadListener,
            loadErrorListener
        )
    }

    /**
     * Rebinds every row so the span lookup, which reads the grid span on each call, is applied to
     * the new configuration. A failure here is only logged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            mRecyclerViewAdapter.notifyDataSetChanged()
        } catch (e1: Exception) {
            LogUtil.logException(e1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The listeners are created once when the fragment is built, so every request reuses the same
     * instances. Each one forwards to the matching handler above.
     */
    private val editModeResetListener =
        Response.Listener { response: JSONObject -> onEditResetResponse(response) }

    private val reloadListener =
        Response.Listener { response: JSONObject -> onRefreshResponse(response) }

    private val loadErrorListener =
        Response.ErrorListener { error: VolleyError -> onLoadError(error) }

    private val bookmarkDeleteListener =
        Response.Listener { response: JSONObject -> onDeleteResponse(response) }

    private val bookmarkDeleteErrorListener =
        Response.ErrorListener { error: VolleyError -> onDeleteError(error) }
}
