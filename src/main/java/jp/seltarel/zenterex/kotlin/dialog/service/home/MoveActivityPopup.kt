/*
 * Shows a popup whose content tap starts the intent from IntentManager.marketIntent and then calls
 * the onMove callback supplied by the creator.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home

import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vogson.popup.inner.PopupData

// コンテンツ押下で別画面へ遷移するポップアップ
class MoveActivityPopup(activity: BaseActivity, popup: PopupData, private val onMove: () -> Unit) : PopupDialog(activity, popup) {
    private val activity: BaseActivity = activity

    override fun onContentClick() {
        try {
            val intent = IntentManager.marketIntent()
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        // Runs even when starting the activity throws, because that exception is only logged, so
        // every content tap ends with onMove.
        onMove()
    }

}
