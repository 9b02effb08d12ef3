/*
 * Shows a session-expired screen and restarts the app once the window has kept focus for 1000 ms.
 * Every focus change cancels any pending check on the main-thread handler, so the restart only
 * fires if focus is held for the whole second. The companion flag isRestarted is shared by all
 * instances in the process. Once a restart has been triggered, the next focus gain calls
 * goToMainTab instead of scheduling another restart.
 */
package jp.seltarel.zenterex.kotlin.activity.common.error

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * セッション期限切れ画面。
 *
 * フォーカス取得後1000ms経過したらアプリを再起動する。
 * 既に再起動済みの場合は[goToMainTab]を呼ぶ。
 */
class CommonSessionExpireActivity : BaseActivity() {
    // region variable
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        /**
         * 再起動済みフラグ
         */
        var isRestarted = false

        // Logs the focus result together with the device lock state from AppEnvironmentManager.
        // Only when focus is true does it set isRestarted and restart the app. Any exception from
        // the lock check or the restart is logged and swallowed.
        private fun logRestartResult(focus: Boolean, context: CommonSessionExpireActivity) {
            try {
                val message = "===== Restart : ${ if (focus) "OK / Lock : ${AppEnvironmentManager.getInstance().isDeviceLocked(context)}" else "NO / Lock : ${AppEnvironmentManager.getInstance().isDeviceLocked(context)}" }"
                LogUtil.log(message)
                if (focus) {
                    isRestarted = true
                    AppGlobalApplication.restartApp()
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }
    // endregion

    // region life cycle
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("CommonSessionExpireActivity - initObject")
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("CommonSessionExpireActivity - initUI")

        setContentView(R.layout.v2_activity_common_session_expire)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("CommonSessionExpireActivity - onCreate")
    }
    // endregion

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // 前回残っているHandlerは削除
        handler.removeCallbacksAndMessages(null)

        if (hasFocus) {
            if (isRestarted) {
                // メインのタブに戻る
                goToMainTab()
            } else {
                // 1秒経過したら再起動判定を行う
                handler.postDelayed(Runnable { logRestartResult(hasFocus, this) }, 1000L)
            }

        }
    }
}
