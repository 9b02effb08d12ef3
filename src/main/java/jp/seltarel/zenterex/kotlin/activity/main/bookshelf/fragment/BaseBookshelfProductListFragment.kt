/*
 * Holds the shared bookshelf product list screen, which subclasses fill by overriding
 * defaultProducts, the refresh hooks and the delete hook. onCreateView wires everything in a fixed
 * order: products are loaded into products and two filtered lists, the vertical list adapter is
 * built around the shared itemList, then the banner, filter, sort, tutorial and migration views
 * are set up, and updateProductList turns the list picked by listType into header, item and footer
 * rows. resetBookshelf repeats that load and rebuild when a notification, a sort click or the sort
 * button asks for it. Banner impressions go out one second after scrolling settles, through one
 * main-thread handler, and scroll stops on the history lists also feed the impression tracker.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.BaseMainTabFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BookshelfSortType
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.EditMode
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.ListType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.ImpressionTracker
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.CustomSwipeRefreshLayout
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray

/**
 * Base fragment for the bookshelf tabs; the no-argument constructor leaves mCustomActionBarFrame
 * and mEditModeFrame unset, and initRecyclerView reads mEditModeFrame, so views can only be built
 * on an instance made with the two-view constructor.
 */
open class BaseBookshelfProductListFragment() : BaseMainTabFragment() {
    private lateinit var mRootView: View
    private lateinit var mCustomActionBarFrame: View
    protected lateinit var mEditModeFrame: View
    protected lateinit var mSwipeRefreshLayout: CustomSwipeRefreshLayout
    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mStatusInfoFrame: View
    private lateinit var mListFilterLayout: View
    protected lateinit var mListFilterMenuForAll: TextView
    protected lateinit var mListFilterMenuForTicketChargeFinished: TextView
    protected lateinit var mListFilterMenuForHasTicket: TextView
    protected lateinit var mSortChangeMenuFrame: View
    private lateinit var mSortChangeButton: TextView
    private lateinit var mSortChangePopup: View
    private lateinit var mSortChangePopupMenu1: TextView
    private lateinit var mSortChangePopupMenu2: TextView
    private lateinit var mSortChangePopupMenu3: TextView
    private lateinit var mTutorialLayoutView: View
    private lateinit var mTutorialLayoutForBookmarkDescriptionView: View
    private lateinit var mTutorialLayoutForNoDataMessageView: View
    private lateinit var mTutorialLayoutForRecommendProductView: View
    private lateinit var mPurchasedDataMigrationLayoutView: View
    private lateinit var mUpdateProductBannerRecyclerView: RecyclerView
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mRecyclerViewAdapter: BaseBookshelfProductListFragmentRecyclerViewAdapter

    /**
     * Decides which of the three product lists currentProducts returns and which menus, banners
     * and count notifications apply; subclasses change it through updateListType.
     */
    protected var listType: ListType = ListType.HISTORY_LIST
    /**
     * Passed to the adapter when it is built and again through setEditMode; enterEditMode,
     * exitEditMode and resetBookshelf are the places that switch it.
     */
    protected var displayMode: EditMode = EditMode.NORMAL
    /**
     * Read once, on the first access to bookshelfManager, so an override must already hold its
     * value when the first impression check runs.
     */
    protected open val screenName: String = ""
    /**
     * Created lazily so the subclass value of screenName is used rather than the base empty string
     * seen during construction.
     */
    private val bookshelfManager: ImpressionTracker by lazy { ImpressionTracker(screenName) }

    init {
        LogUtil.d("BaseBookshelfProductListFragment")
    }

    /**
     * Shown on the sort button and marked bold with a check icon in the popup; a popup click
     * replaces it through updateSortType.
     */
    open var sortType: BookshelfSortType = BookshelfSortType.READ_DATE_DESC
    /**
     * Each entry fills the popup row at the same index in updateSortMenu, so it lines up with the
     * three rows held in sortPopupMenus.
     */
    open var sortTypes: ArrayList<BookshelfSortType> = ArrayList()
    /**
     * Filled by initSortViews with the three popup rows in order; index i here shows sortTypes[i].
     */
    private val sortPopupMenus = ArrayList<TextView>()
    private val recommendProductViews = ArrayList<View>()
    /**
     * Only used for banner impression scheduling; removeScrollCallbacks clears every message on
     * it, so nothing else should be posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Row type to layout resource; the same map instance is handed to the list adapter.
     */
    protected var layoutMap: HashMap<BaseRecyclerViewItemType, Int> = HashMap()
    /**
     * The same list object is given to the adapter at construction and through setItemList;
     * loadProducts and updateProductList clear and refill it in place.
     */
    protected var itemList: ArrayList<RecyclerViewItem> = ArrayList()
    /**
     * Full list from defaultProducts; waitFreeProducts and hasTicketProducts are both derived from
     * it and must be rebuilt whenever it changes.
     */
    protected var products: ArrayList<ProductVO> = ArrayList()
    protected var waitFreeProducts: ArrayList<ProductVO> = ArrayList()
    protected var hasTicketProducts: ArrayList<ProductVO> = ArrayList()
    /**
     * When true, every updateProductList also posts an impression check to the main looper, so it
     * runs after the current message instead of inside the rebuild.
     */
    var pendingRefresh = false

    /**
     * Takes the action bar and edit-mode views from the host instead of from the inflated layout,
     * so they exist before onCreateView.
     */
    constructor(customActionBarFrame: View, editModeFrame: View) : this() {
        initCustomActionBar(customActionBarFrame)
        initEditModeFrame(editModeFrame)
    }

    private fun initCustomActionBar(customActionBar: View) {
        mCustomActionBarFrame = customActionBar
        val editButton = customActionBar.findViewById<Button>(R.id.custom_action_bar_edit_button)
        // Text is read from the application context because this runs in the constructor, before
        // the fragment is attached to a context.
        editButton.text = AppGlobalApplication.getAppContext().getString(R.string.main_bookshelf_fragment_normal_menu_layout_edit)
    }

    private fun initEditModeFrame(view: View) {
        mEditModeFrame = view
        // Stays hidden until enterEditMode or updateEditModeButton(true) shows it.
        mEditModeFrame.visibility = View.GONE
    }

    /**
     * Called first in onCreateView so a recreated view always starts outside edit mode.
     */
    open fun resetDisplayMode() {
        displayMode = EditMode.NORMAL
    }

    /**
     * Cleared first so repeated calls do not keep stale entries; it covers the three row types
     * that updateProductList emits.
     */
    open fun initLayoutMap() {
        layoutMap.clear()
        layoutMap[BaseRecyclerViewItemType.COMM_HEADER] = R.layout.list_item_common_recycler_view_header
        layoutMap[BaseRecyclerViewItemType.COMM_FOOTER] = R.layout.list_item_fragment_bookmark_list_recycler_view_footer
        layoutMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.list_item_fragment_my_box_product_history_list_recycler_view_normal
    }

    /**
     * products is replaced before the two filters run because both read it; clearing itemList
     * leaves the list with no rows until updateProductList fills it again.
     */
    open fun loadProducts() {
        itemList.clear()
        products = defaultProducts
        waitFreeProducts = filterWaitFreeProducts()
        hasTicketProducts = filterHasTicketProducts()
    }

    /**
     * The adapter gets a snapshot of displayMode and listType; later mode changes reach it only
     * through setEditMode.
     */
    open fun initRecyclerView(view: View) {
        val layoutManager = LinearLayoutManager(mainTabActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerViewAdapter = BaseBookshelfProductListFragmentRecyclerViewAdapter(
            mainTabActivity,
            itemList,
            layoutMap,
            listType,
            displayMode,
            mEditModeFrame,
            false
        )
        mRecyclerView = view.findViewById(R.id.list_recycler_view_bookshelf)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mRecyclerViewAdapter
        mRecyclerView.visibility = View.VISIBLE
        // Each scroll state change rechecks list impressions and starts or cancels the delayed
        // banner impression.
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                refreshImpressions()
                handleBannerScroll(newState)
            }
        }
        mRecyclerView.removeOnScrollListener(scrollListener)
        // Only the three history list types track impressions and banner timing on list scrolls.
        when (listType) {
            ListType.HISTORY_LIST, ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                mRecyclerView.addOnScrollListener(scrollListener)
            }

            else -> {}
        }
    }

    /**
     * Each label is a format string filled with its list size, so with 12 products, 3 of them
     * wait-free and 5 with gift tickets the buttons show 12, 3 and 5; the status frame disappears
     * when products is empty.
     */
    open fun updateFilterMenuCounts() {
        mStatusInfoFrame.visibility =
            if (products.size > 0) View.VISIBLE else View.GONE
        mListFilterMenuForAll.text = String.format(
            getString(R.string.bookshelf_fragment_list_filter_menu_total_button_title),
            products.size
        )
        mListFilterMenuForTicketChargeFinished.text = String.format(
            getString(R.string.bookshelf_fragment_list_filter_menu_wait_free_ticket_button_title),
            waitFreeProducts.size
        )
        mListFilterMenuForHasTicket.text = String.format(
            getString(R.string.bookshelf_fragment_list_filter_menu_my_ticket_title),
            hasTicketProducts.size
        )
        // All three filter buttons are reset to the normal weight and gray color, the unselected
        // look.
        mListFilterMenuForAll.setTypeface(null, Typeface.NORMAL)
        mListFilterMenuForTicketChargeFinished.setTypeface(null, Typeface.NORMAL)
        mListFilterMenuForHasTicket.setTypeface(null, Typeface.NORMAL)
        mListFilterMenuForAll.setTextColor(
            ContextCompat.getColor(AppGlobalApplication.getAppContext(), R.color.app_font_color_light_gray_99)
        )
        mListFilterMenuForTicketChargeFinished.setTextColor(
            ContextCompat.getColor(AppGlobalApplication.getAppContext(), R.color.app_font_color_light_gray_99)
        )
        mListFilterMenuForHasTicket.setTextColor(
            ContextCompat.getColor(AppGlobalApplication.getAppContext(), R.color.app_font_color_light_gray_99)
        )
    }

    /**
     * Rebuilds rows from currentProducts: 3 products give 5 rows (header, 3 items, footer), and an
     * empty list gives no rows at all, not even header or footer.
     */
    open fun updateProductList() {
        itemList.clear()
        val currentList = currentProducts
        if (currentList.size > 0) {
            itemList.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_HEADER))
        }
        for (product: ProductVO in currentList) {
            val rvItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
            rvItem.data = product
            itemList.add(rvItem)
        }
        if (currentList.size > 0) {
            itemList.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_FOOTER))
        }
        // The adapter is told about the refilled list before it is notified below.
        mRecyclerViewAdapter.setItemList(itemList)
        try {
            // An empty list keeps the banner pinned with enter-always scrolling, otherwise it
            // scrolls away with the list; a layout that does not use AppBarLayout params makes the
            // cast throw, which is only logged.
            val layoutParams = mUpdateProductBannerRecyclerView.layoutParams as AppBarLayout.LayoutParams
            if (currentList.size <= 0) {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
            } else {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        // Empty lists show the tutorial, recommendation or purchase-restore views; a non-empty
        // list hides both overlay layouts.
        if (currentList.size <= 0) {
            updateEmptyState()
        } else {
            hideTutorialLayout()
            hidePurchasedDataMigrationLayout()
        }
        // A full rebind, since the rows may have changed in count, order and mode.
        mRecyclerViewAdapter.notifyDataSetChanged()
        // Any list rebuild closes the sort popup and restores its arrow icon.
        resetSortPopupState()
        if (pendingRefresh) {
            Handler(Looper.getMainLooper()).post { refreshImpressions() }
        }
    }

    /**
     * Does nothing until onCreateView has set mRootView, so notifications that arrive earlier are
     * ignored.
     */
    fun resetBookshelf() {
        if (!::mRootView.isInitialized) return
        displayMode = EditMode.NORMAL
        // The adapter leaves edit mode and drops its selection before the product reload, so no
        // selected item outlives the rebuild.
        mRecyclerViewAdapter.setEditMode(displayMode)
        mRecyclerViewAdapter.clearSelection()
        mRecyclerViewAdapter.updateEditMenu()
        loadProducts()
        // Re-finds the filter views and refreshes their counts against the reloaded products.
        initListFilterViews(mRootView)
        sendProductCountLog()
        updateUpdateProductBannerList()
        resetSortPopupState()
        // The banner is rebuilt before the rows; updateProductList then sets the banner's scroll
        // flags from the new list size.
        updateProductList()
        updateMenuForEditMode(false)
    }

    /**
     * The edit frame follows the argument, while the action bar edit button goes INVISIBLE,
     * keeping its space, whenever the current list is empty.
     */
    fun updateEditModeButton(isEditORNormal: Boolean) {
        try {
            val isEmpty = currentProducts.isEmpty()
            mEditModeFrame.visibility = if (isEditORNormal) View.VISIBLE else View.GONE
            val editButton = mCustomActionBarFrame.findViewById<View>(R.id.custom_action_bar_edit_button)
            editButton.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The sort menu shows on all three bookmark lists, on the purchased list only outside edit
     * mode, and never on the others; hiding it also closes its popup.
     */
    protected fun updateMenuForEditMode(isEditMode: Boolean) {
        try {
            if (!::mRootView.isInitialized) return
            val showSortMenu = when (listType) {
                ListType.BOOKMARK_PRODUCT_LIST, ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> true
                ListType.PURCHASED_PRODUCT_LIST -> !isEditMode
                else -> false
            }
            mSortChangeMenuFrame.visibility = if (showSortMenu) View.VISIBLE else View.GONE
            if (!showSortMenu) {
                mSortChangePopup.visibility = View.GONE
            }
            // The restore button appears only on the purchased list in edit mode, and is enabled
            // and colored by whether the product database reports any purchased products.
            val showRestoreButton = listType == ListType.PURCHASED_PRODUCT_LIST && isEditMode
            val restoreButton = mRootView.findViewById<View>(R.id.move_restore_page_button)
            restoreButton.visibility = if (showRestoreButton) View.VISIBLE else View.GONE
            if (showRestoreButton) {
                val isNotEmpty = MyProductDbHelper.getInstance().hasPurchasedProducts()
                val color = ContextCompat.getColor(
                    mainTabActivity,
                    if (isNotEmpty) R.color.G13 else R.color.G85
                )
                val drawable = ContextCompat.getDrawable(
                    mainTabActivity,
                    if (isNotEmpty) R.drawable.picklist_create else R.drawable.picklist_create_disable
                )
                restoreButton.isEnabled = isNotEmpty
                mRootView.findViewById<TextView>(R.id.move_restore_page_text).setTextColor(color)
                mRootView.findViewById<ImageView>(R.id.move_restore_page_image).setImageDrawable(drawable)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * The menu is switched before the adapter so the restore button is ready, then rows are
     * rebuilt in edit mode and the edit frame is shown last.
     */
    open fun enterEditMode() {
        displayMode = EditMode.EDIT
        updateMenuForEditMode(true)
        sendProductCountLog()
        mRecyclerViewAdapter.setEditMode(displayMode)
        updateProductList()
        updateEditModeButton(true)
    }

    /**
     * Only menus and the edit frame change here; the adapter keeps its edit mode until
     * resetBookshelf calls setEditMode.
     */
    open fun exitEditMode() {
        displayMode = EditMode.NORMAL
        updateMenuForEditMode(false)
        updateEditModeButton(false)
    }

    fun currentDisplayMode(): EditMode {
        return displayMode
    }

    /**
     * Only stores the type; the views follow on the next resetBookshelf or updateProductList.
     */
    fun updateListType(v: ListType) {
        listType = v
    }

    /**
     * Only stores the choice; the sort click listener saves and applies it.
     */
    fun updateSortType(v: BookshelfSortType) {
        sortType = v
    }

    /**
     * 내 티켓 관련
     */
    open fun filterHasTicketProducts(): ArrayList<ProductVO> {
        // Keeps products with a positive giftTicket in their original order; an empty products
        // list gives an empty result.
        val productsWithChargeable: ArrayList<ProductVO> = ArrayList()
        for (product: ProductVO in products) {
            if (product.giftTicket > 0) {
                productsWithChargeable.add(product)
            }
        }
        return productsWithChargeable
    }

    /**
     * 무료도착 관련
     */
    open fun filterWaitFreeProducts(): ArrayList<ProductVO> {
        // Picks products that can be read free now: either a free count is available at the chosen
        // date, or, for FREE_PLUS only, the user holds tickets.
        val items: ArrayList<ProductVO> = ArrayList()
        // Sum of the user's event and charge FREE_PLUS tickets; only the second branch below uses
        // it.
        val ticketCount =
            UserManager2.getInstance().userFreePlusEventTicketCount + UserManager2.getInstance()
                .userFreePlusChargeTicketCount
        var dateString: String? = null
        // The date string is filled only when the remote config flag is on; otherwise null is
        // passed to getWaitFreeCountAt.
        if (FirebaseRemoteConfigManager.isAndroidBookshelfSpeedup()) {
            dateString = DateUtils.formatDateTime(DateUtils.getServerDate())
        }
        for (item: ProductVO in products) {
            // Candidates are WAIT_FREE or FREE_PLUS products, or any product flagged as in
            // wait-free state.
            if (item.saleType == ProductVO.SaleType.WAIT_FREE || item.saleType == ProductVO.SaleType.FREE_PLUS || item.isWaitFreeState) {
                // Both branches need waitFreeCount above 0 and above waitFreeReadCount; with
                // waitFreeCount 3, read 2 and a count of 1 at the date, an OPEN product is kept,
                // while a count of 0 keeps it only if it is FREE_PLUS and ticketCount is positive.
                if (item.getWaitFreeCountAt(dateString) > 0 && item.waitFreeCount > 0 && item.waitFreeCount > item.waitFreeReadCount) {
                    if (item.productState == ProductVO.ProductState.OPEN) {
                        items.add(item)
                    }
                } else if (item.getWaitFreeCountAt(dateString) == 0 && item.waitFreeCount > 0 && item.waitFreeCount > item.waitFreeReadCount) {
                    // FREE_PLUS 상태일 때만 티켓 수 신경쓰면 됨
                    if (item.productState == ProductVO.ProductState.OPEN && item.saleType == ProductVO.SaleType.FREE_PLUS && ticketCount > 0) {
                        items.add(item)
                    }
                }
            }
        }
        return items
    }

    /**
     * The base list is always a new empty list; subclasses supply the real products.
     */
    open val defaultProducts: ArrayList<ProductVO> get() {
        return ArrayList()
    }

    /**
     * Maps listType to one of the three lists; the list itself is returned, not a copy, and any
     * other type gets a new empty list.
     */
    protected val currentProducts: ArrayList<ProductVO>
        get() {
            when (listType) {
                ListType.BOOKMARK_PRODUCT_LIST, ListType.PURCHASED_PRODUCT_LIST, ListType.HISTORY_LIST -> return products
                ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED -> return waitFreeProducts
                ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET, ListType.HISTORY_LIST_FOR_HAS_TICKET -> return hasTicketProducts
                else -> return ArrayList<ProductVO>()
            }
        }

    @Synchronized
    open fun requestRefreshServerApi(refreshList: Boolean = true) {
        LogUtil.d("[ Data Sync - requestRefreshServerApi ]")
    }

    /**
     * Hook run by the auto-reload notification after the bookshelf has been reset.
     */
    @Synchronized
    open fun autoReload() {
        LogUtil.d("[ Data Sync - autoReloadRequestServerApi ]")
    }

    /**
     * Stops the refresh indicator and posts the list-reload notification; this fragment observes
     * that name itself and answers with resetBookshelf.
     */
    protected fun refreshSwipeLayout() {
        try {
            if (!::mSwipeRefreshLayout.isInitialized) return
            mSwipeRefreshLayout.isRefreshing = false
            NotificationCenter.getInstance()
                .postNotification("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD")
            mSwipeRefreshLayout.stopRefreshing()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Receives the selected product ids joined with commas, as built in showDeleteConfirmDialog.
     */
    @Synchronized
    open fun onDeleteProducts(deleteProductsString: String) {
    }

    /**
     * Shows nothing when no product is selected; deletion only runs from the dialog's positive
     * action.
     */
    @Synchronized
    open fun showDeleteConfirmDialog() {
        if (mRecyclerViewAdapter.selectedProducts.size <= 0) {
            return
        }
        mainTabActivity.showConfirmDialogLabels(
            getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_message),
            getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_label),
            getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_negative_button_label)
        ) {
            // Joins the first component of each selected entry with commas, so ids 12, 34 and 56
            // give "12,34,56" in the collection's iteration order.
            var deleteProductsString = ""
            for ((productId, _) in mRecyclerViewAdapter.selectedProducts) {
                if (deleteProductsString.isEmpty()) {
                    deleteProductsString = productId.toString()
                } else {
                    deleteProductsString = deleteProductsString + "," + productId
                }
            }
            onDeleteProducts(deleteProductsString)
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onBookshelfShown() {
    }

    /**
     * Idle starts a fresh one-second wait for banner impressions; any other state cancels it, so
     * impressions are sent only after scrolling stays idle for a full second.
     */
    private fun handleBannerScroll(scrollState: Int) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            scheduleBannerImpression()
        } else {
            removeScrollCallbacks()
        }
    }

    /**
     * Both the sort frame and the popup are hidden here; updateMenuForEditMode decides when the
     * frame shows again.
     */
    open fun updateSortMenu() {
        try {
            mSortChangeMenuFrame.visibility = View.GONE
            mSortChangePopup.visibility = View.GONE
            mSortChangeButton.text = sortType.label
            // i walks sortPopupMenus in step with sortTypes.
            var i = 0
            for (item: BookshelfSortType in sortTypes) {
                sortPopupMenus[i].text = item.label
                if (sortType == item) {
                    // Bold for the selected sort and normal for the rest.
                    sortPopupMenus[i].setTypeface(null, Typeface.BOLD)
                    sortPopupMenus[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(mainTabActivity, R.drawable.bookshelf_ico_sort_check), null
                    )
                } else {
                    sortPopupMenus[i].setTypeface(null, Typeface.NORMAL)
                    sortPopupMenus[i].setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
                // A click stores the choice per list type so bookmark and purchased tabs remember
                // their sort separately, logs it, then relabels the popup and reloads the list.
                sortPopupMenus[i].setOnClickListener { view ->
                    updateSortType(item)
                    when (listType) {
                        ListType.BOOKMARK_PRODUCT_LIST, ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {
                            UserManager2.getInstance()
                                .setMainBookshelfBookmarkLastSelectedSortType(item.code)
                            AnalyticsManager.logEvent(
                                AnalyticsManager.LogCategory.CLK_SORT,
                                mapOf(
                                    AnalyticsManager.LogParam.LOCATION_ELEMENT to "BOOKSHELF_BOOKMARK-" + item.label
                                )
                            )
                        }

                        ListType.PURCHASED_PRODUCT_LIST -> {
                            UserManager2.getInstance()
                                .setMainBookshelfPurchasedLastSelectedSortType(item.code)
                            AnalyticsManager.logEvent(
                                AnalyticsManager.LogCategory.CLK_SORT,
                                mapOf(
                                    AnalyticsManager.LogParam.LOCATION_ELEMENT to "BOOKSHELF_PAID-" + item.label
                                )
                            )
                        }

                        else -> {}
                    }
                    // Redraws labels and check marks for the new sortType before products are
                    // reloaded.
                    updateSortMenu()
                    resetBookshelf()
                    updateProductList()
                    // Tells other listeners to reset their edit-mode UI, since resetBookshelf has
                    // already left edit mode here.
                    NotificationCenter.getInstance()
                        .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                }
                i++
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Hides the banner first, then shows it only on the history lists when at least one candidate
     * product exists.
     */
    private fun updateUpdateProductBannerList() {
        if (!::mUpdateProductBannerRecyclerView.isInitialized) return
        mUpdateProductBannerRecyclerView.visibility = View.GONE
        when (listType) {
            ListType.HISTORY_LIST, ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.HISTORY_LIST_FOR_HAS_TICKET -> {}
            else -> return
        }
        val updateProductList = buildUpdateProductBannerList()
        if (updateProductList.size <= 0) {
            return
        }
        mUpdateProductBannerRecyclerView.visibility = View.VISIBLE
        // The banner uses its own map with no header entry, so its rows are items followed by a
        // single footer.
        val bannerLayoutMap = HashMap<BaseRecyclerViewItemType, Int>()
        bannerLayoutMap[BaseRecyclerViewItemType.COMM_FOOTER] = R.layout.bookshelf_update_product_list_footer_item
        bannerLayoutMap[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.bookshelf_update_product_list_item
        val bannerItemList = ArrayList<RecyclerViewItem>()
        for (item: ProductVO in updateProductList) {
            val rvItem = RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM)
            rvItem.data = item
            bannerItemList.add(rvItem)
        }

        // Footer
        bannerItemList.add(RecyclerViewItem(BaseRecyclerViewItemType.COMM_FOOTER))
        // A banner click logs CLK_BANNER with the product id the adapter passes back.
        val bookshelfProductAdapter =
            BookshelfProductAdapter(
                mainTabActivity,
                bannerItemList,
                bannerLayoutMap
            ) { productId -> sendBannerClickLog(AnalyticsManager.LogCategory.CLK_BANNER, productId) }

        mUpdateProductBannerRecyclerView.layoutManager = LinearLayoutManager(mainTabActivity, LinearLayoutManager.HORIZONTAL, false)
        mUpdateProductBannerRecyclerView.adapter = bookshelfProductAdapter
        // A rebuild first drops the listeners of the previous one, its snap helper's included.
        mUpdateProductBannerRecyclerView.clearOnScrollListeners()
        // Snaps items to the start edge; the 0.95 threshold is passed straight to the helper.
        val snapHelper = GravitySnapHelper(GravitySnapHelper.Gravity.START)
        snapHelper.threshold = 0.95f
        snapHelper.attachToRecyclerView(mUpdateProductBannerRecyclerView)
        // Negative dx sets the snap side to LEFT and any other dx to RIGHT, and scroll state
        // changes reuse the same impression timing as the main list.
        mUpdateProductBannerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    if (dx < 0) {
                        snapHelper.side = GravitySnapHelper.Side.LEFT
                    } else {
                        snapHelper.side = GravitySnapHelper.Side.RIGHT
                    }
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                handleBannerScroll(newState)
            }
        })
        // A list impression event is logged on every rebuild that shows the banner.
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.BOOKSHELF_TOP_BANNER,
            mapOf(
                AnalyticsManager.LogParam.__EVENT_NAME to "IMP_LIST",
                AnalyticsManager.LogParam.DIMEN_02 to "IMP_LIST",
                AnalyticsManager.LogParam.ACTION to "IMP",
                AnalyticsManager.LogParam.TARGET to "LIST"
            )
        )
        // Treats the fresh banner as idle so the first visible items are logged after one second
        // without a scroll.
        handleBannerScroll(RecyclerView.SCROLL_STATE_IDLE)
    }

    /**
     * Groups candidates into four lists, shuffles within each group, joins the groups in a fixed
     * order and caps the result at ten.
     */
    private fun buildUpdateProductBannerList(): ArrayList<ProductVO> {
        val resultList = ArrayList<ProductVO>()
        val updateTodayProducts: ArrayList<ProductVO> = ArrayList<ProductVO>()
        val readedTodayProducts: ArrayList<ProductVO> = ArrayList<ProductVO>()
        val updateFreeWaitingProducts: ArrayList<ProductVO> = ArrayList<ProductVO>()
        val updateNotReadedProducts: ArrayList<ProductVO> = ArrayList<ProductVO>()
        // lastBuyDate later than this parsed base date sends a product to the first list of each
        // pair, the rest to the second; if parsing gives null no banner is built.
        val baseDate = DateUtils.parseDate("2000-01-01 00:00:00")
        if (null == baseDate) {
            return resultList
        }

        for (item: ProductVO in products) {
            // Products hidden from the bookshelf never appear in the banner.
            if (item.isBookshelfHidden) {
                continue
            }
            // The today groups need both the product's active-today flag and a positive event coin
            // count for the user; otherwise only ticket-available products qualify.
            if (item.isWaitFreeActiveToday && UserManager2.getInstance().bookshelfTodayUpdateVolumeEventCoin > 0) {
                if (item.lastBuyDate.time > baseDate.time) {
                    updateTodayProducts.add(item)
                } else {
                    readedTodayProducts.add(item)
                }
            } else {
                if (item.isWaitFreeTicketAvailable) {
                    if (item.lastBuyDate.time > baseDate.time) {
                        updateFreeWaitingProducts.add(item)
                    } else {
                        updateNotReadedProducts.add(item)
                    }
                }
            }
        }

        // Shuffling mixes order inside a group only, so for example an updated-today product
        // always comes before any not-read one.
        updateTodayProducts.shuffle()
        readedTodayProducts.shuffle()
        updateFreeWaitingProducts.shuffle()
        updateNotReadedProducts.shuffle()

        resultList.addAll(updateTodayProducts)
        resultList.addAll(readedTodayProducts)
        resultList.addAll(updateFreeWaitingProducts)
        resultList.addAll(updateNotReadedProducts)

        // With 14 candidates the first 10 after grouping are kept; they are copied because subList
        // is only a view of resultList.
        if (resultList.size > 10) {
            val subResult = ArrayList<ProductVO>()
            subResult.addAll(resultList.subList(0, 10))
            return subResult
        }
        return resultList
    }

    /**
     * Shows the no-data message with zeroed tutorial margins and picks title and subtitle text by
     * listType.
     */
    private fun updateNoDataMessage() {
        if (!::mTutorialLayoutView.isInitialized) return
        if (!::mTutorialLayoutForNoDataMessageView.isInitialized) return
        mTutorialLayoutForNoDataMessageView.visibility = View.VISIBLE
        val params = mTutorialLayoutView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        mTutorialLayoutView.layoutParams = params
        val title = mTutorialLayoutForNoDataMessageView.findViewById<TextView>(R.id.no_data_message)
        val titlekSub = mTutorialLayoutForNoDataMessageView.findViewById<TextView>(R.id.no_data_message_sub)
        when (listType) {
            ListType.BOOKMARK_PRODUCT_LIST -> {
                title.setText(R.string.bookmark_fragment_not_found_data_error_message)
                titlekSub.text = null
            }

            ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED -> {
                title.setText(R.string.bookmark_fragment_not_found_data_error_message_filter_1)
                titlekSub.setText(R.string.bookmark_fragment_not_found_data_error_message_filter_1_sub)
            }

            ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {
                title.setText(R.string.bookmark_fragment_not_found_data_error_message_filter_2)
                titlekSub.setText(R.string.bookmark_fragment_not_found_data_error_message_filter_2_sub)
            }

            ListType.PURCHASED_PRODUCT_LIST -> {
                title.setText(R.string.bookmark_fragment_not_found_data_error_message)
            }

            ListType.HISTORY_LIST -> {
                title.setText(R.string.main_bookshelf_fragment_not_found_data_error_message)
                titlekSub.setText(R.string.main_bookshelf_fragment_not_found_data_error_message_sub)
            }

            ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED -> {
                title.setText(R.string.main_bookshelf_fragment_not_found_data_error_message_filter_1)
                titlekSub.setText(R.string.main_bookshelf_fragment_not_found_data_error_message_filter_1_sub)
            }

            ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                title.setText(R.string.main_bookshelf_fragment_not_found_data_error_message_filter_2)
                titlekSub.setText(R.string.main_bookshelf_fragment_not_found_data_error_message_filter_2_sub)
            }

            else -> {
                title.setText(R.string.main_bookshelf_fragment_not_found_data_error_message)
            }
        }
        // On the bookmark lists the message is hidden again when defaultProducts is empty, leaving
        // only the tutorial and recommendations.
        when (listType) {
            ListType.BOOKMARK_PRODUCT_LIST, ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> {
                if (defaultProducts.size <= 0) {
                    mTutorialLayoutForNoDataMessageView.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    /**
     * Looks up the tutorial views and hides them all; updateEmptyState shows the parts that apply.
     */
    private fun initTutorialViews(rootView: View) {
        mTutorialLayoutView = rootView.findViewById<View>(R.id.tutorial_layout)
        mTutorialLayoutForBookmarkDescriptionView = rootView.findViewById<View>(R.id.tutorial_layout_for_bookmark_description)
        mTutorialLayoutForNoDataMessageView = rootView.findViewById<View>(R.id.tutorial_layout_for_no_data_message)

        val screenSizeUtil = ScreenSizeUtil(mainTabActivity)
        // On tablets the side spacers stay INVISIBLE and keep their width, on phones they are GONE
        // and take no space.
        val isVisible = if (screenSizeUtil.isTablet()) View.INVISIBLE else View.GONE
        rootView.findViewById<View>(R.id.recommend_product_space_left).visibility = isVisible
        rootView.findViewById<View>(R.id.recommend_product_space_right).visibility = isVisible

        mTutorialLayoutForRecommendProductView = rootView.findViewById<View>(R.id.tutorial_layout_for_recommend_product)
        // Three recommendation slots are kept in order so the slot at index i shows the i-th
        // recommended product.
        recommendProductViews.clear()
        recommendProductViews.add(
            mTutorialLayoutForRecommendProductView.findViewById(
                R.id.tutorial_layout_for_recommend_product_info_1
            )
        )
        recommendProductViews.add(
            mTutorialLayoutForRecommendProductView.findViewById(
                R.id.tutorial_layout_for_recommend_product_info_2
            )
        )
        recommendProductViews.add(
            mTutorialLayoutForRecommendProductView.findViewById(
                R.id.tutorial_layout_for_recommend_product_info_3
            )
        )
        for (item: View in recommendProductViews) {
            item.visibility = View.INVISIBLE
        }
        mTutorialLayoutView.visibility = View.INVISIBLE
        mTutorialLayoutForBookmarkDescriptionView.visibility = View.INVISIBLE
        mTutorialLayoutForNoDataMessageView.visibility = View.INVISIBLE
        mTutorialLayoutForRecommendProductView.visibility = View.INVISIBLE
        for (item: View in recommendProductViews) {
            item.visibility = View.INVISIBLE
        }
    }

    /**
     * The purchased list uses the restore or migration messages, the others the tutorial with
     * recommendations; both then update the no-data message and the count notification.
     */
    private fun updateEmptyState() {
        if (listType == ListType.PURCHASED_PRODUCT_LIST) {
            hideTutorialLayout()
            updatePurchasedEmptyState()
        } else {
            updateTutorialBookmarkDescription()
            showRecommendProducts()
        }
        updateNoDataMessage()
        sendProductCountLog()
    }

    /**
     * Hides the migration layout first, then only for the purchased list chooses restore-prompt or
     * migration text from whether the database has purchased products.
     */
    protected fun updatePurchasedEmptyState() {
        hidePurchasedDataMigrationLayout()
        if (listType != ListType.PURCHASED_PRODUCT_LIST) {
            return
        }
        if (products.size <= 0) {
            val isNotEmptyDeletedPurchasedList = MyProductDbHelper.getInstance().hasPurchasedProducts()
            if (isNotEmptyDeletedPurchasedList) {
                showPurchasedNoDataWithRestore()
            } else {
                showDataMigrationNoData()
            }
        } else {
            hidePurchasedDataMigrationLayout()
        }
    }

    /**
     * Shows the recommendation area even when no recommendation JSON is saved, in which case its
     * three slots stay invisible.
     */
    private fun showRecommendProducts() {
        if (!::mTutorialLayoutView.isInitialized) return
        if (!::mTutorialLayoutForRecommendProductView.isInitialized) return
        mTutorialLayoutView.visibility = View.VISIBLE
        mTutorialLayoutForRecommendProductView.visibility = View.VISIBLE
        if (UserManager2.getInstance().bookmarkProductListRecommendProductListJsonString.isEmpty()) {
            return
        }
        try {
            val jsonArray = JSONArray(UserManager2.getInstance().bookmarkProductListRecommendProductListJsonString)
            val size = jsonArray.length()
            for (i in 0 until size) {
                // At most three products are shown since there are three slots; slots past the
                // array length stay invisible.
                if (i >= 3) {
                    break
                }
                val tutorialLayout = recommendProductViews[i]
                val json = jsonArray.optJSONObject(i)
                val savedProductVO = ProductVO()
                savedProductVO.initFromJson(json)

                tutorialLayout.visibility = View.VISIBLE
                val productBadgeThumbnailView = tutorialLayout.findViewById<ProductBadgeThumbnailView>(R.id.productBadgeThumbnailView)
                // Badge types, wait-free period and thumbnail URL come from ProductListItemState
                // built on the saved product.
                val productBadgeThumbnail = ProductListItemState(savedProductVO)
                productBadgeThumbnailView.bmImageType = productBadgeThumbnail.bmBadge
                productBadgeThumbnailView.waitFreePeriodTime = productBadgeThumbnail.visibleWaitFreePeriod
                productBadgeThumbnailView.bandImageType = productBadgeThumbnail.bandBadge
                productBadgeThumbnailView.exclusiveImageType = productBadgeThumbnail.exclusiveBadge
                productBadgeThumbnailView.extraBadgeImageType = productBadgeThumbnail.extraBadge
                productBadgeThumbnailView.thumbnailUrl = productBadgeThumbnail.thumbnailUrl
                val title = tutorialLayout.findViewById<TextView>(R.id.total_bookmark_count)
                val description = getString(R.string.bookmark_fragment_not_found_data_error_message_recommend_product_added_count)
                title.text = String.format(description, savedProductVO.totalBookmarkCount)
                val imageView = tutorialLayout.findViewById<ImageView>(R.id.product_image)
                // The product image is loaded with the flags given here, zero width and height.
                ZenterexApi.getInstance().loadImageForced(
                    savedProductVO.thumbnailImageUrl,
                    imageView,
                    0,
                    0,
                    true
                )
                // A click opens the product's scheme URI and tags the intent with the screen it
                // came from; types outside bookmark and history send an empty tag.
                tutorialLayout.setOnClickListener { view ->
                    val intent = IntentManager.schemeUriIntent(context, savedProductVO.schemeUri)
                    if (intent != null) {
                        var logParamValue = ""
                        when (listType) {
                            ListType.BOOKMARK_PRODUCT_LIST, ListType.BOOKMARK_PRODUCT_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.BOOKMARK_PRODUCT_LIST_FOR_HAS_TICKET -> logParamValue = "bookshelf_bookmark_recommend"
                            ListType.HISTORY_LIST, ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.HISTORY_LIST_FOR_HAS_TICKET -> logParamValue = "bookshelf_read_recommend"
                            else -> {}
                        }
                        intent.putExtra(IntentManager.fgaFrom, logParamValue)
                        startActivity(intent)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Shows the purchased no-data text and the restore button inside the migration layout.
     */
    private fun showPurchasedNoDataWithRestore() {
        if (!::mPurchasedDataMigrationLayoutView.isInitialized) return
        mPurchasedDataMigrationLayoutView.visibility = View.VISIBLE
        (mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.data_migration_titile) as TextView).setText(
            R.string.bookshelf_fragment_purchased_tab_no_data_message_1
        )
        (mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.data_migration_description) as TextView).setText(
            R.string.bookshelf_fragment_purchased_tab_no_data_message_2
        )
        mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.move_restore_page_empty_button).visibility = View.VISIBLE
    }

    /**
     * Only the plain bookmark list gets the description image and text; every other type hides the
     * image and clears both texts.
     */
    private fun updateTutorialBookmarkDescription() {
        try {
            if (!::mTutorialLayoutView.isInitialized) return
            if (!::mTutorialLayoutForBookmarkDescriptionView.isInitialized) return
            mTutorialLayoutView.visibility = View.VISIBLE
            mTutorialLayoutForBookmarkDescriptionView.visibility = View.VISIBLE
            when (listType) {
                ListType.BOOKMARK_PRODUCT_LIST -> {
                    mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_image).visibility = View.VISIBLE
                    (mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_message) as TextView).setText(
                        R.string.bookmark_fragment_not_found_data_error_message_for_zero
                    )
                    (mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_message_sub) as TextView).setText(
                        R.string.bookmark_fragment_not_found_data_error_message_for_zero_sub
                    )
                }

                else -> {
                    mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_image).visibility = View.GONE
                    (mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_message) as TextView).text = ""
                    (mTutorialLayoutForBookmarkDescriptionView.findViewById<View>(R.id.description_message_sub) as TextView).text = ""
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Sends the initial count notification; the view argument is not read.
     */
    private fun initProductCountLog(view: View) {
        sendProductCountLog()
    }

    /**
     * Lets the impression tracker check the rows on screen; does nothing before the list exists.
     */
    fun refreshImpressions() {
        try {
            if (!::mRecyclerView.isInitialized) return
            bookshelfManager.checkScrollPosition(mRecyclerView)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Only history lists post the product count and the user's time-saving ticket count, both as
     * strings, through a notification.
     */
    private fun sendProductCountLog() {
        when (listType) {
            ListType.HISTORY_LIST, ListType.HISTORY_LIST_FOR_TICKET_CHARGE_FINISHED, ListType.HISTORY_LIST_FOR_HAS_TICKET -> {
                // Counts the rows of currentProducts, so the filtered list size is sent, not the
                // full products size.
                var productsSize = 0
                for (product: ProductVO in currentProducts) {
                    productsSize++
                }
                val params = HashMap<String, String>()
                params.put("product_count", productsSize.toString())
                params.put("time_saving_ticket_count", UserManager2.getInstance().userTimeSavingTicketCount.toString())
                NotificationCenter.getInstance()
                    .postNotificationWithData("FRAGMENT_MAIN_BOOKSHELF_UPDATE_TIME_SAVING_TICKET_NOTIFICATION_MESSAGE", params)
            }

            else -> {}
        }
    }

    /**
     * Clears pending impressions first so repeated calls leave one pending run, and skips
     * scheduling while the banner is missing or not visible.
     */
    private fun scheduleBannerImpression() {
        removeScrollCallbacks()
        if (!::mUpdateProductBannerRecyclerView.isInitialized) return
        if (mUpdateProductBannerRecyclerView.visibility != View.VISIBLE) return
        handler.postDelayed({
            sendBannerImpressions()
        }, 1_000L)
    }

    /**
     * Sends one IMP_BANNER event for every visible banner row with a non-empty bannerTrackName,
     * but only when more than half the banner shows inside the app bar's parent.
     */
    private fun sendBannerImpressions() {
        try {
            val bannerView = mUpdateProductBannerRecyclerView
            val parentView = mAppBarLayout.parent as View
            if (!bannerView.isHalfHeightVisible(parentView)) {
                return
            }
            val layoutManager = mUpdateProductBannerRecyclerView.layoutManager as LinearLayoutManager
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            for (position in firstPosition..lastPosition) {
                val holder = mUpdateProductBannerRecyclerView.findViewHolderForAdapterPosition(position)
                    as? BookshelfProductAdapter.ProductItemViewHolder
                if (holder != null && holder.bannerTrackName.isNotEmpty()) {
                    sendBannerClickLog(AnalyticsManager.LogCategory.IMP_BANNER, holder.bannerTrackName)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // Visible when more than half of the view's height lies inside the parent.
    private fun View.isHalfHeightVisible(
        parentView: View,
        topThresholdPixel: Int = 0,
        bottomThresholdPixel: Int = 0
    ): Boolean {
        // Errors while measuring leave the result false.
        var isVisible = false
        try {
            val parentLocation = IntArray(2)
            parentView.getLocationOnScreen(parentLocation)
            val parentTop = parentLocation[1]
            val location = IntArray(2)
            getLocationOnScreen(location)
            // With parent top 200, view top 150 and view height 300, offset is -50 and 250 pixels
            // show, above 150, so it counts; with view top 500 and parent height 400, offset 300
            // leaves 100, so it does not.
            val offset = location[1] - parentTop
            val visibleHeight = if (offset < 0) {
                height - Math.abs(offset) - topThresholdPixel
            } else {
                parentView.height - offset - bottomThresholdPixel
            }
            if (visibleHeight > height / 2) {
                isVisible = true
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return isVisible
    }

    /**
     * Shared by banner clicks and impressions; the value is the fixed read prefix plus the product
     * id or track name.
     */
    private fun sendBannerClickLog(category: AnalyticsManager.LogCategory, productId: String) {
        try {
            AnalyticsManager.logEvent(
                category,
                mapOf(AnalyticsManager.LogParam.BANNER_LOCATION_ELEMENT to "BOOKSHELF_READ-" + productId)
            )
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * A null token removes every pending callback and message on handler.
     */
    private fun removeScrollCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Swipe refresh is enabled only while the app bar is fully expanded, since collapsing gives
     * negative offsets.
     */
    private fun initAppBarLayout(rootView: View) {
        mAppBarLayout = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout_bookshelf)
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (!this@BaseBookshelfProductListFragment::mSwipeRefreshLayout.isInitialized) return
                mSwipeRefreshLayout.isEnabled = verticalOffset >= 0
            }
        })
    }

    /**
     * The banner view is found first so updateUpdateProductBannerList passes its initialization
     * check.
     */
    private fun initUpdateProductBanner(rootView: View) {
        mUpdateProductBannerRecyclerView = rootView.findViewById(R.id.update_product_banner_recycler_view)
        updateUpdateProductBannerList()
    }

    /**
     * Also rerun from resetBookshelf, which finds the views again before updating the counts.
     */
    private fun initListFilterViews(rootView: View) {
        mStatusInfoFrame = rootView.findViewById(R.id.top_status_menu_layout)
        mListFilterLayout = rootView.findViewById(R.id.list_filter_layout)
        mListFilterMenuForAll = rootView.findViewById(R.id.list_filter_menu_total_button)
        mListFilterMenuForTicketChargeFinished = rootView.findViewById(R.id.list_filter_menu_wait_free_ticket_button)
        mListFilterMenuForHasTicket = rootView.findViewById(R.id.list_filter_menu_has_ticket_button)
        updateFilterMenuCounts()
    }

    /**
     * Hook called from onResume when the matching static refresh flag is set.
     */
    @Synchronized
    open fun onResumeRefresh() {
    }

    /**
     * Collects the three popup rows in order and wires the sort button to toggle the popup.
     */
    private fun initSortViews(rootView: View) {
        mSortChangeMenuFrame = rootView.findViewById(R.id.sort_change_layout)
        mSortChangeButton = rootView.findViewById(R.id.sort_change_button)
        mSortChangePopup = rootView.findViewById(R.id.sort_change_popup)
        mSortChangePopupMenu1 = rootView.findViewById(R.id.sort_change_popup_menu_1)
        mSortChangePopupMenu2 = rootView.findViewById(R.id.sort_change_popup_menu_2)
        mSortChangePopupMenu3 = rootView.findViewById(R.id.sort_change_popup_menu_3)
        sortPopupMenus.clear()
        sortPopupMenus.add(mSortChangePopupMenu1)
        sortPopupMenus.add(mSortChangePopupMenu2)
        sortPopupMenus.add(mSortChangePopupMenu3)
        mSortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(mainTabActivity, R.drawable.bookshelf_ico_sort_arrow), null
        )
        // Popup visibility is read before resetBookshelf, because the rebuild closes the popup
        // through resetSortPopupState; the saved value then decides whether to open or close it.
        mSortChangeMenuFrame.setOnClickListener { view ->
            val visible = (mSortChangePopup.visibility == View.VISIBLE)
            NotificationCenter.getInstance()
                .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
            resetBookshelf()
            if (visible) {
                mSortChangePopup.visibility = View.GONE
                mSortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mainTabActivity, R.drawable.bookshelf_ico_sort_arrow), null
                )
            } else {
                mSortChangePopup.visibility = View.VISIBLE
                mSortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mainTabActivity, R.drawable.bookshelf_ico_sort_arrow_close_open), null
                )
            }
        }
        // Fills the popup rows; the frame stays hidden until updateMenuForEditMode shows it.
        updateSortMenu()
    }

    private fun initSwipeRefreshLayout(rootView: View) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)
        // A swipe calls requestRefreshServerApi with its default argument.
        mSwipeRefreshLayout.setOnRefreshListener { requestRefreshServerApi() }
        // The indicator starts far above the screen and settles 50 dp down.
        mSwipeRefreshLayout.setProgressViewOffset(false, -DisplayUtils.intDpToPixels(500), DisplayUtils.intDpToPixels(50))
    }

    /**
     * INVISIBLE keeps the layout's space, and the restore button inside it is removed.
     */
    private fun hidePurchasedDataMigrationLayout() {
        if (!::mPurchasedDataMigrationLayoutView.isInitialized) return
        mPurchasedDataMigrationLayoutView.visibility = View.INVISIBLE
        mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.move_restore_page_empty_button).visibility = View.GONE
    }

    /**
     * Hides only the outer tutorial layout; its inner parts keep their visibility.
     */
    private fun hideTutorialLayout() {
        if (!::mTutorialLayoutView.isInitialized) return
        mTutorialLayoutView.visibility = View.INVISIBLE
    }

    /**
     * Shows the migration text with the restore button removed.
     */
    private fun showDataMigrationNoData() {
        if (!::mPurchasedDataMigrationLayoutView.isInitialized) return
        mPurchasedDataMigrationLayoutView.visibility = View.VISIBLE
        (mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.data_migration_titile) as TextView).setText(
            R.string.bookshelf_fragment_data_migration_no_data_message_1
        )
        (mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.data_migration_description) as TextView).setText(
            R.string.bookshelf_fragment_data_migration_no_data_message_2
        )
        mPurchasedDataMigrationLayoutView.findViewById<View>(R.id.move_restore_page_empty_button).visibility = View.GONE
    }

    private fun initDataMigrationLayout(rootView: View) {
        try {
            mPurchasedDataMigrationLayoutView = rootView.findViewById<View>(R.id.data_migration_layout)
            // Swallows clicks on the layout.
            mPurchasedDataMigrationLayoutView.setOnClickListener { }
            updatePurchasedEmptyState()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Registers three main-thread observers keyed to this fragment; onDestroy removes them by the
     * same names.
     */
    open fun registerObservers() {
        NotificationCenter.getInstance().addObserver(
            "FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        LogUtil.d("!!!!! Called Observer Event : FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD !!!!!")
                        // Reloads only after the list exists, then resets edit-mode UI elsewhere.
                        if (!this@BaseBookshelfProductListFragment::mRecyclerView.isInitialized) return
                        resetBookshelf()
                        NotificationCenter.getInstance()
                            .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
            })
        NotificationCenter.getInstance().addObserver(
            "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_AUTO_RELOAD",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        LogUtil.d("!!!!! Called Observer Event : FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_AUTO_RELOAD !!!!!")
                        // The auto reload first resets the local view, then calls autoReload for
                        // the server sync.
                        if (!this@BaseBookshelfProductListFragment::mRecyclerView.isInitialized) return
                        resetBookshelf()
                        NotificationCenter.getInstance()
                            .postNotification("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EDIT_MODE_UI_RESET_DEFAULT")
                        autoReload()
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
            })
        NotificationCenter.getInstance().addObserver(
            "FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_VIEW_PAGER_CHANGE_RESET",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        LogUtil.d("!!!!! Called Observer Event : FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_SORT_POPUP_CLOSE !!!!!")
                        // A view pager change only closes the sort popup, without reloading.
                        if (!this@BaseBookshelfProductListFragment::mRecyclerView.isInitialized) return
                        resetSortPopupState()
                    } catch (e: Exception) {
                        LogUtil.e(e)
                    }
                }
            })
    }

    /**
     * Goes through performClick so whatever listener the action bar's edit button has handles the
     * edit toggle.
     */
    protected fun clickEditButton() {
        try {
            if (!::mCustomActionBarFrame.isInitialized) return
            mCustomActionBarFrame.findViewById<Button>(R.id.custom_action_bar_edit_button).performClick()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Expands the app bar with animation; does nothing before it is found.
     */
    fun expandAppBar() {
        try {
            if (!::mAppBarLayout.isInitialized) return
            mAppBarLayout.setExpanded(true, true)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Restores the arrow icon and closes the popup; before initSortViews it throws and the error
     * is only logged.
     */
    fun resetSortPopupState() {
        try {
            mSortChangeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(mainTabActivity, R.drawable.bookshelf_ico_sort_arrow), null
            )
            if (mSortChangePopup.visibility == View.VISIBLE) {
                mSortChangePopup.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Rebinds the banner rows so they are drawn again for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (!::mUpdateProductBannerRecyclerView.isInitialized) return
            mUpdateProductBannerRecyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Selecting the tab schedules banner impressions as if scrolling had just stopped.
     */
    override fun onTabSelected() {
        super.onTabSelected()
        scheduleBannerImpression()
    }

    /**
     * Order matters: products load before the filter counts and banner, sort views exist before
     * updateProductList resets the popup, and tutorial and migration views exist before the empty
     * state is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_main_bookshelp_product_history, container, false)
        mRootView = fragmentView
        resetDisplayMode()
        registerObservers()
        initLayoutMap()
        loadProducts()
        initRecyclerView(fragmentView)
        initSwipeRefreshLayout(fragmentView)
        initAppBarLayout(fragmentView)
        initUpdateProductBanner(fragmentView)
        initListFilterViews(fragmentView)
        initSortViews(fragmentView)

        // Both restore buttons open the restore page when an intent is available and log the same
        // developer event.
        mRootView.findViewById<View>(R.id.move_restore_page_button).setOnSafeClickListener {
            IntentManager.restorePurchasedIntent(mainTabActivity)?.let { mainTabActivity.startActivity(it) }
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV,
                mapOf(AnalyticsManager.LogParam.DEV_DIMEN to "bookshelf_ticket_clk_restore1")
            )
        }
        mRootView.findViewById<View>(R.id.move_restore_page_empty_button).setOnSafeClickListener {
            IntentManager.restorePurchasedIntent(mainTabActivity)?.let { mainTabActivity.startActivity(it) }
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV,
                mapOf(AnalyticsManager.LogParam.DEV_DIMEN to "bookshelf_ticket_clk_restore1")
            )
        }

        initTutorialViews(fragmentView)
        initDataMigrationLayout(fragmentView)
        initProductCountLog(fragmentView)
        updateProductList()
        return fragmentView
    }

    /**
     * Removes the three observers registered in registerObservers.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getInstance()
            .removeObserver("FRAGMENT_MAIN_BOOKSHELF_HISTORY_LIST_NOTIFICATION_EVENT_LIST_RELOAD", this)
        NotificationCenter.getInstance()
            .removeObserver("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_AUTO_RELOAD", this)
        NotificationCenter.getInstance()
            .removeObserver("FRAGMENT_MAIN_BOOKSHELF_NOTIFICATION_EVENT_VIEW_PAGER_CHANGE_RESET", this)
    }

    /**
     * Resets the impression tracker each time the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        releaseBookshelfManager()
    }

    fun releaseBookshelfManager() {
        bookshelfManager.reset()
    }

    /**
     * Class names are compared exactly, so only those three classes react to their flags, and a
     * subclass of them does not.
     */
    override fun onResume() {
        super.onResume()
        try {
            val className = javaClass.getName()
            if ((className == HistoryFragment::class.java.getName() && sResumeHistoryRefresh) || (className == BookmarkFragment::class.java.getName() && sResumeBookmarkRefresh) || (className == PurchasedFragment::class.java.getName() && sResumePurchasedRefresh)
            ) {
                onResumeRefresh()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    fun getRecyclerViewPublic(): RecyclerView? {
        return mRecyclerView
    }

    fun getRecyclerViewAdapterPublic(): BaseBookshelfProductListFragmentRecyclerViewAdapter {
        return mRecyclerViewAdapter
    }

    /**
     * Process-wide flags shared by every instance, all true by default; onResume reads them to
     * decide whether to call onResumeRefresh.
     */
    companion object {
        @JvmField
        var sResumeHistoryRefresh: Boolean = true

        @JvmField
        var sResumeBookmarkRefresh: Boolean = true

        @JvmField
        var sResumePurchasedRefresh: Boolean = true
    }
}
