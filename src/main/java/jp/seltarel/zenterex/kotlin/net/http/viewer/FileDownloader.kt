/*
 * Downloads one URL over HttpURLConnection into a temporary file, then renames it over the target,
 * retrying failed attempts up to a limit. prepare must return true before downloadWithRetry runs,
 * because it sets the lateinit file and tempFile that download reads. The retry counter and the
 * open connection are shared with cancel, which can stop further retries and drop the connection.
 */
package jp.seltarel.zenterex.kotlin.net.http.viewer

import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * maxRetries counts extra attempts: with 2, a download that keeps failing runs three times before
 * giving up.
 */
class FileDownloader(private val fileUrl: String, private val tempPath: String?, private val saveFileName: String?, private val maxRetries: Int = 0) {
    companion object {
        const val READ_TIMEOUT_MS = 10000
        const val CONNECT_TIMEOUT_MS = 5000
    }
    private var retryCount = 0
    lateinit var file: File
    lateinit var tempFile: File
    var connection: HttpURLConnection? = null
    var offline = false

    /**
     * Returns true on the first successful attempt; an InterruptedIOException thrown by download
     * leaves this loop as an exception, not as false.
     */
    fun downloadWithRetry(): Boolean {
        var result = true
        while (!download()) {
            if (retryCount >= maxRetries) {
                result = false
                break
            }
            retryCount++
        }
        return result
    }

    private fun download(): Boolean {
        try {
            tempFile.deleteOnExit()
            // The local val shadows the property, so also() stores it in the property where cancel
            // and the finally block can disconnect it.
            val connection = (URL(fileUrl).openConnection() as HttpURLConnection).apply {
                readTimeout = READ_TIMEOUT_MS
                connectTimeout = CONNECT_TIMEOUT_MS
                if (FirebaseRemoteConfigManager.viewerDownloaderKeepAlive) {
                    setRequestProperty("Connection", "keep-alive")
                } else {
                    setRequestProperty("Connection", "close")
                }
                // Identity encoding asks for an uncompressed body, so the bytes written are the
                // file itself.
                setRequestProperty("Accept-Encoding", "identity")
                doInput = true
            }.also {
                this.connection = it
            }
            val responseCode = connection.responseCode
            // Any code other than 200 counts as failure. Only a 200 body is saved as is.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtil.reportException(Exception("FileDownloader responseCode:${connection.responseCode}"))
                return false
            } else {
                FileOutputStream(tempFile, false).use {
                    // The whole body is read into memory before it is written to the temp file.
                    it.write(connection.inputStream.readBytes())
                }
            }
            // The old target is removed first so the rename can put the new file in its place.
            if (file.exists()) {
                file.delete()
                LogUtil.debug("FileDownloader download 1")
            }
            val result = tempFile.renameTo(file)
            if (!result) {
                LogUtil.reportException(Exception("Fail to renameTo"))
            }
            return result
        } catch (e: Exception) {
            // Network errors fall through to return false, so the retry loop tries again;
            // SocketTimeoutException is an InterruptedIOException too, but is caught here first
            // and therefore retried.
            if (isNetworkError(e)) {
                LogUtil.logException(e)
            } else if (e is InterruptedIOException) {
                LogUtil.debug("InterruptedIOException e:$e")
                // リトライせずに一時ファイルを削除しておく
                retryCount = maxRetries
                tempFile.delete()
                LogUtil.debug("FileDownloader download 2")
                throw e
            } else {
                LogUtil.reportException(e)
            }
        } finally {
            // The local connection is out of scope here, so this disconnects the stored property.
            connection?.disconnect()
        }
        return false
    }

    private fun isNetworkError(e: Exception): Boolean {
        return (e is UnknownHostException) || (e is SocketTimeoutException) || (e is ConnectException) || (e is SocketException) || (e is ProtocolException) || (e is SSLException)
    }

    /**
     * Disconnecting makes a blocked read fail, and the counter at the limit makes that failure end
     * the loop.
     */
    fun cancel() {
        retryCount = maxRetries
        connection?.disconnect()
    }

    fun prepare(): Boolean {
        return try {
            if (!AppEnvironmentManager.getInstance().isNetworkAvailable) {
                LogUtil.info("network is offline.")
                // offline is set only here, so callers can tell a missing network from other setup
                // failures.
                offline = true
                false
            } else if (tempPath == null) {
                LogUtil.reportException(Exception("tempPath is null."))
                false
            } else if (saveFileName.isNullOrEmpty()) {
                LogUtil.reportException(Exception("saveFileName.isNullOrEmpty()"))
                false
            } else {
                tempFile = File(tempPath, "$saveFileName.temp.xyz")
                file = File(tempPath, saveFileName).apply {
                    if (parentFile?.exists() != true){
                        parentFile?.mkdirs()
                    }
                }
                if (tempFile.parentFile?.exists() != true){
                    tempFile.parentFile?.mkdirs()
                }
                true
            }
        } catch (e: Exception) {
            LogUtil.reportException(e)
            false
        }
    }
}
