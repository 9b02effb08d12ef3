/*
 * Shows one badge image in an inflated child ImageView, choosing a drawable and a width from
 * imageType and sizeType. sizeType is read from the exclusiveBadgeSize XML attribute at
 * construction. If that attribute is missing or matches no BadgeSize code, it falls back to M and
 * logs an exception. Assigning imageType is the only trigger for updateBadge, which hides the
 * layout, resolves a width and then a drawable, and shows the layout only when both resolve.
 * Changing sizeType alone redraws nothing, so set it before imageType.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ExclusiveBadgeImageBinding
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil
import kotlin.jvm.JvmOverloads

/**
 * 뱃지 형태의 이미지를 표시하기 위한 커스텀뷰
 */
class ExclusiveBadgeImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * NONE has no branch in the lookups that updateBadge uses, so it always leaves the layout
     * GONE.
     */
    enum class ImageType {
        ORIGINAL,
        EXCLUSIVE,
        PRE_SALE,
        NONE,
        ;
    }

    private val binding: ExclusiveBadgeImageBinding

    /**
     * Read only when imageType is next assigned, because this property has no setter that calls
     * updateBadge.
     */
    var sizeType = BadgeSize.M

    /**
     * 표시할 이미지의 타입
     */
    var imageType: ImageType = ImageType.NONE
        set(value) {
            // The field is stored before updateBadge runs because the lookups read it. Assigning
            // the same type again still reruns the update.
            field = value
            updateBadge()
        }

    init {
        binding = ExclusiveBadgeImageBinding.inflate(LayoutInflater.from(context), this, true)

        // Attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExclusiveBadgeImageLayout)
        try {
            // An absent attribute yields -1. When no BadgeSize has that code, the M fallback below
            // applies.
            val sizeTypeCode = typedArray.getInt(R.styleable.ExclusiveBadgeImageLayout_exclusiveBadgeSize, -1)
            sizeType = BadgeSize.entries.firstOrNull { it.code == sizeTypeCode }
                ?: BadgeSize.M.also {
                    LogUtil.logException(Exception("sizeType is not define."))
                }
        } catch (e: Exception) {
            LogUtil.logException(e)
        } finally {
            // Recycled in finally so the TypedArray is released even when parsing throws.
            typedArray.recycle()
        }
    }

    /**
     * 設定された値に沿ってbadgeイメージ・ビューを更新する
     */
    private fun updateBadge() {
        try {
            // Hidden first so that a null lookup or a caught exception leaves the badge GONE
            // rather than showing the previous image.
            visibility = View.GONE
            // ① 幅を取得
            val badgeWidthResId: Int? = when (imageType) {
                ImageType.ORIGINAL -> getOriginalImageWidth()
                ImageType.EXCLUSIVE -> getExclusiveImageWidth()
                ImageType.PRE_SALE -> getPreSaleImageWidth()
                else -> null
            }
            // The width is resolved first, and a null width skips the drawable lookup. Example:
            // XXL with EXCLUSIVE gives alter_sw38dp, but the drawable lookup has no XXL branch, so
            // the layout stays GONE.
            badgeWidthResId?.let { safeBadgeWidthResId ->
                // ② 画像リソースを取得
                val badgeResId: Int? = when (imageType) {
                    ImageType.ORIGINAL -> getOriginalImageRes()
                    ImageType.EXCLUSIVE -> getExclusiveImageRes()
                    ImageType.PRE_SALE -> getPreSaleImageRes()
                    else -> null
                }
                // ③ 画像設定とgoneを解除して可視化
                badgeResId?.let { safeBadgeResId ->
                    applyBadgeImage(safeBadgeResId, safeBadgeWidthResId)
                    visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * 設定された値に沿ってimageViewに画像を適用する
     */
    private fun applyBadgeImage(@DrawableRes imageResId: Int, @DimenRes badgeWidthResId: Int) {
        binding.exclusiveImage.apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_START
            (layoutParams as ViewGroup.MarginLayoutParams).let {
                // Only the width is fixed from the dimen. With adjustViewBounds the height follows
                // the drawable's aspect ratio, and FIT_START aligns the image to the top-left.
                it.width = resources.getDimensionPixelSize(badgeWidthResId)
                // Reassigning layoutParams makes the new width take effect on the next layout
                // pass.
                layoutParams = it
            }
            setImageResource(imageResId)
        }
    }

    // 各種画像リソースを取得

    @DrawableRes
    private fun getExclusiveImageRes(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_dokusen_xl
            BadgeSize.M -> R.drawable.badge_dokusen_m
            BadgeSize.S -> R.drawable.badge_dokusen_s
            else -> null
        }

    @DimenRes
    private fun getExclusiveImageWidth(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw27dp
            BadgeSize.M -> R.dimen.alter_sw23dp
            BadgeSize.S -> R.dimen.alter_sw20dp
            BadgeSize.XXL -> R.dimen.alter_sw38dp
            else -> null
        }

    @DrawableRes
    private fun getOriginalImageRes(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_org_xl
            BadgeSize.M -> R.drawable.badge_org_m
            BadgeSize.S -> R.drawable.badge_org_s
            else -> null
        }

    @DimenRes
    private fun getOriginalImageWidth(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw64dp
            BadgeSize.M -> R.dimen.alter_sw53dp
            BadgeSize.S -> R.dimen.alter_sw44dp
            BadgeSize.XXL -> R.dimen.alter_sw73dp
            else -> null
        }

    @DrawableRes
    private fun getPreSaleImageRes(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_senkou_xl
            BadgeSize.M -> R.drawable.badge_senkou_m
            BadgeSize.S -> R.drawable.badge_senkou_s
            else -> null
        }

    @DimenRes
    private fun getPreSaleImageWidth(): Int? =
        when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw27dp
            BadgeSize.M -> R.dimen.alter_sw23dp
            BadgeSize.S -> R.dimen.alter_sw20dp
            BadgeSize.XXL -> R.dimen.alter_sw38dp
            else -> null
        }

}
