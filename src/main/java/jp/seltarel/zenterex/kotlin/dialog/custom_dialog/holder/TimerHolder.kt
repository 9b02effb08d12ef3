/*
 * Shows a loading animation with a remaining-time label in a custom dialog. Callers push the time
 * in through setRemainingTime and halt the animation through stopTimer.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import app.dialog.ViewBindingDialog
import app.ui.extension.getAppGlobalApplication
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CustomDialogTimerBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class TimerHolder : ViewBindingDialog<CustomDialogTimerBinding>(
    CustomDialogTimerBinding::inflate
) {
    override fun bindDialog(dialog: CustomDialog) {
    }

    fun stopTimer() {
        binding.loadingAnimView.cancelAnimation()
    }

    fun setRemainingTime(hour: Int, minute: Int) {
        // Hour and minute fill the format arguments of unlimited_view_timer in that order.
        binding.timerText.text = getAppGlobalApplication().resources.getString(R.string.unlimited_view_timer, hour, minute)
    }
}
