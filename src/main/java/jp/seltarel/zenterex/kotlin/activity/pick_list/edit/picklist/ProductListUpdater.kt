/*
 * Replaces the view model's product list contents in place: the list is cleared, then refilled
 * from the given list.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import model.PickProduct

internal class ProductListUpdater(
    private val activity: PickListEditActivity,
) : (ArrayList<PickProduct>) -> Unit {

    override fun invoke(it: ArrayList<PickProduct>) {
        activity.viewModel.productList.clear()
        activity.viewModel.productList.addAll(it)
    }
}
