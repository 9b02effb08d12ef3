/*
 * Binds one actionable product row in a recycler list: a product tile plus a separate action
 * button, each handing the bound item to a callback given to the constructor. bind fills the tile
 * from a ProductListItemState built from the item's product. It then shows or hides the rank image
 * and the action button depending on the data. The Recommendable members expose the holder's
 * current item as a recommendation entry. unbind clears the thumbnail image so a recycled view
 * does not keep it.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem.ActionableProductItem
import jp.seltarel.zenterex.databinding.ActionableProductListBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.vo.product.ProductVO
import recommend.RecommendItem
import toros.TorosItem
import recycler.BaseViewHolder
import recycler.Recommendable

class ActionableProductViewHolder(
    parent: ViewGroup,
    private val onClickProduct: (item: ActionableProductItem) -> Unit,
    private val onLongClickProduct: ((item: ActionableProductItem) -> Unit)?,
    private val onAction: (item: ActionableProductItem) -> Unit,
    private val vb: ActionableProductListBinding = parent.inflateBinding(
        ActionableProductListBinding::inflate
    )
) : BaseViewHolder<ActionableProductItem>(vb.root), Recommendable {
    /**
     * Null when there is no current item or product, or when the theme's recommend id is null or
     * empty. Otherwise the result is one RecommendItem wrapping a single TorosItem: product id 42
     * gives an entry with id "42" and the product's toros position.
     */
    override val recommendItem: RecommendItem?
        get() {
            val product = item?.product ?: return null
            val recommendId = item?.theme?.torosRecommendId
            if (recommendId.isNullOrEmpty()) {
                return null
            }
            val recommend = RecommendItem()
            recommend.recommendId = recommendId
            recommend.itemList = arrayListOf(TorosItem(product.id.toString(), product.torosItemPosition))
            return recommend
        }
    override val torosType: Recommendable.TorosType
        get() = Recommendable.TorosType.PRODUCT
    override val rootView: View
        get() = itemView

    override fun unbind() {
        vb.productTile.thumbnailImages.productBadgeThumbnailView.clearImage()
    }

    override fun bind(item: ActionableProductItem) {
        vb.productTile.root.setOnSafeClickListener {
            onClickProduct(item)
        }
        // Returning true marks the long press as handled even when no callback was given, so
        // Android does not also fire the click listener on release.
        vb.productTile.root.setOnLongClickListener {
            onLongClickProduct?.invoke(item)
            return@setOnLongClickListener true
        }
        // Every badge, thumbnail, subtitle and rank value below comes from this one state object,
        // so the tile's look is derived from the product in one place.
        val viewState = ProductListItemState(item.product)

        with(vb.productTile.thumbnailImages.productBadgeThumbnailView) {
            bmImageType = viewState.bmBadge
            waitFreePeriodTime = viewState.visibleWaitFreePeriod
            bandImageType = viewState.bandBadge
            exclusiveImageType = viewState.exclusiveBadge
            extraBadgeImageType = viewState.extraBadge
            setSquareThumbnail(viewState.hasSquareImage)
            thumbnailUrl = viewState.thumbnailUrl
        }
        vb.productTile.productTitle.text = item.product.title
        vb.productTile.newBadge.isVisible = item.product.iconType == ProductVO.NewMarkType.NEW
        vb.productTile.upBadge.isVisible = item.product.iconType == ProductVO.NewMarkType.UP
        vb.productTile.subTitle.text = viewState.displayText
        vb.productTile.subTitle.setTextColor(
            ContextCompat.getColor(
                getAppGlobalApplication(),
                viewState.textColor
            )
        )

        // Both branches set visibility, so a recycled holder does not keep the rank image of its
        // previous item.
        viewState.rankBadgeDrawable?.let {
            vb.productTile.rankImage.isVisible = true
            vb.productTile.rankImage.setImageResource(it)
        } ?: run {
            vb.productTile.rankImage.isVisible = false
        }

        val actionButtonData = item.product.actionButton
        // The button appears only when the product has action data, and it is enabled only when
        // that data carries a non-empty scheme. A titled button without a scheme is shown
        // disabled.
        vb.actionButton.isVisible = actionButtonData != null
        vb.buttonTitle.text = actionButtonData?.title
        vb.actionButton.isEnabled = actionButtonData?.scheme.isNullOrEmpty().not()
        vb.actionButton.setOnSafeClickListener {
            onAction(item)
        }
    }
}
