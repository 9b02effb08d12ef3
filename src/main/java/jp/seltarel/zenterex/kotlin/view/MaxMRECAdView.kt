/*
 * Hosts one AppLovin MAX MREC banner, sized 300x250 dp, inside a FrameLayout and reports its
 * lifecycle to the host screen through three callback properties. loadAd creates the MaxAdView
 * first. It then either loads straight away or first asks Amazon for a bid, whose response or
 * error is attached to that same MaxAdView before the MAX load starts. The inner listener turns
 * SDK events into logs, analytics events, the host callbacks and the adLoaded flag that
 * isAdVisible checks. destroy tears the view down and clears the reference.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil

class MaxMRECAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var maxAdView: MaxAdView? = null

    /**
     * Becomes true once MAX reports a load and is never cleared here; isAdVisible treats the ad as
     * invisible until then.
     */
    private var adLoaded = false

    var onAdClick: () -> Unit = {}

    /**
     * Receives the display name from mapNetworkName, or null when the network is unknown or
     * missing.
     */
    var onAdLoaded: (String?) -> Unit = {}

    var onAdDisplayed: () -> Unit = {}

    // Maps a lowercase fragment of the mediated network name to its display name
    private val networkNames: Map<String, String> = mapOf(
        "applovin" to "AppLovin",
        "admob" to "Google AdMob",
        "amazon" to "Amazon Publisher Service",
        "line" to "LAN",
        "facebook" to "Meta Audience Network",
        "meta" to "Meta Audience Network",
        "mintegral" to "Mintegral",
        "pangle" to "Pangle",
        "tiktok" to "Pangle",
        "ironsource" to "ironSource",
        "dt exchange" to "DT Exchange",
        "fyber" to "DT Exchange",
        "unity" to "Unity Ads"
    )

    /**
     * An empty name is treated as absent and returns null without logging. A non-empty name that
     * matches no key is logged as an exception and also yields null.
     */
    private fun mapNetworkName(ad: MaxAd?): String? {
        try {
            val networkName: String? = ad?.networkName?.ifEmpty { null }

            if(networkName != null) {
                return networkNames.entries.firstOrNull { networkName.lowercase().contains(it.key) }?.value
                    ?: run {
                        LogUtil.logException(Exception("networkName not defined. networkName:$networkName"))
                        null
                    }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        return null
    }

    /**
     * setMaxAdView must run before any bid request, because the Amazon callbacks write their
     * result onto maxAdView and then call loadMaxAd on it.
     */
    fun loadAd(context: Context) {
        if(!UserManager2.getInstance().isMaxUsable){
            visibility = GONE
            return
        }

        try {
            setMaxAdView(context)
            if(FirebaseRemoteConfigManager.amazonAdEnabled) loadAmazonBid()
            else loadMaxAd()

        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * On both success and failure the MAX load still goes ahead. Only the local extra parameter
     * differs: the bid response on success, the AdError on failure.
     */
    private fun loadAmazonBid() {
        val dtbAdRequest = DTBAdRequest()

        dtbAdRequest.setSizes(DTBAdSize(300, 250, "YOUR_AMAZON_SLOT_UUID"))
        dtbAdRequest.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                LogUtil.log("MaxMRECAdView amazon ad onFailure: " + adError.code + " " + adError.message)
                maxAdView?.setLocalExtraParameter("amazon_ad_error", adError)
                loadMaxAd()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                LogUtil.log("MaxMRECAdView amazon ad onSuccess: ")
                maxAdView?.setLocalExtraParameter("amazon_ad_response", dtbAdResponse)
                loadMaxAd()
            }
        })
    }

    private fun loadMaxAd() {
        AnalyticsManager.logEvent(
            AnalyticsManager.LogCategory.DEV,
            hashMapOf(AnalyticsManager.LogParam.DEV_DIMEN to "MaxMRECAdView - TRY LOAD"))
        maxAdView?.loadAd()
    }

    // AppLovin
    private fun setMaxAdView(context: Context){
        // Auto-refresh is stopped as the view is built, so it loads only when loadMaxAd calls
        // loadAd explicitly. The host view's background is copied so the ad area matches it.
        val adView = MaxAdView(MaxAdManager.AdUnitType.MREC.key, MaxAdFormat.MREC, context).apply {
            layoutParams = LayoutParams(
                AppLovinSdkUtils.dpToPx(context, 300),
                AppLovinSdkUtils.dpToPx(context, 250)
            ).apply {
                gravity = Gravity.CENTER
            }
            setListener(AdListener())
            background = this@MaxMRECAdView.background
            setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            stopAutoRefresh()
        }
        addView(adView)
        maxAdView = adView
    }

    // AppLovin
    fun isAdVisible(rect: Rect): Boolean = try {
        maxAdView?.takeIf { adLoaded }?.getLocalVisibleRect(rect) ?: false
    } catch (e: Exception) {
        LogUtil.logException(e)
        false
    }

    fun destroy(){
        try {
            // The listener is detached first so no SDK callback reaches this view while it is
            // being destroyed.
            maxAdView?.setListener(null)
            maxAdView?.destroy()
            maxAdView = null
            removeAllViews()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Every callback wraps its work in try/catch, so an exception thrown by a host callback or by
     * logging is logged instead of escaping into the SDK.
     */
    private inner class AdListener : MaxAdViewAdListener {

        override fun onAdClicked(ad: MaxAd) {
            try {
                logAdEvent("onAdClicked", ad)
                onAdClick()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            try {
                logAdEvent("onAdDisplayFailed", ad)
                LogUtil.logException(Exception("MaxMRECAdView onAdDisplayFailed. ${error.code} - ${error.message} - ${ad.networkName}"))
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            try {
                logAdEvent("onAdDisplayed", ad)
                this@MaxMRECAdView.onAdDisplayed()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdHidden(ad: MaxAd) {
            try {
                logAdEvent("onAdHidden", ad)
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            try {
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.DEV,
                    hashMapOf(AnalyticsManager.LogParam.DEV_DIMEN to "MaxMRECAdView - FAILED LOAD"))
                // No MaxAd exists on a load failure, so the ad unit and network are logged as
                // null.
                logAdEvent("onAdLoadFailed", null)
                LogUtil.logException(Exception("MaxMRECAdView onAdLoadFailed. ${error.code} - ${error.message}"))
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdLoaded(ad: MaxAd) {
            try {
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.DEV,
                    hashMapOf(AnalyticsManager.LogParam.DEV_DIMEN to "MaxMRECAdView - SUCCESS LOAD"))
                logAdEvent("onAdLoaded", ad)
                this@MaxMRECAdView.onAdLoaded(mapNetworkName(ad))
                // adLoaded is set only after the host callback returns normally.
                adLoaded = true
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

        override fun onAdCollapsed(ad: MaxAd) {
        }

        override fun onAdExpanded(ad: MaxAd) {
        }

        private fun logAdEvent(adEventName: String, ad: MaxAd?) {
            try {
                LogUtil.log("MaxMRECAdView $adEventName ${ad?.adUnitId} ${ad?.networkName}")
                LogUtil.logError("MaxMRECAdView: $adEventName - ${ad?.networkName}")
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }

    }

}
