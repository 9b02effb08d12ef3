package jp.seltarel.zenterex.manager

import android.app.Activity
import jp.seltarel.zenterex.kotlin.view.OnlineNoticeView

/**
 * Decides the notice the download lists show: the offline notice while the network is down and,
 * once it is back after an offline notice, the online notice that offers a restart.
 */
object OfflineNoticeManager {

    /**
     * When an offline notice was last shown in this process; 0 before any. A restart clears it.
     */
    private var lastSyncTime: Long = 0L

    @JvmStatic
    fun resetLastSyncTime() {
        lastSyncTime = 0L
    }

    @JvmStatic
    fun isOffline(): Boolean = !AppEnvironmentManager.getInstance().isNetworkAvailable

    @JvmStatic
    fun isOnline(): Boolean = lastSyncTime != 0L && !isOffline()

    @JvmStatic
    @JvmOverloads
    fun showNotice(activity: Activity, view: OnlineNoticeView, onCloseClicked: () -> Unit = {}) {
        if (activity.isFinishing) {
            return
        }
        if (isOffline()) {
            lastSyncTime = System.currentTimeMillis()
        }
        view.show(onCloseClicked)
    }
}
