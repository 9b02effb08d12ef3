/*
 * Shows a plain banner row. bind caps the image at the screen size, forwards the tapped Banner to
 * onClickBanner and starts the thumbnail load, whose handle unbind cancels.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.model3.Banner
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.V2HomeSlotBannerBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.net.ZenterexApi
import recycler.BaseViewHolder

class BannerViewHolder(
    parent: ViewGroup,
    private val onClickBanner: (Banner) -> Unit,
    private val vb: V2HomeSlotBannerBinding = parent.inflateBinding(V2HomeSlotBannerBinding::inflate),
) : BaseViewHolder<HomeItem.BannerItem>(vb.root) {

    /**
     * Holds the request from the latest bind; it is null before the first bind and after unbind.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        // Cancelling prevents a stale thumbnail from appearing after the holder is reused.
        imageContainer?.cancelRequest()
        imageContainer = null
    }

    override fun bind(item: HomeItem.BannerItem) {
        // The cast requires the image view to sit in a ConstraintLayout, and the cap is not
        // updated when no activity is current.
        getCurrentActivity()?.let {
            vb.slotBannerImageView.let { imageView ->
                (imageView.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.matchConstraintMaxWidth = ScreenSizeUtil(it).screenSizePx
                    imageView.layoutParams = lp
                }
            }
        }

        // The listener captures this item, so each bind replaces it with one for the new banner.
        vb.slotBannerImageView.setOnSafeClickListener {
            onClickBanner.invoke(item.banner)
        }
        // The returned container is stored so that unbind can cancel this load.
        imageContainer = ZenterexApi.getInstance().loadImageAnimated(item.banner.getThumbnailUrl(), vb.slotBannerImageView, vb.slotBannerImageView.getPlaceHolderResId(), 0, 0, 0, true)
    }
}
