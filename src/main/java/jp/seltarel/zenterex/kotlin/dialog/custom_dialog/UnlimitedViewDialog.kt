package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.os.Bundle
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TimerHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.util.LogUtil
import section.AbstractSection
import timer.CountdownTimer
import java.util.Date

/**
 * The Unlimited View dialog, counting down until the expiration date.
 *
 * @param activity the current/base activity
 * @param dialogData data holder for the expiration details.
 */
class UnlimitedViewDialog(activity: BaseActivity, private val dialogData: DialogData) : CustomDialog(activity) {

    /**
     * Null until onCreate runs, so stopping before then does nothing.
     */
    private var timer: CountdownTimer? = null

    private var titleItem: TextHolder? = null
    private var startButton: ButtonHolder? = null
    private var timeItem: TimerHolder? = null

    override val sections: List<AbstractSection<*>?>
        get() {
            // Each read rebuilds the holders and keeps references to them, so the tick listener
            // updates whichever holders the latest read created.
            titleItem = createTitleItem()
            timeItem = createTimeItem()
            startButton = createStartButton()
            return listOfNotNull(
                createSpacerItem(),
                titleItem,
                createCoinInfoItem(),
                timeItem,
                startButton,
                createButtonRow()
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val countdownTimer = CountdownTimer(dialogData.expiredDate, object : CountdownTimer.TickListener {
            override fun onTick(millisUntilFinished: Long, hours: Int, minutes: Int) {
                timeItem?.setRemainingTime(hours, minutes)
                // At zero the dialog stays open in an expired state: the title changes, the start
                // button is disabled and the time display stops.
                if (millisUntilFinished <= 0L) {
                    val message: String = activity.getString(R.string.unlimited_view_purchased_dialog_time_limit_title)
                    titleItem?.setText(message)
                    startButton?.setButtonEnabled(false)
                    timeItem?.stopTimer()
                }
            }

            override fun onFinished() {
                // Dismissing first also stops the timer, so the listener runs only after the
                // countdown can no longer tick.
                dismiss()
                dialogData.onChangeTimePastErrorListener.run()
            }
        })
        countdownTimer.start()
        timer = countdownTimer
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }

    override fun dismiss() {
        super.dismiss()
        stopTimer()
    }

    /**
     * Reached from both dismiss and detach, so it can run twice. Any exception from stop is logged
     * rather than thrown, so dismissal still completes.
     */
    private fun stopTimer() {
        try {
            timer?.stop()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun createStartButton(): ButtonHolder {
        return ButtonHolder(
            activity.getString(R.string.v2_custom_dialog_start_viewer_menu_label),
            onClick = dialogData.buttonListener
        )
    }

    private fun createButtonRow(): ButtonRowItem {
        return ButtonRowItem(dialogData.closeButtonType, dialogData.cancelButtonListener)
    }

    private fun createCoinInfoItem(): TextHolder {
        // The coin count is formatted into the localized template using the default locale.
        val info = String.format(
            AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_coin_info),
            dialogData.haveCoin
        )

        return TextHolder(DialogTextView.TextStyle.TEXT_BELOW_TITLE, info)
    }

    private fun createSpacerItem(): HeaderHolder {
        return HeaderHolder()
    }

    private fun createTimeItem(): TimerHolder {
        return TimerHolder()
    }

    private fun createTitleItem(): TextHolder {
        return TextHolder(
            DialogTextView.TextStyle.TITLE,
            activity.getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message)
        )
    }

    /**
     * Contains all needed data for the Dialog.
     *
     * @param haveCoin the current Coin amount.
     * @param expiredDate the end Date.
     * @param buttonListener the listener for the start button.
     * @param closeButtonType the type of the close button.
     * @param cancelButtonListener the listener for the cancel button.
     * @param onChangeTimePastErrorListener run when the countdown has finished.
     */
    data class DialogData(
        var haveCoin: Int,
        var expiredDate: Date,
        var buttonListener: Runnable,
        var closeButtonType: ButtonRowItem.ButtonRole,
        var cancelButtonListener: Runnable,
        var onChangeTimePastErrorListener: Runnable
    )
}
