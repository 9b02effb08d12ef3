/*
 * Shows a theme banner row. bind caps the image width at the screen size minus the side margins,
 * sends the item's scheme and title to onClickThemeBanner on tap, and paints the row background
 * from the item's color string. It then starts the image load, whose handle is kept so that unbind
 * can cancel it when the row is recycled.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner

import android.graphics.Color
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.V3HomeSlotThemeTopBannerBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.net.ZenterexApi
import recycler.BaseViewHolder

class BannerThemeViewHolder(
    parent: ViewGroup,
    private val onClickThemeBanner: (String, String) -> Unit,
    private val vb: V3HomeSlotThemeTopBannerBinding = parent.inflateBinding(V3HomeSlotThemeTopBannerBinding::inflate)
) : BaseViewHolder<HomeItem.BannerThemeItem>(vb.root) {

    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        // Cancelling keeps a late image from landing in a view already rebound to another item.
        imageContainer?.cancelRequest()
        imageContainer = null
    }

    override fun bind(item: HomeItem.BannerThemeItem) {
        // With no current activity, the width cap keeps its earlier value.
        getCurrentActivity()?.let { activity ->
            vb.bannerImageView.let { imageView ->
                val margin = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter16dp)
                (imageView.layoutParams as ConstraintLayout.LayoutParams).let { lp ->
                    lp.matchConstraintMaxWidth = ScreenSizeUtil(activity).screenSizePx - margin * 2
                    // For example, a screenSizePx of 1080 with a margin of 48 gives a cap of 1080
                    // − 96 = 984 px.
                    imageView.layoutParams = lp
                }
            }
        }

        // 배너
        vb.bannerImageView.setOnSafeClickListener {
            // This tap is not gated on a blank scheme, and both strings are passed on as they are.
            onClickThemeBanner.invoke(item.scheme, item.title)
        }

        // bgColorString must be in a form Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        vb.root.setBackgroundColor(Color.parseColor(item.bgColorString))

        // 배너 이미지 로드 및 세팅
        imageContainer = ZenterexApi.getInstance().loadImageAnimated(item.imageUrl, vb.bannerImageView, vb.bannerImageView.getPlaceHolderResId(), 0, 0, 0, true)
    }
}
