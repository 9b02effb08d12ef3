/*
 * Drives the top of an end-of-viewer screen: a like counter, a like button with Lottie animations,
 * and two navigation buttons. init wires the clicks and starts loading seven raw Lottie
 * compositions asynchronously into a SparseArray keyed by resource id. handleLike plays animations
 * only once all seven have arrived. Setting totalLikeCount reformats the count text, and setting
 * userLikeCount recolours it and may swap the icon, so handleLike updates the UI through those
 * setters. Callers receive taps through three public lambda properties that default to no-ops.
 */
package jp.seltarel.zenterex.kotlin.view.viewerEnd

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import java.text.NumberFormat
import jp.seltarel.zenterex.databinding.ViewerEndTopLayoutBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.util.LogUtil as AppLogger

class ViewerEndTopLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ViewerEndTopLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Filled asynchronously by handleLoad; its size equal to the total id count is the only
     * readiness signal.
     */
    private val lottieCompositions = SparseArray<LottieComposition>()

    // like button animations (raw resources)
    private val firstGroupIds = arrayListOf(
        2131820560,
        2131820572,
        2131820565,
        2131820571,
    )

    // star effect animations (raw resources)
    private val secondGroupIds = arrayListOf(
        2131820566,
        2131820567,
        2131820568,
    )

    /**
     * Receives the new total and the user's new count, in that order.
     */
    var onLikeButtonClick: (Int, Int) -> Unit = { _, _ -> }
    var onFirstPageButtonClick: () -> Unit = {}
    var onProductHomeButtonClick: () -> Unit = {}

    var totalLikeCount: Int = 0
        set(value) {
            field = value
            // Uses default-locale grouping, e.g. 12345 shows as "12,345" under an English locale.
            binding.likeCountText.text = NumberFormat.getInstance().format(value)
        }
    var userLikeCount: Int = 0
        set(value) {
            field = value
            binding.likeCountText.run {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (value > 0) {
                            // The colour resource depends only on whether the user has liked at
                            // least once.
                            2131099825
                        } else {
                            2131099829
                        }
                )
            )
        }

        // Ten or more and 1–9 pick different drawables; zero or below leaves the current icon
        // untouched.
        val resource = when {
            value >= 10 -> 2131232521
            value > 0 -> 2131232520
            else -> null
        }

        if (resource != null) {
            binding.likeIcon.setImageDrawable(
                ContextCompat.getDrawable(
                context,
                resource
                )
            )
        }
    }

    init {
        // Unlike the two navigation buttons, this uses a plain listener, so each rapid tap reaches
        // handleLike.
        binding.likeButton.setOnClickListener { handleLike() }
        // Loading starts at construction; taps before it finishes take the not-ready path.
        handleLoad()

        binding.firstPageButton.setOnSafeClickListener { onFirstPageButtonClick() }
        binding.productHomeButton.setOnSafeClickListener { onProductHomeButtonClick() }
    }

    private fun handleLoad() {
        // Clearing lets a repeated load start from an empty map rather than mixing in old entries.
        lottieCompositions.clear()

        for (id in firstGroupIds + secondGroupIds) {
            LottieCompositionFactory
                    .fromRawRes(context, id)
                    .addListener {
                        try {
                            // Keyed by id, so a duplicate delivery overwrites instead of inflating
                            // the ready count.
                            lottieCompositions.put(id, it)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
        }
    }

    private fun handleLike() {
        try {
            // LIKE ONLY UNDER 10
            if (userLikeCount < 10) {
                // The callback sees the incremented values before userLikeCount changes, e.g. user
                // 3 reports (total+1, 4).
                totalLikeCount += 1

                onLikeButtonClick(
                    totalLikeCount,
                    userLikeCount + 1
                )
            }

            // CHECK READY
            if (lottieCompositions.size() != firstGroupIds.size + secondGroupIds.size) {
                // Without loaded animations the count still rises, capped at 10, and no animation
                // plays.
                if (userLikeCount < 10) userLikeCount += 1
                return
            }

            // Unconditional here, so a tap at 10 makes 11, which the else branch pulls back before
            // any star is added.
            userLikeCount += 1

            // The first like, the tenth like, and likes 2 through 9 each use a different
            // composition from the first group.
            when (userLikeCount) {
                1 -> {
                    binding.likeAnimationView.setComposition(lottieCompositions.get(2131820560))
                    binding.likeAnimationView.playAnimation()
                }
                10 -> {
                    binding.likeAnimationView.setComposition(lottieCompositions.get(2131820565))
                    binding.likeAnimationView.playAnimation()
                }
                else -> {
                    // Past ten, no animation or star is added, and the count is pulled back to 10.
                    if (userLikeCount >= 10) {
                        userLikeCount = 10
                        return
                    } else {
                        binding.likeAnimationView.setComposition(lottieCompositions.get(2131820572))
                        binding.likeAnimationView.playAnimation()
                    }
                }
            }

            // A fresh star view per like allows overlapping effects; each removes itself when its
            // animation ends.
            val starView = LottieAnimationView(context)

            starView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Removal is posted so the container is not modified from inside the animator
                    // callback.
                    starView.post {
                        binding.likeEffectContainer.removeView(starView)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })

            // Picks any of the three star compositions at random.
            starView.setComposition(lottieCompositions.get(secondGroupIds.random()))
            starView.playAnimation()

            binding.likeEffectContainer.addView(starView)

            binding.likeIcon.visibility = INVISIBLE
        } catch (e: Exception) {
            // Any failure is logged, and counts already changed above stay changed.
            AppLogger.logException(e)
        }
    }

    companion object
}
