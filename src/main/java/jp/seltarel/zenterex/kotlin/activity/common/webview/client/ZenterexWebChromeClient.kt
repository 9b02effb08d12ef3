/*
 * Handles WebView page callbacks: JavaScript alert and confirm shown as AlertDialogs, window
 * close, console errors and file chooser requests, passing them on to the callbacks given in the
 * constructor. When the context is a LifecycleOwner, an observer registered in init cancels every
 * JsResult still in pendingResults on destroy, so the page is not left waiting on a dialog nobody
 * can answer. File choosing takes two steps: onShowFileChooser keeps the WebView's callback and
 * hands an intent to chooserListener, and the owner must later call onFileChooserResult to deliver
 * the outcome and clear it.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview.client

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil

/**
 * Android WebView 原生 API（WebChromeClient）代理类
 * 具体响应方法，请参考 Android 开发者手册或搜索 `WebChromeClient`
 */
open class ZenterexWebChromeClient(
    private val context: Context,
    private val onClose: () -> Unit = {},
    private val chooserListener: FileChooserCallback? = null,
) : WebChromeClient() {

    // JsResults of dialogs now on screen; each is removed when its dialog is answered or
    // cancelled, and the rest are cancelled on destroy.
    private val pendingResults = arrayListOf<JsResult>()
    // The single chooser request awaiting an answer; a new request first answers the previous one
    // with null.
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null

    // Only a context that is itself a LifecycleOwner gets the destroy cleanup; otherwise this is
    // null and nothing is observed.
    private fun getLifecycleOwner(): LifecycleOwner? {
        return context as? LifecycleOwner
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            try {
                // cancel all pending dialog results
                for (result in pendingResults) result.cancel()
                // stop observing
                try {
                    getLifecycleOwner()?.lifecycle?.removeObserver(this)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    init {
        try {
            getLifecycleOwner()?.lifecycle?.addObserver(lifecycleObserver)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Implemented by the owner, which starts the chooser intent and later passes its result to
    // onFileChooserResult.
    interface FileChooserCallback {
        fun startFileChooser(intent: Intent)
        fun onFileChooserError()
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // super 가 null을 반환하면 빈 비트맵을 대신 반환합니다.
        return super.getDefaultVideoPoster()
            ?: Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
    }

    override fun onCloseWindow(view: WebView?) {
        super.onCloseWindow(view)
        onClose()
    }

    // Returning true tells the WebView the dialog is handled here, and the page stays paused until
    // the result is confirmed or cancelled by the button, the cancel listener or the branch below.
    override fun onJsAlert(
        view: WebView?, url: String?, message: String?, result: JsResult,
    ): Boolean {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.OK) { _, _ ->
                pendingResults.remove(result)
                result.confirm()
            }
            .create()
        dialog.setOnCancelListener {
            pendingResults.remove(result)
            result.cancel()
        }
        dialog.show()
        // When the dialog did not appear, the result is cancelled at once so the script is not
        // left waiting.
        return if (dialog.isShowing) {
            // If showing, add to pendingResults list and return true.
            pendingResults.add(result)
            true
        } else {
            // If not showing, cancel the result and still return true.
            try {
                result.cancel()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            true
        }
    }

    // Same flow as onJsAlert, except that the negative button cancels the result, so the script's
    // confirm() returns false.
    override fun onJsConfirm(
        view: WebView?, url: String?, message: String?, result: JsResult,
    ): Boolean {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.OK) { _, _ ->
                pendingResults.remove(result)
                result.confirm()
            }
            .setNegativeButton(R.string.Cancel) { _, _ ->
                pendingResults.remove(result)
                result.cancel()
            }
            .create()
        dialog.setOnCancelListener {
            pendingResults.remove(result)
            result.cancel()
        }
        dialog.show()
        return if (dialog.isShowing) {
            // If showing, add to pendingResults list and return true.
            pendingResults.add(result)
            true
        } else {
            // If not showing, cancel the result and still return true.
            try {
                result.cancel()
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            true
        }
    }

    // Only ERROR-level messages are logged, as exceptions carrying the message, source and line;
    // the default handling still runs for every level.
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // Error 레벨의 console log 노출할 때 무조건 기록
            val err =
                "message: ${consoleMessage.message()} , messageLevel: ${consoleMessage.messageLevel()} , sourceId:${consoleMessage.sourceId()} , lineNumber:${consoleMessage.lineNumber()};"
            LogUtil.logException(Exception(err))
        }

        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return try {
            // Without a listener there is nobody to run the chooser, so false tells the WebView
            // its callback will not be used.
            if (chooserListener == null) return false
            // Closes any earlier request with null before the new callback replaces it.
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = filePathCallback
            val intent = fileChooserParams.createIntent()
            chooserListener?.startFileChooser(intent)
            true
        } catch (e: Exception) {
            // If creating or starting the intent fails, the listener is told and the kept callback
            // is dropped, and false tells the WebView it will not be called.
            this.chooserListener?.onFileChooserError()
            this.filePathCallback = null
            false
        }
    }

    // The owner passes the chooser's result here; the kept callback gets the picked files, or null
    // when nothing was picked, which ends the request.
    fun onFileChooserResult(resultCode: Int, data: Intent?) {
        filePathCallback?.onReceiveValue(FileChooserParams.parseResult(resultCode, data))
        // Cleared so the next request does not answer this one a second time with null.
        filePathCallback = null
    }
}
