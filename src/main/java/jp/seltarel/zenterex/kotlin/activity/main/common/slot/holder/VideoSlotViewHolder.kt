/*
 * Binds a video tile that loads its thumbnail through ZenterexApi, shows a formatted like count
 * and forwards taps on the whole tile to onClick.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.ViewGroup
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.V2RecyclerViewItemHomeSlotVideoBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import recycler.BaseViewHolder

class VideoSlotViewHolder(
    parent: ViewGroup,
    private val onClick: (HomeItem.VideoItem) -> Unit,
    private val vb: V2RecyclerViewItemHomeSlotVideoBinding = parent.inflateBinding(V2RecyclerViewItemHomeSlotVideoBinding::inflate),
) : BaseViewHolder<HomeItem.VideoItem>(vb.root) {
    /**
     * Holds the image request from the latest bind so unbind can cancel it before the view is
     * reused.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        imageContainer?.cancelRequest()
    }

    override fun bind(item: HomeItem.VideoItem) {
        // Any exception is logged and swallowed, and the steps that ran before it stay applied.
        // The click listener is set first, so it survives a failure in the image load or the count
        // formatting.
        try {
            vb.root.setOnSafeClickListener {
                onClick(item)
            }

            imageContainer = ZenterexApi.getInstance().loadImageWithDefault(
                "https://cdn.example/dn/" + item.data.thumbnailVPath,
                vb.pvImageView,
                vb.pvImageView.placeHolderResId,
                true,
            )

            // The %,d pattern adds grouping separators for the default locale, so 1234567 shows as
            // 1,234,567 in an English locale.
            vb.likeCount.text = String.format("%,d", item.data.likeCount)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
