/*
 * Opens the sign-in screen on request, starting it from the activity the application reports as
 * current.
 */
package jp.seltarel.zenterex.kotlin.manager

import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.manager.IntentManager

/**
 * 로그인 화면 요청
 */
object LoginManager {
    enum class RequestType {
        LOGIN
    }

    @JvmStatic
    fun request(type: RequestType) {
        // With no current activity the request is dropped without any effect.
        val activity = AppGlobalApplication.getCurrentActivity() ?: return
        when (type) {
            RequestType.LOGIN -> activity.startActivity(IntentManager.signinIntent(activity))
        }
    }
}
