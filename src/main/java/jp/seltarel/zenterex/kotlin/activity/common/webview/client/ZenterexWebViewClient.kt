/*
 * Routes WebView navigation and loading for a BaseActivity. Subclasses supply internalPrefixes,
 * the URLs the WebView loads itself, and schemeActions, which maps URL prefixes to intent actions.
 * Every other URL is handed to DeepLinkRouter, which picks a target and possibly an intent,
 * leading to starting an activity, closing this one or showing a dialog. GET resource loads are
 * fetched through ZenterexInterceptRequest, and load errors call onError.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview.client

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity

import com.safedk.android.utils.Logger

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * Android WebView 原生 API（WebViewClient）代理类
 * 具体响应方法，请参考 Android 开发者手册或搜索 WebViewClient
 */
abstract class ZenterexWebViewClient(
    private val activity: BaseActivity,
    private val onError: () -> Unit = {},
) : WebViewClient() {

    // Both helpers write a debug log line and then skip the start when the intent is null.
    companion object {
        // SafeDK 包装：记录调用日志，intent 为 null 时不启动
        @JvmStatic
        fun startActivityForResultChecked(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            intent ?: return
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startActivityChecked(activity: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            intent ?: return
            activity.startActivity(intent)
        }
    }

    abstract val schemeActions: HashMap<String, String>
    abstract val internalPrefixes: ArrayList<String>

    // The older callback carries no frame information, so every reported error calls onError.
    @Deprecated("Deprecated in Java", ReplaceWith("onError()"))
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        onError()
    }

    // Failures of sub-resources such as images are ignored; only an error on the page itself calls
    // onError.
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) onError()
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // GET requests go through ZenterexInterceptRequest, which fetches without a body. Other
        // methods, and a null result, leave loading to the WebView.
        if (!"GET".equals(request?.method, ignoreCase = true)) return null
        return request?.url?.toString()?.let { ZenterexInterceptRequest(it).toWebResourceResponse() }
    }

    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return url?.let { ZenterexInterceptRequest(url).toWebResourceResponse() }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        return handleUrlLoading(url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUrlLoading(url)
    }

    // true keeps the URL out of the WebView and false lets it load; a null URL is swallowed.
    // Checks run in order: internal prefixes, then scheme actions, then deep link routing, so a
    // URL matching both an internal prefix and a scheme is loaded in the WebView. With
    // schemeActions {"tel:" -> ACTION_DIAL}, "tel:0123" starts a dial intent and returns true.
    private fun handleUrlLoading(url: String?): Boolean {
        url ?: return true

        for (schemePrefix in internalPrefixes) {
            // 以这些前缀开头的 url 交给 WebView 自己加载
            if (url.startsWith(schemePrefix)) return false
        }

        for ((scheme, action) in schemeActions) {
            if (url.startsWith(scheme)) {
                val intent = Intent(action, Uri.parse(url))
                try {
                    startActivityChecked(activity, intent)
                } catch (e: ActivityNotFoundException) {
                    LogUtil.logException(e)
                }
                return true
            }
        }

        // From here the WebView never loads the URL, whether or not DeepLinkRouter accepts it.
        val intent = Intent().setData(Uri.parse(url))
        handleAppLink(intent)
        return true
    }

    // URLs that are neither http nor an app scheme are dropped without notice, and SHARE_V2
    // without a resolved intent does nothing. Other targets branch on whether an intent was
    // resolved.
    private fun handleAppLink(intent: Intent) {
        if (!DeepLinkRouter.isHttpOrAppScheme(intent)) return

        val resolvedIntent = DeepLinkRouter.resolveIntent(intent)
        val action = DeepLinkRouter.DeepLinkTarget.fromHost(DeepLinkRouter.getHost(intent))
        if (action == DeepLinkRouter.DeepLinkTarget.SHARE_V2 && resolvedIntent == null) return

        if (resolvedIntent == null) {
            handleTargetWithoutIntent(action!!)
        } else {
            handleTargetWithIntent(action!!, resolvedIntent)
        }
    }

    // Open so subclasses can route targets differently. CHARGE_COIN_LIST is started for a result
    // with IntentManager.statusCode204 as the request code, so the activity gets the outcome back;
    // other targets start plainly.
    protected open fun handleTargetWithIntent(action: DeepLinkRouter.DeepLinkTarget, intent: Intent) {
        try {
            when (action) {
                DeepLinkRouter.DeepLinkTarget.CHARGE_COIN_LIST -> {
                    startActivityForResultChecked(activity, intent, IntentManager.statusCode204)
                }
                else -> startActivityChecked(activity, intent)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Targets with no intent either finish the activity, show that sharing needs an installed app,
    // or report an unsupported scheme.
    private fun handleTargetWithoutIntent(action: DeepLinkRouter.DeepLinkTarget) {
        try {
            when (action) {
                DeepLinkRouter.DeepLinkTarget.WEBVIEW_CLOSE -> {
                    activity.finish()
                }
                DeepLinkRouter.DeepLinkTarget.WEBVIEW_SHARE -> {
                    activity.showErrorDialog(R.string.share_needs_install_app)
                }
                else -> {
                    activity.showUnsupportedSchemeDialog()
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
