/*
 * Binds a home-feed product row with a badged thumbnail, a subtitle and a synopsis, and exposes
 * the row to recommendation tracking through Recommendable. bind builds a ProductListItemState
 * from the item's product and takes badge types, the thumbnail URL, display text and text colour
 * from it. Taps go to onClickProduct, and long presses go to onLongClickProduct when one is
 * supplied. recommendItem reads the currently bound item, so it yields data only after bind, and
 * unbind clears the thumbnail image.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.HomeSlotSynopsysProductBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import recycler.BaseViewHolder
import recycler.Recommendable
import recommend.RecommendItem
import toros.TorosItem

class SynopsysProductViewHolder(
    parent: ViewGroup,
    private val onClickProduct: (HomeItem.SynopsysProductItem) -> Unit,
    private val onLongClickProduct: ((HomeItem.SynopsysProductItem) -> Unit)?,
    private val vb: HomeSlotSynopsysProductBinding = parent.inflateBinding(HomeSlotSynopsysProductBinding::inflate),
) : BaseViewHolder<HomeItem.SynopsysProductItem>(vb.root), Recommendable {

    override val recommendItem: RecommendItem?
        get() {
            // Returns null when no item is bound, when the theme has no product, or when
            // torosRecommendId is null or empty, so tracking only sees rows that carry a recommend
            // id.
            val info = item?.theme?.product ?: return null
            val recommendId = item?.theme?.torosRecommendId
            if (recommendId.isNullOrEmpty()) return null

            return RecommendItem().apply {
                this.recommendId = recommendId
                // Holds a single entry: a product with id 42 becomes one TorosItem with the string
                // "42" and that product's torosItemPosition.
                itemList = arrayListOf(
                    TorosItem(
                        info.id.toString(),
                        info.torosItemPosition,
                    )
                )
            }
        }

    override val torosType: Recommendable.TorosType
        get() = Recommendable.TorosType.PRODUCT

    override val rootView: View
        get() = itemView

    override fun unbind() {
        vb.productBadgeThumbnailView.clearImage()
    }

    override fun bind(item: HomeItem.SynopsysProductItem): Unit = with(vb) {
        root.setBackgroundColor(Color.parseColor(item.bgColorString))

        val product = item.theme.product
        val productItem = ProductListItemState(product)

        productBadgeThumbnailView.apply {
            bmImageType = productItem.bmBadge
            waitFreePeriodTime = productItem.visibleWaitFreePeriod
            bandImageType = productItem.bandBadge
            exclusiveImageType = productItem.exclusiveBadge
            extraBadgeImageType = productItem.extraBadge
            setSquareThumbnail(productItem.hasSquareImage)
            thumbnailUrl = productItem.thumbnailUrl
            setOnSafeClickListener {
                onClickProduct(item)
            }
            // The handler is fixed per holder, so either every bind attaches a long-press listener
            // or none does. Returning true consumes the event, so no click follows the long press.
            onLongClickProduct?.let { handler ->
                setOnLongClickListener {
                    handler(item)
                    true
                }
            }
        }

        subTitle.apply {
            text = productItem.displayText

            // Non-blank campaign text switches the subtitle to the resource colour chosen by
            // ProductListItemState; otherwise the theme's colorOfDescription string is parsed.
            if (product.campaignText.isNotBlank()) {
                setTextColor(ContextCompat.getColor(getAppGlobalApplication(), productItem.textColor))
            } else {
                setTextColor(Color.parseColor(item.theme.colorOfDescription))
            }
        }

        synopsysText.apply {
            text = item.theme.synopsys
            setTextColor(Color.parseColor(item.theme.colorOfSynopsys))
        }
    }
}
