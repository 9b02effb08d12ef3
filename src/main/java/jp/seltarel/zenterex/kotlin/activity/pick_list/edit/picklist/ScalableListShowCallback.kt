/*
 * App-bar callback that makes the scalable list view visible before running the follow-up
 * callback.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.view.View

internal class ScalableListShowCallback(
    private val view: ScalableProductListView,
    private val callback: () -> Unit,
) : (CollapsingAppBar) -> Unit {

    override fun invoke(appBar: CollapsingAppBar) {
        view.visibility = View.VISIBLE
        callback()
    }
}
