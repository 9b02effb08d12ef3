/*
 * A FrameLayout that inflates its balloon layout into itself once, at construction. Callers then
 * use showBalloon to set the text and restyle the text colour, bubble background, arrow and coin
 * icon for a promotion type. Nothing is reset between calls, so every call sets the text and the
 * coin icon again.
 */
package jp.seltarel.zenterex.kotlin.view.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.EndNextButtonBalloonBinding
import jp.seltarel.zenterex.vo.product.ProductEpisode

class NextButtonBalloonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Passing this with attachToParent true adds the inflated views as children of this view
     * straight away.
     */
    private val binding = EndNextButtonBalloonBinding.inflate(LayoutInflater.from(context), this, true)

    @SuppressLint("UseCompatLoadingForDrawables")
    fun showBalloon(type: ProductEpisode.PromotionTextType, text: String) {
        binding.textView.text = text
        // RED and RED_COIN share one style and BLACK has its own. Any other type falls into the
        // empty else branch, which keeps the colours and drawables from the previous call, or the
        // layout defaults if there was none.
        when (type) {
            ProductEpisode.PromotionTextType.RED, ProductEpisode.PromotionTextType.RED_COIN -> {
                binding.textView.setTextColor(ContextCompat.getColor(context, R.color.W100))
                binding.balloonBackground.setBackgroundResource(R.drawable.shape_box_r65_radius_14)
                binding.balloonArrow.setImageResource(R.drawable.balloon_triangle_red_m)
            }
            ProductEpisode.PromotionTextType.BLACK -> {
                binding.textView.setTextColor(ContextCompat.getColor(context, R.color.Y51))
                binding.balloonBackground.setBackgroundResource(R.drawable.shape_box_g13_radius_14)
                binding.balloonArrow.setImageResource(R.drawable.balloon_triangle_black_m)
            }
            else -> {}
        }
        // The coin icon shows only for RED_COIN. Every other type, including RED and those caught
        // by else, hides it.
        binding.coinIcon.visibility = if (type == ProductEpisode.PromotionTextType.RED_COIN) VISIBLE else GONE
    }
}
