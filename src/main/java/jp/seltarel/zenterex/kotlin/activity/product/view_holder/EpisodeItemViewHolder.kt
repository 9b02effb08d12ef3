/*
 * Binds one episode row of the bulk-buy list: title, a price chosen by the adapter's rent mode, an
 * optional struck-out original price, and a check icon. Tapping the row toggles the episode in the
 * adapter, redraws the row and asks the adapter to update the delegate for the product. Subclasses
 * add dividers through bindDivider and can use the volume and purchase-state helpers.
 */
package jp.seltarel.zenterex.kotlin.activity.product.view_holder

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter.BaseViewHolder
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.ProductBulkBuyListActivityRecyclerViewAdapter
import jp.seltarel.zenterex.vo.product.ProductEpisode as ProductEpisodeVO
import jp.seltarel.zenterex.vo.product.ProductVO

open class EpisodeItemViewHolder(
    protected val adapter: ProductBulkBuyListActivityRecyclerViewAdapter,
    protected val productVO: ProductVO,
    view: View
) : BaseViewHolder(view) {
    protected val context: Context = view.context
    /**
     * Evaluated on every access from the product's sale type.
     */
    protected val isVolumeMode: Boolean
        get() = productVO.episodeSaleType == ProductEpisodeVO.ContentUnitType.VOLUME

    private val itemRootView: View = itemView.findViewById(R.id.item_root_view)
    private val titleView: TextView = itemView.findViewById(R.id.episode_title)
    private val priceView: TextView = itemView.findViewById(R.id.price)
    private val originalPriceView: TextView = itemView.findViewById(R.id.original_price)
    private val selectView: ImageView = itemView.findViewById(R.id.bulk_buy_list_select_item)

    protected fun isPaymentCoinVolume(episode: ProductEpisodeVO): Boolean =
        isVolumeMode && episode.purchaseState == ProductEpisodeVO.PurchaseState.PAYMENT_COIN

    /**
     * True only in volume mode and only for the four pre-order purchase states listed.
     */
    protected fun isPreOrderVolume(episode: ProductEpisodeVO): Boolean =
        isVolumeMode && (episode.purchaseState == ProductEpisodeVO.PurchaseState.PRE_ORDER
                || episode.purchaseState == ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_CANCELABLE
                || episode.purchaseState == ProductEpisodeVO.PurchaseState.PRE_ORDER_BUY_FINISHED_AND_NOT_CANCELABLE
                || episode.purchaseState == ProductEpisodeVO.PurchaseState.PRE_ORDER_NOT_BUY_AND_NOT_CANCELABLE)

    /**
     * An empty hook, called last in bind.
     */
    open fun bindDivider(episodeVO: ProductEpisodeVO, position: Int) {
    }

    override fun bind(viewItem: RecyclerViewItem, position: Int) {
        // Data that is not an episode leaves the row unbound, so a recycled row keeps its earlier
        // content.
        val episode = viewItem.data as? ProductEpisodeVO ?: return
        titleView.text = episode.title
        priceView.text = (if (adapter.forRent) episode.rentalPrice else episode.price).toString()
        // Reset to hidden first because rows are recycled and may still show an earlier episode's
        // price.
        originalPriceView.visibility = View.GONE
        // Only in sale mode and only when the original price is higher. For example, an original
        // of 100 and a price of 80 shows 100 struck through.
        if (!adapter.forRent && episode.originalPrice > episode.price) {
            originalPriceView.visibility = View.VISIBLE
            originalPriceView.text = episode.originalPrice.toString()
            originalPriceView.paintFlags = originalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The check icon follows episode.readable.
        selectView.setImageResource(if (episode.readable) R.drawable.product_home_ico_check_on else R.drawable.product_home_ico_check_off)
        itemRootView.setOnClickListener {
            adapter.toggleEpisode(episode)
            // Uses the position captured at bind time.
            adapter.notifyItemChanged(position)
            adapter.notifyDelegateProduct(productVO)
        }
        bindDivider(episode, position)
    }
}
