/*
 * Loads and shows rewarded video ads through the AppLovin MAX SDK for three ad unit types,
 * optionally asking Amazon for a bid before each MAX load, and reports progress to logs and
 * Firebase Analytics. The singleton is the SDK's rewarded-ad listener and keeps one mutable
 * AdUnitInfo per type, whose status moves from IDLE through LOADING and LOADED to PLAYING and
 * RECEIVED_REWARD and back to IDLE, or into LOAD_FAILED or PLAY_FAILED. Callers run initialize,
 * then preload to start a load and show to display. If MAX is not yet initialized, the type is
 * parked in pendingAdType and loaded once initialization completes. show polls readiness every 500
 * ms before falling back to a dialog, and each unit's AdCallback is driven by the listener methods
 * and the error dialogs.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ui.extension.getAppGlobalApplication
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 * One object is registered as the listener for every ad unit, so each listener method maps the
 * ad's unit id back to its AdUnitInfo through findByAdUnitId before touching state.
 */
object MaxAdManager : MaxRewardedAdListener {

    // amazon
    private const val amazonAppId = "YOUR_AMAZON_APP_ID"
    private const val amazonVideoSlotId = "YOUR_AMAZON_VIDEO_SLOT_ID"
    const val amazonMrecSlotId = "YOUR_AMAZON_MREC_SLOT_ID"

    // ad unit status
    enum class AdState {
        IDLE,
        LOADING,
        LOADED,
        LOAD_FAILED,
        PLAYING,
        PLAY_FAILED,
        RECEIVED_REWARD,
    }

    // ad unit type
    enum class AdUnitType(val key: String) {
        /**
         * Each adUnitId is read from string resources through getAppGlobalApplication when the
         * enum constants are initialized, so the application object must be reachable by then.
         */
        READ("READ") {
            override val adUnitId: String = getAppGlobalApplication().getString(R.string.ad_unit_id_for_read)
        },
        LOGIN("LOGIN") {
            override val adUnitId: String = getAppGlobalApplication().getString(R.string.ad_unit_id_for_login)
        },
        MREC("MREC") {
            override val adUnitId: String = getAppGlobalApplication().getString(R.string.ad_unit_id_for_mrec)
        },
        ;

        abstract val adUnitId: String
    }

    // ad callback
    interface AdCallback {
        fun onStart()
        /**
         * rewarded is true only when onUserRewarded stored a reward for this unit before the ad
         * was hidden.
         */
        fun onHidden(rewarded: Boolean, reward: MaxReward?)
        /**
         * Called with the MaxError after a display failure the user acknowledged, and with no
         * argument from the not-loaded dialog or after a show exception.
         */
        fun onError(error: MaxError? = null)
    }

    /**
     * Mutable per-type state shared by the load path, the show path and the listener methods;
     * isLoadingAmazonAd is true only while an Amazon request for this unit is in flight.
     */
    data class AdUnitInfo(
        val type: AdUnitType,
        var status: AdState = AdState.IDLE,
        var loadStartedAt: Long = 0L,
        var lastLoadedAt: Long = 0L,
        var reward: MaxReward? = null,
        var callback: AdCallback? = null,
        var isFirstLoad: Boolean = true,
        var isLoadingAmazonAd: Boolean = false,
    ) {
        /**
         * Asks the SDK on every read instead of trusting status, going through the activity
         * getter.
         */
        val isReady: Boolean
            get() = MaxRewardedAd.getInstance(type.adUnitId, activity).isReady
    }

    class AdUnits {
        private val readUnit = AdUnitInfo(AdUnitType.READ)
        private val loginUnit = AdUnitInfo(AdUnitType.LOGIN)
        private val mrecUnit = AdUnitInfo(AdUnitType.MREC)

        /**
         * The when covers every AdUnitType, so each type always maps to the same single AdUnitInfo
         * instance.
         */
        fun getInfo(type: AdUnitType): AdUnitInfo {
            return when (type) {
                AdUnitType.READ -> readUnit
                AdUnitType.LOGIN -> loginUnit
                AdUnitType.MREC -> mrecUnit
            }
        }

        /**
         * Linear search over the three types; an unknown or null id logs an error and yields null,
         * so callers chain with ?. and silently skip state updates for that ad.
         */
        fun findByAdUnitId(adUnitId: String?): AdUnitInfo? {
            val findType = AdUnitType.values().find { it.adUnitId == adUnitId }
            return findType?.let { getInfo(it) } ?: kotlin.run {
                LogUtil.logError(Exception("invalid ad unit id. id: ${adUnitId ?: "null"}"))
                null
            }
        }
    }

    /**
     * Lazy, so the enum constants and their resource lookups are not created until a unit is first
     * requested.
     */
    private val adUnits by lazy { AdUnits() }

    // private
    private const val HOUR_MS = 60 * 60 * 1000

    /**
     * Together with RETRY_DELAY_MS this allows 7000 / 500 = 14 delayed retries in waitAndShow,
     * about 7 seconds of waiting.
     */
    private const val AD_TIMEOUT_MS = 7000L     // 7 sec
    private const val RETRY_DELAY_MS = 500L // 0.5 sec

    private var currentActivity: BaseActivity? = null
    /**
     * Prefers the activity stored by show and otherwise the application's current activity; every
     * SDK getInstance call and dialog in this object goes through it.
     */
    private val activity: BaseActivity
        get() {
            return currentActivity ?: AppGlobalApplication.getCurrentActivity()
        }

    /**
     * Holds at most one type, so a later queued request replaces an earlier one; loadAd clears it.
     */
    private var pendingAdType: AdUnitType? = null

    /**
     * Wrapped in try so a failing log call never interrupts the SDK listener method that called
     * it.
     */
    private fun logAdInfo(info: String, ad: MaxAd, reward: MaxReward?) {
        try {
            val adUnitId = ad.adUnitId
            logAdType(info, adUnitId)
            LogUtil.logDebug("MaxAdManager $info networkName : ${ad.networkName}")
            LogUtil.logDebug("MaxAdManager $info networkPlacement : ${ad.networkPlacement}")
            LogUtil.logDebug("MaxAdManager $info revenue : ${ad.revenue}")
            LogUtil.logDebug("MaxAdManager $info reward : ${reward?.label} - ${reward?.amount}")
            LogUtil.logInfo("MaxAdManger: $info - ${ad.networkName}")
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun logAdType(info: String, adUnitId: String) {
        try {
            val type = adUnits.findByAdUnitId(adUnitId)?.type
            LogUtil.logDebug("MaxAdManager $info type : $type")
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * The first event is sent outside the try, so only a failure in the second event is caught
     * here.
     */
    private fun logStatus(status: String) {
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CONVERSION_OBJECT,
            hashMapOf(
                FirebaseAnalyticsManager.Param.PARAMS to "MAX - ${status}"
            )
        )
        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.MAX_OBJECT_EVENT,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.STATUS to status
                )
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    // log ad loading time
    private fun logLoadTime(info: AdUnitInfo, status: String) {
        try {
            val diffSecond =
                ((DateUtils.getServerTimeMillis() - info.loadStartedAt) / 1000).toInt()
            val time = when (diffSecond) {
                in 0..9 -> {
                    diffSecond
                }
                in 10..20 -> {
                    10
                }
                in 21..30 -> {
                    20
                }
                else -> {
                    if (diffSecond < 0) {
                        -1
                    } else {
                        30
                    }
                }
            }
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.MAX_LOAD,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.STATUS to status,
                    FirebaseAnalyticsManager.Param.TIME_VALUE to time.toString()
                )
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    // log elapsed time
    private fun logElapsedTime(info: AdUnitInfo, status: String) {
        try {
            val elapsedTime = DateUtils.getServerTimeMillis() - info.loadStartedAt
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PARAMS_EVENT,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME
                            to "$status - ${elapsedTime / 1000}",
                )
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    @JvmStatic
    fun getAdUnit(type: AdUnitType): AdUnitInfo {
        return adUnits.getInfo(type)
    }

    @JvmStatic
    fun getAdState(type: AdUnitType): AdState {
        return adUnits.getInfo(type).status
    }

    /**
     * Amazon registration runs before the MAX SDK is built, and initialization itself is
     * asynchronous, finishing in onSdkInitialized.
     */
    @JvmStatic
    fun initialize(context: Activity) {
        // 広告を使わないユーザーなどではSDKの初期化を行わない
        if (UserManager2.getInstance().isMaxUsable.not()) {
            return
        }

        // amazon
        if (FirebaseRemoteConfigManager.amazonAdEnabled) {
            initAmazon(activity = context)
        }

        // max
        val maxSettings = AppLovinSdkSettings(context).apply {
            isCreativeDebuggerEnabled = AppConfig.IS_DEV
            // Lists all three unit ids so the SDK can prepare them during initialization.
            setInitializationAdUnitIds(
                listOf(
                    AdUnitType.READ.adUnitId,
                    AdUnitType.LOGIN.adUnitId,
                    AdUnitType.MREC.adUnitId
                )
            )
            setMuted(true)
            // Passes the app's scheme name as an SDK extra parameter, together with a flag to
            // close the ad on that scheme.
            setExtraParameter(
                "forwarding_click_scheme", AppConfig.SCHEME_NAME
            )
            setExtraParameter(
                "close_ad_on_forwarding_click_scheme", "true"
            )
        }
        val max = AppLovinSdk.getInstance(maxSettings, context).apply {
            mediationProvider = "max"
        }

        try {
            // Errors thrown synchronously are only logged; the caller still sees the SDK as
            // uninitialized and will try again on the next preload or show.
            max.initializeSdk(::onSdkInitialized)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Listeners are attached only after initialization, then the type queued by ensureSdkReady, if
     * any, is loaded.
     */
    private fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration?) {
        // init listener
        AdUnitType.values().forEach {
            MaxRewardedAd.getInstance(it.adUnitId, activity).setListener(this@MaxAdManager)
        }

        pendingAdType?.let {
            preload(it)
        }
    }

    /**
     * Disables test mode, enables logging only in dev builds, declares MAX as the mediating
     * network and sets the MRAID versions and policy; failures are only logged.
     */
    private fun initAmazon(activity: Activity) {
        try {
            AdRegistration.enableTesting(false)
            AdRegistration.enableLogging(AppConfig.IS_DEV)
            AdRegistration.getInstance(
                amazonAppId, activity
            )
            val info = DTBAdNetworkInfo(DTBAdNetwork.MAX)
            AdRegistration.setAdNetworkInfo(info)

            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Silently does nothing for users who may not use MAX.
     */
    @JvmStatic
    fun preload(type: AdUnitType) {
        // 広告を使わないユーザーなどでは広告のロードを行わない
        if (UserManager2.getInstance().isMaxUsable.not()) {
            return
        }

        // SDKが未初期化なら初期化後にロードする
        if (ensureSdkReady(type).not()) {
            return
        }

        loadAd(type)
    }

    /**
     * Clears pendingAdType first so a queued type is not loaded twice. The MAX load runs inside
     * the Amazon completion so the bid result is attached first, and status becomes LOADING only
     * at that point.
     */
    private fun loadAd(type: AdUnitType) {
        try {
            pendingAdType = null

            val status = adUnits.getInfo(type).status
            LogUtil.logDebug("MaxAdManager loadAdIfNeed : $type $status")
            if (canLoad(type).not()) {
                return
            }

            requestAmazonAd(type) {
                logStatus("LOAD_START")

                adUnits.getInfo(type).apply {
                    this.status = AdState.LOADING
                    this.loadStartedAt = DateUtils.getServerTimeMillis()
                }
                MaxRewardedAd.getInstance(type.adUnitId, activity).loadAd()
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Rejects states where a load is running, an ad is waiting or an ad is on screen. For IDLE and
     * failed states, a ready ad younger than HOUR_MS (3,600,000 ms) is marked LOADED and not
     * reloaded; an older one is reloaded. Example: ready ad with lastLoadedAt 0 gives a difference
     * far above an hour, so it returns true.
     */
    private fun canLoad(type: AdUnitType): Boolean {
        return when(adUnits.getInfo(type).status) {
            AdState.LOADING,
            AdState.LOADED,
            AdState.PLAYING,
            AdState.RECEIVED_REWARD -> {
                false
            }
            else -> {
                // すでにadUnitがロードされているか
                if (MaxRewardedAd.getInstance(type.adUnitId, activity).isReady) {
                    (DateUtils.getServerTimeMillis() - adUnits.getInfo(type).lastLoadedAt).let { termSec ->
                        if (termSec < HOUR_MS) {
                            // データのステータスも変える
                            adUnits.getInfo(type).status = AdState.LOADED
                            return false
                        } else {
                            // １時間以上経過していたらロード
                            val message = "More than an hour since last load (${adUnits.getInfo(type).lastLoadedAt + HOUR_MS} ${DateUtils.getServerTimeMillis()})"
                            LogUtil.logError(
                                Exception("MaxAdManager -  message : $message")
                            )
                            return true
                        }
                    }
                }
                true
            }
        }
    }

    /**
     * With Amazon disabled, onComplete runs synchronously. Otherwise a 320x480 video request is
     * made, and success or failure both continue to the MAX load, with the response or error
     * attached to the MAX instance as a local extra parameter.
     */
    private fun requestAmazonAd(
        type: AdUnitType,
        onComplete: () -> Unit
    ) {
        if (FirebaseRemoteConfigManager.amazonAdEnabled.not()) {
            // amazon広告を利用しない場合は
            // amazonの広告読み込みはせず、そのまま読み込みを実行
            onComplete.invoke()
            return
        }

        adUnits.getInfo(type).isFirstLoad = false
        adUnits.getInfo(type).isLoadingAmazonAd = true

        val dtbAdLoader = DTBAdRequest().apply {
            setSizes(
                DTBAdSize.DTBVideo(320, 480, amazonVideoSlotId)
            )
        }
        dtbAdLoader.loadAd(object : DTBAdCallback {

            override fun onFailure(adError: AdError) {
                LogUtil.logDebug("amazon ad load failed.")
                adUnits.getInfo(type).isLoadingAmazonAd = false
                val ad = MaxRewardedAd.getInstance(type.adUnitId, activity)
                ad.setLocalExtraParameter("amazon_ad_error", adError)
                onComplete.invoke()
            }

            override fun onSuccess(response: DTBAdResponse) {
                LogUtil.logDebug("amazon ad load success.")
                adUnits.getInfo(type).isLoadingAmazonAd = false
                val ad = MaxRewardedAd.getInstance(type.adUnitId, activity)
                ad.setLocalExtraParameter("amazon_ad_response", response)
                onComplete.invoke()
            }
        })
    }

    /**
     * Users who may not use MAX get the not-loaded dialog at once.
     */
    @JvmStatic
    fun show(
        activity: BaseActivity,
        type: AdUnitType,
        callback: AdCallback
    ) {
        if (UserManager2.getInstance().isMaxUsable.not()) {
            showNotLoadedDialog(type)
            return
        }

        // checkDoubleRequest
        AdUnitType.values().forEach {
            if (adUnits.getInfo(it).status == AdState.PLAYING) {
                return
            }
        }

        // Stored before the readiness check, so the activity and callback are kept even when the
        // SDK is not initialized; in that case only a load is queued and no callback fires.
        currentActivity = activity
        adUnits.getInfo(type).callback = callback

        if (ensureSdkReady(type).not()) {
            return
        }

        logStatus("SHOW_TRY")

        tryShowAd(type, 0, callback)
    }

    /**
     * attempt counts delayed retries; a value above 0 means waitAndShow put up the loading
     * indicator, so it is hidden before the ad appears.
     */
    private fun tryShowAd(
        type: AdUnitType,
        attempt: Int,
        callback: AdCallback
    ) {
        try {
            if (MaxRewardedAd.getInstance(type.adUnitId, activity).isReady) {
                LogUtil.logDebug("MaxAdManager showAd $type")
                if (attempt > 0) {
                    activity.hideLoadingDefault()
                }
                // Points the SDK at the activity from show, then passes the type key as the
                // placement name.
                MaxRewardedAd.updateActivity(currentActivity)
                MaxRewardedAd.getInstance(type.adUnitId, activity).showAd(type.key)
            } else {
                waitAndShow(type, attempt, callback)
            }
        } catch (e: Exception) {
            // On an exception the user sees a message whose confirmation runs retryShow, and the
            // unit is marked PLAY_FAILED.
            LogUtil.logError(e)

            activity.showMessageResWithCallback(R.string.error_message_for_common_reward_video) {
                retryShow(type)
            }
            adUnits.getInfo(type).status = AdState.PLAY_FAILED
        }
    }

    /**
     * Starts a load on the first attempt and on later attempts unless the last load failed;
     * canLoad drops the call while a load is already running. Example: attempt 3 with LOAD_FAILED
     * skips the reload but keeps waiting.
     */
    private fun waitAndShow(type: AdUnitType, attempt: Int, callback: AdCallback) {
        if (attempt == 0 || adUnits.getInfo(type).status != AdState.LOAD_FAILED) {
            loadAd(type)
        }

        // 広告が表示できるようになるまで待機。
        if (attempt < (AD_TIMEOUT_MS / RETRY_DELAY_MS)) {
            activity.showLoading(null, null, false)

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                {
                    tryShowAgain(type, attempt, callback)
                },
                RETRY_DELAY_MS
            )
            LogUtil.logInfo("postDelayed MaxAdManager:L264")

            return
        } else {
            activity.hideLoadingDefault()

            logStatus("SHOW_NOT_LOADED")
            logElapsedTime(adUnits.getInfo(type), "MAX_SHOW_NOT_LOADED_TIME")
            logLoadTime(adUnits.getInfo(type), "NOT_LOADED")

            LogUtil.logError(Exception("$type show failed because of ad not loaded"))
            showNotLoadedDialog(type)
        }
    }

    private fun tryShowAgain(type: AdUnitType, attempt: Int, callback: AdCallback) {
        tryShowAd(type, attempt + 1, callback)
    }

    /**
     * Returns true only when MAX is initialized. Otherwise it starts initialization and parks the
     * type so onSdkInitialized loads it. Any exception also counts as not ready.
     */
    private fun ensureSdkReady(type: AdUnitType): Boolean {
        try {
            if (FirebaseRemoteConfigManager.amazonAdEnabled) {
                if (AdRegistration.isInitialized().not()) {
                    initAmazon(activity)
                }
            }

            // ensure max sdk initialized.
            if (AppLovinSdk.getInstance(activity).isInitialized.not()) {
                // initialize itself returns early for users who may not use MAX, so the parked
                // type then stays queued.
                initialize(activity)
                pendingAdType = type
                return false
            }
            return true
        } catch (e: Exception) {
            LogUtil.logError(e)
            return false
        }
    }

    /**
     * Tells the caller the show failed, drops the callback so it cannot fire twice, and starts a
     * fresh load for the next attempt.
     */
    private fun retryShow(type: AdUnitType) {
        val callback = adUnits.getInfo(type).callback
        callback?.onError()
        adUnits.getInfo(type).callback = null
        loadAd(type)
    }

    /**
     * Not cancelable, so the user must dismiss it explicitly; dismissal is where the stored
     * callback gets onError and is cleared, and the link opens a help article.
     */
    private fun showNotLoadedDialog(type: AdUnitType) {
        val dialogData = CustomAlertDialog.DialogData(
            title = activity.getString(R.string.error_message_for_reward_video_not_loaded),
            linkText = CustomAlertDialog.DialogData.LinkText(
                text = activity.getString(
                    R.string.error_message_link_for_reward_video_not_loaded
                ),
                description = activity.getString(
                    R.string.error_message_sub_for_reward_video_not_loaded
                ),
                clickListener = {
                    openHelpPage()
                }
            )
        )
        CustomAlertDialog(activity, dialogData).apply {
            setOnDismissListener {
                // コールバックを呼ぶ
                val callback = adUnits.getInfo(type).callback
                callback?.onError()
                adUnits.getInfo(type).callback = null
            }
            setCancelable(false)
        }.show()
    }

    private fun openHelpPage() {
        val intent = IntentManager.zendeskArticleIntent(activity, "360046195072")
        activity.startActivity(intent)
    }

    override fun onAdClicked(ad: MaxAd) {
        logAdInfo("onAdClicked", ad, null)

        try {
            LogUtil.logDebug("MaxAdManager onAdClicked deeplinkURLString: ${ad.getAdValue("forwarding_clicked_url")}")
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * The failure is reported to the caller only after the user confirms the message. The unit is
     * marked PLAY_FAILED and any stored reward is dropped so a later hide is not treated as
     * rewarded.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        logAdInfo("onAdDisplayFailed", ad, null)

        val code = error.code
        val message = error.message
        val type = adUnits.findByAdUnitId(ad.adUnitId)?.type

        LogUtil.logError(
            Exception("MaxAdManager Ad show failed. (" + code + ") " + message + " - " + type + " - " + ad.adUnitId + " - " + ad.networkName + " - " + ad.networkPlacement + " - " + ad.revenue)
        )

        activity.showMessageResWithCallback(R.string.error_message_for_common_reward_video) {
            onDisplayFailedRetry(ad, error)
        }
        adUnits.findByAdUnitId(ad.adUnitId)?.status = AdState.PLAY_FAILED
        adUnits.findByAdUnitId(ad.adUnitId)?.reward = null
    }

    /**
     * Forwards the SDK error to the caller, clears the callback and reloads the same unit type.
     */
    private fun onDisplayFailedRetry(ad: MaxAd, error: MaxError) {
        // adUnitIdから広告情報を取得する
        adUnits.findByAdUnitId(ad.adUnitId)?.let {
            // コールバックを呼ぶ
            val callback = it.callback
            callback?.onError(error)
            it.callback = null
            loadAd(it.type)
        }
    }

    /**
     * PLAYING here is what makes show ignore further requests for any unit until the ad is hidden.
     */
    override fun onAdDisplayed(ad: MaxAd) {
        logAdInfo("onAdDisplayed", ad, null)

        adUnits.findByAdUnitId(ad.adUnitId)?.apply {
            this.status = AdState.PLAYING
            this.callback?.onStart()
        }

        logStatus("SHOW_START")
    }

    /**
     * Reports the outcome from the stored reward, logs completion when rewarded, and resets the
     * unit to IDLE with no reward. Only READ is reloaded right away; the callback stays stored
     * until the next show replaces it.
     */
    override fun onAdHidden(ad: MaxAd) {
        logAdInfo("onAdHidden", ad, null)

        adUnits.findByAdUnitId(ad.adUnitId)?.apply {
            this.callback?.onHidden(this.reward != null, this.reward)
            if (this.reward != null) {
                FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.AD_REWARD_VIDEO_COMPLETE)
            }
            this.status = AdState.IDLE
            this.reward = null

            if (this.type == AdUnitType.READ) {
                // 次の広告を再度表示するためにロードする
                loadAd(this.type)
            }

            try {
                LogUtil.logDebug("MaxAdManager onAdClicked deeplinkURLString: ${ad.getAdValue("forwarding_clicked_url")}")
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }

    /**
     * LOAD_FAILED lets canLoad accept a later load but stops waitAndShow from re-requesting on
     * retries.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        logAdType("onAdLoadFailed", adUnitId)

        LogUtil.logError(Exception("MaxAdManager Ad load failed. code:" + error.code + " message:" + error.message))

        adUnits.findByAdUnitId(adUnitId)?.let {
            it.status = AdState.LOAD_FAILED
        }
    }

    /**
     * lastLoadedAt feeds the one-hour check in canLoad; timing events use the loadStartedAt set in
     * loadAd.
     */
    override fun onAdLoaded(ad: MaxAd) {
        logAdInfo("onAdLoaded", ad, null)

        // Records an error when a specific network serves an ad on API level 26.
        if ((android.os.Build.VERSION.SDK_INT == 26) &&
            (ad.networkName == "LINE")) {
            LogUtil.logError(Exception("MaxAdManager Error - loaded LINE ads on OS8."))
        }

        adUnits.findByAdUnitId(ad.adUnitId)?.let {
            // 最後にロードした時刻を更新
            it.lastLoadedAt = DateUtils.getServerTimeMillis()
            it.status = AdState.LOADED

            logStatus("LOAD_COMPLETE")
            logElapsedTime(it, "MAX_LOAD_TIME")
            logLoadTime(it, "LOADED")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoCompleted(ad: MaxAd) {
        // 動画広告の再生完了
        logAdInfo("onRewardedVideoCompleted", ad, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onRewardedVideoStarted(ad: MaxAd) {
        // 動画広告の再生開始
        logAdInfo("onRewardedVideoStarted", ad, null)
    }

    /**
     * The stored reward is read by onAdHidden, and RECEIVED_REWARD keeps canLoad from starting a
     * load until the hide resets the unit to IDLE.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        logAdInfo("onUserRewarded", ad, reward)

        adUnits.findByAdUnitId(ad.adUnitId)?.apply {
            this.reward = reward
            this.status = AdState.RECEIVED_REWARD
        }

        logStatus("SHOW_COMPLETE")
    }
}
