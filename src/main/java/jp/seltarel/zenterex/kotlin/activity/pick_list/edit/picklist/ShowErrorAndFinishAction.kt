/*
 * Action that shows the generic error toast first and then finishes the activity.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.R

internal class ShowErrorAndFinishAction(
    private val activity: PickListEditActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showToast(R.string.error_message)
        activity.finish()
    }
}
