/*
 * Fills one product tile from a ProductMViewModel. bind sets the subtitle, thumbnail badges, title
 * and New/Up marks, and sends clicks to the replaceable onClick callback with the bound view
 * model. Badge and thumbnail values come from a ProductListItemState built from the view model's
 * product. reset only clears the thumbnail image; bind sets everything else again, except the
 * subtitle colour, which keeps its old value when the view model gives none.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import app.ui.extension.getAppGlobalApplication
import app.ui.extension.setOnSafeClickListener

import jp.seltarel.zenterex.databinding.ProductListTileBinding
import jp.seltarel.zenterex.kotlin.util.ProductListItemState
import jp.seltarel.zenterex.vo.product.ProductVO

import productview.ProductView
import product.viewmodel.ProductViewModel.ProductMViewModel

class ProductMView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ProductView<ProductMViewModel> {
    /**
     * The tile layout is inflated and attached to this frame at construction, so its views exist
     * before the first bind.
     */
    val binding: ProductListTileBinding = ProductListTileBinding.inflate(LayoutInflater.from(context), this, true)
    init {
        // With clipping off, child views can draw past this frame's bounds and padding instead of
        // being cut off.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Defaults to a no-op until the owner assigns it.
     */
    override var onClick: (ProductMViewModel) -> Unit = {}

    override fun reset() {
        binding.thumbnailImages.imageContainer.clearImage()
    }

    override fun bind(viewModel: ProductMViewModel) {
        // Listeners go on both this frame and the binding root, so a tap on either calls onClick
        // with the same view model; each bind replaces them.
        setOnSafeClickListener {
            onClick(viewModel)
        }
        // サブタイトル
        binding.subTitle.text = viewModel.subTitleValue
        //text色のタイプがあったら変更
        viewModel.subTitleColorResValue?.let {
            // The colour resource id is resolved through the application context; a null id skips
            // this, so the previous colour stays.
            binding.subTitle.setTextColor(ContextCompat.getColor(getAppGlobalApplication(), it))
        }
        //メイン処理
        val product = viewModel.productVOValue
        binding.root.setOnSafeClickListener {
            onClick(viewModel)
        }
        // Built once per bind; every badge and the thumbnail URL below are read from it.
        val productState = ProductListItemState(product)
        // サムネイル
        binding.thumbnailImages.imageContainer.apply {
            //画像上に表示する情報の設定
            bmImageType = productState.bmBadge
            waitFreePeriodTime = productState.visibleWaitFreePeriod
            bandImageType = productState.bandBadge
            exclusiveImageType = productState.exclusiveBadge
            extraBadgeImageType = productState.extraBadge
            setSquareThumbnail(productState.hasSquareImage)
            thumbnailUrl = productState.thumbnailUrl
        }
        // 作品名
        binding.productTitle.text = product.title
        // New/Upマーク
        binding.newBadge.isVisible = product.newMarkTypeValue == ProductVO.NewMarkType.NEW
        binding.upBadge.isVisible = product.newMarkTypeValue == ProductVO.NewMarkType.UP
        // Runs after the text and colour are set, so the subtitle ends hidden whatever the view
        // model holds.
        binding.subTitle.isVisible = false // サブタイトルは常に非表示
    }
}
