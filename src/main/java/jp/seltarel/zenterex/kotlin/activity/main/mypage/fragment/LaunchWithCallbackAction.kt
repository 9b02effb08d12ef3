package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment.MyPageFragmentRecyclerViewAdapter.DailyBonusHelper
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.IntentManager

class LaunchWithCallbackAction(
    private val activity: BaseActivity,
    private val helper: DailyBonusHelper
): () -> Unit {
    /**
     * The pending gacha code is read at click time. The helper reloads with this activity whenever the
     * launched screen returns a result.
     */
    override fun invoke() {
        val intent = IntentManager.gachaDetailIntent(
            activity,
            BannerVisibilityHelper.findPendingGachaCode()
        )
        activity.launchForResult(intent) {
            helper.reload(activity)
        }
    }
}
