package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class WaitingDialogReference(
    private val receiver: SlotFragment
) : () -> Unit {
    fun showWaitingDialog2() {
        receiver.showWaitingDialog()
    }

    /**
     * Invoking this shows the fragment's waiting dialog through showWaitingDialog2.
     */
    override fun invoke() {
        showWaitingDialog2()
    }

}
