/*
 * Singleton function object whose invoke does nothing.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal object SlotFragmentNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
