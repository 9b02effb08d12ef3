/*
 * Runs a foreground service that shows the audiobook player notification and owns the media
 * session behind it. Callers go through startService and stopService in the companion, which space
 * consecutive start and stop actions at least 100 ms apart on a Handler. A start intent carries
 * the initNotification extra, so onStartCommand builds the notification helper, and the first
 * notification it posts promotes the service to the foreground. stopPlayback runs from onDestroy
 * and onTaskRemoved; it leaves the foreground, detaches the player, releases the session and
 * releases the shared player manager.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

class AudioBookPlayerNotificationService : Service() {

    private var notificationHelper: jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerNotification? = null
    /**
     * Created and set active as the service is constructed, and released in stopPlayback.
     */
    private val mediaSession: MediaSessionCompat =
        MediaSessionCompat(AppGlobalApplication.getInstance(), jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager.getUserAgent()).apply {
            this.isActive = true
        }
    /**
     * Limits startForeground to one call per start intent; onStartCommand resets it after building
     * a new helper.
     */
    private var isForeground = false

    private object StartServiceAction : () -> Unit {
        override fun invoke() {
            val context = AppGlobalApplication.getInstance()
            val intent = Intent(context, jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerNotificationService::class.java)
            intent.putExtra(
                IntentManager.initNotification,
                true
            )

            ContextCompat.startForegroundService(context, intent)
        }
    }

    private object StopServiceAction : () -> Unit {
        override fun invoke() {
            val context = AppGlobalApplication.getInstance()
            val intent = Intent(context, jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerNotificationService::class.java)
            context.stopService(intent)
        }
    }

    companion object {
        private var lastActionTime = 0L
        private const val minIntervalMillis = 100L
        fun startService() {
            postWithDelay(StartServiceAction)
        }

        fun stopService() {
            postWithDelay(StopServiceAction)
        }

        /**
         * Needs a Looper on the calling thread, since Handler() binds to the current thread's
         * looper.
         */
        private fun postWithDelay(func: () -> Unit) {
            // Example: last action at 1000 ms and a call at 1050 ms gives 50 < 100, so it runs 100
            // ms later. A call at 1200 ms runs with no delay. The wait is a fixed 100 ms, not the
            // remainder, unless an action is still pending, in which case it runs 100 ms after it.
            val now = System.currentTimeMillis()
            val delay = (now - lastActionTime).let {
                if (it < minIntervalMillis) {
                    LogUtil.warn("If you call start or stop immediately in succession, it will crash, so execute it after waiting.")
                    //startForegroundやstopForegroundを連続で呼ぶとクラッシュするので少し待って実行する
                    maxOf(minIntervalMillis, minIntervalMillis - it)
                } else {
                    0L
                }
            }
            // Stores the time the action is due to run, so the next call measures its gap from the
            // pending action rather than from now.
            lastActionTime = now + delay
            Handler().postDelayed({
                runAndRecord(func)
            }, delay)
        }

        private fun runAndRecord(func: () -> Unit) {
            try {
                func()
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
            // Keeps the later of the scheduled time and the real finish time, so a slow action
            // still counts from when it ended.
            lastActionTime = maxOf(lastActionTime, System.currentTimeMillis())
        }

        private fun killApp() {
            try {
                Process.killProcess(Process.myPid())
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
        }
    }

    private val notificationListener = object : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            if (!isForeground) {
                LogUtil.debug("onNotificationPosted")
                // A service started with startForegroundService must call startForeground within a
                // short time, and that happens here on the first posted notification.
                startForeground(notificationId, notification)
                isForeground = true
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        }
    }

    private fun createNotificationHelper() {
        val player = jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager.getPlayerInstance()
        val audiobook = jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager.getCurrentAudioBookData()
        if (audiobook == null) {
            LogUtil.error("audiobook is null.")
            return
        }
        // The artwork callback reads notificationHelper through ?. because the field is assigned
        // only after the constructor returns; a callback before then does nothing.
        notificationHelper = jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerNotification(this, player, audiobook, mediaSession, notificationListener) {
            notificationHelper?.updateArtwork(it)
        }
    }

    fun stopPlayback() {
        stopForeground(true)
        notificationHelper?.setPlayer(null)
        mediaSession.isActive = false
        mediaSession.release()
        jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookPlayerManager.release()
    }

    override fun onDestroy() {
        stopPlayback()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Only intents built by startService carry this extra; other intents leave the helper
            // and the foreground state unchanged.
            if (it.getBooleanExtra(IntentManager.initNotification, false)) {
                createNotificationHelper()
                isForeground = false
            }
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        stopPlayback()
        stopSelf()
        super.onTaskRemoved(rootIntent)

        // When the remote config flag is on, the whole process is killed one second after the task
        // is removed, which gives stopPlayback and stopSelf time to run first.
        if (FirebaseRemoteConfigManager.killPsService) {
            Handler().postDelayed({
                killApp()
            }, 1000L)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
