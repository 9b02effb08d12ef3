package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager

/**
 * Logs the path a product home was opened from.
 */
object FromPathLogger {
    fun log(from: String?) {
        if (from.isNullOrEmpty()) return
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.DEV,
            mapOf(FirebaseAnalyticsManager.Param.FROM_SHORT to from)
        )
    }
}
