/*
 * Shows a promotional popup built from a ViewerEndInfo, logging impressions when it is shown and
 * clicks when its move button is tapped. show() displays it only in orientations other than
 * landscape and only while the activity is not finishing. Both logging helpers tag their events
 * with the popup key. The move button opens the scheme link, dismisses the popup and finishes a
 * hosting viewer activity, while the close button dismisses after a delay. Dismissal goes through
 * PopupDialog, so the caller's callback runs afterwards.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.DialogTargetPopupBinding
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.BaseViewerActivity
import model.ViewerEndInfo

class PromotionPopupDialog(val activity: Activity, private val vo: ViewerEndInfo, onDismiss: () -> Unit): PopupDialog(activity, onDismiss, R.style.PopupThemeDarkGray)  {

    /**
     * @param readClick "CLICK or IMP"
     */
    private fun logConversionAndRead(readClick: String) {
        // Sends the conversion event as one combined string: key "abc" with "CLICK" gives
        // "TARGET_POPUP - abc - CLICK". This call sits outside the try, so a throw here reaches
        // the caller.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CONVERSION_OBJECT,
            mapOf(
                FirebaseAnalyticsManager.Param.PARAMS to "TARGET_POPUP - ${vo.popupKey} - $readClick"
            )
        )

        // The second event always uses ACTION "READ", whatever readClick is, and its failures are
        // only logged.
        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.TARGET_POPUP_OBJECT_EVENT,
                mapOf(
                    FirebaseAnalyticsManager.Param.ACTION to "READ",
                    FirebaseAnalyticsManager.Param.POPUP_TITLE to vo.popupKey
                )
            )
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * @param readClick "IMP or CLK"
     */
    private fun logPopupAction(readClick: String) {
        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.TARGET_POPUP_OBJECT_EVENT,
                mapOf(
                    FirebaseAnalyticsManager.Param.ACTION to readClick,
                    FirebaseAnalyticsManager.Param.POPUP_TITLE to vo.popupKey
                )
            )
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Catching here also covers the caller's onDismiss callback, which PopupDialog.dismiss runs
     * after closing.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entry animation is set on the first child of the window's decor view, after the
        // content has been installed.
        DialogTargetPopupBinding.inflate(LayoutInflater.from(context)).also { binding ->
            setContentView(binding.root)
            (window!!.decorView as ViewGroup).getChildAt(0).animation = AnimationUtils.loadAnimation(
                context,
                R.anim.view_flipper_appear_from_bottom
            )

            ZenterexApi.getInstance().loadImageOptionalAnimation(
                vo.headerUrl,
                binding.headerImage,
                true
            )
            ZenterexApi.getInstance().loadImageAnimated(
                vo.thumbnailUrl,
                binding.thumbnailImage,
                binding.thumbnailImage.placeHolderResId,
                0,
                0,
                0,
                true
            )
            binding.moveButton.setOnSafeClickListener {
                logConversionAndRead("CLICK")
                logPopupAction("CLK")

                // A tap with a null or empty scheme does nothing beyond the two log calls.
                if(!vo.scheme.isNullOrEmpty()){
                    ScreenNavigator.openUriWithPopup(context, vo.scheme, vo.popupKey)
                    dismiss()
                    // viewer 화면에서 popup 을 닫았을때, viewer 화면을 그대로 두는것이 아니라 viewer 화면도 닫도록 한다.
                    if (activity is BaseViewerActivity && !activity.isFinishing) {
                        activity.finish()
                    }
                }
            }
            binding.closeButton.setOnSafeClickListener {

                // The close tap is not logged; the dismiss is posted on the main looper to run 500
                // ms later.
                Handler(Looper.getMainLooper()).postDelayed(this@PromotionPopupDialog::dismiss, 500)
            }
        }
    }

    override fun show() {
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (activity.isFinishing) {
                return
            }
            try {
                super.show()
                // Impressions are logged only after super.show() returns without throwing, and an
                // exception from either log call is caught here too.
                logConversionAndRead("IMP")
                logPopupAction("IMP")
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }
    }
}
