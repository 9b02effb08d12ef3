/*
 * Binds a bottom banner slot in the home list. A click on the image passes the banner's scheme to
 * onClickScheme. When a current activity exists, the image's maximum width is capped to the screen
 * size. An animated thumbnail load is then started. Its request handle is kept in imageContainer
 * so that unbind can cancel it when the holder is recycled.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.inflateBinding as viewBinding
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.V2HomeSlotBannerBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.net.ZenterexApi
import recycler.BaseViewHolder

/**
 * 下部バナーのViewHolder
 */
class BannerBottomViewHolder(
    parent: ViewGroup,
    private val onClickScheme: (scheme: String) -> Unit,
    private val vb: V2HomeSlotBannerBinding = parent.viewBinding(V2HomeSlotBannerBinding::inflate),
) : BaseViewHolder<HomeItem.BannerBottomItem>(vb.root) {
    /** サムネイル画像の読み込みリクエスト */
    private var imageContainer: ImageLoader.ImageContainer? = null

    /**
     * Cancels the thumbnail load started by bind and drops the handle, so a later unbind on the
     * same holder does nothing.
     */
    override fun unbind() {
        imageContainer?.cancelRequest()
        imageContainer = null
    }

    override fun bind(item: HomeItem.BannerBottomItem) {
        vb.slotBannerImageView.setOnSafeClickListener {
            onClickScheme(item.banner.scheme)
        }

        // Padding and maximum width are only set when a current activity is available; otherwise
        // the values from an earlier bind stay in place.
        getCurrentActivity()?.let { activity ->
            getAppGlobalApplication().run {
                val padding = resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                vb.root.setPadding(padding, 0, padding, 0)

                (vb.slotBannerImageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    val screenSize = ScreenSizeUtil(activity)
                    matchConstraintMaxWidth = screenSize.screenSizePx
                }.also {
                    // Assigning the changed params back makes the view apply the new maximum
                    // width.
                    vb.slotBannerImageView.layoutParams = it
                }
            }
        }

        val thumbnailImageUrl = item.banner.thumbnailUrl
        // The returned container is stored so unbind can cancel this request.
        imageContainer = ZenterexApi.getInstance().loadImageAnimated(
            thumbnailImageUrl,
            vb.slotBannerImageView,
            vb.slotBannerImageView.placeHolderResId,
            0,
            0,
            0,
            true,
        )
    }
}
