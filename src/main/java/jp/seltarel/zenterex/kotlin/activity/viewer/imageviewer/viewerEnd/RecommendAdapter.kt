/*
 * Adapts a list of nullable product view models into two cell types: a blank full-width view for
 * null entries and an inflated product cell otherwise. Binding fills the product cell through one
 * shared bind for both the XL and M models and sets a click handler. For the first row it posts a
 * height report to the caller.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.ProductXlBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import product.viewmodel.ProductViewModel
import product.viewmodel.ProductViewModel.ProductMViewModel
import product.viewmodel.ProductViewModel.ProductXLViewModel

/**
 * Grid of the products recommended at the viewer end. The first bound row reports its height so
 * the list can be sized; a null item leaves an empty cell. In the wide layout the cells keep
 * their own width instead of filling the column.
 */
class RecommendAdapter(
    val items: ArrayList<ProductViewModel?>,
    private val isWideLayout: Boolean,
    private val onItemHeight: (Int) -> Unit,
    private val onItemClick: (ProductViewModel) -> Unit
) : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    /**
     * binding is null for the blank cells made for null items.
     */
    class ViewHolder(val binding: ProductXlBinding?, view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    /**
     * Type 0 marks a null item and type 1 a product. onCreateViewHolder builds its cell from this.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 0) {
            val view = View(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ViewHolder(null, view)
        }
        val binding = ProductXlBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (isWideLayout) {
            // In the wide layout the cell wraps its content instead of taking the parent's width.
            binding.root.layoutParams = binding.root.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Blank cells have no binding and get no content or click.
        val binding = holder.binding ?: return
        val item = items[position] ?: return
        // A view model other than XL or M gets no content, but still gets the click handler below.
        when (item) {
            is ProductXLViewModel -> bind(binding, item.productVO, item.title, item.visibleNewIcon, item.visibleUpIcon)
            is ProductMViewModel -> bind(binding, item.productVO, item.title, item.visibleNewIcon, item.visibleUpIcon)
        }
        binding.root.setOnSafeClickListener { onItemClick(item) }
        if (position == 0) {
            // Posted so the height is read after layout, when it is no longer 0. Every rebind of
            // row 0 reports again.
            binding.root.post { onItemHeight(binding.root.height) }
        }
    }

    private fun bind(binding: ProductXlBinding, productVO: jp.seltarel.zenterex.vo.product.ProductVO, title: String, newIcon: Boolean, upIcon: Boolean) {
        binding.title.text = title
        binding.newImage.isVisible = newIcon
        binding.upImage.isVisible = upIcon
        // The badge and thumbnail values all come from ProductListItemState built from the
        // product.
        val state = ProductListItemState(productVO)
        binding.productBadgeThumbnail.apply {
            bmImageType = state.bmBadge
            waitFreePeriodTime = state.visibleWaitFreePeriod
            bandImageType = state.bandBadge
            exclusiveImageType = state.exclusiveBadge
            extraBadgeImageType = state.extraBadge
            thumbnailUrl = state.thumbnailUrl
        }
    }
}
