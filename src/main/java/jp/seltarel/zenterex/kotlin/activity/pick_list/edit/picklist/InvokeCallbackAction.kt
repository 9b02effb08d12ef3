/*
 * Adapts a stored no-argument callback to a function, forwarding each call.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class InvokeCallbackAction(
    private val callback: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        callback.invoke()
    }
}
