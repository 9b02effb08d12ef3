/*
 * Builds the pages of a promotion carousel from the promotions list of one PromotionChannelItem.
 * Each page loads its promotion's image and becomes the page key itself. A tap reports the whole
 * item and the page position to onClickBanner, but only for promotions that have a scheme.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import home.item.HomeItem.PromotionChannelItem
import jp.seltarel.zenterex.databinding.ChannelSlotPromotionItemBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import zenterex.model.MessageItem

class PromotionHomeAdapter(
    private val item: PromotionChannelItem,
    private val onClickBanner: (item: PromotionChannelItem, currentPosition: Int) -> Unit
) : PagerAdapter() {
    /**
     * Holds the item's list reference, so getCount and the click handler read whatever that list
     * contains when they run.
     */
    private val promotions: ArrayList<MessageItem> = item.promotions

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView((obj as View))
    }

    override fun getCount(): Int {
        return promotions.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = container.inflateBinding(ChannelSlotPromotionItemBinding::inflate)

        // The position captured here also selects the promotion when the page is tapped later.
        ZenterexApi.getInstance().loadImageOptionalAnimation(promotions[position].getServerImageUrl(), binding.bigImageView, true)
        binding.root.setOnSafeClickListener {
            try {
                val scheme = promotions[position].scheme
                // Promotions with no scheme ignore taps, and onClickBanner is never called for
                // them.
                if (scheme.isNullOrBlank()) return@setOnSafeClickListener
                onClickBanner(item, position)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        container.addView(binding.root)
        return binding.root
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
