/*
 * Lists the products that MyProductDbHelper reports as deleted in a grid and lets the user select
 * some and mark them NOT_DELETED again. onCreate wires the buttons, builds the adapter in EDIT
 * mode over the shared items list and loads the first data. The select-all toggle and the restore
 * action each end in updateProductList, which reloads from the database, refills items in place,
 * refreshes the adapter and switches between the grid and an empty-state message. The sort order
 * comes from the purchased-bookshelf sort last chosen in UserManager2.
 */
package jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.restore

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.RestorePurchasedBinding
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItemType
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.main.bookshelf.fragment.BaseBookshelfProductListFragmentRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO

class RestorePurchasedActivity : BaseActivity() {

    private lateinit var binding: RestorePurchasedBinding
    /**
     * Assigned in onCreate. onConfigurationChanged and every click handler use it without checking
     * whether it is initialized.
     */
    private lateinit var recyclerViewAdapter: BaseBookshelfProductListFragmentRecyclerViewAdapter
    /**
     * The same list instance is handed to the adapter, both in its constructor and through
     * setItemList. It is cleared and refilled in place rather than replaced.
     */
    private val items: ArrayList<RecyclerViewItem> = arrayListOf()
    /**
     * Only COMM_LIST_ITEM gets a layout, and every item built in updateProductList uses that type.
     */
    private val layoutIds: HashMap<BaseRecyclerViewItemType, Int> = hashMapOf()

    // Read once when the activity is constructed
    private val sortOrder: ActivityExtras.BookshelfSortType =
        ActivityExtras.BookshelfSortType.fromValue(UserManager2.getInstance().mainBookshelfPurchasedLastSelectedSortType)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forces a rebind after a configuration change, so the grid asks GridSpanSizeLookup for
        // span sizes again under the new screen metrics.
        recyclerViewAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RestorePurchasedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.closeButton.setOnSafeClickListener {
            finish()
        }

        binding.customActionBarEditModeDeleteButton.setOnSafeClickListener {
            showDeleteConfirm()
        }

        layoutIds.clear()
        layoutIds[BaseRecyclerViewItemType.COMM_LIST_ITEM] = R.layout.v2_bookmark_frgment_bookmark_recycler_view_normal

        recyclerViewAdapter = BaseBookshelfProductListFragmentRecyclerViewAdapter(
            this@RestorePurchasedActivity,
            items, layoutIds,
            ActivityExtras.ListType.PURCHASED_PRODUCT_LIST,
            ActivityExtras.EditMode.EDIT,
            binding.customActionBarEditModeFrame,
            true)

        // Uses 15 total spans per row, so a column count that divides 15 fits evenly. For example,
        // 3 columns gives each item 5 spans, and 5 columns gives each item 3 spans.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 15).apply {
            spanSizeLookup = GridSpanSizeLookup(15, this@RestorePurchasedActivity)
        }
        binding.recyclerView.adapter = recyclerViewAdapter

        setupSelectAllButton()
        updateProductList()
    }

    private fun setupSelectAllButton() {
        binding.customActionBarEditModeSelectAllButton.setOnSafeClickListener {
            try {
                // Acts as a toggle. With nothing selected it selects all, otherwise it clears the
                // selection. The label switches to "cancel all" only when the adapter actually has
                // items.
                if (recyclerViewAdapter.selectedProducts.size == 0) {
                    recyclerViewAdapter.setEditMode(ActivityExtras.EditMode.SELECT_ALL_EDIT)

                    if (recyclerViewAdapter.getItemList().size > 0) {
                        binding.customActionBarEditModeSelectAllButton.text = resources.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
                    }
                } else {
                    recyclerViewAdapter.setEditMode(ActivityExtras.EditMode.UNSELECT_ALL_EDIT)

                    binding.customActionBarEditModeSelectAllButton.text = resources.getString(R.string.main_bookshelf_fragment_edit_menu_layout_all_select)
                }

                updateProductList()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    private fun loadSortedProducts(): ArrayList<ProductVO> {
        // The list from the database is sorted in place and returned. Any sort type other than the
        // two handled below keeps the database order.
        val list = MyProductDbHelper.getInstance().deletedProducts
        when (sortOrder) {
            ActivityExtras.BookshelfSortType.UPDATE_DATE_DESC -> {
                // Comparing rhs to lhs reverses the natural order, so the newest date comes first.
                list.sortWith { lhs, rhs -> rhs.latestDate.compareTo(lhs.latestDate) }
            }
            ActivityExtras.BookshelfSortType.BUY_DATE_DESC -> {
                list.sortWith { lhs, rhs -> rhs.lastBuyDate.compareTo(lhs.lastBuyDate) }
            }
            else -> {}
        }
        return list
    }

    private fun showDeleteConfirm() {
        try {
            // With nothing selected this returns early, so no dialog is shown and no analytics
            // event is logged.
            if (recyclerViewAdapter.selectedProducts.size <= 0) {
                return
            }

            // deleteSelected is passed as the dialog's action. Despite its name, it restores the
            // products rather than removing them.
            showConfirmDialogLabels(
                getString(R.string.main_bookshelf_fragment_edit_menu_restore_confirm_message),
                getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_positive_button_label),
                getString(R.string.main_bookshelf_fragment_edit_menu_delete_confirm_negative_button_label),
                ::deleteSelected)
            // The event is logged when the dialog is shown, not when the user confirms it.
            val mapParam = mapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "bookshelf_ticket_clk_restore2")
            FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.DEV, mapParam)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun deleteSelected() {
        // The keys of the selectedProducts map are turned into strings and used as the IDs for the
        // database update.
        val selectedVolIdList = recyclerViewAdapter.selectedProducts.map { (k, _) ->
            k.toString()
        }.toTypedArray()

        if (selectedVolIdList.isEmpty()) {
            return
        }

        // The selection is cleared before the reload, so restored products do not stay marked as
        // selected.
        recyclerViewAdapter.clearSelection()
        // Setting NOT_DELETED takes these products out of deletedProducts, so the reload below no
        // longer shows them.
        MyProductDbHelper.getInstance().updateLocalPurchasedStatus(selectedVolIdList, ProductVO.DeleteFlag.NOT_DELETED)
        updateProductList()
    }

    private fun updateProductList() {
        val productVOList: ArrayList<ProductVO> = loadSortedProducts()
        val nativeList = productVOList.map { productVO ->
            RecyclerViewItem(BaseRecyclerViewItemType.COMM_LIST_ITEM).apply {
                data = productVO
            }
        }

        // An empty result shows the message and hides both the grid and the edit bar, so there is
        // nothing left to select.
        binding.noSoftDeleteMessage.visibility = if (nativeList.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (nativeList.isEmpty()) View.GONE else View.VISIBLE
        binding.customActionBarEditModeFrame.visibility = if (nativeList.isEmpty()) View.GONE else View.VISIBLE

        items.clear()
        items.addAll(nativeList)
        recyclerViewAdapter.setItemList(items)
        recyclerViewAdapter.notifyDataSetChanged()
        // Runs after the data refresh, so the edit menu reflects the new item list and the cleared
        // selection.
        recyclerViewAdapter.updateEditMenu()
    }

    // Each item spans the total span count divided by the screen's column count
    class GridSpanSizeLookup(private val spanCount: Int,
                             private val activity: RestorePurchasedActivity): GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Builds a new ScreenSizeUtil on every call, so the column count always reflects the
            // current configuration.
            val gridSpan = ScreenSizeUtil(activity).gridSpan
            return spanCount / gridSpan
        }
    }
}
