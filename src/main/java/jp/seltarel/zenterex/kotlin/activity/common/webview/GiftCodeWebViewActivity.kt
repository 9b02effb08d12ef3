/*
 * Shows a gift-code web page in a WebView, with a loading indicator, a retry overlay and a back
 * button that walks the page history. onCreate inflates the layout, registers the back handler,
 * reads the gift code extra, configures the WebView and retry button, then loads the URL built by
 * ZenterexApi. WebClient shows the loading indicator when a page starts and hides it when the page
 * is visible or finished. The retryVisible flag keeps the retry overlay up after showRetryView
 * until a retry or new load clears it. ChromeClient launches file choosers with request code
 * statusCode300, and onActivityResult hands the result back to that same instance.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.ActivityGiftCodeWebViewBinding
import jp.seltarel.zenterex.kotlin.activity.common.webview.client.ZenterexWebViewClient
import jp.seltarel.zenterex.kotlin.activity.common.webview.client.ZenterexWebChromeClient
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment
import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers

class GiftCodeWebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityGiftCodeWebViewBinding

    /**
     * Set in onStop and read in onResume, so the page hook runs only when the user comes back, not
     * on the first resume after onCreate.
     */
    private var wasStopped = false
    private var retryVisible = false
    private var giftCode = ""
    private val chromeClient = ChromeClient()

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * While the retry overlay is showing, back always finishes the activity even if the WebView
     * has history. Otherwise it steps back one page, and finishes once no history is left.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.retryLayout.root.visibility != View.VISIBLE) {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                    return
                }
            }
            finish()
        }
    }

    private fun setupRetryButton() {
        binding.retryLayout.retryButton.setOnSafeClickListener {
            try {
                // The flag is cleared before reloading so the page-finished callbacks are allowed
                // to hide the overlay again.
                retryVisible = false
                binding.webView.reload()
                showLoadingDefault()
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
        }
    }

    /**
     * JavaScript is needed by the JS interfaces added below and by the comeback hook run in
     * resumeWebPage.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = binding.webView

        // basic
        webView.settings.apply {
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            javaScriptEnabled = true
            loadWithOverviewMode = true
            builtInZoomControls = false
            displayZoomControls = false
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false

            // The user agent must be set before addDefaultUaJsInterface, which reads it back from
            // the settings, with an empty string if it is null.
            userAgentString = ZenterexApi.getInstance().userAgent()
        }

        // clients
        ZenterexWebViewUtil.addJsInterfaces(webView)
        ZenterexWebViewUtil.addCalendarEventJsInterface(this@GiftCodeWebViewActivity, webView)
        ZenterexWebViewUtil.addTokenJsInterface(webView)
        ZenterexWebViewUtil.addDefaultUaJsInterface(webView, webView.settings.userAgentString ?: "")
        // The activity's scope is passed in, so any work started in it is cancelled in onDestroy.
        ZenterexWebViewUtil.addDownloadContentsJsInterface(this@GiftCodeWebViewActivity, webView, scope)

        // else
        with(webView) {
            clearCache(true)
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(true)

            // Downloads are not handled in the WebView. The URL is handed to an ACTION_VIEW intent
            // instead.
            setDownloadListener { url, _, _, _, _ ->
                openExternalLink(url)
            }

            webViewClient = WebClient()
            // The field instance is used, not a new one, so onActivityResult reaches the client
            // that started the file chooser.
            webChromeClient = chromeClient
        }
    }

    private fun loadGiftUrl(url: String) {
        try {
            retryVisible = false
            showLoadingDefault()
            binding.webView.loadUrl(url)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            hideLoading()
        }
    }

    private fun showRetryView() {
        retryVisible = true
        binding.retryLayout.root.visibility = View.VISIBLE
    }

    private fun hideRetryOverlay() {
        // This does nothing while an error is flagged, so a page that finishes after an error
        // leaves the overlay visible.
        if (retryVisible) return
        binding.retryLayout.root.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGiftCodeWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backCallback)

        // A missing extra becomes an empty gift code, which is still passed to getGiftCodeUrl.
        giftCode = intent.getStringExtra(IntentManager.EXTRA_GIFT_CODE) ?: ""

        setupWebView()
        setupRetryButton()

        // The !! throws if getGiftCodeUrl returns null, which stops onCreate before anything is
        // loaded.
        val url = ZenterexApi.getInstance().getGiftCodeUrl(giftCode)!!
        loadGiftUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped before the WebView is destroyed, and the coroutine scope is cancelled
        // after both.
        with(binding.webView) {
            stopLoading()
            destroy()
        }
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()

        val webView = binding.webView
        if (wasStopped) {
            // post defers the script until the view's message queue runs, after the resume has
            // completed.
            webView.post { resumeWebPage(webView) }
            wasStopped = false
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    private fun resumeWebPage(webView: WebView) {
        try {
            // The call is wrapped in a JS try/catch, so a page without this function fails
            // silently.
            webView.evaluateJavascript("try{piccoma_on_comeback_to_page();}catch(e){};", null)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the file-chooser request code are forwarded. Any other request code is
        // ignored here.
        if (requestCode == IntentManager.statusCode300) chromeClient.onFileChooserResult(resultCode, data)
    }

    private fun openExternalLink(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            // If no current activity is registered, the call is skipped and no toast appears.
            AppGlobalApplication.getCurrentActivity()?.showToast(getString(R.string.common_error_message_simple))
        }
    }

    inner class WebClient : ZenterexWebViewClient(this@GiftCodeWebViewActivity, ::showRetryView) {
        /**
         * Shares the prefix list and scheme-to-action map with CommonWebViewFragment rather than
         * defining its own.
         */
        override val internalPrefixes: ArrayList<String> = CommonWebViewFragment.allowedUrlPrefixes

        override val schemeActions: HashMap<String, String> = CommonWebViewFragment.schemeIntentActions

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showLoadingDefault()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            hideLoading()
            hideRetryOverlay()
        }

        /**
         * Both commit-visible and finished hide the indicator, so it goes away as soon as content
         * is drawn.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            hideLoading()
            hideRetryOverlay()
        }
    }

    inner class ChromeClient : ZenterexWebChromeClient(this@GiftCodeWebViewActivity,
        ::finish, object : ZenterexWebChromeClient.FileChooserCallback {
            override fun onFileChooserError() {
                ErrorLogger.logException(Exception("GiftCodeChromeClient onFailed"))
            }

            override fun startFileChooser(intent: Intent) {
                try {
                    // The result comes back through onActivityResult with the same code and is
                    // passed to onFileChooserResult.
                    startActivityForResult(intent, IntentManager.statusCode300)
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                    AppGlobalApplication.getCurrentActivity()?.showToast(getString(R.string.common_error_message_simple))
                }
            }
        })
}
