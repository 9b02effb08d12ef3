/*
 * Runs an OAuth 1.0a sign-in inside a WebView. The constructor asks OAuthService for a request
 * token. On success it stores the token and loads the authorize page. The web view client returns
 * a Bundle from the callback, and the oauth_verifier in it is exchanged together with the stored
 * token for an access token. That token goes to the ResultListener as RESULT_OK with EXTRA_TOKEN
 * and EXTRA_TOKEN_SECRET. Every failure path calls reportError, which sends RESULT_FIRST_USER with
 * EXTRA_AUTH_ERROR.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import app.twitter.TwitterAccessToken
import app.twitter.TwitterAuthConfig
import app.twitter.TwitterTempToken

class OAuthController(
        private val context: Context,
        private val spinner: ProgressBar,
        private val webView: WebView,
        private val authConfig: TwitterAuthConfig,
        val resultListener: ResultListener?) {

    /**
     * Assigned only in the request-token success callback, before the authorize page loads.
     * handleCallback reads it after that page returns.
     */
    private lateinit var requestToken: TwitterTempToken

    private fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    private fun stopLoading() {
        webView.stopLoading()
        hideSpinner()
    }

    interface ResultListener {
        fun onResult(resultCode: Int, data: Intent?)
    }

    init {
        // Starts the network flow during construction, so the callbacks may fire at any point
        // after the constructor returns.
        requestRequestToken(authConfig)
    }

    private fun buildTwitterUri(vararg args: String): Uri.Builder {
        val builder = Uri.parse("https://api.twitter.com").buildUpon()
        for (pathSegment in args) {
            builder.appendPath(pathSegment)
        }
        return builder
    }

    private fun buildAuthorizeUrl(requestToken: TwitterTempToken): String {
        return buildTwitterUri("oauth", "authorize")
                .appendQueryParameter("oauth_token", requestToken.tokenValue).build().toString()
    }

    private fun loadAuthorizationPage(authorizeUrl: String) {
        val settings = webView.settings
        settings.allowFileAccess = false
        settings.javaScriptEnabled = false
        settings.saveFormData = false
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        // Each callback either continues the flow or reports an error. Success and error then stop
        // the web view and hide the spinner.
        webView.webViewClient = OAuthWebViewClient(CALLBACK_URL, object : OAuthWebViewClient.WebViewCallback {
            override fun onSuccess(bundle: Bundle?) {
                handleCallback(bundle)
                stopLoading()
            }

            override fun onError(ex: Exception) {
                reportError(ex)
                stopLoading()
            }

            override fun onPageLoaded(view: WebView, url: String?) {
                hideSpinner()
                // Reveals the web view that was hidden right after loadUrl, so the spinner alone
                // is visible while the page loads.
                view.visibility = View.VISIBLE
            }
        })
        webView.loadUrl(authorizeUrl)
        webView.visibility = View.INVISIBLE
    }

    private fun handleCallback(bundle: Bundle?) {
        // A missing bundle and a missing verifier both end the flow with the same error message.
        if (bundle == null) {
            reportError(Exception("Failed to get authorization, bundle incomplete"))
            return
        }
        val oauthVerifier = bundle.getString("oauth_verifier")
        val isOauthVerifierValid = oauthVerifier != null
        if (!isOauthVerifierValid) {
            reportError(Exception("Failed to get authorization, bundle incomplete"))
            return
        }

        // Uses the stored request token, whose secret becomes part of the signing key for the
        // access-token call.
        requestAccessToken(requestToken, oauthVerifier)
    }

    private fun requestAccessToken(requestToken: TwitterTempToken, oauthVerifier: String) {
        // A result counts as dispatched only when a token arrived and a listener exists. Otherwise
        // reportError runs instead.
        OAuthService(context, authConfig).requestAccessToken(requestToken,
                oauthVerifier,
                { authToken: TwitterAccessToken? ->
                    var resultDispatched = false
                    if (authToken != null) {
                        val intent = Intent()
                        intent.putExtra("EXTRA_TOKEN", authToken.tokenValue)
                        intent.putExtra("EXTRA_TOKEN_SECRET", authToken.secretValue)
                        val resultListener = resultListener
                        if (resultListener != null) {
                            resultListener.onResult(Activity.RESULT_OK, intent)
                            resultDispatched = true
                        }
                    }
                    if (!resultDispatched) {
                        reportError(Exception("authToken is null."))
                    }
                })
    }

    private fun requestRequestToken(authConfig: TwitterAuthConfig) {
        // Called from init. A null token, from either a network error or an incomplete response,
        // ends the flow through reportError.
        OAuthService(context, authConfig).requestRequestToken(CALLBACK_URL, { authToken: TwitterTempToken? ->
            var resultDispatched = false
            if (authToken != null) {
                requestToken = authToken
                loadAuthorizationPage(buildAuthorizeUrl(authToken))
                resultDispatched = true
            }
            if (!resultDispatched) {
                reportError(Exception("authToken is null."))
            }
        })
    }

    /**
     * e is null when the user presses Back. The exception is stored as a Serializable extra.
     */
    fun reportError(e: Exception?) {
        val resultData = Intent()
        resultData.putExtra("EXTRA_AUTH_ERROR", e)
        resultListener?.onResult(Activity.RESULT_FIRST_USER, resultData)
    }

    companion object {
        /**
         * Sent as oauth_callback in the request-token call and given to the web view client as the
         * URL to watch for.
         */
        private const val CALLBACK_URL = "twittersdk://"
    }
}
