/*
 * Renders a product tile from a ProductVO for adapters built on BaseRecyclerViewAdapter. Three
 * entry points differ only in how the click is wired. bindWithListener takes a
 * View.OnClickListener, bindWithClick takes a callback on the ProductVO, and bindSubItem takes a
 * callback on a RecommendProductVO, which it first copies into a new ProductVO. All three then
 * call bindItem, which maps ProductListItemState values onto the badge thumbnail, title, marks,
 * subtitle and rank image.
 */
package jp.seltarel.zenterex.kotlin.activity.common.holder

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.RecommendProductVO

class ProductVOTileHolder(private val vb: ProductListTileBinding) : BaseRecyclerViewAdapter.BaseViewHolder(vb.root) {

    /**
     * Shared rendering step that never touches listeners. At most one of the new and up marks is
     * shown, because both compare the same newMarkTypeValue.
     */
    private fun bindItem(item: ProductVO) {
        with(vb) {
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
            newBadge.visibility = if (item.newMarkTypeValue == ProductVO.NewMarkType.NEW) View.VISIBLE else View.GONE
            // up mark
            upBadge.visibility = if (item.newMarkTypeValue == ProductVO.NewMarkType.UP) View.VISIBLE else View.GONE
            // subTitle
            subTitle.text = productListItemState.displayText
            subTitle.setTextColor(ContextCompat.getColor(getAppGlobalApplication(), productListItemState.textColor))
            rankImage.visibility = if(productListItemState.rankBadgeDrawable == null) View.GONE else View.VISIBLE
            productListItemState.rankBadgeDrawable?.let { rankImage.setImageResource(it) }


        }
    }

    fun recycle() {
        with(vb) {
            thumbnailImages.productBadgeThumbnailView.clearImage()
        }
    }

    fun bindWithListener(item: ProductVO, listener: View.OnClickListener?) {
        with(vb) {
            // Uses a plain click listener instead of the safe-click wrapper, and passing null
            // removes any earlier listener from the root.
            root.setOnClickListener(listener)
            bindItem(item)
        }
    }

    fun bindWithClick(item: ProductVO, onClick: (ProductVO) -> Unit) {
        with(vb) {
            root.setOnSafeClickListener { onClick(item) }
            bindItem(item)
        }
    }

    fun bindSubItem(item: RecommendProductVO, onClick: (RecommendProductVO) -> Unit) {
        with(vb) {
            root.setOnSafeClickListener { onClick(item) }

            // Only the fields set here are copied from the recommendation, so the tile is drawn
            // from its title, vertical thumbnail, rank, exclusive, band, bm and extra badge data.
            val productVO = ProductVO().apply {
                title = item.title
                setThumbVerticalPath(item.thumbPath)
                setRank(item.rankNo)
                exclusiveType = item.exclusiveType
                setBandType(item.bandType.value)
                setBmType2(item.bmType2.value)
                setBadgeType(item.extraBadgeType)
            }

            bindItem(productVO)
            // Must come after bindItem, which fills the subtitle, so sub-items show no subtitle.
            subTitle.visibility = View.GONE
        }
    }
}
