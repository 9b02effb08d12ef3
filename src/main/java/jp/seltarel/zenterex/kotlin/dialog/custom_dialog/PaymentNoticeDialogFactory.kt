/*
 * Creates the payment-notice link row used by purchase dialogs: a TextHolder whose click opens a
 * popup with the full notice text. The message is assembled once, when the row is built, and the
 * Runnable captures that finished string.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView

object PaymentNoticeDialogFactory {

    fun buildNotice(
        activity: BaseActivity,
        horizontal: Boolean = false,
        adRewardPeriod: Int? = null
    ): TextHolder {
        var text = activity.resources.getString(R.string.payment_notice_message)
        // When a reward period is given, a formatted sentence containing that period is appended
        // to the base message.
        if (adRewardPeriod != null) {
            text += activity.resources.getString(R.string.payment_notice_message_add_ad_reward_period, adRewardPeriod)
        }
        return TextHolder(
            if (horizontal) {
                DialogTextView.TextStyle.DIALOG_HORIZONTAL_OUTSIDE_LINK
            } else {
                DialogTextView.TextStyle.DIALOG_OUTSIDE_LINK
            },
            activity.getString(R.string.payment_notice),
            Runnable {
                activity.buildPopupDialog(
                    activity.resources.getString(R.string.payment_notice),
                    text,
                    activity.resources.getString(R.string.Close),
                    { },
                    true,
                    R.style.CustomAlertDialogDarkTheme
                )
            },
            false
        )
    }
}
