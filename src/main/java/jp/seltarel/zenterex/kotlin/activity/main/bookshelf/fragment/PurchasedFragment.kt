/*
 * Lists purchased products from the local database, reusing the bookmark fragment's UI.
 * defaultProducts reads the non-deleted rows and sorts them by the chosen sort type. Server syncs
 * call bookshelfTicket with the stored last_sync_time, and the response goes to a
 * PurchasedSyncTask subclass whose onPostExecute refreshes the screen. On resume,
 * ResetEditModeTask resets the whole bookshelf and the edit-mode UI; a manual refresh uses
 * RefreshListTask, which only updates the list and the swipe layout. Deleting only marks local
 * rows as DELETED and then reloads from the database.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONObject
import java.util.Collections

open class PurchasedFragment(customActionBarFrame: View, editModeFrame: View) : BookmarkFragment(customActionBarFrame, editModeFrame) {
    /**
     * The starting sort is restored from the code last saved in UserManager2.
     */
    override var sortType: ActivityExtras.BookshelfSortType = ActivityExtras.BookshelfSortType.fromCode(UserManager2.getInstance().mainBookshelfPurchasedLastSelectedSortType)
    /**
     * READ_DATE_DESC has no comparator in defaultProducts, so with that sort the list keeps the
     * order the database returns.
     */
    override var sortTypes: ArrayList<ActivityExtras.BookshelfSortType> = arrayListOf(
        ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC,
        ActivityExtras.BookshelfSortType.READ_DATE_DESC,
        ActivityExtras.BookshelfSortType.BUY_DATE_DESC,
    )

    override fun resetDisplayMode() {
        super.resetDisplayMode()
        // This is set after super, so it replaces whatever list type the parent assigned.
        listType = ActivityExtras.ListType.PURCHASED_PRODUCT_LIST
    }

    override fun updateFilterMenuCounts() {
        try {
            // Only the "all" filter is shown, with its count taken from products.size. Its click
            // listener is cleared so tapping it does nothing.
            mListFilterMenuForTicketChargeFinished.visibility = View.GONE
            mListFilterMenuForHasTicket.visibility = View.GONE
            mListFilterMenuForAll.visibility = View.VISIBLE
            mListFilterMenuForAll.text = HtmlCompat.fromHtml(
                getString(R.string.bookshelf_fragment_list_filter_menu_total_button_title_for_purchased, products.size), HtmlCompat.FROM_HTML_MODE_LEGACY)
            mListFilterMenuForAll.setTextColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), R.color.app_font_color_black))
            mListFilterMenuForAll.setOnClickListener(null)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Left empty on purpose, which turns off the parent's automatic reload for this tab.
     */
    override fun autoReload() {
    }

    override fun showDeleteConfirmDialog() {
        try {
            // With nothing selected, no dialog opens.
            if (mRecyclerViewAdapter.selectedProducts.size <= 0) {
                return
            }
            baseActivity.showConfirmDialogLabels(
                getString(R.string.main_bookshelf_fragment_edit_menu_soft_delete_confirm_message),
                getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_label),
                getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_negative_button_label)
            ) {
                // The selection is read again when the user confirms, not when the dialog opens.
                val selectedMap = mRecyclerViewAdapter.selectedProducts
                val selectedIds = selectedMap.map { it.key.toLong().toString() }.toTypedArray()
                if (selectedIds.isEmpty()) {
                    return@showConfirmDialogLabels
                }
                // This is a local soft delete only; no server request is made here.
                MyProductDbHelper.getInstance().updateLocalPurchasedStatus(selectedIds, ProductVO.DeleteFlag.DELETED)
                mRecyclerViewAdapter.clearSelection()
                mRecyclerViewAdapter.updateEditMenu()
                updateMenuForEditMode(true)
                updatePurchasedEmptyState()
                // loadProducts runs before updateProductList, so the list is rebuilt from the
                // database after the rows were marked deleted.
                loadProducts()
                mRecyclerViewAdapter.setEditMode(ActivityExtras.EditMode.EDIT)
                updateProductList()
                updateFilterMenuCounts()
                if (products.size == 0) {
                    // 모두 삭제시 편집모드 종료
                    clickEditButton()
                }
            }
            // The event is logged when the dialog is shown, whether or not the user confirms.
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, mapOf(
                FirebaseAnalyticsManager.Param.DEV_DIMEN to "bookshelf_ticket_clk_delete"
            ))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun onResumeRefresh() {
        // Responses go to refreshResponseListener and so to ResetEditModeTask; errors share
        // handleErrorResponse with the manual refresh.
        ZenterexApi.getInstance().bookshelfTicket(mapOf("last_sync_time" to UserManager2.getInstance().purchasedProductListLastSyncTime), refreshResponseListener, errorListener)
    }

    private val refreshResponseListener = Response.Listener { response: JSONObject ->
        try {
            ResetEditModeTask(this@PurchasedFragment).execute(response)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ResetEditModeTask(private val mParentFragment: PurchasedFragment) : SplashActivity.PurchasedSyncTask() {
        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                super.onPostExecute(jsonObject)
                mParentFragment.resetBookshelf()
                NotificationCenter.getInstance().postNotification(
                    "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                mParentFragment.updatePurchasedEmptyState()
                BaseBookshelfProductListFragment.sResumePurchasedRefresh = false
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    override val defaultProducts: ArrayList<ProductVO> get() {
        // The speedup flag decides two things: which database query runs, and which fields the
        // comparators use.
        val withSoNo = !FirebaseRemoteConfigManager.isAndroidBookshelfSpeedup()
        val products = MyProductDbHelper.getInstance().getNotDeletedProductList(withSoNo)
        // Comparing b to a sorts newest first. For example, if a was bought before b, the result
        // is positive and a is placed after b.
        when (sortType) {
            // Comparing b to a puts the newest first.
            ActivityExtras.BookshelfSortType.BUY_DATE_DESC -> Collections.sort(products) { a, b -> compareByBuyDate(withSoNo, a, b) }
            ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC -> Collections.sort(products) { a, b -> compareByUpdateDate(withSoNo, a, b) }
            else -> {}
        }
        return products
    }

    private fun compareByBuyDate(withSoNo: Boolean, a: ProductVO, b: ProductVO): Int {
        return if (withSoNo) b.lastBuyDate.compareTo(a.lastBuyDate) else b.lastPurchasedAtText.compareTo(a.lastPurchasedAtText)
    }

    private fun compareByUpdateDate(withSoNo: Boolean, a: ProductVO, b: ProductVO): Int {
        return if (withSoNo) b.latestDate.compareTo(a.latestDate) else b.updateAtTextForBookshelfSort.compareTo(a.updateAtTextForBookshelfSort)
    }

    override fun requestRefreshServerApi(forMyOption: Boolean) {
        val params = HashMap<String, String>()
        params["last_sync_time"] = UserManager2.getInstance().purchasedProductListLastSyncTime
        if (forMyOption) {
            // The loading indicator shows only for forMyOption, but both handlers hide it either
            // way.
            baseActivity?.showLoadingDefault()
        }
        ZenterexApi.getInstance().bookshelfTicket(params, syncResponseListener, errorListener)
    }

    private fun handleErrorResponse(error: VolleyError) {
        LogUtil.logException(error)
        baseActivity?.hideLoadingDefault()
    }

    override val screenName: String
        get() = "BOOKSHELF_PURCHASE"
    private val syncResponseListener = Response.Listener { jsonObject: JSONObject -> handleSyncResponse(jsonObject) }
    private val errorListener = Response.ErrorListener { error: VolleyError -> handleErrorResponse(error) }

    private fun handleSyncResponse(jsonObject: JSONObject) {
        try {
            LogUtil.logDebug(jsonObject.toString())
            // Loading is hidden as soon as the task starts, before it has finished updating the
            // list.
            RefreshListTask(this).execute(jsonObject)
            baseActivity?.hideLoadingDefault()
        } catch (e: Exception) {
            LogUtil.logException(e)
            baseActivity?.hideLoadingDefault()
        }
    }

    @SuppressLint("StaticFieldLeak")
    class RefreshListTask(private val mFragment: PurchasedFragment) : SplashActivity.PurchasedSyncTask() {
        override fun onPostExecute(jsonObject: JSONObject?) {
            try {
                super.onPostExecute(jsonObject)
                mFragment.updateProductList()
                mFragment.refreshSwipeLayout()
                mFragment.updatePurchasedEmptyState()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }
}
