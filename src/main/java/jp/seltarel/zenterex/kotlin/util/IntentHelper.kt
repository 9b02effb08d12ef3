/*
 * Supplies PendingIntent flag sets and fills default values into launch intents. Each flag helper
 * combines one update mode with FLAG_IMMUTABLE, so holders of the resulting PendingIntent cannot
 * fill in or change the wrapped intent. prepareLaunchIntent changes the passed intent in place and
 * returns that same instance.
 */
package jp.seltarel.zenterex.kotlin.util

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.util.LogUtil

class IntentHelper {
    companion object {
        @JvmStatic
        fun pendingFlagsCancelCurrent(): Int = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE

        @JvmStatic
        fun pendingFlagsOneShot(): Int = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

        @JvmStatic
        fun pendingFlagsUpdateCurrent(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // Fills in the component, package and action only where the intent has none yet.
        @JvmStatic
        fun <T> prepareLaunchIntent(intent: Intent, action: String, clazz: Class<T>): Intent {
            try {
                if (intent.component == null) {
                    intent.component = ComponentName(getAppGlobalApplication2(), clazz)
                }
                if (intent.`package` == null) {
                    intent.`package` = getAppGlobalApplication2().packageName
                }
                if (intent.action == null) {
                    intent.action = action
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return intent
        }
    }
}
