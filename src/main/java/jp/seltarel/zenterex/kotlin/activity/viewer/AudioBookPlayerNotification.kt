/*
 * Builds the media-style notification for audio book playback on top of ExoPlayer's
 * PlayerNotificationManager. The constructor creates a low-importance channel, wires a
 * MediaSessionConnector so the session's metadata comes from buildMetadata, and gives the manager
 * the session token and the player. The nested adapter reads title, subtitle and icon URI back
 * from the session controller's metadata, so the notification text and artwork follow what the
 * connector published. When a cover bitmap is available, updateArtwork swaps in a new connector
 * whose metadata carries that bitmap as album art.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import com.nostra13.universalimageloader.core.assist.ImageSize

import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.util.IntentHelper
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

import jp.seltarel.zenterex.application.AppGlobalApplication as AppContextProvider

/**
 * The notification id and channel id come from the same PushChannel entry. onBitmapResponse goes
 * to the DescriptionAdapter, which calls it with each large icon it fetches from the network.
 */
class AudioBookPlayerNotification constructor(
    context: Context,
    private val player: ExoPlayer,
    private val audioBook: AudioBookPlayerManager.AudioBookData,
    private val mediaSession: MediaSessionCompat,
    notificationListener: PlayerNotificationManager.NotificationListener,
    onBitmapResponse: (Bitmap) -> Unit,
) : PlayerNotificationManager(
    context,
    PushNotifier.PushChannel.AUDIO_BOOK_PLAYER_NOTIFICATION.channelId,
    PushNotifier.PushChannel.AUDIO_BOOK_PLAYER_NOTIFICATION.code,
    DescriptionAdapter(mediaSession.controller, audioBook, onBitmapResponse),
    notificationListener,
    null,
    R.drawable.exo_notification_small_icon,
    R.drawable.exo_notification_play,
    R.drawable.exo_notification_pause,
    R.drawable.exo_notification_stop,
    R.drawable.exo_notification_rewind,
    R.drawable.exo_notification_fastforward,
    R.drawable.exo_notification_previous,
    R.drawable.exo_notification_next,
    null
) {

    /**
     * Holds the connector currently bound to the player, so updateArtwork can detach it before it
     * installs a replacement.
     */
    private var connector: MediaSessionConnector? = null

    companion object {
        /**
         * Read from the same PushChannel entry that the superclass receives, so the channel
         * created in init is the one the notifications are posted to.
         */
        private val channelId = PushNotifier.PushChannel.AUDIO_BOOK_PLAYER_NOTIFICATION.channelId

        /**
         * Static access to the private buildMetadata. The duration in the result comes from the
         * owner's own player field, not from the player argument.
         */
        @JvmStatic
        fun createMetadata(owner: AudioBookPlayerNotification, cover: Bitmap?, player: Player): MediaMetadataCompat = owner.buildMetadata(cover, player)
    }

    init {
        // The channel must exist before the manager posts to it on Android 8.0 and later. The same
        // string resource serves as both name and description. IMPORTANCE_LOW posts without sound.
        NotificationUtil.createNotificationChannel(
            context,
            channelId,
            R.string.setting_main_activity_list_item_push_audio_book_player,
            R.string.setting_main_activity_list_item_push_audio_book_player,
            NotificationUtil.IMPORTANCE_LOW
        )
        // The metadata provider is attached before setPlayer, so the first metadata the connector
        // publishes is already built by buildMetadata. No cover exists yet at this point.
        val connector = MediaSessionConnector(mediaSession)
        this.attachMetadataProvider(connector, null)
        connector.setPlayer(player)
        this.connector = connector
        setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
        // The token links the notification's controls and media style to this session.
        setMediaSessionToken(mediaSession.getSessionToken())
        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // With stop, previous and next turned off, the play/pause, rewind and fast-forward actions
        // remain.
        setUseStopAction(false)
        setUsePreviousAction(false)
        setUseNextAction(false)
        setUseChronometer(true)
        // Android 7.0 / 7.1 use a different notification color
        val colorCode = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            R.color.app_line_color_light_gray_75
        } else {
            R.color.app_line_color_light_gray_26
        }
        setColor(ContextCompat.getColor(AppGlobalApplication.getInstance(), colorCode))
        // Attached last, so the first notification is built with every option set above.
        setPlayer(player)
    }

    /**
     * The title comes from the episode and the subtitle/artist from the product. The media ID and
     * URI are the audio URL. The duration is whatever the player reports at call time, which is
     * C.TIME_UNSET while it is still unknown.
     */
    private fun buildMetadata(cover: Bitmap?, player: Player): MediaMetadataCompat {
        val metadata = MediaMetadataCompat.Builder()
        val mediaPath = audioBook.url
        val title = audioBook.productEpisodeVO.title
        val author = audioBook.productVO.title
        metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioBook.url)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, author)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, author)
        metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaPath)
        metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
        // The product's cover, which the description adapter fetches as the large icon.
        metadata.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, audioBook.productVO.thumbnailUrl)
        metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, this.player.duration)
        return metadata.build()
    }

    /**
     * The cover is captured in the lambda, so changing the artwork needs a new provider. The
     * connector calls the lambda with its player each time it refreshes metadata.
     */
    private fun attachMetadataProvider(connector: MediaSessionConnector, cover: Bitmap? = null) {
        connector.setMediaMetadataProvider { buildMetadata(cover, it) }
    }

    /**
     * The old connector is detached from the player first, so only the new one, built with this
     * cover, drives the session.
     */
    fun updateArtwork(cover: Bitmap) {
        this.connector?.setPlayer(null)
        val connector = MediaSessionConnector(mediaSession)
        this.attachMetadataProvider(connector, cover)
        connector.setPlayer(player)
        this.connector = connector
    }

    /**
     * The adapter takes text and icon URI from the controller's metadata rather than from
     * audioBook, so the notification matches what the connector published.
     */
    private class DescriptionAdapter(private val controller: MediaControllerCompat, private val audioBook: AudioBookPlayerManager.AudioBookData, val onBitmapResponse: (Bitmap) -> Unit) : PlayerNotificationManager.MediaDescriptionAdapter {

        // No placeholder is shown from Android 13 on
        private fun getPlaceholderBitmap(): Bitmap? {
            // A null result means the notification shows no large icon until the real one arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return null
            }
            val largeIconSize = getLargeIconSize()
            // The placeholder is decoded and scaled anew on every call, without filtering.
            return Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(AppGlobalApplication.getInstance().resources, R.drawable.img_palaceholder),
                largeIconSize.width,
                largeIconSize.height,
                false
            )
        }

        /**
         * The dimensions are truncated to whole pixels, and the image request uses the same size.
         */
        private fun getLargeIconSize(): ImageSize {
            val resources = AppGlobalApplication.getInstance().resources
            return ImageSize(
                resources.getDimension(android.R.dimen.notification_large_icon_width).toInt(),
                resources.getDimension(android.R.dimen.notification_large_icon_height).toInt()
            )
        }

        private fun fetchLargeIcon(uri: String, listener: (Bitmap) -> Unit) {
            val largeIconSize = getLargeIconSize()
            // The listener runs only when a bitmap arrives. Errors are logged in
            // BitmapImageListener.
            ZenterexApi.getInstance().getImageSized(uri, largeIconSize.width, largeIconSize.height, BitmapImageListener(listener))
        }

        /**
         * The string template turns a null subtitle into the text "null".
         */
        override fun getCurrentContentText(player: Player) = "${controller.metadata.description.subtitle}"

        override fun getCurrentContentTitle(player: Player) = "${controller.metadata.description.title}"

        /**
         * The audio book's stored intent is reused when present; otherwise a new explicit intent
         * to the viewer is built. Both get the same launch preparation and the from-notification
         * extra. Request code 0 makes every call address the same PendingIntent.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            var intent = audioBook.intent
            if (null != intent) {
                IntentHelper.prepareLaunchIntent(intent, "AudioBookPlayerNotification", AudioBookViewerActivity::class.java)
            } else {
                intent = Intent(AppContextProvider.getContext(), AudioBookViewerActivity::class.java)
                IntentHelper.prepareLaunchIntent(intent, "AudioBookPlayerNotification", AudioBookViewerActivity::class.java)
            }
            intent.putExtra(IntentManager.fromAudioNotification, true)
            return PendingIntent.getActivity(
                AppGlobalApplication.getInstance(),
                0,
                intent,
                IntentHelper.pendingFlagsUpdateCurrent()
            )
        }

        /**
         * On a cache hit the cached bitmap is returned. On a miss a fetch starts and the
         * placeholder is returned for now. The fetched bitmap is then cached, passed to the
         * manager through callback and to onBitmapResponse.
         */
        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            val icon = controller.metadata.description.iconUri?.toString()
            var bitmap: Bitmap?
            if (null != icon) {
                if (ZenterexApi.getInstance().hasCachedBitmap(icon)) {
                    bitmap = ZenterexApi.getInstance().getCachedBitmap(icon)
                } else {
                    fetchLargeIcon(icon) {
                        ZenterexApi.getInstance().cacheBitmap(icon, it)
                        callback.onBitmap(it)
                        onBitmapResponse(it)
                    }
                    bitmap = getPlaceholderBitmap()
                }
                if (null != bitmap) {
                    return bitmap
                }
            }
            // Reached when the metadata has no icon URI or no bitmap was found. On Android 13 and
            // later the result is null.
            bitmap = getPlaceholderBitmap()
            return bitmap
        }

        private inner class BitmapImageListener(private val listener: (Bitmap) -> Unit): ImageLoader.ImageListener {
            override fun onErrorResponse(error: VolleyError) {
                LogUtil.logError(error)
            }

            /**
             * Volley may call this immediately with a null bitmap before the download finishes;
             * such calls are skipped, and the later call carries the image.
             */
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                response.bitmap?.let(listener::invoke)
            }
        }
    }
}
