/*
 * Renders one home list slot that pairs a looping promotion carousel with a channel info area
 * whose description tooltip can be toggled. Each bind builds the carousel first and then the
 * channel info, and unbind stops the carousel's auto-scroll so a recycled holder does not keep
 * paging. Tooltip visibility and the tapped promotion position are written back into the bound
 * item, so a later rebind of the same item restores them. Channel registration and user count can
 * also be refreshed through bindPromotion without a full rebind.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ChannelSlotPromotionAndInfoBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.adapter.PromotionHomeAdapter
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.view.InfiniteViewPager
import jp.seltarel.zenterex.view.LoopingPagerAdapter
import zenterex.model.MessageItem
import recycler.BaseViewHolder
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.setUserCountText
import app.ui.extension.enableAutoScroll as startAutoScroll
import app.ui.extension.disableAutoScroll as stopAutoScroll

/**
 * Click callbacks receive the bound item or the channel's current registration flag, so the caller
 * decides what opening a promotion or the channel means.
 */
class PromotionChannelInfoViewHolder(
    parent: ViewGroup,
    private val onClickPromotion: (HomeItem.PromotionChannelItem) -> Unit,
    private val onMyChannelClick: (isRegistered: Boolean) -> Unit,
    private val binding: ChannelSlotPromotionAndInfoBinding = parent.inflateBinding(ChannelSlotPromotionAndInfoBinding::inflate)
) : BaseViewHolder<HomeItem.PromotionChannelItem>(
    binding.root
), PromotionBinder {

    /**
     * OFFSCREEN_PAGE_LIMIT keeps two pages on each side of the current one built, so neighbouring
     * cards peek in through the side padding.
     */
    companion object {
        private const val OFFSCREEN_PAGE_LIMIT = 2
        private const val AUTO_SCROLL_START_DELAY = 1000
        private const val AUTO_SCROLL_INTERVAL = 4000L
    }

    /**
     * Replaced on every bind by the item's own promotion list.
     */
    private var promotionItems: ArrayList<MessageItem> = ArrayList()

    override fun bind(item: HomeItem.PromotionChannelItem) {
        setBindingForPromotion(item)
        bindChannelInfo(item)
    }

    override fun unbind() {
        binding.viewPager.stopAutoScroll()
    }

    /**
     * Updates only the registration animation and user count, leaving the carousel and tooltip
     * untouched.
     */
    override fun bindPromotion(channelName: String, isRegistered: Boolean, userCount: Long) {
        binding.channelRegisteredLottie.updateRegistration(isRegistered, channelName, false)
        binding.channelRegisteredCountView.setUserCountText(userCount, getMargin11dp(), smallSize = getMargin10dp())
    }

    // Hides the channel tooltip and returns the new visibility
    override fun getPromotionCount(): Int {
        binding.tooltipLayout.visibility = View.GONE
        return View.GONE
    }

    fun getMargin11dp(): Int {
        return AppGlobalApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.alter11dp)
    }

    fun getMargin10dp(): Int {
        return AppGlobalApplication.getInstance().applicationContext.resources.getDimensionPixelSize(R.dimen.alter10dp)
    }

    /**
     * Both branches return the resulting visibility, because showInfo returns 0, the value of
     * View.VISIBLE, and getPromotionCount returns View.GONE.
     */
    private fun toggleVisibility(): Int {
        return if (binding.tooltipLayout.visibility == View.VISIBLE) {
            getPromotionCount()
        } else {
            showInfo(null)
        }
    }

    /**
     * The optional PromotionInfoView is told to show its channel entry; both callers here pass
     * null, so only the tooltip changes.
     */
    private fun showInfo(info: PromotionInfoView?): Int {
        binding.tooltipLayout.visibility = View.VISIBLE
        info?.showMyChannel(true)
        return 0
    }

    /**
     * With no channel data the whole info area is hidden and no listeners are attached.
     */
    private fun bindChannelInfo(item: HomeItem.PromotionChannelItem) {
        val channelData = item.data
        if (channelData == null) {
            binding.channelInfoArea.visibility = View.GONE
            return
        }

        binding.channelInfoArea.visibility = View.VISIBLE

        val logoUrl = channelData.mainLogoUrl
        ZenterexApi.getInstance().loadImageWithDefault(logoUrl, binding.logoImage, R.drawable.channel_home_logo_placeholder, true)

        binding.tooltipTitle.text = channelData.name
        // The pattern matches carriage-return and line-feed pairs, which are removed from the
        // description.
        binding.tooltipText.text = channelData.description.replace("\\r\\n".toRegex(), "")

        // Restores the tooltip state kept in the item, so a scrolled-away slot comes back as the
        // user left it.
        if (item.visibleChannelTooltip) {
            showInfo(null)
        } else {
            getPromotionCount()
        }

        // Records the channel id as opened on every bind, including rebinds.
        UserManager2.getInstance().addOpenedChannelHomeId(channelData.id)
        binding.tooltipLayout.setOnSafeClickListener {
            item.visibleChannelTooltip = false
            getPromotionCount()
        }

        binding.channelRegisteredLottie.setRegistered(channelData.isRegistered)
        binding.channelRegisteredCountView.setUserCountText(channelData.channelUserCount, getMargin11dp(), smallSize = getMargin10dp())

        binding.myChannelButton.setOnSafeClickListener {
            // Passes the registration flag captured at bind time, not any later value set through
            // bindPromotion.
            onMyChannelClick(channelData.isRegistered)
        }

        binding.mainLogoLayout.setOnSafeClickListener {
            // The flag is stored before toggling: a visible tooltip sets it to false, then
            // toggleVisibility hides it.
            item.visibleChannelTooltip = binding.tooltipLayout.visibility != View.VISIBLE
            toggleVisibility()
        }
    }

    private fun setBindingForPromotion(item: HomeItem.PromotionChannelItem) {
        promotionItems = item.promotions

        // Side inset for the cards, taken from the screen item width, or 0 when no activity is
        // available.
        val margin = getCurrentActivity()?.let { ScreenSizeUtil(it).itemWidth } ?: 0

        // Shows the empty placeholder instead of the pager, insetting its background by the same
        // margin.
        if (item.promotions == null || item.promotions.isEmpty()) {
            binding.emptyPromotionView.visibility = View.VISIBLE
            val emptyViewPager = binding.emptyPromotionFakeBackgroundView.layoutParams as FrameLayout.LayoutParams
            emptyViewPager.setMargins(margin, emptyViewPager.topMargin, margin, emptyViewPager.bottomMargin)
            binding.fakeBackgroundView.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            return
        }

        // Read before the adapter is replaced so the page indicator resumes on the same page after
        // a rebind; a fresh holder starts at 0.
        val currentItemForViewPager = if (binding.viewPager.adapter != null) binding.viewPager.currentItem else 0
        binding.emptyPromotionView.visibility = View.GONE
        binding.fakeBackgroundView.visibility = View.INVISIBLE
        if (binding.fakeBackgroundView.layoutParams is FrameLayout.LayoutParams) {
            val fakeLayoutParams = binding.fakeBackgroundView.layoutParams as FrameLayout.LayoutParams
            fakeLayoutParams.setMargins(margin, fakeLayoutParams.topMargin, margin, fakeLayoutParams.bottomMargin)
        }

        binding.viewPager.visibility = View.VISIBLE

        // A tap records which promotion was chosen in the item before the callback runs.
        val slotAdapter = PromotionHomeAdapter(item) { _, position ->
            item.currentPosition = position
            onClickPromotion(item)
        }
        val loopingAdapter = LoopingPagerAdapter(slotAdapter)
        binding.viewPager.adapter = loopingAdapter
        binding.viewPager.clipToPadding = false
        binding.viewPager.setPadding(margin, 0, margin, 0)
        binding.viewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        // Listeners are cleared first so repeated binds of a recycled holder do not pile them up.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Only a carousel with two or more promotions pages on its own; a single one gets the page
        // margin and has any auto-scroll from an earlier bind stopped.
        if (item.promotions.size > 1) {
            binding.viewPager.startAutoScroll(AUTO_SCROLL_START_DELAY, AUTO_SCROLL_INTERVAL)
        } else {
            binding.viewPager.pageMargin = margin
            binding.viewPager.stopAutoScroll()
        }

        binding.pageIndicator.setRadius(getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter1_5dp))
        binding.pageIndicator.setStrokeWidth(0f)
        binding.pageIndicator.setIsPageOffsetLarge(true)
        binding.pageIndicator.setViewPager(binding.viewPager, currentItemForViewPager)
    }

    /**
     * Contract for a view that can show a channel entry and report or handle its selection.
     */
    interface PromotionInfoView {
        fun showMyChannel(show: Boolean)
        fun isMyChannelSelected(): Boolean
        fun setMyChannelClickListener(listener: (Boolean) -> Unit)
        fun getMyChannelClickListener(): (Boolean) -> Unit
    }
}
