/*
 * Drives the episode list screen's header and bottom bars. It shows the product's title, episode
 * count and sort controls, wires the bulk-buy links and the select-all bar, and applies sort taps.
 * The activity creates it with its bindings, and the adapters are attached afterwards. While an
 * adapter is null, sort and selection taps still update the product, storage and views but skip
 * the list. The ProductVO passed to bindProduct is captured by the click listeners. applySort
 * changes that object's sort order in place, and bindSortControls then reads it back.
 */
package jp.seltarel.zenterex.kotlin.activity.product.delegate

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ProductBuyBulkBottomActionBoxBinding
import jp.seltarel.zenterex.databinding.ProductEpisodeListBinding
import jp.seltarel.zenterex.databinding.ProductEpisodeListBottomActionBoxBinding
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.payment.BeforeBuyBulkActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

class ProductEpisodeListActivityLayoutViewDelegate(
    private val activity: ProductEpisodeListActivity,
    private val viewBinding: ProductEpisodeListBinding,
    private val actionBoxBinding: ProductEpisodeListBottomActionBoxBinding?,
    private val bulkActionBoxBinding: ProductBuyBulkBottomActionBoxBinding?,
    private val isRentalList: Boolean = false
) {
    /**
     * bulkBuyCountLimit is a mutable static shared by every instance. freeEpisodeLimit reads it on
     * each access, so setting one changes both.
     */
    companion object {
        @JvmStatic
        var bulkBuyCountLimit: Int = 100

        @JvmStatic
        val freeEpisodeLimit: Int
            get() = bulkBuyCountLimit
    }

    /**
     * Stays null until setRecyclerViewAdapter runs. Until then applySort cannot re-sort or refresh
     * the list.
     */
    private var adapter: ProductEpisodeListActivityRecyclerViewAdapter? = null
    private var bulkBuyAdapter: ProductBulkBuyListActivityRecyclerViewAdapter? = null

    init {
        viewBinding.actionBarBackButton.setOnClickListener { activity.finish() }
    }

    fun setRecyclerViewAdapter(adapter: ProductEpisodeListActivityRecyclerViewAdapter) {
        this.adapter = adapter
        // Links the adapter back to this delegate, so the two refer to each other.
        adapter.setLayoutViewDelegate(this)
    }

    fun setEpisodeAdapter(adapter: ProductEpisodeListActivityRecyclerViewAdapter) {
        setRecyclerViewAdapter(adapter)
    }

    /**
     * Only stored. Unlike setRecyclerViewAdapter, it does not hand this delegate to the adapter.
     */
    fun setBulkBuyAdapter(adapter: ProductBulkBuyListActivityRecyclerViewAdapter) {
        bulkBuyAdapter = adapter
    }

    fun collapseAppBar() {
        viewBinding.appBarLayout.setExpanded(false, true)
    }

    /**
     * Calling this again replaces every listener, so later taps act on the newest product.
     */
    fun bindProduct(product: ProductVO, scrollPosition: Int = 0) {
        val title = product.title.orEmpty()
        // A blank or null product title falls back to the activity's own title.
        viewBinding.actionBarTitle.text = if (title.isNotBlank()) title else activity.title
        val isVolume = product.episodeSaleType == ProductEpisode.ContentUnitType.VOLUME
        // The volume sale type picks the volume wording. The count shown is the size of
        // product.episodes.
        val countFormat = activity.getString(if (isVolume) R.string.episode_view_count_vol else R.string.episode_view_count)
        viewBinding.episodeTotalCountInfoText.text = String.format(countFormat, product.episodes.size)
        viewBinding.episodeSearchOptionSortDescText.text =
            activity.getString(if (isVolume) R.string.episode_view_epilogue_desc else R.string.episode_view_episode_desc)
        bindSortControls(product)
        viewBinding.episodeSearchOptionSortAscText.setOnClickListener { applySort(product, ProductVO.SortOrder.ASC) }
        viewBinding.episodeSearchOptionSortDescText.setOnClickListener { applySort(product, ProductVO.SortOrder.DESC) }
        // Exactly one of the two bulk-buy links is visible. Rental-only products show the rent
        // link, which opens bulkBuyIntent; all others open bulkBuyIntentNotRent.
        actionBoxBinding?.let { box ->
            box.bulkBuyLinkLayoutForRent.visibility = if (product.isRentalOnlyProduct) View.VISIBLE else View.GONE
            box.bulkBuyLinkLayoutForNormal.visibility = if (product.isRentalOnlyProduct) View.GONE else View.VISIBLE
            box.bulkBuyLinkLayoutForNormal.setOnClickListener {
                activity.startActivity(IntentManager.bulkBuyIntentNotRent(activity, product.id, product.episodeSaleType.value))
            }
            box.bulkBuyLinkLayoutForRent.setOnClickListener {
                activity.startActivity(IntentManager.bulkBuyIntent(activity, product.id, product.episodeSaleType.value))
            }
        }
        // A restored scroll position above zero collapses the app bar.
        if (scrollPosition > 0) {
            collapseAppBar()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun bindSelectAll(product: ProductVO) {
        // Recomputed on every call from the bulk-buy adapter's selection map. With no adapter the
        // selection counts as empty.
        val selected = bulkBuyAdapter?.selectedEpisodes?.values?.toList() ?: emptyList()
        bulkActionBoxBinding?.let { box ->
            box.bulkBuyModeTitle.text = activity.getString(if (isRentalList) R.string.custom_dialog_rent_button_message else R.string.custom_dialog_bulk_buy_button_message)
            box.selectItemInfo.text = selected.size.toString()
            // Rental lists total the rental prices, other lists the sale prices. For example, two
            // rental picks at 30 and 50 show 80.
            box.price.text = selected.sumOf { if (isRentalList) it.rentalPrice else it.price }.toString()
            box.bulkBuyModeLayout.setOnClickListener {
                // The selected keys are sorted and comma-joined. With nothing selected the string
                // is empty, and the tap does nothing.
                val ids = bulkBuyAdapter?.selectedEpisodes?.keys?.sorted()?.joinToString(",") ?: ""
                if (ids.isNotEmpty()) {
                    // BeforeBuyBulkActivity reads the product from the app's cache, as the single buy does.
                    AppGlobalApplication.cacheProduct(product)
                    activity.startActivity(Intent(activity, BeforeBuyBulkActivity::class.java)
                        .putExtra(IntentManager.productId, product.id)
                        .putExtra(IntentManager.episodeBulkBuyEpisodeIds, ids)
                        .putExtra(IntentManager.isRentBuyMode, isRentalList))
                }
            }
        }
        viewBinding.actionBarSelectAllItemMenu.visibility = View.VISIBLE
        // Shows the select-all label while nothing is selected and the cancel label once anything
        // is.
        viewBinding.actionBarSelectAllItemMenu.text = activity.getString(if (selected.isEmpty()) R.string.main_bookshelf_fragment_edit_menu_layout_all_select else R.string.main_bookshelf_fragment_edit_menu_layout_all_cancel)
        viewBinding.actionBarSelectAllItemMenu.setOnClickListener {
            bulkBuyAdapter?.let { adapter ->
                if (adapter.selectedEpisodes.isEmpty()) adapter.selectAllEpisodes() else adapter.deselectAll()
                adapter.notifyDataSetChanged()
            }
            // Rebinds itself so the count, price and label follow the new selection. This also
            // installs a fresh listener.
            bindSelectAll(product)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun applySort(product: ProductVO, sortOrder: ProductVO.SortOrder) {
        // Tapping the order already in use returns early, so there is no storage write and no
        // scroll reset.
        if (product.sortOrder == sortOrder) {
            return
        }
        // The product is updated first because bindSortControls at the end reads the new order
        // from it.
        product.setSortOrder(sortOrder.value)
        MyProductDbHelper.getInstance().updateSortInfo(product)
        activity.updateSortType(sortOrder)
        adapter?.applySort(sortOrder)
        adapter?.notifyDataSetChanged()
        // Stops any fling before jumping to the top, so the list cannot keep moving after the
        // reset.
        viewBinding.recyclerView.stopScroll()
        viewBinding.recyclerView.scrollToPosition(0)
        bindSortControls(product)
    }

    private fun bindSortControls(product: ProductVO) {
        val asc = product.sortOrder == ProductVO.SortOrder.ASC
        highlight(viewBinding.episodeSearchOptionSortAscText, asc)
        highlight(viewBinding.episodeSearchOptionSortDescText, !asc)
    }

    private fun highlight(view: TextView, selected: Boolean) {
        // The selected control is drawn bold in the pk color, the other in normal gray.
        view.setTextColor(ContextCompat.getColor(activity, if (selected) R.color.pk else R.color.text_gray_4))
        view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}
