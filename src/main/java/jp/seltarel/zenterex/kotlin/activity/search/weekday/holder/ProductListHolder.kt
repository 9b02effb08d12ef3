/*
 * Binds one ranking row whose content is a horizontally scrolling product list, and passes taps on
 * a product to the callback given to the holder. Each bind sets a new horizontal layout manager
 * and adapter for the row's products. It then attaches a start-gravity snap helper that stores the
 * snapped position back into the item. Finally it scrolls to that stored position, so a recycled
 * row reopens where the user left it.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday.holder

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model3.ProductItem
import jp.seltarel.zenterex.databinding.ListItemWeekdayRankingBinding
import jp.seltarel.zenterex.kotlin.activity.common.holder.HorizontalProductListRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.search.weekday.WeekdayListItem
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper

class ProductListHolder(
    private val binding: ListItemWeekdayRankingBinding,
    private val productClickListener: (ProductItem) -> Unit
)
    :RecyclerView.ViewHolder(binding.root) {


    @SuppressLint("NotifyDataSetChanged")
    fun bind(item: WeekdayListItem.RankingListItem) {
        val horizontalProductsRecyclerView = binding.horizontalProductsRecyclerView

        // Replacing the layout manager and adapter on each bind keeps a reused view from showing
        // the previous row's products.
        horizontalProductsRecyclerView.layoutManager = LinearLayoutManager(horizontalProductsRecyclerView.context, RecyclerView.HORIZONTAL, false)
        horizontalProductsRecyclerView.adapter = HorizontalProductListRecyclerViewAdapter(
            binding.root.context,
            item.productList,
        ) {
            productClickListener.invoke(it)
        }

        // Keeps the item's position in sync with the snapped position
        GravitySnapHelper(
            GravitySnapHelper.Gravity.START,
            object : GravitySnapHelper.OnPositionChangedListener {
                override fun onPositionChanged(position: Int) {
                    item.position = position
                }
            }
        ).also {
            it.attachToRecyclerView(horizontalProductsRecyclerView)
        }
        horizontalProductsRecyclerView.adapter?.notifyDataSetChanged()
        // Restore the saved scroll position
        item.position?.let {
            val layoutManager = horizontalProductsRecyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Offset 0 puts the saved product flush with the start edge, which matches the
                // START snap gravity. With a null position, the fresh layout manager stays at the
                // first product.
                layoutManager.scrollToPositionWithOffset(it, 0)
            }
        }
    }
}
