/*
 * Draws a format or genre badge directly as an image view, sized from a BadgeSize read from XML
 * attributes at construction. Callers drive it through updateBandBadge, keyed on a ProductGenre,
 * or through updateFromProduct, which tries the product's ProductFormat first and falls back to
 * its genre. Both entry points hide the view, stop early for web-only products and look up a width
 * dimension resource and a drawable for the current sizeType. They pass both to applyImage, which
 * shows the view only when both are non-null. The size tables here include XXL and hold their own
 * widths, separate from those in BandBadgeImageLayout.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ProductVO.ProductFormat
import jp.seltarel.zenterex.vo.product.ProductVO.ProductGenre

class BandImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * This is public and has no setter, so a change shows only at the next updateBandBadge or
     * updateFromProduct call.
     */
    var sizeType: BadgeSize = BadgeSize.M

    init {
        val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BandImageView)
        try {
            // Attribute index 0 holds the size type code; unknown codes fall back to M.
            val sizeCode = styledAttrs.getInt(R.styleable.BandImageView_bandSize, -1)
            sizeType = BadgeSize.entries.find { it.code == sizeCode }
                ?: run {
                    LogUtil.logException(Exception("sizeType is not define."))
                    BadgeSize.M
                }
        } catch (e: Exception) {
            // If reading throws, sizeType stays M; the TypedArray is still recycled in finally.
            LogUtil.logException(e)
        } finally {
            styledAttrs.recycle()
        }
    }

    /**
     * Only these three genres can produce a badge. updateFromProduct checks this before falling
     * back to updateBandBadge.
     */
    private fun isSupportedBandType(bandType: ProductGenre): Boolean{
        return when(bandType){
            ProductGenre.SMARTOON, ProductGenre.NOVEL, ProductGenre.AUDIOBOOK -> true
            else -> false
        }
    }

    /**
     * This gates the format-first path in updateFromProduct, so the format-keyed lookups there see
     * only these three values.
     */
    private fun isSupportedCategory(category: ProductFormat): Boolean{
        return when(category){
            ProductFormat.SMARTOON, ProductFormat.NOVEL, ProductFormat.AUDIOBOOK -> true
            else -> false
        }
    }

    @DrawableRes
    private fun getAudioBookImageResId(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.XXL -> R.drawable.badge_audio_xxl
            BadgeSize.XL -> R.drawable.badge_audio_xl
            BadgeSize.M -> R.drawable.badge_audio_m
            BadgeSize.S -> R.drawable.badge_audio_s
            BadgeSize.XS -> R.drawable.badge_audio_xs
            else -> null
        }
    }

    @DimenRes
    private fun getAudioBookImageWidth(type: BadgeSize): Int? {
        // Each width table maps five sizes; any other BadgeSize returns null, which makes
        // applyImage hide the view. For example, AUDIOBOOK at size S pairs R.dimen.alter_sw28dp
        // with R.drawable.badge_audio_s.
        return when (type) {
            BadgeSize.XXL -> R.dimen.alter_sw47dp
            BadgeSize.XL -> R.dimen.alter_sw44dp
            BadgeSize.M -> R.dimen.alter_sw35dp
            BadgeSize.S -> R.dimen.alter_sw28dp
            BadgeSize.XS -> R.dimen.alter_sw21dp
            else -> null
        }
    }

    @DrawableRes
    private fun getNovelImageResId(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.XXL -> R.drawable.badge_novel_xxl
            BadgeSize.XL -> R.drawable.badge_novel_xl
            BadgeSize.M -> R.drawable.badge_novel_m
            BadgeSize.S -> R.drawable.badge_novel_s
            BadgeSize.XS -> R.drawable.badge_novel_xs
            else -> null
        }
    }

    @DimenRes
    private fun getNovelImageWidth(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.XXL -> R.dimen.alter_sw36dp
            BadgeSize.XL -> R.dimen.alter_sw33dp
            BadgeSize.M -> R.dimen.alter_sw26dp
            BadgeSize.S -> R.dimen.alter_sw20dp
            BadgeSize.XS -> R.dimen.alter_sw15dp
            else -> null
        }
    }

    @DrawableRes
    private fun getSmartoonImageResId(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.XXL -> R.drawable.badge_st_xxl
            BadgeSize.XL -> R.drawable.badge_st_xl
            BadgeSize.M -> R.drawable.badge_st_m
            BadgeSize.S -> R.drawable.badge_st_s
            BadgeSize.XS -> R.drawable.badge_st_xs
            else -> null
        }
    }

    @DimenRes
    private fun getSmartoonImageWidth(type: BadgeSize): Int? {
        return when (type) {
            BadgeSize.XXL -> R.dimen.alter_sw24dp
            BadgeSize.XL -> R.dimen.alter_sw19dp
            BadgeSize.M -> R.dimen.alter_sw16dp
            BadgeSize.S -> R.dimen.alter_sw12dp
            BadgeSize.XS -> R.dimen.alter_sw8dp
            else -> null
        }
    }

    /**
     * Both resources must be present. A width without a drawable, or the reverse, hides the view
     * instead of showing a half-configured image.
     */
    private fun applyImage(@DrawableRes imageDrawableRes: Int?, @DimenRes widthDimenRes: Int?) {
        if (widthDimenRes != null && imageDrawableRes != null) {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_START
            (layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                params.width = resources.getDimensionPixelSize(widthDimenRes)
                setImageResource(imageDrawableRes)
                visibility = VISIBLE
                // Reassigning layoutParams is what makes the new width take effect on the next
                // layout pass. The cast above throws for non-margin params, and both callers catch
                // and log that.
                layoutParams = params
            }
        } else {
            visibility = GONE
        }
    }

    fun updateBandBadge(bandType: ProductGenre?, isWebOnly: Boolean) {
        try {
            // Hiding up front means a web-only product, an unsupported or null genre, an unmapped
            // size or a caught exception all end with the view GONE.
            visibility = GONE
            if (isWebOnly) return

            val bandImageWidth = when (bandType) {
                ProductGenre.SMARTOON -> getSmartoonImageWidth(sizeType)
                ProductGenre.NOVEL -> getNovelImageWidth(sizeType)
                ProductGenre.AUDIOBOOK -> getAudioBookImageWidth(sizeType)
                else -> null
            }
            val bandImageResId = when (bandType) {
                ProductGenre.SMARTOON -> getSmartoonImageResId(sizeType)
                ProductGenre.NOVEL -> getNovelImageResId(sizeType)
                ProductGenre.AUDIOBOOK -> getAudioBookImageResId(sizeType)
                else -> null
            }
            applyImage(bandImageResId, bandImageWidth)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    fun updateFromProduct(productVO: ProductVO){
        try {
            visibility = GONE
            // Web-only products never get a badge, whether the format or the genre would have
            // matched.
            if(productVO.isWebOnly) return
            when {
                isSupportedCategory(productVO.format) ->{
                    // For example, format NOVEL at size S resolves to R.drawable.badge_novel_s
                    // with width R.dimen.alter_sw20dp.
                    val imageWidth = when(productVO.format){
                        ProductFormat.SMARTOON -> getSmartoonImageWidth(sizeType)
                        ProductFormat.NOVEL -> getNovelImageWidth(sizeType)
                        ProductFormat.AUDIOBOOK -> getAudioBookImageWidth(sizeType)
                        else -> null
                    }
                    val imageResId = when(productVO.format){
                        ProductFormat.SMARTOON -> getSmartoonImageResId(sizeType)
                        ProductFormat.NOVEL -> getNovelImageResId(sizeType)
                        ProductFormat.AUDIOBOOK -> getAudioBookImageResId(sizeType)
                        else -> null
                    }
                    applyImage(imageResId, imageWidth)
                }
                else ->{
                    // Without a badge for the category, fall back to the band type.
                    if(isSupportedBandType(productVO.productGenre)){
                        // This runs only for a supported genre, and isWebOnly is already false
                        // here because of the early return. If neither the format nor the genre is
                        // supported, the view stays GONE from the start of this method.
                        updateBandBadge(productVO.productGenre, productVO.isWebOnly)
                    }
                }
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
    }

}
