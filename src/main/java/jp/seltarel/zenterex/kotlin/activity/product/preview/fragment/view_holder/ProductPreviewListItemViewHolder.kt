/*
 * Binds one page image of a product preview list from the PageDownloadData in the
 * RecyclerViewItem: it resets the progress bar and dividers, shows a margin divider, sizes the
 * image view and then fetches the image through the fragment. The image is found in three tiers: a
 * cached bitmap for the page's path is shown at once, a page the fragment reports as downloaded is
 * loaded with loadThumbnail using this holder's views, and any other page is requested with
 * loadImage. The image view's tag is set to the image path, the cache key for the page now bound.
 */
package jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.view_holder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import com.nostra13.universalimageloader.core.assist.ImageSize
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewAdapter
import jp.seltarel.zenterex.kotlin.activity.RecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.product.preview.fragment.ProductPreviewFragment
import app.productpreview.ProductInfo
import app.productpreview.PageDownloadData as VoProductPreviewDownloadData
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.vo.product.PageImage as ProductEpisodePageDownloadDataVO
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * Each view is looked up once when the holder is created, not on every bind.
 */
open class ProductPreviewListItemViewHolder(
    _view: View,
    private val fragment: ProductPreviewFragment,
    private val productPreviewProduct: ProductInfo,
) : BaseRecyclerViewAdapter.BaseViewHolder(_view) {
    private val itemRootView: View = itemView.findViewById(R.id.item_root_view)
    private val marginDivider: View = itemView.findViewById(R.id.margin_divider)
    private val novelMarginDivider: View = itemView.findViewById(R.id.novel_margin_divider)
    private val dynamicImageView: ResizableCustomImageView = itemView.findViewById(R.id.dynamic_image_view)
    val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

    /**
     * Exposes the resizable image view under the plain ImageView type.
     */
    val imageView: ImageView
        get() = dynamicImageView

    companion object {
        /**
         * レイアウトID
         */
        @LayoutRes
        private val LAYOUT_RES = R.layout.product_preview_list_item

        val layoutRes: Int
            /**
             * Viewにバインドするレイアウトを取得。
             * @return [LayoutRes]
             */
            get() = LAYOUT_RES
    }

    /**
     * 表示に必要なデータをバインドします。
     * @param viewItem [RecyclerViewItem]
     * @param position position
     */
    public override fun bind(viewItem: RecyclerViewItem, position: Int) {
        val item: VoProductPreviewDownloadData = viewItem.data as VoProductPreviewDownloadData

        // Both dividers and the progress bar are hidden on every bind so that a recycled holder
        // does not keep the previous page's state.
        progressBar.visibility = View.GONE
        marginDivider.visibility = View.GONE
        novelMarginDivider.visibility = View.GONE

        // A positive margin shows exactly one divider, the novel one when the category converts to
        // NOVEL and the generic one otherwise; a margin of 0 or less shows none.
        if (ProductVO.ProductFormat.convert(productPreviewProduct.categoryId) == ProductVO.ProductFormat.NOVEL && item.productPreviewEpisode.margin > 0) {
            // 小説の場合のマージン
            novelMarginDivider.visibility = View.VISIBLE
        } else if (item.productPreviewEpisode.margin > 0) {
            marginDivider.visibility = View.VISIBLE
        }
        bindImage(item, dynamicImageView, progressBar)
    }

    private fun bindImage(item: VoProductPreviewDownloadData, imageView: ImageView, progressBar: ProgressBar) {
        // サイズ
        val imageSize: ImageSize = fragment.buildImageSize(item.productEpisodePageDownloadDataVO)
        // The size comes from the fragment's buildImageSize for this page, and it is not applied
        // while the view has no layout params.
        val layoutParams: ViewGroup.LayoutParams? = imageView.getLayoutParams()
        if (layoutParams != null) {
            layoutParams.width = imageSize.width
            layoutParams.height = imageSize.height
            imageView.setLayoutParams(layoutParams)
        }

        // The bitmap is cleared first so that the recycled view does not show the previous page
        // while the new image loads.
        imageView.setImageBitmap(null)
        val pageImage: ProductEpisodePageDownloadDataVO =
            item.productEpisodePageDownloadDataVO
        val imagePath: String = fragment.buildImagePath(pageImage)
        // キャッシュ済みの画像
        val bitmap: Bitmap? = fragment.loadCachedBitmap(imagePath)
        // ダウンロード済み
        val isDownloadedInDb: Boolean = fragment.isFileDownloaded(pageImage)

        // キャッシュキー
        imageView.tag = imagePath

        if (bitmap != null) {
            // キャッシュ画像
            imageView.setImageBitmap(bitmap)
        } else {
            // On this path neither the view nor the progress bar goes to loadImage, so the holder
            // shows nothing itself until it is bound again.
            if (isDownloadedInDb) {
                // ダウンロード済みの画像をロード
                fragment.loadThumbnail(pageImage, imagePath, imageView, progressBar)
            } else {
                // 画像を取得
                fragment.loadImage(pageImage, false)
            }
        }
    }
}
