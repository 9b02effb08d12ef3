/*
 * Binds a looping banner carousel for a home list slot. bind builds a PagerAdapter over
 * item.dataList, wraps it in LoopingPagerAdapter and listens for page changes. Each change updates
 * the one-based indicator, remembers the index in item.lastPosition and, for top banners,
 * schedules a delayed onItemTap report. Two delayed tasks are in play: the report on handler and
 * resumeAutoScrollRunnable on the pager's queue. pause, unbind and each new page change clear them
 * before acting. pause, resume and setCurrentItem come from AutoScrollable and let the list
 * control scrolling from outside.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.banner

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.model3.Banner
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import app.ui.extension.setOnSafeClickListener
import app.ui.extension.enableAutoScroll as startAutoScroll
import app.ui.extension.disableAutoScroll as stopAutoScroll
import app.ui.extension.inflateBinding as viewBinding
import home.item.HomeItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewBannerEventBinding
import jp.seltarel.zenterex.databinding.ViewHolderBannerEventBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.InfiniteViewPager
import jp.seltarel.zenterex.view.LoopingPagerAdapter
import recycler.AutoScrollable
import recycler.BaseViewHolder

/**
 * バナーイベント一覧のViewHolder
 */
class BannerEventListViewHolder(
    parent: ViewGroup,
    private val onClickBanner: (item: Banner, isTopBanner: Boolean, position: Int) -> Unit,
    private val onItemTap: ((item: Banner, isTopBanner: Boolean) -> Unit)? = null,
    private val vb: ViewHolderBannerEventBinding = parent.viewBinding(ViewHolderBannerEventBinding::inflate),
) : BaseViewHolder<HomeItem.BannerEventListItem>(vb.root), AutoScrollable {
    /**
     * Carries only the delayed notification from scheduleItemClick, so
     * removeCallbacksAndMessages(null) clears it without touching the pager's own posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Selects the delay before the first resume in bind: 3 000 ms when true, 0 ms when false.
     */
    private var autoScrollEnabled: Boolean = true
    /**
     * Kept as one instance so removeCallbacks can find and drop an earlier post of it.
     */
    private val resumeAutoScrollRunnable = Runnable { vb.viewPager.resumeAutoScroll() }

    companion object {
        /** OffScreenページの数 */
        private const val OFFSCREEN_PAGE_LIMIT = 2

        private const val LOOP_OFFSET = 1_000

        /**
         * Passed to enableAutoScroll as the interval, together with LOOP_OFFSET.
         */
        private const val AUTO_SCROLL_INTERVAL_MS = 4_000L
    }

    /**
     * Clears both the delayed report and the delayed resume before pausing, so neither fires while
     * paused; any exception is logged, not thrown.
     */
    override fun pause() {
        try {
            handler.removeCallbacksAndMessages(null)
            vb.viewPager.removeCallbacks(resumeAutoScrollRunnable)
            vb.viewPager.pauseAutoScroll()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Only restarts scrolling; the delayed report is scheduled again on the next page change.
     */
    override fun resume() {
        try {
            vb.viewPager.resumeAutoScroll()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Stops auto-scroll instead of pausing it, so a recycled holder keeps no scrolling running.
     */
    override fun unbind() {
        vb.viewPager.removeCallbacks(resumeAutoScrollRunnable)
        vb.viewPager.stopAutoScroll()
        handler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: HomeItem.BannerEventListItem) {
        getCurrentActivity()?.let { activity ->
            getAppGlobalApplication().run {
                val padding = resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                // Top padding is 8dp only when hasTopPadding is set; bottom padding is always 8dp.
                val topMargin =
                    if (item.hasTopPadding) resources.getDimensionPixelSize(R.dimen.v2_alter8dp)
                    else 0
                val bottomMargin = resources.getDimensionPixelSize(R.dimen.v2_alter8dp)
                vb.root.setPadding(padding, topMargin, padding, bottomMargin)

                (vb.viewPager.parent as FrameLayout).run {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        val screenSize = ScreenSizeUtil(activity)
                        matchConstraintMaxWidth = screenSize.screenSizePx
                    }.also {
                        layoutParams = it
                    }
                }
            }
        }

        with(vb) {
            fakeBackgroundView.visibility = View.INVISIBLE
            // Clears listeners from earlier binds of this reused holder so they do not keep
            // writing to an old item.
            viewPager.clearOnPageChangeListeners()
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    // Maps the looping position back to a data index; with 3 banners, position
                    // 1004 gives 1004 % 3 = 2 and the indicator shows "3". Position 0 gives 0.
                    val index = if (position > 0) position % item.dataList.size else 0
                    // Stored on the item so a later bind restores this page through currentItem.
                    item.lastPosition = index
                    scheduleItemClick(item, index = index)

                    indicatorCurrentIndex.text = (index + 1).toString()
                }
            })

            viewPager.adapter = LoopingPagerAdapter(
                object : PagerAdapter() {
                    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                        container.removeView(obj as View)
                    }

                    // The inner adapter works with real indexes into dataList, and that index is
                    // what onClickBanner receives as position.
                    override fun getCount(): Int {
                        return item.dataList.size
                    }

                    override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        val bannerItem = item.dataList[position]
                        return container.viewBinding(ViewBannerEventBinding::inflate).apply {
                            bannerImageView.run {
                                val thumbnailUrl = bannerItem.thumbnailUrl
                                ZenterexApi.getInstance().loadImageAnimated(
                                    thumbnailUrl,
                                    this,
                                    placeHolderResId,
                                    0,
                                    0,
                                    0,
                                    true,
                                )
                                // A banner with a null or blank scheme gets a disabled image, and
                                // Android does not deliver clicks to a disabled view.
                                isEnabled = !bannerItem.scheme.isNullOrBlank()
                            }
                            bannerImageView.setOnSafeClickListener {
                                onClickBanner(bannerItem, item.isTop, position)
                            }
                        }.run {
                            // The root is added and also returned as the page object, which is
                            // what isViewFromObject compares and destroyItem casts back to View.
                            container.addView(root)
                            root
                        }
                    }

                    override fun isViewFromObject(view: View, obj: Any) = view == obj
                },
            )

            // Auto-scroll runs only with two or more banners. It is started and paused at once, so
            // the first automatic turn waits for the posted resume. Any earlier resume is removed
            // first, so rebinds do not stack posts.
            if (item.dataList.size > 1) {
                viewPager.startAutoScroll(LOOP_OFFSET, AUTO_SCROLL_INTERVAL_MS)
                viewPager.pauseAutoScroll()
                viewPager.removeCallbacks(resumeAutoScrollRunnable)
                viewPager.postDelayed(resumeAutoScrollRunnable, if (autoScrollEnabled) 3_000L else 0L)
                indicator.visibility = View.VISIBLE
                indicatorCurrentIndex.text = (item.lastPosition + 1).toString()
                indicatorTotalIndex.text = item.dataList.size.toString()
            } else {
                // A single banner gets no scrolling and a hidden indicator.
                viewPager.stopAutoScroll()
                indicator.visibility = View.GONE
            }

            viewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
            // Set last so the restored page uses the adapter and offscreen limit configured above.
            viewPager.currentItem = item.lastPosition
        }
    }

    /**
     * Moves the page 300 ms later on the pager's own handler, and negative positions are ignored
     * when the delay ends. If the pager is not attached, its handler is null and the exception is
     * logged.
     */
    override fun setCurrentItem(position: Int) {
        try {
            vb.viewPager.handler.postDelayed({
                if (position < 0) return@postDelayed
                try {
                    vb.viewPager.setCurrentItem(position, true)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }, 300L)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * トップバナーで自動スクロールが一時停止中でなければ、1秒後に表示中のバナーを通知する
     */
    fun scheduleItemClick(item: HomeItem.BannerEventListItem, index: Int) {
        try {
            // Each call cancels the previous pending report, so swiping quickly through pages
            // yields a single report for the page held for 1 s.
            handler.removeCallbacksAndMessages(null)
            if (!item.isTop) return
            // No report is made while auto-scroll is paused.
            if (vb.viewPager.state == InfiniteViewPager.AutoPlayState.PAUSE) return
            handler.postDelayed({
                try {
                    // isTopBanner is passed as true because non-top items returned early above.
                    onItemTap?.invoke(item.dataList[index], true)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }, 1_000L)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
