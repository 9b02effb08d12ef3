/*
 * Runs a two-step refund of a pre-ordered volume episode. The screen first asks the server for a
 * refund quote and shows the coin amount in a confirmation dialog. If the user confirms, it sends
 * the actual cancel request. Both replies must echo back the product and episode ids taken from
 * the launching intent, or the screen shows a common error and closes. A successful cancel stores
 * the new coin balance, shows a notice, and returns the ids with the success code. Both requests
 * share one error handler.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import com.android.volley.Response
import com.android.volley.VolleyError

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

import org.json.JSONObject

class BeforePreOrderCancelActivity : BaseActivity() {
    private var productId = 0L
    private var episodeId = 0L
    private var productVO: ProductVO? = null
    private var episodeVO: ProductEpisode? = null
    /**
     * Starts true, so closing the quote dialog without confirming ends the activity;
     * onCancelConfirmed clears it before the cancel request, so the later dismiss of that dialog
     * leaves the screen open for the result.
     */
    private var finishOnDismiss = true

    /**
     * The two success listeners route the quote reply and the cancel reply to separate handlers,
     * while mErrorListener serves both requests.
     */
    private val mResponseListener = Response.Listener<JSONObject> { response -> onEpisodeBeforePreOrderCancelResponse(response) }
    private val mPreOrderCancelListener = Response.Listener<JSONObject> { response -> onEpisodePreOrderCancelResponse(response) }
    private val mErrorListener = Response.ErrorListener { error -> onErrorResponse(error) }

    /**
     * Only reached when the result notice is dismissed; the caller receives the product and
     * episode ids with IntentManager.successCode so it can reload that episode.
     */
    private fun handOverOutcome() {
        val goReload = Intent().apply {
            this.putExtra(IntentManager.productId, productId)
            this.putExtra(IntentManager.productEpisodeId, episodeId)
        }
        setResult(IntentManager.successCode, goReload)
        finish()
    }

    private fun onErrorResponse(error: VolleyError) {
        try {
            LogUtil.error(error)
            hideLoadingDefault()
            // UNKNOWN and SYSTEM_COMMON_ERROR close with the common message. The sale, existence,
            // already-purchased and not-found codes, and any unlisted code, open the reload
            // dialog. Lock status gets its own notice.
            when (ZenterexApi.toErrorCode(error)) {
                ZenterexApi.ErrorCode.UNKNOWN,
                ZenterexApi.ErrorCode.SYSTEM_COMMON_ERROR -> {
                    showErrorMessageDelayed(R.string.common_error_message)
                    finish()
                }
                ZenterexApi.ErrorCode.NOT_SALE,
                ZenterexApi.ErrorCode.NOT_EXIST,
                ZenterexApi.ErrorCode.PRE_ORDER_ALREADY_PURCHASED,
                ZenterexApi.ErrorCode.PRE_ORDER_NOT_FOUND_EPISODE -> showErrorWithRetry(error.toString())

                // PRE_ORDER_LOCK_STATUS 잠금 상태때문에 환불 불가
                ZenterexApi.ErrorCode.PRE_ORDER_LOCK_STATUS -> {
                    val getMessage = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_661_error_message)
                    val getData = CustomNoticeDialog.NoticeDialogData(getMessage)
                    val dialog = CustomNoticeDialog(this, getData)
                    // Back presses and outside touches cannot close it, so it is closed through
                    // its own dismissal, which runs onErrorDialogDismissed to post the reload
                    // notification and finish.
                    dialog.setCancelable(false)
                    dialog.setOnDismissListener { onErrorDialogDismissed(it) }
                    dialog.show()
                }

                else -> showErrorWithRetry(error.toString())
            }
        } catch (e: Exception) {
            // Any exception while mapping or showing the error falls back to the common message
            // and closes the screen.
            LogUtil.error(e)
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
        }
    }

    private fun onErrorDialogDismissed(dialog: DialogInterface) {
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        finish()
    }

    /**
     * 예약 환불
     */
    private fun episodeBeforePreOrderCancel() {
        // Loading Indicator
        showLoadingDefault()

        // The same three parameters go to the cancel request; episode_type is the episode unit
        // type's value5, or an empty string when the episode or its unit type is missing.
        val getParams = hashMapOf(
            "product_id" to productId.toString(),
            "episode_id" to episodeId.toString(),
            "episode_type" to (episodeVO?.unitType?.value5 ?: ""),
        )
        ZenterexApi.getInstance().episodeBeforePreOrderCancel(getParams, mResponseListener, mErrorListener)
    }

    private fun onEpisodeBeforePreOrderCancelResponse(response: JSONObject) {
        run {
            LogUtil.debug(response.toString())
            hideLoadingDefault()

            val getData = response.optJSONObject("data") ?: JSONObject()
            // data 의 내용이 없으면...
            if (getData.toString().isEmpty()) {
                // 오류 처리
                showErrorAndFinish(response.toString())
                return
            }

            // Absent ids read as 0 and so fail the match below whenever the screen's ids are
            // nonzero; an absent refund_coin shows as 0.
            val getProductId = getData.optLong("product_id", 0)
            val getEpisodeId = getData.optLong("episode_id", 0)
            val getReturnPoint = getData.optInt("refund_coin", 0)

            // Guards against a reply for another item: a screen for episode 12 receiving
            // episode_id 13 shows the common error, finishes and posts the reload notification.
            if (productId != getProductId || episodeId != getEpisodeId) {
                // 오류 처리
                showErrorAndFinish(response.toString())
                return
            }

            // 확인 창 띄우기
            val message = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_cancel_popup_message)
            val coin = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_refund_coin)
            val coinDesc = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_refund_coin_desc)
            val cancel = AppGlobalApplication.getInstance().getString(R.string.cancel_jp)
            val getButtonData = ArrayList<CustomAlertDialog.DialogData.ButtonData>()
            // The single button, labeled with cancel_jp, is the one that confirms the
            // cancellation; the footer close button only dismisses the dialog.
            getButtonData.add(CustomAlertDialog.DialogData.ButtonData(cancel, { onCancelConfirmed() }))
            // belowText fills the coin format string with refund_coin, so a quote of 30 coins is
            // shown as that string with 30 in place.
            val dialogData = CustomAlertDialog.DialogData(title = message, belowText = String.format(coin, getReturnPoint), belowCautionText = coinDesc, buttonList = getButtonData, footerButtonType = ButtonRowItem.ButtonRole.CLOSE)
            val dialog = CustomAlertDialog(this, dialogData)
            dialog.setOnDismissListener { onRefundDialogDismissed(it) }
            dialog.show()
        }
    }

    private fun onCancelConfirmed() {
        finishOnDismiss = false
        // The flag must be cleared before the request so that the dialog's dismissal does not
        // finish the activity while the cancel is in flight.
        episodePreOrderCancel()
    }

    private fun onRefundDialogDismissed(dialog: DialogInterface) {
        // Finishes only when the dialog was closed without confirming.
        if (finishOnDismiss) {
            finish()
        }
    }


    /**
     * 예약 환불
     */
    private fun episodePreOrderCancel() {
        // Loading Indicator
        showLoading(null, -1, false)

        val getParams = hashMapOf(
            "product_id" to productId.toString(),
            "episode_id" to episodeId.toString(),
            "episode_type" to (episodeVO?.unitType?.value5 ?: ""),
        )
        // The reply goes to onEpisodePreOrderCancelResponse; failures go to the same
        // onErrorResponse as the quote request.
        ZenterexApi.getInstance().preOrderCancel(getParams, mPreOrderCancelListener, mErrorListener)
    }

    private fun onEpisodePreOrderCancelResponse(response: JSONObject) {
        run {
            LogUtil.debug(response.toString())
            hideLoadingDefault()

            val getData = response.optJSONObject("data") ?: JSONObject()
            // data 의 내용이 없으면...
            if (getData.toString().isEmpty()) {
                // 오류 처리
                showErrorAndFinish(response.toString())
                return
            }

            val getProductId = getData.optLong("product_id", 0)
            val getEpisodeId = getData.optLong("episode_id", 0)

            // Same id check as the quote reply; a mismatch skips the balance update entirely.
            if (productId != getProductId || episodeId != getEpisodeId) {
                // 오류 처리
                showErrorAndFinish(response.toString())
                return
            }

            // 코인 보유량
            val getUserCoin = getData.optInt("user_coin_amt", 0)
            // Overwrites the stored coin total with the server's post-refund balance, which
            // becomes 0 when user_coin_amt is absent.
            UserManager2.getInstance().setUserCoinTotal(getUserCoin)

            // 확인 창 띄우기
            val message = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_cancel_result_popup_message)
            val dialogData = CustomNoticeDialog.NoticeDialogData(message)
            val dialog = CustomNoticeDialog(this, dialogData)
            // Not cancelable, so the result is handed back through the dismiss listener rather
            // than skipped.
            dialog.setCancelable(false)
            dialog.setOnDismissListener { onResultDialogDismissed(it) }
            dialog.show()
        }
    }

    private fun onResultDialogDismissed(dialog: DialogInterface) {
        handOverOutcome()
    }

    //region error handler
    private fun showErrorAndFinish(logMessage: String = "") {
        // The log message is wrapped in an Exception so it is logged with the error logger.
        LogUtil.error(Exception(logMessage))
        showErrorMessageDelayed(R.string.common_error_message)
        finish()
        // Posted after finish so the product home screen refreshes its state once this screen
        // closes.
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
    }

    private fun showErrorWithRetry(logMessage: String) {
        LogUtil.error(Exception(logMessage))
        // The reload button does not resend the request; onRetry posts the reload notification and
        // closes this screen.
        showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch, R.string.Reload) { onRetry() }
    }

    private fun onRetry() {
        try {
            // Any exception while posting or finishing is logged and swallowed.
            NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
            finish()
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }
    //endregion


    //region Default Action
    override fun onAppReady() {
        super.onAppReady()

        LogUtil.debug("BeforePreOrderCancelActivity - initObject")
        // Activity로 전달된 데이터 구성
        productId = intent.getLongExtra(IntentManager.productId, 0)
        episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
        // The product and episode are looked up from the application by id, not passed in the
        // intent.
        productVO = AppGlobalApplication.getProduct(productId)
        episodeVO = AppGlobalApplication.getProductEpisode(episodeId)

        if (productId <= 0L || episodeId <= 0L) {
            showErrorAndFinish("initObject - mProductId or mEpisodeId is null")
            return
        }

        // Also rejects a product whose episodeSaleType is UNKNOWN, even when both objects exist.
        if (productVO == null || episodeVO == null || productVO?.episodeSaleType == ProductEpisode.ContentUnitType.UNKNOWN) {
            showErrorAndFinish("initObject - mProductVO or mEpisodeVO is null")
            return
        }

        // Only VOLUME episodes can be cancelled here; any other unit type ends the screen with the
        // common error.
        if (episodeVO?.unitType != ProductEpisode.ContentUnitType.VOLUME) {
            showErrorAndFinish("initObject - episodeSaleType is not VOLUME")
            return
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()

        LogUtil.debug("BeforePreOrderCancelActivity - initUI")

        // The layout is only a frame; every visible step is a dialog.
        setContentView(R.layout.common_activity_frame_layout)
    }
    //endregion

    override fun finish() {
        super.finish()
        try {
            // Applied after super.finish so that closing plays no exit animation.
            overridePendingTransition(0, 0)
        } catch (ex: Exception) {
            LogUtil.error(ex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.debug("BeforePreOrderCancelActivity - onCreate")
        if (isFinishing) {
            return
        }

        // App Version Check
        // Version Check
        val env = AppConfig.ENV
        // Builds configured for the check environments cannot process payments, so the screen
        // shows the update message and closes before any request is sent.
        if (env === AppConfig.Environment2.STG_CHECK || env === AppConfig.Environment2.PROD_CHECK) {
            // 결제진행 할 수 없습니다. 새로운 버전의 앱으로 업데이트 해주세요.
            showErrorMessageDelayed(R.string.common_error_check_version_app_can_not_payment_message)
            finish()
            return
        }

        // Sent on a fresh start or after a new intent. A restored activity does not repeat the
        // request.
        if (savedInstanceState == null || intent.getBooleanExtra(IntentManager.activityRecreateMode, false)) {
            // The flag is removed so that a later restore with saved state does not send the quote
            // request again.
            intent.removeExtra(IntentManager.activityRecreateMode)
            // 예약 정보 조회
            episodeBeforePreOrderCancel()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // The new intent replaces the old one and is marked for recreation; after recreate,
        // onCreate sees the flag despite non-null saved state and requests a fresh quote.
        setIntent(intent)
        intent?.putExtra(IntentManager.activityRecreateMode, true)

        recreate()
    }
}
