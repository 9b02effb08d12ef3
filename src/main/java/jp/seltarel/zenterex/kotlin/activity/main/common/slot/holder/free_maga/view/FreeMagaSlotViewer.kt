/*
 * A FrameLayout slot that shows one free manga item either as a swipeable cover pager (COVER_FOLD
 * or COVER_EXPAND) or as the embedded magaViewerView (VIEWER), chosen by pagerStatus each time
 * bindContent runs. In the cover states, setupPager installs a two-page ViewPager2 on page 1, and
 * moving to the transparent page 0 drops the adapter, switches pagerStatus to VIEWER and reports
 * it through onChangePagerStatus. Cover bitmaps coming from the holders pass through updateBlur,
 * which forwards them to onUpdateBitmap and, when blurView is visible, shows a Glide-blurred copy.
 * animateCoverFold nudges the pager sideways as a hint, using the shared ViewAnimator and a
 * main-thread Handler, and it re-checks pagerStatus at each delayed step.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.free_maga.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FreeMagaSlotBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.animation.ViewAnimator
import jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.free_maga.FreeMagaViewHolder
import jp.seltarel.zenterex.kotlin.activity.viewer.maga_viewer.MagaViewerView
import jp.seltarel.zenterex.kotlin.util.ViewerSettings
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import jp.wasabeef.glide.transformations.BlurTransformation

import episode.EpisodeResponse

import vo.FreeMagaContent

import app.ui.extension.getCurrentActivity as currentActivity
import app.ui.extension.setOnSafeClickListener

class FreeMagaSlotViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * COVER_FOLD and COVER_EXPAND get the same cover layout in bindContent, but only COVER_FOLD
     * lets animateCoverFold run; VIEWER hides the pager and sets up magaViewerView.
     */
    enum class PagerStatus {
        COVER_FOLD, COVER_EXPAND, VIEWER
    }

    /**
     * Holds the one translation animation in flight; animateView cancels it before starting the
     * next, so the out and back steps never drive the view at the same time.
     */
    private var viewAnimator: ViewAnimator? = null

    /**
     * Stays null until setPagerStatus is called or page 0 is selected; while null, bindContent
     * falls into its else branch and onBindViewHolder skips holder.bind.
     */
    var pagerStatus: PagerStatus? = null
        private set
    /**
     * Read when page 1 is bound to start the blur; nothing in this class assigns it.
     */
    var coverBitmap: Bitmap? = null

    private val binding =
        FreeMagaSlotBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The delayed steps of the fold animation are posted here, so they run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Every listener defaults to a no-op, so the class can call them without null checks.
     */
    var onChangePagerStatus: (PagerStatus) -> Unit = {}
    var onPageSelected: (Int) -> Unit = {}
    var onUpdateResponse: (EpisodeResponse?) -> Unit = {}
    var onUpdateBitmap: (Bitmap?) -> Unit = {}
    var onClickMagaViewerView: (Int) -> Unit = {}
    var onProductHomeBtnClicked: (msgId: Int?) -> Unit = {}
    var onViewerCountUpdated: (productId: Long, count: Long) -> Unit = { _, _ -> }

    /**
     * If no current activity is found, none of this setup runs: blurView keeps its layout
     * visibility, and the page callback is never registered, so selecting page 0 won't switch to
     * the viewer.
     */
    init {
        currentActivity()?.let { activity ->
            val viewerSettings = ViewerSettings(activity)
            // Blur visibility is fixed once from the settings; showBlur callers later check
            // isVisible instead of reading the settings again.
            binding.blurView.visibility = if (viewerSettings.isBlurEnabled()) VISIBLE else GONE
            // With only two pages, a limit of 2 keeps both pages attached while either is shown.
            binding.viewpager2.offscreenPageLimit = 2
            binding.viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Page 0 is the transparent page. Reaching it clears the adapter, which
                    // detaches and recycles the holders, and sets the status directly before
                    // firing the same callback that setPagerStatus fires.
                    if (position == 0) {
                        binding.viewpager2.adapter = null
                        pagerStatus = PagerStatus.VIEWER
                        onChangePagerStatus(PagerStatus.VIEWER)
                    }
                }
            })
        }
    }

    /**
     * Only stores the status and notifies; the layout changes the next time bindContent runs.
     */
    fun setPagerStatus(status: PagerStatus) {
        pagerStatus = status
        onChangePagerStatus(status)
    }

    private fun showBlur(bitmap: Bitmap) {
        try {
            // Skips the Glide load while the activity is finishing; a request tied to a finishing
            // or destroyed host can fail.
            if (currentActivity()?.isFinishing == true) {
                return
            }

            binding.root.let {
                // The source is an in-memory bitmap, so it isn't written to the disk cache;
                // BlurTransformation(50, 2) downsamples by 2 and then blurs with radius 50.
                Glide.with(it).load(bitmap)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(50, 2)))
                    .into(object : CustomViewTarget<ImageView, Drawable>(binding.blurView) {
                        // Clears and failures are ignored, so blurView keeps whatever image it
                        // last showed.
                        override fun onResourceCleared(drawable: Drawable?) = Unit

                        override fun onLoadFailed(drawable: Drawable?) = Unit

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            try {
                                binding.blurView.setImageDrawable(resource)
                            } catch (e1: java.lang.Exception) {
                                ErrorLogger.log(e1)
                            }
                        }
                    })
            }
        } catch (e1: java.lang.Exception) {
            ErrorLogger.debug(e1)
        }
    }

    /**
     * Runs only while the pager has a child and the status is COVER_FOLD. One call waits (0 ms at
     * level 0, 300 ms at level 1), slides out to 12% of the width over 600 ms, slides back over
     * 400 ms, and at level 0, if not interrupted, repeats once at level 1, so there are at most
     * two nudges per call.
     */
    fun animateCoverFold(delayLevel: Int = 0) {
        try {
            if (binding.viewpager2.childCount <= 0) {
                return
            }

            if (pagerStatus != PagerStatus.COVER_FOLD) {
                return
            }

            // ViewPager2's only child is its internal RecyclerView, so the whole pager strip
            // moves, not a single page.
            val currentView = binding.viewpager2.getChildAt(0)
            var closeAnimDuration = 400L

            handler.postDelayed({
                // The status can change during the delay, for example when the user swipes to the
                // viewer, so it is checked again before moving anything.
                if (pagerStatus != PagerStatus.COVER_FOLD) {
                    return@postDelayed
                }
                // Example: a measured width of 300 px gives toValue 36 px; fromValue is the
                // current offset, normally 0, so the view always returns to where it started.
                val toValue = (currentView.measuredWidth * 0.12f)
                val fromValue = currentView.translationX
                animateView(
                    currentView,
                    fromValue = fromValue,
                    toValue = toValue,
                    animationDuration = 600L,
                    interpolator = DecelerateInterpolator(1.5f),
                ) {
                    // Captured when the slide-out ends. If the status has left COVER_FOLD, the
                    // view snaps back with duration 0 and no second nudge follows.
                    val isInterruped = pagerStatus != PagerStatus.COVER_FOLD
                    handler.postDelayed({
                        if (isInterruped) closeAnimDuration = 0L
                        animateView(
                            currentView,
                            fromValue = toValue,
                            toValue = fromValue,
                            animationDuration = closeAnimDuration,
                            interpolator = AccelerateDecelerateInterpolator(),
                        ) {
                            if (delayLevel == 0 && !isInterruped) {
                                animateCoverFold(1)
                            }
                        }
                    }, 0L)
                }
            }, if (delayLevel == 0) 0L else 300L)
        } catch (e1: java.lang.Exception) {
            ErrorLogger.log(e1)
        }
    }

    /**
     * Starts a fresh ViewAnimator for one translationX step and calls onAnimationEnd from its end
     * hook; the caller chains the back step and the repeat through that hook.
     */
    private fun animateView(
        currentView: View,
        fromValue: Float,
        toValue: Float,
        animationDuration: Long,
        interpolator: Interpolator,
        onAnimationEnd: () -> Unit,
    ) {
        try {
            viewAnimator?.cancel()
            ViewAnimator().also { viewAnimator = it }
                .translationX(fromValue, toValue, interpolator)
                .duration(animationDuration)
                .onEnd {
                    onAnimationEnd()
                }
                .start(currentView)
        } catch (e0: java.lang.Exception) {
            ErrorLogger.log(e0)
        }
    }

    private fun setupPager(content: FreeMagaContent) {
        // Page 0 stays transparent; selecting it switches to the viewer.
        val list = ArrayList<FreeMagaContent>().apply {
            add(content)
            add(content)
        }

        try {
            // parseColor throws on a malformed string. The catch logs it and leaves the background
            // as it was, and the pager is still set up. Example: "#FF8000" gives red 255, green
            // 128, blue 0 at alpha 128; any alpha in the source is dropped.
            val bgColor = Color.parseColor(content.bgColor)
            binding.bgColorView.setBackgroundColor(
                Color.argb(
                    128, // about 50% alpha
                    bgColor shr 16 and 0xFF,
                    bgColor shr 8 and 0xFF,
                    bgColor and 0xFF,
                )
            )
        } catch (e1: java.lang.Exception) {
            ErrorLogger.log(e1)
        }

        binding.viewpager2.adapter = object : RecyclerView.Adapter<FreeMagaSlotHolder>() {
            override fun getItemCount(): Int = list.size

            override fun onBindViewHolder(holder: FreeMagaSlotHolder, position: Int) {
                // Page 0 is drawn fully transparent, so swiping toward it reveals what lies under
                // the pager.
                holder.itemView.alpha = when (position) {
                    1 -> 1f
                    else -> 0f
                }

                if (position == 0) {
                    return
                }

                // Restores the blur from the last known cover bitmap whenever page 1 is rebound.
                coverBitmap?.let {
                    if (binding.blurView.isVisible) {
                        showBlur(it)
                    }
                }

                pagerStatus?.let {
                    val freeMagaContent = list[position]
                    holder.bind(freeMagaContent, it)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                position: Int
            ): FreeMagaSlotHolder {
                // The click always reports index 0, whatever the position. A tap on the scroll
                // screen animates to page 0, which triggers the switch to VIEWER through the
                // callback registered in init.
                return FreeMagaSlotHolder(
                    parent = parent,
                    onClick = {
                        onClickMagaViewerView(0)
                    },
                    onScrollScreenTapped = {
                        binding.viewpager2.setCurrentItem(0, true)
                    },
                    onUpdateBitmap = {
                        updateBlur(it)
                    }
                )
            }

            override fun onViewRecycled(holder: FreeMagaSlotHolder) {
                holder.recycle()
            }
        }
        // Opens on the cover page without a scroll animation.
        binding.viewpager2.setCurrentItem(1, false)
    }

    /**
     * A positive count shows countView and animates up from lastViewerCount unless isImmediately
     * is set; zero or a negative count resets the view instead.
     */
    fun showViewerCount(
        lastViewerCount: Long,
        currentViewerCount: Long,
        isImmediately: Boolean,
        onCountUp: (latestViewerCount: Long) -> Unit,
    ) {
        if (currentViewerCount > 0) {
            binding.countView.visibility = VISIBLE
            binding.countView.countUp(
                lastViewerCount = lastViewerCount,
                currentViewerCount = currentViewerCount,
                isImmediately = isImmediately,
                onCountUp = onCountUp,
            )
        } else {
            binding.countView.reset()
        }
    }

    @SuppressLint("SetTextI18n")
    fun applyCoverRatio() {
        ConstraintSet().apply {
            clone(binding.rootLayout)
            // "H,328:220" makes the height follow the width, e.g. a 328 px width gives a 220 px
            // height; the viewer and the pager get the same ratio so they overlap exactly.
            setDimensionRatio(R.id.maga_viewer_view, "H,328:220")
            setDimensionRatio(R.id.viewpager2, "H,328:220")
            applyTo(binding.rootLayout)
        }
    }

    @SuppressLint("SetTextI18n")
    fun applyViewerRatio() {
        ConstraintSet().apply {
            clone(binding.rootLayout)
            // The taller viewer shape: a width of 700 px gives a height of 1000 px.
            setDimensionRatio(R.id.maga_viewer_view, "H,7:10")
            setDimensionRatio(R.id.viewpager2, "H,7:10")
            applyTo(binding.rootLayout)
        }
    }

    fun resetCount() {
        binding.countView.reset()
    }

    /**
     * The listener hears about every bitmap, even when the blur is hidden and nothing is drawn.
     */
    fun updateBlur(bitmap: Bitmap) {
        onUpdateBitmap(bitmap)
        if (binding.blurView.isVisible) {
            showBlur(bitmap)
        }
    }

    /**
     * Returns without change if product or episode is missing, and does nothing while pagerStatus
     * is null; call setPagerStatus first. Any exception, including the !! on a missing activity,
     * is logged and the rest of the binding is skipped.
     */
    fun bindContent(voFreeMagaContent: FreeMagaContent, index: Int, episodeResponse: EpisodeResponse? = null) {
        try {
            val product = voFreeMagaContent.product ?: return
            val episode = voFreeMagaContent.episode ?: return
            when (pagerStatus) {
                PagerStatus.VIEWER -> {
                    binding.viewpager2.visibility = GONE
                    binding.magaViewerView.bringToFront()
                    binding.homeButtonLayout.visibility = GONE
                    binding.countView.visibility = GONE
                    binding.promotionTextBg.visibility
                    binding.magaViewerView.bringToFront()
                    // Sets up the full viewer for this episode and forwards its page, response and
                    // click events to this class's listeners; a previously loaded episodeResponse
                    // can be passed in.
                    binding.magaViewerView.setup(
                        baseActivity = currentActivity()!!,
                        viewerParam = MagaViewerView.ViewerParam().apply {
                            this.index = index
                            this.product = product
                            productId = product.productId
                            episodeId = episode.id
                            onHomeButtonClick = onProductHomeBtnClicked
                            onViewerClick = onClickMagaViewerView
                        },
                        onPageSelected = { _, position ->
                            onPageSelected(position)
                        },
                        onUpdateResponse = { res ->
                            onUpdateResponse(res)
                        },
                        episodeResponse = episodeResponse,
                    )
                }
                PagerStatus.COVER_FOLD, PagerStatus.COVER_EXPAND -> {
                    binding.viewpager2.visibility = VISIBLE
                    binding.viewpager2.bringToFront()
                    // The home button and the count are raised after the pager so they stay above
                    // it.
                    binding.homeButtonLayout.bringToFront()
                    binding.countView.bringToFront()
                    binding.homeButtonLayout.setOnSafeClickListener {
                        // The string resource id is passed as the msgId argument.
                        onProductHomeBtnClicked(R.string.fga_element_free_maga_slot_top)
                    }
                    binding.homeButtonLayout.visibility = VISIBLE
                    binding.promotionTextBg.visibility = when (true) {
                        !voFreeMagaContent.promotionText.isNullOrEmpty() -> VISIBLE
                        else -> GONE
                    }
                    binding.promotionText.visibility = when (true) {
                        !voFreeMagaContent.promotionText.isNullOrEmpty() -> VISIBLE
                        else -> GONE
                    }
                    binding.promotionText.text = voFreeMagaContent.promotionText
                    // Hidden first so it stays hidden when counts are disabled; showViewerCount
                    // shows it again only for a positive count.
                    binding.countView.visibility = GONE

                    if (FreeMagaViewHolder.isViewerCountDisabled().not()) {
                        showViewerCount(
                            lastViewerCount = voFreeMagaContent.lastDisplayedViewerCount,
                            currentViewerCount = voFreeMagaContent.viewerCount,
                            isImmediately = false,
                        ) {
                            onViewerCountUpdated(voFreeMagaContent.product.productId, it)
                        }
                    }
                    setupPager(voFreeMagaContent)
                    // Preloads only the first download entry while the cover is on screen; an
                    // empty list skips the preload.
                    voFreeMagaContent.downloadData.takeIf { it.size > 0 }?.get(0)?.let {
                        binding.magaViewerView.preload(
                            baseActivity = currentActivity()!!,
                            product = product,
                            episode = episode,
                            downloadData = it,
                        )
                    }

                    // Tints the cover with the content colour at alpha 153 (0.6 of 255); a missing
                    // drawable or a bad colour string leaves the cover untouched, and the colour
                    // error is logged.
                    binding.coverImage.drawable?.let {
                        try {
                            val bgColor = Color.parseColor(voFreeMagaContent.bgColor)
                            it.setTint(
                                Color.argb(
                                    153, // 0.6 * 255
                                    bgColor shr 16 and 0xFF,
                                    bgColor shr 8 and 0xFF,
                                    bgColor and 0xFF,
                                )
                            )
                        } catch (e2: java.lang.Exception) {
                            ErrorLogger.log(e2)
                        }
                    }
                }
                else -> Unit
            }
        } catch (e1: java.lang.Exception) {
            ErrorLogger.log(e1)
        }
    }
}
