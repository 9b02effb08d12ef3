/*
 * Shows a retention notification whose title, body and scheme link arrive as intent extras. It is
 * gated by the user's general push setting rather than a per-feature one. Each shown notification
 * raises the launcher badge by one, and exceptions are logged and swallowed.
 */
package jp.seltarel.zenterex.kotlin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.LauncherBadgeManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * ログイン・読了リテンション用のプッシュアラーム表示
 */
class LoginReadRetentionAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (!UserManager2.getInstance().isUserSettingPushReceiveStatus) {
                return
            }

            // A null intent or a missing extra becomes an empty string, so the notification is
            // still posted, with blank text or an empty link.
            val title = intent?.getStringExtra(IntentManager.title) ?: ""
            val body = intent?.getStringExtra(IntentManager.body) ?: ""
            val schemeUrl = intent?.getStringExtra(IntentManager.schemeUrl) ?: ""
            PushNotifier.getInstance().showNotification(title, body, schemeUrl, PushNotifier.PushChannel.DEFAULT_SERVER_PUSH)
            LauncherBadgeManager.getInstance().addBadgeCount(1)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
