/*
 * Shows one product card in a pick list, filled from a `ProductItem`, or a numbered placeholder
 * when none is set. Assigning `product` pushes each value through setter-only properties (title,
 * genre, campaign, thumbnail, icons, badges) straight into the inflated binding. Their getters
 * return constants, so these properties cannot be read back. `showIndexState`, `showDefaultState`
 * and `hideBadges` switch the card between index, full and badge-free looks. They set `collapsed`,
 * which later `product` assignments read to keep the badges hidden.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.ViewScalableProductBinding
import jp.seltarel.zenterex.kotlin.activity.main.common.animation.ViewAnimator
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import jp.seltarel.zenterex.vo.product.ProductVO
import app.model3.ProductItem

class ScalableProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    // when set, the exclusive, bm and band badges are hidden
    private var collapsed = false
    // view
    val binding: ViewScalableProductBinding
    var product: ProductItem? = null
        get() = field
        set(value) {
            // Stored first because the `thumbnailPath` and `bmType` setters read `product` to
            // decide what to show.
            field = value
            try {
                binding.titleLayout.visibility = View.VISIBLE
                // The root is enabled only while the slot is empty; its click handler is
                // `emptyThumbnailOnClick`.
                binding.root.isEnabled = value == null
                if (null != value) {
                    title = value.title
                    // Campaign text takes priority over genre. For example, campaignText "A" with
                    // isOnCampaign false shows "A" with the movie icon and hides the genre.
                    when {
                        value.campaignText.isNotEmpty() -> {
                            campaign = value.campaignText
                            displayMovieIcon = !value.isOnCampaign
                            genre = null
                        }
                        value.genreTagName.isNotEmpty() -> {
                            genre = value.genreTagName
                            campaign = null
                        }
                        else -> {
                            campaign = null
                            genre = null
                        }
                    }
                    iconType = value.iconType
                    // Uses the square thumbnail URL when a square image path exists. The setter
                    // only checks for null or blank to choose visibility; it does not load the
                    // image.
                    thumbnailPath = if (0 < value.imagePathSquare.length) value.squareThumbnailImageUrl else value.thumbnailImageUrl
                    binding.thumbnail.productImage.bind(value)
                    // In the collapsed states the exclusive, bm and band badges stay hidden even
                    // when a new product is bound.
                    binding.thumbnail.productImage.binding.exclusiveImage.visibility = if (collapsed) GONE else VISIBLE
                    if (collapsed) {
                        bmType = null
                        bandType = null
                    } else {
                        bmType = value.bmType
                        bandType = value.bandType
                    }
                } else {
                    // An empty slot shows "作品 <index>". The `title` setter recognises this value
                    // and greys it out.
                    title = defaultTitle
                    iconType = null
                    campaign = null
                    genre = null
                    thumbnailPath = null
                    bmType = null
                    bandType = null
                }
            } catch (e: Exception) {
                ZenterexLogger.error(e)
            }
        }

    // property
    var title: String?
        get() = null
        set(title) {
            // Placeholder colour is chosen by comparing against `defaultTitle`, so a real title
            // equal to that text would also be greyed.
            binding.titleText.setTextColor(ContextCompat
                    .getColor(context, if (title == defaultTitle) R.color.text_placeholder else R.color.text_primary))
            binding.titleText.text = title
        }
    var genre: String?
        get() = null
        set(genre) {
            if (null != genre) {
                binding.genreText.text = genre
                binding.genreText.visibility = VISIBLE
            } else {
                // INVISIBLE rather than GONE, so the row keeps its space and the layout does not
                // shift between products.
                binding.genreText.visibility = INVISIBLE
            }
        }
    var campaign: String?
        get() = ""
        set(campaign) {
            if (null != campaign) {
                binding.campaignText.text = campaign
                binding.campaignText.visibility = VISIBLE
            } else {
                binding.campaignText.visibility = INVISIBLE
            }
        }

    private var thumbnailPath: String?
        get() = null
        set(thumbnailPath) {
            // With no product the default thumbnail is shown and the product thumbnail fades out
            // or is hidden, depending on `enableFadeAnimation`.
            if (null == product) {
                binding.defaultThumbnailLayout.visibility = View.VISIBLE
                if (enableFadeAnimation) {
                    playFadeAnimation(false, binding.thumbnailLayout)
                } else {
                    binding.thumbnailLayout.visibility = View.INVISIBLE
                }
            } else {
                binding.defaultThumbnailLayout.visibility = View.INVISIBLE
                // A blank path shows the layout at once with no fade.
                if (thumbnailPath.isNullOrBlank()) {
                    binding.thumbnailLayout.visibility = View.VISIBLE
                } else {
                    if (enableFadeAnimation) {
                        playFadeAnimation(true, binding.thumbnailLayout)
                    } else {
                        binding.thumbnailLayout.visibility = View.VISIBLE
                    }
                }
            }
        }

    /**
     * Also feeds `defaultTitle`. Changing it does not refresh a placeholder title already shown
     * until `product` is assigned again.
     */
    var index: String = ""
        set(index) {
            field = index
            binding.index.text = index
        }

    private val defaultTitle: String
        get() = "作品 $index"

    /**
     * The last state applied. Each state method returns early when asked for the state already
     * held, so repeated scroll callbacks do no work.
     */
    private var state: CollapsingAppBar.ScrollState? = null

    init {
        clipToPadding = false
        clipChildren = false
        val layoutInflater = LayoutInflater.from(context)

        // Inflated and attached to this FrameLayout, so the card is its only child content.
        binding = ViewScalableProductBinding.inflate(layoutInflater, this, true)
        // The exclusive badge and title stay hidden until a product or placeholder is assigned
        // through `product`.
        binding.thumbnail.productImage.binding.exclusiveImage.visibility = View.GONE
        binding.titleLayout.visibility = View.GONE

        binding.root.setOnSafeClickListener { emptyThumbnailOnClick() }
    }

    var bmType: ProductVO.BmType?
        get() = null
        set(bmType) {
            // The wait-free ticket period is converted to Int. It is null when no product is set.
            binding.thumbnail.productImage.binding.bmImageLayout.bind(bmType, product?.waitFreeTicketPeriodTime?.toInt())
        }

    var bandType: ProductVO.BandType?
        get() = null
        set(bandType) {
            binding.thumbnail.productImage.binding.bandImage.bind(bandType, false)
        }

    var iconType: ProductVO.IconType?
        get() = null
        set(iconType) {
            // NEW shows only `newIcon`, UP shows only `upIcon`, and any other value, including
            // null, hides both.
            binding.newIcon.visibility = if (iconType == ProductVO.IconType.NEW) View.VISIBLE else View.GONE
            binding.upIcon.visibility = if (iconType != ProductVO.IconType.UP) View.GONE else View.VISIBLE
        }

    var displayMovieIcon: Boolean
        get() = false
        set(displayMovie) {
            // 3 dp gap between the movie drawable and the campaign text, and none when the
            // drawable is removed.
            binding.campaignText.compoundDrawablePadding = if (displayMovie) DisplayUtils.intDpToPixels(3) else 0
            binding.campaignText.setCompoundDrawablesWithIntrinsicBounds(
                    if (displayMovie) ContextCompat.getDrawable(binding.campaignText.context, R.drawable.ic_movie) else null, null, null, null)
        }

    /**
     * Switches to the number label. It does not hide current badges itself; it only sets
     * `collapsed` so later bindings omit them.
     */
    fun showIndexState() {
        try {
            if (state == CollapsingAppBar.ScrollState.Collapsed) {
                return
            }
            state = CollapsingAppBar.ScrollState.Collapsed
            collapsed = true
            binding.defaultImage.visibility = View.INVISIBLE
            binding.index.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    fun showDefaultState() {
        try {
            if (state == CollapsingAppBar.ScrollState.Expanded) {
                return
            }
            state = CollapsingAppBar.ScrollState.Expanded
            collapsed = false
            binding.defaultImage.visibility = View.VISIBLE
            binding.index.visibility = View.GONE
            // badge
            bmType = product?.bmType
            bandType = product?.bandType
            product?.let {
                binding.thumbnail.productImage.bind(it)
            }
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    fun hideBadges() {
        try {
            // Compares with `==` against a new `Scroll(0.0)` to detect that this state is already
            // applied.
            if (state == CollapsingAppBar.ScrollState.Scroll(0.0)) {
                return
            }
            state = CollapsingAppBar.ScrollState.Scroll(0.0)
            collapsed = true
            binding.defaultImage.visibility = View.VISIBLE
            binding.index.visibility = View.GONE
            // Unlike `showIndexState`, this hides the three badges immediately.
            listOf(binding.thumbnail.productImage.binding.bandImage,
                    binding.thumbnail.productImage.binding.exclusiveImage,
                    binding.thumbnail.productImage.binding.bmImageLayout).forEach {
                it.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    /**
     * Read by the `thumbnailPath` setter to choose between a fade and an instant visibility
     * change.
     */
    var enableFadeAnimation = false

    var enabledBmType = true

    private fun playFadeAnimation(flag : Boolean, target: View) {
        val visible = View.VISIBLE
        try {
            target.visibility = visible
            // The target is made visible first so a fade-out can be seen. With flag true, alpha
            // goes from 0.1 to 1 and the view stays visible; with false, alpha goes from 1 to 0.1
            // and the view ends INVISIBLE.
            ViewAnimator()
                .duration(200)
                .alpha(if (flag) 0.1f else 1f, if (flag) 1f else 0.1f)
                .defaultInterpolator()
                .onEnd { target.visibility = if (!flag) INVISIBLE else VISIBLE }
                .start(target)
        } catch(e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    /**
     * No-op by default. Callers replace it to react to taps on the card.
     */
    var emptyThumbnailOnClick: () -> Unit = {

    }
}
