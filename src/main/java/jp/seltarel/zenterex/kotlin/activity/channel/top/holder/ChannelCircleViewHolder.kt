/*
 * Binds one channel entry into a circular thumbnail cell. The ImageSize given at construction
 * decides the badge size, the guideline positions, the logo margins and which badge drawable is
 * used. bind loads the circle image and the logo through ZenterexApi, each with its own
 * placeholder. It shows the update badge only when the item has a pending home update. A tap asks
 * to open the channel home for the item's id and then calls onTransition.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.top.holder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.setOnSafeClickListener
import com.safedk.android.utils.Logger
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ListItemMyChannelBinding
import jp.seltarel.zenterex.kotlin.activity.channel.top.ChannelItem
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi

class ChannelCircleViewHolder(
    viewGroup: ViewGroup,
    private val type: ImageSize,
    private val onTransition: () -> Unit,
    private val binding: ListItemMyChannelBinding = ListItemMyChannelBinding.inflate(
        LayoutInflater.from(viewGroup.context), viewGroup, false
    )
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Fixed for the life of the holder: every size-dependent branch in bind switches on this
     * value, so Small and Regular cells never share dimensions.
     */
    enum class ImageSize { Small, Regular }

    fun bind(item: ChannelItem.ChannelInfoItem) {
        ZenterexApi.getInstance().loadImageWithDefault(
            item.circleImgUrl,
            binding.channelCircleLayout.thumbnail,
            R.drawable.channel_list_circle_placeholder,
            true
        )

        // The listener is replaced on every bind, so a recycled holder opens the item bound last.
        // onTransition still runs when no intent is built and nothing starts.
        binding.root.setOnSafeClickListener {
            startActivitySafely(context, IntentManager.channelHomeIntent(context, item.id))
            onTransition.invoke()
        }

        // Small uses the alter16dp dimension and Regular uses alter20dp. Both are read from the
        // application's resources rather than the item view.
        val badgeSize = when (type) {
            ImageSize.Small -> getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter16dp)
            ImageSize.Regular -> getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter20dp)
        }

        binding.channelCircleLayout.run {
            // Guideline percents are fractions of the parent constraint layout. For example, Small
            // places the icon guideline at 17% and the thumbnail end at 92%, while Regular uses
            // 16% and 88%.
            when (type) {
                ImageSize.Small -> {
                    guidelineIconVertical.setGuidelinePercent(0.17f)
                    guidelineThumbnailEnd.setGuidelinePercent(0.92f)
                }
                ImageSize.Regular -> {
                    guidelineIconVertical.setGuidelinePercent(0.16f)
                    guidelineThumbnailEnd.setGuidelinePercent(0.88f)
                }
            }
        }

        binding.channelCircleLayout.upIconImage.run {
            // The cast assumes the badge's parent gives margin layout params. Reassigning
            // layoutParams is what makes the new width and height take effect.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = badgeSize
                width = badgeSize
            }

            setImageResource(
                when (type) {
                    ImageSize.Small -> R.drawable.badge_channel_up_circle_s
                    ImageSize.Regular -> R.drawable.badge_channel_up_circle_m
                }
            )

            // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
            visibility = if (item.hasPendingHomeUpdate) View.VISIBLE else View.GONE
        }


        binding.channelCircleLayout.channelLogoImage.run {
            val margin = when (type) {
                ImageSize.Small -> getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter2dp)
                ImageSize.Regular -> getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter5dp)
            }
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the start and end sides get the size-dependent margin. Top and bottom are
                // reset to 0 on every bind.
                setMargins(margin, 0, margin, 0)
            }

            ZenterexApi.getInstance().loadImageWithDefault(
                item.mainLogoUrl, this, R.drawable.channel_home_logo_placeholder, true
            )
        }
    }

    // Logs the call and skips starting when there is no intent
    private fun startActivitySafely(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
