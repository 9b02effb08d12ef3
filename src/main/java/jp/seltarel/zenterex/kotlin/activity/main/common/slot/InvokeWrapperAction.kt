/*
 * Wraps another no-argument function and runs it unchanged on each invocation.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class InvokeWrapperAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }

}
