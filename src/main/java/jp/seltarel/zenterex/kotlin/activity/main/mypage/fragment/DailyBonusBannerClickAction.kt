/*
 * Runs as a no-argument callback for a banner click: it logs one analytics event in the MYPAGE
 * category, then has the adapter record a menu click under a fixed label.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.LogParam

class DailyBonusBannerClickAction(
    private val adapter: MyPageFragmentRecyclerViewAdapter
): () -> Unit {

    override fun invoke() {
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.MYPAGE,
            hashMapOf(
                LogParam.__EVENT_NAME to "CLK_daily_bonus_banner",
                LogParam.DIMEN_02 to "CLK_daily_bonus_banner",
                LogParam.ACTION to "CLK",
                LogParam.TARGET to "daily_bonus_banner"
            )
        )
        // Runs after the analytics event, so both records are made on every call.
        adapter.trackMenuClick("デイリーボーナス")
    }
}
