/*
 * Shows a local notification for a charged wait-free ticket when the user's push setting allows
 * it, then raises the launcher badge by one. The product id and title come from the broadcast's
 * extras, and the id decides whether tapping the notification can open the product home.
 */
package jp.seltarel.zenterex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.LauncherBadgeManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

/**
 * Local push shown when the wait-free ticket of a product has charged; a tap opens the product.
 */
class WaitFreeTicketChargedAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (!UserManager2.getInstance().isUserSettingPushReceiveStatusForWaitFreeCharge) {
                return
            }

            // A missing intent or extra gives 0, which leaves schemeUrl null, so the notification
            // is shown without a product link.
            val productId = intent?.getLongExtra(IntentManager.productId, 0L) ?: 0L
            val title = intent?.getStringExtra(IntentManager.productTitle) ?: ""
            val message: String = AppGlobalApplication.getInstance().getString(R.string.wait_free_charged_notify_message)
            val schemeUrl = if (productId > 0L) DeepLinkRouter.buildProductHomeUri(productId).toString() else null
            PushNotifier.getInstance().showNotification(title, message, schemeUrl, PushNotifier.PushChannel.WAIT_FREE_LOCAL_PUSH)
            LauncherBadgeManager.getInstance().addBadgeCount(1)
        } catch (e: Exception) {
            // Any failure is reported through LogUtil at error level instead of escaping
            // onReceive.
            LogUtil.logException(e)
        }
    }
}
