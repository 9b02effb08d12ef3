/*
 * Shows a balloon popup whose image is picked from the location and the allView flag, with the
 * balance as text and a message chosen by the same flag. Its button dismisses the popup. show()
 * does nothing once the activity is finishing, and the entry animation starts after the content is
 * set.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.UnlimitedViewPopupBinding
import jp.seltarel.zenterex.util.LogUtil

class UnlimitedViewBalloonDialog(
    val activity: Activity,
    private val location: BalloonLocation,
    private val allView: Boolean,
    private val balance: Int) : Dialog(activity, R.style.PopupThemeDarkGray) {

    enum class BalloonLocation {
        VIEWER, PRODUCT_HOME;

        /**
         * Four drawables cover the combinations of location and flag; for example, PRODUCT_HOME
         * with allView false gives tooltip_unlimited_04.
         */
        fun getDrawableResId(allView: Boolean) = when(this) {
            VIEWER -> {
                if (allView) R.drawable.tooltip_unlimited_01 else R.drawable.tooltip_unlimited_02
            }
            PRODUCT_HOME -> {
                if (allView) R.drawable.tooltip_unlimited_03 else R.drawable.tooltip_unlimited_04
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UnlimitedViewPopupBinding.inflate(layoutInflater).also { binding ->
            setContentView(binding.root)
            binding.image.setImageResource(location.getDrawableResId(allView))
            // The balance is shown as a plain decimal number with no formatting, so 1500 stays
            // "1500".
            binding.unlimitedViewBalloonCoinNum.text = balance.toString()
            binding.unlimitedViewBalloonText.text =
                activity.getString(if (allView)
                    R.string.unlimited_view_balloon_all_text
                else
                    R.string.unlimited_view_balloon_partial_text
                )
            binding.button.setOnSafeClickListener {
                dismiss()
            }
        }
        // This runs after setContentView; a missing decor view or first child simply skips the
        // animation, and exceptions are only logged.
        startEntryAnimation()
    }

    override fun show() {
        if (activity.isFinishing) {
            return
        }
        super.show()
    }

    private fun startEntryAnimation() {
        try {
            ((window?.decorView) as? ViewGroup)?.also { decoView ->
                decoView.getChildAt(0)?.also { view ->
                    view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.view_flipper_appear_from_bottom))
                }
            }
        } catch(e: Exception) {
            LogUtil.p(e)
        }
    }
}
