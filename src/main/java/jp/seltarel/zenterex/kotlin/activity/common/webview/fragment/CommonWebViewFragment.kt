/*
 * Hosts one web page in a fragment and ties the WebView to the app's screens, dialogs and intents.
 * setArguments turns the page-type bundle into a target url and an action-bar title. onCreateView
 * inflates the layout and sets up the WebView with JavaScript bridges and the two inner client
 * classes, and onViewCreated then starts the load. ZenterexCommonWebViewClient drives the progress
 * indicator and both error views, sends link taps to intents, deep links or the WebView itself,
 * and can fetch resources through ZenterexInterceptRequest with the API's default headers.
 * ZenterexWebChromeClient2 turns JavaScript alerts, confirms and file pickers into dialogs and
 * activity results, and the flag fields carry state between lifecycle callbacks and client
 * callbacks.
 */
package jp.seltarel.zenterex.kotlin.activity.common.webview.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ui.extension.setOnSafeClickListener
import com.safedk.android.utils.Logger
import java.io.IOException
import java.io.InputStream
import java.io.PushbackInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.BaseFragment
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType
import jp.seltarel.zenterex.kotlin.manager.ExternalLinkSchemeManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager
import jp.seltarel.zenterex.kotlin.util.ZenterexWebViewUtil
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.DeepLinkRouter.DeepLinkTarget
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * setArguments must run before onCreateView, because setupWebView reads pageType to decide which
 * bridge to add and onViewCreated loads the url chosen there. If no arguments are set, pageType
 * stays UNKNOWN and url stays empty.
 */
class CommonWebViewFragment : BaseFragment() {

    /**
     * Set in onCreateView from the layout and public so the host can call destroyWebView or
     * goBackIfPossible. The helpers below null-check it before each use.
     */
    var webView: WebView? = null

    /**
     * Initial page address chosen in setArguments. isZendeskErrorStatus compares request urls to
     * it exactly, so redirects or later pages never count as the initial page.
     */
    private var url: String = ""
    private var pageType: WebPageType = WebPageType.UNKNOWN
    private var title: String = ""
    private var analyticsLabel: String = ""
    private var referrer: String = ""
    /**
     * True only between a showProgress call that reached the activity and the next
     * dismissProgress. This keeps hideLoadingDefault from running for an indicator this fragment
     * did not open.
     */
    private var progressShown: Boolean = false
    /**
     * Mirrors setMenuVisibility; while false, showProgress does nothing, so a hidden fragment does
     * not cover the screen with a loading indicator.
     */
    private var menuVisible = true

    /**
     * Set by onStop and consumed by the next onResume, which then calls the page's comeback hook
     * once.
     */
    private var reloadOnResume: Boolean = false

    /**
     * Default WebView user agent captured in setupWebView before loadUrlWithHeaders can replace
     * it, and passed to a JavaScript bridge.
     */
    private var userAgent = ""

    private var errorView: View? = null
    /**
     * True from showErrorView until the next load or reload. While true, hideErrorView leaves the
     * error view visible, so a later page-finished callback for the failed load cannot hide it.
     */
    private var errorShown: Boolean = false

    /**
     * Separate error screen for the help page types, with its own message and a mail button set up
     * by setupErrorView.
     */
    private var zendeskErrorView: View? = null

    /**
     * Pending file-chooser callback from onShowFileChooser, answered and cleared in
     * onActivityResult.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Runs background work for the download-contents bridge and is cancelled in onDestroy, which
     * ends that work with the fragment.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Called when a page becomes visible or finishes; the guard means an error shown during the
     * same load stays on screen.
     */
    private fun hideErrorView() {
        if (!errorShown) {
            // エラーでない場合のみ非表示
            errorView?.visibility = View.GONE
        }
    }

    /**
     * Exceptions are only logged, because this runs from WebView callbacks where a throw would
     * reach the WebView.
     */
    private fun dismissProgress() {
        try {
            if (!progressShown) {
                return
            }
            val activity = activity as BaseActivity? ?: return
            activity.hideLoadingDefault()
            progressShown = false
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Configures one WebView: settings, JavaScript bridges, scroll bars, download handling and the
     * two client objects. It is called once from onCreateView after webView is assigned.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        webView?.let {
            val setting = it.settings
            setting.cacheMode = WebSettings.LOAD_NO_CACHE // キャッシュを使用しない
            setting.setSupportZoom(false)
            setting.javaScriptEnabled = true
            setting.loadWithOverviewMode = true
            setting.builtInZoomControls = false
            setting.displayZoomControls = false
            setting.allowFileAccess = true
            setting.allowUniversalAccessFromFileURLs = false
            setting.domStorageEnabled = true
            setting.mediaPlaybackRequiresUserGesture = false

            // The bridges are added before any page loads, so scripts on the first page can
            // already reach them.
            val zenterexWebViewUtil = ZenterexWebViewUtil
            zenterexWebViewUtil.addJsInterfaces(it)
            zenterexWebViewUtil.addCalendarEventJsInterface(activityHost, it)
            zenterexWebViewUtil.addTokenJsInterface(it)
            zenterexWebViewUtil.addDownloadContentsJsInterface(activityHost, it, scope)
            // Read here, before loadUrlWithHeaders may overwrite userAgentString, so the bridge
            // receives the WebView's own default value.
            userAgent = webView?.settings?.userAgentString ?: ""
            zenterexWebViewUtil.addDefaultUaJsInterface(it, userAgent)

            // Clears the cache on top of LOAD_NO_CACHE above, so a page is never taken from an
            // earlier stored copy when this fragment opens.
            it.clearCache(true)
            // Only the three help page types get the user-info bridge, which lets the page ask for
            // the account email and serial code.
            when (pageType) {
                WebPageType.ZENDESK,
                WebPageType.ZENDESK_SECTION,
                WebPageType.ZENDESK_ARTICLE -> {
                    it.addJavascriptInterface(
                        UserInfoJsInterface(),
                        "ZenterexUserInfoJsInterfaceForZendesk"
                    )
                }
                else -> {
                }
            }

            // 横スクロールバーを表示しない
            it.isHorizontalScrollBarEnabled = false
            it.isVerticalScrollBarEnabled = true

            // Downloads are not stored by the WebView; each one is handed to openDownloadUrl as a
            // view intent.
            it.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                openDownloadUrl(url, userAgent, contentDisposition, mimeType, contentLength)
            }

            // WebViewClient にセット
            it.webViewClient = ZenterexCommonWebViewClient()
            // Both clients are inner classes, so their callbacks read and change this fragment's
            // fields directly.
            it.webChromeClient = ZenterexWebChromeClient2()
        }
    }

    /**
     * Only url is used: it becomes an ACTION_VIEW intent for whatever app handles it. Failures
     * such as a missing handler are logged and the download is dropped.
     */
    private fun openDownloadUrl(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long,
    ) {
        try {
            Intent(Intent.ACTION_VIEW).run {
                data = Uri.parse(url)
                startFragmentActivity(this@CommonWebViewFragment, this)
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Built on first use and then reused for the mail body in setupErrorView and the user-info
     * bridge. An empty or failing Build.MODEL becomes an empty device part and is logged.
     */
    private val appClientVersion by lazy {
        // クライアント情報(バージョン/OS/言語/機種)
        val deviceID = try {
            if (Build.MODEL.isNullOrEmpty()) {
                LogUtil.p(Exception("Build.MODEL isNullOrEmpty(). Build.MODEL:${Build.MODEL}"))
                ""
            } else {
                Build.MODEL
            }
        } catch (e: Exception) {
            LogUtil.p(e)
            ""
        }
        // Example: versionName 5.0, versionCode 500, osVersion 14, language JA and model ABC-1
        // give "... 5.0 (500)/a 14/ja/abc-1" after the lowercasing below.
        val value = String.format(
            "comicapp %s (%s)/%s %s/%s/%s",
            AppEnvironmentManager.getInstance().versionName,
            AppEnvironmentManager.getInstance().versionCode,
            "a",
            AppEnvironmentManager.getInstance().osVersion,
            AppEnvironmentManager.getInstance().language,
            deviceID
        )
        // Lowercases the whole string with the default locale, model name included.
        value.lowercase(Locale.getDefault())
    }

    /**
     * Turns the help error view into a contact screen: start-aligned message text with side
     * padding, and a button that opens a mail draft instead of retrying.
     */
    private fun setupErrorView(errorView: View?) {
        val padding =
            AppGlobalApplication.getInstance().applicationContext.resources.getDimension(R.dimen.alter16dp).toInt()
        errorView?.findViewById<TextView>(R.id.error_message)?.let {
            it.setPadding(padding, 0, padding, 0)
            it.text = getString(R.string.zendesk_error_message)
            it.gravity = Gravity.START
        }
        errorView?.findViewById<Button>(R.id.retry_button)?.let {
            it.text = getString(R.string.zendesk_error_button_title)
            it.setPadding(padding, 0, padding, 0)
            // The draft body carries the user serial code and appClientVersion, so a support
            // request can be matched to an account and device.
            it.setOnSafeClickListener {
                val uriText = "mailto:"

                // ACTION_SENDTO with a bare mailto: uri limits the choice to mail apps; the
                // recipient comes from EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(uriText))
                intent.putExtra(
                    Intent.EXTRA_EMAIL, arrayOf("support@comicapp.example")
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, "【コミックアプリ】臨時のお問い合わせ")
                // trimIndent removes the common leading indent of the raw string, so each line of
                // the draft starts at column zero.
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    """
                                利用者コード: ${UserManager2.getInstance().getUserSerialCode()}
                                OS/機種: $appClientVersion
                                ※上記利用者コードは消さずにそのままの状態で以 下にお問合せ内容の記載をお願いします。
                                ーーーーーーーーーー
                            """.trimIndent()
                )
                startFragmentActivity(this@CommonWebViewFragment, intent)
            }
        }
    }

    /**
     * Returns true only for the initial url of a help page type whose status code is listed in the
     * remote config. Example: pageType ZENDESK_ARTICLE, requestUrl equal to url, and a list
     * holding 503 give true for 503 and false for 404.
     */
    private fun isZendeskErrorStatus(requestUrl: String, statusCode: Int): Boolean {
        if (requestUrl != url) {
            return false
        }
        return when (pageType) {
            WebPageType.ZENDESK,
            WebPageType.ZENDESK_SECTION,
            WebPageType.ZENDESK_ARTICLE,
            -> {
                // The codes are remote configuration, so which statuses show the help error screen
                // can change without an app update.
                return FirebaseRemoteConfigManager.zendeskErrorCodes.contains(statusCode)
            }
            else -> false
        }
    }

    /**
     * Plain load with no extra headers; the progress indicator is shown first and is dismissed
     * later by the page callbacks.
     */
    private fun loadUrl(url: String) {
        // A new load clears the error flag, so hideErrorView can hide a view left from the
        // previous failure.
        errorShown = false
        showProgress()
        LogUtil.E("CommonWebViewFragment loadUrl:$url")
        val webView = webView
        // With no WebView, the progress just shown is taken down again and the error view is
        // shown.
        if (webView == null) {
            dismissProgress()
            LogUtil.p(Exception("webView?.loadUrl(url) is null."))
            showErrorView()
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * Used when the remote-config flag is on and ZenterexWebViewUtil.shouldInterceptUrl accepts
     * the url: loads with the API's default headers plus a header-type marker and the API's user
     * agent.
     */
    private fun loadUrlWithHeaders(url: String) {
        // The cast throws if defaultHeaders returns something other than a HashMap or null; this
        // method has no catch for it.
        val webViewHeader: HashMap<String, String> =
            ZenterexApi.getInstance().defaultHeaders() as HashMap<String, String>
        // Marks the main-frame request as coming from this WebView.
        webViewHeader["header-type"] = "webview-zenterex-default"

        errorShown = false
        showProgress()
        LogUtil.E("CommonWebViewFragment loadUrl:$url")
        // Replaces the user agent for this load and every later request of this WebView, not only
        // the first page.
        webView?.settings?.userAgentString = ZenterexApi.getInstance().userAgent()
        val webView = webView
        if (webView == null) {
            dismissProgress()
            LogUtil.p(Exception("webView?.loadUrl(url, webViewHeader) is null."))
            showErrorView()
        } else {
            webView.loadUrl(url, webViewHeader)
        }
    }

    /**
     * Used by the generic error view's retry button; it reloads the current page rather than
     * calling loadUrl again.
     */
    private fun reloadWebView() {
        try {
            if (webView == null) {
                LogUtil.p(Exception("webView == null)"))
            } else {
                errorShown = false
                webView?.reload()
                // showProgress comes after reload here, but the progress flag and indicator still
                // end in the same state before any page callback arrives.
                showProgress()
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Callers are the page callbacks; with isUpdateTitle false, the title changes only for the
     * PICK types, whose initial title is empty.
     */
    private fun setTitle(title: String) {
        updateActionBarTitle(title, false)
    }

    /**
     * Example: page title "Campaign" during a NOTICE page returns early and keeps the title from
     * setArguments, while the same title on a PICK page becomes the action-bar title.
     * "about:blank" is ignored in all cases.
     */
    private fun updateActionBarTitle(webTitle: String, isUpdateTitle: Boolean) {
        try {
            if (webTitle == "about:blank") {
                return
            }

            if (!isUpdateTitle &&
                pageType != WebPageType.PICK &&
                pageType != WebPageType.PICK_LIST
            ) {
                return
            }

            val activity = activity as BaseActivity?
            activity?.supportActionBar?.title = webTitle
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Setting errorShown keeps the view up through later callbacks of the same load until the next
     * load or reload clears it.
     */
    private fun showErrorView() {
        errorShown = true
        errorView?.visibility = View.VISIBLE
    }

    /**
     * Shows the activity's shared loading indicator only when the help error screen is not up, the
     * fragment is menu-visible and the activity is a BaseActivity.
     */
    private fun showProgress() {
        try {
            // Once the help error screen is visible, later page starts do not cover it with a
            // loading indicator.
            if (zendeskErrorView?.isVisible == true) {
                return
            }
            if (!menuVisible) {
                // fragment内でshowProgressが直接呼ばれても、
                // visiblityがfalseの場合は実行しない
                return
            }
            val activity = activity as BaseActivity? ?: return
            activity.showLoadingDefault()

            progressShown = true
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }

    /**
     * Shown from onPageFinished and onReceivedHttpError; this file never hides it again, and
     * goBackIfPossible returns false while it is up.
     */
    private fun showZendeskErrorView() {
        zendeskErrorView?.visibility = View.VISIBLE
    }

    /**
     * Public teardown for the host; after destroy the WebView must not be used, while the webView
     * field still refers to it.
     */
    fun destroyWebView() {
        webView?.run {
            stopLoading()
            destroy()
        }
    }

    /**
     * Returns true only when it moved back in the WebView history, so the host can handle back
     * itself otherwise. Example: any error view visible gives false even if history exists.
     */
    fun goBackIfPossible(): Boolean {
        val webView = this.webView ?: return false // Webview未生成ならfalse
        if (errorView?.isVisible == true ||
            zendeskErrorView?.isVisible == true ||
            !webView.canGoBack()
        ) {
            // エラー画面表示中 or 戻るページがない場合
            return false
        }
        webView.goBack()
        return true
    }

    /**
     * Only request code statusCode300 from onShowFileChooser is handled; other codes return before
     * fileCallback is touched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // parseResult yields the chosen uris, or null when the picker was cancelled, and
            // either answer releases the page's pending file input.
            IntentManager.statusCode300 -> fileCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            else -> return
        }
        // Cleared after answering, because a callback may be answered only once.
        fileCallback = null
    }

    /**
     * Inflates the layout, finds the WebView and both error views, then sets up the WebView; the
     * load itself waits for onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the main layout fails to inflate, the fixed layout is used, which must contain the
        // same view ids looked up below.
        val contentView = try {
            inflater.inflate(R.layout.v2_common_fragment_web_view, container, false)
        } catch (e: Exception) {
            LogUtil.p(e)
            inflater.inflate(R.layout.v2_common_fragment_fixed_web_view, container, false)
        }

        webView = contentView.findViewById(R.id.web_view)
        errorView = contentView.findViewById(R.id.web_view_error)
        zendeskErrorView = contentView.findViewById(R.id.zendesk_error_view)

        // Must come after webView is assigned; setupWebView does nothing on a null WebView.
        setupWebView()

        // Looks up retry_button from the root of the layout, and its listener reloads the current
        // page.
        contentView.findViewById<Button>(R.id.retry_button).setOnSafeClickListener {
            reloadWebView()
        }

        // Runs after the retry listener above, so the mail listener set inside zendeskErrorView is
        // set last.
        setupErrorView(zendeskErrorView)

        return contentView
    }

    /**
     * Results of alert and confirm dialogs now on screen. Each button or cancel handler removes
     * its result, and onDestroy cancels whatever remains so a page script is not left waiting.
     */
    private val pendingJsResults = arrayListOf<JsResult>()

    /**
     * Cancelling remaining results ends a JavaScript dialog that was never answered; each cancel
     * is wrapped so one failure does not stop the rest.
     */
    override fun onDestroy() {
        super.onDestroy()

        pendingJsResults.forEach {
            try {
                it.cancel()
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }

        scope.cancel()
    }

    /**
     * Calls the page's comeback hook after the fragment returns from stopped, then records a
     * screen view for the page types that have an analytics screen name.
     */
    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            // Posted to the WebView's thread; the try/catch inside the script means a page without
            // the hook does nothing.
            webView?.post {
                try {
                    webView?.evaluateJavascript(
                        "try{" + "zenterex_on_comeback_to_page();" + "}catch(e){};",
                        null
                    )
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }
            reloadOnResume = false
        }
        // Types without an entry, such as PICK or SURVEY, record no screen view.
        val screenName = when (pageType) {
            WebPageType.CAMPAIGN_LIST -> {
                ScreenName.EVENT_LIST
            }
            WebPageType.ACCOUNT_PROFILE -> {
                ScreenName.PROFILE
            }
            WebPageType.CAMPAIGN_INFO -> {
                ScreenName.EVENT_DETAIL
            }
            WebPageType.NOTICE -> {
                // A notice id of 0, or a missing id, means the notice list; any other id means a
                // single notice.
                if (arguments?.getLong(IntentManager.noticeId, 0) == 0L) {
                    ScreenName.NOTICE_LIST
                } else {
                    ScreenName.NOTICE_DETAIL
                }
            }
            WebPageType.USER_COIN_LIST,
            WebPageType.FREE_PLUS_TICKET,
            WebPageType.TIME_SAVING_TICKET,
            WebPageType.USER_GIFT_LIST -> {
                ScreenName.HISTORY
            }
            WebPageType.HELP,
            WebPageType.ZENDESK,
            WebPageType.ZENDESK_SECTION,
            WebPageType.ZENDESK_ARTICLE -> {
                ScreenName.HELP
            }
            else -> null
        }
        screenName?.let {
            FirebaseAnalyticsManager.trackScreenView(activityHost, it)
        }
    }

    /**
     * Any stop, such as switching apps or opening another screen, arms the comeback hook for the
     * next onResume.
     */
    override fun onStop() {
        super.onStop()
        reloadOnResume = true
    }

    /**
     * Starts the first load once the view exists and sets the initial title from setArguments with
     * isUpdateTitle true, so every page type gets it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both conditions are needed for the header-carrying load; otherwise the url is loaded
        // plainly.
        if (FirebaseRemoteConfigManager.isViewerPagerBugfix() &&
            ZenterexWebViewUtil.shouldInterceptUrl(url)
        ) {
            loadUrlWithHeaders(url)
        } else {
            loadUrl(url)
        }

        updateActionBarTitle(title, true)
    }

    /**
     * Fills pageType, referrer, url, title and, for some types, analyticsLabel from the arguments.
     * Some branches also record a check time in UserManager2 as soon as the arguments are set.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        if (args == null) {
            return
        }
        // The int index picks the page type; the later branches rely on it and read only the keys
        // for that type.
        pageType = WebPageType.getFromIndex(args.getInt(IntentManager.webViewRedirectUrlType))
        // Kept so startAppAction can pass it on to screens opened from this page.
        referrer = args.getString(IntentManager.rcmId, "")
        var pickType: String?
        var extraParams: String?
        when (pageType) {
            WebPageType.CAMPAIGN_LIST -> {
                // Opening the campaign list records the current time as the campaign check time.
                url = ZenterexApi.getInstance().campaignListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.main_etc_fragment_grid_menu_campaign)
                UserManager2.getInstance()
                    .setUserLastCheckDateCampaign(System.currentTimeMillis())
            }
            WebPageType.ACCOUNT_PROFILE -> {
                // Marks the profile screen as shown before the url is built.
                UserManager2.getInstance().setAccountShowedProfileActivity(true)
                url = ZenterexApi.getInstance().profileUrl()
                // The title depends on whether the user already has a profile.
                title = if (UserManager2.getInstance().hasProfile()) {
                    AppGlobalApplication.getInstance()
                        .getString(R.string.account_main_activity_profile_menu_title_for_completed)
                } else {
                    AppGlobalApplication.getInstance()
                        .getString(R.string.account_main_activity_profile_menu_title)
                }
            }
            WebPageType.CAMPAIGN_INFO -> {
                // id 0 is passed on as is when the key is missing; in that case no analyticsLabel
                // is set.
                val id = args.getLong(IntentManager.campaignId, 0)
                extraParams = args.getString(IntentManager.extraParams)
                val inviteCode = args.getString(IntentManager.inviteCode) ?: ""
                url = ZenterexApi.getInstance().campaignInfoUrl(id, inviteCode, extraParams)
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.common_web_view_campaign_info)
                UserManager2.getInstance()
                    .setUserLastCheckDateCampaign(System.currentTimeMillis())
                // Example: id 42 gives analyticsLabel "webview_event - 42", which startAppAction
                // adds to intents that have no source label.
                if (id > 0) {
                    analyticsLabel = "webview_event - $id"
                }
            }
            WebPageType.NOTICE -> {
                // Also records the notice check time, whether the id points to one notice or to
                // the list.
                val noticeId = args.getLong(IntentManager.noticeId, 0)
                extraParams = args.getString(IntentManager.extraParams)
                url = ZenterexApi.getInstance().noticeUrl(noticeId, extraParams)
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_notice)
                UserManager2.getInstance()
                    .setUserLastCheckDateNotice(System.currentTimeMillis())
                if (noticeId > 0) {
                    analyticsLabel = "webview_notice - $noticeId"
                }
            }
            WebPageType.USER_COIN_LIST -> {
                url = ZenterexApi.getInstance().coinListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            WebPageType.FREE_PLUS_TICKET -> {
                url = ZenterexApi.getInstance().freeplusListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            WebPageType.TIME_SAVING_TICKET -> {
                url = ZenterexApi.getInstance().timeSavingListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            WebPageType.USER_GIFT_LIST -> {
                url = ZenterexApi.getInstance().giftListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            WebPageType.HELP -> {
                url = ZenterexApi.getInstance().supportHelpUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_help)
            }
            WebPageType.ZENDESK -> {
                url = ZenterexApi.getInstance().zendeskHelpUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_help)
            }
            WebPageType.ZENDESK_SECTION -> {
                // A missing section id is passed to the url builder as an empty string.
                url = ZenterexApi.getInstance().zendeskSectionUrl(
                    args.getString(IntentManager.sectionId, ""),
                )
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_help)
            }
            WebPageType.ZENDESK_ARTICLE -> {
                // A missing article id is passed to the url builder as an empty string.
                url = ZenterexApi.getInstance().zendeskArticleUrl(
                    args.getString(IntentManager.articleId, ""),
                )

                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_help)
            }
            WebPageType.PRODUCT_BUY_TICKET_LIST -> {
                // A missing product id is passed to the url builder as 0.
                val productId = args.getLong(IntentManager.productId, 0)
                url = ZenterexApi.getInstance().ticketBuyListUrl(productId)
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.product_home_setting_option_menu_dialog_activity_menu_001_title)
            }
            WebPageType.FAQ -> {
                val faqId = args.getLong(IntentManager.faqId, 0)
                url = ZenterexApi.getInstance().faqUrl(faqId)
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_help)
            }
            WebPageType.PRIVACY_POLICY -> {
                // 設定 > プライバシーポリシー
                url = ZenterexApi.getInstance().supportPpUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.setting_etc_activity_menu_item_for_privacy_policy)
            }
            WebPageType.FINANCIAL_SYSTEM -> {
                // 設定 > 決済サービスシステム安定開示
                url = ZenterexApi.getInstance().supportFsUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.setting_etc_activity_menu_item_for_financial_system)
            }
            WebPageType.TERMS_OF_SERVICE -> {
                // 設定 > 利用約款
                url = ZenterexApi.getInstance().supportTosUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.setting_etc_activity_menu_item_for_terms_of_service)
            }
            WebPageType.SPECIFIED_COMMERCIAL_TRANSACTION_LAW -> {
                // 設定 > 特定商取引法に基づく表記
                url = ZenterexApi.getInstance().supportCtUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.setting_etc_activity_menu_item_for_specified_commercial_transaction_law)
            }
            WebPageType.PICK -> {
                // ピックタイトル
                val pickId = args.getLong(IntentManager.pickId, 0)
                extraParams = args.getString(IntentManager.extraParams)
                pickType = args.getString(IntentManager.pickType)
                url = ZenterexApi.getInstance().pickInfoUrl(pickId, pickType, extraParams)
                title = ""
                if (pickId > 0) {
                    analyticsLabel = "webview_pick - $pickId"
                }
            }
            WebPageType.PICK_LIST -> {
                // ピックリスト
                pickType = args.getString(IntentManager.pickType)
                url = ZenterexApi.getInstance().pickListUrl(pickType)
                title = ""
            }
            WebPageType.SURVEY -> {
                // アンケート
                val surveyId = args.getString(IntentManager.surveyId, "")
                url = ZenterexApi.getInstance().surveyUrl(surveyId)
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.common_web_view_survey_info)
            }
            WebPageType.ABJ_MARK -> {
                // 設定＞etcタブ＞ABJマークについて
                url = ZenterexApi.getInstance().supportAbjUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.setting_etc_activity_menu_item_for_abj)
            }
            WebPageType.PRE_ORDER_LIST -> {
                // 予約コイン履歴
                url = ZenterexApi.getInstance().preOrderListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            WebPageType.PICKLIST_REWARD -> {
                // ピックリストリワードページ
                url = ZenterexApi.getInstance().pickListRewardUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.pick_list_reward_activity_title)
            }
            WebPageType.REREAD_TICKET -> {
                // 再読済チケット履歴
                url = ZenterexApi.getInstance().rereadTicketListUrl()
                title = AppGlobalApplication.getInstance()
                    .getString(R.string.navigation_menu_coin_ticket_history)
            }
            else -> {
                // Nothing
            }
        }
    }

    /**
     * Kept so showProgress can check it, which the base method alone does not do.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.menuVisible = menuVisible
    }

    /**
     * Bridge for the help pages: when the page calls postMessage, the argument is ignored and the
     * user info is pushed back through a JavaScript call.
     */
    private inner class UserInfoJsInterface {
        @JavascriptInterface
        fun postMessage(string: String?) {
            // JavaScript bridge methods run on a background thread, so the script evaluation is
            // posted to the WebView's thread.
            webView?.run {
                post {
                    try {
                        // Backslashes are escaped before quotes so the added escape characters are
                        // not escaped twice. Example: a'b\c becomes a\'b\\c, safe inside single
                        // quotes.
                        val email = UserManager2.getInstance()
                            .getAccountEmail().replace("\\", "\\\\").replace("'", "\\'")
                        val userIdentifier = UserManager2.getInstance()
                            .getUserSerialCode().replace("\\", "\\\\").replace("'", "\\'")
                        val clientVersion = appClientVersion.replace("\\", "\\\\").replace("'", "\\'")
                        // The SDK level is a plain number, so it needs no escaping.
                        val sdkVersion = "${Build.VERSION.SDK_INT}"
                        // The call sits inside try/catch in the script, so a page without the
                        // function fails silently.
                        val javascript = String.format(
                            "try{"
                                + "setPiccomaUserInfo('%s','%s','%s','%s')"
                                + "}catch(e){};",
                            email,
                            userIdentifier,
                            clientVersion,
                            sdkVersion,
                        )
                        evaluateJavascript(
                            javascript,
                            null
                        )
                    } catch (e: Exception) {
                        LogUtil.p(e)
                    }
                }
            }
        }
    }

    /**
     * WebViewのリクエストを傍受する
     *
     */
    @Suppress("DEPRECATION")
    private inner class ZenterexInterceptRequest(val url: String) {
        /**
         * Opened lazily on first access but connected only when responseCode or a stream is read.
         * That lets applyRequestHeaders add headers first. Caches are off and each timeout is ten
         * seconds.
         */
        private val connection by lazy {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.useCaches = false
            connection.connectTimeout = 10000 // 10秒
            connection.readTimeout = 10000 // 10秒
            connection.doInput = true

            connection
        }

        /**
         * Set to the body stream once opened; isEmptyInputStream may replace it with a pushback
         * wrapper so the probed byte is not lost.
         */
        var inputStream: InputStream? = null

        /**
         * Example: "text/html; charset=UTF-8" gives "text/html". A missing content type throws,
         * and buildResponse then returns null.
         */
        private fun getMimeType(): String {
            return connection.contentType.split(";")[0]
        }

        /**
         * Scans the parameters after each ";" for charset=, case-insensitively, and falls back to
         * "UTF-8" when none is present.
         */
        private fun getEncoding(): String {
            val contentType = connection.contentType
            val contentTypeArray = contentType.split(";")
            for (s in contentTypeArray) {
                val src = s.trim()
                val lowerCaseSrc = src.lowercase(Locale.getDefault())
                if (lowerCaseSrc.startsWith("charset=")) {
                    // Skips the 8 characters of "charset=" but keeps the value's original case.
                    // Example: " Charset=Shift_JIS" gives "Shift_JIS".
                    return src.substring(8)
                }
            }
            return "UTF-8"
        }

        /**
         * Reads one byte to test for an empty body; on a non-empty body the byte is pushed back
         * and the wrapper becomes inputStream, so the response still starts with it.
         */
        private fun isEmptyInputStream(): Boolean {
            var response = true
            val pushbackInputStream = PushbackInputStream(openInputStream(), 1)
            try {
                val read = pushbackInputStream.read()
                if (read == -1) {
                    return true
                }
                // Without unread, the WebView would receive the body without its first byte.
                pushbackInputStream.unread(read)
                inputStream = pushbackInputStream
                response = false
            } catch (ex: IOException) {
                LogUtil.p(ex)
            }
            return response
        }

        /**
         * For HTTP error statuses HttpURLConnection throws on inputStream, so the error body is
         * used, which can be null.
         */
        private fun openInputStream(): InputStream? {
            if (inputStream == null) {
                inputStream = try {
                    connection.inputStream
                } catch (ex: IOException) {
                    connection.errorStream
                }
            }
            return inputStream
        }

        /**
         * Must run before responseCode is read, because request properties cannot be added once
         * the connection is made.
         */
        private fun applyRequestHeaders() {
            val headers = ZenterexApi.getInstance().defaultHeaders()
            headers?.forEach {
                connection.addRequestProperty(it.key, it.value)
            }
        }

        /**
         * Returns null to let the WebView load the url itself: for urls that shouldInterceptUrl
         * rejects, and after any exception. Otherwise it returns the fetched body with its mime
         * type and encoding.
         */
        fun buildResponse(): WebResourceResponse? {
            var response: WebResourceResponse? = null
            try {
                if (!ZenterexWebViewUtil.shouldInterceptUrl(url)) {
                    return null
                }
                applyRequestHeaders()
                // Reading responseCode makes the request; for statuses other than 200 the body is
                // probed and an empty one is logged, while the response is built the same way.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    if (isEmptyInputStream()) {
                        LogUtil.p(Exception("isEmptyInputStream()"))
                    }
                }
                // This constructor sets no status code, so the WebView receives the body as the
                // response content whatever code the server sent.
                response = WebResourceResponse(getMimeType(), getEncoding(), openInputStream())
            } catch (e: Exception) {
                LogUtil.p(e)
                // On failure the stream and connection are closed before returning null.
                try {
                    inputStream?.close()
                    connection.disconnect()
                } catch (ex: Exception) {
                    LogUtil.p(ex)
                }
            }
            return response
        }
    }

    /**
     * Maps WebView events to this fragment's progress, error views and title, and decides where
     * each link tap goes.
     */
    private inner class ZenterexCommonWebViewClient : WebViewClient() {

        /**
         * Updates the title while resources load, but only when the page has a title that differs
         * from its url, so a url shown as title is not used.
         */
        override fun onLoadResource(view: WebView?, url: String?) {
            val viewTitle = view?.title
            if (view?.url != null && viewTitle != null) {
                if (viewTitle.isNotEmpty() && view.url != viewTitle) {
                    setTitle(viewTitle)
                }
            }
        }

        /**
         * The first visible frame counts as loaded for the indicator, so progress is dismissed
         * before onPageFinished.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            dismissProgress()
            view?.title?.let {
                setTitle(it)
            }
            hideErrorView()
        }

        /**
         * Besides dismissing progress and refreshing the title, it shows the help error screen
         * when the finished url is the initial one and status 200 is in the remote-config list.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            dismissProgress()
            view?.title?.let {
                setTitle(it)
            }
            if (isZendeskErrorStatus(url ?: "", HttpURLConnection.HTTP_OK)) {
                showZendeskErrorView()
            }
            hideErrorView()
        }

        /**
         * Every new page start, redirects included, reopens the indicator unless showProgress's
         * guards stop it.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            showProgress()
        }

        /**
         * This older error callback does not report the frame, so any error it receives shows the
         * generic error view.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            showErrorView()
        }

        /**
         * A listed status on the initial help url swaps the loading indicator for the help error
         * screen; other statuses go to the default handling.
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            errorResponse?.let {
                try {
                    val statusCode = it.statusCode
                    val url = request?.url?.toString() ?: ""
                    if (isZendeskErrorStatus(url, statusCode)) {
                        dismissProgress()
                        showZendeskErrorView()
                        return
                    }
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // Only GET requests are fetched here, without a body; the WebView loads the others.
            if (!"GET".equals(request?.method, ignoreCase = true)) return null
            // Only GET requests reach ZenterexInterceptRequest here, since it sends no request
            // body.
            return request?.url?.toString()?.let { url ->
                return ZenterexInterceptRequest(url).buildResponse()
            }
        }

        /**
         * Order matters: allowed prefixes load in place, then the scheme map, then
         * ExternalLinkSchemeManager, then deep-link routing. Any step that handles the url returns
         * true, so the WebView does not load it.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null url is blocked outright.
            if (url == null) {
                return true
            }
            // Example: a url under one of the allowed prefixes returns false and loads in this
            // WebView.
            if (allowedUrlPrefixes.any { url.startsWith(it) }) {
                return false
            }
            val filterIntentActions = schemeIntentActionMap.filter {
                return@filter url.startsWith(it.key)
            }
            if (filterIntentActions.isNotEmpty()) {
                filterIntentActions.values.forEach {
                    try {
                        Intent(it, Uri.parse(url)).run {
                            startFragmentActivity(this@CommonWebViewFragment, this)
                        }
                    } catch (e: Exception) {
                        LogUtil.p(e)
                    }
                }
                // Returns true even if starting the activity failed, so the WebView never loads
                // such a url itself.
                return true
            }
            try {
                // The manager reports whether it handled the url; an exception is logged and the
                // url falls through to deep-link routing.
                if (ExternalLinkSchemeManager.handleUrl(requireContext(), url)) {
                    return true
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }

            // Deep Link ページへ遷移
            val intent = Intent().setData(Uri.parse(url))
            // Urls the router does not accept are dropped without any message.
            handleAppIntent(intent)
            return true
        }

        /**
         * Errors on images, scripts or frames do not replace the page; only a main-frame failure
         * shows the error view.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) {
                showErrorView()
            }
        }

        /**
         * This older variant has no request method, so ZenterexInterceptRequest handles the url
         * without a method check.
         */
        @Suppress("DEPRECATION")
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return url?.let { url ->
                return ZenterexInterceptRequest(url).buildResponse()
            }
        }

        /**
         * Looks up the deep-link target from the url host. When the router builds an intent it is
         * started; otherwise an in-page action is run from the target alone.
         */
        private fun handleAppIntent(intent: Intent) {
            if (!DeepLinkRouter.isHttpOrAppScheme(intent)) {
                return
            }
            val actionIntent = DeepLinkRouter.resolveIntent(intent)
            val deepLinkTarget = DeepLinkRouter.getHost(intent).let { host ->
                DeepLinkTarget.fromHost(host)
            }
            // A SHARE_V2 link with no intent is ignored, with no dialog.
            if (deepLinkTarget == DeepLinkTarget.SHARE_V2 && actionIntent == null) {
                return
            }
            if (actionIntent == null) {
                handleAppAction(deepLinkTarget)
            } else {
                startAppAction(deepLinkTarget, actionIntent)
            }
        }

        /**
         * Handles targets with no intent: closing the screen, a share error dialog, or an
         * unsupported-scheme dialog for any other target.
         */
        private fun handleAppAction(deepLinkTarget: DeepLinkTarget) {
            try {
                when (deepLinkTarget) {
                    DeepLinkTarget.WEBVIEW_CLOSE -> {
                        activity?.finish()
                    }
                    DeepLinkTarget.WEBVIEW_SHARE -> {
                        val activity = activity as BaseActivity?
                            ?: return
                        activity.showErrorDialog(
                            R.string.share_needs_install_app,
                        )
                    }
                    else -> {
                        (activity as BaseActivity?)?.showUnsupportedSchemeDialog()
                    }
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }

        /**
         * CHARGE_COIN_LIST starts from the activity for a result; any other target gets source and
         * referrer extras added before it starts from this fragment.
         */
        private fun startAppAction(
            deepLinkTarget: DeepLinkTarget,
            actionIntent: Intent,
        ) {
            try {
                when (deepLinkTarget) {
                    // Started through the activity with statusCode204, so the result goes to the
                    // activity, not to this fragment's onActivityResult.
                    DeepLinkTarget.CHARGE_COIN_LIST -> {
                        activity
                            ?.let {
                                startComponentActivityForResult(
                                    it,
                                    actionIntent,
                                    IntentManager.statusCode204,
                                )
                            }
                    }
                    else -> {
                        // The page's analytics label fills in only when the intent has no source
                        // label yet, so a label set by the link itself wins.
                        actionIntent.getStringExtra(IntentManager.fgaFrom).let {
                            if (it.isNullOrEmpty() && !StringUtils.isNullOrEmpty(analyticsLabel)) {
                                actionIntent.putExtra(IntentManager.fgaFrom, analyticsLabel)
                            }
                        }
                        // Blank referrers are not sent on.
                        if (referrer.isNotBlank()) {
                            actionIntent.putExtra(IntentManager.torosRecommendId, referrer)
                        }
                        startFragmentActivity(this@CommonWebViewFragment, actionIntent)
                    }
                }
            } catch (e: Exception) {
                LogUtil.p(e)
            }
        }
    }

    /**
     * Handles browser-level requests from the page: video posters, window close, console errors,
     * JavaScript dialogs and file pickers.
     */
    private inner class ZenterexWebChromeClient2 : WebChromeClient() {

        /**
         * When the default poster is null, a blank 10x10 bitmap is used so a video element still
         * has an image to draw.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
                ?: Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        }

        /**
         * A script closing its window closes the whole host activity.
         */
        override fun onCloseWindow(window: WebView?) {
            super.onCloseWindow(window)
            activity?.finish()
        }

        /**
         * Console errors are logged only for CAMPAIGN_INFO and HELP pages, with message, level,
         * source and line in one exception.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                when (pageType) {
                    WebPageType.CAMPAIGN_INFO,
                    WebPageType.HELP,
                    -> {
                        val messageText = consoleMessage.message()
                        val messageLevel = consoleMessage.messageLevel()
                        val sourceId = consoleMessage.sourceId()
                        val lineNumber = consoleMessage.lineNumber()
                        val exception = Exception(
                            "message: " + messageText +
                                " , messageLevel: " + messageLevel +
                                " , sourceId:" + sourceId +
                                " , lineNumber:" + lineNumber + ";"
                        )
                        LogUtil.p(exception)
                    }
                    else -> {
                    }
                }
            }

            return super.onConsoleMessage(consoleMessage)
        }

        /**
         * Shows the alert as an app dialog; returning true tells the WebView this code answers the
         * result, so every path must confirm or cancel it.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
            fun cancel() {
                try {
                    result.cancel()
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }

            // Without a BaseActivity no dialog can be shown, so the result is cancelled at once,
            // leaving no script waiting.
            val activity = activity as BaseActivity? ?: return cancel().let { true }

            val dialog: Dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.OK) { _, _ ->
                    pendingJsResults.remove(result)
                    result.confirm()
                }
                .create()
            // Back or an outside tap counts as cancel, and the result is removed from the pending
            // list at that point.
            dialog.setOnCancelListener {
                pendingJsResults.remove(result)
                result.cancel()
            }
            dialog.show()

            // The result is tracked only while its dialog is on screen, and onDestroy cancels it
            // if nobody answered; a dialog that failed to show is cancelled right away.
            return if (dialog.isShowing) {
                pendingJsResults.add(result)
                true
            } else {
                cancel()
                true
            }
        }

        /**
         * Same flow as onJsAlert with an added Cancel button; OK confirms and Cancel or dismissal
         * cancels.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {

            fun cancel() {
                try {
                    result.cancel()
                } catch (e: Exception) {
                    LogUtil.p(e)
                }
            }

            val activity = activity as BaseActivity? ?: return cancel().let { true }
            val dialog: Dialog = AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.OK) { _, _ ->
                    pendingJsResults.remove(result)
                    result.confirm()
                }
                .setNegativeButton(R.string.Cancel) { _, _ ->
                    pendingJsResults.remove(result)
                    result.cancel()
                }
                .create()
            dialog.setOnCancelListener {
                result.cancel()
                pendingJsResults.remove(result)
            }
            dialog.show()

            return if (dialog.isShowing) {
                pendingJsResults.add(result)
                true
            } else {
                cancel()
                true
            }
        }

        /**
         * Any earlier callback is answered with null first, since only one can be pending; the new
         * one waits for onActivityResult.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams,
        ): Boolean {
            return try {
                fileCallback?.onReceiveValue(null)
                fileCallback = filePathCallback
                fileChooserParams.createIntent().run {
                    // The picker result returns through onActivityResult under statusCode300.
                    startFragmentActivityForResult(this@CommonWebViewFragment, this, IntentManager.statusCode300)
                }
                true
            } catch (e: Exception) {
                LogUtil.p(e)
                // If the picker cannot start, false tells the WebView to use its default handling,
                // and the callback is dropped.
                fileCallback = null
                false
            }
        }
    }

    /**
     * Shared link rules and start helpers used by both clients and available to other classes.
     */
    companion object {
        const val extraPrefix = "extra_"

        /**
         * Plain prefix matches, checked before the scheme map, so these urls stay inside the
         * WebView over both http and https.
         */
        val allowedUrlPrefixes = arrayListOf(
            "https://api.comicapp.example/webapi/",
            "https://support.comicapp.example/",
            "http://support.comicapp.example/",
            "https://sandbox-novel.comicapp.example/",
            "http://sandbox-novel.comicapp.example/",
            "https://novel.comicapp.example/",
            "http://novel.comicapp.example/",
        )

        /**
         * Keys are url prefixes, values are intent actions. A url can match only one key, since
         * the prefixes do not overlap.
         */
        private val schemeIntentActionMap = hashMapOf(
            "tel:" to Intent.ACTION_DIAL,
            "mailto:" to Intent.ACTION_SENDTO,
            "https://" to Intent.ACTION_VIEW,
            "http://" to Intent.ACTION_VIEW,
        )

        /**
         * Copies only the query parameters whose names start with prefixKeyName into a new query.
         * Example: "x?extra_a=1&b=2" with "extra_" gives "?extra_a=1". Returns "" on any
         * exception.
         */
        fun getPrefixedParams(uri: Uri, prefixKeyName: String): String {
            try {
                val uriBuilder = Uri.Builder()
                for (name in uri.queryParameterNames) {
                    if (name.startsWith(prefixKeyName)) {
                        val value = uri.getQueryParameter(name)
                        uriBuilder.appendQueryParameter(name, value)
                    }
                }
                return uriBuilder.build().toString()
            } catch (e: Exception) {
                LogUtil.p(e)
            }
            return ""
        }

        /**
         * Read-only view of the scheme map for other classes; it returns the same map object.
         */
        val schemeIntentActions: HashMap<String, String> get() = schemeIntentActionMap

        // SafeDK のログを出力してから画面遷移する（intent が null なら何もしない）
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            // The log line is written even when the intent is null and nothing starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }

        /**
         * Same pattern for a result-returning start from a fragment; the result comes back to that
         * fragment's onActivityResult.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun startFragmentActivityForResult(fragment: Fragment, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Same pattern when the result must go to the activity rather than to a fragment.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun startComponentActivityForResult(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
