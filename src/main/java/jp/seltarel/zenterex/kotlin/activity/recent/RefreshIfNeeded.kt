/*
 * Hides the activity's default loading indicator, but only when the reload flag is set.
 */
package jp.seltarel.zenterex.kotlin.activity.recent

internal class RefreshIfNeeded(
    private val reload: Boolean,
    private val activity: RecentActivity
) : () -> Unit {
    override fun invoke() {
        if (reload) activity.hideLoadingDefault()
    }
}
