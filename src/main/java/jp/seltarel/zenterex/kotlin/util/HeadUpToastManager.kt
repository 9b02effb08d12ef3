/*
 * Shows one head-up notice at a time over the current activity's content frame. Both public
 * methods find the current activity's android.R.id.content ViewGroup and hide and detach whatever
 * popup is held in currentPopup. They then build a new MessageNoticeView, limit its message width,
 * add it, and call showAndHide with a callback that detaches the view and clears the field. Any
 * exception along the way goes to LogUtil.p and is not rethrown, so the caller only sees that no
 * notice appeared.
 */
package jp.seltarel.zenterex.kotlin.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import jp.seltarel.zenterex.application.AppGlobalApplication as AppContext
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.view.headup.MessageNoticeView
import jp.seltarel.zenterex.util.LogUtil

object HeadUpToastManager {

    /**
     * Shared by both show methods, so a notice from either one replaces a notice still shown by
     * the other.
     */
    private var currentPopup: MessageNoticeView? = null

    private fun bindChannelPopup(popup: MessageNoticeView, message: String, isRegistered : Boolean) {

        // Twice the 20dp dimension, as pixels, kept free beside the right-hand text.
        val rightActionMargin = popup.context.resources.getDimension(R.dimen.alter20dp).times(2)
        val rightTextWidth = popup.context.resources.getDimension(R.dimen.alter150dp)

        val leftOfMessageText = AppContext.getGlobalApplication().getString(R.string.channel_register_popup_left_text)
        popup.setLeftOfMessageText(leftOfMessageText)
        popup.setMessage(message)
        // The registered flag only chooses which right-hand string is shown; the left text and
        // message are set the same way in both cases.
        val rightOfMessageText = if (isRegistered) {
            AppContext.getGlobalApplication().getString(R.string.channel_register_popup_text)
        }
        else {
            AppContext.getGlobalApplication().getString(R.string.channel_unregister_popup_text)
        }
        popup.setRightOfMessageText(rightOfMessageText)

        // Message width is what remains after the right text and margin. For example, a 1080 px
        // screen, a 450 px right text and a 120 px margin leave 510 px.
        var messageMaxWidth = DisplayUtil.getScreenWidth(popup.context).minus(rightTextWidth).minus(rightActionMargin)
        popup.setMessageMaxWidth(messageMaxWidth.toInt())
        popup.setRightMessageMinWidth(rightTextWidth.toInt())
    }

    fun showChannelRegisterToast(context: Context, message: String, isRegistered: Boolean) {
        try {
            val activity = AppGlobalApplication.getCurrentActivity()
            val root: ViewGroup = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup

            // Hide and detach the previous notice before adding the new one, so the old view does
            // not stay under it.
            currentPopup?.hide()
            root.removeView(currentPopup)

            // The view is inflated with the caller's context, while the root it is added to comes
            // from the current activity.
            val popup = MessageNoticeView(context)
            bindChannelPopup(popup, message, isRegistered)
            currentPopup = popup
            root.addView(popup)
            // The callback reads currentPopup when it runs, not when it was created. It removes
            // whatever view the field then holds and sets the field to null.
            currentPopup?.showAndHide {
                root.removeView(currentPopup)
                currentPopup = null
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Same flow as the channel notice, but with a fixed message from resources and no left or
     * right texts. The right minimum width is still applied.
     */
    fun showUnlimitedExpiredToast(context: Context) {
        try {
            val activity = AppGlobalApplication.getCurrentActivity()
            val root: ViewGroup = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup

            currentPopup?.hide()
            root.removeView(currentPopup)

            val popup = MessageNoticeView(context)

            val rightActionMargin = context.resources.getDimension(R.dimen.alter20dp).times(2)
            val rightTextWidth = context.resources.getDimension(R.dimen.alter150dp)
            val message = context.resources.getString(R.string.unlimited_view_expired_slide_message)
            popup.setMessage(message)
            var messageMaxWidth = DisplayUtil.getScreenWidth(context).minus(rightTextWidth).minus(rightActionMargin)
            popup.setMessageMaxWidth(messageMaxWidth.toInt())
            popup.setRightMessageMinWidth(rightTextWidth.toInt())

            currentPopup = popup
            root.addView(popup)
            currentPopup?.showAndHide {
                root.removeView(currentPopup)
                currentPopup = null
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }
}
