/*
 * Runnable wrapper whose run does nothing but call the callback.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

internal class PickListRunnableCallback(
    private val callback: () -> Unit,
) : Runnable {
    override fun run() { callback() }
}
