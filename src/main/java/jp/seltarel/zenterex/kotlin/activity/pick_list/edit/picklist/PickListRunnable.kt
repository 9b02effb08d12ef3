/*
 * Adapts a Kotlin callback to Runnable; run simply invokes it.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class PickListRunnable(
    private val callback: () -> Unit,
) : Runnable {
    override fun run() {
        callback()
    }
}
