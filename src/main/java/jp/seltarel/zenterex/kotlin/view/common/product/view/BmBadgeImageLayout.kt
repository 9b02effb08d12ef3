/*
 * A FrameLayout that shows one badge image and, on top of it, an optional hour image, with every
 * drawable, width and margin chosen from the sizeType read out of XML attributes at construction.
 * Assigning imageType runs updateBadge, which picks the badge drawable and width dimen for the
 * current size. Assigning waitFreePeriodTime runs updatePeriodTime, which takes the hour drawable
 * from a per-size array indexed by the hour. All lookups read sizeType when they run, so sizeType
 * must be set before either property for the change to show.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.BmBadgeImageLayoutBinding
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil

class BmBadgeImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * NONE matches no branch in updateBadge, so it leaves the whole layout GONE.
     */
    enum class ImageType {
        WAIT_FREE,
        FREE_PLUS,
        ALL_FREE,
        NONE
    }

    private val binding: BmBadgeImageLayoutBinding =
        BmBadgeImageLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Has no setter, so changing it does not redraw anything; the new size applies only at the
     * next imageType or waitFreePeriodTime assignment.
     */
    var sizeType: BadgeSize = BadgeSize.M
    
    /**
     * Each assignment re-runs updateBadge, even when the value is unchanged.
     */
    var imageType: ImageType = ImageType.NONE
        set(value) {
            field = value
            updateBadge()
        }

    /**
     * The index is the hour count: entry n is the n-hour drawable. Slot 0 holds 0 and is never
     * read, because updatePeriodTime only indexes 1..23 of these 24 entries.
     */
    private val periodTimeImagesDefault = intArrayOf(
        0, R.drawable.badge_cp_1h_m, R.drawable.badge_cp_2h_m, R.drawable.badge_cp_3h_m, R.drawable.badge_cp_4h_m,
        R.drawable.badge_cp_5h_m, R.drawable.badge_cp_6h_m, R.drawable.badge_cp_7h_m, R.drawable.badge_cp_8h_m,
        R.drawable.badge_cp_9h_m, R.drawable.badge_cp_10h_m, R.drawable.badge_cp_11h_m, R.drawable.badge_cp_12h_m,
        R.drawable.badge_cp_13h_m, R.drawable.badge_cp_14h_m, R.drawable.badge_cp_15h_m, R.drawable.badge_cp_16h_m,
        R.drawable.badge_cp_17h_m, R.drawable.badge_cp_18h_m, R.drawable.badge_cp_19h_m, R.drawable.badge_cp_20h_m,
        R.drawable.badge_cp_21h_m, R.drawable.badge_cp_22h_m, R.drawable.badge_cp_23h_m
    )
    /**
     * Same hour indexing as the default set; used only when sizeType is XL.
     */
    private val periodTimeImagesXl = intArrayOf(
        0, R.drawable.badge_cp_1_h_xl, R.drawable.badge_cp_2_h_xl, R.drawable.badge_cp_3_h_xl, R.drawable.badge_cp_4_h_xl,
        R.drawable.badge_cp_5_h_xl, R.drawable.badge_cp_6_h_xl, R.drawable.badge_cp_7_h_xl, R.drawable.badge_cp_8_h_xl,
        R.drawable.badge_cp_9_h_xl, R.drawable.badge_cp_10_h_xl, R.drawable.badge_cp_11_h_xl, R.drawable.badge_cp_12_h_xl,
        R.drawable.badge_cp_13_h_xl, R.drawable.badge_cp_14_h_xl, R.drawable.badge_cp_15_h_xl, R.drawable.badge_cp_16_h_xl,
        R.drawable.badge_cp_17_h_xl, R.drawable.badge_cp_18_h_xl, R.drawable.badge_cp_19_h_xl, R.drawable.badge_cp_20_h_xl,
        R.drawable.badge_cp_21_h_xl, R.drawable.badge_cp_22_h_xl, R.drawable.badge_cp_23_h_xl
    )

    /**
     * Values outside 1..23 leave the hour image hidden. For example, 5 with size M reads
     * periodTimeImagesDefault[5], which is badge_cp_5h_m.
     */
    var waitFreePeriodTime: Int = 0
        set(value) {
            field = value
            updatePeriodTime()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BmBadgeImageLayout)
        try {
            // A missing attribute gives -1. When no BadgeSize code matches the value read, the
            // problem is logged and M is used.
            val code = typedArray.getInt(R.styleable.BmBadgeImageLayout_bmBadgeSize, -1)
            sizeType =
                BadgeSize.entries.find { it.code == code } ?: run {
                    LogUtil.logException(Exception("sizeType is not define."))
                    BadgeSize.M
                }

            binding.bmImage.adjustViewBounds = true

            // Sets the hour image's width and margins from the size read above. For XS and XXL the
            // width lookup returns null, so the width becomes 0 and the margins 0.
            binding.periodTimeImage.run {
                adjustViewBounds = true
                val params = layoutParams as MarginLayoutParams
                params.width = getPeriodTimeImageWidth()?.let { resources.getDimensionPixelSize(it) } ?: 0
                params.setMargins(0, 0, getPeriodTimeRightMargin(), getPeriodTimeBottomMargin())
                layoutParams = params
                visibility = VISIBLE
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        } finally {
            typedArray.recycle()
        }
    }

    private fun updateBadge() {
        try {
            // Hides the layout first, so a missing width, a missing image or an exception all
            // leave it GONE.
            visibility = GONE
            // For FREE_PLUS and WAIT_FREE the width is never null; ALL_FREE with L or XXL gives
            // null, so the badge stays hidden.
            val size = when (imageType) {
                ImageType.WAIT_FREE -> getWaitFreeImageWidth()
                ImageType.FREE_PLUS -> getFreePlusImageWidth()
                ImageType.ALL_FREE -> getAllFreeImageWidth()
                else -> null
            }
            if (size != null) {
                // A width alone is not enough: FREE_PLUS or WAIT_FREE with XXL has a width but no
                // drawable, so nothing is shown.
                val img = when (imageType) {
                    ImageType.WAIT_FREE -> getWaitFreeImage()
                    ImageType.FREE_PLUS -> getFreePlusImage()
                    ImageType.ALL_FREE -> getAllFreeImage()
                    else -> null
                }
                if (img != null) {
                    binding.bmImage.bindImage(img, size)
                    binding.bmImage.visibility = VISIBLE
                    visibility = VISIBLE
                }
            }

        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Converts the dimen to pixels for the width and keeps the aspect ratio through
     * adjustViewBounds, anchoring the image at the top-left. The cast holds because children of a
     * FrameLayout get FrameLayout.LayoutParams, which extend MarginLayoutParams.
     */
    private fun ImageView.bindImage(@DrawableRes drawableRes: Int, @DimenRes dimenRes: Int) {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_START
        val params = layoutParams as MarginLayoutParams
        params.width = resources.getDimensionPixelSize(dimenRes)
        layoutParams = params
        setImageResource(drawableRes)
    }

    /**
     * The hour image becomes visible only when the current size has a width (XL, L, M, S) and the
     * hour is in 1..23. Margins are recomputed so they follow the sizeType in force now, not the
     * one from init.
     */
    private fun updatePeriodTime() {
        binding.periodTimeImage.run {
            visibility = GONE
            val w = getPeriodTimeImageWidth()
            if (w != null && waitFreePeriodTime in 1..23) {
                val img = getPeriodTimeImages()?.get(waitFreePeriodTime)
                if (img != null) {
                    bindImage(img, w)
                    val params = layoutParams as MarginLayoutParams
                    params.setMargins(0, 0, getPeriodTimeRightMargin(), getPeriodTimeBottomMargin())
                    layoutParams = params
                    visibility = VISIBLE
                }
            }
        }
    }

    /**
     * Has drawables only for XL, M, S and XS; L and XXL return null.
     */
    private fun getAllFreeImage(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_allfree_xl
            BadgeSize.M -> R.drawable.badge_allfree_m
            BadgeSize.S -> R.drawable.badge_allfree_s
            BadgeSize.XS -> R.drawable.badge_allfree_xs
            else -> null
        }
    }

    private fun getAllFreeImageWidth(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw34dp
            BadgeSize.M -> R.dimen.alter_sw27dp
            BadgeSize.S -> R.dimen.alter_sw23dp
            BadgeSize.XS -> R.dimen.alter_sw17dp
            else -> null
        }
    }

    private fun getFreePlusImage(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_0_xl
            BadgeSize.L -> R.drawable.badge_0_l
            BadgeSize.M -> R.drawable.badge_0_m
            BadgeSize.S -> R.drawable.badge_0_s
            BadgeSize.XS -> R.drawable.badge_0_xs
            else -> null
        }
    }

    /**
     * Has a branch for each of the six BadgeSize entries and no else, so a new entry will not
     * compile until it gets a branch here.
     */
    private fun getFreePlusImageWidth(): Int {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw29dp
            BadgeSize.L -> R.dimen.alter_sw28dp
            BadgeSize.M -> R.dimen.alter_sw22dp
            BadgeSize.S -> R.dimen.alter_sw20dp
            BadgeSize.XS -> R.dimen.alter_sw15dp
            BadgeSize.XXL -> R.dimen.alter_sw35dp
        }
    }

    /**
     * XS and XXL get no margin and return 0 px.
     */
    private fun getPeriodTimeBottomMargin(): Int {
        return (when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw22dp
            BadgeSize.L -> R.dimen.alter_sw21dp
            BadgeSize.M -> R.dimen.alter_sw17dp
            BadgeSize.S -> R.dimen.alter_sw15dp
            else -> null
        })?.let { resources.getDimensionPixelSize(it) } ?: 0
    }

    /**
     * L and M share one width dimen. A null result for XS or XXL turns the hour image off
     * entirely.
     */
    private fun getPeriodTimeImageWidth(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw26dp
            BadgeSize.L -> R.dimen.alter_sw23dp
            BadgeSize.M -> R.dimen.alter_sw23dp
            BadgeSize.S -> R.dimen.alter_sw21dp
            else -> null
        }
    }

    /**
     * Only XL uses its own set; L, M and S share the default array.
     */
    private fun getPeriodTimeImages(): IntArray? {
        return when (sizeType) {
            BadgeSize.XL -> periodTimeImagesXl
            BadgeSize.L -> periodTimeImagesDefault
            BadgeSize.M -> periodTimeImagesDefault
            BadgeSize.S -> periodTimeImagesDefault
            else -> null
        }
    }

    /**
     * Right-edge inset paired with the bottom margin above; XS and XXL give 0 px.
     */
    private fun getPeriodTimeRightMargin(): Int {
        return (when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw4_5dp
            BadgeSize.L -> R.dimen.alter_sw5dp
            BadgeSize.M -> R.dimen.alter_sw2dp
            BadgeSize.S -> R.dimen.alter_sw2dp
            else -> null
        })?.let { resources.getDimensionPixelSize(it) } ?: 0
    }

    /**
     * XXL returns null even though getWaitFreeImageWidth has a width for it, so a WAIT_FREE badge
     * stays hidden at that size.
     */
    private fun getWaitFreeImage(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_mateba_xl
            BadgeSize.L -> R.drawable.badge_mateba_l
            BadgeSize.M -> R.drawable.badge_mateba_m
            BadgeSize.S -> R.drawable.badge_mateba_s
            BadgeSize.XS -> R.drawable.badge_mateba_xs
            else -> null
        }
    }

    /**
     * Returns the same dimens as getFreePlusImageWidth for every size.
     */
    private fun getWaitFreeImageWidth(): Int {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw29dp
            BadgeSize.L -> R.dimen.alter_sw28dp
            BadgeSize.M -> R.dimen.alter_sw22dp
            BadgeSize.S -> R.dimen.alter_sw20dp
            BadgeSize.XS -> R.dimen.alter_sw15dp
            BadgeSize.XXL -> R.dimen.alter_sw35dp
        }
    }
}
