/*
 * Configures the time-saving view in a dialog with a use limit and hands it the caller's listener
 * for count changes.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.databinding.CustomDialogTimeSavingBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class UseCountHolder(
    private val useLimit: Int,
    private val useCountChangeListener: (Int) -> Unit
) : ViewBindingDialog<CustomDialogTimeSavingBinding>(
    CustomDialogTimeSavingBinding::inflate
) {
    override fun bindDialog(dialog: CustomDialog) {
        binding.timeSavingView.apply {
            this.useLimit = this@UseCountHolder.useLimit
            // The starting ticket count is set equal to the limit, so the view starts with its
            // count at the limit.
            useTimeSavingTicketCount = this@UseCountHolder.useLimit
            useCountChangeListener = this@UseCountHolder.useCountChangeListener
        }
    }
}
