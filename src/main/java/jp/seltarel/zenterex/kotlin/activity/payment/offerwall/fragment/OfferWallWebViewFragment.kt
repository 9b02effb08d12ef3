/*
 * Hosts an offer-wall page in a WebView whose URL arrives through fragment arguments and loads
 * once the view is created. Each navigation passes through shouldOverrideUrlLoading, which sends
 * app-scheme deep links, keyword-matched links and tel/mailto links out of the WebView and lets
 * everything else load in place. Page callbacks drive the host's loading indicator and an error
 * overlay, and the errorShown flag keeps a shown error in place until the retry button reloads.
 * File uploads go from onShowFileChooser to an image picker and come back through onActivityResult
 * into the stored callback.
 */
package jp.seltarel.zenterex.kotlin.activity.payment.offerwall.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

class OfferWallWebViewFragment : BaseFragment() {
    var webView: WebView? = null
        private set
    private var errorView: View? = null
    /**
     * Pending WebView file-chooser callback, answered and cleared in onActivityResult, or answered
     * with null when a new chooser opens.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * True from showErrorView until the next initWebView or reloadPage; while true, hideErrorView
     * does nothing, so a later onPageFinished for the failed page cannot hide the error overlay.
     */
    private var errorShown = false
    /**
     * Supplies the openBrowserKeywords and whiteHostList lists consulted by the URL matchers
     * below.
     */
    private val urlPolicy = FirebaseRemoteConfigManager.offerWallConfig
    private val openBrowserKeywords = arrayListOf(
        "mobadme.jp/cl",
        "ca-wise.co.jp/"
    )
    private val whiteHosts = arrayListOf(
        "mobadme.jp"
    )
    /**
     * Maps a URL prefix to the intent action launched for it, e.g. "tel:123" starts with "tel:"
     * and is sent out with ACTION_DIAL.
     */
    private val schemeActions = mapOf(
        "tel:" to Intent.ACTION_DIAL,
        "mailto:" to Intent.ACTION_SENDTO
    )

    /**
     * Set in setArguments, which runs before onCreateView, so initWebView loads this page; it is
     * empty when the argument is absent.
     */
    private var initialUrl: String = ""

    private val webViewClient = object : WebViewClient() {
        // Hides the loading indicator as soon as the new page becomes visible, before all of its
        // resources finish.
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            activityHost.hideLoadingDefault()
            hideErrorView()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            activityHost.hideLoadingDefault()
            hideErrorView()
        }

        // Shows the host's delayed loading indicator; onPageCommitVisible or onPageFinished clears
        // it.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            activityHost.showLoadingWithDelay(null, -1)
        }

        // This error callback carries no frame information, so any error it reports shows the
        // error overlay.
        override fun onReceivedError(
            view: WebView?, errorCode: Int,
            description: String?, failingUrl: String?
        ) {
            showErrorView()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Checks run in priority order: app custom scheme, open-in-browser keywords,
            // tel/mailto, then a domain whitelist check that only logs. Returning true stops the
            // WebView from loading the URL; false lets it load.
            try {
                // カスタムスキーム
                if (matchesAppScheme(url)) {
                    // Custom scheme ⇒ Deep link
                    when (DeepLinkRouter.getTargetFromUrl(url)) {
                        DeepLinkRouter.DeepLinkTarget.WEBVIEW_CLOSE -> {
                            activityHost.finish()
                        }

                        DeepLinkRouter.DeepLinkTarget.OPEN_BROWSER -> {
                            // The real destination is the "url" query parameter of the deep link;
                            // failures are logged and true is still returned below, so the
                            // custom-scheme URL itself never loads in the WebView.
                            try {
                                val uri = Uri.parse(url)
                                val redirectUrl = uri.getQueryParameter("url")
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
                                startActivity(intent)
                            } catch (e: java.lang.Exception) {
                                LogUtil.logException(e)
                            }
                        }

                        else -> {
                            LogUtil.logException(Exception("Not Support Zenterex Custom Scheme : $url"))
                        }
                    }
                    // Every app-scheme URL is consumed here, including unsupported targets.
                    return true
                }

                if (matchesOpenBrowserKeyword(url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }

                if (launchIntentScheme(url)) {
                    return true
                }

                // Hosts outside the whitelist are logged but still fall through to return false,
                // so the page loads in the WebView.
                if (!url.isNullOrEmpty() && !matchesWhiteHost(url)) {
                    // チェック・ホワイトリストドメインなし
                    LogUtil.logException(Exception("Not Support Domain Request : " + url.orEmpty()))
                }
            } catch (e: java.lang.Exception) {
                LogUtil.logException(e)
            }
            return false
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Only main-frame failures show the overlay; a failed image or script leaves the page
            // visible.
            val shouldMark = request?.isForMainFrame == true
            if (shouldMark) {
                showErrorView()
            }
        }

    }
    /**
     * Page callbacks call this on every load; the errorShown guard keeps a shown error overlay
     * until retry.
     */
    private fun hideErrorView() {
        if (!errorShown) {
            errorView?.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(view: View) {
        webView = view.findViewById(R.id.web_view)
        errorShown = false
        webView?.let { web ->
            web.settings.javaScriptEnabled = true
            web.settings.domStorageEnabled = true
            ZenterexWebViewUtil.addJsInterfaces(web)
            // The cache is cleared and disabled so each load fetches the offer wall from the
            // network.
            web.clearCache(true)
            web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            web.webViewClient = webViewClient
            web.webChromeClient = webChromeClient
            web.loadUrl(initialUrl)
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                try {
                    // Only ERROR-level console messages are reported, wrapped in an Exception so
                    // LogUtil records the message, source and line.
                    val errorMessage = consoleMessage.takeIf { it.messageLevel() == ConsoleMessage.MessageLevel.ERROR }
                    errorMessage?.let {
                        val message =
                            "message: ${it.message()} , messageLevel: ${it.messageLevel()} , sourceId:${it.sourceId()} , lineNumber:${it.lineNumber()};"
                        LogUtil.logException(Exception(message))
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams
        ): Boolean {
            return try {
                // An earlier callback that is still pending is answered with null before it is
                // replaced.
                fileCallback?.onReceiveValue(null)
                fileCallback = filePathCallback
                // The params' intent is reused but narrowed to images with multi-select; the
                // result returns to onActivityResult under STATUS_CODE_300.
                val intent = fileChooserParams.createIntent().apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                startActivityForResult(intent, IntentManager.STATUS_CODE_300)
                true
            } catch (e: Exception) {
                (activity as BaseActivity?)?.showErrorMessageDelayed(R.string.common_error_message)
                fileCallback = null
                false
            }
        }
    }

    private fun matchesOpenBrowserKeyword(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // Substring match anywhere in the URL, so a keyword inside a path or query also sends the
        // link to the external browser.
        return urlPolicy.openBrowserKeywords.any { url.indexOf(it) != -1 }
    }

    private fun matchesAppScheme(url: String?) =
        if (url.isNullOrEmpty()) {
            false
        } else {
            // A URL matches when the part before ":" equals AppConfig.SCHEME_NAME; host and path
            // are ignored.
            Uri.parse(url).scheme == AppConfig.SCHEME_NAME
        }

    private fun launchIntentScheme(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        schemeActions.forEach { (scheme, action) ->
            if (scheme.isNotEmpty() && url.startsWith(scheme)) {
                activityHost.startActivity(Intent(action, Uri.parse(url)))
                return true
            }
        }
        return false
    }

    private fun matchesWhiteHost(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        for (host in urlPolicy.whiteHostList) {
            // Substring containment, so a whitelisted "mobadme.jp" also accepts the host
            // "a.mobadme.jp".
            if (host.isNotEmpty() && uri.host.toString().contains(host)) {
                return true
            }
        }
        return false
    }

    private fun reloadPage() {
        try {
            val web = webView
            if (web == null) {
                (activity as BaseActivity?)?.showErrorMessageDelayed(R.string.common_error_message)
                return
            }
            // Clearing the flag first lets the next successful page callback hide the error
            // overlay.
            errorShown = false
            web.reload()
            activityHost.showLoadingDefault()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun showErrorView() {
        errorShown = true
        errorView?.visibility = View.VISIBLE
    }

    /**
     * Returns true only when it navigated back in WebView history; it returns false when there is
     * no WebView, the error overlay is visible or there is no history, leaving the back press to
     * the caller.
     */
    fun handleBack(): Boolean {
        val web = webView ?: return false
        val errorVisible = errorView?.visibility == View.VISIBLE
        if (errorVisible || !web.canGoBack()) {
            return false
        }
        web.goBack()
        return true
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val uris: Array<Uri>? =
                if (requestCode == IntentManager.STATUS_CODE_300 && resultCode == Activity.RESULT_OK) {
                    val dataString = data?.dataString
                    val clipData = data?.clipData
                    when {
                        clipData != null -> Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
                        dataString != null -> arrayOf(Uri.parse(dataString))
                        else -> null
                    }
                } else {
                    null
                }

            if (!uris.isNullOrEmpty()) {
                fileCallback?.onReceiveValue(uris)
                fileCallback = null
            } else {
                fileCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(
                        resultCode,
                        data
                    )
                )
                fileCallback = null
            }
        } catch (e: Exception) {
            // Even on failure the callback is answered and cleared so the page's upload is not
            // left waiting.
            LogUtil.logException(e)
            fileCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            fileCallback = null
        }
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The loading indicator is shown before inflation; page callbacks hide it later.
        activityHost.showLoadingWithDelay(null, -1)
        val view: View = try {
            inflater.inflate(R.layout.common_fragment_web_view, container, false)
        } catch (e: InflateException) {
            LogUtil.logException(e)
            // Falls back to a second layout when the primary one fails to inflate; both must
            // provide web_view, web_view_error and retry_button.
            inflater.inflate(R.layout.common_fragment_fixed_web_view, container, false)
        }
        // errorView is looked up before initWebView starts loading, so the show and hide callbacks
        // have a view to act on.
        errorView = view.findViewById(R.id.web_view_error)
        initWebView(view)
        view.findViewById<Button>(R.id.retry_button).setOnSafeClickListener {
            reloadPage()
        }
        return view
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        initialUrl = args?.getString(IntentManager.WEB_VIEW_REDIRECT_URL, "") ?: ""
    }
}
