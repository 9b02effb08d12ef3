/*
 * Binds a recommended channel card: card image, description, NEW or UP badge, user count,
 * registration animation and a one-time recommend tooltip. Tapping the card reports the channel id
 * through onClickChannel. Tapping the register view disables it and hands the item, along with a
 * completion callback, to onClickRegistered. That callback copies the new registration state and
 * user count into the bound item, refreshes the animation and count, and logs to analytics. It
 * then re-enables the view 200 ms later, whatever the result.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.setUserCountText
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ListItemRecommendChannelBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.vogson.channel.ChannelKind
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class ChannelInfoViewHolder(
    viewGroup: ViewGroup,
    private val onClickChannel: (Long) -> Unit,
    private val onClickRegistered: (ChannelItem.ChannelInfoItem, (Boolean, ChannelItem.ChannelInfoItem) -> Unit) -> Unit,
    private val binding: ListItemRecommendChannelBinding = ListItemRecommendChannelBinding.inflate(
        LayoutInflater.from(viewGroup.context), viewGroup, false
    )
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ChannelItem) {
        // Accepts the wider ChannelItem type. Any other subtype is reported as an exception, and
        // the views keep whatever the previous bind set.
        if (item !is ChannelItem.ChannelInfoItem) {
            LogUtil.logException(Exception("item !is ChannelItem.ChannelInfoItem"))
            return
        }

        ZenterexApi.getInstance().loadImageWithDefault(
            item.cardImgUrl, binding.thumbnail, R.drawable.channel_card_placeholder, true
        )

        binding.channelRecommendTooltipLayout.run {
            visibility = if (item.isVisibleRecommendTooltip) View.VISIBLE else View.GONE
            // Dismissing hides the tooltip and clears the flag on the item, so a rebind keeps it
            // hidden. It also records in UserManager2 that the tooltip was displayed.
            setOnSafeClickListener {
                visibility = View.GONE
                item.isVisibleRecommendTooltip = false
                UserManager2.getInstance().setDisplayedChannelRecommendTooltip(true)
            }
        }

        binding.cardView.setOnSafeClickListener { onClickChannel(item.id) }
        binding.descriptionTextView.text = item.description
        binding.channelRegisteredLottie.setRegistered(item.isRegistered)
        // NEW and UP are exclusive. Any other kind hides both, which also clears badges left over
        // from a recycled bind.
        when (item.iconType) {
            ChannelKind.NEW -> {
                binding.badgeImageNew.visibility = View.VISIBLE
                binding.badgeImageUp.visibility = View.GONE
            }

            ChannelKind.UP -> {
                binding.badgeImageNew.visibility = View.GONE
                binding.badgeImageUp.visibility = View.VISIBLE
            }

            else -> {
                binding.badgeImageNew.visibility = View.GONE
                binding.badgeImageUp.visibility = View.GONE
            }
        }

        bindUserCount(binding.channelUserCountTextView, item)

        binding.registeredView.run {
            // Re-enabled on every bind, so a view recycled while still disabled from a pending
            // registration accepts taps again.
            isEnabled = true
            setItemClickListener(this, item)
        }
    }

    private fun <T : View> setItemClickListener(view: T, item: ChannelItem.ChannelInfoItem) {
        // This is a plain click listener, not setOnSafeClickListener. Repeated taps are held off
        // instead by disabling the view in onItemClick.
        view.setOnClickListener { onItemClick(view, item, it) }
    }

    private fun onItemClick(registerView: View, item: ChannelItem.ChannelInfoItem, it: View) {
        registerView.isEnabled = false
        // The callback's Boolean gates the update. When it is false, only the delayed re-enable
        // runs, and the item and views stay as they were.
        onClickRegistered.invoke(item) { isRegistered, newItem ->
            if (isRegistered) {
                item.also {
                    it.isRegistered = newItem.isRegistered
                    it.channelUserCount = newItem.channelUserCount
                }
                binding.channelRegisteredLottie.updateRegistration(item.isRegistered, item.name)
                bindUserCount(binding.channelUserCountTextView, item)
                FirebaseAnalyticsManager.logChannelRegister(item.isRegistered, "CHANNEL_TOP")
            }

            // Posted to the main looper, so the view is re-enabled on the UI thread even if the
            // callback arrives on another thread.
            Handler(Looper.getMainLooper()).postDelayed({ registerView.isEnabled = true }, 200)
        }
    }

    private fun bindUserCount(view: TextView, item: ChannelItem.ChannelInfoItem) {
        view.setUserCountText(
            item.channelUserCount,
            getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter11dp),
            smallSize = getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter9dp),
        )
        // If the count setter left the view GONE, it becomes INVISIBLE instead, so its space stays
        // reserved and the card layout does not shift.
        if (view.visibility == View.GONE) {
            view.visibility = View.INVISIBLE
        }
    }
}
