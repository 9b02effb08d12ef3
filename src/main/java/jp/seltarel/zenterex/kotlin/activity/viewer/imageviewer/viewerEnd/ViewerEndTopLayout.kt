package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import java.text.NumberFormat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewerEndTopLayoutItem
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmOverloads

class ViewerEndTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // region Properties

    /**
     * `LottieAnimationView`'s composition cache
     */
    private val compositions = SparseArray<LottieComposition>()

    /**
     * List of bounce effects
     */
    private val bounceEffects = arrayListOf(
        R.raw.first_bounce, R.raw.middle_bounce,
        R.raw.last_bounce, R.raw.max_bounce
    )

    /**
     * List of Heart Effect
     */
    private val likeEffects = arrayListOf(
        R.raw.like_effect1,
        R.raw.like_effect2,
        R.raw.like_effect3
    )

    /**
     * Total liked count
     */
    var totalLikeCount: Int = 0
        set(value) {
            field = value
            // Formats with the default locale's grouping, so 12345 shows as "12,345" under an
            // English locale.
            binding.likeCount.text = NumberFormat.getInstance().format(value)
        }

    /**
     * Liked count of current user
     */
    var userLikeCount: Int = 0
        set(value) {
            field = value

            binding.likeCount.apply {
                setTextColor(
                    ContextCompat.getColor(context,
                        if (value > 0)
                            R.color.app_font_color_red_65
                        else
                            R.color.app_font_color_tab_dark_gray
                    )
                )
            }

            when {
                // At or above the cap the max icon replaces the heart; at 0 the null result leaves
                // the current drawable as it is.
                value >= MAX_USER_LIKE_COUNT -> R.drawable.viewerend_ico_max
                value > 0 -> R.drawable.viewerend_ico_like_white
                else -> null
            }?.also { res ->
                binding.fakeHeartImage.setImageDrawable(
                    ContextCompat.getDrawable(context, res))
            }
        }

    /**
     * Handling button event in Like View
     */
    var onLikeButtonClick: (totalLikeCount: Int, userLikeCount: Int) -> Unit = { _, _ -> }

    /**
     * Call back Touch click event on the "First page mover" button
     */
    var onFirstPageButtonClick: () -> Unit = {}

    /**
     * Call back event click touch on the "Product Home button"
     */
    var onProductHomeButtonClick: () -> Unit = {}

    /**
     * Declared before the init block so binding exists when listeners are wired. The initializers
     * above assign their fields directly and do not run their setters, so they never touch binding
     * early.
     */
    private val binding = ViewerEndTopLayoutItem.inflate(
        LayoutInflater.from(context), this, true
    )


    // endregion

    // region Init blocks

    init {
        // Loading is asynchronous. Taps before every composition arrives still raise the total,
        // but play no effect.
        loadCompositions()
        binding.apply {
            heartButtonClickArea.setOnClickListener { incrementLike() }
            firstPageButton.setOnSafeClickListener { onFirstPageButtonClick() }
            productHomeButton.setOnSafeClickListener { onProductHomeButtonClick() }
        }
    }

    // endregion

    // region Private methods

    /**
     * Increase total and my (user logged in) like(s) by one
     */
    private fun incrementLike() {
        try {
            if (this.userLikeCount < MAX_USER_LIKE_COUNT) {
                this.totalLikeCount += 1

                // The callback gets the count the user will have after this tap. userLikeCount
                // itself is raised only below.
                onLikeButtonClick.invoke(this.totalLikeCount, this.userLikeCount + 1)
            }
            // wait until all "Animation" effects have prepared, continual button click
            // shouldn't fire animation at this time
            if (compositions.size() != (bounceEffects union likeEffects).size) {
                if (this.userLikeCount < MAX_USER_LIKE_COUNT) ++this.userLikeCount
                return
            }

            // Goes through the setter, so the text colour and heart icon follow the new count.
            ++this.userLikeCount
            // Bouncing heart animation
            val bounce = when(this.userLikeCount) {
                // The first like uses the first bounce, exactly MAX_USER_LIKE_COUNT uses the last
                // one, and counts in between use the middle one. max_bounce is never picked here,
                // but it is loaded and counted in the readiness check.
                1 -> bounceEffects[0]
                MAX_USER_LIKE_COUNT -> bounceEffects[2]
                else -> {
                    // Taps past the cap play no effect.
                    if (this.userLikeCount >= MAX_USER_LIKE_COUNT) {
                        this.userLikeCount = MAX_USER_LIKE_COUNT
                        return
                    }

                    bounceEffects[1]
                }
            }

            with(binding.animationView) {
                // The readiness check above means every effect key is already cached.
                setComposition(compositions[bounce])
                playAnimation()
            }

            // A separate Lottie view plays the heart effect and removes itself when it ends
            LottieAnimationView(context).also { lottie ->
                lottie.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) { }
                    override fun onAnimationEnd(animation: Animator) {
                        // Removal is posted so the view leaves the frame after this end callback
                        // returns rather than during it.
                        lottie.post { binding.heartButtonFrame.removeView(lottie) }
                    }
                    override fun onAnimationCancel(animation: Animator) { }
                    override fun onAnimationRepeat(animation: Animator) { }
                })
                lottie.setComposition(compositions[likeEffects.random()])
                lottie.playAnimation()
                binding.heartButtonFrame.addView(lottie)
                binding.fakeHeartImage.visibility = INVISIBLE
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Load the Lottie compositions of all effects into the cache
     */
    private fun loadCompositions() {
        // Cleared so stale entries never count toward the readiness size check.
        compositions.clear()
        (bounceEffects union likeEffects).forEach { res ->
            LottieCompositionFactory.fromRawRes(context, res)
                .addListener { composition -> cacheComposition(res, composition) }
         }
    }

    /**
     * Store a loaded composition in the cache
     */
    private fun cacheComposition(key: Int, composition: LottieComposition?) {
        try {
            // Keyed by raw resource id; a null composition is still stored and counts toward the
            // size.
            compositions.put(key, composition)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
    // endregion

    // region Static methods

    companion object {
        // region Static properties

        /**
         * Max heart count allowed
         */
        private const val MAX_USER_LIKE_COUNT = 10
        // endregion
    }

    // endregion
}
