/*
 * Binds a home-feed slot of five share buttons, which all report through one callback. Each
 * listener writes its SnsShareType into the bound item's mutable clickSmsType and then passes that
 * same item to onClickSnsShareItem, so the receiver learns the chosen target by reading that
 * field.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder

import android.view.ViewGroup
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem
import home.item.HomeItem.SnsShareItem.SnsShareType
import jp.seltarel.zenterex.databinding.V2HomeSlotSnsBinding
import recycler.BaseViewHolder

class SnsShareViewHolder(
    parent: ViewGroup,
    private val onClickSnsShareItem: (HomeItem.SnsShareItem) -> Unit,
    private val vb: V2HomeSlotSnsBinding = parent.inflateBinding(V2HomeSlotSnsBinding::inflate),
) : BaseViewHolder<HomeItem.SnsShareItem>(vb.root) {
    override fun unbind() = Unit

    /**
     * Listeners are reattached on every bind so they capture the current item. The write must come
     * before the callback, or the receiver would read the type left by an earlier tap.
     */
    override fun bind(item: HomeItem.SnsShareItem) = with(vb) {
        shareButton.setOnSafeClickListener {
            item.clickSmsType = SnsShareType.SHARE_HOME

            onClickSnsShareItem(item)
        }
        twitterButton.setOnSafeClickListener {
            item.clickSmsType = SnsShareType.TWITTER

            onClickSnsShareItem(item)
        }
        instagramButton.setOnSafeClickListener {
            item.clickSmsType = SnsShareType.INSTAGRAM

            onClickSnsShareItem(item)
        }
        youtubeButton.setOnSafeClickListener {
            item.clickSmsType = SnsShareType.YOUTUBE

            onClickSnsShareItem(item)
        }
        tiktokButton.setOnSafeClickListener {
            item.clickSmsType = SnsShareType.TIKTOK

            onClickSnsShareItem(item)
        }
    }
}
