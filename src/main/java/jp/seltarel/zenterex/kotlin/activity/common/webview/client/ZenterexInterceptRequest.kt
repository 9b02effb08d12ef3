/*
 * Fetches a WebView GET URL itself over HttpURLConnection with the app's default headers, and
 * wraps the result as a WebResourceResponse or returns null so the WebView loads it instead. The
 * connection is opened lazily, so headers must be added before responseCode is read, because
 * reading it sends the request. responseStream is shared state: getResponseStream caches the body
 * or error stream it got, and isInputStreamEmpty may swap in a pushback wrapper. On any exception
 * the stream and connection are closed and null is returned.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview.client

import android.webkit.WebResourceResponse

import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

/**
 * WebView request 拦截器
 */
internal class ZenterexInterceptRequest(private val url: String) {

    /**
     * Lazy, so no connection is opened for URLs that shouldInterceptUrl rejects; connect and read
     * each time out after 10 s.
     */
    private val connection by lazy {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.useCaches = false
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doInput = true
        connection
    }

    private var responseStream: InputStream? = null

    /**
     * Takes the Content-Type text before the first ';', e.g. "text/html; charset=Shift_JIS" gives
     * "text/html".
     */
    private fun getMimeType(): String {
        return connection.contentType.split(";".toRegex()).toTypedArray()[0]
    }

    /**
     * Each ';' part is trimmed and checked for a case-insensitive "charset=" prefix, and the text
     * after those 8 characters is returned, e.g. " Charset=EUC-JP" gives "EUC-JP"; with no such
     * part the result is "UTF-8".
     */
    private fun getCharset(): String {
        connection.contentType.split(";".toRegex()).toTypedArray().forEach {
            val trimContentType = it.trim()
            if (trimContentType.lowercase(Locale.getDefault()).startsWith("charset=")) {
                return trimContentType.substring(8)
            }
        }
        return "UTF-8"
    }

    /**
     * One byte is peeked; if there is one it is pushed back and responseStream becomes the
     * wrapper, so the later getResponseStream call still returns the full body. A read failure
     * counts as empty.
     */
    private fun isInputStreamEmpty(): Boolean {
        val pushbackInputStream = PushbackInputStream(getResponseStream(), 1)
        return try {
            val b = pushbackInputStream.read()
            if (b == -1) {
                true
            } else {
                pushbackInputStream.unread(b)
                responseStream = pushbackInputStream
                false
            }
        } catch (ex: IOException) {
            LogUtil.logException(ex)
            true
        }
    }

    /**
     * inputStream throws IOException for error statuses, so the error stream is used then; either
     * one is cached so later calls return the same stream.
     */
    private fun getResponseStream(): InputStream? {
        return try {
            responseStream ?: run {
                responseStream = connection.inputStream
                responseStream
            }
        } catch (e: IOException) {
            responseStream = connection.errorStream
            responseStream
        }
    }

    private fun addRequestHeaders() {
        ZenterexApi.getInstance().defaultHeaders()?.forEach { header ->
            connection.addRequestProperty(header.key, header.value)
        }
    }

    /**
     * Headers go on before responseCode connects; HttpURLConnection rejects request properties
     * once it is connected.
     */
    fun toWebResourceResponse(): WebResourceResponse? {
        return try {
            if (ZenterexWebViewUtil.shouldInterceptUrl(url)) {
                addRequestHeaders()

                // log when a non-200 response has an empty body
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    if (isInputStreamEmpty()) {
                        LogUtil.logException(Exception("ZenterexInterceptRequest isEmptyInputStream()"))
                    }
                }
                WebResourceResponse(getMimeType(), getCharset(), getResponseStream())
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            runCatching { responseStream?.close() }
            runCatching { connection.disconnect() }
            null
        }
    }
}
