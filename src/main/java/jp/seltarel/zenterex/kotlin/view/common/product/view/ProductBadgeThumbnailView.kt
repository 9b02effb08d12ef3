/*
 * Composes a product thumbnail image with four badge child views, inflated from a binding into
 * this FrameLayout. A single size code, read from the layout attribute or given through
 * setSizeType, is pushed to all four badge children, and a placeholder drawable is chosen from the
 * thumbnail type. The badge properties forward each assignment to the matching child. Assigning
 * thumbnailUrl shows the placeholder and starts a network load whose request handle is kept so
 * clearImage can cancel it.
 */
package jp.seltarel.zenterex.kotlin.view.common.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.android.volley.toolbox.ImageLoader
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ProductBadgeThumbnailViewBinding
import jp.seltarel.zenterex.kotlin.view.ProductThumbnailImageView
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class ProductBadgeThumbnailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the badge properties because they read their initial values from the child
     * views during construction.
     */
    private val binding =
        ProductBadgeThumbnailViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var sizeType: BadgeSize = BadgeSize.M
    /**
     * Holds the handle of the most recent load, which clearImage cancels.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null
    private var squareThumbnail = false

    @DrawableRes
    private var placeholderRes: Int = R.drawable.product_home_thumbnail_placeholder
    var thumbnailUrl = ""
        set(value) {
            field = value
            loadThumbnail()
        }

    /**
     * Starts from the child's value at construction; later assignments are copied to the child,
     * but changes made directly on the child are not reflected here.
     */
    var waitFreePeriodTime = binding.bmImageLayout.waitFreePeriodTime
        set(value) {
            field = value
            binding.bmImageLayout.waitFreePeriodTime = value
        }

    var bandImageType = binding.bandImage.imageType
        set(value) {
            field = value
            binding.bandImage.imageType = value
        }

    var bmImageType = binding.bmImageLayout.imageType
        set(value) {
            field = value
            binding.bmImageLayout.imageType = value
        }

    var exclusiveImageType = binding.exclusiveImage.imageType
        set(value) {
            field = value
            binding.exclusiveImage.imageType = value
        }

    var extraBadgeImageType = binding.extraBadgeImage.imageType
        set(value) {
            field = value
            binding.extraBadgeImage.imageType = value
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ProductBadgeThumbnailView).apply {
            try {
                // Falls back to M when the attribute matches no size code
                val sizeValue = getInt(0, -1)
                BadgeSize.entries.find { it.code == sizeValue }?.let {
                    sizeType = it
                } ?: run {
                    LogUtil.logException(Exception("sizeType is not define."))
                    sizeType = BadgeSize.M
                }
                // Attribute index 1 selects the thumbnail type, which picks the placeholder: the
                // three list-style types share the bookshelf placeholder, PICK_SELECT_LIST gets
                // its own, and every other type uses the home placeholder.
                val type = getInt(1, -1)
                binding.productImage.thumbnailType = ProductThumbnailImageView.ThumbnailType.fromValue(type)
                placeholderRes = when (binding.productImage.thumbnailType) {
                    ProductThumbnailImageView.ThumbnailType.LIST_BOOKSHELF, ProductThumbnailImageView.ThumbnailType.LIST,
                    ProductThumbnailImageView.ThumbnailType.PRESENT_COUPON ->
                        R.drawable.bookshelf_thumbnail_placeholder
                    ProductThumbnailImageView.ThumbnailType.PICK_SELECT_LIST -> R.drawable.picklist_list_placeholder
                    else -> R.drawable.product_home_thumbnail_placeholder
                }
                binding.productImage.thumbnailType = ProductThumbnailImageView.ThumbnailType.fromValue(type)
                binding.productImage.setImageResource(placeholderRes)
                // The badge children get the size only through these assignments, not from this
                // view's attributes.
                binding.bmImageLayout.sizeType = sizeType
                binding.exclusiveImage.sizeType = sizeType
                binding.bandImage.sizeType = sizeType
                binding.extraBadgeImage.sizeType = sizeType
            } catch (e: Exception) {
                LogUtil.logException(e)
            } finally {
                recycle()
            }
        }
        // Lets badge children draw past this view's bounds and padding without being clipped.
        clipChildren = false
        clipToPadding = false
    }

    private fun loadThumbnail() {
        binding.productImage.apply {
            // The placeholder is shown before the request starts, so an earlier image does not
            // stay visible while the new one loads.
            setImageResource(placeholderRes)
            imageContainer = ZenterexApi.getInstance().loadImageAnimated(thumbnailUrl,
                this, placeholderRes, 0, 0, 0, true
            )
        }
    }

    fun getBinding() = binding

    /**
     * Can run after badges are already shown; the extra badge keeps its current image until
     * extraBadgeImageType is assigned again, because its sizeType field has no setter logic.
     */
    fun setSizeType(type: BadgeSize) {
        sizeType = type
        binding.bmImageLayout.sizeType = type
        binding.exclusiveImage.sizeType = type
        binding.bandImage.sizeType = type
        binding.extraBadgeImage.sizeType = type
    }

    fun setSquareThumbnail(value: Boolean) {
        squareThumbnail = value
        binding.productImage.forceSquare = value
    }

    /**
     * Cancels the pending load, if any, so its response is not delivered, then clears the image
     * entirely instead of restoring the placeholder.
     */
    fun clearImage() {
        imageContainer?.cancelRequest()
        binding.productImage.setImageDrawable(null)
    }

    fun isSquareThumbnail(): Boolean {
        return squareThumbnail
    }

    /**
     * Both views look sizes up by this code from layout attributes; the codes are not in size
     * order, and XXL is last at 5.
     */
    enum class BadgeSize(val code: Int) {
        XL(0), L(1), M(2), S(3), XS(4), XXL(5),
    }

}
