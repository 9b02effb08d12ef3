/*
 * Reloads the fragment's data only when the flag fixed at construction is true; otherwise invoking
 * it does nothing.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class ConditionalRefreshAction(
    private val condition: Boolean,
    private val fragment: SlotFragment
) : () -> Unit {
    override fun invoke() {
        if (condition) {
            fragment.reloadData()
        }
    }
}
