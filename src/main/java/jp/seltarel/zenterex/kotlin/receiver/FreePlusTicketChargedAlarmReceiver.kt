/*
 * Posts a local notification when this broadcast arrives, but only if the user's push setting for
 * free plus charges is on. The title and message come from fixed string resources. The
 * notification uses the FREE_PLUS_LOCAL_PUSH channel and carries no link. After posting, the
 * launcher badge goes up by one.
 */
package jp.seltarel.zenterex.kotlin.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.LauncherBadgeManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * 0プラスチャージ完了によるローカルプッシュアラーム表示
 */
class FreePlusTicketChargedAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            LogUtil.log("##### FreePlusTicketChargedAlarmReceiver #####")
            if (!UserManager2.getInstance().isUserSettingPushReceiveStatusForFreePlusCharge) {
                return
            }

            val title: String = AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_push_zero_plus_charge)
            val message: String = AppGlobalApplication.getInstance().getString(R.string.free_plus_charged_notify_message)
            PushNotifier.getInstance().showNotification(title, message, null, PushNotifier.PushChannel.FREE_PLUS_LOCAL_PUSH)
            LauncherBadgeManager.getInstance().addBadgeCount(1)
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so a failing notifier or manager never
            // crashes the broadcast.
            LogUtil.logException(e)
        }
    }
}
