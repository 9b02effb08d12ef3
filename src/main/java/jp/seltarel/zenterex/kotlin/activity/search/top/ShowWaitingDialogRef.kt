/*
 * Wraps the fragment's showWaitingDialog as a no-argument function so it can be passed as a
 * callback.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

internal class ShowWaitingDialogRef(private val fragment: SearchTopFragment) : Function0<Unit> {
    fun callShowWaitingDialog() {
        fragment.showWaitingDialog()
    }

    override fun invoke() {
        callShowWaitingDialog()
    }
}
