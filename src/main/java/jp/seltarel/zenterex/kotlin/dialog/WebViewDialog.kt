/*
 * Shows a full-screen dialog whose WebView loads the given URL with a screen-size parameter, and
 * sometimes with the API's default headers and user agent. A custom WebViewClient decides which
 * navigations stay in the page and which launch activities through scheme intents or deep links.
 * It can also close the dialog, and it refetches qualifying GET requests through an
 * HttpURLConnection that carries the default headers. A WebChromeClient turns JavaScript alerts
 * and confirms into native dialogs and tracks their pending results so they can be cancelled on
 * teardown. The host activity's lifecycle drives a page callback script after a stop and resume;
 * onCreate must run first because it creates the binding.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.extension.setOnSafeClickListener
import com.safedk.android.utils.Logger
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.databinding.DialogWebviewBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment
import jp.seltarel.zenterex.kotlin.activity.viewer.AudioBookViewerActivity
import jp.seltarel.zenterex.kotlin.manager.ExternalLinkSchemeManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.BaseViewerActivity
import kotlin.collections.hashMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * onResult is only ever invoked with false in this class, each time a navigation is handed off or
 * allowed through; onDismiss goes to PopupDialog.
 */
open class WebViewDialog(
    private val activity: Activity,
    private val url: String,
    private val onShow: (() -> Unit)? = null,
    private val onResult: ((url: String?, isSuccess: Boolean) -> Unit)? = null,
    private val location: ActivityExtras.DialogSource = ActivityExtras.DialogSource.UNDEFINED,
    onDismiss: () -> Unit
) : PopupDialog(activity, onDismiss, R.style.WebViewDialogTheme) {
    /**
     * Registered on the host lifecycle in onCreate and removed in dismiss; its three callbacks map
     * to onResumed, onStopped and onDestroyed.
     */
    private val lifeCycleObserver =
        LifeCycleObserver(
            ::onResumed,
            ::onStopped,
            ::onDestroyed,
        )
    /**
     * Non-null only while the observer is registered; stays null when the activity is not a
     * LifecycleOwner.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Assigned in onCreate; most users sit inside try/catch because touching it earlier throws.
     */
    private lateinit var binding: DialogWebviewBinding
    /**
     * Recorded in onCreate and compared in onPageFinished to decide the impression event.
     */
    private var startTimeMillis: Long = 0
    /**
     * Set on ON_STOP and consumed on the next ON_RESUME, so the comeback script runs once per
     * stop/resume pair.
     */
    private var comebackDeferred: Boolean = false
    /**
     * Holds the WebView's default user agent, read before loadPageWithHeaders can replace it.
     */
    private var userAgent: String = ""
    /**
     * Main-thread scope handed to the download JS interface; dismiss cancels it, so a dialog
     * cannot be reused after that.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Results of alert/confirm dialogs now on screen; the page waits until each one is confirmed
     * or cancelled.
     */
    private val pendingJsResults = mutableListOf<android.webkit.JsResult>()

    private val webViewClient =
        object : WebViewClient() {
            // Set by onPageStarted and reset by onPageFinished, so a finish with no matching start
            // never counts as an impression.
            private var hasStarted: Boolean = false
            // True until the first onPageFinished; while true, shouldHandleUrl lets every
            // navigation, such as redirects of the initial URL, load in the WebView.
            private var isFirstLoad = true

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Loading about:blank replaces the error page before the retry dialog is offered
                // for the failing URL.
                try {
                    LogUtil.logError(WebViewLoadException(failingUrl, errorCode, description))
                    setLoadingVisible(false)
                    binding.webView.loadUrl("about:blank")
                    showRetryDialog(failingUrl)
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }

            // Resolves the URI to an Intent through DeepLinkRouter. With no Intent, it handles the
            // share and close targets and reports failure. Otherwise it launches by target,
            // finishes a viewer host, and dismisses unless the target asked to stay open.
            private fun handleUri(uri: Uri) {
                val deepLinkTarget =
                    DeepLinkRouter.getTargetFromUrl(uri.toString())
                val intent =
                    DeepLinkRouter.resolveIntent(Intent().setData(uri))
                // Only the GACHA branch can clear this, which keeps the dialog open after the
                // launch.
                var isResult = true
                if (intent == null) {
                    when (deepLinkTarget) {
                        DeepLinkRouter.DeepLinkTarget.WEBVIEW_SHARE ->
                            (activity as? BaseActivity)?.showErrorDialog(R.string.share_needs_install_app)

                        DeepLinkRouter.DeepLinkTarget.WEBVIEW_CLOSE ->
                            dismiss()

                        else ->
                            (activity as? BaseActivity)?.showUnsupportedSchemeDialog()
                    }
                    // Failure is reported for every unresolved URI, even WEBVIEW_CLOSE after it
                    // has dismissed.
                    onResult?.invoke(uri.toString(), false)
                    return
                }

                when (DeepLinkRouter.getTargetFromUrl(uri.toString())) {
                    DeepLinkRouter.DeepLinkTarget.GACHA -> {
                        val canFinish =
                            uri.getQueryParameter(
                                IntentManager.closeDynamicView,
                            )
                        // If the query parameter named by IntentManager.closeDynamicView is "N",
                        // the dialog stays; if it is absent or any other value, such as "Y", the
                        // dialog is dismissed.
                        isResult = canFinish?.let { it != "N" } ?: true
                        activity.startActivitySafely(intent)
                    }

                    DeepLinkRouter.DeepLinkTarget.CHARGE_COIN_LIST -> {
                        // The request code IntentManager.statusCode204 lets the host's
                        // onActivityResult recognise this launch.
                        activity.startActivityForResultSafely(
                            intent,
                            IntentManager.statusCode204,
                        )
                    }

                    else -> {
                        activity.startActivitySafely(intent)
                    }
                }

                // After any resolved launch, a viewer or audio book viewer host is finished unless
                // it is already finishing.
                if (!activity.isFinishing &&
                    (activity is BaseViewerActivity || activity is AudioBookViewerActivity)
                ) {
                    activity.finish()
                }
                if (isResult) {
                    dismiss()
                }
            }

            // Returns the shouldOverrideUrlLoading answer: false loads the URL in the WebView,
            // true stops it. The checks run in order: first load, allowed prefixes, scheme-action
            // map, external link manager, app scheme. A later https link that matches none of them
            // returns true and nothing loads.
            private fun shouldHandleUrl(uri: Uri): Boolean {
                if (isFirstLoad) {
                    return false
                }
                // An allowed prefix keeps the page in the WebView but still reports the URL
                // through onResult.
                CommonWebViewFragment.allowedUrlPrefixes.forEach { allowedUrlPrefix ->
                    if (uri.toString().startsWith(allowedUrlPrefix)) {
                        onResult?.invoke(uri.toString(), false)
                        return false
                    }
                }
                // Each map key is a URL prefix and each value an Intent action; the first match
                // launches Intent(action, uri).
                CommonWebViewFragment.schemeIntentActions.forEach { entry ->
                    if (uri.toString().startsWith(entry.key)) {
                        activity.startActivitySafely(Intent(entry.value, uri))
                        onResult?.invoke(uri.toString(), false)
                        return true
                    }
                }
                // An exception from the external link manager is logged and the app-scheme check
                // still runs.
                try {
                    if (ExternalLinkSchemeManager.handleUri(
                            activity,
                            uri,
                        )
                    ) {
                        return true
                    }
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
                if (uri.scheme == AppConfig.SCHEME_NAME) {
                    handleUri(uri)
                }
                return true
            }

            // Hides the spinner as soon as new content is drawn, which can come before
            // onPageFinished.
            override fun onPageCommitVisible(
                view: WebView?,
                url: String?
            ) {
                setLoadingVisible(false)
            }

            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                // Example: onCreate at 10000 ms and finish at 11500 ms gives no event; a finish at
                // 12000 ms or later logs IMP once, because isFirstLoad is then cleared.
                if (isFirstLoad && hasStarted) {
                    if (System.currentTimeMillis() >= startTimeMillis + 2000) {
                        logDvEvent(isTry = false)
                    }
                }
                setLoadingVisible(false)

                // From here on every navigation passes the full shouldHandleUrl checks.
                isFirstLoad = false
                hasStarted = false
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                setLoadingVisible(true)
                hasStarted = true
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                requestUrl: String?
            ): WebResourceResponse? {
                // Legacy callback with no method information, so every non-null URL goes to the
                // interceptor; null means the WebView loads it itself.
                return if (requestUrl == null) {
                    null
                } else {
                    ZenterexInterceptRequest(requestUrl).buildResponse()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // A null URL counts as handled, so nothing loads.
                return if (url == null) {
                    true
                } else {
                    shouldHandleUrl(Uri.parse(url))
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A missing request or URL is likewise blocked.
                val url = request?.url ?: return true
                return shouldHandleUrl(url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Only GET requests are fetched here, without a body; the WebView loads the others.
                return if (request?.url == null || !"GET".equals(request.method, ignoreCase = true)) {
                    // Null lets the WebView perform the request normally.
                    null
                } else {
                    ZenterexInterceptRequest(request.url.toString()).buildResponse()
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                try {
                    setLoadingVisible(false)
                    LogUtil.logError(
                        WebViewLoadException(
                            request?.url?.toString(),
                            error?.errorCode,
                            error?.description?.toString(),
                        ),
                    )
                    // Only a main-frame failure blanks the page and offers a retry; subresource
                    // errors are only logged.
                    if (request?.isForMainFrame == true) {
                        binding.webView.loadUrl("about:blank")
                        showRetryDialog(request.url?.toString())
                    }
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
            }
        }

    /**
     * Fetches one URL for the WebView. The connection opens lazily, so URLs rejected in
     * buildResponse never touch the network. The body stream is cached in inputStream so the
     * emptiness peek and the response share it.
     */
    private inner class ZenterexInterceptRequest(
        val url: String
    ) {
        var inputStream: InputStream? = null
        /**
         * The connection is created by the first access, in applyRequestHeaders, so headers are
         * added before responseCode connects.
         */
        private val connection: HttpURLConnection by lazy {
            (URL(url).openConnection() as HttpURLConnection).apply {
                // キャッシュを使わない
                useCaches = false
                // 接続タイムアウトを設定する
                connectTimeout = 10000
                // 読み取りタイムアウトを設定する
                readTimeout = 10000
                doInput = true
            }
        }
        /**
         * Example: "text/html; charset=ISO-8859-1" gives "text/html"; any exception here is caught
         * by buildResponse.
         */
        private val mimeType: String
            get() = connection.contentType.split(";")[0]
        private val encoding: String
            get() {
                // The check ignores case: "text/html; Charset=ISO-8859-1" gives "ISO-8859-1" after
                // the 8-character prefix is cut; with no charset part the result is "UTF-8".
                val charset =
                    connection.contentType
                        .split(";")
                        .map { it.trim() }
                        .find { it.lowercase(Locale.getDefault()).startsWith("charset=") }
                return charset?.substring("charset=".length) ?: "UTF-8"
            }

        /**
         * Reads one byte to test for an empty body. This getter has side effects: for a non-empty
         * body it swaps inputStream for the pushback wrapper so the byte is not lost.
         */
        private val isEmptyInputStream: Boolean
            get() {
                var isEmptyInputStream = true
                val pushbackInputStream = PushbackInputStream(openInputStream(), 1)
                try {
                    // 先頭1バイトを読み、空でなければ読んだバイトを戻す
                    val byteRead = pushbackInputStream.read()
                    if (byteRead != -1) {
                        pushbackInputStream.unread(byteRead)
                        inputStream = pushbackInputStream
                        isEmptyInputStream = false
                    }
                } catch (e: IOException) {
                    LogUtil.logError(e)
                }
                return isEmptyInputStream
            }

        /**
         * Returns the cached stream, or opens the body once. HttpURLConnection throws IOException
         * on getInputStream for error statuses, so the error stream is used instead and can be
         * null.
         */
        private fun openInputStream(): InputStream? {
            var newInputStream = inputStream
            if (newInputStream == null) {
                try {
                    newInputStream = connection.inputStream
                    inputStream = newInputStream
                } catch (e: IOException) {
                    newInputStream = connection.errorStream
                    inputStream = newInputStream
                }
            }
            return newInputStream
        }

        /**
         * A null header map adds nothing; otherwise each default header is added to the request.
         */
        private fun applyRequestHeaders() {
            ZenterexApi
                .getInstance()
                .defaultHeaders()
                ?.forEach { header ->
                    connection.addRequestProperty(header.key, header.value)
                }
        }

        /**
         * Returns null for URLs that ZenterexWebViewUtil does not intercept. Otherwise it adds
         * headers, connects through responseCode and wraps the body with the parsed MIME type and
         * charset.
         */
        fun buildResponse(): WebResourceResponse? {
            try {
                if (!ZenterexWebViewUtil.shouldInterceptUrl(url)) return null
                applyRequestHeaders()
                // Short-circuiting means the body is only peeked for non-200 responses, and an
                // empty one is only logged.
                if (connection.responseCode != HttpURLConnection.HTTP_OK && isEmptyInputStream) {
                    LogUtil.logError(Exception("isEmptyInputStream()"))
                }
                return WebResourceResponse(mimeType, encoding, openInputStream())
            } catch (e: Exception) {
                LogUtil.logError(e)
                // shouldInterceptRequest runs off the UI thread, so the spinner and retry dialog
                // are posted to it; returning null lets the WebView try the load itself.
                activity.runOnUiThread {
                    setLoadingVisible(false)
                    showRetryDialog(url)
                }
                return null
            }
        }
    }

    /**
     * Passes resume, stop and destroy events to the callbacks; other events are ignored.
     */
    private class LifeCycleObserver(
        private val onResume: () -> Unit = {},
        private val onStop: () -> Unit = {},
        private val onDestroy: () -> Unit = {},
    ) : LifecycleEventObserver {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    onResume.invoke()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    onDestroy.invoke()
                }

                Lifecycle.Event.ON_STOP -> {
                    onStop.invoke()
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show, so on the first show onCreate has already built the view.
        onShow?.invoke()
    }

    /**
     * Order matters: the binding must exist before anything touches it, and the start time is
     * recorded before the try-load event and the page load in setupWebView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogWebviewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        try {
            // Hosts that are not a LifecycleOwner get no observer, so the comeback script never
            // runs for them.
            lifecycleOwner = activity as? LifecycleOwner
            lifecycleOwner?.lifecycle?.addObserver(lifeCycleObserver)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
        startTimeMillis = System.currentTimeMillis()
        logDvEvent(isTry = true)
        setupWebView()
    }

    /**
     * super.dismiss runs first, then the WebView is destroyed; later uses of binding.webView throw
     * and are caught. Pending JS results are cancelled so the page is not left blocked, and
     * cancelling the scope stops download coroutines.
     */
    override fun dismiss() {
        super.dismiss()
        try {
            binding.webView.stopLoading()
            binding.webView.destroy()
            lifecycleOwner?.lifecycle?.removeObserver(lifeCycleObserver)
            lifecycleOwner = null
            onDestroyed()
            coroutineScope.cancel()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private val webChromeClient: WebChromeClient =
        object : WebChromeClient() {
            override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                // Only error-level console messages are logged, as one string with the message,
                // level, source and line.
                if (cm.messageLevel() === ConsoleMessage.MessageLevel.ERROR) {
                    LogUtil.logError(
                        Exception(
                            ("message: " + cm.message()) + " , messageLevel: " + cm.messageLevel() + " , sourceId:" + cm.sourceId() + " , lineNumber:" + cm.lineNumber() + ";",
                        ),
                    )
                }

                return super.onConsoleMessage(cm)
            }

            // A native dialog is used only for BaseActivity hosts, and its result is tracked only
            // if the dialog really showed; otherwise the result is cancelled at once. Every path
            // returns true, so the WebView never shows its own alert.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: android.webkit.JsResult,
            ): Boolean {
                if (activity is BaseActivity) {
                    val dialog =
                        AlertDialog
                            .Builder(activity)
                            .setMessage(message)
                            .setPositiveButton(R.string.OK) { _: DialogInterface, _: Int -> pendingJsResults.remove(result); result.confirm() }
                            .create()
                    // Back or an outside tap cancels the result, just as the button path confirms
                    // it, and both drop it from the pending list.
                    dialog.setOnCancelListener { pendingJsResults.remove(result); result.cancel() }
                    dialog.show()
                    if (dialog.isShowing) {
                        pendingJsResults.add(result)
                        return true
                    }
                }
                try {
                    result.cancel()
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
                return true
            }

            // Same flow as onJsAlert, except the Cancel button maps to result.cancel so the page's
            // confirm() returns false.
            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: android.webkit.JsResult,
            ): Boolean {
                if (activity is BaseActivity) {
                    val dialog =
                        AlertDialog
                            .Builder(activity)
                            .setMessage(message)
                            .setPositiveButton(R.string.OK) { _: DialogInterface, _: Int ->
                                pendingJsResults.remove(result)
                                result.confirm()
                            }.setNegativeButton(R.string.Cancel) { _: DialogInterface, _: Int ->
                                pendingJsResults.remove(result)
                                result.cancel()
                            }
                            .create()
                    dialog.setOnCancelListener { pendingJsResults.remove(result); result.cancel() }
                    dialog.show()
                    if (dialog.isShowing) {
                        pendingJsResults.add(result)
                        return true
                    }
                }
                try {
                    result.cancel()
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                // A page calling window.close() dismisses the dialog.
                dismiss()
            }
        }

    /**
     * Cancels each result still pending; it is called on ON_DESTROY and from dismiss, and button
     * handlers have already removed the ones they confirmed or cancelled.
     */
    private fun onDestroyed() {
        pendingJsResults.forEach { result ->
            try {
                result.cancel()
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }

    /**
     * Loads the page with the API default headers plus a header-type marker and the API user
     * agent; any failure, including the map cast, is logged and no page is loaded.
     */
    private fun loadPageWithHeaders(url: String) {
        try {
            @Suppress("UNCHECKED_CAST")
            val headers =
                ZenterexApi
                    .getInstance()
                    .defaultHeaders() as HashMap<String?, String?>
            headers["header-type"] = "webview-zenterex-default"

            // The WebView's default user agent was already saved in setupWebView before this
            // replaces it.
            binding.webView.settings.userAgentString = ZenterexApi.getInstance().userAgent()
            binding.webView.loadUrl(url, headers)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun scheduleComebackScript() {
        // Posted to the main looper because evaluateJavascript must run on the UI thread; the
        // try/catch inside the script keeps pages that lack the function from raising an error.
        Handler(Looper.getMainLooper()).post {
            try {
                binding.webView.evaluateJavascript(
                    "try{piccoma_on_comeback_to_page();}catch(e){};",
                    null,
                )
            } catch (e: Exception) {
                LogUtil.logError(e)
            }
        }
    }

    private fun onResumed() {
        // Runs the script only when a stop came before this resume.
        if (comebackDeferred) {
            comebackDeferred = false
            scheduleComebackScript()
        }
    }

    private fun onStopped() {
        comebackDeferred = true
    }

    /**
     * isTry=true sends dimension "TRY_LOAD_DV" and action "TRY_LOAD"; false sends "IMP_DV" and
     * "IMP"; the target is always "DV".
     */
    private fun logDvEvent(isTry: Boolean) {
        try {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.DEV_DIMEN to
                            if (isTry) {
                                "TRY_LOAD_DV"
                            } else {
                                "IMP_DV"
                            },
                    FirebaseAnalyticsManager.Param.TARGET to "DV",
                    FirebaseAnalyticsManager.Param.ACTION to
                            if (isTry) {
                                "TRY_LOAD"
                            } else {
                                "IMP"
                            },
                ),
            )
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    private fun buildUrlWithScreenSize(): String {
        val param =
            (if (url.contains("?")) "&" else "?") + "screen_size=" +
                context.resources.getString(R.string.webview_dialog_screen_size)

        return url + param
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Settings, JS interfaces and clients are all set up before the first load so the initial
        // page sees them.
        binding.closeButton.setOnSafeClickListener { dismiss() }
        val webView = binding.webView
        val settings = webView.settings
        webView.setBackgroundColor(Color.TRANSPARENT)
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        ZenterexWebViewUtil.addJsInterfaces(
            view = webView,
            fgaScreen = location,
        )
        // Calendar, token, download and default-UA interfaces are added only when the host is a
        // BaseActivity.
        if (activity is BaseActivity) {
            ZenterexWebViewUtil.addCalendarEventJsInterface(activity, webView)
            ZenterexWebViewUtil.addTokenJsInterface(webView)
            ZenterexWebViewUtil.addDownloadContentsJsInterface(
                activity,
                webView,
                coroutineScope,
            )
            userAgent = webView.settings.userAgentString ?: ""
            ZenterexWebViewUtil.addDefaultUaJsInterface(webView, userAgent)
        }
        webView.clearCache(true)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = true
        // Downloads are handed to an ACTION_VIEW intent rather than fetched by the WebView.
        webView.setDownloadListener { url, _, _, _, _ ->
            activity.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        // Headers are used only when remote config enables them and the final URL qualifies for
        // interception; buildUrlWithScreenSize gives the same string on each call.
        if (FirebaseRemoteConfigManager.isEnableWebviewWithZenterexDefaultHeader() &&
            ZenterexWebViewUtil.shouldInterceptUrl(buildUrlWithScreenSize())
        ) {
            loadPageWithHeaders(buildUrlWithScreenSize())
        } else {
            binding.webView.loadUrl(buildUrlWithScreenSize())
        }
    }

    /**
     * A null intent is ignored, as when DeepLinkRouter resolves nothing.
     */
    private fun Activity.startActivitySafely(intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        startActivity(intent)
    }

    /**
     * Same as startActivitySafely but keeps the request code, so the result returns to the host
     * activity.
     */
    private fun Activity.startActivityForResultSafely(
        intent: Intent?,
        requestCode: Int,
    ) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        if (intent == null) {
            return
        }
        startActivityForResult(intent, requestCode)
    }

    private class WebViewLoadException(
        url: String?,
        description: Int?,
        error: String?
    ) : Throwable(url + " - (" + description + ") " + error)

    /**
     * Showing starts the animation only if it is not already running; hiding always cancels it. If
     * this throws, the overlay is hidden as a fallback.
     */
    fun setLoadingVisible(isVisible: Boolean) {
        try {
            if (isVisible) {
                binding.loadingLayout.visibility = View.VISIBLE
                with(binding.loadingView) {
                    if (!isAnimating) {
                        playAnimation()
                    }
                }
            } else {
                binding.loadingLayout.visibility = View.GONE
                with(binding.loadingView) {
                    cancelAnimation()
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            binding.loadingLayout.visibility = View.GONE
        }
    }

    /**
     * A null URL is only logged; hosts other than BaseActivity get no dialog, so the page stays
     * blank.
     */
    fun showRetryDialog(retryUrl: String?) {
        if (retryUrl == null) {
            LogUtil.logError(Exception("retryUrl == null)"))
            return
        }
        if (activity is BaseActivity) {
            activity.showFullDialog(
                activity.getString(R.string.error_message_for_web_view_dialog_network_error),
                activity.getString(R.string.retry_jp),
                activity.getString(R.string.cancel_jp),
                true,
                true,
                {
                    // Retry reloads the failed URL and shows the spinner; cancel dismisses the
                    // whole dialog.
                    binding.webView.loadUrl(retryUrl)
                    setLoadingVisible(true)
                },
                { dismiss() },
                null,
            )
        }
    }
}
