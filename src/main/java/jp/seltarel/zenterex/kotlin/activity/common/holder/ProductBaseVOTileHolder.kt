/*
 * Holds one product tile and fills it from a ProductItem. bind wires the click callbacks, then
 * gets badge, thumbnail, subtitle and rank values from ProductListItemState and pushes them into
 * the tile views. recycle only clears the thumbnail image, and
 * HorizontalProductListRecyclerViewAdapter calls it only when its remote flag is on.
 */
package jp.seltarel.zenterex.kotlin.activity.common.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model3.ProductItem
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.vo.product.ProductVO

class ProductBaseVOTileHolder(
    private val vb: ProductListTileBinding,
    private val onProductClick: (ProductItem) -> Unit,
    private val onLongProductClick: ((ProductItem) -> Unit)? = null
) : RecyclerView.ViewHolder(vb.root) {

    fun recycle() {
        with(vb) {
            thumbnailImages.productBadgeThumbnailView.clearImage()
        }
    }

    fun bind(item: ProductItem) {
        with(vb) {
            // Listeners are replaced on every bind, so a reused holder reports the item it now
            // shows.
            root.setOnSafeClickListener { onProductClick(item) }
            // The long-click listener is set only when a callback was given. Returning true
            // consumes the event, so no click follows the long press.
            onLongProductClick?.let { onLongClick -> root.setOnLongClickListener { onLongClick(item); true } }

            val productListItemState = ProductListItemState(item)
            thumbnailImages.productBadgeThumbnailView.apply {
                bmImageType = productListItemState.bmBadge
                waitFreePeriodTime = productListItemState.visibleWaitFreePeriod
                bandImageType = productListItemState.bandBadge
                exclusiveImageType = productListItemState.exclusiveBadge
                extraBadgeImageType = productListItemState.extraBadge
                setSquareThumbnail(productListItemState.hasSquareImage)
                thumbnailUrl = productListItemState.thumbnailUrl
            }
            // title
            productTitle.text = item.title
            // new mark
            newBadge.visibility = if (item.iconType == ProductVO.NewMarkType.NEW) View.VISIBLE else View.GONE
            // up mark
            upBadge.visibility = if (item.iconType == ProductVO.NewMarkType.UP) View.VISIBLE else View.GONE
            // subTitle
            subTitle.text = productListItemState.displayText
            subTitle.setTextColor(ContextCompat.getColor(getAppGlobalApplication(), productListItemState.textColor))
            // The rank image is shown only when the state yields a drawable. When it is hidden,
            // its previous resource is left in place.
            rankImage.visibility = if(productListItemState.rankBadgeDrawable == null) View.GONE else View.VISIBLE
            productListItemState.rankBadgeDrawable?.let { rankImage.setImageResource(it) }
        }
    }
}
