/*
 * Callback that makes the wrapped view clickable when invoked.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.view.View

internal class ViewClickableCallback(
    private val view: View,
) : () -> Unit {

    override fun invoke() {
        view.isClickable = true
    }
}
