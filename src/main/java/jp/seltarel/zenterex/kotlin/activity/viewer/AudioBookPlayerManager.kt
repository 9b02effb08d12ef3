/*
 * Keeps one shared ExoPlayer for audiobook episodes, asks the server for each episode's stream
 * data and rebuilds the player around that data, with Widevine DRM when the episode carries a
 * token. Control enters through play(), which stores the AudioBookData and calls preparePlayer.
 * When an episode ends, the player listener either shows the end view or requests the following
 * episode with sendViewingLog. The answer to that request goes to onProductResponse, which updates
 * the product and episode records, builds new AudioBookData and prepares the player again. Errors
 * go to stopWithError, which stops playback and leaves its messages in currentToken and currentUrl
 * for the viewer activity. The player, the DRM SDK, audioBookData and viewerActivity are shared by
 * every method, and play, preparePlayer, release and reset are synchronized on the object.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer

import android.content.Intent
import android.media.MediaDrm
import android.net.Uri
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.welmelix.widevine.exception.WelmeLixException
import com.welmelix.widevine.exception.WelmeLixLicenseServerException
import com.welmelix.widevine.model.ContentData
import com.welmelix.widevine.model.WelmeLixCallback
import com.welmelix.widevine.model.WelmeLixDrmConfigration
import com.welmelix.widevine.model.WelmeLixEventListener
import com.welmelix.widevine.sdk.WelmeLixWvSDK
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.kotlin.manager.TrackingManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi as RequestFactoryInstance
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.PushNotifier
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductViewerInfo
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ViewProgress
import org.json.JSONObject

object AudioBookPlayerManager {
/**
 * stopWithError writes its second message here, the one meant for the player end view. resetTokens
 * clears it.
 */
var currentUrl: String = ""

/**
 * Each player that preparePlayer builds gets this speed, so the speed carries over from one
 * episode to the next. reset puts it back to 1.0.
 */
private var playbackSpeed: Float = 1.0f

const val PROGRESS_INTERVAL_MS: Long = 4_000L

/**
 * sendRecommendLog sends this only when it is not empty.
 */
private var recommendId: String = ""

/**
 * Becomes the "from" parameter of the listen request when remote config enables it.
 */
private var fromPath: String = ""

/**
 * stopWithError writes its first message here, used for the token-expired and request-failure
 * messages. resetTokens clears it.
 */
var currentToken: String = ""

/**
 * play() replaces this, and so does each successful episode response. onProductResponse reads its
 * productVO and intent before it swaps in the new instance.
 */
private var audioBookData: AudioBookData? = null

/**
 * Most calls go through ?., so callbacks that arrive with no activity attached are dropped.
 * PushNotifier and the popup request get the value as it is, even when it is null.
 */
private var viewerActivity: AudioBookViewerActivity? = null

/**
 * Sets a 10-second step for both seek back and seek forward, on the first player and on every
 * rebuilt player.
 */
private const val SEEK_STEP_MS = 10000L

/**
 * sendViewingLog sets this and onProductResponse reads it, so after a request it says whether that
 * request carried returning-user tracking fields.
 */
private var trackingEnabled: Boolean = false

/**
 * play() compares its bookId with this value to decide whether to rebuild the player. reset sets
 * it to 0, so the next play() rebuilds.
 */
private var currentBookId: Long = 0L

/**
 * The same listener instance is added to the first player and to every player that preparePlayer
 * builds.
 */
private val playerListener: Player.Listener = object : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
            LogUtil.log("onIsPlayingChanged")
            if (isPlaying) {
                viewerActivity?.hidePlayerEndView()
            } else {
                // Progress is saved each time playback stops being active, whether from a pause, a
                // stop or the end of the stream.
                saveProgress()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            LogUtil.log("onPlayerError")
            showPlaybackError(error)
        }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            LogUtil.log("onPlayerStateChanged")
            when (playbackState) {
                Player.STATE_IDLE -> LogUtil.log("STATE_IDLE")
                Player.STATE_BUFFERING -> {
                    LogUtil.log("STATE_BUFFERING")
                    viewerActivity?.updatePlayerControls(playbackState)
                }

                Player.STATE_READY -> {
                    LogUtil.log("STATE_READY")
                    viewerActivity?.updatePlayerControls(playbackState)
                }

                Player.STATE_ENDED -> {
                    LogUtil.log("STATE_ENDED")
                    // The end view is shown when auto-play is off, when there is no data or next
                    // episode, or when isPurchasable rejects the next episode. In every other case
                    // the next episode is requested, and its response rebuilds the player.
                    if (!UserManager2.getInstance().isAudioBookAutoPlayMode || this@AudioBookPlayerManager.audioBookData == null || this@AudioBookPlayerManager.audioBookData!!.nextProductEpisodeVO == null ||
                        !isPurchasable(this@AudioBookPlayerManager.audioBookData!!.nextProductEpisodeVO)
                    ) {
                        viewerActivity?.showViewerEnd()
                    } else {
                        logPrevEpisode()
                    }
                    // This runs in both branches. fetchWebViewPopups ignores a repeat of the same
                    // product and episode pair, so a second end event for one episode sends no new
                    // request.
                    fetchWebViewPopups(audioBookData!!.productVO.productId, audioBookData!!.productEpisodeVO.id)
                    player.pause()
                }
            }
        }
    }

    /**
     * Limits audio tracks to 1,000,000 bps. Only the players built in preparePlayer get this
     * selector; the first player below does not.
     */
    private val trackSelector: DefaultTrackSelector = DefaultTrackSelector(AppGlobalApplication.getAppApplication()).also {
        it.setParameters(
            it.buildUponParameters()
                .setMaxAudioBitrate(1_000_000)
        )
    }

    /**
     * This first player is never prepared. It stands in until preparePlayer builds a real one, and
     * it lets the setters and getters work before any play() call.
     */
    private var player: ExoPlayer = ExoPlayer.Builder(AppGlobalApplication.getAppApplication()).setSeekBackIncrementMs(SEEK_STEP_MS)
        .setSeekForwardIncrementMs(SEEK_STEP_MS).build().apply {
            playWhenReady = true
            addListener(playerListener)
        }

/**
 * Holds the product id from the last fetchWebViewPopups request. reset and resetSeekRange set it
 * back to 0.
 */
private var requestedStartMs: Long = 0L

/**
 * Holds the episode id from the last fetchWebViewPopups request, and is paired with
 * requestedStartMs for the repeat check.
 */
private var requestedEndMs: Long = 0L

/**
 * initDrm creates this for each episode that has a token. preparePlayer releases the old one once
 * it is replaced, and release() frees it.
 */
private var drmSdk: WelmeLixWvSDK? = null

/**
 * This remote-config value is the first argument of the DRM configuration that initDrm builds.
 */
private var url: String = FirebaseRemoteConfigManager.welmelixSiteId

private val userAgent = ZenterexApi.getInstance().userAgent()

/**
 * Builds three maps, the episode identity, the returning-user tracking fields and an optional
 * source tag, and sends the listen request. The answer goes to onProductResponse, or to
 * onProductError on failure.
 */
private fun sendViewingLog(productEpisodeVO: ProductEpisode) {
        val dataMap: HashMap<String, String> = HashMap()
        dataMap["product_id"] = productEpisodeVO.productId.toString()
        dataMap["episode_id"] = productEpisodeVO.id.toString()
        dataMap["use_type"] = productEpisodeVO.purchaseState.value
        val trackingMap: HashMap<String, String> = HashMap()
        if (TrackingManager.isReturningUser()) {
            this@AudioBookPlayerManager.trackingEnabled = true
            trackingMap["start_type"] = UserManager2.getInstance().sendTrackingLeaveLastStartType
            trackingMap["screen"] = UserManager2.getInstance().sendTrackingLeaveLastScreen
            trackingMap["comeback_days"] = UserManager2.getInstance().loginApiComebackDays.toString()
            trackingMap["is_new_user"] = if (UserManager2.getInstance().isLoginApiFreshlyUser) "Y" else "N"
        } else {
            this@AudioBookPlayerManager.trackingEnabled = false
        }
        val fgaMap: HashMap<String, String> = HashMap()
        // A failure while formatting the source only drops the "from" field, and the request is
        // still sent.
        try {
            if (FirebaseRemoteConfigManager.isEnabledRequestWithFgaFrom()) {
                fgaMap["from"] = FirebaseAnalyticsManager.formatTitle(fromPath).replace(" ", "")
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        ZenterexApi.getInstance().listenEpisode(dataMap, trackingMap, fgaMap, productResponseListener, productErrorListener)
    }

/**
 * Sends the view log without waiting on it. A success is ignored and an error is only logged.
 */
private fun postTrackingData(dataMap: HashMap<String, String>) {
        ZenterexApi.getInstance().logView(dataMap, Response.Listener { response ->
            onTrackingSuccess(response)
        }, Response.ErrorListener { error ->
            onTrackingError(error)
        })
    }

private fun onTrackingSuccess(response: JSONObject) {
    }

    private fun onTrackingError(error: VolleyError) {
        LogUtil.logException(error)
    }

private fun sendRecommendLog(productId: Long, recommendId: String?) {
        // The flag is checked first, so while it is set no impression and no analytics event are
        // sent.
        if (AppConfig.IS_PROD_CHECK) {
            return
        }
        if (!recommendId.isNullOrEmpty()) {
            val dataMap: HashMap<String, String> = HashMap()
            dataMap["product_id"] = productId.toString()
            dataMap["rcm_id"] = recommendId
            ZenterexApi.getInstance().readImpression(dataMap, Response.Listener { response ->
                onRecommendSuccess(response)
            }, Response.ErrorListener { error ->
                onRecommendError(error)
            })
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.DEV_DIMEN to "TOROS",
                    FirebaseAnalyticsManager.Param.ACTION to "READ",
                    FirebaseAnalyticsManager.Param.LOCATION to "VIEWER",
                    FirebaseAnalyticsManager.Param.TARGET to "PRODUCT"
                )
            )
        }
    }

private fun onRecommendSuccess(response: JSONObject) {
    }

private fun onRecommendError(error: VolleyError) {
        LogUtil.logException(error)
    }

    private val productResponseListener = Response.Listener<JSONObject> { response ->
        onProductResponse(response)
    }

    private val productErrorListener = Response.ErrorListener { error ->
        onProductError(error)
    }

    /**
     * reset() runs before the message is chosen, so the book id, speed, popup ids and tokens are
     * cleared and the notification service is stopped. Then stopWithError sets the message.
     */
    private fun onProductError(error: VolleyError) {
        LogUtil.logException(error)
        reset()
        when (ZenterexApi.toErrorCode(error)) {
            ZenterexApi.ErrorCode.READ_TRY_RELOAD_MODE_ERROR, ZenterexApi.ErrorCode.NOT_SALE -> {
                val message = AppGlobalApplication.getAppApplication().getString(R.string.common_error_message_ticket_use_ticket_type_mismatch)
                stopWithError(message, "")
            }

            else -> {
                val message = AppGlobalApplication.getAppApplication().getString(R.string.common_error_message)
                stopWithError(message, "")
            }
        }
    }

    private fun onProductResponse(response: JSONObject) {
        LogUtil.log(response.toString())
        // A missing "data" field, or one that is empty, fails before any parsing.
        val jsonData = response.optString("data")
        if (jsonData.isNullOrEmpty()) {
            LogUtil.logException(Exception(response.toString()))
            val message = AppGlobalApplication.getAppApplication().getString(R.string.common_error_message)
            stopWithError(message, "")
            return
        }
        // A missing section becomes an empty object, so the init methods below get defaults and
        // not null. The neighbour episodes and the freeplus ticket stay nullable because they are
        // optional.
        val data = response.optJSONObject("data") ?: JSONObject()
        val productResponse = data.optJSONObject("product") ?: JSONObject()
        val chargeBarResponse = data.optJSONObject("charge_bar") ?: JSONObject()
        val productEpisodeResponse = data.optJSONObject("episode") ?: JSONObject()
        // The names cross twice. "next_episode" is stored in productEpisodeVO.prevEpisode here and
        // is read back crosswise further down, so AudioBookData.nextProductEpisodeVO ends up
        // holding the server's next_episode.
        val prevProductEpisodeResponse = data.optJSONObject("next_episode")
        val nextProductEpisodeResponse = data.optJSONObject("prev_episode")
        data.optJSONObject("sale_target_episode")
        val audioDataResponse = data.optJSONObject("audio_data") ?: JSONObject()
        val freeplusTicketObject = data.optJSONObject("freeplus_ticket")
        // When "status" is missing it falls back to UNKNOWN, which fails the SUCCEED check below.
        val resultCode = response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code)
        val responseTime = response.optString("response_time", "")
        val productId = data.optLong("product_id", 0L)
        val episodeId = data.optLong("episode_id", 0L)
        val usingTicket = data.optBoolean("using_ticket", false)
        val poBonusCoin = data.optInt("po_bonus_coin", 0)
        val isDisplayDailyBonusPopup = data.optString("is_display_daily_bonus_popup", "Y")
        val ticketType = data.optString("ticket_type", "")
        // For example, a missing product_id reads as 0 and goes to the error path, even when
        // status is SUCCEED.
        if (productId <= 0 || episodeId <= 0 || resultCode != ZenterexApi.ResultCode.SUCCEED.code) {
            LogUtil.logException(Exception(response.toString()))
            val message = AppGlobalApplication.getAppApplication().getString(R.string.common_error_message)
            stopWithError(message, "")
            return
        }
        // Takes the product from the previous AudioBookData, so play() must have set audioBookData
        // before any episode request is answered.
        val productVO = audioBookData!!.productVO
        productVO.updateTimeSavingInfo(productResponse)
        productVO.updateChargeInfo(chargeBarResponse)
        productVO.updateGiftTicket(data)
        productVO.poBonusCoin = poBonusCoin
        val productEpisodeVO = ProductEpisode()
        productEpisodeVO.productId = productId
        productEpisodeVO.isRead = true
        productEpisodeVO.initFromJson(productEpisodeResponse)
        productEpisodeVO.updateProductInfo(data)
        productEpisodeVO.updateVolumeProduct(data)
        productEpisodeVO.viewerInfo.initUrlToken(audioDataResponse)
        productEpisodeVO.viewerInfo.setTicketType(ticketType)
        productEpisodeVO.setTicketUseResult(resultCode)
        if (prevProductEpisodeResponse != null) {
            val episode = ProductEpisode(prevProductEpisodeResponse)
            productEpisodeVO.prevEpisode = episode
            // When a neighbour episode can be unlocked with a rewarded ad, the READ ad unit is
            // loaded in advance.
            if (episode.purchaseState === ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                MaxAdManager.preload(MaxAdManager.AdUnitType.READ)
            }
        }
        if (nextProductEpisodeResponse != null) {
            val episode = ProductEpisode(nextProductEpisodeResponse)
            productEpisodeVO.nextEpisode = episode
            if (episode.purchaseState === ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE) {
                MaxAdManager.preload(MaxAdManager.AdUnitType.READ)
            }
        }
        productVO.markTicketConsumed()
        productVO.saveOrUpdate()
        productVO.updateLastEpisode(productEpisodeVO.episodeId, productEpisodeVO.title)
        // The sort value is updated only when the server time parses.
        val serverDate = DateUtils.parseDate(responseTime)
        if (serverDate != null) {
            productVO.updateSortValue(serverDate.time)
        }
        productVO.cacheProduct()
        productVO.saveToDatabase()
        val lastBuyDate = productVO.lastBuyDate
        // The purchase time is written only when the last buy date is later than the fixed cutoff
        // parsed here.
        if (lastBuyDate != null) {
            val releaseDate = DateUtils.parseDate("2000-01-01 00:00:00")
            if (releaseDate != null && lastBuyDate.time > releaseDate.time) {
                productVO.updatePurchasedAt(DateUtils.formatDateTime(productVO.lastBuyDate))
            }
        }
        productEpisodeVO.existsInDb()
        productEpisodeVO.setDownloadStatus(ProductEpisode.DownloadStatus.DOWNLOAD_STARTED)
        productEpisodeVO.saveDateTime(responseTime)
        productEpisodeVO.deleteFromDb()

        val t = productEpisodeVO.viewerInfo.ticketType
        // These three ticket types keep the read and ticket-deleted state. Every other type resets
        // it.
        val usingTicketFlow = t === ProductViewerInfo.TicketType.FREE_EPISODE_FOR_VOLUME_TRIAL ||
            t === ProductViewerInfo.TicketType.BUY_RENT_X_HOUR_EPISODE_COIN ||
            t === ProductViewerInfo.TicketType.CHECK_APP_TICKET
        if (!usingTicketFlow) {
            productVO.resetReadStatus()
            productVO.updateTicketConsumedDeleteStatus()
        }
        applyChargeInfo(chargeBarResponse, productVO)
        // A next freeplus ticket in the response is the only thing that schedules the freeplus
        // alarm.
        if (freeplusTicketObject != null) {
            scheduleAudioBookNotification(freeplusTicketObject, responseTime, productVO)
        }
        AppGlobalApplication.cacheProduct(productVO)
        AppGlobalApplication.cacheProductEpisode(productEpisodeVO)
        val token = productEpisodeVO.viewerInfo.token
        val mediaUrl = productEpisodeVO.viewerInfo.url
        val prevEpisode = productEpisodeVO.nextEpisode
        val nextEpisode = productEpisodeVO.prevEpisode
        // apply changes the same Intent object, so the previous data's intent now carries the new
        // episode id.
        val bookitnow = audioBookData?.intent?.apply {
            putExtra(IntentManager.productEpisodeId, episodeId)
        }
        // The seek position is 0, so an episode reached this way always plays from its start.
        audioBookData = AudioBookData(productVO, productEpisodeVO, token, mediaUrl, prevEpisode, nextEpisode, 0, bookitnow)
        // If DRM set-up fails, preparePlayer returns the current player unchanged.
        player = preparePlayer(audioBookData!!)
        val productMap = HashMap<String, String>()
        productMap["product_id"] = productVO.productId.toString()
        productMap["episode_id"] = productEpisodeVO.episodeId.toString()
        productMap["category_id"] = productVO.format.code.toString()
        productMap["ticket_type"] = ticketType
        productMap["is_display_daily_bonus_popup"] = isDisplayDailyBonusPopup
        // The same map goes out under two notification names: one refreshes the viewer and one
        // reloads product home.
        NotificationCenter.getInstance()
            .postNotificationWithData("ACTIVITY_AUDIO_BOOK_VIEWER_PLAYER_REFRESH", productMap)
        NotificationCenter.getInstance().postNotificationWithData(
            "ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD",
            productMap
        )
        postTrackingData(productMap)
        // The recommendation impression is sent only when the viewer has an entry value.
        if (this@AudioBookPlayerManager.viewerActivity?.viewerEntry != null) {
            sendRecommendLog(productVO.productId, recommendId)
        }
        this@AudioBookPlayerManager.viewerActivity?.resetViewerEndSent()
        UserManager2.getInstance().setReadOrListenLastAt(responseTime)
        if (trackingEnabled) {
            UserManager2.getInstance().setSendReadTrackingParamLastAt(responseTime)
        }
        // An ad-tracker event is sent only when a ticket was used, the result is
        // SUCCEED_USE_TICKET and the ticket is wait-free or now-free.
        if (usingTicket && productEpisodeVO.ticketUseResult === ProductEpisode.TicketUseResult.SUCCEED_USE_TICKET) {
            when (productEpisodeVO.viewerInfo.ticketType) {
                ProductViewerInfo.TicketType.WAIT_FREE_TICKET, ProductViewerInfo.TicketType.NOW_FREE_TICKET -> AdjustTracker.trackEvent(
                    AdjustTracker.AdjustEventType.waitFreeOrNowFreeTicketUse
                )

                else -> {
                }
            }
        }
    }

    /**
     * The first message ends up in currentToken and the second in currentUrl, and the activity is
     * then told to show them. For example, showPlaybackError fills only one of the two, depending
     * on the error.
     */
    private fun stopWithError(message: String, messagePlayerEnd: String = "") {
        player.stop()
        currentToken = message
        currentUrl = messagePlayerEnd
        viewerActivity?.showPendingMessage()
    }

/**
 * Does nothing without charged_at. It updates the charge data, and schedules an alarm only when
 * the charge time is still ahead and there are more wait-free tickets than have been read. For
 * example, a count of 2 with 1 read and a charge time in the future schedules an alarm.
 */
private fun applyChargeInfo(chargeBarResponse: JSONObject, productVO: ProductVO) {
        val chargedAt = chargeBarResponse.optString("charged_at", "")
        val isWaitFreeReadCount = chargeBarResponse.optInt("is_waitfree_read_count")
        if (chargedAt.isNullOrEmpty()) {
            return
        }
        productVO.updateChargeInfo(chargeBarResponse)
        productVO.updateWaitFreeTicketDates("0000-00-00 00:00:00", chargedAt)
        productVO.setChargedAt(chargedAt)
        productVO.updateFlag(ProductVO.FetchState.FETCHE_PREPARE_TARGET_DATA)
        // A read count of 0, or a missing one, leaves the stored read count as it is.
        if (isWaitFreeReadCount > 0) {
            productVO.setWaitFreeReadCount(isWaitFreeReadCount)
            productVO.updateWaitFreeCounts()
        }
        if (productVO.chargedAtDate.time <= System.currentTimeMillis()) {
            return
        }

        if (productVO.waitFreeCount > productVO.waitFreeReadCount) {
            PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(
                viewerActivity, productVO.chargedAtDate.time, productVO.productId, productVO.title
            )
        }
    }

    /**
     * Updates the charge count and the user's ticket totals, then schedules at most one freeplus
     * alarm, unless the user already holds the maximum.
     */
    private fun scheduleAudioBookNotification(jsonNextFreeplusTicket: JSONObject, responseTime: String, productVO: ProductVO) {
        productVO.updateChargeCount(jsonNextFreeplusTicket)
        if (responseTime.isNotEmpty()) {
            UserManager2.getInstance().updateTicketInfo(
                productVO.maxChargeCount, productVO.chargeCount, productVO.eventCount, responseTime
            )
        }
        if (productVO.chargeCount >= UserManager2.getInstance().userFreePlusChargeTicketMaxCount) {
            return
        }
        // Next alarm at hh:00:30, either 06 or 18 o'clock, whichever comes next
        var freeplusType = ActivityExtras.ScheduleSlot.AM06
        val nextAlarmCalendar = Calendar.getInstance().apply {
            time = DateUtils.getCurrentDate()
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 30)
        }
        // Worked times: at 05:40 the alarm is today at 06:00:30 (AM06), at 13:10 it is 18:00:30
        // (PM18), and at 20:00 it is tomorrow at 06:00:30 (AM06).
        if (nextAlarmCalendar.get(Calendar.HOUR_OF_DAY) < 6) {
            nextAlarmCalendar.set(Calendar.HOUR_OF_DAY, 6)
        } else if (nextAlarmCalendar.get(Calendar.HOUR_OF_DAY) in 6..17) {
            nextAlarmCalendar.set(Calendar.HOUR_OF_DAY, 18)
            freeplusType = ActivityExtras.ScheduleSlot.PM18
        } else {
            nextAlarmCalendar.add(Calendar.DATE, 1)
            nextAlarmCalendar.set(Calendar.HOUR_OF_DAY, 6)
        }
        PushNotifier.getInstance().scheduleFreePlusTicketAlarm(viewerActivity, nextAlarmCalendar.timeInMillis, freeplusType.value)
    }

    /**
     * The content type is inferred from the URL. For example, a ".m3u8" address counts as HLS and
     * uses the DRM SDK's source, so drmSdk must already exist. TYPE_OTHER gets a progressive
     * source with the default DRM provider, and any other type gets a plain progressive source.
     */
    private fun createMediaSource2(audioBookData: AudioBookData): MediaSource {
        val dataSource: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val uri = Uri.parse(audioBookData.url)
        val sourceType = Util.inferContentType(uri)
        val media = when (sourceType) {
            C.TYPE_DASH, C.TYPE_HLS, C.TYPE_SS -> {
                drmSdk!!.getMediaSource()
            }

            C.TYPE_OTHER -> {
                ProgressiveMediaSource.Factory(dataSource)
                    .setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider())
                    .createMediaSource(MediaItem.fromUri(uri))
            }

            else -> {
                ProgressiveMediaSource.Factory(dataSource).createMediaSource(MediaItem.fromUri(uri))
            }
        }
        return media
    }

/**
 * When the exception has a code, a suffix with the error type and the code is added. Reportable
 * errors send the token-expired text as the first message, and all others send the generic text as
 * the second message.
 */
private fun showPlaybackError(e: Exception) {
        val appContext = AppGlobalApplication.getAppApplication()
        val audioBookException = AudioBookException(e)
        val errorCode = audioBookException.errorCode
        val errorInfo = errorCode?.let { it1 ->
            "\n(error code : ${audioBookException.errorType}${it1.toInt()})"
        } ?: ""
        if (audioBookException.shouldReport) {
            val message = appContext.getString(R.string.audio_book_token_expired_error_msg) + errorInfo
            stopWithError(message, "")
        } else {
            val message = appContext.getString(R.string.audio_book_error_msg) + errorInfo
            stopWithError("", message)
        }
    }

/**
 * Returns false and logs when the SDK cannot be created or set up, so the caller keeps the current
 * player.
 */
private fun initDrm(concurrencyKey: String, url: String): Boolean {
        val drmConfig = WelmeLixDrmConfigration(this.url, concurrencyKey)
        val pallyCondata = ContentData(url, "", drmConfig)
        try {
            drmSdk = WelmeLixWvSDK.createWelmeLixWvSDK(AppGlobalApplication.getAppApplication(), pallyCondata)
            drmSdk?.setWelmeLixEventListener(drmEventListener)
            drmSdk?.setWelmeLixCallback(drmCallback)
        } catch (e: Exception) {
            LogUtil.logException(e)
            return false
        }
        return true
    }

/**
 * DRM is set up before anything is torn down, so a failure returns the working player untouched.
 * With an empty token, drmSdk stays as it is and is not released. Otherwise the SDK it replaced is
 * released after the old player.
 */
@Synchronized
    private fun preparePlayer(audioBookData: AudioBookData): ExoPlayer {
        val concurrencyKey = audioBookData.token
        val previousDrmSdk = drmSdk
        try {
            if (concurrencyKey.isNotEmpty()) {
                val drmResult = initDrm(concurrencyKey, audioBookData.url)
                if (!drmResult) {
                    return player
                }
            }
        } catch (e: java.lang.Exception) {
            LogUtil.logException(e)
            return player
        }
        player.stop()
        player.release()
        // Comparing by reference stops the SDK from being released when initDrm was skipped and
        // the same instance is still in use.
        if (previousDrmSdk !== drmSdk) {
            previousDrmSdk?.release()
        }
        val mediaSource = createMediaSource2(audioBookData)
        player = ExoPlayer.Builder(AppGlobalApplication.getAppApplication()).setSeekBackIncrementMs(SEEK_STEP_MS)
            .setSeekForwardIncrementMs(SEEK_STEP_MS).setTrackSelector(trackSelector).build().apply {
                val audioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
                // The true argument makes the player handle audio focus by itself.
                setAudioAttributes(audioAttributes, true)
                // Pauses playback when the audio output becomes noisy, for example when headphones
                // are unplugged.
                setHandleAudioBecomingNoisy(true)
                setPlaybackParameters(PlaybackParameters(playbackSpeed))
                setMediaSource(mediaSource)
                addListener(playerListener)
                playWhenReady = true
                prepare()
            }
        // The seek runs after prepare and starts the stream at the requested offset.
        player.seekTo(audioBookData.startSeekToMs)
        // The app-wide analytics flag is switched on for each prepared episode, and reset()
        // switches it off.
        AudioBookPlayerNotificationService.startService()
        AppGlobalApplication.getAppApplication().analyticsEnabled = true
        return player
    }

/**
 * Sends the key data as a POST body with the given headers and returns the whole response body.
 * The connection is closed in finally, and I/O errors are passed on to the SDK.
 */
private val drmCallback: WelmeLixCallback = object : WelmeLixCallback {
        override fun executeKeyRequest(url: String, keyData: ByteArray, requestData: Map<String, String>): ByteArray {
            val resultByteArray: ByteArray
            val urlConnection = URL(url).openConnection() as HttpURLConnection
            urlConnection.requestMethod = "POST"
            for ((key, value) in requestData) {
                urlConnection.addRequestProperty(key, value)
            }
            try {
                urlConnection.outputStream.use { os -> os.write(keyData, 0, keyData.size) }
                resultByteArray = urlConnection.inputStream.use { input -> Util.toByteArray(input) }
                return resultByteArray
            } finally {
                urlConnection.disconnect()
            }
        }
    }

/**
 * Only failures are handled: a non-null exception is logged and shown through showPlaybackError.
 * All other events are ignored.
 */
private val drmEventListener: WelmeLixEventListener = object : WelmeLixEventListener {
        override fun onProgress(s: String?, percent: Float, downloadedBytes: Long) {
        }

        override fun onCompleted(s: String?) {
        }

        override fun onFailed(contentId: String?, exception: WelmeLixException?) {
            if (exception == null) {
                return
            }
            LogUtil.logException(exception)
            showPlaybackError(exception)
        }

        override fun onFailed(contentId: String?, welmeLixLicenseException: WelmeLixLicenseServerException?) {
            if (welmeLixLicenseException == null) {
                return
            }
            LogUtil.logException(welmeLixLicenseException)
            showPlaybackError(welmeLixLicenseException)
        }

        override fun onPaused(s: String?) {
        }

        override fun onRestarting(s: String?) {
        }

        override fun onStopped(s: String?) {
        }

        override fun onRemoved(s: String?) {
        }
    }

fun setViewerActivity(activity: AudioBookViewerActivity) {
        viewerActivity = activity
    }

fun setFromPath(v: String) {
        fromPath = v
    }

/**
 * The speed is applied now and also stored, so players built later use it too.
 */
fun setPlaybackSpeed(playbackSpeed: Float) {
        this.playbackSpeed = playbackSpeed
        player.playbackParameters = PlaybackParameters(this.playbackSpeed)
    }

fun setRecommendId(v: String) {
        recommendId = v
    }

/**
 * The player field still points to the released player until preparePlayer builds a new one.
 */
@Synchronized
    fun release() {
        player.stop()
        player.release()
        drmSdk?.release()
        drmSdk = null
    }

/**
 * A repeat of the same product and episode pair is ignored until reset or resetSeekRange clears
 * the stored ids.
 */
fun fetchWebViewPopups(readProductId: Long, readProductEpisodeId: Long) {
        if (requestedStartMs == readProductId && requestedEndMs == readProductEpisodeId) {
            return
        }
        requestedStartMs = readProductId
        requestedEndMs = readProductEpisodeId
        val request = RequestFactoryInstance.lastPage(readProductId, readProductEpisodeId)
        request.setOwner(viewerActivity)
        request.onSuccess { data ->
                viewerActivity?.onWebViewPopupListLoaded(data.data.webViewPopupList)
            }
        request.onError { error ->
            LogUtil.logException(error)
            viewerActivity?.onWebViewPopupListFailed()
            false
        }
        request.send()
    }

/**
 * Uses nextProductEpisodeVO, which holds the server's next_episode. It pauses and then requests
 * that episode, and it does nothing when there is none.
 */
fun logPrevEpisode() {
        val nextProductEpisodeVO = audioBookData?.nextProductEpisodeVO

        nextProductEpisodeVO?.let {
            player.pause()
            sendViewingLog(it)
        }
    }

/**
 * Uses prevProductEpisodeVO, which holds the server's prev_episode, and otherwise works like
 * logPrevEpisode.
 */
fun logNextEpisode() {
        val prevProductEpisodeVO = audioBookData?.prevProductEpisodeVO

        prevProductEpisodeVO?.let {
            player.pause()
            sendViewingLog(it)
        }
    }

fun resetTokens() {
        currentToken = ""
        currentUrl = ""
    }

fun resetSeekRange() {
        requestedStartMs = 0L
        requestedEndMs = 0L
    }

/**
 * Playback counts as finished within 100 ms of the end. For example, position 59,950 with duration
 * 60,000 gives 60,050 >= 60,000, so the full duration is stored. A position or duration of 0
 * always counts as not finished. The duration is stored as whole seconds, so 60,000 ms becomes 60.
 * Any exception is only logged.
 */
fun saveProgress() {
        try {
            val data = ViewProgress().apply {
                    isFinished = player.currentPosition + 100L >= player.duration
                    if (player.currentPosition == 0L || player.duration == 0L) {
                        isFinished = false
                    }
                    totalPageCount = (player.duration / 1_000L).toInt()
                    audioBookDuration = player.duration
                    if (isFinished) {
                        audioBookCurrentPosition = player.duration
                    } else {
                        audioBookCurrentPosition = player.currentPosition
                    }
                }
            audioBookData?.productEpisodeVO?.apply {
                    saveFinishedPage((player.currentPosition / 1_000L).toInt(), Gson().toJson(data).toString())
                }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

/**
 * Clears the session values but leaves the player, the DRM SDK and audioBookData in place.
 */
@Synchronized
    fun reset() {
        AppGlobalApplication.getAppApplication().analyticsEnabled = false
        currentBookId = 0
        playbackSpeed = 1.0f
        requestedStartMs = 0L
        requestedEndMs = 0L
        resetTokens()
        AudioBookPlayerNotificationService.stopService()
    }

/**
 * Uses the same 100 ms margin as saveProgress, but without the zero check, so a duration of 0 at
 * position 0 returns true.
 */
fun isPlaybackFinished(): Boolean {
        return player.duration <= player.currentPosition + 100L
    }

fun isWidevineSupported(): Boolean {
        return MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)
    }

    fun getServerTime(): Long {
        return DateUtils.getServerTimeMillis()
    }

    fun getPlayerInstance(): ExoPlayer {
        return player
    }

fun getCurrentBookId(): Long {
        return currentBookId
    }

    fun getCurrentAudioBookData(): AudioBookData? {
        return audioBookData
    }

    fun getUserAgent(): String {
        return userAgent
    }

/**
 * Returns false for null, and true only when the purchase state is one of the seven listed.
 */
fun isPurchasable(episode: ProductEpisode?): Boolean {
        return episode?.let {
            listOf(
                ProductEpisode.PurchaseState.FREE,
                ProductEpisode.PurchaseState.WAIT_FREE_READABLE,
                ProductEpisode.PurchaseState.ALREADY_BUY,
                ProductEpisode.PurchaseState.RENT_TICKET_READABLE,
                ProductEpisode.PurchaseState.RENT_X_HOUR_TICKET_READABLE,
                ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE,
                ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE
            ).contains(it.purchaseState)
        } ?: false
    }

@Synchronized
fun play(activity: AudioBookViewerActivity, bookId: Long, audioBookData: AudioBookData, forceToReplace: Boolean = false): ExoPlayer {
        viewerActivity = activity
        if (forceToReplace || this.currentBookId != bookId) {
            currentBookId = bookId
            this.audioBookData = audioBookData
            return preparePlayer(audioBookData)
        }
        return player
    }

    /**
     * An empty token means no DRM set-up. startSeekToMs is the start position that preparePlayer
     * seeks to.
     */
    data class AudioBookData(
        var productVO: ProductVO,
        val productEpisodeVO: ProductEpisode,
        var token: String = "",
        var url: String = "",
        var prevProductEpisodeVO: ProductEpisode? = null,
        var nextProductEpisodeVO: ProductEpisode? = null,
        var startSeekToMs: Long = 0L,
        var intent: Intent? = null
    )

}
