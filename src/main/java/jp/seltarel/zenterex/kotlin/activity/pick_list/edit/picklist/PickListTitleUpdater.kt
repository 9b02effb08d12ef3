/*
 * Title callback that stores the given string, unchanged, as the view model's title.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class PickListTitleUpdater(
    private val activity: PickListEditActivity,
) : (String) -> Unit {

    override fun invoke(it: String) {
        activity.viewModel.title = it
    }
}
