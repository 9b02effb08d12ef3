/*
 * Shared do-nothing action for any place that needs a () -> Unit.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
