/*
 * Runs as a foreground service while AppEpisodeDownloadManager downloads episodes, showing an
 * ongoing notification with an indeterminate progress bar. startService creates the low-importance
 * channel on Android O and later, then starts the service. onStartCommand moves the service to the
 * foreground with an untitled notification and registers the listener with the manager.
 * Episode-change and progress callbacks replace that notification, under the same id, with one
 * showing the episode title. When the manager reports the end, the listener is unregistered, the
 * notification is removed and the service stops itself; onDestroy unregisters the listener as
 * well.
 */
package jp.seltarel.zenterex.kotlin.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeErrorType
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode

/**
 * Keeps the episode downloads of AppEpisodeDownloadManager running in the foreground, with a
 * notification that names the episode in progress, until the queue is done.
 */
class ViewerDownloadForegroundService : Service() {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs; this service overrides three of them.
     */
    interface DownloadListener {
        fun onCurrentEpisodeChanged(episodeVO: ProductEpisode?) {}
        fun onProgress(episodeVO: ProductEpisode) {}
        fun onSuccess(episodeVO: ProductEpisode) {}
        fun onError(episodeVO: ProductEpisode, type: DownloadEpisodeErrorType) {}
        fun onDownloadFinished(isSuccess: Boolean?, episodeVO: ProductEpisode?, type: DownloadEpisodeErrorType?) {}
    }

    private val channel = PushNotifier.PushChannel.VIEWER_DOWNLOAD_FOREGROUND_SERVICE_NOTIFICATION

    private val listener = object : DownloadListener {
        override fun onCurrentEpisodeChanged(episodeVO: ProductEpisode?) {
            episodeVO?.let { notify(it) }
        }

        override fun onProgress(episodeVO: ProductEpisode) {
            notify(episodeVO)
        }

        override fun onDownloadFinished(isSuccess: Boolean?, episodeVO: ProductEpisode?, type: DownloadEpisodeErrorType?) {
            AppEpisodeDownloadManager.removeServiceListener()
            // STOP_FOREGROUND_REMOVE takes the notification down together with the foreground
            // status, so it does not remain after the service stops.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and later the foreground service type is passed explicitly, here
                // data sync.
                startForeground(NOTIFICATION_ID, buildNotification(null), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NOTIFICATION_ID, buildNotification(null))
            }
            AppEpisodeDownloadManager.setServiceListener(listener)
        } catch (e: Exception) {
            // If going foreground or registering the listener throws, the error is logged and the
            // service stops instead of running without its listener.
            LogUtil.logException(e)
            stopSelf()
        }
        // START_NOT_STICKY means that the system does not recreate the service by itself after the
        // process is killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        AppEpisodeDownloadManager.removeServiceListener()
        super.onDestroy()
    }

    private fun notify(episodeVO: ProductEpisode) {
        // Reusing NOTIFICATION_ID replaces the foreground notification in place instead of posting
        // a second one.
        getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, buildNotification(episodeVO.title))
    }

    private fun buildNotification(episodeTitle: String?) =
        NotificationCompat.Builder(this, channel.channelId)
            .setSmallIcon(R.drawable.notification_icon_white)
            .setContentTitle(channel.channelName)
            .setContentText(episodeTitle ?: "")
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()

    companion object {
        private const val NOTIFICATION_ID = 7101

        @JvmStatic
        fun startService() {
            val context: Context = AppGlobalApplication.getInstance()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = PushNotifier.PushChannel.VIEWER_DOWNLOAD_FOREGROUND_SERVICE_NOTIFICATION
                context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                    NotificationChannel(channel.channelId, channel.channelName, NotificationManager.IMPORTANCE_LOW)
                )
            }
            // The started service is expected to call startForeground shortly after starting, and
            // onStartCommand does so before anything else.
            ContextCompat.startForegroundService(context, Intent(context, ViewerDownloadForegroundService::class.java))
        }
    }
}
