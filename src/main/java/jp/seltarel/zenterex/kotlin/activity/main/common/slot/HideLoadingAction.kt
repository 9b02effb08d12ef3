/*
 * Hides the loading layout, then starts a loading fade with values 0.3 and 1.0, passing
 * EnableRefreshAction as its follow-up.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import android.view.View

internal class HideLoadingAction(
    private val fragment: SlotFragment
) : () -> Unit {
    override fun invoke() {
        SlotFragment.getBinding(fragment)?.homeLoadingLayout?.visibility = View.GONE
        SlotFragment.fadeLoading(fragment, 0.3f, 1.0f, EnableRefreshAction(fragment))
    }

}
