/*
 * Wraps a callback so the activity's onActionFinished runs right after it, in that order.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class ActionThenRefresh(
    private val callback: () -> Unit,
    private val activity: PickListEditActivity,
) : () -> Unit {

    override fun invoke() {
        callback()
        activity.onActionFinished()
    }
}
