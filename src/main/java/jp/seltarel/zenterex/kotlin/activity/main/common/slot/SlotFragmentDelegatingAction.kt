/*
 * Wraps a lambda as a named function object that simply runs it.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class SlotFragmentDelegatingAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
