/*
 * Binds a banner item to an image view. Tapping the view opens the banner's scheme through
 * ScreenNavigator and logs a fixed CHANNEL_TOP click event to Firebase Analytics. Any item that is
 * not a banner item is logged and otherwise ignored. The banner image loads with the image view's
 * own placeholder resource.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.ChannelBannerBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class ChannelBannerViewHolder(
    viewGroup: ViewGroup,
    private val vb: ChannelBannerBinding = ChannelBannerBinding.inflate(
        LayoutInflater.from(viewGroup.context),
        viewGroup,
        false
    )
) : RecyclerView.ViewHolder(vb.root) {

    fun bind(item: ChannelItem) {
        // A non-banner item is reported through LogUtil and leaves the previous click listener and
        // image in place.
        if (item !is ChannelItem.ChannelBannerItem) {
            LogUtil.logException(Exception("item !is ChannelItem.ChannelBannerItem"))
            return
        }

        // Navigation runs before the analytics event is logged. Every parameter in the event is a
        // constant, so taps on different banners are logged identically.
        vb.bannerImageView.setOnSafeClickListener {
            ScreenNavigator.openUri(context, item.scheme)
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CHANNEL_TOP, hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to "CLK_BANNER",
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "CLK_BANNER",
                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                    FirebaseAnalyticsManager.Param.TARGET to "BANNER"
                )
            )
        }

        // The placeholder is read from the view itself rather than a fixed drawable, so it follows
        // whatever the banner layout configures.
        ZenterexApi.getInstance().loadImageWithDefault(
            item.bannerUrl,
            vb.bannerImageView,
            vb.bannerImageView.placeHolderResId,
            true
        )

    }
}
