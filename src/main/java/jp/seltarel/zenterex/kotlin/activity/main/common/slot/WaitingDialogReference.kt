package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class WaitingDialogReference(
    private val receiver: SlotFragment
) : () -> Unit {
    fun showWaitingDialog() {
        receiver.showWaitingDialog()
    }

    /**
     * Invoking this shows the fragment's waiting dialog through showWaitingDialog.
     */
    override fun invoke() {
        showWaitingDialog()
    }

}
