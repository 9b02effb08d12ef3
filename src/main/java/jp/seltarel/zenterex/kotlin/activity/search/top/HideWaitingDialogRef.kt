/*
 * Wraps the fragment's hideWaitingDialog as a no-argument function so it can be passed as a
 * callback.
 */
package jp.seltarel.zenterex.kotlin.activity.search.top

internal class HideWaitingDialogRef(private val fragment: SearchTopFragment) : Function0<Unit> {
    fun callHideWaitingDialog() {
        fragment.hideWaitingDialog()
    }

    override fun invoke() {
        callHideWaitingDialog()
    }
}
