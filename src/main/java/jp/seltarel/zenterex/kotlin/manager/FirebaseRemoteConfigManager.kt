/*
 * Holds app feature flags and settings backed by Firebase Remote Config, with two ways to read
 * them. The public mutable fields start at local defaults and are overwritten in bulk by
 * applyRemoteValues, which fetchRemoteConfig runs once from the cached config and again after each
 * successful fetch. The getter functions instead read Firebase.remoteConfig live on each call and
 * fall back to defaultMap when UserManager2 reports remote config as unusable or the read throws.
 * The lazy remoteConfig instance registers defaultMap and the fetch interval with Firebase on
 * first access, so fetchRemoteConfig is what starts that setup.
 */
package jp.seltarel.zenterex.kotlin.manager

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import app.model3.ValueObject

object FirebaseRemoteConfigManager {
    private val isProd: Boolean = AppConfig.ENV == AppConfig.Environment2.PROD
    /**
     * Passed to Firebase as minimumFetchIntervalInSeconds: 1800 s (30 minutes) on PROD and 10 s
     * elsewhere; within that window fetchAndActivate serves the cached config instead of going to
     * the network.
     */
    private val fetchIntervalSeconds: Long = if (isProd) 1800 else 10

    @JvmField
    var useWebsocket: Boolean = false
    @JvmField
    var widevineCheck: Boolean = false
    @JvmField
    var bookshelfRecentLazy: Boolean = true
    @JvmField
    var bookshelfBookmarkLazy: Boolean = true
    @JvmField
    var bookshelfPurchaseLazy: Boolean = true
    @JvmField
    var killPsService: Boolean = false
    @JvmField
    var schemeAfterMetainfo: Boolean = false
    /**
     * Empty until a remote value for welmelix_site_id is applied.
     */
    @JvmField
    var welmelixSiteId: String = ""
    /**
     * Set only from a non-empty remote value that decrypts to a non-null result; otherwise it
     * keeps its previous value.
     */
    @JvmField
    var welmelixSiteKey: String = ""
    @JvmField
    var hugePageFix: Boolean = false
    @JvmField
    var offerWallConfig: OfferWallConfig = OfferWallConfig()
    @JvmField
    var attendanceCheckTime: Boolean = true
    @JvmField
    var newApiClassInServiceHome: Boolean = false
    /**
     * Starts with 500. Remote entries are added to this set and never replace it, so 500 and any
     * code applied earlier stay in it.
     */
    @JvmField
    var zendeskErrorCodes: MutableSet<Int> = mutableSetOf(500)
    @JvmField
    var reserved: Boolean = false
    /**
     * Read once from AppEnvironmentManager when the object is initialised; applyRemoteValues
     * writes the remote size to AppEnvironmentManager, not to this field.
     */
    @JvmField
    var imageDiskCacheSize: Int = AppEnvironmentManager.getInstance().appImageDiskCacheSize
    @JvmField
    var useDownloadData: Boolean = true
    @JvmField
    var viewerDownloaderKeepAlive: Boolean = false
    @JvmField
    var isForceProcessKillIfBackKeyFinish: Boolean = false
    @JvmField
    var amazonAdEnabled: Boolean = true
    @JvmField
    var androidReuseDateFormat: Boolean = true
    /**
     * Replaced by the remote Long value, narrowed with toInt.
     */
    @JvmField
    var serviceHomeReloadInterval: Int = 60
    @JvmField
    var cancelableImageRequest: Boolean = false
    @JvmField
    var googleInAppReviewEnable: Boolean = true
    @JvmField
    var asyncPageLoad: Boolean = false

    // Local defaults for the keys that are read through the getters below
    private val defaultMap: Map<String, Any> by lazy {
        // Only the keys named in this when get a default. Every other key maps to null and is
        // dropped by mapNotNull, so keys such as use_websocket get no default here and their
        // fields keep their initial values instead. Each value's type must match the typed getter
        // that reads it.
        try {
            RemoteConfigKey.values().mapNotNull { remoteConfigKey ->
                val value: Any? = when (remoteConfigKey) {
                    RemoteConfigKey.service_home_popup_api_target_time -> ""
                    // "X" is the code of ProductPreviewType.DISABLED, so previews start disabled.
                    RemoteConfigKey.product_preview -> "X"
                    RemoteConfigKey.use_img_viewer_lmk_bug_fix -> false
                    RemoteConfigKey.promotion_scroll_bug_fix -> false
                    RemoteConfigKey.android_bookshelf_speedup -> false
                    RemoteConfigKey.disable_client_stoken_expired_reboot -> false
                    RemoteConfigKey.force_finish_emulator -> false
                    RemoteConfigKey.view_pager_wrapper -> false
                    RemoteConfigKey.letter_box -> false
                    RemoteConfigKey.delete_margin_to_horizontal_viewer -> false
                    RemoteConfigKey.disable_two_facing_pages_for_novel -> true
                    RemoteConfigKey.enable_webview_with_zenterex_default_header -> false
                    RemoteConfigKey.use_tracking_leave_api -> false
                    RemoteConfigKey.delegate_x_auth_to_server -> true
                    RemoteConfigKey.use_relaunch_viewer -> false
                    RemoteConfigKey.viewer_pager_bugfix -> false
                    RemoteConfigKey.enabled_request_with_fga_from -> false
                    RemoteConfigKey.enable_promotion_splash_image -> true
                    // Stored as a Double so that the cast in getDouble succeeds.
                    RemoteConfigKey.promotion_splash_image_display_sec -> 1.0
                    RemoteConfigKey.read_query_params_enabled -> false
                    RemoteConfigKey.read_etc_params_enabled -> false
                    RemoteConfigKey.image_cache_kept -> false
                    RemoteConfigKey.tile_layout_enabled -> false
                    else -> null
                }
                if(value != null){
                    remoteConfigKey.key to value
                }else{
                    null
                }
            }.toMap()

        }catch (e: Exception) {
            // On failure the map is empty, so registering defaults passes nothing to Firebase and
            // the fallbacks below find no entries.
            LogUtil.logException(e)
            emptyMap()
        }
    }

    /**
     * Evaluated once per process. If UserManager2 reports remote config as unusable at first
     * access, this stays null for the process lifetime, and fetchRemoteConfig and
     * applyRemoteValues do nothing.
     */
    private val remoteConfig: FirebaseRemoteConfig? by lazy {
        try {
            if(UserManager2.getInstance().isFirebaseRemoteConfigUsable) {
                Firebase.remoteConfig.also {
                    // Both setters are asynchronous and are not awaited; the instance is returned
                    // straight away.
                    it.setDefaultsAsync(defaultMap)
                    it.setConfigSettingsAsync(remoteConfigSettings {
                        minimumFetchIntervalInSeconds = fetchIntervalSeconds
                    })
                }
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            null
        }
    }

    // Returns false when the value cannot be read
    @JvmStatic
    fun isAndroidBookshelfSpeedup(): Boolean {
        // Reads through Firebase.remoteConfig directly, not through the lazy remoteConfig, so the
        // defaults from defaultMap are registered with Firebase only after that lazy has run. The
        // cast of the fallback sits inside the try, so a missing default is logged and false is
        // returned.
        try {
            return if (UserManager2.getInstance().isFirebaseRemoteConfigUsable) {
                Firebase.remoteConfig.getBoolean(RemoteConfigKey.android_bookshelf_speedup.key)
            } else {
                defaultMap[RemoteConfigKey.android_bookshelf_speedup.key] as Boolean
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    // Returns false when the value cannot be read
    @JvmStatic
    fun isPromotionScrollBugFix(): Boolean {
        try {
            return if (UserManager2.getInstance().isFirebaseRemoteConfigUsable) {
                Firebase.remoteConfig.getBoolean(RemoteConfigKey.promotion_scroll_bug_fix.key)
            } else {
                defaultMap[RemoteConfigKey.promotion_scroll_bug_fix.key] as Boolean
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }

    // Returns false when the value cannot be read
    @JvmStatic
    fun isUseImgViewerLmkBugFix(): Boolean {
        try {
            return if (UserManager2.getInstance().isFirebaseRemoteConfigUsable) {
                Firebase.remoteConfig.getBoolean(RemoteConfigKey.use_img_viewer_lmk_bug_fix.key)
            } else {
                defaultMap[RemoteConfigKey.use_img_viewer_lmk_bug_fix.key] as Boolean
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }
    /**
     * These one-line getters go through getBoolean, which returns the defaultMap value when remote
     * config is unusable or the read throws.
     */
    @JvmStatic
    fun isDeleteMarginToHorizontalViewer(): Boolean = getBoolean(RemoteConfigKey.delete_margin_to_horizontal_viewer)
    @JvmStatic
    fun isViewPagerWrapper(): Boolean = getBoolean(RemoteConfigKey.view_pager_wrapper)
    @JvmStatic
    fun isLetterBox(): Boolean = getBoolean(RemoteConfigKey.letter_box)

    // Returns false when the value cannot be read
    @JvmStatic
    fun isDisableClientStokenExpiredReboot(): Boolean {
        try {
            return if (UserManager2.getInstance().isFirebaseRemoteConfigUsable) {
                Firebase.remoteConfig.getBoolean(RemoteConfigKey.disable_client_stoken_expired_reboot.key)
            } else {
                defaultMap[RemoteConfigKey.disable_client_stoken_expired_reboot.key] as Boolean
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return false
    }
    @JvmStatic
    fun isForceFinishEmulator(): Boolean = getBoolean(RemoteConfigKey.force_finish_emulator)
    @JvmStatic
    fun isDisableTwoFacingPagesForNovel(): Boolean = getBoolean(RemoteConfigKey.disable_two_facing_pages_for_novel)
    /**
     * Maps the product_preview string to an enum value; for example "L" gives ENABLED_BY_LONG_TAP,
     * and an unknown code such as "Z" gives DISABLED.
     */
    @JvmStatic
    fun getProductPreviewType(): ProductPreviewType {
        return ProductPreviewType.fromCode(getProductPreview())
    }
    @JvmStatic
    fun isEnableWebviewWithZenterexDefaultHeader(): Boolean = getBoolean(RemoteConfigKey.enable_webview_with_zenterex_default_header)

    @JvmStatic
    fun isDelegateXAuthToServer(): Boolean = getBoolean(RemoteConfigKey.delegate_x_auth_to_server)
    @JvmStatic
    fun isUseRelaunchViewer(): Boolean = getBoolean(RemoteConfigKey.use_relaunch_viewer)
    @JvmStatic
    fun isViewerPagerBugfix(): Boolean = getBoolean(RemoteConfigKey.viewer_pager_bugfix)
    @JvmStatic
    fun isUseTrackingLeaveApi(): Boolean = getBoolean(RemoteConfigKey.use_tracking_leave_api)
    @JvmStatic
    fun isEnabledRequestWithFgaFrom(): Boolean = getBoolean(RemoteConfigKey.enabled_request_with_fga_from)
    @JvmStatic
    fun isEnablePromotionSplashImage(): Boolean = getBoolean(RemoteConfigKey.enable_promotion_splash_image)
    /**
     * Reads through getDouble; its fallback is 1.0 from defaultMap.
     */
    @JvmStatic
    fun getPromotionSplashImageDisplaySec(): Double = getDouble(RemoteConfigKey.promotion_splash_image_display_sec)
    @JvmStatic
    fun isReadQueryParamsEnabled(): Boolean = getBoolean(RemoteConfigKey.read_query_params_enabled)
    @JvmStatic
    fun isReadEtcParamsEnabled(): Boolean = getBoolean(RemoteConfigKey.read_etc_params_enabled)
    @JvmStatic
    fun isImageCacheKept(): Boolean = getBoolean(RemoteConfigKey.image_cache_kept)
    val isTileLayoutEnabled: Boolean
        get() = getBoolean(RemoteConfigKey.tile_layout_enabled)

    // Applies the cached values, then fetches and applies them again once the fetch succeeds
    @JvmStatic
    fun fetchRemoteConfig() {
        // Does nothing when remoteConfig is null. The fetch time is recorded before fetching so
        // the success listener can tell a network fetch from a cached result.
        remoteConfig?.also { remoteConfig ->
            val fetchTime = remoteConfig.info.fetchTimeMillis
            // Applies the values already activated from earlier runs straight away, so the fields
            // do not stay at their initial values while the fetch is in progress.
            FirebaseRemoteConfigManager.applyRemoteValues()
            try {
                remoteConfig.fetchAndActivate()
                    .addOnSuccessListener {
                        // fetchTimeMillis grows only when values actually came from the network. A
                        // result served from cache within the fetch interval keeps the old
                        // timestamp, so the analytics event is skipped.
                        if (remoteConfig.info.fetchTimeMillis > fetchTime) {
                            AnalyticsManager.logEvent(AnalyticsManager.LogCategory.REMOTE_CONFIG_FETCHED_BY_NETWORK)
                        }
                        // Runs again so the newly activated values reach the fields. This can
                        // overlap with other callers, which applyRemoteValues handles by being
                        // synchronized.
                        FirebaseRemoteConfigManager.applyRemoteValues()
                    }
                    .addOnFailureListener { exception ->
                        LogUtil.logException(exception)
                    }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    /**
     * The key must have a Boolean entry in defaultMap. That entry is the result when remote config
     * is unusable or the Firebase read throws; otherwise the Firebase value replaces it.
     */
    private fun getBoolean(key: RemoteConfigKey) : Boolean {
        var rtn = defaultMap[key.key] as Boolean
        try {
            if(UserManager2.getInstance().isFirebaseRemoteConfigUsable){
                rtn = Firebase.remoteConfig.getBoolean(key.key)
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
        return rtn
    }

    /**
     * Same fallback pattern as getBoolean, for keys with a Double entry in defaultMap.
     */
    private fun getDouble(key: RemoteConfigKey) : Double {
        var rtn = defaultMap[key.key] as Double
        try {
            if(UserManager2.getInstance().isFirebaseRemoteConfigUsable){
                rtn = Firebase.remoteConfig.getDouble(key.key)
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
        return rtn
    }

    /**
     * Same fallback pattern as getBoolean, for keys with a Long entry in defaultMap.
     */
    private fun getLong(key: RemoteConfigKey) : Long {
        var rtn = defaultMap[key.key] as Long
        try {
            if(UserManager2.getInstance().isFirebaseRemoteConfigUsable){
                rtn = Firebase.remoteConfig.getLong(key.key)
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
        return rtn
    }

    /**
     * Same fallback pattern as getBoolean, for keys with a String entry in defaultMap, such as
     * product_preview or service_home_popup_api_target_time.
     */
    private fun getString(key: RemoteConfigKey) :String {
        var rtn = defaultMap[key.key] as String
        try {
            if(UserManager2.getInstance().isFirebaseRemoteConfigUsable){
                rtn = Firebase.remoteConfig.getString(key.key)
            }
        }catch (e: Exception){
            LogUtil.logException(e)
        }
        return rtn
    }

    /**
     * Delegates parsing to JsonUtils using the reified class, so callers name only the type; a
     * parse failure propagates to the caller.
     */
    private inline fun <reified T : ValueObject> parseJson(json: String): T {
        return JsonUtils.parseObjectFromJson(json, T::class.java) as T
    }

    private fun getProductPreview(): String {
        return getString(RemoteConfigKey.product_preview)
    }

    @JvmStatic
    fun getServiceHomePopupApiTargetTime(): String {
        // Falls back to an empty string, the defaultMap value, when remote config is unusable.
        return getString(RemoteConfigKey.service_home_popup_api_target_time)
    }

    /**
     * Each constant's key is the Firebase parameter name, written the same as the constant. The
     * same keys are used both to build defaultMap and to match entries in applyRemoteValues.
     */
    enum class RemoteConfigKey(val key: String) {
        use_websocket("use_websocket"),
        widevine_check("widevine_check"),
        bookshelf_recent_lazy("bookshelf_recent_lazy"),
        bookshelf_bookmark_lazy("bookshelf_bookmark_lazy"),
        bookshelf_purchase_lazy("bookshelf_purchase_lazy"),
        kill_ps_service("kill_ps_service"),
        scheme_after_metainfo("scheme_after_metainfo"),
        welmelix_site_id("welmelix_site_id"),
        welmelix_site_key("welmelix_site_key"),
        uuid_alert_message("uuid_alert_message"),
        huge_page_fix("huge_page_fix"),
        offerwall("offerwall"),
        attendance_check_time("attendance_check_time"),
        new_api_class_in_service_home("new_api_class_in_service_home"),
        zendesk_error_code("zendesk_error_code"),
        image_disk_cache_size("image_disk_cache_size"),
        use_download_data("use_download_data"),
        viewer_downloader_keep_alive("viewer_downloader_keep_alive"),
        is_force_process_kill_if_back_key_finish("is_force_process_kill_if_back_key_finish"),
        amazon_ad_enabled("amazon_ad_enabled"),
        android_reuse_date_format("android_reuse_date_format"),
        service_home_reload_interval("service_home_reload_interval"),
        cancelable_image_request("cancelable_image_request"),
        use_img_viewer_lmk_bug_fix("use_img_viewer_lmk_bug_fix"),
        google_in_app_review_enable("google_in_app_review_enable"),
        promotion_scroll_bug_fix("promotion_scroll_bug_fix"),
        android_product_bulk_buy_list_v2("android_product_bulk_buy_list_v2"),
        android_bookshelf_speedup("android_bookshelf_speedup"),
        service_home_popup_api_target_time("service_home_popup_api_target_time"),
        disable_client_stoken_expired_reboot("disable_client_stoken_expired_reboot"),
        force_finish_emulator("force_finish_emulator"),
        product_preview("product_preview"),
        view_pager_wrapper("view_pager_wrapper"),
        letter_box("letter_box"),
        delete_margin_to_horizontal_viewer("delete_margin_to_horizontal_viewer"),
        disable_two_facing_pages_for_novel("disable_two_facing_pages_for_novel"),
        enable_webview_with_zenterex_default_header("enable_webview_with_zenterex_default_header"),
        use_tracking_leave_api("use_tracking_leave_api"),
        delegate_x_auth_to_server("delegate_x_auth_to_server"),
        use_relaunch_viewer("use_relaunch_viewer"),
        viewer_pager_bugfix("viewer_pager_bugfix"),
        enabled_request_with_fga_from("enabled_request_with_fga_from"),
        enable_promotion_splash_image("enable_promotion_splash_image"),
        promotion_splash_image_display_sec("promotion_splash_image_display_sec"),
        async_page_load("async_page_load"),
        read_query_params_enabled("read_query_params_enabled"),
        read_etc_params_enabled("read_etc_params_enabled"),
        image_cache_kept("image_cache_kept"),
        tile_layout_enabled("tile_layout_enabled"),
        ;
    }

    /**
     * Target type for the offerwall JSON. The SerializedName annotations map the snake_case JSON
     * names to these properties, and the default lists are used when an instance is created with
     * no arguments, as for the initial field value.
     */
    data class OfferWallConfig(
        @SerializedName("white_host_list")
        val whiteHostList: ArrayList<String> = arrayListOf("mobadme.jp", "skyflag.jp"),
        @SerializedName("open_browser_keywords")
        val openBrowserKeywords: ArrayList<String> = arrayListOf(
            "mobadme.jp/cl",
            "ca-wise.co.jp/",
            "_external_browser_"
        )
    ) : ValueObject

    enum class ProductPreviewType(private val code: String) {
        DISABLED("X"),
        ENABLED_BY_SHORT_TAP("S"),
        ENABLED_BY_LONG_TAP("L");

        companion object {
            /**
             * Scans the values in declaration order and returns the first whose code equals key
             * exactly, matching case; DISABLED is returned when none matches.
             */
            fun fromCode(key: String): ProductPreviewType {
                for (t in values()) {
                    if (t.getCode() == key) {
                        return t
                    }
                }
                return DISABLED
            }
        }

        fun getCode(): String {
            return code
        }

        /**
         * value and logValue both return the same code as getCode.
         */
        val value: String
            get() = code

        val logValue: String
            get() = code
    }

    /**
     * Synchronized on the object, so the fetch listener and a direct call from fetchRemoteConfig
     * cannot write the fields at the same time. Iterates every key Firebase knows, both registered
     * defaults and fetched values; keys not listed in the when are ignored.
     */
    @Synchronized
    private fun applyRemoteValues() {
        remoteConfig?.also {
            try {
                for ((key, value) in it.all) {
                    when (key) {
                        RemoteConfigKey.use_websocket.key -> useWebsocket = value.asBoolean()
                        RemoteConfigKey.widevine_check.key -> widevineCheck = value.asBoolean()
                        RemoteConfigKey.bookshelf_recent_lazy.key -> bookshelfRecentLazy = value.asBoolean()
                        RemoteConfigKey.bookshelf_bookmark_lazy.key -> bookshelfBookmarkLazy = value.asBoolean()
                        RemoteConfigKey.bookshelf_purchase_lazy.key -> bookshelfPurchaseLazy = value.asBoolean()
                        RemoteConfigKey.kill_ps_service.key -> killPsService = value.asBoolean()
                        RemoteConfigKey.scheme_after_metainfo.key -> schemeAfterMetainfo = value.asBoolean()
                        RemoteConfigKey.welmelix_site_id.key -> welmelixSiteId = value.asString()
                        // An empty remote string leaves the current key in place; otherwise the
                        // value is decrypted, and a null result also leaves it in place.
                        RemoteConfigKey.welmelix_site_key.key -> {
                            if (value.asString().isNotEmpty()) {
                                AppEnvironmentManager.getInstance().decryptWithDefaultKey(value.asString())
                                    ?.also { welmelixSiteKey = it }
                            }
                        }
                        // Matched on purpose so the key is recognised, but nothing is applied.
                        RemoteConfigKey.uuid_alert_message.key -> {}
                        RemoteConfigKey.huge_page_fix.key -> hugePageFix = value.asBoolean()
                        RemoteConfigKey.offerwall.key -> {
                            // Replaces the whole OfferWallConfig with the parsed object. Invalid
                            // JSON throws into the outer catch.
                            offerWallConfig = parseJson<OfferWallConfig>(value.asString())
                        }
                        RemoteConfigKey.attendance_check_time.key -> attendanceCheckTime = value.asBoolean()
                        RemoteConfigKey.new_api_class_in_service_home.key -> newApiClassInServiceHome = value.asBoolean()
                        RemoteConfigKey.zendesk_error_code.key -> {
                            // Splits on commas with no trimming: "500,503" adds 500 and 503, with
                            // 500 kept only once by the set. An entry such as " 503" or "" makes
                            // toInt throw, and the outer catch then ends this pass, so the keys
                            // not yet visited are not applied.
                            for (errorCodeStr in value.asString().split(",")) {
                                zendeskErrorCodes.add(errorCodeStr.toInt())
                            }
                        }
                        RemoteConfigKey.image_disk_cache_size.key -> {
                            // The remote Long is narrowed to Int and stored through
                            // AppEnvironmentManager; the imageDiskCacheSize field is left
                            // unchanged.
                            AppEnvironmentManager.getInstance().setAppImageDiskCacheSize(value.asLong().toInt())
                        }
                        RemoteConfigKey.use_download_data.key -> useDownloadData = value.asBoolean()
                        RemoteConfigKey.viewer_downloader_keep_alive.key -> viewerDownloaderKeepAlive = value.asBoolean()
                        RemoteConfigKey.is_force_process_kill_if_back_key_finish.key -> isForceProcessKillIfBackKeyFinish = value.asBoolean()
                        RemoteConfigKey.amazon_ad_enabled.key -> amazonAdEnabled = value.asBoolean()
                        RemoteConfigKey.android_reuse_date_format.key -> androidReuseDateFormat = value.asBoolean()
                        RemoteConfigKey.cancelable_image_request.key -> cancelableImageRequest = value.asBoolean()
                        RemoteConfigKey.service_home_reload_interval.key -> serviceHomeReloadInterval = value.asLong().toInt()
                        RemoteConfigKey.google_in_app_review_enable.key -> googleInAppReviewEnable = value.asBoolean()
                        RemoteConfigKey.async_page_load.key -> asyncPageLoad = value.asBoolean()
                    }
                }
            } catch (e: Exception) {
                // Any failure stops the loop. Keys handled before it keep their new values, and
                // the keys not yet visited keep their old ones until the next call.
                LogUtil.logException(e)
            }
        }
    }

}
