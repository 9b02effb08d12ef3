/*
 * Builds a pick-slot request for the slot id and number, attaches it to the activity and runs it.
 * On success it marks the recent list for refresh, clears the stored slot, updates the title bar
 * and product list, then finishes. On error it runs the callback and then onActionFinished, and a
 * reload re-fetches the pick list.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.kotlin.activity.pick_list.recent.PickListRecentFragment
import jp.seltarel.zenterex.kotlin.net.http.PickListApi

internal class ZenterexRequestRunnable(
    private val slotId: String,
    private val slotNo: Long,
    private val activity: PickListEditActivity,
    private val callback: () -> Unit,
) : Runnable {

    override fun run() {
        val request = PickListApi.createPickSlotRequest(slotId, slotNo)
        request.attach(activity)
        request.onReload { activity.reloadPickList() }
        request.onSuccess {
            PickListRecentFragment.needsRefresh = true
            activity.updatePickSlot(null)
            activity.updateTitleBar()
            activity.updateProductList()
            activity.finish()
        }
        request.onError {
            callback()
            activity.onActionFinished()
        }
        // All handlers are registered above, before the request is executed.
        request.execute()
    }
}
