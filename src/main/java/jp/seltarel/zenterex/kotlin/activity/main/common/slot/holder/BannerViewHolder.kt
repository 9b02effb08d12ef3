/*
 * Binds a pickup-special banner item: tapping the row passes the item's scheme string to the
 * onClickScheme callback, and the image is loaded into the image view with its placeholder through
 * the shared ZenterexApi instance. The container of that image request is kept so that unbind can
 * cancel the load when the holder is recycled.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.ViewGroup
import com.android.volley.toolbox.ImageLoader
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import jp.seltarel.zenterex.databinding.V2RecyclerViewItemPickupSpecialBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import recycler.BaseViewHolder

class BannerViewHolder(
    parent: ViewGroup,
    private val onClickScheme: (String) -> Unit,
    private val vb: V2RecyclerViewItemPickupSpecialBinding = parent.inflateBinding(V2RecyclerViewItemPickupSpecialBinding::inflate)
) : BaseViewHolder<HomeItem.PicksSpecialItem>(vb.root) {

    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        // Only the most recent load is cancelled; before the first bind the container is null, so
        // nothing happens.
        imageContainer?.cancelRequest()
    }

    override fun bind(item: HomeItem.PicksSpecialItem) {
        // Any exception while binding is logged and swallowed, so a bad item leaves this row
        // partly bound instead of crashing the list.
        try {
            vb.root.setOnSafeClickListener {
                onClickScheme(item.data.scheme)
            }

            // 이미지 갱신
            imageContainer = ZenterexApi.getInstance().loadImageWithDefault(
                item.data.imageUrl,
                vb.picksSpecialImageView,
                vb.picksSpecialImageView.placeHolderResId,
                true
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
