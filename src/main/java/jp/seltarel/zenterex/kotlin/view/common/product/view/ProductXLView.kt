/*
 * Fills an XL product tile from a ProductXLViewModel. bind sets the title and the New/Up icons
 * straight from view model values, builds a ProductListItemState from the view model's product for
 * the thumbnail's badges and URL, and routes clicks on this frame to onClick with the bound view
 * model. reset only clears the thumbnail image.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.view.isVisible

import app.ui.extension.setOnSafeClickListener

import jp.seltarel.zenterex.databinding.ProductXlBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState

import productview.ProductView
import product.viewmodel.ProductViewModel.ProductXLViewModel

class ProductXLView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ProductView<ProductXLViewModel> {
    /**
     * Inflated and attached at construction, so the views exist before bind.
     */
    val binding: ProductXlBinding = ProductXlBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Clipping is off so children may draw outside this frame.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * A no-op until the owner assigns a handler.
     */
    override var onClick: (ProductXLViewModel) -> Unit = {}

    override fun reset() {
        binding.productBadgeThumbnail.clearImage()
    }

    override fun bind(viewModel: ProductXLViewModel) {
        // Each bind replaces the listener, so a click reports the view model bound most recently.
        setOnSafeClickListener {
            onClick(viewModel)
        }
        // タイトル
        binding.title.text = viewModel.titleValue
        // Newアイコン
        binding.newImage.isVisible = viewModel.isVisibleNewIconValue
        // Upアイコン
        binding.upImage.isVisible = viewModel.isVisibleUpIconValue
        //サムネイルに関する処理
        binding.productBadgeThumbnail.apply {
            val productState = ProductListItemState(viewModel.productVOValue)
            //画像上に表示する情報の設定
            bmImageType = productState.bmBadge
            waitFreePeriodTime = productState.visibleWaitFreePeriod
            bandImageType = productState.bandBadge
            exclusiveImageType = productState.exclusiveBadge
            extraBadgeImageType = productState.extraBadge
            // No square-thumbnail setting is made here, so the thumbnail keeps whatever shape it
            // already had.
            thumbnailUrl = productState.thumbnailUrl
        }
    }
}
