/*
 * Action that turns the activity's editing mode on when invoked.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class EnableEditingAction(
    private val activity: PickListEditActivity,
) : () -> Unit {

    override fun invoke() {
        activity.setEditingEnabled(true)
    }
}
