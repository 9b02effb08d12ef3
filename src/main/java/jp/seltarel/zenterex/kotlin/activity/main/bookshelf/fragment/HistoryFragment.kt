/*
 * Shows the user's read-history products on the bookshelf, syncs them with the server, and lets
 * the user filter and delete them. Server syncs call ZenterexApi.bookshelf with the stored last
 * sync time and pass the JSON to a BookshelfSyncTask subclass. The reload subclass, used on
 * resume, rebuilds the whole bookshelf; the sync subclass, used for manual and auto refresh, only
 * refreshes the swipe layout. A delete goes to hiddenBookshelf, and local history rows change only
 * after the server reply passes its checks. The chosen filter lives in listType and is saved in
 * UserManager2, and resetDisplayMode reads it back.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Event
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Param
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONObject

/**
 * Both constructor views go straight to the base class; this class adds history data, server sync,
 * deletion and the three history filters.
 */
class HistoryFragment(customActionBarFrame: View, editModeFrame: View) :
    BaseBookshelfProductListFragment(customActionBarFrame, editModeFrame) {

    /**
     * Any exception thrown while building or starting the reload task is only logged. This path
     * never shows the loading indicator, so it has nothing to hide.
     */
    private fun onReloadResponse(response: JSONObject) {
        try {
            val lHistoryReloadTask = HistoryReloadTask(this)
            lHistoryReloadTask.execute(response)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Shared by the refresh and resume requests. It hides the loading indicator even when the
     * request was started without showing one.
     */
    private fun onReloadError(error: VolleyError) {
        LogUtil.logError(error)
        baseActivity?.hideLoadingDefault()
    }

    /**
     * The indicator is hidden as soon as execute returns, not when onPostExecute finishes, so the
     * list may still be updating after the spinner is gone.
     */
    private fun onSyncResponse(response: JSONObject) {
        try {
            LogUtil.logDebug(response.toString())
            val lHistorySyncTask = HistorySyncTask(this)
            lHistorySyncTask.execute(response)
            baseActivity?.hideLoadingDefault()
        } catch (e: Exception) {
            LogUtil.logError(e)
            baseActivity?.hideLoadingDefault()
        }
    }

    /**
     * This is a nested class, not an inner one, but it holds a strong reference to the fragment,
     * which stays reachable until the task finishes.
     */
    @SuppressLint("StaticFieldLeak")
    class HistoryReloadTask(private val fragment: HistoryFragment) : SplashActivity.BookshelfSyncTask() {
        override fun onPostExecute(response: JSONObject?) {
            try {
                // The base processing runs first, then the bookshelf is rebuilt and the edit UI is
                // reset. If any earlier step throws, sResumeHistoryRefresh stays set.
                super.onPostExecute(response)
                fragment.resetBookshelf()
                NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                BaseBookshelfProductListFragment.sResumeHistoryRefresh = false
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class HistorySyncTask(private val fragment: HistoryFragment) : SplashActivity.BookshelfSyncTask() {
        /**
         * This runs the same base processing as the reload task but only refreshes the swipe
         * layout afterwards.
         */
        override fun onPostExecute(response: JSONObject?) {
            try {
                super.onPostExecute(response)
                fragment.refreshSwipeLayout()
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }

    private fun onDeleteError(error: VolleyError) {
        LogUtil.logError(error)
        baseActivity?.hideLoadingDefault()
    }

    private fun onDeleteResponse(response: JSONObject) {
        try {
            LogUtil.logDebug(response.toString())

            val lStatus = response.optString("status")
            // optString returns an empty string for a missing key, and that is rejected first. A
            // present but non-numeric status gives optInt's fallback, which then has to equal the
            // SUCCEED code to pass.
            if (lStatus.isEmpty() || response.optInt("status") != ZenterexApi.ResultCode.SUCCEED.getCode()) {
                baseActivity.showErrorToast(R.string.common_error_message)
                baseActivity?.hideLoadingDefault()
                return
            }

            // response_time is required to count as success, but its value is not used here.
            val lTime = response.optString("response_time")
            if (lTime.isEmpty()) {
                baseActivity.showErrorToast(R.string.common_error_message)
                baseActivity?.hideLoadingDefault()
                return
            }

            // The selected products must be read from the adapter before clearSelection runs; the
            // list is then reloaded and redrawn after the local update.
            removeHistoryEntries(mRecyclerViewAdapter.selectedProducts)
            mRecyclerViewAdapter.clearSelection()
            mRecyclerViewAdapter.updateEditMenu()
            loadProducts()
            // The adapter goes back to EDIT mode, so the user can keep deleting after the list is
            // rebuilt.
            mRecyclerViewAdapter.setEditMode(ActivityExtras.EditMode.EDIT)
            updateProductList()
            updateFilterMenuCounts()
            // When no products remain, the edit button is clicked programmatically, as if the user
            // had tapped it.
            if (products.size == 0) {
                clickEditButton()
            }
            baseActivity?.hideLoadingDefault()
        } catch (e: Exception) {
            LogUtil.logError(e)
            baseActivity?.hideLoadingDefault()
        }
    }

    // Marks the removed products as deleted in the local history store
    private fun removeHistoryEntries(historyProducts: HashMap<Long, ProductVO>) {
        // The map keys are ignored; each selected ProductVO goes to the local history update one
        // at a time.
        for ((_, value) in historyProducts) {
            val lProduct = value
            MyProductDbHelper.getInstance().updateLocalHistoryStatusDeleted(lProduct)
        }
    }

    /**
     * The adapter is told that all rows changed, so they bind again under the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        try {
            mRecyclerViewAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every read queries the database again. The argument is the negation of the speedup flag, so
     * it is false when the speedup is enabled.
     */
    override val defaultProducts: ArrayList<ProductVO> get() {
        return MyProductDbHelper.getInstance().getAllHistoryProducts(!FirebaseRemoteConfigManager.isAndroidBookshelfSpeedup())
    }

    /**
     * The same label is also used as the prefix of the filter analytics element in the click
     * handlers.
     */
    override val screenName: String get() {
        return "BOOKSHELF_READ"
    }

    /**
     * An empty id string shows an error toast and sends no request.
     */
    override fun onDeleteProducts(deleteProductsString: String) {
        if (deleteProductsString.isEmpty()) {
            baseActivity.showErrorToast(R.string.common_error_message)
            return
        }

        val queryParam = HashMap<String, String>()
        queryParam["products"] = deleteProductsString

        ZenterexApi.getInstance().hiddenBookshelf(queryParam, Response.Listener { deleteResponse ->
            onDeleteResponse(deleteResponse)
        }, Response.ErrorListener { deleteError ->
            onDeleteError(deleteError)
        })

        // Both analytics events are logged as soon as the request is queued, whatever the server
        // later answers: one generic event carrying the event name and one specific event carrying
        // the READ target.
        FirebaseAnalyticsManager.logEvent(
            Event.PARAMS_EVENT,
            mapOf(
                Param.__EVENT_NAME to
                    Event.DELETE_PRODUCT_IN_BOOKSHELF.withParams("READ")
            )
        )
        FirebaseAnalyticsManager.logEvent(
            Event.DELETE_PRODUCT_IN_BOOKSHELF,
            mapOf(Param.TARGET to "READ")
        )
    }

    /**
     * The loading indicator is shown only when asked for. Success goes to onSyncResponse, and
     * failure to the shared onReloadError.
     */
    override fun requestRefreshServerApi(showLoading: Boolean) {
        val reqParams = HashMap<String, String>()
        val lBookshelfProductListLastSyncTime = UserManager2.getInstance().bookshelfProductListLastSyncTime
        reqParams["last_sync_time"] = lBookshelfProductListLastSyncTime

        if (showLoading) {
            baseActivity?.showLoadingDefault()
        }
        ZenterexApi.getInstance().bookshelf(reqParams, Response.Listener { response ->
            onSyncResponse(response)
        }, Response.ErrorListener { error ->
            onReloadError(error)
        })
    }

    /**
     * Unlike requestRefreshServerApi, this shows no indicator, and a success leads to a full
     * bookshelf reset through HistoryReloadTask.
     */
    override fun onResumeRefresh() {
        val reqParams = mapOf("last_sync_time" to UserManager2.getInstance().bookshelfProductListLastSyncTime)
        ZenterexApi.getInstance().bookshelf(reqParams, Response.Listener { response ->
            onReloadResponse(response)
        }, Response.ErrorListener { error ->
            onReloadError(error)
        })
    }

    /**
     * The three filter handlers follow the same order: set listType, post the list reload
     * notification, scroll to the top, save the type code, restyle the menu and log the click.
     * Only the list type and the label resource differ.
     */
    private fun onReadAllClick(v: View) {
        listType = ActivityExtras.ListType.HISTORY_LIST
        NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfHistoryLastSelectedListType = ActivityExtras.ListType.HISTORY_LIST.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                Param.LOCATION_ELEMENT to
                    "BOOKSHELF_READ-${v.resources.getString(R.string.fga_element_bookshelf_read_all)}"
            )
        )
    }

    /**
     * This handler selects the list of products whose ticket charge has finished.
     */
    private fun onTicketChargeFinishedClick(v: View) {
        listType = ActivityExtras.ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED
        NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfHistoryLastSelectedListType = ActivityExtras.ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                Param.LOCATION_ELEMENT to
                    "BOOKSHELF_READ-${v.resources.getString(R.string.fga_element_bookshelf_read_ticket_charge_finished)}"
            )
        )
    }

    /**
     * This handler selects the products that still have a ticket; the label resource it logs is
     * the gift-ticket one.
     */
    private fun onHasTicketClick(v: View) {
        listType = ActivityExtras.ListType.HISTORY_LIST_FOR_HAS_TICKET
        NotificationCenter.getInstance().postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
        mRecyclerView.scrollToPosition(0)
        UserManager2.getInstance().mainBookshelfHistoryLastSelectedListType = ActivityExtras.ListType.HISTORY_LIST_FOR_HAS_TICKET.code
        updateFilterMenuCounts()
        FirebaseAnalyticsManager.logEvent(
            Event.CLK_BOOKSHELF_FILTER,
            mapOf(
                Param.LOCATION_ELEMENT to
                    "BOOKSHELF_READ-${v.resources.getString(R.string.fga_element_bookshelf_read_gift_ticket)}"
            )
        )
    }

    /**
     * All three listeners are set again on every call, then the selected entry's listener is
     * removed. So after a switch, the previously selected entry becomes clickable again.
     */
    override fun updateFilterMenuCounts() {
        super.updateFilterMenuCounts()

        mListFilterMenuForAll.setOnClickListener(View.OnClickListener { v -> onReadAllClick(v) })
        mListFilterMenuForTicketChargeFinished.setOnClickListener(View.OnClickListener { v -> onTicketChargeFinishedClick(v) })
        mListFilterMenuForHasTicket.setOnClickListener(View.OnClickListener { v -> onHasTicketClick(v) })

        // The selected filter is shown in bold and is not clickable
        when (listType) {
            ActivityExtras.ListType.HISTORY_LIST -> {
                mListFilterMenuForAll.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForAll.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                mListFilterMenuForAll.setOnClickListener(null)
            }
            ActivityExtras.ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED -> {
                mListFilterMenuForTicketChargeFinished.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForTicketChargeFinished.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                mListFilterMenuForTicketChargeFinished.setOnClickListener(null)
            }
            ActivityExtras.ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                mListFilterMenuForHasTicket.setTypeface(null, Typeface.BOLD)
                mListFilterMenuForHasTicket.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
                mListFilterMenuForHasTicket.setOnClickListener(null)
            }
            else -> {
            }
        }
    }

    /**
     * After the base reload, the server sync runs through the no-argument form of
     * requestRefreshServerApi.
     */
    override fun autoReload() {
        super.autoReload()
        requestRefreshServerApi()
    }

    override fun resetDisplayMode() {
        super.resetDisplayMode()

        // This restores the filter saved by the last click handler.
        listType = ActivityExtras.ListType.fromCode(UserManager2.getInstance().mainBookshelfHistoryLastSelectedListType)

        // Any type that is not one of the three history types, such as a code saved for another
        // list, falls back to HISTORY_LIST.
        when (listType) {
            ActivityExtras.ListType.HISTORY_LIST, ActivityExtras.ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED, ActivityExtras.ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
            }
            else -> listType = ActivityExtras.ListType.HISTORY_LIST
        }
    }
}
