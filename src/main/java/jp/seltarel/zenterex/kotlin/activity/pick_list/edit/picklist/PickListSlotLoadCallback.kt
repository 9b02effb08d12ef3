/*
 * Applies a loaded pick-slot response to the edit activity. A PROFILE_NOT_REGISTERED status is
 * logged and handed to onProfileNotRegistered, and nothing else happens. Otherwise the slot is
 * stored and the title is resolved; the title bar is updated only when the server title is used.
 * The products then come from the response or from slotState ids, and onLoaded is either called
 * directly or passed on to loadProductsByIds.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.title.PickListTitleEditDialog
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as ZenterexResponse
import jp.seltarel.zenterex.kotlin.vogson.pick_list.PickListResponse
import jp.seltarel.zenterex.kotlin.vogson.pick_list.PickStatus
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger

internal class PickListSlotLoadCallback(
    private val onProfileNotRegistered: () -> Unit,
    private val activity: PickListEditActivity,
    private val onLoaded: () -> Unit,
) : (ZenterexResponse<PickListResponse>) -> Unit {

    override fun invoke(res: ZenterexResponse<PickListResponse>) {
        if (res.data.pickStatus == PickStatus.PROFILE_NOT_REGISTERED) {
            ZenterexLogger.p(Exception("picklist edit activity pickStatus: PickStatus.PROFILE_NOT_REGISTERED"))
            onProfileNotRegistered()
            return
        }

        activity.updatePickSlot(res.data.pickSlot)

        val pickSlot = res.data.pickSlot
        val productList = res.data.pickSlot?.products

        // Prefer the server title; otherwise fall back to the locally kept slot state.
        activity.viewModel.title = pickSlot?.title?.takeIf { it.isNotEmpty() }
            ?.also { activity.updateTitleBar() }
            ?: activity.slotState?.title?.takeIf { it.isNotEmpty() }
            ?: ""

        // The dialog opens only when both the server title and the slot-state title are empty. The
        // title the user chooses is written straight to viewModel.title, and any exception from
        // building or showing the dialog is only logged.
        if (activity.viewModel.title.isEmpty()) {
            try {
                PickListTitleEditDialog(
                    activity,
                    activity.viewModel.title,
                    activity.allowSameTitle,
                ) { title -> activity.viewModel.title = title }.show()
            } catch (e: Exception) {
                ZenterexLogger.p(e)
            }
        }

        // For example, a response with no products and slotState ids [5, 7] loads those two ids.
        // With neither products nor ids, onLoaded runs at once and the product list is left as it
        // was.
        if (!productList.isNullOrEmpty()) {
            activity.viewModel.productList.replaceWith(productList)
            onLoaded()
        } else {
            val productIds = activity.slotState?.productIds?.takeIf { it.isNotEmpty() }
            if (productIds != null) {
                activity.loadProductsByIds(productIds, onLoaded, onProfileNotRegistered)
            } else {
                onLoaded()
            }
        }
    }
}
