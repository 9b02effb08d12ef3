/*
 * Shows one extra badge drawable whose image and pixel width are picked from the pair of imageType
 * and sizeType. Assigning imageType is the only trigger: it hides the view, looks up a width dimen
 * and a drawable for that pair, and shows the view only when both exist. sizeType comes from the
 * layout attribute at construction and can be reassigned later, but changing it alone does not
 * redraw, so it has to be set before imageType. Only the XL and M sizes have assets; any other
 * size, or NONE, leaves the view hidden.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil

class ExtraBadgeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Plain field with no setter logic, so a new value takes effect only on the next imageType
     * assignment.
     */
    var sizeType: ProductBadgeThumbnailView.BadgeSize = ProductBadgeThumbnailView.BadgeSize.M
    /**
     * Every assignment, even of the same value, reruns updateBadge.
     */
    var imageType: ExtraBadgeType = ExtraBadgeType.NONE
        set(value) {
            field = value
            updateBadge()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ExtraBadgeImageView).apply {
            try {
                // Falls back to M when the attribute matches no size code
                val value = getInt(0, -1)
                // Matches by the enum's code, not its ordinal: an attribute value of 0 gives XL
                // and 1 gives L, while a missing attribute reads as -1, is logged and keeps M.
                ProductBadgeThumbnailView.BadgeSize.entries.find { it.code == value }?.let {
                    sizeType = it
                } ?: run {
                    LogUtil.logException(Exception("sizeType is not define."))
                    sizeType = ProductBadgeThumbnailView.BadgeSize.M
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            } finally {
                // Runs after an exception as well, so the TypedArray is returned in every path.
                recycle()
            }
        }
    }

    // Hides the badge, then shows it only when both an image and a width exist for the current size
    private fun updateBadge() {
        try {
            visibility = GONE
            // Width is resolved first, and a null width skips the drawable lookup. Example: TOP_10
            // with XL yields R.dimen.v2_alter57dp and then R.drawable.badge_top10_xl, while TOP_10
            // with L yields null here and the view stays GONE.
            val width = when (imageType) {
                ExtraBadgeType.POPULAR_NEW -> getPopularNewBadgeImageWidth()
                ExtraBadgeType.TOP_10 -> getTop10BadgeImageWidth()
                ExtraBadgeType.RISING -> getRisingBadgeImageWidth()
                ExtraBadgeType.ANIME -> getAnimeBadgeImageWidth()
                ExtraBadgeType.DRAMA -> getDramaBadgeImageWidth()
                ExtraBadgeType.MOVIE -> getMovieBadgeImageWidth()
                ExtraBadgeType.NONE -> null
            } ?: return
            val resId = when (imageType) {
                ExtraBadgeType.POPULAR_NEW -> getPopularNewBadgeImage()
                ExtraBadgeType.TOP_10 -> getTop10BadgeImage()
                ExtraBadgeType.RISING -> getRisingBadgeImage()
                ExtraBadgeType.ANIME -> getAnimeBadgeImage()
                ExtraBadgeType.DRAMA -> getDramaBadgeImage()
                ExtraBadgeType.MOVIE -> getMovieBadgeImage()
                ExtraBadgeType.NONE -> null
            } ?: return
            applyBadge(resId, width)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * width is a dimen resource id, not pixels, and is converted with getDimensionPixelSize;
     * adjustViewBounds lets the height follow the drawable's aspect ratio at that fixed width, and
     * FIT_START keeps the image at the start edge.
     */
    private fun applyBadge(@DrawableRes resId: Int, @DimenRes width: Int) {
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_START
        // Needs MarginLayoutParams or the cast throws; assigning the params back on the next line
        // is what requests a new layout.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.width = resources.getDimensionPixelSize(width)
        layoutParams = params
        setImageResource(resId)
        // Made visible only after the image is set, so a badge whose setup threw stays hidden.
        visibility = VISIBLE
    }

    private fun getRisingBadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_soar_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_soar_m
            else -> null
        }
    }

    private fun getRisingBadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter53dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter44dp
            else -> null
        }
    }

    private fun getTop10BadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_top10_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_top10_m
            else -> null
        }
    }

    private fun getTop10BadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter57dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter47dp
            else -> null
        }
    }

    private fun getAnimeBadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_anime_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_anime_m
            else -> null
        }
    }

    /**
     * ANIME, DRAMA and MOVIE share the same two width dimens, so their drawables are laid out at
     * equal widths.
     */
    private fun getAnimeBadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter70dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter58dp
            else -> null
        }
    }


    private fun getDramaBadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_drama_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_drama_m
            else -> null
        }
    }

    private fun getDramaBadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter70dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter58dp
            else -> null
        }
    }

    private fun getMovieBadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_movie_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_movie_m
            else -> null
        }
    }

    private fun getMovieBadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter70dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter58dp
            else -> null
        }
    }

    private fun getPopularNewBadgeImage(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.drawable.badge_popular_xl
            ProductBadgeThumbnailView.BadgeSize.M -> R.drawable.badge_popular_m
            else -> null
        }
    }

    private fun getPopularNewBadgeImageWidth(): Int? {
        return when (sizeType) {
            ProductBadgeThumbnailView.BadgeSize.XL -> R.dimen.v2_alter65dp
            ProductBadgeThumbnailView.BadgeSize.M -> R.dimen.v2_alter54dp
            else -> null
        }
    }

    /**
     * NONE maps to no asset in updateBadge and so hides the view.
     */
    enum class ExtraBadgeType {
        POPULAR_NEW, TOP_10, RISING, ANIME, DRAMA, MOVIE, NONE
    }

}
