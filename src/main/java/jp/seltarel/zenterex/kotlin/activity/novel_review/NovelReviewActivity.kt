/*
 * Shows a novel review page in a WebView, whose address comes from passing the intent's page extra
 * to ZenterexApi in onCreate. The WebView and retry button must be set up before the first load,
 * so onCreate runs setupWebView and setupRetryButton before loadUrl. The retryShown flag links the
 * error view to the WebView client: its error callback sets the flag, and page callbacks hide the
 * error view only while the flag is false. onStop and onResume share pendingReload so the page is
 * told by JavaScript when the user returns.
 */
package jp.seltarel.zenterex.kotlin.activity.novel_review

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.NovelReviewBinding
import jp.seltarel.zenterex.kotlin.activity.common.webview.client.ZenterexWebChromeClient
import jp.seltarel.zenterex.kotlin.activity.common.webview.client.ZenterexWebViewClient
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment
import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil

class NovelReviewActivity : BaseActivity() {

    private lateinit var binding: NovelReviewBinding
    /**
     * Set by onStop and consumed by onResume, so it is true only when the activity was stopped
     * since the last resume.
     */
    private var pendingReload: Boolean = false
    /**
     * Holds the raw page extra, which is null when the launching intent lacks it.
     */
    private var url: String? = ""

    /**
     * True from an error until a retry or a new load, and it keeps page callbacks from hiding the
     * error view meanwhile.
     */
    private var retryShown = false
    private val chromeClient = NovelReviewChromeClient()

    private fun hideRetryView() {
        // Without this guard, a page callback arriving after showRetryView would hide the error
        // view it just showed.
        if (!retryShown) {
            binding.errorView.root.visibility = View.GONE
        }
    }

    private fun setupRetryButton() {
        binding.errorView.retryButton.setOnSafeClickListener(
            f = {
                try {
                    // Clearing the flag first lets the reloaded page's callbacks hide the error
                    // view again.
                    retryShown = false
                    binding.webView.reload()
                    showLoadingDefault()
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.apply {
            settings.apply {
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
            }
            ZenterexWebViewUtil.addJsInterfaces(this)
            // Together with LOAD_NO_CACHE, this makes each load fetch the page fresh.
            clearCache(true)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = true
            // Downloads are handed off to an external app
            setDownloadListener { url, _, _, _, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                try {
                    // If no app handles the download URL, startActivity throws and the error is
                    // only logged.
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            webViewClient = NovelReviewWebViewClient()
            webChromeClient = chromeClient
        }
    }

    private fun loadUrl(url: String) {
        try {
            retryShown = false
            showLoadingDefault()
            binding.webView.loadUrl(url)
        } catch (e: Exception) {
            LogUtil.logException(e)
            // Hides the spinner that showLoadingDefault just started, so a failed load does not
            // leave it on screen.
            hideLoadingDefault()
        }
    }

    private fun showRetryView() {
        retryShown = true
        binding.errorView.root.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        try {
            binding
                .webView
                .takeIf {
                    with(binding.errorView.root) {
                        // Back goes through WebView history only while no error view is shown and
                        // there is a page to return to.
                        visibility != View.VISIBLE && it.canGoBack()
                    }
                }
                ?.let {
                    it.goBack()
                    // Returning here skips super.onBackPressed, so the activity stays open after a
                    // history step.
                    return
                }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NovelReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        url = intent.getStringExtra(IntentManager.page)
        setupWebView()
        setupRetryButton()
        // The built URL is asserted non-null, so a null result throws here before anything loads.
        val url = ZenterexApi.getInstance().novelsReviewUrl(this.url)!!
        loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        with(binding.webView) {
            // Stopping any load in flight before destroy keeps callbacks from arriving for a
            // released view.
            stopLoading()
            destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        // Tells the page that the user came back after the activity was stopped
        binding.webView.takeIf { pendingReload }?.run {
            // Posting defers the call to the WebView's message queue instead of running it during
            // onResume.
            post {
                try {
                    evaluateJavascript("try{piccoma_on_comeback_to_page();}catch(e){};", null)
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
            // Cleared at once, so the page gets one notification per stop and resume cycle.
            pendingReload = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is routed to the chrome client, matching the one startFileChooser
        // uses.
        if (requestCode == IntentManager.statusCode300) chromeClient.onFileChooserResult(resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        pendingReload = true
    }

    /**
     * A close request from the page finishes the activity, and file chooser intents are launched
     * for a result under the same request code that onActivityResult checks.
     */
    inner class NovelReviewChromeClient :
        ZenterexWebChromeClient(
            context = this@NovelReviewActivity,
            onClose = this@NovelReviewActivity::finish,
            chooserListener = object : ZenterexWebChromeClient.FileChooserCallback {
                override fun onFileChooserError() {
                    LogUtil.logException(Exception("NovelReviewChromeClient onFailed"))
                }

                override fun startFileChooser(intent: Intent) {
                    startActivityForResult(
                        intent,
                        IntentManager.statusCode300
                    )
                }
            }
        )

    inner class NovelReviewWebViewClient :
        ZenterexWebViewClient(
            activity = this@NovelReviewActivity,
            onError = this@NovelReviewActivity::showRetryView
        ) {
        // Reuses the prefix list and scheme-action map of CommonWebViewFragment, so this screen
        // treats those URLs the same way.
        override val internalPrefixes: ArrayList<String> = CommonWebViewFragment.allowedUrlPrefixes
        override val schemeActions: HashMap<String, String> = CommonWebViewFragment.schemeIntentActions

        override fun handleTargetWithIntent(action: DeepLinkRouter.DeepLinkTarget, intent: Intent) {
            LogUtil.logMessage("redirectCustomSchemeAction ${action.path}")
            super.handleTargetWithIntent(action, intent)
        }

        // Both this and onPageFinished hide the spinner, so whichever fires first clears it.
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            hideLoadingDefault()
            hideRetryView()
        }

        override fun onPageFinished(
            view: WebView?,
            url: String?
        ) {
            hideLoadingDefault()
            hideRetryView()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Each navigation start shows the spinner again, including links followed inside the
            // page.
            showLoadingDefault()
        }
    }
}
