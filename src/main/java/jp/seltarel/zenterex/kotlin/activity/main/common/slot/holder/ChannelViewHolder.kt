/*
 * Binds a channel card in a recycler list: it loads the channel's vertical thumbnail into the logo
 * with a placeholder, marks the channel as new or updated, and shows its user count. Tapping the
 * logo hands the bound item to the constructor callback. The image request handle is kept from
 * bind to unbind so that a recycled holder can cancel a load still in progress.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.android.volley.toolbox.ImageLoader
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ListItemServiceHomeChannelBinding
import jp.seltarel.zenterex.kotlin.vogson.channel.ChannelKind
import jp.seltarel.zenterex.net.ZenterexApi
import recycler.BaseViewHolder

class ChannelViewHolder(
    parent: ViewGroup,
    private val onClickLogo: (item: HomeItem.ChannelItem) -> Unit,
    private val vb: ListItemServiceHomeChannelBinding = parent.inflateBinding(
        ListItemServiceHomeChannelBinding::inflate
    )
) : BaseViewHolder<HomeItem.ChannelItem>(vb.root) {

    /**
     * Replaced on each bind and cancelled in unbind; it stays null until the first bind.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null

    override fun unbind() {
        imageContainer?.cancelRequest()
    }

    override fun bind(_item: HomeItem.ChannelItem) {
        with(vb) {
            val channelData = _item.data
            channelLogoImage.setOnSafeClickListener {
                onClickLogo(_item)
            }
            imageContainer = ZenterexApi.getInstance().loadImageWithDefault(
                channelData.verticalThumbImgUrl,
                channelLogoImage,
                R.drawable.home_channel_card_placeholder,
                true
            )
            // Hidden icons use isInvisible rather than gone, so both icon slots keep their space
            // and the card layout does not shift from one channel to the next.
            when (channelData.iconType) {
                ChannelKind.NEW -> {
                    newIconImage.isVisible = true
                    upIconImage.isInvisible = true
                }

                ChannelKind.UP -> {
                    newIconImage.isInvisible = true
                    upIconImage.isVisible = true
                }

                else -> {
                    newIconImage.isInvisible = true
                    upIconImage.isInvisible = true
                }
            }
            // Counts above zero are shown with the default locale's grouping separators, so 12345
            // becomes "12,345". Zero or less hides both count views but keeps their space.
            if (channelData.channelUserCount > 0) {
                channelUserCountTextView.isVisible = true
                channelUserCountUnitTextView.isVisible = true
                channelUserCountTextView.text =
                    String.format("%,d", channelData.channelUserCount)
            } else {
                channelUserCountTextView.isInvisible = true
                channelUserCountUnitTextView.isInvisible = true
            }
        }
    }
}
