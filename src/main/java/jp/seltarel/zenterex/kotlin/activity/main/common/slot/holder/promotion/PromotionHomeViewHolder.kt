/*
 * Shows a looping, auto-scrolling carousel of promotion banners with a page indicator, a blurred
 * backdrop taken from the current page's image on medium-or-larger screens, and a row of
 * quick-menu buttons. bind builds a PageChangeListener whose callback records the real data index,
 * refreshes the blur and schedules a delayed impression report. The pager adapter tags each page
 * through TagMaker.tagFor, and applyBlurForPage uses that tag to find the current page's image.
 * One main-thread handler holds the pending impression callback, and pause, unbind and each new
 * selection clear it.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.enableAutoScroll as startAutoScroll
import app.ui.extension.disableAutoScroll as stopAutoScroll
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.V3HomeSlotPromotionBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.TorosScrollClient
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.promotion.adapter.PromotionHomeViewPagerAdapter as PromotionPagerAdapter
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.InfiniteViewPager
import jp.seltarel.zenterex.view.LoopingPagerAdapter
import jp.wasabeef.glide.transformations.BlurTransformation
import recommend.RecommendItem
import toros.TorosItem
import recycler.BaseViewHolder
import recycler.AutoScrollable
import recycler.Recommendable

/**
 * When no binding is passed, vb is inflated into parent. The three callbacks report quick-menu
 * taps, banner clicks and banner impressions, each with the bound item.
 */
class PromotionHomeViewHolder(
    parent: ViewGroup,
    private val torosScrollClient: TorosScrollClient?,
    private val onQuickMenuClick: ((ActivityExtras.SlotType, HomeItem.PromotionHomeItem) -> Unit),
    private val onClickPromotion: (HomeItem.PromotionHomeItem) -> Unit,
    private val onImpPromotion: (HomeItem.PromotionHomeItem) -> Unit,
    private val vb: V3HomeSlotPromotionBinding = parent.inflateBinding(V3HomeSlotPromotionBinding::inflate)
) : BaseViewHolder<HomeItem.PromotionHomeItem>(vb.root), AutoScrollable, Recommendable {

    val viewPager: InfiniteViewPager
        get() = vb.viewPager

    /**
     * Waits 300 ms on the pager's own handler, then smooth-scrolls to the page. The outer catch
     * logs a failure to post, for example when the pager is detached and has no handler.
     */
    override fun setCurrentItem(position: Int) {
        try {
            viewPager.handler.postDelayed(
                {
                    // Negative positions are dropped without scrolling.
                    if (position >= 0) {
                        try {
                            viewPager.setCurrentItem(position, true)
                        } catch (e: Exception) {
                            LogUtil.logException(e)
                        }
                    }
                }, 300L
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Returns null when there is no data or when the current page has no torosRecommendId.
     * Otherwise it wraps that page's recommend id and a single TorosItem built from its id and
     * torosItemPosition.
     */
    override val recommendItem: RecommendItem?
        get() {
            if (item?.dataList.isNullOrEmpty()) return null

            // realCurrentItem is mapped through the indicator's toRealPosition to get an index
            // into dataList.
            val ot = item?.dataList?.get(vb.pageIndicator.toRealPosition(viewPager.realCurrentItem)) ?: return null

            if (ot.torosRecommendId.isNullOrEmpty()) return null
            val o = RecommendItem()
            if (!ot.torosRecommendId.isNullOrEmpty()) {
                o.recommendId = ot.torosRecommendId
                o.itemList = arrayListOf(TorosItem(ot.id.toString(), ot.torosItemPosition))
            }
            return o
        }

    override val torosType: Recommendable.TorosType
        get() = Recommendable.TorosType.BANNER

    override val rootView: View
        get() = itemView

    /**
     * Clears the pending impression callback before pausing auto-scroll, so a page that was
     * selected just before the pause is not reported.
     */
    override fun pause() {
        try {
            handler.removeCallbacksAndMessages(null)
            viewPager.pauseAutoScroll()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    override fun resume() {
        try {
            viewPager.resumeAutoScroll()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Called when the holder is recycled. It stops auto-scroll and drops any pending impression,
     * with no exception guard.
     */
    override fun unbind() {
        viewPager.stopAutoScroll()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns before binding anything when there is no current activity. size is true on
     * medium-or-larger screens and decides whether a blur is shown.
     */
    override fun bind(item: HomeItem.PromotionHomeItem) {
        val lastPosition = item.lastPosition
        val size = getCurrentActivity()?.let {
            ScreenSizeUtil(it).isMediumOrLarger
        } ?: return

        // The fake background is hidden, sized like a promotion item and given the placeholder
        // until the adapter supplies images.
        val blurView = vb.fakeBackgroundView
        (blurView.parent as View).visibility = View.INVISIBLE
        blurView.applyPromotionItemWidth()
        blurView.placeHolderResId = item.defaultPlaceHolderRes
        blurView.setImageResource(blurView.placeHolderResId)

        // The indicator sits higher, at 28dp instead of 10dp, when the quick menu is shown beneath
        // it.
        vb.pageIndicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = getAppGlobalApplication().resources.getDimensionPixelSize(when {
                item.isVisibleQuickMenu -> R.dimen.v2_alter28dp
                else -> R.dimen.v2_alter10dp
            })
        }

        val onPageChangeListener = PageChangeListener(
            context = vb.viewPager.context,
            torosScrollClient = torosScrollClient,
            onPageSelect = { position ->
                try {
                    // Converts the looping pager position into a data index. It is stored in
                    // lastPosition so the next bind restores the same page at setViewPager.
                    val realPosition = vb.pageIndicator.toRealPosition(position)
                    item.lastPosition = realPosition
                    applyBlurForPage(realPosition, size)
                    scheduleSelection(item, realPosition)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        )

        vb.viewPager.run {
            // Clearing first stops listeners from earlier binds piling up on a reused pager.
            clearOnPageChangeListeners()
            addOnPageChangeListener(onPageChangeListener)
            visibility = View.VISIBLE
        }
        // The adapter asks for a page's tag. Keying it by real position lets applyBlurForPage find
        // the page with TagMaker.tagFor.
        val onTag: (Int, (String) -> Unit) -> Unit = { pos, function ->
            val real = vb.pageIndicator.toRealPosition(pos)
            function(TagMaker.tagFor(real))
        }
        // When a page's bitmap is ready, the blur is retried 10 ms later on a fresh handler that
        // pause and unbind do not clear. applyBlurForPage ignores it unless that page is current.
        val onImg: (Int, ViewGroup, Bitmap) -> Unit = { position, _, _ ->
            val real = vb.pageIndicator.toRealPosition(position)
            Handler(Looper.getMainLooper()).postDelayed(
                { applyBlurForPage(real, size) },
                10L
            )
        }
        // Records the clicked position on the item before passing the item to onClickPromotion.
        val onClick: (Int) -> Unit = {
            item.currentPosition = it
            onClickPromotion(item)
        }
        val promotionHomeViewAdapter = PromotionPagerAdapter(
            fakeBackgroundView = blurView,
            item = item,
            requestTag = onTag,
            prepareBitmap = onImg,
            onClick = onClick
        )

        vb.viewPager.run {
            adapter = LoopingPagerAdapter(promotionHomeViewAdapter)
            clipToPadding = false
            // Keeps two pages on each side of the current page alive.
            offscreenPageLimit = OFF_SCREEN_PAGE_LIMIT

            // Auto-scroll runs only with two or more banners. With a single banner, any
            // auto-scroll left from an earlier bind is stopped.
            if (item.dataList.size > 1)
                startAutoScroll(SCROLL_DELAY_MILL_SEC, AUTO_SCROLL_INTERVAL)
            else
                stopAutoScroll()
        }

        vb.pageIndicator.run {
            strokeWidth = 0f
            setIsPageOffsetLarge(true)
            radius = getAppGlobalApplication().resources.getDimension(R.dimen.v2_alter1_5dp)
            // lastPosition, read before any new selection, puts the pager back on the previously
            // selected banner.
            setViewPager(vb.viewPager, lastPosition)
        }

        vb.quickMenu.root.visibility = if (item.isVisibleQuickMenu == false) View.GONE else View.VISIBLE
        bindQuickMenu(item)
        (vb.blurView.parent as View).visibility = View.GONE
    }

    /**
     * Each of the four buttons reports its own SlotType together with the item. The new-update
     * tooltip is visible only when isVisibleNewBatch is true.
     */
    private fun bindQuickMenu(item: HomeItem.PromotionHomeItem) {
        vb.quickMenu.bookButton.setOnSafeClickListener {
            onQuickMenuClick(ActivityExtras.SlotType.BOOK, item)
        }
        vb.quickMenu.freePlusButton.setOnSafeClickListener {
            onQuickMenuClick(ActivityExtras.SlotType.FREE_PLUS, item)
        }
        vb.quickMenu.newUpdateButton.setOnSafeClickListener {
            onQuickMenuClick(ActivityExtras.SlotType.RECENT, item)
        }
        vb.quickMenu.weeklyButton.setOnSafeClickListener {
            onQuickMenuClick(ActivityExtras.SlotType.WEEKLY, item)
        }

        vb.quickMenu.newUpdateTooltip.apply {
            visibility = when (item.isVisibleNewBatch) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * Bails out when the activity is finishing, when position is not the pager's current real page
     * (a stale callback), or when the tagged page or its big_image_view is missing. On
     * medium-or-larger screens it blurs a bitmap copy of the page image into blurView with disk
     * caching off, and skips that when blurView already holds the same drawable. On smaller
     * screens blurView and its parent are hidden.
     */
    private fun applyBlurForPage(position: Int, size: Boolean) {
        try {
            if (getCurrentActivity()?.isFinishing == true) return
            val real = vb.pageIndicator.toRealPosition(vb.viewPager.currentItem)
            if (real != position) return
            val target = vb.viewPager.children.firstOrNull { it.tag == TagMaker.tagFor(position) }
            val imageView = target?.findViewById<ImageView>(R.id.big_image_view) ?: return
            if (size && vb.blurView.drawable != imageView.drawable) {
                Glide.with(vb.root).load(imageView.drawable.toBitmap())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(50, 2)))
                    .into(vb.blurView)
            }
            vb.blurView.visibility = if (size) View.VISIBLE else View.GONE
            (vb.blurView.parent as View).visibility = when {
                !size -> View.GONE
                else -> View.VISIBLE
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Holds only the pending impression callback, so removeCallbacksAndMessages(null) cancels
     * exactly that.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each call cancels the previous pending report, so only a page that stays selected for 1000
     * ms is reported. For example, swiping A, B, C half a second apart reports only C. While the
     * pager is paused, nothing is rescheduled.
     */
    private fun scheduleSelection(item: HomeItem.PromotionHomeItem, position: Int) {
        try {
            handler.removeCallbacksAndMessages(null)
            if (viewPager.state == InfiniteViewPager.AutoPlayState.PAUSE) return
            handler.postDelayed(
                {
                    try {
                        item.currentPosition = position
                        onImpPromotion(item)
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                }, 1000L
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    class PageChangeListener (
        private val context: Context,
        private val torosScrollClient: TorosScrollClient?,
        private val onPageSelect: (Int) -> Unit
    ) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * autoScroll is true only when the app's current activity is the same object as the
         * pager's context. A selection within 4000 ms of the previous one asks for the check with
         * delay 0. For example, selections at 10000 and 12500 give 12500 < 14000, so the delay is
         * 0. The time is updated on every selection.
         */
        override fun onPageSelected(position: Int) {
            val serverTimeMillis = DateUtils.getServerTimeMillis()
            val activity = AppGlobalApplication.getCurrentActivity()
            val autoScroll: Boolean = activity == context
            when {
                autoScroll -> {
                    when {
                        serverTimeMillis < lastPageChangeTime + 4000L ->
                            torosScrollClient?.run { checkDelayImpression(0L) }
                        else ->
                            torosScrollClient?.run { checkDelayImpression() }
                    }
                }
            }
            lastPageChangeTime = serverTimeMillis
            onPageSelect(position)
        }

        /**
         * Any dragging or settling state cancels the scroll client's pending check, while idle
         * does nothing.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {}
                else -> {
                    torosScrollClient?.cancelCheck()
                }
            }
        }

        /**
         * Each bind creates a new listener, so this starts at 0 and the first selection after a
         * bind takes the default-delay branch.
         */
        private var lastPageChangeTime: Long = 0L
    }

    /**
     * tagFor must give the same string for the adapter's page tags and for the lookup in
     * applyBlurForPage. The scroll constants are the first delay and the interval passed to
     * enableAutoScroll.
     */
    companion object TagMaker {
        private const val OFF_SCREEN_PAGE_LIMIT = 2
        private const val SCROLL_DELAY_MILL_SEC = 1000
        private const val AUTO_SCROLL_INTERVAL = 4000L

        fun tagFor(position: Int) = "PromotionHomeViewPagerAdapter_${position}"
    }
}

/**
 * Sizes the view to 40% of screen width on expanded screens, 60% on medium-or-larger ones and full
 * width otherwise, truncating the result. For example, 1081 px × 0.6 = 648.6, which gives 648.
 * Nothing happens without a current activity, and the view is left invisible.
 */
fun View.applyPromotionItemWidth() {
    val activity = getCurrentActivity() ?: return
    val screenSizeUtil = ScreenSizeUtil(activity)

    val screenWidth = screenSizeUtil.screenWidthPx

    val width = when {
        screenSizeUtil.isExpanded -> screenWidth * 0.4f
        screenSizeUtil.isMediumOrLarger -> screenWidth * 0.6f
        else -> screenWidth
    }.toInt()
    visibility = View.INVISIBLE
    val layoutParams = this.layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}
