/*
 * Sizes a thumbnail in onMeasure from the offered width and a height chosen per ThumbnailType,
 * which is read from the thumbnailType XML attribute. When the drawable is almost square, the view
 * swaps in a type-specific scale type, horizontal inset and background. Otherwise it restores the
 * scale type and padding captured at construction and uses a transparent background. With type
 * NONE or no drawable, normal measuring applies.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView.ScaleType
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.DisplayUtils.intDpToPixels
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.view.ResizableCustomImageView

class ProductThumbnailImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ResizableCustomImageView(context, attrs, defStyleAttr) {

    val attrs: AttributeSet? = attrs
    var thumbnailType: ThumbnailType = ThumbnailType.NONE
    var forceSquare: Boolean = false

    /**
     * This value and paddings are snapshots of the construction-time state, so non-square
     * drawables revert to them after a square one has changed the view.
     */
    private val defaultScaleType: ScaleType = scaleType
    /**
     * Because this and squareDrawableBackgroundColor are lazy, they keep the thumbnailType seen at
     * first use; changing thumbnailType later does not update them.
     */
    private val squareDrawableScaleType: ScaleType by lazy {
        when (thumbnailType) {
            ThumbnailType.PRODUCT_HOME_EPISODE_LIST -> defaultScaleType
            else -> ScaleType.FIT_CENTER
        }
    }
    private val paddings: Paddings = Paddings(
        paddingTop,
        paddingBottom,
        paddingLeft,
        paddingRight
    )
    private val squareDrawableBackgroundColor: Int by lazy {
        try {
            when (thumbnailType) {
                ThumbnailType.PRODUCT_HOME_EPISODE_LIST -> Color.TRANSPARENT
                else -> ContextCompat.getColor(context, R.color.app_background_color_white_f2)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            Color.TRANSPARENT
        }
    }

    init {
        try {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ProductThumbnailImageView)
            // A missing attribute gives 0, which fromValue maps to NONE; on any exception the type
            // also stays NONE.
            thumbnailType = ThumbnailType.fromValue(typedArray.getInt(R.styleable.ProductThumbnailImageView_thumbnailType, 0))
            typedArray.recycle()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * The two-argument constructor gives zero top and bottom, with the chosen value on left and
     * right; forceSquare zeroes it too.
     */
    private fun getSquareDrawablePaddings(): Paddings =
        Paddings(
            0,
            if (!forceSquare) when (thumbnailType) {
                ThumbnailType.LIST ->
                    intDpToPixels(6)
                ThumbnailType.LIST_BOOKSHELF ->
                    intDpToPixels(7)
                ThumbnailType.TILE, ThumbnailType.CROSS_POPUP_PREVIEW ->
                    intDpToPixels(7)
                ThumbnailType.PICK_SELECT_LIST ->
                    intDpToPixels(3)
                ThumbnailType.PRODUCT_HOME_ANCHOR_BANNER_PRODUCT -> intDpToPixels(0)
                // This scales a 6dp inset for a 68dp-wide thumbnail, so a view 136dp wide gets
                // 136/68*6 = 12dp. It reads width, the size from the last layout, not the width
                // being measured.
                ThumbnailType.PRESENT_COUPON ->
                    (this.width.toFloat() / intDpToPixels(68) * intDpToPixels(6)).toInt()
                else -> 0
            } else 0
        )

    /**
     * onMeasure multiplies the width by this factor to get the height, so a 280px TILE yields
     * 280*200/140 = 400px. forceSquare gives a height equal to the width.
     */
    private fun getWidthHeightRate(): Float? =
        if (forceSquare) 1f else when (thumbnailType) {
            ThumbnailType.TILE -> 200f / 140f
            ThumbnailType.CROSS_POPUP_PREVIEW -> 216f / 158f
            ThumbnailType.LIST -> 245f / 170f
            ThumbnailType.LIST_BOOKSHELF -> 210f / 142.5f
            ThumbnailType.PRESENT_COUPON -> 245f / 170f
            ThumbnailType.PICK_SELECT_LIST -> 7f / 5f
            ThumbnailType.PRODUCT_HOME_ANCHOR_BANNER_PRODUCT -> 200f / 140f
            else -> null
        }

    private fun setPadding(p: Paddings) {
        setPadding(p.left, p.top, p.right, p.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (thumbnailType != ThumbnailType.NONE && drawable != null) {
            val sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            val rate: Float = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight

            // A ratio within 5% of 1:1 counts as square: a 100x104 drawable gives 0.96 and
            // qualifies.
            val squareDrawable = Math.abs(rate - 1) < 0.05

            // The height spec is ignored. The episode-list type uses the width as height when the
            // drawable is square and a fixed 49dp otherwise.
            val sizeHeight = when (thumbnailType) {
                ThumbnailType.PRODUCT_HOME_EPISODE_LIST ->
                    if (squareDrawable) sizeWidth else intDpToPixels(49)
                else -> {
                    getWidthHeightRate()
                        ?.let { rateWH ->
                            Math.rint((sizeWidth * rateWH).toDouble()).toFloat()
                        }
                        ?: Math.rint((sizeWidth.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toDouble()).toFloat()
                }
            }.toInt()
            scaleType = if (squareDrawable) squareDrawableScaleType else defaultScaleType
            // Padding is reset on every measure, so a view switching between square and non-square
            // drawables doesn't keep the other case's padding.
            setPadding(if (squareDrawable) getSquareDrawablePaddings() else paddings)
            setBackgroundColor(if (squareDrawable) squareDrawableBackgroundColor else Color.TRANSPARENT)
            setMeasuredDimension(sizeWidth, sizeHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The fields are ordered top, bottom, left, right, while View.setPadding takes left, top,
     * right, bottom; the helper above reorders them.
     */
    private class Paddings(val top: Int, val bottom: Int, val left: Int, val right: Int) {
        constructor(vertical: Int, horizontal: Int) : this(vertical, vertical, horizontal, horizontal)
    }

    enum class ThumbnailType(private val value: kotlin.Int) {
        NONE(0),
        TILE(1),
        LIST(2),
        LIST_BOOKSHELF(3),
        PRODUCT_HOME_EPISODE_LIST(4),
        PRESENT_COUPON(5),
        PICK_SELECT_LIST(6),
        PRODUCT_HOME_ANCHOR_BANNER_PRODUCT(7),
        CROSS_POPUP_PREVIEW(8);

        companion object {
            /**
             * This is a linear scan over the values, and unknown numbers map to NONE.
             */
            fun fromValue(rawValue: kotlin.Int): ThumbnailType {
                for (thumbnailType in values()) {
                    if (thumbnailType.value == rawValue) {
                        return thumbnailType
                    }
                }
                return NONE
            }
        }
    }
}
