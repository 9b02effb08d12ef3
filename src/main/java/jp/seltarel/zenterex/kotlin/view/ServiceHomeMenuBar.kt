/*
 * Builds the top menu bar of the service home screen. It shows either a my-home header (read
 * level, profile image, present icon and reset control) or a shortcut header (a back button and
 * one tab title), and setServiceHomeType chooses between them. The host feeds scroll progress into
 * updateScrollAlpha, which fades in the bar background and switches each icon from a white set to
 * a black set. On the my-home tab it also shifts the header down by up to scrollDistance. Taps go
 * through the on...Click lambdas, which start as no-ops, while the my-home card's drags and lifts
 * go through handleDragTouch. The present icon plays a Lottie intro segment and then a looping
 * segment, and loadPresentLottie and stopPresentLottie share lottieTask and lottieListener so that
 * a stale load can be detached.
 */
package jp.seltarel.zenterex.kotlin.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask

import app.ui.extension.setOnSafeClickListener

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ServiceHomeMenuBarBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.util.MyHomePresentIconHelper
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 * The lint suppression covers the card's touch listener: handleDragTouch consumes events and calls
 * onMyHomeClick itself instead of going through performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class ServiceHomeMenuBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent set to true, so the bound layout becomes this FrameLayout's
     * child and every view below is reached through this binding.
     */
    private val binding: ServiceHomeMenuBarBinding =
        ServiceHomeMenuBarBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Chooses which views updateScrollAlpha recolours. It changes only in setServiceHomeType, so
     * before that call the header visibility is whatever the layout file sets, while scroll
     * updates already take the my-home branch.
     */
    private var serviceHomeType = ActivityExtras.HomeTab.MY_HOME
    /**
     * Full downward shift of the my-home header at maximum scroll. If the dimen cannot be read,
     * the error is logged and 4 dp converted to pixels is used instead.
     */
    private val scrollDistance = try { context.resources.getDimensionPixelSize(R.dimen.v2_alter4dp).toFloat() } catch (ex: Exception) {LogUtil.printStackTrace(ex);DisplayUtils.intDpToPixels(4).toFloat()}
    /**
     * Last scroll value applied by applyScrollTranslation, kept in 0..ALPHA_MAX so the next call
     * moves the header only by the difference. It is separate from the view's own opacity and is
     * updated only on the my-home tab.
     */
    private var alpha = 0 // 0~255

    /**
     * Each default is an object that does nothing, so a tap that arrives before the host assigns a
     * handler is simply ignored.
     */
    private object DefaultReadLevelClick : () -> Unit {
        override fun invoke() {}
    }

    private object DefaultMyHomeClick : () -> Unit {
        override fun invoke() {}
    }

    private object DefaultPresentClick : () -> Unit {
        override fun invoke() {}
    }

    private object DefaultSearchClick : () -> Unit {
        override fun invoke() {}
    }

    private object DefaultBackBtnClick : () -> Unit {
        override fun invoke() {}
    }

    private object DefaultResetBtnClick : () -> Unit {
        override fun invoke() {}
    }

    /**
     * The host assigns these handlers. Each one is read at tap time, so replacing a handler later
     * takes effect on the next tap without registering the listeners again.
     */
    var onReadLevelClick: () -> Unit = DefaultReadLevelClick
    var onMyHomeClick: () -> Unit = DefaultMyHomeClick
    var onPresentClick: () -> Unit = DefaultPresentClick
    var onSearchClick: () -> Unit = DefaultSearchClick
    var onBackBtnClick: () -> Unit = DefaultBackBtnClick
    var onResetBtnClick: () -> Unit = DefaultResetBtnClick

    /**
     * Both progress drawables are loaded once here, and the same instances are handed to the
     * progress bar on every scroll update. A null result makes setProgressDrawableWithAlpha skip
     * the change.
     */
    private val normalDrawable: Drawable? =
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.progress_service_home_read_level_normal,
            null
        )

    private val scrolledDrawable: Drawable? =
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.progress_service_home_read_level_scrolled,
            null
        )


    /**
     * When true, handleDragTouch returns false, so the card's own touch handling runs instead of
     * the drag logic.
     */
    var disableInterceptMyHomeTouchEvent = false

    /**
     * Set just before a reset show or hide animation starts and cleared in its end callback. While
     * it is set, setMyHomeResetVisible ignores calls rather than queueing them.
     */
    private var isResetAnimating = false

    /**
     * Difference between the card's y and the finger's raw y at ACTION_DOWN. A move places the
     * card at rawY + touchOffsetY, which keeps the grab point under the finger.
     */
    private var touchOffsetY = 0F
    /**
     * Card's resting y, captured on the first touch and never cleared here. Every click and every
     * gesture end animates the card back to it.
     */
    private var initialY: Float? = null

    /**
     * Kept so a new load or a stop can remove the listener from a composition that is still
     * loading, which prevents a stale result from being played.
     */
    private var lottieTask: LottieTask<LottieComposition>? = null
    private var lottieListener: LottieListener<LottieComposition>? = null

    init {
        with(binding.backgroundLayout) {
            // The background starts fully transparent, and updateScrollAlpha raises its alpha as
            // the content scrolls.
            background?.alpha = 0
            // The empty listener makes the background clickable, so taps on its empty area are
            // consumed rather than passed to views beneath it.
            setOnClickListener { /* consume clicks */ }
        }
        binding.searchIconImg.setOnClickListener {
            onSearchClick.invoke()
        }
        with (binding.myHomeMenuBar) {
            readLevelLayout.setOnSafeClickListener {
                onReadLevelClick.invoke()
            }
            myHomeCardView.setOnSafeClickListener {
                onMyHomeClick.invoke()
            }
            presentIconImg.setOnSafeClickListener {
                onPresentClick.invoke()
            }
            presentLottie.setOnSafeClickListener {
                onPresentClick.invoke()
            }
        }

        binding.shortcutHomeMenuBar.backBtn.setOnSafeClickListener {
            onBackBtnClick.invoke()
        }

        with (binding.myHomeMenuBar) {
            resetClickArea.setOnClickListener {
                onResetBtnClick.invoke()
            }
            // Returning true consumes each event before the card's own onTouchEvent runs. On lift,
            // onMyHomeClick is called from handleDragTouch instead.
            myHomeCardView.setOnTouchListener { view, event ->
                handleDragTouch(view, event)
            }
        }
    }

    /**
     * Each getter below returns the scrolled variant (black icons, or G13 for text) when true and
     * the white variant otherwise, so every icon switches at the same threshold.
     */
    private fun getProgressDrawable(isScrolled: Boolean): Drawable? =
        if (isScrolled) scrolledDrawable else normalDrawable

    private fun getArrowIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.sh_myhome_arrow_black else R.drawable.sh_myhome_arrow_white

    private fun getResetIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.sh_myhome_reset_black else R.drawable.sh_myhome_reset_white

    private fun getSearchIconRes(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.sh_gnb_search_black else R.drawable.sh_gnb_search_white

    private fun getBackIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.ico_prev_black else R.drawable.ico_prev_shadow_white

    private fun getRecentTextDrawable(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.gnb_text_new_black else R.drawable.gnb_text_new_white

    private fun getBookIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.gnb_text_book_black else R.drawable.gnb_text_book_white

    private fun getFreePlusIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.gnb_text_zeroplus_black else R.drawable.gnb_text_zeroplus_white

    private fun getMyHomeTextIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.sh_myhome_txt_black else R.drawable.sh_myhome_txt_white

    private fun getReadLevelTextColor(isScrolled: Boolean): Int =
        if (isScrolled) R.color.G13 else R.color.W100

    private fun getPresentIcon(isScrolled: Boolean): Int =
        if (isScrolled) R.drawable.sh_gnb_present_black else R.drawable.sh_gnb_present_white

    /**
     * Each of the three shortcut updaters recolours only its own tab title. showFreePlusMenu,
     * showRecentMenu and showBookMenu decide which title is visible.
     */
    private fun updateFreePlusIcon(isScrolled: Boolean, alpha: Int) {
        val shortcut = binding.shortcutHomeMenuBar
        val freePlusIconRes = getFreePlusIcon(isScrolled)
        setImageResIfPresent(shortcut.zeroPlusTextImg, freePlusIconRes, alpha)
    }

    private fun updateRecentIcon(isScrolled: Boolean, alpha: Int) {
        val shortcut = binding.shortcutHomeMenuBar
        val recentIconRes = getRecentTextDrawable(isScrolled)
        setImageResIfPresent(shortcut.recentTextImg, recentIconRes, alpha)
    }

    private fun updateBookIcon(isScrolled: Boolean, alpha: Int) {
        val shortcut = binding.shortcutHomeMenuBar
        setImageResIfPresent(
            shortcut.bookTextImg,
            getBookIcon(isScrolled),
            alpha
        )
    }

    /**
     * Hides the my-home background image once scrolled and gives every my-home text, icon and the
     * progress bar the same alpha. If any step throws, the exception is logged and the remaining
     * steps are skipped.
     */
    private fun updateMyHomeColors(isScrolled: Boolean, alpha: Int) {
        try {
            val myHome = binding.myHomeMenuBar
            myHome.myHomeBg.visibility = if (isScrolled) View.GONE else View.VISIBLE
            setTextColorWithAlpha(
                myHome.readLevelLabel,
                getReadLevelTextColor(isScrolled),
                alpha
            )
            setTextColorWithAlpha(
                myHome.readLevelNumberTxt,
                getReadLevelTextColor(isScrolled),
                alpha
            )
            // The progress bar uses view opacity in 0..1, so the 0..255 alpha is divided by
            // ALPHA_MAX; for example, 135 becomes about 0.53.
            setProgressDrawableWithAlpha(
                myHome.readLevelProgressBar,
                getProgressDrawable(isScrolled),
                alpha.toFloat() / ALPHA_MAX
            )
            setImageResIfPresent(
                myHome.myHomeTextImg,
                getMyHomeTextIcon(isScrolled),
                alpha
            )
            setImageResIfPresent(
                myHome.myHomeArrowImg,
                getArrowIcon(isScrolled),
                alpha
            )
            setImageResIfPresent(
                myHome.presentIconImg,
                getPresentIcon(isScrolled),
                alpha
            )
            setImageResIfPresent(
                myHome.myHomeReset,
                getResetIcon(isScrolled),
                alpha
            )
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * Moves the header by the change in scroll since the last call, not to an absolute position.
     * Example: with a 12 px scrollDistance, going from alpha 0 to 255 adds 12 px, and going back
     * to 128 then subtracts 12 * 127 / 255, about 6 px.
     */
    private fun applyScrollTranslation(diffAlpha: Int) {
        val scrollDistance = if (diffAlpha != alpha) this.scrollDistance * (diffAlpha - alpha) / ALPHA_MAX else 0F
        val myHomeLayout = binding.myHomeMenuBar.myHomeLayout
        myHomeLayout.y += scrollDistance
        alpha = diffAlpha
    }

    /**
     * 스크롤 상태에 따라 알파 및 타입에 맞는 아이콘/색상 업데이트
     * @param diffAlpha 최대 [ALPHA_MAX]까지 증가
     */
    fun updateScrollAlpha(diffAlpha: Int) {
        // Caps the value at ALPHA_MAX for the background and the header shift.
        val maxAlpha = diffAlpha.coerceAtMost(ALPHA_MAX)
        // Below 20 the icons fade out quickly instead of following the scroll: 0 gives 255, 10
        // gives 135 and 19 gives 27. From 20 on they fade back in with the scroll, so 20 gives 20
        // and 100 gives 100.
        val iconAlpha = if (diffAlpha < 20) ALPHA_MAX - diffAlpha * 12 else maxAlpha
        // Icons switch to the black set only above 20. At exactly 20 the white icons are still
        // shown at alpha 20, so the swap happens while the icons are nearly invisible.
        val iconScrolled = diffAlpha > 20

        // 전역 요소 업데이트
        binding.backgroundLayout.background.alpha = maxAlpha
        // Both headers share the search icon, so it is updated for every tab type.
        setImageResIfPresent(
            binding.searchIconImg,
            getSearchIconRes(iconScrolled),
            iconAlpha
        )


        // Any other tab type falls through to the empty branch and gets only the background and
        // search icon changes above.
        when (serviceHomeType) {
            ActivityExtras.HomeTab.MY_HOME -> {
                updateMyHomeColors(iconScrolled, iconAlpha)
                // Only the my-home header moves with scroll, and only this branch updates the
                // stored alpha used for the relative shift.
                applyScrollTranslation(maxAlpha)
            }
            ActivityExtras.HomeTab.FREE_PLUS -> {
                updateFreePlusIcon(iconScrolled, iconAlpha)
            }
            ActivityExtras.HomeTab.RECENT -> {
                updateRecentIcon(iconScrolled, iconAlpha)
            }
            ActivityExtras.HomeTab.BOOK -> {
                updateBookIcon(iconScrolled, iconAlpha)
            }
            else -> {}
        }

        // 마이홈 타입이 아닌 경우 백버튼 변경
        if (serviceHomeType != ActivityExtras.HomeTab.MY_HOME) {
            // The shortcut header's back button switches from white to black at the same point as
            // the tab title.
            setImageResIfPresent(
                binding.shortcutHomeMenuBar.backBtn,
                getBackIcon(iconScrolled),
                iconAlpha
            )
        }
    }

    /**
     * Switches which header is visible, then calls updateScrollAlpha(0) so the new header starts
     * in its unscrolled white look. On the my-home tab, that call also moves the header back by
     * the shift the stored scroll value had applied.
     */
    fun setServiceHomeType(type: ActivityExtras.HomeTab) {
        serviceHomeType = type
        when (type) {
            ActivityExtras.HomeTab.MY_HOME -> showMyHomeMenu()
            ActivityExtras.HomeTab.FREE_PLUS -> showFreePlusMenu()
            ActivityExtras.HomeTab.RECENT -> showRecentMenu()
            ActivityExtras.HomeTab.BOOK -> showBookMenu()
            else -> {}
        }
        updateScrollAlpha(0)
    }

    /**
     * Each show method hides the other header first and then shows its own. The three shortcut
     * variants differ only in which tab title image stays visible.
     */
    private fun showMyHomeMenu() {
        setShortcutHomeMenuVisible(false)
        setMyHomeMenuVisible(true)
    }

    private fun showFreePlusMenu() {
        setMyHomeMenuVisible(false)
        setShortcutHomeMenuVisible(true)
        binding.shortcutHomeMenuBar.apply {
            zeroPlusTextImg.visibility = View.VISIBLE
            recentTextImg.visibility = View.GONE
            bookTextImg.visibility = View.GONE
        }
    }


    private fun showRecentMenu() {
        setMyHomeMenuVisible(false)
        setShortcutHomeMenuVisible(true)
        binding.shortcutHomeMenuBar.apply {
            zeroPlusTextImg.visibility = View.GONE
            recentTextImg.visibility = View.VISIBLE
            bookTextImg.visibility = View.GONE
        }
    }

    private fun showBookMenu() {
        setMyHomeMenuVisible(false)
        setShortcutHomeMenuVisible(true)
        binding.shortcutHomeMenuBar.apply {
            zeroPlusTextImg.visibility = View.GONE
            recentTextImg.visibility = View.GONE
            bookTextImg.visibility = View.VISIBLE
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden header takes no space in this FrameLayout.
     */
    private fun setMyHomeMenuVisible(value: Boolean) {
        binding.myHomeMenuBar.root.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun setShortcutHomeMenuVisible(value: Boolean) {
        binding.shortcutHomeMenuBar.root.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * The level is shown as plain decimal text, and ProgressBar clamps the progress into its own
     * min..max range.
     */
    fun setReadLevel(level: Int, progress: Int) {
        binding.myHomeMenuBar.apply {
            readLevelNumberTxt.text = level.toString()
            readLevelProgressBar.progress = progress
        }
    }

    /**
     * 마이홈 카드뷰 숨김/표시 설정
     *
     * @param value True: 표시, False: 숨김
     */
    fun setMyHomeCardVisible(value: Boolean) {
        binding.myHomeMenuBar.myHomeCardView.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * 마이홈 리셋 버튼 영역 표시 설정
     * @param value true: 표시, false: 숨김
     */
    fun setMyHomeResetVisible(value: Boolean) {
        // Any exception during setup is logged, and the call then has no further effect.
        try {
            // A call that arrives mid-animation is dropped, so callers cannot rely on the last
            // call winning.
            if (isResetAnimating) return

            with(binding.myHomeMenuBar) {
                // Target state of the animation: visible means fully opaque at the resting
                // position, and hidden means transparent and pushed down by the icon's own height.
                fun getFinalAlphaAndTranslations(visible: Boolean): Pair<Float, Float> =
                    if (visible) 1F to 0F else 0F to myHomeReset.height.toFloat()

                // The visibility of myHomeReset, not of resetGroup, decides whether anything needs
                // doing. A call that matches the current state returns without animating.
                val isCurrentlyVisible = myHomeReset.visibility == View.VISIBLE
                if (isCurrentlyVisible == value) return

                // 애니메이션 설정
                myHomeReset.alpha = if (value) 0F else 1F
                // For example, showing an icon 30 px tall animates alpha from 0 to 1 and
                // translationY from 30 to 0 over 300 ms. Hiding animates alpha from 1 to 0 and
                // translationY from 0 to 30.
                val (finalAlpha, finalTranslationY) = getFinalAlphaAndTranslations(value)
                val duration = 300L

                val animatorSet = AnimatorSet().apply {
                    this.duration = duration
                    playTogether(
                        ObjectAnimator.ofFloat(myHomeReset, View.ALPHA, finalAlpha),
                        ObjectAnimator.ofFloat(myHomeReset, View.TRANSLATION_Y, finalTranslationY)
                    )
                }

                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // The group is hidden only after the fade-out finishes, so the slide stays
                        // visible; when showing, the group was made visible before the animation
                        // began.
                        if (!value) resetGroup.visibility = View.GONE
                        isResetAnimating=false
                    }

                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                // Set before the animation starts, so a second call made during the 300 ms is
                // rejected by the guard at the top.
                isResetAnimating = true
                // Showing first jumps the icon one height below its rest using a zero-length
                // animator, then plays the fade and slide up. Hiding plays the shared set directly
                // from the current position.
                if (value) {
                    resetGroup.visibility = View.VISIBLE
                    AnimatorSet().apply {
                        playSequentially(
                            ObjectAnimator.ofFloat(myHomeReset, View.TRANSLATION_Y, myHomeReset.height.toFloat()).apply { this.duration = 0L },
                            animatorSet
                        )
                    }.start()
                } else {
                    animatorSet.start()
                }
            }
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * 프레젠트 배지 표시 설정
     * @param value true: 표시, false: 숨김
     */
    fun setPresentBadgeVisible(value: Boolean) {
        binding.myHomeMenuBar.presentBadge.visibility = if (value) VISIBLE else GONE
    }

    fun isPresentBadgeVisible() =
        binding.myHomeMenuBar.presentBadge.visibility == VISIBLE

    /**
     * 프레젠트 로띠 애니메이션 로드
     * @param lottieInfo 로띠 애니메이션 정보 객체 [MyHomePresentIconHelper.LottieFileInfo]
     */
    fun loadPresentLottie(lottieInfo: MyHomePresentIconHelper.LottieFileInfo) {
        try {
            // Detaches the listener of any earlier load, so if two loads overlap, only the latest
            // composition is played.
            lottieListener?.let { lottieTask?.removeListener(it) }
            lottieListener = LottieListener { result ->
                try {
                    // A null composition is ignored, and exceptions thrown while starting playback
                    // are logged.
                    result?.let { playLottie(lottieInfo, it) }
                } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
            }

            // fromRawRes loads the raw resource asynchronously and returns a task. The success
            // listener plays the result; failures are only logged, and the present Lottie view is
            // left untouched.
            lottieTask = LottieCompositionFactory.fromRawRes(context,lottieInfo.rawResId)
                .addListener(lottieListener)
                .addFailureListener { throwable ->
                    LogUtil.printStackTrace(throwable)
                }
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * 프레젠트 로띠 애니메이션 정지
     */
    fun stopPresentLottie() {
        // Removing the animator listeners before cancelling means the intro listener from
        // playLottie cannot start the looping segment during the stop.
        val lottie = binding.myHomeMenuBar.presentLottie
        try {
            lottie.removeAllAnimatorListeners()
            if (lottie.isAnimating) lottie.cancelAnimation()
            // Detaches from a load that may still be pending, so a composition that finishes after
            // the stop is not shown.
            lottieListener?.let {listener ->
                lottieTask?.removeListener(listener)
            }
            lottieTask=null
            lottieListener=null
            // The view stays GONE until a later composition arrives and playLottie makes it
            // visible again.
            lottie.visibility = GONE
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * 프레젠트 로띠 애니메이션 정지 (예외 발생 시 로그)
     */
    fun stopPresentLottieSafely() {
        // Wraps stopPresentLottie in a second try block that logs any exception.
        try {
            stopPresentLottie()
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * dimen 리소스로 메뉴바 레이아웃 크기/여백 다시 적용
     */
    fun refreshLayout() {
        // Reapplies every dimen-based size, margin and guideline. An exception is logged, and any
        // steps already applied stay in place.
        try {
            applyLayout()
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * 프로필 이미지 업데이트
     * @param path 프로필 이미지 경로
     */
    fun setProfileImage(path: String) {
        // The image path is turned into a URL with the "x2" argument, and the same default level
        // drawable is passed for both fallback slots of the loader.
        ZenterexApi.getInstance().loadImageWithPlaceholders(
            ZenterexApi.getInstance().imageUrl(path, "x2"),
            binding.myHomeMenuBar.profileImg,
            R.drawable.sh_level_default,
            R.drawable.sh_level_default
        )
    }


    private fun applyLayout() {
        applyBackgroundAndSearchLayout()
        applyShortcutLayout()
        applyMyHomeLayout()
    }

    /**
     * Replaces any running animation with the new composition and plays the intro segment once.
     * When the intro ends, playback switches to the loop segment with infinite repeat.
     */
    private fun playLottie(
        lottieInfo: MyHomePresentIconHelper.LottieFileInfo,
        result: LottieComposition,
    ) {
        try {
            with(binding.myHomeMenuBar) {
                presentLottie.apply {
                    visibility = VISIBLE
                    // Listeners from an earlier playback are cleared first, so an old intro
                    // listener cannot start a loop with a stale lottieInfo.
                    removeAllAnimatorListeners()
                    if (isAnimating) cancelAnimation()
                    setComposition(result)
                    addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        // Removing itself first makes this a one-shot listener, so the looping
                        // segment that follows cannot trigger it again.
                        override fun onAnimationEnd(animation: Animator) {
                            try {
                                removeAnimatorListener(this)
                                loadLottieFile(
                                    lottieInfo.loopStartMarker,
                                    lottieInfo.loopEndMarker,
                                    ValueAnimator.INFINITE
                                )
                            } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                }

                // The end listener is registered before this call, so it is already in place when
                // the intro segment ends.
                loadLottieFile(
                    lottieInfo.startMarker,
                    lottieInfo.endMarker,
                    0
                )
            }
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * Limits playback to the frames between two named markers and plays that range repeatCount
     * extra times: 0 plays it once, and ValueAnimator.INFINITE loops until cancelled. A marker
     * missing from the composition makes Lottie throw, and that exception is logged here.
     */
    private fun loadLottieFile(startMaker: String,endMarker: String,repeatCount:Int=0) {
        try {
            binding.myHomeMenuBar.presentLottie.apply {
                setMinAndMaxFrame(startMaker, endMarker, false)
                setRepeatCount(repeatCount)
                playAnimation()
            }
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * Sizes the bar background and places the search icon from dimen resources.
     */
    private fun applyBackgroundAndSearchLayout() {
        with(binding) {
            backgroundLayout.setHeightFromDimen(R.dimen.service_home_menu_bg_height)
            searchIconImg
                .setWidthFromDimen(R.dimen.service_home_menu_search_icon_width)
                .setHeightFromDimen(R.dimen.service_home_menu_search_icon_height)
                .setTopMarginFromDimen(R.dimen.service_home_menu_search_icon_top_margin)
                .setRightMarginFromDimen(R.dimen.service_home_menu_search_icon_right_margin)
        }
    }

    /**
     * Applies every my-home size, margin, guideline, text size and corner radius from dimen
     * resources in one pass.
     */
    private fun applyMyHomeLayout() {
        with(binding.myHomeMenuBar) {

            // 마이홈 카드뷰
            myHomeCardView
                .setWidthFromDimen(R.dimen.my_home_card_view_width)
                .setHeightFromDimen(R.dimen.my_home_card_view_height)
                .setBottomMarginFromDimen(R.dimen.my_home_card_view_top_margin)

            // 마이홈 배경
            myHomeBg
                .setWidthFromDimen(R.dimen.my_home_bg_width)
                .setHeightFromDimen(R.dimen.my_home_bg_height)

            myHomeLayout.setTopMarginFromDimen(R.dimen.my_home_layout_top_margin)
            // 마이홈 텍스트 이미지
            myHomeTextImg
                .setWidthFromDimen(R.dimen.my_home_text_img_width)
                .setHeightFromDimen(R.dimen.my_home_text_img_height)
                .setTopMarginFromDimen(R.dimen.my_home_text_top_margin)

            // Reset 이미지
            myHomeReset
                .setWidthFromDimen(R.dimen.my_home_reset_width)
                .setHeightFromDimen(R.dimen.my_home_reset_height)
                .setTranslationXFromDimen(R.dimen.my_home_reset_transX)

            // 화살표
            myHomeArrowImg
                .setWidthFromDimen(R.dimen.my_home_arrow_width)
                .setHeightFromDimen(R.dimen.my_home_arrow_height)
                .setTopMarginFromDimen(R.dimen.my_home_arrow_top_margin)

            // Reset 이미지 클릭 영역
            resetClickArea
                .setWidthFromDimen(R.dimen.my_home_reset_click_area_width)
                .setHeightFromDimen(R.dimen.my_home_reset_click_area_height)
                .setTranslationXFromDimen(R.dimen.my_home_click_area_transX)

            // 프레젠트 아이콘
            presentIconImg
                .setWidthFromDimen(R.dimen.my_home_present_icon_img_width)
                .setHeightFromDimen(R.dimen.my_home_present_icon_img_height)

            // 프레젠트 뱃지
            presentBadge
                .setWidthFromDimen(R.dimen.my_home_present_badge_width)
                .setHeightFromDimen(R.dimen.my_home_present_badge_height)

            // 독서레벨 이름
            readLevelLabel
                .setBottomMarginFromDimen(R.dimen.my_home_read_level_label_bottom_margin)
            // Text size is set in a separate statement because the margin helpers return View,
            // which has no setTextSize. COMPLEX_UNIT_PX keeps the dimen's pixel value unchanged.
            readLevelLabel
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.my_home_read_level_label_text_size).toFloat())

            // 독서 레벨
            readLevelNumberTxt
                .setLeftMarginFromDimen(R.dimen.my_home_read_level_number_txt_left_margin)
                .setTopMarginFromDimen(R.dimen.my_home_read_level_number_txt_top_margin)
            readLevelNumberTxt
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.my_home_read_level_number_txt_size).toFloat())

            // 독서 레벨 프로그레스바
            readLevelProgressBar
                .setHeightFromDimen(R.dimen.my_home_read_level_progress_height)
                .setTopMarginFromDimen(R.dimen.my_home_read_level_progress_top_margin)

            // 상단 가이드라인
            guideTop.setGuidelineBegin(resources.getDimensionPixelSize(R.dimen.my_home_guide_top_begin))

            // 좌측 가이드라인
            guideLeft.setGuidelineBegin(resources.getDimensionPixelSize(R.dimen.my_home_guide_left_begin))

            // 우측 가이드라인
            guideRight.setGuidelineEnd(resources.getDimensionPixelSize(R.dimen.my_home_guide_right_end))


            // 프리젠트 로띠
            presentLottie.apply {
                setWidthFromDimen(R.dimen.my_home_present_lottie_width)
                setHeightFromDimen(R.dimen.my_home_present_lottie_height)
                setTopMarginFromDimen(R.dimen.my_home_present_lottie_top_margin)
            }

            // 프리젠트 로띠 하단 여백
            presentLottieBottomMarginSpace
                .setHeightFromDimen(R.dimen.my_home_present_lottie_bottom_space_height)
                .setBottomMarginFromDimen(R.dimen.my_home_present_lottie_bottom_space_margin)

            // 프로필 이미지 배경
            with(profileImgBg) {
                setWidthFromDimen(R.dimen.my_home_profile_img_bg_size)
                setHeightFromDimen(R.dimen.my_home_profile_img_bg_size)
                // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the radius
                // equals the dimen's pixel size.
                radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.my_home_profile_img_bg_radius).toFloat(),
                    resources.displayMetrics
                )
            }
        }
    }

    /**
     * Sets the shortcut header guidelines and the sizes of the back button and all three tab
     * titles, including the two titles currently hidden.
     */
    private fun applyShortcutLayout() {
        with(binding.shortcutHomeMenuBar) {

            // 상단 가이드라인
            guideTop.setGuidelineBegin(resources.getDimensionPixelSize(R.dimen.short_cut_home_guide_top_begin))

            // 좌측 가이드라인
            guideLeft.setGuidelineBegin(resources.getDimensionPixelSize(R.dimen.short_cut_home_guide_left_begin))

            // 백버튼
            backBtn
                .setWidthFromDimen(R.dimen.short_cut_home_back_btn_width)
                .setHeightFromDimen(R.dimen.short_cut_home_back_btn_height)

            // 제로플러스 텍스트
            zeroPlusTextImg
                .setWidthFromDimen(R.dimen.short_cut_home_zero_plus_text_img_width)
                .setHeightFromDimen(R.dimen.short_cut_home_text_img_height)
                .setLeftMarginFromDimen(R.dimen.short_cut_home_text_img_left_margin)

            // 최근 텍스트
            recentTextImg
                .setWidthFromDimen(R.dimen.short_cut_home_recent_text_img_width)
                .setHeightFromDimen(R.dimen.short_cut_home_text_img_height)
                .setLeftMarginFromDimen(R.dimen.short_cut_home_text_img_left_margin)

            // 책 텍스트
            bookTextImg
                .setWidthFromDimen(R.dimen.short_cut_home_book_text_img_width)
                .setHeightFromDimen(R.dimen.short_cut_home_text_img_height)
                .setLeftMarginFromDimen(R.dimen.short_cut_home_text_img_left_margin)
        }
    }



    /**
     * A null drawable leaves both the progress drawable and the opacity unchanged.
     */
    private fun setProgressDrawableWithAlpha(
        progressBar: ProgressBar,
        drawable: Drawable?,
        alpha: Float,
    ) {
        if (null == drawable) return
        progressBar.progressDrawable = drawable
        progressBar.alpha = alpha
    }

    /**
     * Returns false only when dragging is disabled, which lets the card's own handling process the
     * event; otherwise it consumes every event.
     */
    private fun handleDragTouch(view: View, event: MotionEvent): Boolean {
        if (disableInterceptMyHomeTouchEvent) return false
        // The card's y at the first touch becomes its resting position for all later gestures.
        if (null == initialY) initialY = view.y
        if (null == initialY) return false
        // Snapshot of the resting y, used to snap the card back when the gesture ends.
        val returnToInitialStatus = initialY!!
        var click = false
        var returnToInitialState = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Example: a card at y 0 touched at rawY 500 gives an offset of -500, so a move to
                // rawY 480 places the card at -20.
                touchOffsetY = view.y - event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // Every lift counts as a tap, however far the finger moved.
                click = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Above the starting position nothing happens. At or below it, with y above -10
                // px, the move does nothing and the click waits for the finger to lift. Otherwise
                // the card follows the finger.
                click = if (view.y < (initialY ?: view.y)) {
                    false // 초기 위치보다 위에 있는 경우는 클릭 취급하지 않음(결과적으로 아무동작도 하지 않음)
                } else if (view.y > -10F) {
                    false
                } else {
                    animateY(view, event.rawY + touchOffsetY)
                    false
                }
            }
            else -> {
                // Cancel and every other action, such as a second finger going down, end the
                // gesture by snapping the card back without a click.
                returnToInitialState = true
            }
        }
        // The host's my-home handler runs before the card starts returning to its resting y.
        if (click) {
            onMyHomeClick.invoke()
            returnToInitialState = true
        }
        if (returnToInitialState) animateY(view, returnToInitialStatus)
        return true
    }

    /**
     * imageAlpha changes only the drawn image, not the view's own opacity. A null iconRes leaves
     * the view untouched.
     */
    private fun setImageResIfPresent(
        imageView: ImageView,
        iconRes: Int?,
        alpha:Int
    ) {
        iconRes?.let {
            imageView.setImageResource(it)
            imageView.imageAlpha=alpha
        }
    }

    /**
     * The colour resource is applied first, then the resulting colour list is rebuilt with its
     * alpha channel replaced. For example, G13 at alpha 128 is drawn half transparent.
     */
    private fun setTextColorWithAlpha(
        textView: TextView,
        colorRes: Int?,
        alpha: Int
    ) {
        colorRes?.let {
            textView.setTextColor(ContextCompat.getColor(textView.context,it))
            textView.setTextColor(textView.textColors.withAlpha(alpha))
        }
    }

    /**
     * Setting y through the view's property animator adjusts translationY so that top plus
     * translation equals the target, and the zero duration makes it a jump rather than a slide.
     */
    private fun animateY(view: View, y: Float) {
        try {
            view.animate().y(y).setDuration(0).start()
        } catch (ex: Exception) {LogUtil.printStackTrace(ex)}
    }

    /**
     * Reassigning layoutParams requests a new layout. These helpers return View so that calls can
     * be chained.
     */
    private fun View.setHeightFromDimen(dimenRes: Int): View {
        return this.apply {
            layoutParams = layoutParams.apply {
                height = resources.getDimensionPixelSize(dimenRes)
            }
        }
    }

    private fun View.setWidthFromDimen(dimenRes: Int): View {
        return this.apply {
            layoutParams = layoutParams.apply {
                width = resources.getDimensionPixelSize(dimenRes)
            }
        }

    }

    /**
     * Handles only frame, constraint and linear layout params; any other type is left unchanged
     * without an error. The margin is written into the existing params object without reassigning
     * it.
     */
    private fun View.setTopMarginFromDimen(dimenRes: Int): View {
        val layoutParams = layoutParams
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.topMargin = resources.getDimensionPixelSize(dimenRes)
            is ConstraintLayout.LayoutParams -> layoutParams.topMargin = resources.getDimensionPixelSize(dimenRes)
            is LinearLayout.LayoutParams -> layoutParams.topMargin = resources.getDimensionPixelSize(dimenRes)
        }
        return this
    }

    /**
     * Follows the same rules as the top margin helper, applied to the right margin.
     */
    private fun View.setRightMarginFromDimen(dimenRes: Int): View {
        val layoutParams = layoutParams
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.rightMargin = resources.getDimensionPixelSize(dimenRes)
            is ConstraintLayout.LayoutParams -> layoutParams.rightMargin = resources.getDimensionPixelSize(dimenRes)
            is LinearLayout.LayoutParams -> layoutParams.rightMargin = resources.getDimensionPixelSize(dimenRes)
        }
        return this
    }

    /**
     * Follows the same rules as the top margin helper, applied to the left margin.
     */
    private fun View.setLeftMarginFromDimen(dimenRes: Int): View {
        val layoutParams = layoutParams
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.leftMargin = resources.getDimensionPixelSize(dimenRes)
            is ConstraintLayout.LayoutParams -> layoutParams.leftMargin = resources.getDimensionPixelSize(dimenRes)
            is LinearLayout.LayoutParams -> layoutParams.leftMargin = resources.getDimensionPixelSize(dimenRes)
        }
        return this
    }

    /**
     * Follows the same rules as the top margin helper, applied to the bottom margin.
     */
    private fun View.setBottomMarginFromDimen(dimenRes: Int): View {
        val layoutParams = layoutParams
        when (layoutParams) {
            is FrameLayout.LayoutParams -> layoutParams.bottomMargin = resources.getDimensionPixelSize(dimenRes)
            is ConstraintLayout.LayoutParams -> layoutParams.bottomMargin = resources.getDimensionPixelSize(dimenRes)
            is LinearLayout.LayoutParams -> layoutParams.bottomMargin = resources.getDimensionPixelSize(dimenRes)
        }
        return this
    }

    /**
     * Translation shifts where the view is drawn without affecting layout, so its siblings keep
     * their places.
     */
    private fun View.setTranslationXFromDimen(dimenRes: Int): View {
        return this.apply {
            translationX = resources.getDimensionPixelSize(dimenRes).toFloat()
        }
    }

    private fun View.setTranslationYFromDimen(dimenRes: Int): View {
        return this.apply {
            translationY = resources.getDimensionPixelSize(dimenRes).toFloat()
        }
    }

    companion object {
        /**
         * Matches the 0..255 range used by ImageView.imageAlpha and Drawable alpha, and serves as
         * the divisor for both the header shift and the progress bar opacity.
         */
        const val ALPHA_MAX = 255

    }
}
