/*
 * Marks a series slot as connecting and shows the activity's loading indicator with a delay, but
 * only when the reload flag is set.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

import slot.SlotItem

internal class DismissAndReload(
    private val seriesItem: SlotItem.SeriesItem,
    private val reload: Boolean,
    private val activity: RecentActivity
) : () -> Unit {
    override fun invoke() {
        seriesItem.setConnecting(true)
        if (reload) {
            activity.showLoadingWithDelay(null, -1)
        }
    }
}
