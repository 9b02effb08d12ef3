/*
 * Action that shows the generic error toast and then finishes the activity, in that order.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.R

internal class ErrorFinishAction(
    private val activity: PickListEditActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showToast(R.string.error_message)
        activity.finish()
    }
}
