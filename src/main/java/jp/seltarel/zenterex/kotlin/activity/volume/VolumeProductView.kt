/*
 * Shows one volume page. bind fills the two text lines and starts loading the cover into the image
 * with a placeholder drawable, and recycle clears that image when the page is recycled.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.VolumeProductViewBinding
import jp.seltarel.zenterex.kotlin.vogson.volume.VoPromotionVolume
import jp.seltarel.zenterex.net.ZenterexApi

/**
 * One page of the volume home carousel: the volume's cover with its band text and sub text.
 */
class VolumeProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: VolumeProductViewBinding =
        VolumeProductViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(volume: VoPromotionVolume) {
        binding.bandText.text = volume.text
        binding.bandSubText.text = volume.subText
        ZenterexApi.getInstance().loadImageWithDefault(
            volume.thumbVUrl, binding.image, R.drawable.volume_magazine_placeholder, true
        )
    }

    fun recycle() {
        // Drops the cover, so a reused page holds no image until bind loads the next volume's
        // cover.
        binding.image.setImageDrawable(null)
    }
}
