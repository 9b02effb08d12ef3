/*
 * Binds one channel entry of the channel list into an inflated item layout. bind accepts only a
 * channel info item. It loads the item's images, badge, description and registration state, and
 * wires card taps to onClickChannel and register taps to onClickRegistered. A register tap
 * disables the view and hands the item plus a callback to the caller. On a successful result it
 * copies the returned registration flag and user count into the same item, replays the
 * registration animation, redraws the count text and logs the change; the view is re-enabled 200
 * ms after the callback runs.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppContext
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.setUserCountText
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ChannelListItemBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.vogson.channel.ChannelKind
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler

/**
 * The binding is inflated without attaching it to the parent, since RecyclerView attaches item
 * views itself; a caller may also pass in a ready binding.
 */
class ChannelAllListViewHolder(
    viewGroup: ViewGroup,
    private val fgaScreenName: String,
    private val onClickChannel: ((channelId: Long) -> Unit),
    private val onClickRegistered: ((item: ChannelItem.ChannelInfoItem, callback: ((Boolean, ChannelItem.ChannelInfoItem) -> Unit)) -> Unit),
    private val vb: ChannelListItemBinding = ChannelListItemBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        false
    )
) : RecyclerView.ViewHolder(vb.root) {

    fun bind(item: ChannelItem) {

        // Any other item kind is logged as an exception, and the holder keeps showing whatever it
        // was last bound to.
        if (item !is ChannelItem.ChannelInfoItem) {
            LogUtil.logException(Exception("item !is ChannelItem.ChannelInfoItem"))
            return
        }
        ZenterexApi.getInstance().loadImageWithDefault(
            item.circleImgUrl,
            vb.channelCircleLayout.thumbnail,
            R.drawable.channel_list_circle_placeholder,
            true
        )
        vb.cardView.setOnSafeClickListener {
            onClickChannel(item.id)
        }
        vb.descriptionTextView.text = item.description
        vb.channelRegisteredLottie.setRegistered(item.isRegistered)

        // Both badges are set on every path because a recycled holder may still show a badge from
        // its previous item; only NEW and UP make one visible.
        when(item.iconType) {
            ChannelKind.NEW -> {
                vb.badgeImageNew.visibility = View.VISIBLE
                vb.badgeImageUp.visibility = View.GONE
            }
            ChannelKind.UP -> {
                vb.badgeImageNew.visibility = View.GONE
                vb.badgeImageUp.visibility = View.VISIBLE
            }
            else -> {
                vb.badgeImageNew.visibility = View.GONE
                vb.badgeImageUp.visibility = View.GONE
            }
        }

        val mainLogoImageView = vb.channelCircleLayout.channelLogoImage
        mainLogoImageView.layoutParams = (mainLogoImageView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // 左右に7dpのmarginを設定する
            setMargins(
                getAppContext().getResources()
                    .getDimensionPixelSize(R.dimen.alter7dp), 0,
                getAppContext().getResources()
                    .getDimensionPixelSize(R.dimen.alter7dp), 0
            )
        }

        // 周囲メインロゴ
        ZenterexApi.getInstance().loadImage(item.mainLogoUrl, mainLogoImageView)
        // setOnClickListener-style setters replace the earlier listener, so the second assignment
        // leaves a single handler for the card.
        vb.cardView.setOnSafeClickListener {
            onClickChannel(item.id)
        }

        // 登録人数
        setUserCountText(vb.channelUserCountTextView, item)
        // 登録ボタン
        vb.registeredView.isEnabled = true
        // isEnabled is reset to true just above, so a register view left disabled by an earlier
        // tap (for example when the callback never ran) is usable again after rebinding.
        setOnClickRegisterListener(vb.registeredView, item)
    }

    /**
     * Writes the count through the setUserCountText extension using 11dp and 9dp pixel sizes. If
     * the resulting text is too long for the screen width, it replaces the text with a shortened
     * HTML version rendered through SizeAndStrikeTagHandler.
     */
    private fun setUserCountText(textView: TextView, item: ChannelItem.ChannelInfoItem) {
        val largePx =
            getAppContext().getResources().getDimensionPixelSize(R.dimen.alter11dp)
        val smallPx =
            getAppContext().getResources().getDimensionPixelSize(R.dimen.alter9dp)

        textView.setUserCountText(item.channelUserCount, largePx, smallSize = smallPx)

        // 画面幅に応じて省略する文字数を決める
        val omitLength =
            if (getAppContext().getResources().getBoolean(R.bool.is_over_w700)) {
                13
            } else if (getAppContext()
                    .getResources().getBoolean(R.bool.is_over_w580)
            ) {
                9
            } else {
                14
            }
        // The w700 flag is checked before w580, so a wide screen gets 13 even when both flags are
        // true. For example, with only w580 set the limit is 9: a 10-character text qualifies, and
        // its first 8 characters go into the channel_user_count_omit_text format along with the
        // large and small pixel sizes.
        if (textView.text.length >= omitLength) {
            val userCountText: String = textView.text.take(omitLength - 1).toString()

            val userCountHtmlText = String.format(
                getAppContext().getString(R.string.channel_user_count_omit_text),
                largePx,
                userCountText,
                largePx,
                smallPx,
                smallPx
            )
            textView.text =
                HtmlCompat.fromHtml(userCountHtmlText, HtmlCompat.FROM_HTML_MODE_LEGACY, null,
                    SizeAndStrikeTagHandler(true)
                )
        }

        // A GONE view is switched to INVISIBLE so it still takes its layout space; a VISIBLE view
        // is left as it is.
        if (textView.getVisibility() == View.GONE) {
            textView.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * 登録ボタンクリック処理をセットします。
     * @param given 設定対象
     * @param item 対象チャンネル
     */
    private fun <T : View> setOnClickRegisterListener(
        given: T,
        item: ChannelItem.ChannelInfoItem
    ) {
        given.setOnClickListener {
            // 二重呼び出し
            given.isEnabled = false

            // On a false result the item and views stay unchanged, but the delayed re-enable below
            // still runs; if the caller never invokes the callback, the view stays disabled until
            // the next bind.
            onClickRegistered(item) { result, updateItem ->
                if (result) {
                    // The bound item object itself is mutated, so anything holding the same object
                    // sees the new registration state and count on later binds.
                    item.isRegistered = updateItem.isRegistered
                    item.channelUserCount = updateItem.channelUserCount
                    vb.channelRegisteredLottie.updateRegistration(
                        item.isRegistered,
                        item.name
                    )

                    // 登録人数
                    setUserCountText(vb.channelUserCountTextView, item)
                    FirebaseAnalyticsManager.logChannelRegister(
                        item.isRegistered,
                        fgaScreenName
                    )
                }
                // 200ms後に再度押せるようにする
                Handler(Looper.getMainLooper()).postDelayed({ given.isEnabled = true }, 200);
            }
        }
    }
}
