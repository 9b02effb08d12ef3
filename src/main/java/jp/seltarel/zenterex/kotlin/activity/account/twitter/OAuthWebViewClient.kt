/*
 * Watches a WebView during an OAuth sign-in and reports page loads, load errors and the final
 * redirect to an optional WebViewCallback. When navigation reaches a URL that starts with
 * completeUrl, that URL's query parameters are copied into a Bundle and passed to onSuccess
 * instead of loading the page. Any other URL loads normally.
 */
package jp.seltarel.zenterex.kotlin.activity.account.twitter

import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import java.net.URI

internal class OAuthWebViewClient(private val completeUrl: String, private val listener: WebViewCallback?): WebViewClient() {
    interface WebViewCallback {
        fun onPageLoaded(view: WebView, url: String?)
        fun onSuccess(bundle: Bundle?)
        fun onError(e: Exception)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.onPageLoaded(view, url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        listener?.onError(Exception("onReceivedError ${error.description?.toString()}"))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        super.onReceivedSslError(view, handler, error)
        // The base call cancels the load, so an SSL problem ends in onError rather than letting
        // the page continue.
        listener?.onError(Exception("onReceivedSslError error.primaryError:${error.primaryError}"))
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith(completeUrl)) {
            // The raw query is used and decoding is off, so values reach the Bundle still
            // percent-encoded.
            val params = UrlUtils.parseUriQuery(URI.create(url), false)
            if (params.isNullOrEmpty()) {
                listener?.onError(Exception("params isNullOrEmpty."))
                return true
            }
            val bundle = Bundle(params.count())
            params.forEach { (key, value) ->
                bundle.putString(key, value)
            }
            listener?.onSuccess(bundle)
            // Returning true keeps the WebView from loading the completion URL itself.
            return true
        }
        return false
    }
}
