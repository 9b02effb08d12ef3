/*
 * Marks the series item as connecting and, only when reload is true, starts the activity's delayed
 * loading indicator.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

import home.item.HomeItem

internal class ReloadAfterDismissAction(private val seriesItem: HomeItem.SeriesItem, private val reload: Boolean, private val activity: VolumeActivity) : (() -> Unit) {
    override fun invoke() {
        // Set whether or not reload is true.
        seriesItem.isConnecting = true

        if (reload) {
            activity.showLoadingWithDelay(null, -1)
        }
    }
}
