/*
 * Handles the outcome of adding to the pick list. Success shows nothing, failure logs its
 * exception and shows the edit-error toast, and timeout shows the generic error toast.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.pick_list.edit.PickListEditResult
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger

internal class PickListAddResultHandler(
    private val activity: PickListEditActivity,
) : (PickListEditResult.Outcome) -> Unit {

    override fun invoke(it: PickListEditResult.Outcome) {
        when (it) {
            is PickListEditResult.Outcome.Success -> Unit
            is PickListEditResult.Outcome.Failure -> {
                ZenterexLogger.p(it.exception)
                activity.showErrorToast(R.string.pick_list_edit_error_message)
            }
            is PickListEditResult.Outcome.Timeout -> {
                activity.showToast(R.string.error_message)
            }
        }
        // Every outcome, success included, ends by refreshing every section, passing each
        // Section's ordinal as its index.
        PickListEditActivity.Section.values().forEach { activity.refreshSection(it.ordinal) }
    }
}
