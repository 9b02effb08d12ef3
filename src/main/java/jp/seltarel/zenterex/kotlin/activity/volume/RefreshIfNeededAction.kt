/*
 * A deferred action that hides the activity's default loading indicator, but only when it was
 * built with needed set to true.
 */
package jp.seltarel.zenterex.kotlin.activity.volume

internal class RefreshIfNeededAction(private val needed: Boolean, private val activity: VolumeActivity) : (() -> Unit) {
    override fun invoke() {
        if (needed) {
            activity.hideLoadingDefault()
        }
    }
}
