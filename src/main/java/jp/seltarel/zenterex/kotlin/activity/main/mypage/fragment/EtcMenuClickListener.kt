/*
 * Turns a tapped other-menu type into a screen launch plus click tracking. invoke lets an instance
 * be passed wherever a (EtcMenuType) -> Unit is expected, and forwards to onMenuItemSelected. That
 * method picks an Intent and a label for the type in two separate when blocks. It then starts the
 * Intent, tracks the label through the adapter, and logs a sub-menu analytics event.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import android.content.Intent
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment.MyPageFragmentRecyclerViewAdapter.EtcMenuType
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.LogParam
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

class EtcMenuClickListener(
    private val adapter: MyPageFragmentRecyclerViewAdapter
): (EtcMenuType) -> Unit {
    override fun invoke(menuType: EtcMenuType) {
        onMenuItemSelected(menuType)
    }

    fun onMenuItemSelected(menuType: EtcMenuType) {
        // Every enum case maps to an IntentManager builder except UNKNOWN, which reports an
        // exception and yields null, so nothing is started.
        val intent: Intent? = when(menuType) {
            EtcMenuType.NOTICE -> IntentManager.webViewIntentWithType(adapter.activity, ActivityExtras.WebPageType.NOTICE)
            EtcMenuType.CAMPAIGN -> IntentManager.webViewIntentWithType(adapter.activity, ActivityExtras.WebPageType.CAMPAIGN_LIST)
            EtcMenuType.HISTORY -> IntentManager.webViewIntentByUrlType(adapter.activity, ActivityExtras.WebPageType.USER_COIN_LIST)
            EtcMenuType.PRESENT -> IntentManager.presentListIntent(adapter.activity)
            EtcMenuType.ZENDESK -> IntentManager.webViewIntentWithType(adapter.activity, ActivityExtras.WebPageType.ZENDESK)
            EtcMenuType.MESSAGE -> IntentManager.messageListIntent(adapter.activity)
            EtcMenuType.UNKNOWN -> {
                LogUtil.logException(Exception("UNKNOWN is clicked"))
                null
            }
        }
        // Must stay in step with the intent mapping above; both when blocks are exhaustive, so a
        // new EtcMenuType needs a branch in each.
        val logMenuName = when (menuType) {
            EtcMenuType.NOTICE -> "お知らせ"
            EtcMenuType.CAMPAIGN -> "イベント"
            EtcMenuType.HISTORY -> "履歴"
            EtcMenuType.PRESENT -> "プレゼント"
            EtcMenuType.ZENDESK -> "ヘルプ"
            EtcMenuType.MESSAGE -> "メッセージ"
            EtcMenuType.UNKNOWN -> null
        }

        intent?.let {
            adapter.activity.startActivity(it)
        }
        logMenuName?.let {
            adapter.trackMenuClick(it)
        }

        // Logged unconditionally, including for UNKNOWN, after the launch and label tracking.
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.MYPAGE,
            hashMapOf(
                LogParam.__EVENT_NAME to "CLK_sub_menu",
                LogParam.DIMEN_02 to "CLK_sub_menu",
                LogParam.ACTION to "CLK",
                LogParam.TARGET to "sub_menu"
            )
        )
    }
}
