/*
 * Fills a product tile from a home item: colours come from the item's theme, while badges,
 * thumbnail, subtitle text and rank image come from a ProductListItemState built from the product.
 * Click and long press go to the callbacks given at construction, set up fresh on each bind. As a
 * Recommendable, the holder reports a RecommendItem built from the currently bound item, and
 * unbind clears the thumbnail image.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.vo.product.ProductVO
import recommend.RecommendItem
import toros.TorosItem
import recycler.BaseViewHolder
import recycler.Recommendable

class ProductViewHolder(
    parent: ViewGroup,
    private val onClickProduct: (product: HomeItem.ProductItem) -> Unit,
    private val onClickBadge: ((product: HomeItem.ProductItem) -> Unit)?,
    private val binding: ProductListTileBinding = parent.inflateBinding(
        ProductListTileBinding::inflate
    )
) : BaseViewHolder<HomeItem.ProductItem>(binding.root), Recommendable {

    var clickAction: () -> Unit = {
        /* do nothing */
    }
        set(value) {
            // The listener reads clickAction when the click happens, so it always runs the most
            // recent value; the default no-op is not wired to the view until the first assignment.
            binding.root.setOnSafeClickListener { clickAction() }
            field = value
        }

    var longClickAction: (() -> Unit)? = null
        set(value) {
            // A null value removes the long-click listener, so long presses are no longer handled
            // by this holder.
            when(value) {
                null -> binding.root.setOnLongClickListener(null)
                else -> binding.root.setOnLongClickListener(this::onLongClick)
            }
            field = value
        }

    private fun onLongClick(view: View): Boolean {
        longClickAction?.invoke()
        // Returning true consumes the long press even when longClickAction is null at that moment.
        return true
    }

    /**
     * Returns null when no item is bound, the product is null, or the theme's recommend id is null
     * or empty; otherwise the list holds exactly one TorosItem, made from the product id as a
     * string and its position.
     */
    override val recommendItem: RecommendItem? get() {
        val productItem = this.item ?: return null
        val productData = productItem.product
        val product = productData.product ?: return null
        val recommendId = this.item?.theme?.torosRecommendId

        if (recommendId.isNullOrEmpty()) {
            return null
        }
        val recommendItem = RecommendItem()
        recommendItem.recommendId = recommendId
        recommendItem.itemList = arrayListOf(
            TorosItem(
                product.id.toString(),
                product.torosItemPosition
            )
        )
        return recommendItem
    }

    override val torosType: Recommendable.TorosType get() {
        return Recommendable.TorosType.PRODUCT
    }

    override val rootView: View get() {
        return this.itemView
    }

    override fun unbind() {
        binding.thumbnailImages.productBadgeThumbnailView.clearImage()
    }

    override fun bind(item: HomeItem.ProductItem) {
        clickAction = {
            onClickProduct(item)
        }
        // This is always non-null after bind, so long presses are consumed even when onClickBadge
        // is null and nothing is invoked.
        longClickAction = {
            onClickBadge?.invoke(item)
        }

        // Color.parseColor throws on a malformed colour string, and bind does not catch it.
        binding.root.setBackgroundColor(Color.parseColor(item.theme.colorOfBackground))
        binding.productTitle.setTextColor(Color.parseColor(item.theme.colorOfTitle))

        val product = item.product.product
        val productState = ProductListItemState(
            product, item.isUseThumbImageRawUrl
        )

        binding.thumbnailImages.productBadgeThumbnailView.apply {
            setSizeType(item.badgeSize)
            bmImageType = productState.bmBadge
            waitFreePeriodTime = productState.visibleWaitFreePeriod
            bandImageType = productState.bandBadge
            exclusiveImageType = productState.exclusiveBadge
            extraBadgeImageType = productState.extraBadge
            setSquareThumbnail(productState.hasSquareImage)
            thumbnailUrl = productState.thumbnailUrl
        }

        binding.productTitle.text = product.title
        binding.titleArea.isVisible = item.isVisibleTitle
        binding.newBadge.isVisible = product.iconType == ProductVO.NewMarkType.NEW
        binding.upBadge.isVisible = product.iconType == ProductVO.NewMarkType.UP
        binding.subTitle.isVisible = item.isVisibleSubTitle
        binding.subTitle.text = productState.displayText
        // The spacer appears only when both are visible; for example, a visible title with a
        // hidden subtitle leaves the spacer hidden.
        binding.titleToSubTitleSpace.isVisible = item.isVisibleTitle && item.isVisibleSubTitle

        // Non-blank campaign text takes the colour resource chosen by the state; otherwise the
        // theme's description colour is used.
        if (!item.product.product.campaignText.isBlank()) {
            binding.subTitle.setTextColor(
                ContextCompat.getColor(getAppGlobalApplication2(), productState.textColor)
            )
        } else {
            binding.subTitle.setTextColor(
                Color.parseColor(item.theme.colorOfDescription)
            )
        }
        binding.rankImage.isVisible = productState.rankBadgeDrawable != null
        // The image is set only when a drawable exists, so a hidden rank view keeps whatever image
        // it had before.
        productState.rankBadgeDrawable?.let { binding.rankImage.setImageResource(it) }
    }

}
