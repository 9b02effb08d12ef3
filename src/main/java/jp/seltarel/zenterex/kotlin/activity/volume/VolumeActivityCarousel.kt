/*
 * Builds a horizontally paged promotion carousel on a ViewPager2 whose page size comes from the
 * screen width, with side pages shrunk and drawn in toward the centre page. setup must run first:
 * it stores the activity and the click and impression callbacks, sizes the pager, and installs the
 * touch, page-change and transform handlers. updateVolumes then attaches a fresh
 * VolumeProductAdapter and starts auto-scrolling. Auto-scroll is a self-rescheduling main-thread
 * Handler post that drives animatePagerScroll, and touches on the inner RecyclerView cancel it and
 * restart it on release. The volumes list is shared by the adapter, the indicator updates and
 * getCurrentProduct.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.VolumeCarouselBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.vogson.volume.VoPromotionVolume
import jp.seltarel.zenterex.util.LogUtil
import kotlin.math.abs

class VolumeActivityCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var binding: VolumeCarouselBinding
    var screenSizeUtil: ScreenSizeUtil

    /**
     * Page width as a fraction of carouselHeight; carouselWidth and carouselMarginHorizontal both
     * use it.
     */
    private val horizontalProductRate: Float
        get() = 0.7006579f

    init {
        binding = VolumeCarouselBinding.inflate(LayoutInflater.from(context), this, true)
        // The context must be an Activity, otherwise this cast throws while the view is being
        // constructed.
        screenSizeUtil = ScreenSizeUtil(context as Activity)
    }

    private val carouselHeight: Int
        get() {
            // Below medium screens the height is a fixed dimension resource; only larger screens
            // derive it from the screen width.
            if (!screenSizeUtil.isMediumOrLarger()) {
                return resources.getDimensionPixelSize(R.dimen.v2_alter304dp)
            }
            // Only medium or larger screens reach this line, so the 0.60f rate is the one applied.
            val carouselTargetRate = if (screenSizeUtil.isMediumOrLarger()) 0.60f else 1.0f

            val screenWidth = screenSizeUtil.getScreenWidthPx()
            val usableProductWidthMax: Int = (screenWidth * 1.0916666666666666f * carouselTargetRate -
                    resources.getDimensionPixelSize(R.dimen.v2_alter20dp) -
                    resources.getDimensionPixelSize(R.dimen.action_bar_size) -
                    resources.getDimensionPixelSize(R.dimen.v2_alter60dp) -
                    resources.getDimensionPixelSize(R.dimen.v2_alter32dp)).toInt()
            return usableProductWidthMax
        }

    private val carouselMarginHorizontal: Int
        get() {
            // Example: with a 1080px screen and a carouselHeight of 800, the page width is 560.5,
            // which leaves 519.5px; that is truncated to 519 and halved to 259px per side.
            val horizontalTotalMargin = screenSizeUtil.getScreenWidthPx() - (carouselHeight * horizontalProductRate)
            return (horizontalTotalMargin.toInt()) / 2
        }

    private val carouselWidth: Int
        get() {
            return (carouselHeight * horizontalProductRate).toInt()
        }

    /**
     * Set by setup; the auto-scroll runnable does nothing while this is null, finishing or paused.
     */
    private var activity: VolumeActivity? = null
    /**
     * Must be assigned by setup before updateVolumes, because the adapter's click lambda reads it
     * and reading a lateinit property before assignment throws.
     */
    private lateinit var onClickVolumeProduct: (p: VoPromotionVolume) -> Unit
    private lateinit var onImpVolumeProduct: (product: VoPromotionVolume) -> Unit
    private var adapter: VolumeProductAdapter? = null
    /**
     * Last pager position seen by onPageSelected; -1 means none yet, so the first selection after
     * setup always reports an impression.
     */
    private var currentPage: Int = -1
    /**
     * Refilled in place by updateVolumes and indexed through the adapter's toRealPosition by the
     * page callback and getCurrentProduct.
     */
    private var volumes: ArrayList<VoPromotionVolume> = arrayListOf()
    /**
     * Main-looper handler, so the auto-scroll runnables run on the UI thread; cancelAutoScroll
     * clears everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The running page-scroll animation, kept so touches or a new scroll can cancel it.
     */
    private var scrollAnimator: ValueAnimator? = null

    fun getCurrentProduct(): VoPromotionVolume? {
        try {
            if (adapter == null) return null
            // Maps the pager position through the adapter; an out-of-range index, as when volumes
            // is empty, is caught and logged, and the method returns null.
            return volumes[adapter!!.toRealPosition(binding.viewPager2.currentItem)]
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return null
    }

    fun setup(
        activity: VolumeActivity,
        onClickVolumeProduct: (p: VoPromotionVolume) -> Unit,
        onImpVolumeProduct: (product: VoPromotionVolume) -> Unit
    ) {
        currentPage = -1
        this.activity = activity
        this.onClickVolumeProduct = onClickVolumeProduct
        this.onImpVolumeProduct = onImpVolumeProduct

        (binding.viewPager2Parent.layoutParams as LayoutParams).height = carouselHeight

        val pagerView = binding.viewPager2
        try {
            // Keeps neighbouring pages laid out so the shrunken side pages stay visible; larger
            // screens keep three on each side instead of two.
            pagerView.offscreenPageLimit = if (screenSizeUtil.isMediumOrLarger()) 3 else 2
            val internalRecyclerView = pagerView.getChildAt(0) as? RecyclerView
            // ViewPager2's first child is its internal RecyclerView, and this listener only
            // observes gestures on it.
            internalRecyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // A press or a drag stops both the pending scroll and any animation already
                    // running; a release or a cancel schedules a fresh wait.
                    when (e.action) {
                        MotionEvent.ACTION_DOWN,
                        MotionEvent.ACTION_MOVE -> {
                            cancelAutoScroll(true)
                        }
                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {
                            setAutoScrollHandler()
                        }
                    }
                    // Returning false never intercepts, so ViewPager2 still handles the swipe
                    // itself.
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }
            })

            pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    adapter?.let {
                        try {
                            // Skips repeat callbacks for the same position, so each page change
                            // reports one impression.
                            if (currentPage != position) {
                                currentPage = position
                                // The indicator and the impression both use the real index from
                                // toRealPosition, not the raw pager position.
                                binding.indicator.setSelectedIndex(it.toRealPosition(position))
                                val volume = volumes[it.toRealPosition(position)]
                                onImpVolumeProduct(volume)
                            }
                        } catch (e: Exception) {
                            LogUtil.p(e)
                        }
                    }
                }
            })

            val pageTransformer = CompositePageTransformer()

            // Shrinks the side pages and pulls them toward the centre page
            pageTransformer.addTransformer { page, position ->
                var scaleFactor = 0.85f + (0.15f * (1 - abs(position)))
                // Example: position 0 gives 1.0 and position ±1 gives 0.85; position ±2 would give
                // 0.70 but is clamped to 0.85, so pages further out are never smaller than the
                // direct neighbours.
                if (scaleFactor < 0.85f) {
                    scaleFactor = 0.85f
                }
                page.scaleY = scaleFactor
                page.scaleX = scaleFactor
                // This is a 28dp base minus half the width lost to scaling; at scale 0.85 and a
                // 560px page, that is 28dp minus 42px.
                val translationValue = pagerView.resources.getDimensionPixelSize(R.dimen.v2_alter28dp) - (carouselWidth - carouselWidth * scaleFactor) / 2
                val translationXMax = (carouselMarginHorizontal * 2) - translationValue
                // Multiplying by -position pulls a page at +1 left and a page at -1 right by
                // translationXMax, in proportion while dragging.
                page.translationX = -(position * translationXMax)
            }

            pagerView.setPageTransformer(pageTransformer)
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Calls recycle on each view holder currently attached to the inner RecyclerView; detached or
     * cached holders are not visited.
     */
    fun updateVisibleHolders() {
        try {
            val internalRecyclerView = binding.viewPager2.getChildAt(0) as? RecyclerView
            internalRecyclerView?.let { rv ->
                rv.children.forEach {
                    (rv.getChildViewHolder(it) as? VolumeProductAdapter.ProductViewHolder)?.recycle()
                }
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Synchronized on this view together with setAutoScrollHandler and animatePagerScroll. Without
     * cancelAnimation only the pending posts are removed, so a scroll already under way finishes.
     */
    @Synchronized
    fun cancelAutoScroll(cancelAnimation: Boolean = false) {
        if (cancelAnimation) scrollAnimator?.cancel()
        // A null token removes every callback and message on this handler, which in this class is
        // the pending auto-scroll.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * carouselHeight depends on the current screen width, so it is recomputed when the
     * configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        (binding.viewPager2Parent.layoutParams as LayoutParams).height =
            carouselHeight
    }

    fun updateVolumes(
        volumes: ArrayList<VoPromotionVolume>,
        reloadingMode: Boolean = false
    ) {
        try {
            this.volumes.clear()
            // The indicator dots are rebuilt for the new count before the empty check, so an empty
            // list leaves no dots.
            binding.indicator.setCount(volumes.size)
            // Stops the loop and any running scroll while the adapter is swapped.
            cancelAutoScroll(true)
            if (volumes.isNullOrEmpty()) {
                adapter?.notifyDataSetChanged()
                binding.viewPager2Parent.visibility = View.GONE
                binding.indicator.visibility = View.GONE
                binding.volumeImageLayout.background = null
                return
            }

            // Read before the new adapter is attached, so reloading mode can return to the same
            // position.
            val currentItem = binding.viewPager2.currentItem

            // The adapter is given this.volumes, which is only refilled afterwards; the
            // notifyDataSetChanged below makes it read the new contents.
            val volumeProductAdapter = VolumeProductAdapter(context, this.volumes, {
                onClickVolumeProduct(it)
            }, carouselHeight, carouselMarginHorizontal
            )
            adapter = volumeProductAdapter
            binding.viewPager2.adapter = volumeProductAdapter

            this.volumes.clear()
            this.volumes.addAll(volumes)
            binding.viewPager2Parent.visibility = View.VISIBLE
            binding.volumeImageLayout.setBackgroundResource(R.drawable.activity_volume_background)
            // INVISIBLE keeps the indicator's space when there is a single volume, unlike the GONE
            // used for an empty list.
            binding.indicator.visibility = if (volumes.size > 1) View.VISIBLE else View.INVISIBLE

            volumeProductAdapter.notifyDataSetChanged()

            // Example: reloading with the pager at item 7 stays on 7, while a first load, or a
            // reload at item 0, goes to the adapter's initial position.
            val tempCurrentPosition = if (reloadingMode && currentItem > 0) currentItem else volumeProductAdapter.getInitialPosition()

            binding.viewPager2.setCurrentItem(tempCurrentPosition, false)

            setAutoScrollHandler()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    @Synchronized
    fun setAutoScrollHandler(forceDelay: Long = 0) {
        cancelAutoScroll()
        // With one volume or none there is nothing to scroll to, so no loop is scheduled.
        if (volumes.size <= 1) return
        handler.postDelayed({
            try {
                // A finishing or paused activity ends the loop without rescheduling; it starts
                // again only when setAutoScrollHandler is called, for example after a touch
                // release or from updateVolumes.
                if (activity == null || activity!!.isFinishing) return@postDelayed
                if (activity == null || activity!!.paused) return@postDelayed
                if (volumes.size <= 1) return@postDelayed

                val scrollDuration = 300L
                animatePagerScroll(
                    binding.viewPager2,
                    binding.viewPager2.currentItem + 1,
                    scrollDuration,
                    AccelerateDecelerateInterpolator()
                )
                // Reschedules with the 300ms scroll added, so the next move starts 4300ms after
                // this one, once the animation has ended.
                setAutoScrollHandler(scrollDuration)
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }, 4000 + forceDelay)
    }

    // Scrolls the pager's inner RecyclerView by hand so the given duration and interpolator apply
    @Synchronized
    private fun animatePagerScroll(
        pager: ViewPager2,
        index: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pageWidth: Int = pager.width
    ) {
        try {
            // Example: moving one page on a 1080px-wide pager animates an offset from 0 to 1080px.
            val pageDelta = index - pager.currentItem
            val extraWidth = 0
            val pagePxWidth = pageWidth + extraWidth
            val scrollPxDelta = pageDelta * pagePxWidth

            // Cancelling the previous animator still runs its onAnimationEnd, so that page is
            // committed before the new scroll starts.
            scrollAnimator?.cancel()

            scrollAnimator = ValueAnimator.ofInt(0, scrollPxDelta)
            if (scrollAnimator == null) return
            var previousValue = 0
            val internalRecyclerView = pager.getChildAt(0) as? RecyclerView

            scrollAnimator!!.addUpdateListener { vAnimator ->
                try {
                    val currentValue = vAnimator.animatedValue as Int
                    // Scrolls by the change since the last frame, so the RecyclerView's total
                    // movement equals the animated offset.
                    val delta = currentValue - previousValue
                    internalRecyclerView?.scrollBy(delta, 0)
                    previousValue = currentValue
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }

            scrollAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                // ValueAnimator also calls this after a cancel, so a touch in mid-scroll still
                // commits the target page with a smooth setCurrentItem.
                override fun onAnimationEnd(animator: Animator) {
                    try {
                        pager.setCurrentItem(index, true)
                        // Posted so the transformer is reapplied on a later main-thread turn,
                        // after setCurrentItem has been processed, which keeps page scales and
                        // offsets in step.
                        pager.post {
                            try {
                                pager.requestTransform()
                            } catch (e: Exception) {
                                LogUtil.p(e)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.p(e)
                    }
                }
            })

            scrollAnimator!!.setInterpolator(interpolator)
            scrollAnimator!!.setDuration(duration)
            scrollAnimator!!.start()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

}
