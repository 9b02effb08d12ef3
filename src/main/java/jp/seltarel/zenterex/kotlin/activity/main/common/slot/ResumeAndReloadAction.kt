/*
 * Marks a series item as connecting and, if requested, asks the hosting activity, when it is a
 * BaseActivity, to show its delayed loading indicator.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import home.item.HomeItem
import jp.seltarel.zenterex.activity.BaseActivity

internal class ResumeAndReloadAction(
    private val seriesItem: HomeItem.SeriesItem,
    private val showLoading: Boolean,
    private val fragment: SlotFragment
) : () -> Unit {
    override fun invoke() {
        seriesItem.isConnecting = true
        if (showLoading) {
            (fragment.activity as? BaseActivity)?.showLoadingWithDelay(null, -1)
        }
    }

}
