/*
 * Registers JavaScript bridge objects on a WebView so page scripts can flush cookies, send
 * analytics, fetch the session token or default user agent, save images, register calendar events
 * and update challenge banner state; it also decides which URLs get intercepted. Each bridge
 * exposes its @JavascriptInterface methods under a fixed global name. WebView calls these methods
 * off the main thread, so bridges that touch views or dialogs post their work first. Most bridge
 * methods catch exceptions and log them through LogUtil instead of letting them reach the page.
 */
package jp.seltarel.zenterex.kotlin.util

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import v6.CalendarEventList
import app.challenge.Challenge
import com.google.gson.Gson
import app.ui.extension.runAndCatchUiThread
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.CalendarEventManager
import jp.seltarel.zenterex.kotlin.manager.ChallengeMissionManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class ZenterexWebViewUtil {

    companion object {

        /**
         * Attaches the cookie, analytics and challenge bridges. The calendar, download, token and
         * user-agent bridges need extra arguments, so each is added by its own method. A null view
         * makes every call a no-op.
         */
        fun addJsInterfaces(
            view: WebView?,
            fgaScreen: ActivityExtras.DialogSource? = null
        ) {
            addCookieJsInterface(view)
            addFgaJsInterface(view, fgaScreen)
            addChallengeJsInterface(view)
        }

        private fun addChallengeJsInterface(view: WebView?) {
            view?.addJavascriptInterface(ZenterexJsInterfaceForSHFloatBanner(), "ZenterexChallenge")
        }

        private fun addCookieJsInterface(view: WebView?) {
            view?.addJavascriptInterface(ZenterexJsInterfaceForCookie(), "ZenterexCookie")
        }

        private fun addFgaJsInterface(
            view: WebView?,
            fgaScreen: ActivityExtras.DialogSource? = null
        ) {
            view?.addJavascriptInterface(ZenterexJsInterfaceForFga(fgaScreen), "ZenterexFga")
        }

        fun addCalendarEventJsInterface(activity: BaseActivity, view: WebView?) {
            view?.addJavascriptInterface(
                ZenterexJsInterfaceForCalendarEvent(activity),
                "ZenterexCalendarEvent"
            )
        }

        fun addDownloadContentsJsInterface(activity: BaseActivity, view: WebView?, scope: CoroutineScope) {
            view?.addJavascriptInterface(
                ZenterexJsInterfaceForDownloadContents(activity, scope),
                "ZenterexDownloadContents"
            )
        }

        fun addTokenJsInterface(view: WebView?) {
            view?.addJavascriptInterface(ZenterexJsInterfaceForToken(view), "ZenterexToken")
        }

        fun addDefaultUaJsInterface(view: WebView?, userAgentString: String) {
            view?.addJavascriptInterface(
                ZenterexJsInterfaceForDefaultUa(view, userAgentString),
                "ZenterexDefaultUA"
            )
        }

        /**
         * Returns true only for http or https URLs on the API host, excluding static assets,
         * favicon requests and any URL whose no_intercept query value is true in any letter case.
         */
        fun shouldInterceptUrl(url: String): Boolean {
            if (url.isEmpty()) {
                return false
            }

            val uri = Uri.parse(url)
            // Trimming drops surrounding whitespace and control characters, so a padded scheme
            // still matches. A missing scheme gives null, which equals neither value, so the
            // method returns false.
            val scheme = uri.scheme?.trim { it <= ' ' }
            if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true)) {
                return false
            }

            val host = uri.host?.trim { it <= ' ' } ?: return false
            // Only the API host is intercepted
            if (host != "https://api.service.example".replace("https://", "")) {
                return false
            }
            // Ignore static files
            if (url.contains("service.example/static/") || url.endsWith("/favicon.ico")) {
                return false
            }
            // Ignore if query string has { "no_intercept": true }
            if (uri.getQueryParameter("no_intercept").equals("true", ignoreCase = true)) {
                return false
            }

            return true
        }

        /**
         * Forwards page analytics as IN_WEBVIEW events. When a screen source is set, its code is
         * appended, so event "tap" on a screen with code "x" is logged as "tap_x".
         */
        private class ZenterexJsInterfaceForFga(private val screen: ActivityExtras.DialogSource? = null) {
            @JavascriptInterface
            fun sendEvent(eventName: String) {
                try {
                    val evt = screen?.let { "${eventName}_${it.code}" } ?: eventName
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.IN_WEBVIEW,
                        mapOf(FirebaseAnalyticsManager.Param.WEBVIEW_EVENT_NAME to evt)
                    )

                    // A CLK_NUT_KEYWORD event without a screen source lacks its location suffix,
                    // so it is also reported as an exception for diagnosis.
                    if (screen == null && evt.contains("CLK_NUT_KEYWORD")) {
                        LogUtil.logException(Exception("WebView : CLK_NUT_KEYWORD location is empty"))
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }

        private class ZenterexJsInterfaceForToken(val webView: WebView?) {

            @JavascriptInterface
            fun requestToken() {
                try {
                    if (webView != null) {
                        // The reply is asynchronous: the session id is passed to the page's token
                        // callback on the WebView's thread. The script's try/catch keeps a page
                        // without that callback from raising an error.
                        webView.post {
                            val script = String.format(
                                "try{piccoma_on_receive_token('%s');}catch(e){};",
                                UserManager2.getInstance().userSessionId
                            )
                            webView.evaluateJavascript(script, null)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }

        class ZenterexJsInterfaceForDefaultUa(val webView: WebView?, private val userAgentString: String) {
            @JavascriptInterface
            fun request() {
                try {
                    // Uses the same callback pattern as the token bridge, passing the stored user
                    // agent string to the page's default-UA callback.
                    webView?.post {
                        val script = String.format(
                            "try{piccoma_on_receive_default_ua('%s');}catch(e){};",
                            userAgentString
                        )
                        webView.evaluateJavascript(script, null)
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }

        /**
         * Saves the image URLs that the page sends through MediaStoreHelper and maps each save
         * status to UI. START shows loading, SUCCESS or FAILED shows a message dialog,
         * NO_PERMISSION posts the permission dialog and FINISH hides loading.
         */
        class ZenterexJsInterfaceForDownloadContents(
            val activity: BaseActivity,
            val scope: CoroutineScope
        ) {

            @JavascriptInterface
            fun download(jsonString: String?) {
                try {
                    LogUtil.logDebug("download jsonString:$jsonString")

                    val imageUrlList = parseDownloadContents(jsonString)
                    MediaStoreHelper.save(activity, scope, imageUrlList) { status ->
                        when(status) {
                            MediaStoreHelper.SaveStatus.START -> {
                                activity.showLoadingWithDelay(null, -1)
                            }
                            MediaStoreHelper.SaveStatus.SUCCESS -> {
                                activity.showErrorDialog(R.string.web_view_download_success)
                            }
                            MediaStoreHelper.SaveStatus.FAILED -> {
                                activity.showErrorDialog(R.string.web_view_download_error)
                            }
                            MediaStoreHelper.SaveStatus.NO_PERMISSION -> {
                                MediaStoreHelper.postPermissionDialog(activity)
                            }
                            MediaStoreHelper.SaveStatus.FINISH -> {
                                activity.hideLoadingWithDelay(-1)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Parsing errors and failures while starting the save land here. The loading
                    // indicator is hidden and the download error dialog is shown inside
                    // runAndCatchUiThread.
                    LogUtil.logException(e)
                    activity.runAndCatchUiThread {
                        hideLoadingDefault()
                        showErrorDialog(R.string.web_view_download_error)
                    }
                }
            }


            @Throws(Exception::class)
            private fun parseDownloadContents(message: String?): ArrayList<String> {
                val json = JSONObject(message)
                val downloadContents =
                    json.optJSONArray("download_contents") ?: throw Exception("download_contents is null")
                val imageUrlList = arrayListOf<String>()
                for (i in 0 until downloadContents.length()) {
                    downloadContents.getString(i)?.let { url ->
                        imageUrlList.add(url)
                    }
                }
                if (imageUrlList.isEmpty()) throw Exception("imageUrlList.isEmpty()")
                return imageUrlList
            }
        }

        /**
         * Lets the page propose calendar events. The JSON becomes a CalendarEventList and a
         * confirm dialog is shown; on OK the events are added through CalendarEventManager, and
         * each step is logged as a DEV analytics event.
         */
        class ZenterexJsInterfaceForCalendarEvent(val activity: BaseActivity) {

            @JavascriptInterface
            fun registerCalendarEvents(jsonString: String?) {

                // A null or empty payload is ignored, with no dialog and no event.
                if (jsonString.isNullOrEmpty()) return
                try {
                    // Parsing and the dialog run on the main looper because bridge methods arrive
                    // on a background thread. The outer try guards only the posting; the inner one
                    // guards the posted work.
                    Handler(Looper.getMainLooper()).post {
                        try {
                            val eventList = Gson().fromJson(jsonString, CalendarEventList::class.java)

                            // An empty message in the payload falls back to the default dialog
                            // text from resources.
                            val msg = eventList.message.let { if (it.isEmpty()) null else it }
                                ?: activity.getString(R.string.calendar_event_register_dialog_message)

                            activity.showConfirmDialogLabels(
                                msg,
                                activity.getString(R.string.calendar_event_register_dialog_button_ok),
                                activity.getString(R.string.calendar_event_register_dialog_button_cancel),
                                {
                                    // The result dialog and result event are posted to the main
                                    // looper because the callback's thread is not fixed. The click
                                    // event below is logged as soon as addEvents returns,
                                    // independent of when the result arrives.
                                    CalendarEventManager.addEvents(activity, eventList) { result ->
                                        val msgId = when (result) {
                                            CalendarEventManager.Result.SUCCESS -> R.string.calendar_event_register_success
                                            CalendarEventManager.Result.FAILED -> R.string.calendar_event_register_failed
                                            CalendarEventManager.Result.NO_PERMISSION -> R.string.calendar_event_register_failed_permission_denied
                                        }

                                        Handler(Looper.getMainLooper()).post {
                                            activity.showErrorDialog(msgId)
                                            sendEvent("calendar_event_wv_imp_result_$result")
                                        }
                                    }
                                    sendEvent("calendar_event_wv_clk_register_btn")
                                }
                            )
                            sendEvent("calendar_event_wv_imp_dialog")
                        } catch (e: Exception) {
                            LogUtil.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }

            private fun sendEvent(event: String) {
                try {
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.DEV,
                        mapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to event)
                    )
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }

        private class ZenterexJsInterfaceForCookie {
            @JavascriptInterface
            fun flush() {
                CookieManager.getInstance().flush()
            }
        }

        private class ZenterexJsInterfaceForSHFloatBanner {

            @JavascriptInterface
            fun syncSHFloatBanner(jsonString: String?) {

                if (jsonString.isNullOrEmpty()) {
                    ChallengeMissionManager.mission = null
                    return
                }

                try {
                    ChallengeMissionManager.mission = Gson().fromJson(jsonString, Challenge::class.java)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        }
    }
}
