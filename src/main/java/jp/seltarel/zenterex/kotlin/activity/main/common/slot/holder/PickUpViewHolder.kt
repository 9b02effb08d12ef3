/*
 * Fills a pickup home row from its item: a click anywhere on the row passes the item's scheme
 * string to the callback given at construction, and the image is requested through the shared API
 * instance before the title and content are filled in and shown. The pending image request is kept
 * so that unbind can cancel it. An exception thrown while binding is logged and not rethrown, so
 * the row can be left partly filled.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.View
import android.view.ViewGroup
import com.android.volley.toolbox.ImageLoader
import home.item.HomeItem
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.V2RecyclerViewPickupBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import recycler.BaseViewHolder

class PickUpViewHolder(
    parent: ViewGroup, private val onClickScheme: (scheme: String) -> Unit,
    private val binding: V2RecyclerViewPickupBinding = parent.inflateBinding(V2RecyclerViewPickupBinding::inflate)
) : BaseViewHolder<HomeItem.PickupItem>(binding.root) {

    /**
     * Handle of the image request from the latest bind, or null before the first bind; unbind
     * cancels it so a reused row does not receive a late image from its old item.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        imageContainer?.cancelRequest()
    }

    override fun bind(item: HomeItem.PickupItem) {
        try {
            binding.root.setOnSafeClickListener {
                onClickScheme(item.data.scheme)
            }
            imageContainer = ZenterexApi.getInstance().loadImageWithDefault(
                item.data.imageUrl,
                binding.picksImage,
                binding.picksImage.placeHolderResId,
                true
            )
            binding.picksTitle.text = item.data.title
            binding.picksTitle.visibility = View.VISIBLE
            binding.picksContent.text = item.data.content
            binding.picksContent.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }


}
