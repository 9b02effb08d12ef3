package jp.seltarel.zenterex.kotlin.util

import android.content.ComponentName
import android.content.Intent
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.util.LogUtil

class IntentHelper {
    companion object {
        // PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        @JvmStatic
        fun pendingFlagsCancelCurrent(): Int = 335544320

        // PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        @JvmStatic
        fun pendingFlagsOneShot(): Int = 1140850688

        // PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        @JvmStatic
        fun pendingFlagsUpdateCurrent(): Int = 201326592

        // Fills in the component, package and action only where the intent has none yet.
        @JvmStatic
        fun <T> prepareLaunchIntent(intent: Intent, action: String, clazz: Class<T>): Intent {
            // Any exception is only logged. The same intent is still returned, possibly only
            // partly filled.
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
