/*
 * Shows one event banner in a home list row. bind pads and sizes the row, wires the tap to
 * onClickBanner, starts the image load and, for the top banner, reports onTapEvent. The load
 * handle is kept in imageContainer so that unbind can cancel it when the row is recycled.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.model3.Banner
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewBannerEventBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.net.ZenterexApi
import recycler.BaseViewHolder

class BannerEventViewHolder(
    parent: ViewGroup,
    private val onClickBanner: (Banner, Boolean, Int) -> Unit,
    private val onTapEvent: ((Banner, Boolean) -> Unit)? = null,
    private val vb: ViewBannerEventBinding = parent.inflateBinding(ViewBannerEventBinding::inflate),
) : BaseViewHolder<HomeItem.BannerEventItem>(vb.root) {

    /**
     * Handle of the image request started by the latest bind; it is null before the first bind and
     * after unbind.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        // Cancelling stops a late load from painting an old banner into a view already reused for
        // another item.
        imageContainer?.cancelRequest()
        imageContainer = null
    }

    override fun bind(item: HomeItem.BannerEventItem) {
        // When no activity is current, padding and width are left as the previous bind set them.
        getCurrentActivity()?.let {
            val horizontalPadding = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
            val verticalPadding = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter8dp)

            // Side and bottom padding are always applied, and top padding only on request; with
            // hasTopPadding false the top is 0.
            vb.root.setPadding(horizontalPadding, if (item.hasTopPadding) verticalPadding else 0, horizontalPadding, verticalPadding)

            vb.bannerImageView.let { imageView ->
                (imageView.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.matchConstraintMaxWidth = ScreenSizeUtil(it).screenSizePx
                    // Assigning the params back makes the view pick up the new max width.
                    imageView.layoutParams = lp
                }
            }
        }

        // 배너
        vb.bannerImageView.isEnabled = !item.banner.scheme.isNullOrBlank()
        // A disabled view ignores clicks, so a banner whose scheme is null or blank does nothing
        // when tapped.
        vb.bannerImageView.setOnSafeClickListener {
            // The listener captures this item, so each bind replaces it with one for the new
            // banner and its isTop flag.
            onClickBanner.invoke(item.banner, item.isTop, 0)
        }

        // 배너 이미지 로드 및 세팅
        imageContainer = ZenterexApi.getInstance().loadImageAnimated(item.banner.getThumbnailUrl(), vb.bannerImageView, vb.bannerImageView.getPlaceHolderResId(), 0, 0, 0, true)

        // 최상단 배너인 경우 텝이벤트 발생
        if (item.isTop) onTapEvent?.invoke(item.banner, true)
    }
}
