/*
 * Shows a swipeable, full-screen pager of promotion videos, with a strip of logo tabs, and takes
 * the video list and starting index from the launching intent. The pager adapter makes one
 * fragment per video and one custom tab view per video. Page scrolling drives each tab's scale and
 * alpha and slides the sub-logo in or out. Taps on the left or right third of the screen change
 * page, pulling down or pressing close dismisses the screen, and the read button opens the current
 * video's scheme. An audio-state monitor runs from onCreate to onDestroy and switches the current
 * fragment between muted and unmuted, and finish hands the current index back as the activity
 * result.
 */
package jp.seltarel.zenterex.kotlin.activity.common.pv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.extension.getAppGlobalApplication2
import model.VideoItem
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.V2ActivityPromotionVideoBinding
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ResizableCustomImageView
import kotlin.math.abs
import kotlin.math.max

class PromotionVideoActivity : BaseActivity() {

    private lateinit var binding: V2ActivityPromotionVideoBinding

    private var videos: ArrayList<VideoItem> = ArrayList()
    /**
     * Index of the selected page, and the value returned to the caller on finish; it is kept in
     * step with the pager in onPageSelected.
     */
    private var currentPosition = 0

    /**
     * Written by the audio callback and read when it decides whether the current fragment is muted
     * or unmuted.
     */
    var paused = false

    private lateinit var pagerAdapter: VideoPlayerViewPagerAdapter

    private var tabOffset = 0

    private var currentAnimation: Animation? = null
    /**
     * If the resource lookup throws, the size falls back to 150 raw pixels rather than a
     * density-scaled value; the same holds for smallLogoSize with 93.
     */
    private val largeLogoSize = try {
        getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter150dp).toInt()
    } catch (e: Exception) {
        LogUtil.logException(e)
        150
    }
    private val smallLogoSize = try {
        getAppGlobalApplication2().resources.getDimension(R.dimen.v2_alter93dp).toInt()
    } catch (e: Exception) {
        LogUtil.logException(e)
        93
    }

    /**
     * Created once by startPlayer and stopped in onDestroy, so monitoring lasts as long as the
     * activity.
     */
    private var player: AudioStateChangeMonitor? = null

    /**
     * Stays null until the post-layout runnable in onCreate runs, and dispatchTouchEvent skips it
     * until then.
     */
    private var gestureDetector: GestureDetector? = null

    private val playbackCallback: AudioStateChangeMonitor.Callback = object : AudioStateChangeMonitor.Callback {
        override fun onMonitorFailed() {
            showErrorMessage()
            paused = false
        }

        override fun onAudioStateChanged(isPlaying: Boolean, isRinging: Boolean, isHeadPhoneConnected: Boolean) {
            paused = isRinging || isHeadPhoneConnected || !isPlaying
            val currentFragment = pagerAdapter.currentFragment
            if (currentFragment != null) {
                try {
                    // With headphones connected the change is applied after 2000 ms, otherwise on
                    // the next main-loop pass; the fragment is the one captured now, even if the
                    // page changes before the delay ends.
                    Handler(Looper.getMainLooper()).postDelayed({ playOrPauseFragment(this@PromotionVideoActivity, currentFragment) }, (if (isHeadPhoneConnected) 2000 else 0).toLong())
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }

        private fun playOrPauseFragment(activity: PromotionVideoActivity, currentFragment: PromotionVideoFragment) {
            if (activity.paused) {
                currentFragment.unmute()
            } else {
                currentFragment.mute()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = V2ActivityPromotionVideoBinding.inflate(layoutInflater)

        setContentView(binding.root)
        try {
            // A missing or wrong-typed extra makes the cast throw, and the catch then leaves
            // videos empty and currentPosition at 0, because the index line is skipped too.
            videos = intent.getSerializableExtra(IntentManager.promotionVideoList) as ArrayList<VideoItem>
            currentPosition = intent.getIntExtra(IntentManager.promotionVideoCurrentIndex, 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        setupPullDown()
        setupClickListeners()
        // The pager must have its adapter before setupTabs, because setupWithViewPager builds one
        // tab per adapter page.
        setupViewPager()
        setupTabs()
        startPlayer()

        // The tap zones depend on the measured width, so the detector is created after layout
        binding.pullDownLayout.post {
            setupGestureDetector(this@PromotionVideoActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stopMonitoring()
    }

    override fun onRestart() {
        super.onRestart()
        // Tab scale and alpha are re-applied when the activity returns to the foreground, because
        // no scroll event fires then.
        updateTabAnimations()
    }

    /**
     * Calls the base finish directly, bypassing this class's override, so no result is set and the
     * exit uses no animation.
     */
    private fun closeActivity() {
        pagerAdapter.releaseFragments()
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun startPlayer() {
        if (player == null) {
            // The null check keeps a second call from starting another monitor.
            player = AudioStateChangeMonitor(this, playbackCallback)
            player?.startMonitoring()
        }
    }

    private fun setupViewPager() {
        pagerAdapter = VideoPlayerViewPagerAdapter(supportFragmentManager)
        binding.videoPlayerViewPager.adapter = pagerAdapter
        binding.videoPlayerViewPager.currentItem = currentPosition

        binding.videoPlayerViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                updateTabAnimations()
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                updateTabPaddingAt(position)
                currentPosition = position
            }
        })
    }

    private fun setupTabs() {
        binding.videoTitleTabLayout.setupWithViewPager(binding.videoPlayerViewPager)

        val tabWidth = binding.videoTitleTabLayout.tabWidth
        // For example, a 1080 px layout and a 150 px large logo give (1080 − 150) / 2 = 465, which
        // is used unless the tab width is larger.
        tabOffset = max(tabWidth, (binding.videoTitleTabLayout.layoutWidth - largeLogoSize) / 2)

        // Each tab view and the initial selection are posted rather than done at once; posted
        // runnables run in order, so the selection runs only after every custom tab view exists.
        // With no videos, nothing is posted.
        for (i in 0 until binding.videoTitleTabLayout.tabCount) {
            binding.videoTitleTabLayout.post {
                setupTabView(this, i)
            }
            if (i == binding.videoTitleTabLayout.tabCount - 1) {
                binding.videoTitleTabLayout.post {
                    selectInitialTab(this)
                }
            }
        }
    }

    private fun selectInitialTab(activity: PromotionVideoActivity) {
        activity.binding.videoTitleTabLayout.getTabAt(currentPosition)?.select()
        updateTabPaddingAt(currentPosition)
        updateTabAnimations()
    }

    private fun setupTabView(activity: PromotionVideoActivity, i: Int) {
        val tab = activity.binding.videoTitleTabLayout.getTabAt(i)
        if (tab != null) {
            // Replacing the tab's view with the adapter's logo layout makes updateTabAnimations
            // and updateTabPaddingAt act on this view.
            tab.customView = activity.pagerAdapter.createTabView(i)
        }
    }

    private fun goToNextPage(activity: PromotionVideoActivity) {
        try {
            // The caller moveNext has already checked that a next page exists; the catch only logs
            // anything the pager throws.
            activity.binding.videoPlayerViewPager.currentItem = activity.currentPosition + 1
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun setupGestureDetector(activity: PromotionVideoActivity) {
        // The width is read once here, so the tap zones keep this first measured width.
        val gestureListener = GestureListener(activity.binding.pullDownLayout.width)
        gestureDetector = GestureDetector(activity, gestureListener)
    }

    private fun setupPullDown() {
        binding.pullDownLayout.setCallback(object : PullDownFrameLayout.PullDownListener {
            override fun onReleased() {
                closeActivity()
            }
        })
    }

    private fun setupClickListeners() {
        binding.btnClose.setOnClickListener {
            onCloseClicked(this@PromotionVideoActivity, it)
        }
        binding.btnRead.setOnClickListener {
            onSchemeClicked(this@PromotionVideoActivity, it)
        }
    }

    private fun onCloseClicked(activity: PromotionVideoActivity, view: View) {
        activity.finish()
    }

    private fun onSchemeClicked(activity: PromotionVideoActivity, view: View) {
        // Opens the current video's scheme with the source tag "pv_player", then finishes, which
        // also returns the index to the caller.
        ScreenNavigator.openUriWithFrom(activity, activity.videos[activity.currentPosition].scheme, "pv_player")
        activity.finish()
    }

    private fun updateTabPaddingAt(i: Int) {
        // The selected tab loses any padding it was given as a neighbour.
        binding.videoTitleTabLayout.getTabAt(i)?.customView?.setPadding(0, 0, 0, 0)

        // When the tabs do not fit, pull the neighbouring tabs towards the selected one
        if (binding.videoTitleTabLayout.layoutWidth < binding.videoTitleTabLayout.tabWidth * smallLogoSize) {
            // For example, a 200 px tab and a 93 px small logo give (200 − 93) / 2 = 53 px; the
            // previous tab gets it on the left and the next tab on the right.
            val padding = (binding.videoTitleTabLayout.tabWidth - smallLogoSize) / 2

            if (i > 0) {
                val previousTab = binding.videoTitleTabLayout.getTabAt(i - 1)
                previousTab?.customView?.setPadding(padding, 0, 0, 0)
            }
            if (i < binding.videoTitleTabLayout.tabCount - 1) {
                val nextTab = binding.videoTitleTabLayout.getTabAt(i + 1)
                nextTab?.customView?.setPadding(0, 0, padding, 0)
            }
        }
    }

    /**
     * Hides the view once the slide-out ends, so the next slideOutView returns early and the next
     * slideInView runs.
     */
    private class HideViewListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Shows the view as soon as the slide-in starts, so it is visible while it moves.
     */
    private class ShowViewListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}
    }

    private fun slideOutView(view: View) {
        if (view.visibility == View.INVISIBLE) {
            return
        }

        // All slides share currentAnimation, so starting one cancels any running slide, even on
        // another tab's sub-logo.
        currentAnimation?.cancel()
        currentAnimation = AnimationUtils.loadAnimation(this, R.anim.promotion_video_charactor_img_top_to_bottom).apply {
            setAnimationListener(HideViewListener(view))
        }
        view.startAnimation(currentAnimation)
    }

    private fun slideInView(view: View) {
        if (view.visibility == View.VISIBLE) {
            return
        }

        currentAnimation?.cancel()
        currentAnimation = AnimationUtils.loadAnimation(this, R.anim.promotion_video_charactor_img_bottom_to_top).apply {
            setAnimationListener(ShowViewListener(view))
        }
        view.startAnimation(currentAnimation)
    }

    // Scales and fades each tab logo according to how far its page is from the visible position
    private fun updateTabAnimations() {
        val scrollPos = binding.videoPlayerViewPager.scrollX
        for (i in 0 until binding.videoPlayerViewPager.childCount) {
            val child = binding.videoPlayerViewPager.getChildAt(i)
            val params = child.layoutParams as ViewPager.LayoutParams
            if (params.isDecor) {
                continue
            }
            // For example, with a 1080 px width and a page at left 1080: scrollX 1080 gives offset
            // 0 and ratio 1, scrollX 540 gives ratio 0.5, and a page two widths away gives ratio
            // −1.
            val visibleOffset = scrollPos - child.left
            val width = binding.videoPlayerViewPager.measuredWidth - binding.videoPlayerViewPager.paddingLeft - binding.videoPlayerViewPager.paddingRight
            val ratio = 1 - abs(visibleOffset.toFloat() / width)

            // The cast needs every non-decor page view to carry its page position as an Int tag;
            // any other tag throws here.
            val position: Int = child.tag as Int

            val tab = binding.videoTitleTabLayout.getTabAt(position)?.customView
            if (tab != null) {
                // With a 150/93 large/small ratio, a fully visible page scales its tab by about
                // 1.61, while ratio 0.5 gives 0.81, clamped to 1. Alpha is floored at MIN_ALPHA,
                // so negative ratios show 0.4.
                val scale = max(1.0f, ratio * largeLogoSize / smallLogoSize)
                tab.scaleX = scale
                tab.scaleY = scale
                tab.alpha = max(MIN_ALPHA, ratio)

                val subLogo = tab.findViewById<ResizableCustomImageView>(R.id.img_logo_sub)
                // The slide is posted so that it starts after the current scroll callback ends.
                subLogo.post {
                    animateLogo(ratio, this@PromotionVideoActivity, subLogo)
                }
            }
        }
    }

    private fun animateLogo(ratio: Float, activity: PromotionVideoActivity, subLogo: ResizableCustomImageView) {
        // Only a page within 2% of fully settled shows its sub-logo, so the sub-logo stays hidden
        // during a drag.
        if (ratio > 0.98f) {
            activity.slideInView(subLogo)
        } else {
            activity.slideOutView(subLogo)
        }
    }

    private inner class GestureListener(val width: Int) : GestureDetector.SimpleOnGestureListener() {
        // Taps on the left third go back, taps on the right third go forward; the close button area is ignored
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // For a width of 1080, taps at x ≤ 360 go back and taps at x ≥ 720 go forward; the
            // middle third does nothing but still consumes the tap.
            val leftBound = width / 3
            val rightBound = leftBound * 2

            // The close-button zone is a top-right rectangle as wide and tall as the button plus
            // its padding; it is measured from the right edge of the stored width.
            val btnRight = width - (binding.btnClose.width + binding.btnClose.paddingLeft + binding.btnClose.paddingRight)
            val btnBottom = binding.btnClose.height + binding.btnClose.paddingTop + binding.btnClose.paddingBottom
            if (e.x >= btnRight && e.y <= btnBottom) {
                return false
            }

            if (e.x <= leftBound) {
                movePrevious()
            } else if (e.x >= rightBound) {
                moveNext(false)
            }
            return true
        }
    }

    /**
     * autoClose decides whether a forward move past the last video finishes the activity; a tap
     * passes false, so a tap on the last page does nothing.
     */
    fun moveNext(autoClose: Boolean) {
        if (currentPosition < videos.size - 1) {
            // The page change is posted to the main looper rather than set directly, so callers on
            // other threads can use this method.
            Handler(Looper.getMainLooper()).post {
                goToNextPage(this@PromotionVideoActivity)
            }
        } else {
            if (autoClose) {
                finish()
            }
        }
    }

    fun movePrevious() {
        if (currentPosition > 0) {
            binding.videoPlayerViewPager.currentItem = currentPosition - 1
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector != null) {
            // The detector sees every event before normal dispatch, and its result is ignored, so
            // child views and the pull-down layout still get the same touches.
            gestureDetector!!.onTouchEvent(event)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // The players are released before the result is set and the activity closes; the exit
        // animation slides the screen down.
        pagerAdapter.releaseFragments()
        val returnIntent = Intent()
        returnIntent.putExtra(IntentManager.promotionVideoCurrentIndex, currentPosition)
        setResult(Activity.RESULT_OK, returnIntent)
        super.finish()
        overridePendingTransition(0, R.anim.activity_slide_out_down)
    }

    override fun showErrorMessage() {
        showErrorMessageDelayed(R.string.common_error_message_simple)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the primary page, so neighbouring
     * fragments stay at most started.
     */
    private inner class VideoPlayerViewPagerAdapter(val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Updated in setPrimaryItem, so it tracks the page the pager treats as primary; the audio
         * callback acts on this fragment.
         */
        var currentFragment: PromotionVideoFragment? = null

        override fun getCount(): Int {
            return videos.size
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            if (obj is PromotionVideoFragment) {
                currentFragment = obj
            }
        }

        override fun getItem(position: Int): Fragment {
            return PromotionVideoFragment.newInstance(videos[position], position)
        }

        fun createTabView(i: Int): View {
            val view = LayoutInflater.from(this@PromotionVideoActivity).inflate(R.layout.v2_promotion_video_tab_item, null)
            // Tabs start at MIN_ALPHA and are brightened later by updateTabAnimations.
            view.alpha = MIN_ALPHA

            val image = view.findViewById<ResizableCustomImageView>(R.id.img_logo)
            // The main logo view gets the sub-logo image with placeholders first, and then the
            // main logo path is loaded into the same view.
            ZenterexApi.getInstance().loadImageWithPlaceholders("https://cdn.example/dn/" + videos[i].logoSubPath, image, R.drawable.pv_viewer_img_placeholder, R.drawable.pv_viewer_img_placeholder)
            ZenterexApi.getInstance().loadImage("https://cdn.example/dn/" + videos[i].logoPath, image)

            val subLogoImage = view.findViewById<ResizableCustomImageView>(R.id.img_logo_sub)
            ZenterexApi.getInstance().loadImage("https://cdn.example/dn/" + videos[i].logoSubPath, subLogoImage)
            // The sub-logo starts hidden, so the first slideInView does not return early and runs
            // its animation.
            subLogoImage.visibility = View.INVISIBLE

            return view
        }

        fun releaseFragments() {
            // Goes through every fragment the manager holds, not only the current page, so each
            // video fragment's player is released.
            val childFragments = fragmentManager.fragments
            for (i in childFragments.indices) {
                if (childFragments[i] is PromotionVideoFragment) {
                    (childFragments[i] as PromotionVideoFragment).releasePlayer()
                }
            }
        }
    }

    companion object {
        /**
         * Lowest alpha a tab reaches, both when it is created and when its page is far off screen.
         */
        const val MIN_ALPHA = 0.4f
    }
}
