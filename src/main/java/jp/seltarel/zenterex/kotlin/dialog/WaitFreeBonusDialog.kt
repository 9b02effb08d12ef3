/*
 * Shows a bottom-sliding popup with a product thumbnail, a close button and a buy-next-episode
 * button, and hands onDismiss to PopupDialog. show() does nothing while the activity is finishing;
 * otherwise it shows and logs an impression. The buy button logs a click, runs the optional
 * closeAction, then dismisses. The close button dismisses after 500 ms.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager

class WaitFreeBonusDialog(
    private val activity: Activity,
    private val imageUrl : String,
    private val closeAction : Runnable? = null,
    onDismiss: () -> Unit
) : PopupDialog(activity, onDismiss, R.style.PopupTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wait_free_bonus_popup)

        // Each view is looked up as nullable, so a layout without one of these ids skips that step
        // instead of failing.
        findViewById<View>(R.id.root_view)?.let {
            it.animation = AnimationUtils.loadAnimation(context, R.anim.view_flipper_appear_from_bottom)
        }
        findViewById<ImageView>(R.id.product_thumbnail)?.let {
            it.loadImage(imageUrl)
        }
        findViewById<ImageView>(R.id.button_close)?.setOnClickListener(this::onCloseButtonClick)
        findViewById<TextView>(R.id.button_buy_next_episode)?.setOnClickListener(this::onBuyNextEpisodeClick)
    }

    override fun show() {
        if (activity.isFinishing) {
            return
        }

        super.show()
        trackEvent("IMP")
    }

    private fun onCloseButtonClick(view: View) {
        // This post uses its own Handler and is never cancelled, so dismissal always happens 500
        // ms after the tap.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                dismissSelf()
            },
            500
        )
    }

    private fun dismissSelf() {
        dismiss()
    }

    private fun onBuyNextEpisodeClick(view: View) {
        trackEvent("CLK")
        // closeAction runs before dismiss(), and is skipped when none was given.
        closeAction?.run()
        dismiss()
    }

    /**
     * The same event name is sent under both parameters.
     */
    private fun trackEvent(eventName: String) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.WAITFREE_BONUS_POPUP, mapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to eventName,
                FirebaseAnalyticsManager.Param.ACTION to eventName,
            )
        )
    }
}
