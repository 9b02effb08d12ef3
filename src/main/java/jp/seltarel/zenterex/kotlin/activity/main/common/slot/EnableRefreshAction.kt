/*
 * Ends a loading phase by re-enabling pull-to-refresh, when the binding exists, and clearing the
 * fragment's loading state.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class EnableRefreshAction(
    private val fragment: SlotFragment
) : () -> Unit {
    override fun invoke() {
        SlotFragment.getBinding(fragment)?.swipeRefreshLayout?.isEnabled = true
        SlotFragment.setLoadingState(fragment, false)
    }

}
