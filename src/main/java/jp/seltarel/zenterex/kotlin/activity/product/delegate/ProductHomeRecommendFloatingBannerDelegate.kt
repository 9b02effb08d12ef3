/*
 * Drives a floating banner that previews up to three recommended products and slides in while the
 * recommendation section of a product list is still below the visible area. bind attaches the
 * delegate to a product, banner view and RecyclerView, fills the thumbnails and installs the click
 * and scroll listeners. scheduleUpdate lifts suppression and posts a check 300 ms later, and every
 * scroll re-runs updateBanner, which calls tryShowBanner/showBanner or hideBanner. The close
 * button stores a server-time deadline that blocks showing until it passes, and reset clears
 * posted work and the per-binding flags.
 */
package jp.seltarel.zenterex.kotlin.activity.product.delegate

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication2
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.product.ProductHomeAdapter
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.RecommendProductVO

class ProductHomeRecommendFloatingBannerDelegate  {
    private var product: ProductVO? = null
    private var suppressed = true
    private var layoutView: View? = null
    private var recyclerView: RecyclerView? = null
    private var recommendList = ArrayList<RecommendProductVO>()
    /**
     * Number of days the close button keeps the banner away: 7 in PROD and PROD_CHECK, 1 in every
     * other environment.
     */
    private val slotLimit = when (AppConfig.ENV) {
        AppConfig.Environment2.PROD, AppConfig.Environment2.PROD_CHECK -> 7
        else -> 1
    }
    private var thresholdRatio: Double = 0.27
    /**
     * Incremented by bind and markPending and zeroed by reset; bind hides the banner outright only
     * when the incremented value is 1, so rebinds keep the current visibility.
     */
    private var bindCount = 0
    /**
     * True while the slide-down runs, so hideBanner does not start a second one;
     * HideAnimationListener clears it when the animation ends.
     */
    private var isAnimating = false
    /**
     * Set when updateBanner ran before a list, adapter or layout manager existed; the next bind
     * consumes it and schedules a fresh check.
     */
    private var pendingAnchor = false
    /**
     * Runs the delayed checks posted by scheduleUpdate on the main thread; reset drops everything
     * still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * bind removes this listener from the previous list before adding it to the new one, so only
     * the current list drives the banner.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateBanner()
        }
    }
    private val actionBarSize  =
        AppGlobalApplication.getInstance().resources.getDimensionPixelSize(R.dimen.action_bar_size)

    private val thresholdRatioDefault: Double = 0.27
    private val thresholdRatioFreePlus: Double = 0.45

    /**
     * Fraction of the last visible row's height used by updateBanner: 0.45 for FREE_PLUS products,
     * otherwise 0.27, which is also used before any product is bound.
     */
    private fun getThresholdRatio(): Double {
        val product = product?: return thresholdRatioDefault
        return if(product.saleType == ProductVO.SaleType.FREE_PLUS) {
            thresholdRatioFreePlus
        } else {
            thresholdRatioDefault
        }
    }

    private class HideAnimationListener(
        private val view: View,
        private val delegate: ProductHomeRecommendFloatingBannerDelegate
    ): Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        /**
         * The view becomes GONE only here, so it stays visible while the 200 ms slide plays.
         */
        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.GONE
            delegate.isAnimating = false
        }
        override fun onAnimationRepeat(animation: Animation?) {}
    }


    /**
     * Sets suppressed before any early return, so even a no-op call blocks tryShowBanner until
     * scheduleUpdate clears it again.
     */
    @Synchronized
    private fun hideBanner() {
        try {
            suppressed = true
            if (isAnimating) return
            val view = layoutView ?: return
            if (view.visibility != View.VISIBLE) return
            isAnimating = true
            val anim = AnimationUtils.loadAnimation(
                getAppGlobalApplication2(),
                R.anim.slide_down_from_bottom
            )
            anim.duration = 200
            anim.setAnimationListener(HideAnimationListener(view, this))
            view.startAnimation(anim)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }



    /**
     * Hides instantly with no animation; used on the first bind so the banner starts hidden.
     */
    private fun hideView(view: View, recyclerView: RecyclerView) {
        suppressed = true
        view.visibility = View.GONE
    }


    private fun onDelayedUpdate() {
        updateBanner()
    }



    private fun scrollToLast() {
        try {
            // Any exception, including an adapter that is not a ProductHomeAdapter, is caught and
            // logged below.
            val adapter = recyclerView?.adapter as ProductHomeAdapter
            val targetPos = adapter.getRecommendStartPosition()
            if (targetPos <= 0) return
            recyclerView?.smoothScrollToPosition(targetPos)

            // The 300 ms wait lets the smooth scroll bring the row on screen; centerItem returns
            // early if the row has no view yet.
            Handler(Looper.getMainLooper()).postDelayed({centerItem(targetPos)}, 300)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun centerItem(targetPos : Int) {
        val recyclerView = recyclerView ?: return
        val view = recyclerView.layoutManager?.findViewByPosition(targetPos) ?: return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Example: list height 2000, row height 600, action bar 150 gives 1000 - (450 / 2) = 775
        // px from the top.
        val centerOffset = (recyclerView.height / 2) - ((view.height - actionBarSize) / 2)
        layoutManager.scrollToPositionWithOffset(targetPos, centerOffset)
    }


    // Shows the banner only while the recommend slot is below the visible area.
    private fun updateBanner() {
        try {
            val recyclerView = recyclerView ?: run {
                markPending()
                return
            }
            val adapter = recyclerView.adapter ?: run {
                markPending()
                return
            }
            val layoutManager = recyclerView.layoutManager ?: run {
                markPending()
                return
            }
            val targetPos = (adapter as ProductHomeAdapter).getRecommendStartPosition()
            val lastVisible = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            // Hides when nothing is visible, there is no recommendation row, or the row is already
            // above the last visible position (target 5, last 8).
            if (lastVisible <= 0 || targetPos <= 0 || targetPos < lastVisible) {
                hideBanner()
                return
            }

            // Example: target 12, last visible 8, so the row is still below the screen and the
            // banner may show.
            if (targetPos > lastVisible) {
                tryShowBanner()
                return
            }

            // Reached only when the recommendation row is the last visible one, meaning it is
            // partly on screen.
            val lastVC = recyclerView.findViewHolderForAdapterPosition(lastVisible)
            if (lastVC == null) {
                hideBanner()
                return
            }

            val itemView = lastVC.itemView
            // Height of the row that is on screen. Example: row 400 px and ratio 0.27 give a limit
            // of 108 px, so 150 px visible hides the banner and 80 px keeps it.
            val remaining = recyclerView.getBottom() - itemView.getTop()
            if (remaining > itemView.getHeight() * getThresholdRatio()) {
                hideBanner()
                return
            }

            tryShowBanner()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Shows only when recommendations exist, scheduleUpdate has lifted suppression and server time
     * has passed the stored deadline, which is 0 after a show and a future midnight after a close.
     */
    private fun tryShowBanner() {
        try {
            if (recommendList.size > 0 && !suppressed && DateUtils.getServerTimeMillis() > UserManager2.getInstance()
                    .getProductHomeRecommendFloatingBannerDisplayMs()) {
                showBanner()
            }

        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Clears the stored deadline first, then returns if already visible, so the impression event
     * is logged only when the banner goes from hidden to visible.
     */
    @Synchronized
    fun showBanner() {
        try {
            UserManager2.getInstance().setProductHomeRecommendFloatingBannerDisplayMs(0)
            val view = layoutView ?: return
            if (view.visibility == View.VISIBLE) return
            view.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(
                getAppGlobalApplication2(),
                R.anim.slide_up_from_bottom
            )
            anim.duration = 200
            view.startAnimation(anim)
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_ANCHOR,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_01 to "IMP",
                    FirebaseAnalyticsManager.Param.ACTION to "IMP",
                )
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Remembers that a check could not run so the next bind retries it through scheduleUpdate.
     */
    private fun markPending() {
        pendingAnchor = true
        bindCount++
    }

    /**
     * Each slot is first reset to GONE with a placeholder, then shown only if an item exists at
     * its index. Two recommendations leave the third slot hidden, and a null or blank URL keeps
     * the placeholder. Each slot has its own try, so a failure in one does not skip the rest.
     */
    private fun bindThumbnails(recommendList: List<RecommendProductVO>, productLayoutList : ArrayList<View>, productImageList: ArrayList<ProductThumbnailImageView>) {
        for((index, imageView) in productImageList.withIndex()) {
            try {
                val layoutView =  productLayoutList[index]
                layoutView.visibility = View.GONE
                imageView.setImageResource(R.drawable.picklist_thumbnail_placeholder)
                if (recommendList.size > index) {
                    layoutView.visibility = View.VISIBLE
                    val recommendProduct = recommendList[index]
                    val thumbnailUrl = recommendProduct.thumbnailUrl
                    if(thumbnailUrl != null && thumbnailUrl.isNotBlank()) {
                        ZenterexApi.getInstance().loadImageOptionalAnimation(recommendProduct.getThumbnailUrl(), imageView, true)
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }


    /**
     * Can be called again for a new product or list; the scroll listener moves to the new list and
     * the banner's visibility is kept after the first bind.
     */
    fun bind(productVo: ProductVO, layoutView: View, recyclerView: RecyclerView) {
        this.product  = productVo
        this.layoutView = layoutView
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        val index = ++bindCount
        if(index <= 1) hideView(layoutView, recyclerView)
        val productLayoutList = ArrayList<View>()
        productLayoutList.add(layoutView.findViewById(R.id.product_image_layout_1))
        productLayoutList.add(layoutView.findViewById(R.id.product_image_layout_2))
        productLayoutList.add(layoutView.findViewById(R.id.product_image_layout_3))

        val productImageList = ArrayList<ProductThumbnailImageView>()
        productImageList.add( layoutView.findViewById<View>(R.id.product_image_1) as ProductThumbnailImageView)
        productImageList.add( layoutView.findViewById<View>(R.id.product_image_2) as ProductThumbnailImageView)
        productImageList.add( layoutView.findViewById<View>(R.id.product_image_3) as ProductThumbnailImageView)
        // Cleared first, so a product whose sections are all empty leaves the list empty and
        // tryShowBanner never shows the banner.
        recommendList = ArrayList()
        // Uses the first slot that has recommended products.
        for (section in productVo.rankItems) {
            if(section.products.size > 0) {
                recommendList = section.products
                break
            }
        }
        bindThumbnails(recommendList, productLayoutList, productImageList)
        // Suppresses the banner and stores midnight slotLimit days after the server date as the
        // earliest next display. If addDaysAtMidnight returns null, nothing is stored but the
        // banner still hides.
        layoutView.findViewById<View>(R.id.recommend_product_slot_floating_close).setOnSafeClickListener {
            suppressed = true
            val endDate = DateUtils.addDaysAtMidnight(DateUtils.getServerDate(), slotLimit)
            if (endDate != null) {
                UserManager2.getInstance().setProductHomeRecommendFloatingBannerDisplayMs(
                    endDate.time)
            }
            hideBanner()
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_ANCHOR,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_01 to "CLK_CLOSE",
                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                    FirebaseAnalyticsManager.Param.TARGET to "CLOSE",
                )
            )
        }

        // Tapping the banner body scrolls the list to the recommendation row and centers it.
        layoutView.setOnSafeClickListener{
            scrollToLast()
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PRODUCT_HOME_RECOMMEND_ANCHOR,
                mapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_01 to "CLK_ANCHOR",
                    FirebaseAnalyticsManager.Param.ACTION to "CLK",
                    FirebaseAnalyticsManager.Param.TARGET to "ANCHOR",
                )
            )
        }
        this.recyclerView?.addOnScrollListener(scrollListener)

        // Replays a check that was missed before this list was attached.
        if(pendingAnchor) {
            pendingAnchor = false
            scheduleUpdate()
        }
    }

    /**
     * Drops queued delayed checks so none fires after reset, then restores the initial flags so
     * the next bind counts as the first and hides the banner at once.
     */
    fun reset() {
        handler.removeCallbacksAndMessages(null)
        hideBanner()
        bindCount = 0
        suppressed = true
        isAnimating = false
        pendingAnchor = false
    }

    /**
     * This is the only place suppressed becomes false, so the banner cannot show until this is
     * called; the first check runs 300 ms later on the main looper.
     */
    fun scheduleUpdate() {
        try {
            suppressed = false
            handler.postDelayed({onDelayedUpdate()}, 300)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
