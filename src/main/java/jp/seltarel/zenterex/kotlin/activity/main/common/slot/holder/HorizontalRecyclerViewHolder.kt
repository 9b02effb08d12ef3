/*
 * Shows a horizontally scrolling row of home items, and the supplied onCreate callback builds each
 * child holder, which is sized to its fixed pixel width. Each bind rebuilds the snap helper,
 * layout manager, spacing decoration, adapter and page indicator, but the scrollClient tracker is
 * attached only once per holder. Snapping to a position writes it to the item's lastPosition and
 * to the indicator, and bind scrolls back to lastPosition, so a rebound row reopens where it was
 * left. The attachRecommendation methods read the fully visible child holders to build the click
 * recommendation list for a tapped product.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.viewpagerindicator.PageIndicator
import app.ui.decoration.ItemSpacingDecoration
import app.ui.extension.inflateBinding
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.V3HomeSlotHorizontalProductListBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.TorosScrollClient
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import recycler.BaseViewHolder
import recycler.Recommendable
import recommend.RecommendItem
import toros.TorosItem

internal class HorizontalRecyclerViewHolder(
    parent: ViewGroup,
    private val scrollClient: TorosScrollClient?,
    private val onCreate: (ViewGroup, Int) -> BaseViewHolder<HomeItem>,
    private val vb: V3HomeSlotHorizontalProductListBinding =
        parent.inflateBinding(V3HomeSlotHorizontalProductListBinding::inflate)
) : BaseViewHolder<HomeItem.HorizontalListItem>(vb.root) {

    private var snapHelper: GravitySnapHelper? = null
    private var isTrackerAttached = false

    /**
     * Unbinds only the child holders whose views are currently attached; children already recycled
     * were unbound in onViewRecycled.
     */
    override fun unbind() {
        vb.horizontalProductsRecyclerView.children.forEach { view ->
            (vb.horizontalProductsRecyclerView.getChildViewHolder(view) as? BaseViewHolder<*>)?.unbind()
        }
    }

    /**
     * Returns null when the theme has no recommend id. Otherwise clickTorosList is replaced by the
     * recommend items of the fully visible children, when there are any, and the tapped product is
     * appended. Example: two visible holders with recommend items give a list of three.
     */
    fun attachRecommendation(item: HomeItem.ActionableProductItem): HomeItem.ActionableProductItem? {
        if (item.theme.torosRecommendId.isNullOrEmpty()) return null

        (visibleProductHolders?.mapNotNull { it.recommendItem } as? ArrayList<RecommendItem>)?.let {
            item.clickTorosList = it
        }
        // The tapped product is always the last entry, identified by its id string and
        // torosItemPosition.
        item.clickTorosList.add(RecommendItem().apply {
            recommendId = item.theme.torosRecommendId
            itemList = arrayListOf(
                TorosItem(
                    item.product.id.toString(),
                    item.product.torosItemPosition
                )
            )
        })

        return item
    }

    /**
     * Same steps as attachRecommendation, but the product id and position are read one level
     * deeper, from item.product.product.
     */
    fun attachRecommendationToSection(item: HomeItem.ProductItem): HomeItem.ProductItem? {
        if (item.theme.torosRecommendId.isNullOrEmpty()) return null

        (visibleProductHolders?.mapNotNull { it.recommendItem } as? ArrayList<RecommendItem>)?.let {
            item.clickTorosList = it
        }
        item.clickTorosList.add(RecommendItem().apply {
            recommendId = item.theme.torosRecommendId
            itemList = arrayListOf(
                TorosItem(
                    item.product.product.id.toString(),
                    item.product.product.torosItemPosition
                )
            )
        })

        return item
    }

    override fun bind(item: HomeItem.HorizontalListItem) {
        // bgColorString must be a colour string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws IllegalArgumentException.
        vb.root.setBackgroundColor(Color.parseColor(item.bgColorString))

        vb.horizontalProductsRecyclerView.let { recyclerView ->
            recyclerView.clipChildren = false
            recyclerView.clipToPadding = false
            recyclerView.setHasFixedSize(true)

            // The old helper is detached first, because a SnapHelper cannot attach while another
            // one still holds the list's fling listener.
            snapHelper?.attachToRecyclerView(null)
            val start = GravitySnapHelper(
                GravitySnapHelper.Gravity.START,
                PageChangeListener(item = item, holder = this)
            )
            start.attachToRecyclerView(recyclerView)
            snapHelper = start

            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false).apply {
                // Restores the position that PageChangeListener or scrollToPosition last saved in
                // the item.
                scrollToPositionWithOffset(item.lastPosition, 0)
            }

            // The holder keeps its list, so the tracker is attached on the first bind only.
            if (!isTrackerAttached) {
                scrollClient?.attachDelayTracker(recyclerView = recyclerView)
                isTrackerAttached = true
            }

            // Drop previous decorations before adding the spacing decoration
            for (index in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(index)
            }
            recyclerView.addItemDecoration(
                ItemSpacingDecoration(
                    edgeSpacing = item.sideMargin,
                    itemSpacing = item.betweenMargin
                )
            )
            // Bottom padding is changed only when the item gives one; otherwise the padding from
            // an earlier bind stays.
            item.bottomPadding?.let { bottomPadding ->
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    bottomPadding.toInt()
                )
            }
            // A new adapter is made on every bind over item.items, so child holders are created
            // again through onCreate.
            vb.horizontalProductsRecyclerView.adapter = InternalRecyclerViewAdapter(items = item.items)
        }

        vb.pageIndicator.run {
            // The indicator is shown or hidden but is always wired, so snapping can update it
            // either way.
            visibility = if (!item.visibleIndicator) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // The ViewPager is never added to a layout; it only gives the indicator a page count
            // equal to item.items.size.
            val pagerAdapter = PageIndicatorAdapter(item = item)
            val viewPager = ViewPager(itemView.context)
            viewPager.adapter = pagerAdapter

            setViewPager(viewPager)
        }
    }

    /**
     * Unlike snapping, this moves the list without updating the page indicator, and it does store
     * the position in lastPosition.
     */
    fun scrollToPosition(position: Int) {
        try {
            (vb.horizontalProductsRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                layoutManager.scrollToPositionWithOffset(position, 0)
                item?.lastPosition = position
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Gives null unless the children are products or actionable products; otherwise it gives the
     * fully visible children that implement Recommendable. Example: fully visible positions 2 to 4
     * mean three holders are checked.
     */
    val visibleProductHolders: ArrayList<Recommendable>?
        get() {
            if (item?.childrenItemType != HomeItem.ItemType.PRODUCT &&
                item?.childrenItemType != HomeItem.ItemType.ACTIONABLE_PRODUCT
            ) {
                return null
            }

            val recommendables = ArrayList<Recommendable>()
            // Assumes bind has already set a LinearLayoutManager; before that, the cast throws.
            val layoutManager = vb.horizontalProductsRecyclerView.layoutManager as LinearLayoutManager
            for (
            index in layoutManager.findFirstCompletelyVisibleItemPosition()..
                    layoutManager.findLastCompletelyVisibleItemPosition()) {
                val holder = vb.horizontalProductsRecyclerView.findViewHolderForAdapterPosition(index)
                if (holder is Recommendable) {
                    recommendables.add(holder)
                }
            }

            return recommendables
        }

    /**
     * Called by the snap helper each time the list settles on a new start position.
     */
    private class PageChangeListener(
        private val item: HomeItem.HorizontalListItem,
        private val holder: HorizontalRecyclerViewHolder
    ) : GravitySnapHelper.OnPositionChangedListener {
        override fun onPositionChanged(position: Int) {
            // Written into the item rather than the holder, so the position survives recycling and
            // is read back on the next bind.
            item.lastPosition = position
            (holder.vb.pageIndicator as PageIndicator).setCurrentItem(position)
        }
    }

    /**
     * An inner class, so it can use the outer holder's onCreate callback to build each child
     * holder.
     */
    inner class InternalRecyclerViewAdapter(
        val items: ArrayList<HomeItem>,
    ) : RecyclerView.Adapter<BaseViewHolder<HomeItem>>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeItem> {
            return onCreate(parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseViewHolder<HomeItem>, position: Int) {
            val item = items[position]
            // The child item is set before bind, because attachRecommendation and scrollToPosition
            // read holder.item.
            holder.item = item

            // widthSize 변경
            val layoutParams = holder.itemView.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            // Every child item must carry WidthSizeFixed, or this cast throws; its pixel width is
            // applied before the child is bound.
            val widthSize = item.widthSize as HomeItem.WidthSize.WidthSizeFixed
            layoutParams.width = widthSize.pixels
            holder.itemView.layoutParams = layoutParams

            holder.bind(item)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the ordinal of the item's type, and onCreate receives it to choose
            // the kind of holder.
            return items[position].type.ordinal
        }

        override fun onViewRecycled(holder: BaseViewHolder<HomeItem>) {
            super.onViewRecycled(holder)
            // Lets a recycled child, such as a banner holder, cancel its pending image load.
            holder.unbind()
        }

        override fun onViewDetachedFromWindow(holder: BaseViewHolder<HomeItem>) {
        }
    }

    /**
     * Supplies only the page count for the indicator; it builds no page views, so isViewFromObject
     * simply returns true.
     */
    private class PageIndicatorAdapter(
        private val item: HomeItem.HorizontalListItem,
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return item.items.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return true
        }
    }
}
