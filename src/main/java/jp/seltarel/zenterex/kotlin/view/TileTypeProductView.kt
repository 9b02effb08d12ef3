/*
 * Shows a product as one tile in a horizontal row. It inflates its layout into itself and sizes
 * itself by its position in the row. Callers push data through write-only properties: `product`
 * fans out to title, icon, campaign or genre, thumbnail and read count, and `theme` fans out to
 * the colour setters. Most setters only update child views and keep no value, so reading them back
 * returns a fixed default.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.TileTypeProductBinding
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.vo.product.ProductInfo.IconType
import jp.seltarel.zenterex.vo.product.ProductVO as Product
import theme.BaseTheme as Theme

class TileTypeProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val rowIndex: Int = 0, itemCount: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the dimension is looked up the first time the `binding` initializer asks for it
     * while building this tile's layout params.
     */
    private val marginBetweenItems: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.tile_product_margin_between_items)
    }

    /**
     * `clipChildren`, `childCount` and `layoutParams` in this `apply` block resolve to this
     * LinearLayout, not the binding. Inflating with attach set to true has already added the
     * layout as a child.
     */
    private val binding =
        TileTypeProductBinding.inflate(LayoutInflater.from(context), this, true).apply {
            clipChildren = false
            clipToPadding = false
            if (childCount != 0) {
                // Zero width with weight 1 gives each tile an equal share of the row. With
                // itemCount 3, rowIndex 0 and 1 get the trailing margin and rowIndex 2 gets none.
                val params = LayoutParams(0, LayoutParams.MATCH_PARENT)
                params.weight = 1f
                params.gravity = Gravity.CENTER_HORIZONTAL
                // Only items before the last one in the row get a trailing margin
                params.setMargins(0, 0, if (rowIndex < itemCount - 1) marginBetweenItems else 0, 0)

                layoutParams = params
            }
        }

    var enabledBmType: Boolean = true

    /**
     * The listener calls the `onClick` property at click time, so it always runs the handler
     * assigned most recently.
     */
    var onClick: () -> Unit = { }
        set(value) {
            setOnSafeClickListener { onClick() }
            field = value
        }

    /**
     * Returning true marks the long press as consumed. Assigning null removes the listener
     * entirely.
     */
    var onLongClick: (() -> Unit)? = null
        set(value) {
            if (value != null) {
                setOnLongClickListener {
                    onLongClick?.invoke()
                    true
                }
            } else {
                setOnLongClickListener(null)
            }
            field = value
        }

    /**
     * Passing false resets the square flag, clears the cover image and hides the genre label,
     * which readies the tile for new content.
     */
    var visible = false
        set(value) {
            if (value) {
                binding.root.isVisible = true
            } else {
                squareImage = true
                binding.thumbnail.productThumbnail.binding.cover.setImageDrawable(null)
                genre = null
            }
            field = value
        }

    /**
     * Hands the reset to the thumbnail component so it clears its own state.
     */
    fun clearThumbnail() {
        binding.thumbnail.productThumbnail.reset()
    }

    private var readCountAreaVisibleValue: Boolean = false

    /**
     * The backing field holds the last assigned value, so this getter, unlike most here, reads
     * back what was set.
     */
    var readCountAreaVisible: Boolean
        get() = readCountAreaVisibleValue
        set(value) {
            if (value) {
                binding.readCountArea.isVisible = true
            } else {
                binding.readCountArea.isVisible = false
            }
            readCountAreaVisibleValue = value
        }

    private var campaignGenreAreaVisibleValue = true

    var campaignGenreAreaVisible: Boolean
        get() = campaignGenreAreaVisibleValue
        set(value) {
            if (value) {
                binding.campaignGenreArea.isVisible = true
            } else {
                binding.campaignGenreArea.isVisible = false
            }
            campaignGenreAreaVisibleValue = value
        }

    /**
     * A null product leaves the tile unchanged. A non-empty campaign text wins over the genre tag,
     * so the two labels never show together.
     */
    var product: Product?
        get() {
            return null
        }
        set(value) {
            if (value != null) {
                title = value.title
                iconType = value.iconType
                if (value.campaignText.isNotEmpty()) {
                    campaign = value.campaignText
                    // The movie icon appears beside the campaign text only when the product is not
                    // currently on campaign.
                    displayMovieIcon = !value.isOnCampaign
                    genre = null
                } else if (value.genreTagName.isNotEmpty()) {
                    genre = value.genreTagName
                    campaign = null
                } else {
                    campaign = null
                    genre = null
                }

                // The cover is forced square only when the product has a square image path.
                squareImage = value.imagePathSquare.isNotEmpty()

                binding.thumbnail.productThumbnail.bind(value)

                readCount = value.readCount
            }
        }

    /**
     * The theme's description colour is applied to the genre label. A null theme changes nothing.
     */
    var theme: Theme?
        get() = null
        set(value) {
            if (value != null) {
                backgroundColor = value.colorOfBackground
                titleColor = value.colorOfTitle
                genreColor = value.colorOfDescription
            }
        }

    var backgroundColor: String?
        get() = null
        set(value) {
            // Unlike `genreColor`, a colour string that cannot be parsed here throws to the
            // caller.
            setBackgroundColor(Color.parseColor(value))
        }

    var campaign: String?
        get() = ""
        set(value) {
            if (value != null) {
                binding.campaign.text = value
                binding.campaign.isVisible = true
            } else {
                binding.campaign.isVisible = false
            }
        }

    private var displayMovieIcon: Boolean
        get() = false
        set(value) {
            // Adds 3 dp of padding between the drawable and the text only while the icon is shown.
            binding.campaign.compoundDrawablePadding = if (value) DisplayUtils.intDpToPixels(3) else 0
            binding.campaign.setCompoundDrawablesWithIntrinsicBounds(
                if (value) ContextCompat.getDrawable(binding.campaign.context, R.drawable.ic_campaign_movie) else null,
                null, null, null
            )
        }

    var genre: String?
        get() = null
        set(value) {
            if (value != null) {
                binding.genre.text = value
                binding.genre.isVisible = true
            } else {
                binding.genre.isVisible = false
            }
        }

    /**
     * A colour string that cannot be parsed is logged, and the genre keeps its previous text
     * colour.
     */
    var genreColor: String?
        get() {
            return null
        }
        set(value) {
            try {
                binding.genre.setTextColor(Color.parseColor(value))
            } catch (e: Exception) {
                ZenterexLogger.logException(e)
            }
        }

    var iconType: IconType?
        get() = null
        set(value) {
            // Each flag is checked separately, so null or any other icon type hides both icons.
            binding.newIcon.isVisible = value == IconType.NEW
            binding.upIcon.isVisible = value == IconType.UP
        }

    var rank: Int = 0
        get() = field
        set(value) {
            field = value
            // Only ranks 1 through 10 have a badge. Any other value, for example 0 or 11, hides
            // the badge, but the field still stores that value.
            val number: Int? = when (value) {
                1 -> R.drawable.ic_rank_1
                2 -> R.drawable.ic_rank_2
                3 -> R.drawable.ic_rank_3
                4 -> R.drawable.ic_rank_4
                5 -> R.drawable.ic_rank_5
                6 -> R.drawable.ic_rank_6
                7 -> R.drawable.ic_rank_7
                8 -> R.drawable.ic_rank_8
                9 -> R.drawable.ic_rank_9
                10 -> R.drawable.ic_rank_10
                else -> null
            }
            if (number != null) {
                binding.rank.setImageResource(number)
                binding.rank.isVisible = true
            } else {
                binding.rank.isVisible = false
            }
        }

    var title: String?
        get() = null
        set(value) {
            binding.title.text = value
        }

    var titleColor: String?
        get() = null
        set(value) {
            binding.title.setTextColor(Color.parseColor(value))
        }


    /**
     * Stored in its backing field and mirrored into the read count text.
     */
    private var readCount: String? = ""
        get() = field
        set(value) {
            field = value
            binding.readCount.text = value
        }

    var squareImage: Boolean
        get() = false
        set(value) {
            // Forwarded to the cover view, which enforces the square shape itself.
            binding.thumbnail.productThumbnail.binding.cover.setForceSquare(value)
        }
}
