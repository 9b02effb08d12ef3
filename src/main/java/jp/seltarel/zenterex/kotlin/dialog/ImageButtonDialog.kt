/*
 * Shows one drawable chosen by ImageResType and a single button labelled by ButtonType, which only
 * dismisses the dialog. The enums pair each type with a resource id, so callers pass types rather
 * than raw ids. onCreate binds both, then slides the content in from the bottom, and show does
 * nothing while the activity is finishing.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.DialogImageButtonBinding
import jp.seltarel.zenterex.util.LogUtil

class ImageButtonDialog(
    val activity: Activity,
    private val imageResType: ImageResType,
    private val buttonType: ButtonType
) : Dialog(activity, R.style.PopupThemeDarkGray) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogImageButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.image.setImageResource(imageResType.drawableRes)
        binding.textView.setText(context.getString(buttonType.textRes))

        // Both button types just dismiss; NEXT differs only in its label, so any follow-up has to
        // come from outside this class.
        binding.button.setOnSafeClickListener { dismiss() }

        playEnterAnimation()
    }

    override fun show() {
        if (activity.isFinishing) return
        super.show()
    }

    enum class ImageResType(val drawableRes: Int) {
        WAIT_FREE(R.drawable.tooltip_mateba0),          // 기다무
        FREE_PLUS(R.drawable.tooltip_zeropura),         // 프리플러스
        GIFT_TICKET(R.drawable.tooltip_giftticket),     // 기프트 티켓
        OFFER_WALL(R.drawable.tooltip_freecoin),        // 오퍼월
        REREAD_TICKET(R.drawable.tooltip_reread)        // 다회 열람권
    }

    enum class ButtonType(val textRes: Int) {
        CLOSE(R.string.Close),
        NEXT(R.string.Next)
    }

    private fun playEnterAnimation() {
        try {
            // Animates the decor view's first child; a missing window or a decor view that is not
            // a ViewGroup skips the animation silently.
            window?.decorView?.let {
                (it as? ViewGroup)?.getChildAt(0)?.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.view_flipper_appear_from_bottom)
                )
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
