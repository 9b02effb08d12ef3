/*
 * Wraps a Volley request that calls the app's API server and turns the JSON body into an
 * ApiResponse whose data field holds an instance of the given class. A caller builds it, sets
 * callbacks, may bind a LifecycleOwner, then calls start() or send(), which adds it to the shared
 * queue once. Volley parses the body on its worker thread, then deliverResponse routes by status
 * to the success callback, the caller's other-response callback and default handling (login,
 * maintenance, message alerts), while failures go through onError and a common error toast. A
 * queue-wide listener registered in the companion detaches each finished request and fires
 * onFinished.
 */
package jp.seltarel.zenterex.kotlin.net.http

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser

import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Calendar
import java.util.concurrent.TimeUnit

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.SplashActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.conf.AppConfig.ApiServerHost
import jp.seltarel.zenterex.kotlin.view.headup.TopNoticeView
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.kotlin.vogson.ShopNotice
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.ScreenNavigator
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil

import app.model3.ValueObject

import org.json.JSONObject

/**
 * The URL depends on method and forceGet: a non-GET request without forceGet uses the bare URL and
 * sends params as the body through getParams, while GET or forced requests put params in the query
 * string. For a GET to path "/items" with q="a b", the URL is the host URL plus
 * "/api/items?q=a+b". onOtherResponse and onError default to returning true, so default handling
 * runs unless the caller returns false.
 */
class ZenterexRequest<T : ValueObject>(
    method: Int = Method.GET,
    path: String,
    forceGet: Boolean = false,
    private val params: Map<String, String> = mapOf(),
    private val clazz: Class<T>,
    apiServerHost: ApiServerHost = ApiServerHost.API_SERVER_V1,
    var onSuccessResponse: (ApiResponse<T>) -> Unit = {},
    var onOtherResponse: (ApiResponse<T>) -> Boolean = { true },
    var onError: (error: VolleyError?) -> Boolean = { true },
    var onStart: () -> Unit = {},
    var onIgnored: () -> Unit = {},
    var onFinished: () -> Unit = {},
) : Request<ApiResponse<T>>(
    method,
    if (!forceGet && method != Method.GET) buildBaseUrl(
        apiServerHost, path
    ) else buildUrlWithParams(
        apiServerHost, path, params
    ),
    null
) {
    // Owner whose destruction cancels this request; it changes only through bindLifecycle, so the
    // observer moves with it.
    var lifecycleOwner: LifecycleOwner? = null
        private set
    // Raw body text kept from parsing; showMessageAlert writes it to the error log.
    private var responseJson: String? = null
    // Kept from parseNetworkResponse so dispatchResponse can read networkTimeMs at delivery.
    private var networkResponse: NetworkResponse? = null

    // One lazily built observer is reused for every owner, so removeObserver in detach matches the
    // instance that attach added.
    private val lifecycleObserver: DefaultLifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cancel()
            }
        }
    }

    init {
        setShouldCache(false)
        // The tag is always the URL with query params, even for body requests, so two requests to
        // the same path with the same params share a tag; start() relies on this to drop
        // duplicates.
        setTag(buildUrlWithParams(apiServerHost, path, params))
        // Ten-second timeout with zero retries and a backoff multiplier of 1.0, so a timed-out
        // request fails at once instead of being resent.
        val timeoutMillis = TimeUnit.SECONDS.toMillis(10)
        setRetryPolicy(
            DefaultRetryPolicy(
                timeoutMillis.toInt(),
                0,
                1.0f
            )
        )
    }

    // Headers are rebuilt each time Volley asks for them. The user agent has the shape "zenterex
    // <version name> (<version code>)/a <os version>/<language>" and is lowercased as a whole.
    // REQUEST-TIME is the wall-clock millis at that moment.
    override fun getHeaders(): Map<String, String> {
        val envManager = AppEnvironmentManager.getInstance()
        // make UA
        val sb = StringBuilder()
        sb
            .append("zenterex ")
            .append(envManager.getVersionName())
            .append(" (").append(envManager.getVersionCode()).append(")")
            .append("/")
            .append("a ").append(envManager.getOsVersion())
            .append("/")
            .append(envManager.getLanguage())

        val userAgentText: String = sb.toString().lowercase()
        return mapOf(
            "User-Agent" to userAgentText,
            "stoken" to UserManager2.getInstance().getUserSessionId(),
            "REQUEST-TIME" to Calendar.getInstance().timeInMillis.toString()
        )
    }

    override fun getParams(): Map<String, String> {
        return params
    }

    // Volley delivers here only Response.success results, which parseNetworkResponse returns only
    // when data was parsed.
    override fun deliverResponse(response: ApiResponse<T>) {
        dispatchResponse(response)
    }

    override fun deliverError(error: VolleyError?) {
        handleError(error)
    }

    // Returns the error unchanged, so deliverError receives Volley's own error type.
    override fun parseNetworkError(volleyError: VolleyError?): VolleyError? {
        return volleyError
    }

    // Runs on Volley's worker thread. The body is decoded with the charset from the response
    // headers, falling back to UTF-8. It is parsed once into ApiResponse for the envelope fields.
    // Then its "data" object is parsed again into clazz, because ApiResponse::class.java carries
    // no type argument for T.
    override fun parseNetworkResponse(response: NetworkResponse?): Response<ApiResponse<T>> {
        LogUtil.verbose("parseNetworkResponse url:" + url)
        this.networkResponse = response
        val start = System.currentTimeMillis()
        val resObj = try {
            val datasJson =
                String(response?.data ?: byteArrayOf(), Charset.forName(HttpHeaderParser.parseCharset(response?.headers, "UTF-8")))
            responseJson = datasJson
            var responseObject = ApiResponse<T>()
            @Suppress("UNCHECKED_CAST")
            responseObject = JsonUtils.parseObjectFromJson(datasJson, ApiResponse::class.java) as ApiResponse<T>
            val dataJson = JSONObject(datasJson).optJSONObject("data")
            val data = JsonUtils.parseObjectFromJson<T>(dataJson?.toString(), clazz)
            responseObject.data = data
            responseObject.jsonString = datasJson
            if (AppConfig.IS_DEV) {
                val parseTime = (System.currentTimeMillis() - start)
                val networkTime = networkResponse?.networkTimeMs
                LogUtil.debug(
                    "API TIME ... parse: "
                            + parseTime
                            + " + network: "
                            + networkTime
                            + " = "
                            + ((System.currentTimeMillis() - start) + networkResponse!!.networkTimeMs)
                            + "ms"
                )
            }
            responseObject


        } catch (e: Exception) {
            LogUtil.error(e)
            null
        }
        // Any response without a parsed data object becomes EmptyDataError and reaches onError
        // instead of onOtherResponse. That covers a missing "data" key, invalid JSON, or a
        // non-success status with no data.
        return if (resObj?.data != null) {
            Response.success(resObj, null)
        } else {
            Response.error(EmptyDataError())
        }
    }

    // Detaching first removes the observer from the previous owner, so rebinding never leaves an
    // old owner able to cancel this request; passing null only unbinds.
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
        detach()
        this.lifecycleOwner = lifecycleOwner
        attach()
    }

    fun setOwner(owner: LifecycleOwner?) = bindLifecycle(owner)

    fun onSuccess(listener: (ApiResponse<T>) -> Unit) { onSuccessResponse = listener }

    fun onError(listener: (error: VolleyError?) -> Boolean) { onError = listener }

    fun onStart(listener: () -> Unit) { onStart = listener }

    fun onFinish(listener: () -> Unit) { onFinished = listener }

    fun send() = start()

    private var started = false

    // One-shot: the started flag is never reset, so a second call logs and returns even after the
    // first call finished.
    fun start() {
        if (AppGlobalApplication.isRunning) {
            return
        }

        if (started) {
            LogUtil.info("is already started. url:" + url)
            return
        }
        started = true

        // When the tag matches a request that is already active, this request is cancelled without
        // being queued and reports onIgnored; onStart is not called for it.
        if (queue().hasActiveRequestForTag(tag)) {
            cancel()
            onIgnored.invoke()
            LogUtil.info("onIgnored url:" + url)
            return
        }

        queue().add(this)

        onStart.invoke()
    }

    // Detaching before cancelling means a destroyed owner no longer holds this observer; the
    // lifecycle observer's onDestroy also ends up here.
    override fun cancel() {
        detach()
        super.cancel()
        LogUtil.info("cancel url:" + url)
    }

    // Network time is recorded before any callback, and a failure there is only logged. For a
    // non-success status, onOtherResponse's return value decides whether default handling runs. A
    // success runs onSuccessResponse and skips default handling. If a callback throws, onError
    // gets InternalParseError and default handling still runs, which does nothing for SUCCEED. The
    // notice check runs in every case.
    private fun dispatchResponse(response: ApiResponse<T>) {
        try {
            updateNetworkTime(networkResponse, response)

        } catch (e: Exception) {
            LogUtil.error(e)
        }
        var isHandleError: Boolean
        try {
            if (response.status != ResponseStatus.SUCCEED) {
                isHandleError = onOtherResponse.invoke(response)
            } else {
                onSuccessResponse.invoke(response)
                isHandleError = false
            }
        } catch (e: Exception) {
            LogUtil.error(e)
            handleError(InternalParseError())
            isHandleError = true
        }

        if (isHandleError) {
            try {
                handleResponseStatus(response)
            } catch (e: Exception) {
                LogUtil.error(e)
            }
        }
        showNoticeIfPresent(response)
    }

    // Token statuses set loginRetryCount to 1 and send the user to login. Maintenance goes home
    // with the server message, and a transferred user goes to the product list. Each of these does
    // nothing when no activity is current.
    private fun handleResponseStatus(response: ApiResponse<T>) {
        when (response.status) {
            ResponseStatus.SUCCEED -> {

            }

            ResponseStatus.TOKEN_NOT_FOUND, ResponseStatus.TOKEN_REFRESH, ResponseStatus.TOKEN_EXPIRED -> {
                handleTokenError(response.status.code)
            }

            ResponseStatus.MAINTENANCE -> {
                handleMaintenance(response.message)
            }

            ResponseStatus.TRANSFERRED_USER -> {
                handleTransferredUser()
            }

            else -> {
                // PARAMETER_ERROR is also logged with the URL. For any other status, an empty
                // message falls back to UnexpectedStatusError through handleError; otherwise the
                // message is shown as an alert.
                if (response.status == ResponseStatus.PARAMETER_ERROR) {
                    LogUtil.error(Exception("PARAMETER_ERROR url:" + url))
                }
                if (response.message.isEmpty()) {
                    handleError(UnexpectedStatusError(response.status))
                } else {
                    showMessageAlert(response)
                }
            }
        }
    }

    private fun handleError(error: VolleyError?) {
        // onError's return value decides whether the common toast is still shown; the default
        // returns true.
        if (onError.invoke(error)) {
            showCommonError(error)
        }
    }

    private fun detach() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    private fun attach() {
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    private fun currentActivity(): BaseActivity? {
        return AppGlobalApplication.getCurrentActivity()
    }

    private fun showCommonError(error: VolleyError?): Boolean {
        // The toast is skipped when no activity is current, but the error is logged either way.
        currentActivity()?.showErrorToast(R.string.common_error_message)
        LogUtil.error(error)
        return true
    }

    private fun updateNetworkTime(
        networkResponse: NetworkResponse?,
        response: ApiResponse<T>,
    ): Boolean {
        // Only a SUCCEED status feeds the clock values. Missing times become 0, which
        // recordNetworkTime treats as absent.
        when (response.status) {
            ResponseStatus.SUCCEED -> {
                recordNetworkTime(
                    networkTimeMs = networkResponse?.networkTimeMs ?: 0,
                    responseTimeMs = response.responseTimeMs ?: 0,
                    now = System.currentTimeMillis(),
                )
            }

            else -> {

            }
        }
        return true
    }

    private fun recordNetworkTime(
        networkTimeMs: Long,
        responseTimeMs: Long,
        now: Long,
    ) {
        // With now 10000, responseTimeMs 9000 and networkTimeMs 400, the foreground diff is 10000
        // - 9000 - 200 = 800 and the background diff is 1000. When either time is 0, both diffs
        // stay as they were.
        if (networkTimeMs > 0 && responseTimeMs > 0) {
            AppGlobalApplication.getInstance()
                .setForegroundTimeDiff(
                    now - responseTimeMs - networkTimeMs / 2
                )
            AppGlobalApplication.getInstance().setBackgroundTimeDiff(now - responseTimeMs)
        }
        // The last login date is set to now even when the diffs were skipped.
        UserManager2.getInstance().setUserLastLoginDate(now)
    }

    private fun handleTokenError(statusCode: Int) {
        SplashActivity.loginRetryCount = 1
        currentActivity()?.goToLogin()
    }

    private fun handleTransferredUser() {
        currentActivity()?.goToProductList()
    }

    private fun handleMaintenance(message: String) {
        currentActivity()?.goToHomeWithMessage(message)
    }

    private fun showNoticeIfPresent(response: ApiResponse<T>) {
        try {
            // A notice is shown only when it has a non-empty title; errors from the view are
            // logged and dropped.
            val notice: ShopNotice? = response.notice?.title?.takeIf {
                it.isNotEmpty()
            }?.let {
                response.notice
            }

            notice?.let {
                TopNoticeView.showNotice(it)
            }
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    private fun showMessageAlert(response: ApiResponse<T>) {
        try {
            // The runnable passed to the dialog opens the response's message scheme, if there is
            // one. The raw response JSON is logged as an error each time an alert is shown.
            currentActivity()?.showMessageWithRunnable(
                response.message
            ) {
                handleMessageScheme(
                    response,
                    this
                )
            }
            LogUtil.error(Exception("show alert. json:$responseJson"))
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    companion object {

        /**
         * Registered once for the class. Every ZenterexRequest the queue finishes is detached from
         * its lifecycle and gets onFinished.
         */
        init {
            queue().addRequestEventListener { request, event ->
                onRequestEvent(request, event)
            }
        }

        /**
         * Every lookup goes through ZenterexApi's cache property, which serves as the queue for
         * adding requests, duplicate checks and event listening.
         */
        private fun queue() = ZenterexApi.getInstance().cache

        private fun buildBaseUrl(serverType: ApiServerHost, path: String): String {
            return ApiServerHost.getApiServerUrl(serverType) + "/api" + path
        }

        private fun buildUrlWithParams(
            serverType: ApiServerHost,
            path: String,
            params: Map<String, String>,
        ): String {
            val base = buildBaseUrl(
                serverType,
                path
            )
            // Only values are URL-encoded, form style, so a space becomes "+"; keys are inserted
            // as given. An empty map yields the base URL with no "?".
            val queryParams = params.map { (key, value) ->
                val encodedValue = URLEncoder.encode(value, "UTF-8")
                "$key=$encodedValue"
            }

            val query = queryParams.joinToString("&") { it }
            return if (query.isEmpty()) base else "$base?$query"
        }

        /**
         * Opens the scheme through ScreenNavigator only when it is non-empty and an activity is
         * current.
         */
        private fun handleMessageScheme(response: ApiResponse<*>, request: ZenterexRequest<*>) {
            val messageScheme: String? = response.messageScheme?.takeIf {
                it.isNotEmpty()
            }?.let {
                it
            }

            messageScheme?.let {
                request.currentActivity()?.let {
                    ScreenNavigator.openUri(it, messageScheme)
                }
            }
        }

        /**
         * Only REQUEST_FINISHED on a ZenterexRequest acts: the request drops its lifecycle
         * observer and runs onFinished. Other events and request types are ignored.
         */
        private fun onRequestEvent(request: Request<*>, event: Int) {
            when (request) {
                is ZenterexRequest<*> -> {
                    when (event) {
                        RequestQueue.RequestEvent.REQUEST_FINISHED -> {
                            request.detach()
                            request.onFinished.invoke()
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    // EmptyDataError comes from a parse with no data. InternalParseError comes from a callback
    // that threw. UnexpectedStatusError comes from a non-success status with no message.
    class EmptyDataError : VolleyError()
    class InternalParseError : VolleyError()
    class UnexpectedStatusError(val status: ResponseStatus) :
        VolleyError("unexpected status. status:" + status)
}
