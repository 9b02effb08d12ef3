package jp.seltarel.zenterex.kotlin.util

import jp.seltarel.zenterex.manager.AccountManager

/**
 * 로그인 유도 표시 여부
 */
object LoginPromptHelper {
    enum class Screen {
        SERVICE_HOME
    }

    private val shownScreens = HashSet<Screen>()

    /**
     * 로그인하지 않은 사용자에게 화면마다 한 번만 표시한다.
     */
    @JvmStatic
    fun shouldShow(screen: Screen): Boolean {
        if (AccountManager.getInstance().loginType.isAuthenticated) return false
        return shownScreens.add(screen)
    }
}
