/*
 * Shows or hides one badge image inside a frame, choosing the drawable and its width from two
 * inputs: the badge size read once from XML attributes at construction, and the image type that
 * callers set. Assigning imageType is the only trigger. Its setter calls updateBadge, which hides
 * the frame, resolves a width dimension resource and a drawable for the current type and size, and
 * shows the frame only when both resolve. sizeType has no setter of its own, so a new size takes
 * effect only at the next imageType assignment; set sizeType first.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.BandBadgeImageBinding
import jp.seltarel.zenterex.kotlin.view.common.product.view.ProductBadgeThumbnailView.BadgeSize
import jp.seltarel.zenterex.util.LogUtil

class BandBadgeImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * NONE resolves to no width and no drawable, so assigning it leaves the frame hidden.
     */
    enum class ImageType{
        SMARTOON,
        NOVEL,
        AUDIOBOOK,
        NONE
    }
    private val binding: BandBadgeImageBinding
    var sizeType: BadgeSize = BadgeSize.M
    var imageType: ImageType = ImageType.NONE
        set(value) {
            field = value
            updateBadge()
        }
    init {
        // Inflates the badge layout and attaches it to this frame, so binding.bandImage exists
        // before any imageType assignment reaches showBadge.
        binding = BandBadgeImageBinding.inflate(LayoutInflater.from(context), this, true)
        val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BandBadgeImageLayout)
        try {
            // Attribute index 0 holds the size type code; unknown codes fall back to M.
            val sizeCode = styledAttrs.getInt(R.styleable.BandBadgeImageLayout_bandBadgeSize, -1)
            sizeType = BadgeSize.entries.find { it.code == sizeCode }
                ?: run {
                    LogUtil.logException(Exception("sizeType is not define."))
                    BadgeSize.M
                }
        } catch (e: Exception) {
            // If reading the attributes throws, sizeType keeps its default M; the finally block
            // recycles the TypedArray in every case.
            LogUtil.logException(e)
        } finally {
            styledAttrs.recycle()
        }

    }

    private fun updateBadge(){
        try {
            // Hiding first means that every outcome short of a completed showBadge leaves the
            // frame GONE. That includes NONE, an unmapped size and a caught exception.
            this.visibility = GONE
            getImageWidth()?.let { imageWidth ->
                getImageResId()?.let { imageResId ->
                    showBadge(imageResId, imageWidth)
                }
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
    }

    /**
     * Returns a dimension resource id, not pixels; showBadge converts it. For example, SMARTOON at
     * size M gives R.dimen.alter_sw48dp.
     */
    private fun getImageWidth(): Int? {
        return when(imageType){
            ImageType.SMARTOON -> getSmartoonImageWidth()
            ImageType.NOVEL -> getNovelImageWidth()
            ImageType.AUDIOBOOK -> getAudioBookImageWidth()
            ImageType.NONE -> null
        }
    }

    private fun getImageResId(): Int? {
        return when(imageType){
            ImageType.SMARTOON -> getSmartoonImageResId()
            ImageType.NOVEL -> getNovelImageResId()
            ImageType.AUDIOBOOK -> getAudioBookImageResId()
            ImageType.NONE -> null
        }
    }

    /**
     * The width is set in pixels from the dimension. adjustViewBounds keeps the drawable's aspect
     * ratio, and FIT_START aligns the image to the start. The cast throws if the image's layout
     * params are not margin params; updateBadge catches and logs that.
     */
    private fun showBadge(@DrawableRes drawableRes: Int, @DimenRes widthRes: Int){
        binding.bandImage.adjustViewBounds = true
        binding.bandImage.scaleType = ImageView.ScaleType.FIT_START
        (binding.bandImage.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
            params.width = binding.bandImage.resources.getDimensionPixelSize(widthRes)
            binding.bandImage.layoutParams = params
        }
        binding.bandImage.setImageResource(drawableRes)
        this.visibility = VISIBLE
    }

    @DrawableRes
    private fun getAudioBookImageResId(): Int? {
        // Only XL, M, S and XS are mapped in these tables. Any other size, such as XXL, returns
        // null, and the badge stays hidden.
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_audio_xl
            BadgeSize.M -> R.drawable.badge_audio_m
            BadgeSize.S -> R.drawable.badge_audio_s
            BadgeSize.XS -> R.drawable.badge_audio_xs
            else -> null
        }
    }

    @DimenRes
    private fun getAudioBookImageWidth(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw43dp
            BadgeSize.M -> R.dimen.alter_sw36dp
            BadgeSize.S -> R.dimen.alter_sw31dp
            BadgeSize.XS -> R.dimen.alter_sw23dp
            else -> null
        }
    }

    @DrawableRes
    private fun getNovelImageResId(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_novel_xl
            BadgeSize.M -> R.drawable.badge_novel_m
            BadgeSize.S -> R.drawable.badge_novel_s
            BadgeSize.XS -> R.drawable.badge_novel_xs
            else -> null
        }
    }

    @DimenRes
    private fun getNovelImageWidth(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw31dp
            BadgeSize.M -> R.dimen.alter_sw26dp
            BadgeSize.S -> R.dimen.alter_sw21dp
            BadgeSize.XS -> R.dimen.alter_sw15dp
            else -> null
        }
    }

    @DrawableRes
    private fun getSmartoonImageResId(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.drawable.badge_st_xl
            BadgeSize.M -> R.drawable.badge_st_m
            BadgeSize.S -> R.drawable.badge_st_s
            BadgeSize.XS -> R.drawable.badge_st_xs
            else -> null
        }
    }

    @DimenRes
    private fun getSmartoonImageWidth(): Int? {
        return when (sizeType) {
            BadgeSize.XL -> R.dimen.alter_sw56dp
            BadgeSize.M -> R.dimen.alter_sw48dp
            BadgeSize.S -> R.dimen.alter_sw40dp
            BadgeSize.XS -> R.dimen.alter_sw28dp
            else -> null
        }
    }
}
