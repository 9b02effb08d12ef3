/*
 * Binds one home-feed series slot. The slot has a strip of series covers on top, a horizontal
 * product carousel below it, and a network-error overlay with a retry button. bind hands the
 * HomeItem.SeriesItem to onBindView and then rebuilds both lists from it. Scroll and snap
 * listeners write positions back into that same item, so a later bind puts each list back where
 * the user left it. Tapping an unselected cover and pressing retry both call onClickSeries. unbind
 * releases product tiles and cancels cover image loads.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.model.MoreProductList
import recommend.RecommendItem
import app.model3.ProductItem
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.SlotItemSeriesViewBinding
import jp.seltarel.zenterex.databinding.SlotItemSeriesThemeBinding
import jp.seltarel.zenterex.kotlin.activity.common.holder.ProductBaseVOTileHolder
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import recycler.BaseViewHolder

class SeriesViewHolder(
    parent: ViewGroup,
    private val onBindView: (HomeItem.SeriesItem) -> Unit,
    private val onClickSeries: (HomeItem.SeriesItem) -> Unit,
    private val onClickProduct: (ProductItem, ArrayList<ProductItem>, String, String?, ArrayList<RecommendItem>?) -> Unit,
    private val onProductAction: ((ProductItem, ArrayList<ProductItem>, String, String?) -> Unit)?,
    private val onClickMore: (String) -> Unit,
    private val binding: SlotItemSeriesThemeBinding = parent.inflateBinding(SlotItemSeriesThemeBinding::inflate),
) : BaseViewHolder<HomeItem.SeriesItem>(binding.root) {
    /**
     * Only views currently attached as children of the two lists are visited. Holders already
     * sitting in a recycled pool are skipped. Any exception is logged rather than passed to the
     * caller.
     */
    override fun unbind() {
        try {
            binding.productRecyclerView.children.forEach { itemView ->
                when (val holder = binding.productRecyclerView.getChildViewHolder(itemView)) {
                    is ProductBaseVOTileHolder -> {
                        holder.recycle()
                    }
                    else -> Unit
                }
            }
            binding.seriesInfoRecyclerView.children.forEach { itemView ->
                binding.seriesInfoRecyclerView.getChildViewHolder(itemView)?.let {
                    (it as? SeriesInfoAdapter.SeriesInfoViewHolder)?.clearImage()
                }
            }
        } catch (e: Exception) {
            LogUtil.printException(e)
        }
    }

    /**
     * The series strip is bound before the products. The error overlay then shows or hides
     * depending on item.isVisibleError.
     */
    override fun bind(item: HomeItem.SeriesItem) {
        onBindView(item)
        bindSeriesInfo(item)
        bindProducts(item)

        if (item.isVisibleError) {
            binding.networkError.visibility = View.VISIBLE
            binding.restartButton.setOnSafeClickListener {
                onClickSeries(item)
            }
        } else {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            binding.networkError.visibility = View.INVISIBLE
        }
    }

    private fun bindProducts(
        item: HomeItem.SeriesItem,
    ) = with(binding.productRecyclerView) {
        // Removes listeners left by an earlier bind, so a reused holder stops writing into the
        // item it showed before.
        clearOnScrollListeners()
        // With no product list, the carousel is hidden but still gets an empty adapter.
        // lastProductPosition is reset so the next load starts at the first product.
        item.voSeriesProducts?.let { productList ->
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ProductSeriesAdapter(
                context,
                productList,
                item.productWidthSize,
                onClickMore = onClickMore,
                onClickProduct = {
                    onClickProduct(it, productList.products, item.theme.title, null, null)
                },
                onClickProductOptional = {
                    onProductAction?.invoke(it, productList.products, item.theme.title, null)
                },
            )
            // Both branches size the spacer tile to item.productWidthSize, so the slot reserves
            // the same width whether or not products are present.
            setThumbnailWidth(item.productWidthSize)
            adapter?.notifyDataSetChanged()
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(item.lastProductPosition, 0)
            // The snap helper reports each snapped position to ProductPageListener. That position
            // is stored in item.lastProductPosition and restored by the scroll call just above on
            // the next bind.
            GravitySnapHelper(GravitySnapHelper.Gravity.START, ProductPageListener(item)).attachToRecyclerView(this)
        } ?: kotlin.run {
            visibility = View.INVISIBLE
            adapter = ProductSeriesAdapter(context, MoreProductList())
            setThumbnailWidth(item.productWidthSize)
            item.lastProductPosition = 0
        }
    }

    private fun bindSeriesInfo(
        item: HomeItem.SeriesItem,
    ) = with(binding.seriesInfoRecyclerView) {
        adapter = SeriesInfoAdapter(item)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The holder is reused across binds, so the decoration is added only once. Adding it on
        // every bind would stack the offsets.
        if (itemDecorationCount == 0) {
            addItemDecoration(SeriesItemDecoration())
        }
        clearOnScrollListeners()
        adapter?.notifyDataSetChanged()

        // isMoveSeriesPosition is a one-shot request. For example, with selectSeriesPosition 3,
        // cover 3 is placed v2_alter16dp from the start. The flag is then cleared, so later binds
        // restore the saved scroll position instead.
        if (item.isMoveSeriesPosition) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(item.selectSeriesPosition, resources.getDimensionPixelSize(R.dimen.v2_alter16dp))
            item.isMoveSeriesPosition = false
        } else {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(item.lastSeriesPosition, item.lastSeriesScrollPositionX)
        }

        // Records scrolling into the item; the restore in the branches above reads those values.
        addOnScrollListener(SeriesScrollListener(item))
    }

    /**
     * Reassigning layoutParams, rather than only changing the width field, makes the view request
     * a new layout.
     */
    private fun setThumbnailWidth(width: Int) {
        binding.dummyProductForSpace.root.layoutParams = binding.dummyProductForSpace.root.layoutParams.apply {
            this.width = width
        }
    }

    /**
     * Shows one cover per theme.seriesInfo entry and reads the selection from
     * item.selectSeriesPosition.
     */
    inner class SeriesInfoAdapter(val item: HomeItem.SeriesItem) : RecyclerView.Adapter<SeriesInfoAdapter.SeriesInfoViewHolder>() {
        inner class SeriesInfoViewHolder(val binding: SlotItemSeriesViewBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Holds the cover's pending Volley request so clearImage can cancel it when the slot
             * is unbound.
             */
            var imageContainer: ImageLoader.ImageContainer? = null

            fun clearImage() {
                imageContainer?.cancelRequest()
                binding.seriesImage.setImageDrawable(null)
            }
        }

        override fun getItemCount(): Int = item.theme.seriesInfo.size

        override fun onBindViewHolder(holder: SeriesInfoViewHolder, position: Int) {
            val data = item.theme.seriesInfo[position]
            val binding = holder.binding
            // Drives the selected appearance and is also the guard in the click handler below.
            binding.root.isSelected = position == item.selectSeriesPosition
            // The same placeholder is used for both the loading and the error image.
            holder.imageContainer = ZenterexApi.getInstance().loadImageForced(
                ZenterexApi.getInstance().imageUrl(data.imgPath, "x3"),
                binding.seriesImage,
                R.drawable.volume_magazine_placeholder,
                R.drawable.volume_magazine_placeholder,
                false,
            )
            binding.root.setOnSafeClickListener {
                // Tapping the cover that is already selected does nothing.
                if (binding.root.isSelected) return@setOnSafeClickListener
                item.selectSeriesPosition = position
                // A full refresh updates isSelected on both the old and the new cover.
                this@SeriesViewHolder.binding.seriesInfoRecyclerView.adapter?.notifyDataSetChanged()
                // Align the selected series with the list's start padding
                (this@SeriesViewHolder.binding.seriesInfoRecyclerView.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)?.let {
                    // For example, a tapped view whose left edge is 200px, with 16dp equal to
                    // 48px, scrolls 152px over 300ms. If the view is not laid out,
                    // findViewByPosition returns null and no scroll happens.
                    this@SeriesViewHolder.binding.seriesInfoRecyclerView.smoothScrollBy(
                        it.left - it.resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                        0,
                        null,
                        300,
                    )
                }
                onClickSeries(item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesInfoViewHolder = SeriesInfoViewHolder(
            SlotItemSeriesViewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )

        /**
         * Only defers to the default. Cover images are released by the outer unbind.
         */
        override fun onViewRecycled(holder: SeriesInfoViewHolder) {
            super.onViewRecycled(holder)
        }

        /**
         * Every cover uses the same layout, so there is a single view type.
         */
        override fun getItemViewType(position: Int): Int = 0
    }

    /**
     * The first cover gets a 16dp left inset and a 6dp gap, the last gets a 16dp right inset, and
     * the others get a 6dp right gap. When there is only one cover, the first branch wins, so its
     * right offset is 6dp rather than 16dp.
     */
    private class SeriesItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemCount = parent.adapter?.itemCount ?: 0
            val position = parent.getChildAdapterPosition(view)

            if (position == 0) {
                outRect.left = view.resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                outRect.right = view.resources.getDimensionPixelSize(R.dimen.v2_alter6dp)
            } else if (position == itemCount - 1) {
                outRect.left = 0
                outRect.right = view.resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
            } else {
                outRect.left = 0
                outRect.right = view.resources.getDimensionPixelSize(R.dimen.v2_alter6dp)
            }
        }
    }

    /**
     * Stores the snapped product index in the item, so it survives rebinding and recycling.
     */
    private class ProductPageListener(
        private val item: HomeItem.SeriesItem,
    ) : GravitySnapHelper.OnPositionChangedListener {
        override fun onPositionChanged(position: Int) {
            item.lastProductPosition = position
        }
    }

    private class SeriesScrollListener(
        private val item: HomeItem.SeriesItem,
    ) : RecyclerView.OnScrollListener() {
        /**
         * Saves the first fully visible cover and its left edge, which bindSeriesInfo restores as
         * position and offset.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { manager ->
                val position = manager.findFirstCompletelyVisibleItemPosition()
                // If no cover is fully visible, position is RecyclerView.NO_POSITION, the view
                // lookup gives null, and the saved offset falls back to 0.
                val view = manager.findViewByPosition(position)
                item.lastSeriesPosition = position
                item.lastSeriesScrollPositionX = view?.left ?: 0
            }
        }
    }
}
