/*
 * Hosts a WebView that loads the redirect URL passed in the fragment arguments and watches its
 * navigations for the app's login URL scheme. When a redirect with that scheme and the host
 * "twitter" arrives, its query parameters become a LoginResult, and the host activity gets a
 * result and finishes. The URL must be set through setArguments before onCreateView, or the user
 * sees an error message and the activity closes. The loading indicator is shown when a page starts
 * and hidden when it commits or finishes. The errorShown flag is set by the error callbacks and
 * cleared on setup and retry, so a page that finishes later cannot hide an error raised during the
 * same load.
 */
package jp.seltarel.zenterex.kotlin.activity.account.fragment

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
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import java.util.Locale

import app.ui.extension.setOnSafeClickListener as setOnDebouncedClickListener

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.conf.AppConfig.Environment2
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

import login.LoginResult

/**
 * 服务器端登录 WebView 片段
 * 用于处理推特登录等服务器端OAuth登录流程
 */
class ServerSideLoginWebViewFragment : BaseFragment() {

    /**
     * Stays null when the URL is blank, which retryLoad treats as unrecoverable.
     */
    private var webView: WebView? = null
    private var url: String = ""
    private var errorView: View? = null
    /**
     * Set by showErrorView and checked by updateErrorView, so the error overlay survives the
     * onPageFinished that follows a failed load.
     */
    private var errorShown = false

    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        // Overriding setArguments fills url as soon as arguments are attached; a missing bundle or
        // key leaves it empty.
        url = bundle?.getString(IntentManager.webViewRedirectUrl, "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Shown before inflation; hidden again by onPageCommitVisible or onPageFinished.
        activityHost.showLoadingWithDelay(null, -1)

        // If the first layout throws InflateException, the fixed layout is used instead; the id
        // lookups below assume both layouts define web_view, web_view_error and retry_button.
        val rootView = try {
            inflater.inflate(R.layout.common_fragment_web_view, container, false)
        } catch (e: InflateException) {
            LogUtil.p(e)
            inflater.inflate(R.layout.common_fragment_fixed_web_view, container, false)
        }

        errorView = rootView.findViewById(R.id.web_view_error)
        setupWebView(rootView)

        rootView.findViewById<Button>(R.id.retry_button)
            .setOnDebouncedClickListener { retryLoad() }

        return rootView
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(rootView: View) {
        // With no URL the WebView is never set up, and the message callback closes the host
        // activity.
        if (url.isBlank()) {
            activityHost.showMessageResWithCallback(R.string.common_error_message_simple) {
                activityHost.finish()
            }
            return
        }

        errorShown = false
        webView = rootView.findViewById(R.id.web_view)
        webView?.apply {
            settings.javaScriptEnabled = true
            // Cache is cleared and disabled so each login attempt fetches the pages fresh.
            clearCache(true)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Strips the "; wv" WebView marker, e.g. "(Linux; Android 13; wv)" becomes "(Linux;
            // Android 13)".
            settings.userAgentString = settings.userAgentString.replace("; wv)", ")")
            webViewClient = mPageWebViewClient
            webChromeClient = mConsoleWebChromeClient
            loadUrl(this@ServerSideLoginWebViewFragment.url)
        }
    }

    private val mPageWebViewClient = object : WebViewClient() {

        // Returns true only for a handled twitter redirect, which stops the WebView from
        // navigating to it; every other URL returns false and is loaded normally, and a
        // login-scheme URL with another host is only logged.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                if (isLoginScheme(url)) {
                    if (extractHost(url) == "twitter") {
                        val uri = Uri.parse(url)
                        val result = uri.getQueryParameter("result") ?: ""
                        val authToken = uri.getQueryParameter("token") ?: ""
                        val tokenSecret = uri.getQueryParameter("token_secret") ?: ""
                        // A missing or blank reason_code becomes "0"; a non-numeric one makes
                        // toInt throw, which is caught below, so the method returns false.
                        val reasonCode = uri.getQueryParameter("reason_code").takeIf { !it.isNullOrBlank() } ?: "0"

                        val loginResult = LoginResult(result, reasonCode.toInt(), authToken, tokenSecret)

                        when (loginResult.result) {
                            "success" -> handleSuccess(loginResult)
                            "failed" -> handleFailure(loginResult)
                            else -> {
                                cancelLogin()
                                // Any other result still cancels, but only values other than
                                // "canceled" (in any letter case) are logged.
                                if ("canceled" != loginResult.result.lowercase(Locale.ROOT)) {
                                    LogUtil.p(Exception("result : ${loginResult.result} reason_code : ${loginResult.reasonCode} "))
                                }
                            }
                        }
                        return true
                    } else {
                        // 只处理 Twitter 登录
                        LogUtil.p(Exception("Different Custom Scheme : $url"))
                    }
                }
            } catch (error: Exception) {
                LogUtil.p(error)
            }

            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            activityHost.showLoadingWithDelay(null, -1)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            activityHost.hideLoadingDefault()
            // Hides the error overlay unless an error was recorded during this load.
            updateErrorView()
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            activityHost.hideLoadingDefault()
            updateErrorView()
        }

        // The legacy callback shows the error for every failure it reports; the newer overload
        // below ignores sub-resource failures.
        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            showErrorView()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request != null && request.isForMainFrame) {
                showErrorView()
            }
        }
    }

    private fun cancelLogin() {
        // RESULT_CANCELED tells the caller the user backed out rather than failed.
        activityHost.setResult(Activity.RESULT_CANCELED)
        activityHost.finish()
    }

    private fun handleSuccess(loginResult: LoginResult) {
        val dataIntent = Intent().apply {
            putExtra("EXTRA_TOKEN", loginResult.token)
            putExtra("EXTRA_TOKEN_SECRET", loginResult.tokenSecret)
        }
        activityHost.setResult(Activity.RESULT_OK, dataIntent)
        activityHost.finish()
    }

    private fun handleFailure(loginResult: LoginResult) {
        // RESULT_FIRST_USER marks a failure, as distinct from a cancel, and the reason code is
        // passed back inside a serializable Exception extra.
        val error = Exception("authToken is null. - reason_code : ${loginResult.reasonCode}")
        val dataIntent = Intent().apply {
            putExtra("EXTRA_AUTH_ERROR", error)
        }
        activityHost.setResult(Activity.RESULT_FIRST_USER, dataIntent)
        activityHost.finish()
    }

    private val mConsoleWebChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            try {
                // Only ERROR-level console messages are logged; the default return value is kept.
                consoleMessage?.takeIf {
                    it.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                }?.let {
                    val sb = "message: ${it.message()}" +
                            " , messageLevel: ${it.messageLevel()}" +
                            " , sourceId:${it.sourceId()}" +
                            " , lineNumber:${it.lineNumber()};"
                    LogUtil.p(Exception(sb))
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }
            return super.onConsoleMessage(consoleMessage)
        }
    }

    private fun getLoginScheme(): String {
        // Development and staging builds use the sandbox scheme, and every other environment uses
        // the production scheme.
        return when (AppConfig.ENV) {
            Environment2.DEV, Environment2.STG, Environment2.STG_CHECK -> "zenterex-sandbox-oauth"
            else -> "zenterex-oauth"
        }
    }

    private fun isLoginScheme(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        // The scheme must match exactly, by plain string equality.
        return getLoginScheme() == uri.scheme
    }

    private fun extractHost(urlString: String?): String {
        try {
            if (urlString.isNullOrBlank()) return ""
            // A URL without a host yields "", so it never matches "twitter".
            return Uri.parse(urlString).host.orEmpty()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return ""
    }

    private fun updateErrorView() {
        if (!errorShown) {
            errorView?.visibility = View.GONE
        }
    }

    private fun retryLoad() {
        try {
            val view = webView
            if (view == null) {
                (activity as BaseActivity?)?.showErrorMessageDelayed(R.string.common_error_message)
                return
            }

            // The flag is cleared before reloading so that a successful reload hides the overlay
            // when the page finishes.
            errorShown = false
            view.reload()
            activityHost.showLoadingDefault()
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    private fun showErrorView() {
        // The flag is set before the overlay is shown, so the next updateErrorView keeps it
        // visible.
        errorShown = true
        errorView?.visibility = View.VISIBLE
    }
}
