/*
 * Shows service-home popups on MainTabActivity one at a time, fetching the list from ZenterexApi
 * when the queue is empty and request gating allows it. start stores the activity and callback and
 * calls checkPopupQueue, which either requests (response parsed off the main thread, filtered by
 * ServiceHomePopupCacheUtil, then fed back into checkPopupQueue) or hands off to
 * showNextPopupDialog. Each dismissal records the popup's close rule and schedules the next popup,
 * or the callback, 200 ms later. All state lives in this singleton; reset bumps requestGeneration
 * so that in-flight responses are discarded, and display of a queued list needs setEnabled(true).
 */
package jp.seltarel.zenterex.kotlin.manager

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.db.MyProductDbHelper
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.kotlin.dialog.service.home.MoveActivityPopup
import jp.seltarel.zenterex.kotlin.dialog.service.home.PopupDialog
import jp.seltarel.zenterex.kotlin.dialog.service.home.ServiceHomePopupDialog
import jp.seltarel.zenterex.kotlin.dialog.service.home.ServiceHomeWebDialog
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.util.ServiceHomePopupCacheUtil
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo
import jp.seltarel.zenterex.vogson.popup.inner.CampaignPopup
import jp.seltarel.zenterex.vogson.popup.inner.PopupData
import jp.seltarel.zenterex.vogson.popup.inner.UpdatePopup
import app.popup.PopupConfig
import app.popup.PopupItem
import model.coin.ProductPurchasePopup
import model.coin.WebViewPopup
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 서비스 홈 팝업을 순서대로 표시한다.
 */
object ServiceHomePopupManager {

    /**
     * Cleared by dismissDialog and reset; while null, isActivityReady fails and no display step
     * runs.
     */
    private var activity: MainTabActivity? = null
    /**
     * Run when a request returns no popups, when the queue is found empty, or 200 ms after the
     * last queued popup is dismissed.
     */
    private var callback: Runnable? = null

    /**
     * Only setEnabled sets this true; without it a fetched queue stays queued and nothing is
     * shown.
     */
    private var enabled: Boolean = false

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The dialog currently on screen; the dismiss listener and dismissDialog both null it.
     */
    private var dialog: Dialog? = null
    /**
     * Consumed from the head; clickCloseSum clears it so that the remaining popups are dropped.
     */
    private val popupQueue = ArrayList<PopupItem>()

    /**
     * responseTime of the last accepted response, held in memory only; isRequestAllowed measures
     * the next-day gate from it.
     */
    private var lastTuvAt: String = ""

    /**
     * With an invalid remote target time, this limits requests to one per reset.
     */
    private var requestSent: Boolean = false

    /**
     * True from send until the success or error handler of the same generation finishes; blocks
     * overlapping requests.
     */
    private var requestPending: Boolean = false

    /**
     * Captured by each request; a mismatch after reset makes its handlers ignore the response.
     */
    private var requestGeneration: Int = 0

    /**
     * IMP is logged on show; on dismiss, CLK after a close-sum click and CLOSE otherwise.
     */
    private enum class PopupAction {
        CLK, IMP, CLOSE
    }

    /**
     * Empting lastTuvAt makes the next isRequestAllowed return true, since an empty time yields 0,
     * which isInFuture treats as not future.
     */
    @JvmStatic
    fun reset() {
        dismissDialog()
        popupQueue.clear()
        enabled = false
        requestSent = false
        requestPending = false
        requestGeneration++
        lastTuvAt = ""
    }

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    @JvmStatic
    fun dismissDialog() {
        // The dismiss listener may post showNextPopupDialog; clearing activity below makes that
        // call return early.
        dialog?.dismiss()
        dialog = null
        activity = null
    }

    /**
     * Both fields are overwritten on every call, so a later start replaces the earlier callback.
     */
    fun start(activity: MainTabActivity?, callback: Runnable? = null) {
        this.activity = activity

        this.callback = callback

        checkPopupQueue()
    }

    /**
     * Synchronized on the object, which the request result callback re-enters.
     */
    @Synchronized
    private fun checkPopupQueue() {
        try {
            if(!isActivityReady()) return
            // Popup 표시중이면 Pass
            if (dialog?.isShowing == true) return

            // A non-empty queue skips requesting and goes straight to the enabled check.
            if (popupQueue.isEmpty() && shouldRequestPopups()) {
                // Invoked on the main thread by requestPopupInfo; on re-entry the queue is
                // non-empty, so display follows if enabled.
                val resultCallback: (popups: ArrayList<PopupItem>) -> Unit = { popups ->
                    if (popups.isNotEmpty()) {
                        popupQueue.addAll(popups)
                        checkPopupQueue()
                    } else {
                        // 처리할 Request Popup 없을 경우, 후처리
                        callback?.run()
                    }
                }
                // Display waits for the response; the callback re-enters this method.
                requestPopupInfo(resultCallback)
                return
            } else {
                // Reached when no request is made: with an empty queue and enabled true,
                // showNextPopupDialog just runs the callback.
                if (!enabled) return
            }
        } catch (t: Exception) {
            // After logging, execution falls through to showNextPopupDialog.
            LogUtil.logException(t)
        }
        // Display Popups
        showNextPopupDialog()
    }

    /**
     * With target "10:00:00" requests follow the next-day gate; with an empty or unparsable target
     * only the first request after reset is sent.
     */
    private fun shouldRequestPopups(): Boolean {
        val targetTime = FirebaseRemoteConfigManager.getServiceHomePopupApiTargetTime()

        if (requestPending) return false

        return if (isValidTime(targetTime)) {
            isRequestAllowed(targetTime)
        } else {
            !requestSent
        }
    }

    @Synchronized
    private fun showNextPopupDialog() {
        try {
            // Reads the field into a local so that the closures below keep this activity.
            val activity = this@ServiceHomePopupManager.activity ?: return
            if(!isActivityReady()) return
            if (activity.isFinishing) return
            // An empty queue means the sequence is finished, so the callback runs at once.
            if (popupQueue.isEmpty()) {
                callback?.run()
                return
            }

            // Captured by the closures; clickCloseSum sets it before dismissal so the dismiss log
            // records CLK.
            var reqClosePopupSum = false
            // The popup is removed before display, so a dialog that is never shown is not retried.
            val popup = popupQueue.removeAt(0)
            run {
                // Counts the display for the cache's selection rules and logs an impression.
                val onDailogShow: (isCheck: Boolean?) -> Unit = { check ->
                    ServiceHomePopupCacheUtil.incrementDisplayCount(popup.popupImage.id)
                    AnalyticsManager.trackScreenView(activity, AnalyticsManager.ScreenName.SERVICE_HOME_POPUP)
                    logPopupEvent(popup, PopupAction.IMP, check, popup.popupImage.title)
                }
                // Applies the popup's close rule, then chains to the next popup or the callback
                // and logs the close.
                val onDailogDismiss: (isCheck: Boolean?) -> Unit = { isChecked ->
                    dialog = null
                    when (popup.popupImage.closeType) {
                        // NEVER hides the popup for good only when the user ticked the check box.
                        PopupData.CloseType.NEVER -> {
                            if (isChecked == true) {
                                ServiceHomePopupCacheUtil.addNoMoreDisplay(popup.popupImage.id)
                            }
                        }

                        // NEVER_ONLY_ONE hides it for good after a single display, regardless of
                        // checks.
                        PopupData.CloseType.NEVER_ONLY_ONE -> {
                            ServiceHomePopupCacheUtil.addNoMoreDisplay(popup.popupImage.id)
                        }

                        // TODAY stores the server time so the cache can suppress the popup for one
                        // day.
                        PopupData.CloseType.TODAY -> {
                            val timestamp = DateUtils.getServerTimeMillis()
                            ServiceHomePopupCacheUtil.setOneDayNoDisplay(popup.popupImage.id, timestamp)
                        }

                        else -> {}
                    }
                    val popupExists = popupQueue.isNotEmpty()
                        if (popupExists) {
                            // The 200 ms delay lets this dismissal finish before the next dialog
                            // is created.
                            Handler(Looper.getMainLooper()).postDelayed({
                                showNextPopupDialog()
                            }, 200L)
                        } else {
                            callback?.let { callback ->
                                Handler(Looper.getMainLooper()).postDelayed({
                                    callback.run()
                                }, 200L)
                            }
                        }
                    val popupAction = if (reqClosePopupSum) PopupAction.CLK else PopupAction.CLOSE
                    logPopupEvent(popup, popupAction, isChecked, popup.popupImage.title)
                }
                // Clearing the queue routes the coming dismissal to the callback branch, so no
                // later popup appears.
                val clickCloseSum: () -> Unit = {
                    popupQueue.clear()
                    reqClosePopupSum = true
                }
                val dialog = createPopupDialog(activity, popup, clickCloseSum,onDailogShow, onDailogDismiss)

                // If the activity became unusable while the dialog was built, it is neither shown
                // nor stored, and the chain stops here.
                if (dialog != null) {
                    // Create 도중, ActivityState가 변경되서 사용할 수 없으면, 처리하지 않음
                    if(!isActivityReady()) return@run
                    dialog.show()
                    this@ServiceHomePopupManager.dialog = dialog
                } else {
                    // 처리할 수 없는 Dialog 는 스킵
                    showNextPopupDialog()
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Maps the popupImage type to a dialog and returns null for any other type; each dialog's
     * close-sum action calls clickCloseSum.
     */
    private fun createPopupDialog(
        activity: MainTabActivity,
        popup: PopupItem,
        clickCloseSum: () -> Unit,
        onDailogShow: (isCheck: Boolean?) -> Unit,
        onDailogDismiss: (isCheck: Boolean?) -> Unit
    ): Dialog? {
        val dialog: Dialog? = when (popup.popupImage) {
            is CampaignPopup -> ServiceHomePopupDialog(activity, popup.campaign) {
                clickCloseSum()
            }

            is UpdatePopup -> MoveActivityPopup(activity, popup.update) {
                clickCloseSum()
            }

            is WebViewPopup -> ServiceHomeWebDialog(activity, popup.webView.webViewUrl) {
                clickCloseSum()
            }

            is ProductPurchasePopup -> ServiceHomeWebDialog(activity, popup.tuvWebView.getPurchasedWebUrl()) {
                clickCloseSum()
            }

            else -> null
        }

        // The check state is read only from a PopupDialog whose close type is NEVER; every other
        // case passes null.
        dialog?.apply {
            setOnShowListener { d ->
                val check = if (this is PopupDialog) {
                    // Read separately at show and dismiss, so the dismiss value reflects the
                    // user's final choice.
                    if (popup.popupImage.closeType == PopupData.CloseType.NEVER) checked else null
                } else {
                    null
                }
                onDailogShow(check)
            }
            setOnDismissListener { d ->
                val check = if (this is PopupDialog) {
                    if (popup.popupImage.closeType == PopupData.CloseType.NEVER) checked else null
                } else {
                    null
                }
                onDailogDismiss(check)
            }
        }

        return dialog
    }

    /**
     * False when activity is null, is finishing, or has no current home fragment.
     */
    private fun isActivityReady(): Boolean {
        return activity?.findCurrentHomeFragment() != null && activity?.isFinishing != true
    }

    /**
     * Records TUV data from the first popup carrying tuvWebView, then lets the cache select up to
     * displayLimit popups; any exception yields an empty list, which counts as no popups.
     */
    private fun parsePopupList(popupData: PopupConfig): ArrayList<PopupItem> {
        try {
            // TUV Start

            // TUV Data 추출
            val voPpp = popupData.popupList.firstOrNull { popup ->
                popup.tuvWebView != null
            }?.tuvWebView

            voPpp?.apply {
                // TUV Last Call 저장
                saveLastTuvAt(lastTuvAt)

                // Product 목록 저장
                if (productIdList.isNotEmpty()) {
                    // An empty id list leaves the previously stored ids untouched.
                    ServiceHomePopupCacheUtil.saveTuvProductIds(productIdList)
                }

                // 구매가능 상품중, 구매한 최신 상품 조회
                loadPurchasedProduct(voPpp)
            }

            // TUV End
            return ServiceHomePopupCacheUtil.selectPopups(popupData.popupList, popupData.displayLimit)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        // Reached only after an exception was logged.
        return ArrayList()
    }

    /**
     * Uses the stored ids, which may come from an earlier response, and sets purchasedProductId
     * synchronously before selection.
     */
    private fun loadPurchasedProduct(tuvWebView: ProductPurchasePopup) {
        val tuvProductIds = ServiceHomePopupCacheUtil.getTuvProductIds()
        if (tuvProductIds.isNotEmpty()) {
            queryPurchasedProduct(tuvProductIds) { purchasedId ->
                tuvWebView.purchasedProductId = purchasedId
            }
        }
    }

    /**
     * Passes today's server date as the upper end-time bound and -1 as the not-found value;
     * onResult runs only for a real id.
     */
    private fun queryPurchasedProduct(
        tuvProductIds: Array<Long>,
        onResult: (productId: Long) -> Unit,
    ) {
        try {
            // Without a formatted server date no query is made.
            val maxEndTime = DateUtils.formatServerDate("yyyy-MM-dd") ?: return

            val result = MyProductDbHelper.getInstance().findLatestPurchasedProductId(tuvProductIds, -1L, maxEndTime)
            (if (result != -1L) result else null)?.let {
                onResult(it)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Call Popup API -> parsePopupList
     */
    private fun requestPopupInfo(onResult: (popups: ArrayList<PopupItem>) -> Unit) {
        // The generation is captured so that handlers can tell whether reset ran since the send.
        val generation = requestGeneration
        // Sends the persisted TUV time, not the in-memory lastTuvAt.
        val requestOb = ZenterexApi.mainPopup(getLastTuvAt())
        requestOb.onSuccess { response ->
            scope.launch(Dispatchers.IO) {
                // The generation check and the lastTuvAt write run on the main thread, where reset
                // also changes those fields.
                val current = withContext(Dispatchers.Main) {
                    if (generation == requestGeneration) lastTuvAt = response.responseTime
                    generation == requestGeneration
                }
                if (!current) return@launch
                // Parsing and the database query run on the IO dispatcher.
                val popups = parsePopupList(response.data)
                withContext(Dispatchers.Main) {
                    // Rechecked because reset may have run during parsing; a stale result is
                    // dropped and leaves requestPending alone.
                    if (generation != requestGeneration) return@withContext
                    requestPending = false
                    onResult(popups)
                }
            }
        }
        requestOb.onError {
                error ->
            LogUtil.logException(error)
            // Only the current generation clears the pending flag; after reset it is already
            // false.
            if (generation == requestGeneration) requestPending = false
            false
        }
        
        // Set before send so that a checkPopupQueue during the request does not send again.
        requestPending = true
        requestOb.send()

        requestSent = true
    }

    /**
     * Logs a conversion event whose combined value is action plus check state, for example
     * IMP_NONE or CLOSE_CHECKED.
     */
    private fun logPopupEvent(
        popup: PopupItem,
        action: PopupAction,
        isChecked: Boolean?,
        popupTitle: String
    ) {
        try {
            val checked = when (isChecked) {
                true -> "CHECKED"
                false -> "UNCHECKED"
                null -> "NONE"
            }
            val actionAndChecked = "${action.name}_$checked"
            val popupType = when (popup.popupImage) {
                is CampaignPopup -> "CAMPAIGN"
                is WebViewPopup -> "WEBVIEW"
                is UpdatePopup -> "UPDATE"
                is ProductPurchasePopup -> "TUV"
                else -> LogUtil.logException(Exception("not expected type."))
            }
            // Only TUV popups report a product id; others, or a missing purchase, log 0.
            val productId = if (popup.popupImage is ProductPurchasePopup) popup.tuvWebView?.purchasedProductId ?: run {
                LogUtil.logWarning("voPopup.tuvWebView?.purchasedProductId is null.")
                0L
            } else 0L
            // The key for the product id parameter comes from getProductIdRange, so it depends on
            // the id's value.
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.CONVERSION_MAIN_POPUP,
                hashMapOf(
                    AnalyticsManager.LogParam.DIMEN_03 to actionAndChecked,
                    AnalyticsManager.LogParam.ACTION to action.name,
                    AnalyticsManager.LogParam.STATUS to checked,
                    AnalyticsManager.LogParam.POPUP_TITLE to popupTitle,
                    AnalyticsManager.LogParam.TYPE to  popupType,
                    // ProductId 로깅
                    AnalyticsManager.getProductIdRange(productId) to productId.toString(),
                )
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // Property Section
    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Does not re-run checkPopupQueue; a waiting queue is shown on the next start.
     */
    fun setEnabled(value: Boolean) {
        this.enabled = value
    }

    @JvmStatic
    fun getLastTuvAt(): String {
        // Persisted through the app state manager under a fixed key; the default is empty.
        return AppGlobalApplication.getInstance().getAppStateManager().getString("KEY_POPUP_API_TUV_LAST_AT", "")
    }

    @JvmStatic
    fun saveLastTuvAt(v: String) {
        AppGlobalApplication.getInstance().getAppStateManager().putString("KEY_POPUP_API_TUV_LAST_AT", v)
    }

    // Utility
    /**
     * 마지막 Response 시각의 익일 targetTime 이 아직 미래이면 Request 하지 않는다.
     */
    private fun isRequestAllowed(targetTime: String): Boolean {
        // Example: a response at 15:00 on day D with target "09:00:00" gives day D+1 09:00, and
        // requests stay blocked until server time passes it.
        val nextDayCalendar = parseNextDayCalendar(lastTuvAt)
        val nextDayTargetMillis = applyTimeToCalendar(nextDayCalendar, targetTime)

        // A 0 from a missing or unparsable time counts as not future, so the request is allowed.
        val allowed = !isInFuture(nextDayTargetMillis)
        if (!allowed) {
            LogUtil.logInfo("Not request popup api, because lastResponseTime After Nex Day is not future.")
        }
        return allowed
    }

    private fun parseNextDayCalendar(dateTimeString: String?): Calendar? {
        try {
            // Empty input returns null, which later becomes 0 and allows the request.
            if (dateTimeString.isNullOrEmpty()) return null
            val sdf = SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault())
            val date = sdf.parse(dateTimeString) ?: return null
            val calendar = Calendar.getInstance().apply {
                timeInMillis = date.time
                add(Calendar.DATE, 1)
            }
            return calendar
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        return null
    }

    private fun applyTimeToCalendar(calendar: Calendar?, timeString: String): Long {
        if (calendar == null) return 0L
        try {
            // "09:30:00" splits into three tokens; fewer tokens or non-numbers throw, and 0 is
            // returned.
            val timeTokens = timeString.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            calendar.set(Calendar.HOUR_OF_DAY, timeTokens[0].toInt())
            calendar.set(Calendar.MINUTE, timeTokens[1].toInt())
            calendar.set(Calendar.SECOND, timeTokens[2].toInt())
            return calendar.timeInMillis
        } catch (ex: Exception) {
            LogUtil.logException(ex)
        }
        return 0L
    }

    /**
     * Checks whether timeString parses as HH:mm:ss
     */
    private fun isValidTime(timeString: String): Boolean {
        // Parse failures are logged and reported as invalid; an empty string is invalid without
        // logging.
        val pattern = "HH:mm:ss"
        var valid = false
        try {
            if (timeString.isEmpty()) return false
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val date = sdf.parse(timeString)
            valid = date != null
        } catch (ex: Exception) {
            LogUtil.logError("It is invalid. dateString:$timeString")
            LogUtil.logException(ex)
        }
        return valid
    }

    private fun isInFuture(responseTime: Long): Boolean {
        // 0 marks an unknown time and is never treated as future.
        return responseTime != 0L && responseTime > DateUtils.getServerTimeMillis()
    }
}
