/*
 * Renders a horizontal row of product tiles for one MoreProductList, followed by one trailing
 * "more" tile when its moreScheme is non-empty. The item count and view type both come from the
 * product count, so any position past the last product maps to the more tile. Binding sizes each
 * tile from itemWidth and the dimension resources. Product clicks go to the supplied callbacks,
 * and more-tile clicks pass moreScheme to onClickMore.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.series

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.inflateBinding as viewBinding
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.databinding.SlotItemProductMoreBinding
import jp.seltarel.zenterex.kotlin.activity.common.holder.ProductBaseVOTileHolder
import jp.seltarel.zenterex.util.LogUtil
import app.main.model.MoreProductList
import app.model3.ProductItem

class ProductSeriesAdapter(
    val context: Context,
    val item: MoreProductList,
    private val itemWidth: Int = 0,
    private val onClickMore: (String) -> Unit = {},
    private val onClickProduct: (ProductItem) -> Unit = {},
    private val onClickProductOptional: ((ProductItem) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var edgeMargin = context.resources.getDimension(R.dimen.v2_alter16dp).toInt()
    private var itemMargin = context.resources.getDimension(R.dimen.v2_alter12dp).toInt()

    private enum class SeriesItemType {
        PRODUCT,
        MORE,
    }

    // The extra slot is the more tile. For example, 5 products with a scheme give 6 items, and 5
    // products without one give 5.
    override fun getItemCount(): Int = item.products.size + (if (item.moreScheme.isNotEmpty()) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        return when {
            // This branch is reached only when a scheme exists, because otherwise the count equals
            // products.size. With 3 products, position 3 is MORE.
            position >= item.products.size -> SeriesItemType.MORE.ordinal

            else -> SeriesItemType.PRODUCT.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder) {
                is ProductBaseVOTileHolder ->
                    holder.itemView.let {
                        (it.layoutParams as RecyclerView.LayoutParams).apply {
                            // The first tile starts with edgeMargin and later ones with
                            // itemMargin. The last product gets a trailing edgeMargin only when no
                            // more tile follows it.
                            setMargins(
                                if (position == 0) edgeMargin else itemMargin,
                                0,
                                if (position == itemCount - 1 && item.moreScheme.isEmpty()) edgeMargin else 0,
                                0
                            )
                            width = itemWidth
                        }.also { params -> it.layoutParams = params }
                    }.apply {
                        holder.bind(item.products[position])
                    }

                is MoreViewHolder -> holder.itemView.let {
                    (it.layoutParams as RecyclerView.LayoutParams).apply {
                        setMargins(itemMargin, 0, 0, 0)
                        // The more tile's height follows the product width. For example, an
                        // itemWidth of 200 gives a height of 284.
                        height = (itemWidth * 1.42).toInt()
                    }.also { params -> it.layoutParams = params }
                }.apply {
                    holder.bindClickListener()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while binding, including a failed layoutParams cast, is logged
            // rather than rethrown, and the view is left as it was.
            LogUtil.logException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            SeriesItemType.MORE.ordinal -> {
                MoreViewHolder(
                    parent.viewBinding(SlotItemProductMoreBinding::inflate)
                )
            }

            else -> {
                ProductBaseVOTileHolder(
                    parent.viewBinding(ProductListTileBinding::inflate), onClickProduct, onClickProductOptional
                )
            }
        }

    // Declared inner so the click handler can read the adapter's item and onClickMore.
    inner class MoreViewHolder(val binding: SlotItemProductMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindClickListener() {
            with(binding) {
                rootLayout.setOnSafeClickListener {
                    onClickMore.invoke(item.moreScheme)
                }
            }
        }
    }
}
