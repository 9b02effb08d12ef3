/*
 * Schedules hiding of the loading view for whatever remains of a minimum display time measured
 * from the start time.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

internal class RemainingDelayAction(
    private val startTime: Long,
    private val delayMillis: Long,
    private val fragment: SlotFragment
) : () -> Unit {
    override fun invoke() {
        val elapsed = System.currentTimeMillis() - startTime
        // Example: start 1000, delay 500, now 1200 gives remaining 300; now 1600 gives 0, never
        // negative.
        val remaining = if (elapsed >= delayMillis) 0L else delayMillis - elapsed
        SlotFragment.scheduleHideLoading(fragment, remaining)
    }

}
