/*
 * Retries crediting Google Play purchases that were never finished. start() opens a billing
 * client, and for each already-made purchase it reports, requestBuyCoin sends the receipt and
 * signature to the backend with action "retry". On success the client's completePurchase callback
 * runs; on failure the client's own callback runs instead. The client's failure, completion or
 * empty-purchase callbacks, a 60-second timer, or an exception in start() all lead to finish(),
 * which closes the connection, cancels the queued backend requests and clears the running flag.
 */
package jp.seltarel.zenterex.kotlin.manager

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.payment.PaymentBuyCoinAndEpisodeActivity
import jp.seltarel.zenterex.kotlin.activity.payment.RetryPurchaseActivity
import jp.seltarel.zenterex.kotlin.util.ZenterexBillingClient
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.JsonParamsRequest
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

/**
 * 구글 구매 실패건 처리를 위한 Manager
 */
object GoogleInAppPurchaseRetryManager {
    /**
     * Client for the current run; it is set in start() and nulled in finish().
     */
    private var billingClient: ZenterexBillingClient? = null
    /**
     * Stops start() from opening a second run while one is active; only finish() resets it.
     */
    private var isRunning = false
    /**
     * Backend requests made during this run, kept so that finish() can cancel them.
     */
    private val pendingRequests = mutableListOf<JsonParamsRequest>()
    /**
     * Used only for the force-finish timer, so finish() can drop every callback it holds.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun reportException(e: Exception) = LogUtil.exception(e)
    private fun reportVolleyError(e: VolleyError) = LogUtil.exception(e)

    /**
     * 일정 시간(60초) 후 자동 종료
     */
    private fun scheduleForceFinish() {
        // Clears any earlier timer first, so only one 60-second deadline is ever pending.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ forceFinish() }, 60_000)
    }

    private fun forceFinish() {
        // Logs only when the timer fires while a run is still active.
        if (isRunning) LogUtil.exception(Exception("GoogleInAppPurchaseRetryManager - Force Finish"))
        finish()
    }

    /**
     * Google 결제 상태를 확인하고 백엔드 결제 상태를 업데이트
     */
    private fun requestBuyCoin(
        purchase: ZenterexBillingClient.ZenterexPurchase,
        onSuccess: (ZenterexBillingClient.ZenterexPurchase) -> Unit,
        onFail: () -> Unit,
    ) {
        // 0 (UNSPECIFIED_STATE), 구매 상태가 Purchased 상태가 아니면
        if (purchase.purchaseState != PurchaseState.PURCHASED) {
            LogUtil.exception(Exception("requestBuyCoinApi purchaseState != Purchase.PurchaseState.PURCHASED. purchaseState:${purchase.purchaseState}"))
            // A purchase in any other state goes to onFail, so it is not completed.
            onFail()
            return
        }

        val params = hashMapOf<String, String>().apply {
            put("receipt", purchase.originalJson)
            put("signature", purchase.signature)
            put("action", "retry")
        }

        val action = params["action"]
        val receipt = params["receipt"]
        LogUtil.debug("GoogleInAppPurchaseRetryManager requestBuyCoinApi action : $action , receipt : $receipt")

        val successListener = Response.Listener<JSONObject> { json ->
            LogUtil.debug("requestBuyCoinSuccessListener json : $json")
            val data = json.optJSONObject("data") ?: JSONObject()
            // If the data object or the field is missing, the coin total is set to 0.
            UserManager2.getInstance().userCoinTotal = data.optInt("user_coin_amt", 0)
            onSuccess(purchase)
            try {
                // This flags a purchase that was already acknowledged but still got a SUCCEED
                // status from the backend.
                if (purchase.isAcknowledged && json.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code) == ZenterexApi.ResultCode.SUCCEED.code) reportException(Exception("""
                    [ GoogleInAppPurchaseRetryManager - BuyCoin - OK - isAcknowledged Check ]
                    (response json) : $json \n\n 
                    (purchase json) : ${purchase.originalJson} \n\n
                """.trimIndent()))
            } catch (e: Exception) {
                LogUtil.exception(e)
            }
        }

        val errorListener = Response.ErrorListener { e ->
            when (val errorCode = ZenterexApi.toErrorCode(e)) {
                // These error codes still count as success, so the purchase is completed anyway.
                // Any other error goes to onFail.
                ZenterexApi.ErrorCode.UNKNOWN,
                ZenterexApi.ErrorCode.UNKNOWN_ERROR,
                ZenterexApi.ErrorCode.PAYMENT_SELF_CANCEL_ERROR ->
                {
                    LogUtil.exception(Exception("buyCoinV2 error. statusCode:${errorCode}, error:$e, originalJson:${purchase.originalJson}"))
                    LogUtil.debug("requestBuyCoinErrorListener error status code:${errorCode}, but will execute consume.")
                    onSuccess(purchase)
                }
                else -> {
                    reportVolleyError(e)
                    onFail()
                }
            }
        }
        val request = ZenterexApi.getInstance().buyCoin(params, successListener, errorListener)
        // Kept here so that finish() can cancel it if the run ends first.
        pendingRequests.add(request)
        LogUtil.debug("requestBuyCoinApi action : ${params["action"]} , receipt : ${params["receipt"]}")
    }

    fun finish() {
        LogUtil.debug("GoogleInAppPurchaseRetryManager - finish")
        try {
            billingClient?.endConnection()
            mainHandler.removeCallbacksAndMessages(null)
            isRunning = false
            billingClient = null
            // Cancels each request that is still outstanding, then empties the list for the next
            // run.
            pendingRequests.forEach { it.cancel() }
            pendingRequests.clear()
        } catch (e: Exception) {
            LogUtil.exception(e)
        }
    }

    fun start() {
        try {
            val currentActivity = AppGlobalApplication.getCurrentActivity()
            // Does nothing while either payment screen is the current activity.
            if (currentActivity is PaymentBuyCoinAndEpisodeActivity || currentActivity is RetryPurchaseActivity) return
            if (!isRunning) {
                isRunning = true
                LogUtil.debug("GoogleInAppPurchaseRetryManager start")
                // A client failure logs the error and ends the run.
                billingClient = ZenterexBillingClient(
                        onFail = { LogUtil.exception(it); finish() }
                )
                // Each purchase the client reports goes through requestBuyCoin. Success calls
                // completePurchase, and failure hands control back through callback. Completion
                // and an empty purchase list both end the run.
                billingClient!!.startRetry(
                        onAlreadyPurchase = { purchase, completePurchase, callback ->
                            requestBuyCoin(
                                    purchase,
                                    onSuccess = {
                                        LogUtil.debug("GoogleInAppPurchaseRetryManager completePurchase")
                                        completePurchase{}
                                    },
                                    onFail = { callback() }
                            )
                        },
                        onComplete = { finish() },
                        onPurchaseEmpty = { finish() }
                )
                // Started after startRetry, so the run still ends after 60 seconds even if no
                // callback arrives.
                scheduleForceFinish()
            }
        } catch (e: Exception) {
            LogUtil.exception(e)
            // Resets all shared state so that a later start() can run again.
            finish()
        }
    }
}
