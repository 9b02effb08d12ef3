/*
 * Runs ExoPlayer's download service, with the DownloadManager and notification helper both taken
 * from ChannelIconType.getInstance, so every call works with the shared instance. The superclass
 * calls getDownloadManager, getForegroundNotification and getScheduler. The notification channel
 * id comes from ChannelIconType's current instance when the service is constructed.
 */
package com.welmelix.widevine.service

import android.app.Notification
import android.content.Context
import androidx.annotation.Keep
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util
import com.welmelix.widevine.R
import downloader.ChannelIconType

/*
    Description.
    This class is the Service class for managing downloads.
 */
@Keep
class WelmeLixDownloadService(
    private val JOB_ID : Int = 1 ,// job id of download service.
    private val FOREGROUND_NOTIFICATION_ID : Int = 0) : DownloadService(FOREGROUND_NOTIFICATION_ID ,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    ChannelIconType.getCurrentInstance().getDownloadNotificationChannelId() ,// id of the download notification channel.
    R.string.exo_download_notification_channel_name,
    0 )
{

    override fun getDownloadManager(): DownloadManager {
        return ChannelIconType.getInstance(this).getDownloadManager()
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // The progress notification gets no content intent and no message. It is passed an empty
        // list in place of downloads, so it reflects only notMetRequirements.
        val notification = ChannelIconType.getInstance(this).getDownloadNotificationHelper().buildProgressNotification(
            this,
            R.drawable.welmelix_ic_baseline_arrow_downward_24,
            null,
            null,
            ArrayList(),
            notMetRequirements
        )
        return notification
    }

    override fun getScheduler(): Scheduler? {
        // PlatformScheduler relies on JobScheduler, which exists from API 21 on. On older devices
        // no scheduler is returned. JOB_ID identifies the scheduled job.
        return if (Util.SDK_INT >= 21) PlatformScheduler(this, JOB_ID) else null
    }

    /**
    Download listener that holds the notification helper and the notification id.
     */
    class NotificationDownloadListener(context: Context, private val notificationHelper: DownloadNotificationHelper,
        firstNotificationId : Int) :
        DownloadManager.Listener {

        /**
         * Holds the application context, so the listener keeps no shorter-lived context alive.
         */
        private val applicationContext : Context = context.applicationContext
        /**
         * Mutable id that starts at firstNotificationId.
         */
        private var notificationId : Int = firstNotificationId

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, e: Exception?) {

        }
    }
}
