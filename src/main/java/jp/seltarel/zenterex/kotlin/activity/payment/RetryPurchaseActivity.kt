/*
 * Shows a screen that sends unfinished in-app coin purchases to the server again and reports how
 * that went. startRetry creates a ZenterexBillingClient and gives it three callbacks. The first
 * sends each purchase through requestBuyCoinApi, and its result either consumes the purchase or
 * sets the error fields. The second shows the OK message, and the third reads the flags to pick
 * the final message. startRetry resets the flags before each round, but only onCreate resets
 * isRetrying, so once the user confirms a purchase, later ones skip the prompt.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.extension.runAndCatchUiThread
import com.android.billingclient.api.Purchase
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.manager.GoogleInAppPurchaseRetryManager
import jp.seltarel.zenterex.kotlin.util.ZenterexBillingClient
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

class RetryPurchaseActivity : BaseActivity() {

    private lateinit var messageTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var actionTextView: TextView
    /**
     * Error code from the latest failed buyCoin call, shown in the retry error description.
     * startRetry does not clear it, so a code from an earlier round stays until a new failure
     * replaces it.
     */
    private var retryError: ZenterexApi.ErrorCode? = null

    /**
     * Becomes true once the user confirms the first purchase. While it is true,
     * showRetryStartMessage runs the request at once instead of showing the prompt again.
     */
    var isRetrying = false
    /**
     * Set when a request fails or a consume reports false, and it makes the final callback show
     * the retry error screen.
     */
    private var isRetryFinished = false
    /**
     * Set only for PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY, and it takes priority over
     * isRetryFinished when the final message is chosen.
     */
    private var isRetryError = false

    /**
     * Sends the receipt JSON and signature to buyCoin, tagged with the action custom_scheme_retry.
     * A purchase in any state other than PURCHASED is logged and passed to onError without a
     * network call.
     */
    private fun requestBuyCoinApi(purchase: ZenterexBillingClient.ZenterexPurchase, onSuccess: (purchase: ZenterexBillingClient.ZenterexPurchase) -> Unit, onError: () -> Unit = {},) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            LogUtil.logException(Exception("requestBuyCoinApi purchaseState != Purchase.PurchaseState.PURCHASED. purchaseState:${purchase.purchaseState}"))
            onError()
            return
        }

        val params = HashMap<String, String>()
        params["receipt"] = purchase.originalJson
        params["signature"] = purchase.signature
        params["action"] = "custom_scheme_retry"

        LogUtil.logDebug("RetryPurchaseActivity requestBuyCoinApi action : ${params["action"]} , receipt : ${params["receipt"]}")
        // The two listeners run asynchronously, and onSuccess can be reached from either of them
        // depending on the error code.
        val requestBuyCoinSuccessListener = Response.Listener<JSONObject> { json ->
            onBuyCoinSuccess(onSuccess, purchase, json)
        }
        val requestBuyCoinErrorListener = Response.ErrorListener { error ->
            onBuyCoinError(purchase, onSuccess, this, onError, error)
        }
        ZenterexApi.getInstance().buyCoin(params, requestBuyCoinSuccessListener, requestBuyCoinErrorListener)
    }

    private fun onBuyCoinSuccess(onSuccess: (purchase: ZenterexBillingClient.ZenterexPurchase) -> Unit, purchase: ZenterexBillingClient.ZenterexPurchase, json: JSONObject) {
        LogUtil.logDebug("requestBuyCoinSuccessListener json$json")
        // When "data" is missing, an empty object stands in, so optInt returns 0 and the cached
        // coin total is set to 0.
        val jsonObjData: JSONObject = json
            .optJSONObject("data")
            ?: JSONObject()
        val userCoinAmt = jsonObjData.optInt("user_coin_amt", 0)
        UserManager2.getInstance().userCoinTotal = userCoinAmt
        onSuccess(purchase)
    }

    /**
     * Splits failures into three paths, and in this class activity is always this same instance.
     * UNKNOWN, UNKNOWN_ERROR and PAYMENT_SELF_CANCEL_ERROR go through onSuccess, so the purchase
     * is still consumed. NO_RETRY stores the code, sets isRetryError and calls onError. Any other
     * code stores the code and calls onError.
     */
    private fun onBuyCoinError(purchase: ZenterexBillingClient.ZenterexPurchase, onSuccess: (purchase: ZenterexBillingClient.ZenterexPurchase) -> Unit, activity: RetryPurchaseActivity, onError: () -> Unit, error: VolleyError) {
        val statusCode = ZenterexApi.toErrorCode(error)
        if (statusCode == ZenterexApi.ErrorCode.UNKNOWN
            || statusCode == ZenterexApi.ErrorCode.UNKNOWN_ERROR
            || statusCode == ZenterexApi.ErrorCode.PAYMENT_SELF_CANCEL_ERROR
        ) {
            val originalJson = purchase.originalJson
            LogUtil.logException(Exception("buyCoinV2 error. statusCode:$statusCode, error:$error, originalJson:$originalJson"))

            LogUtil.logDebug("requestBuyCoinErrorListener error status code:$statusCode, but will execute consume.")
            // ここでもコンシューム実行する。（エラーが発生した場合も一応コンシューム。）
            onSuccess(purchase)
        } else if (statusCode == ZenterexApi.ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY) {
            LogUtil.logException(Exception("$error"))
            // onError here is the startRetry lambda that also sets isRetryFinished, so a NO_RETRY
            // failure sets both flags.
            activity.retryError = statusCode
            activity.isRetryError = true
            onError()
        } else {
            LogUtil.logException(Exception("$error"))
            activity.retryError = statusCode
            onError()
        }
    }

    /**
     * No action button is shown in this state, so closing is the only way out.
     */
    private fun showNoRetryMessage() {
        if (isFinishing) {
            return
        }
        try {
            hideLoading()
            hideLoadingDefault()
            messageTextView.text = getString(R.string.retry_purchase_activity_no_retry_message)
            messageTextView.visibility = View.VISIBLE
            descriptionTextView.visibility = View.GONE
            actionTextView.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun showOkMessage() {
        if (isFinishing) {
            return
        }
        try {
            hideLoading()
            hideLoadingDefault()
            messageTextView.text = getString(R.string.retry_purchase_activity_ok_message)
            messageTextView.visibility = View.VISIBLE
            descriptionTextView.visibility = View.GONE
            actionTextView.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * Adds the stored error code to the description when one is known, and adds a retry button
     * that calls startRetry again after a delay.
     */
    private fun showRetryErrorMessage() {
        if (isFinishing) {
            return
        }
        try {
            hideLoading()
            hideLoadingDefault()
            messageTextView.text = getString(R.string.retry_purchase_activity_retry_error_message)
            messageTextView.visibility = View.VISIBLE
            descriptionTextView.text = getString(R.string.retry_purchase_activity_retry_error_description)
            descriptionTextView.visibility = View.VISIBLE
            val retryError = retryError
            if (retryError != null) {
                descriptionTextView.text = getString(R.string.retry_purchase_activity_retry_error_description) + "\n(error code : ${retryError.code})"
            }
            actionTextView.text = getString(R.string.retry_purchase_activity_retry_action_label)
            actionTextView.visibility = View.VISIBLE
            actionTextView.isClickable = true
            actionTextView.setOnClickListener(null)
            actionTextView.setOnClickListener {
                // Turning off clicks stops a second tap from scheduling another delayed retry
                // while the loading view is showing.
                actionTextView.isClickable = false
                showLoadingWithDelay(null, -1)
                // startRetry runs again 3000 ms after the tap, with a new ZenterexBillingClient.
                Handler(Looper.getMainLooper()).postDelayed({
                    onRetryDelayed()
                }, 3000)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun onRetryDelayed() {
        startRetry()
    }

    private fun showOkFinishMessage() {
        if (isFinishing) {
            return
        }
        try {
            hideLoading()
            hideLoadingDefault()
            messageTextView.text = getString(R.string.retry_purchase_activity_ok_finish_message)
            messageTextView.visibility = View.VISIBLE
            descriptionTextView.visibility = View.GONE
            actionTextView.visibility = View.GONE
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * The isRetrying branch is checked before isFinishing, so a retry the user has already
     * confirmed goes ahead even while the activity is finishing. Otherwise the button tap calls
     * onStart.
     */
    private fun showRetryStartMessage(isRetrying: Boolean, onStart: () -> Unit) {
        if (isRetrying) {
            onStart()
            return
        }
        if (isFinishing) {
            return
        }
        try {
            hideLoading()
            hideLoadingDefault()
            messageTextView.text = getString(R.string.retry_purchase_activity_retry_start_message)
            messageTextView.visibility = View.VISIBLE
            descriptionTextView.visibility = View.GONE
            actionTextView.text = getString(R.string.retry_purchase_activity_update_action_label)
            actionTextView.visibility = View.VISIBLE
            actionTextView.isClickable = true
            actionTextView.setOnClickListener(null)
            actionTextView.setOnClickListener {
                actionTextView.isClickable = false
                showLoadingWithDelay(null, -1)
                onStart()
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    private fun startRetry() {
        LogUtil.logDebug("RetryPurchaseActivity startRetry")
        // Resetting the flags each round keeps a failure from an earlier attempt from deciding
        // this round's final message.
        isRetryFinished = false
        isRetryError = false
        // The constructor lambda receives exceptions from the billing client and shows the retry
        // error screen.
        ZenterexBillingClient(this) {
            LogUtil.logException(it)
            runAndCatchUiThread {
                showRetryErrorMessage()
            }
        }.startRetry({ zenterexPurchase, onSuccess, onError ->
            runAndCatchUiThread {
                showRetryStartMessage(isRetrying) {
                    isRetrying = true
                    requestBuyCoinApi(zenterexPurchase, {
                        LogUtil.logDebug("RetryPurchaseActivity completePurchase")
                        // Consumes the purchase, and only a false consume result marks the round
                        // as failed.
                        onSuccess { isConsumed ->
                            if (!isConsumed) {
                                // コンシュームに失敗した場合はリトライ失敗として扱う
                                isRetryFinished = true
                            }
                        }
                    }, {
                        // Marks the round as failed and then hands the failure back to the billing
                        // client.
                        isRetryFinished = true
                        onError()
                    })
                }
            }
        }, {
            runAndCatchUiThread {
                showOkMessage()
            }
        }, {
            runAndCatchUiThread {
                // Checks the flags in order: isRetryError, then isRetryFinished, then success. For
                // example, a NO_RETRY failure sets both flags, so the no-retry message is shown
                // rather than the retry button.
                if (isRetryError) {
                    showNoRetryMessage()
                } else if (isRetryFinished) {
                    showRetryErrorMessage()
                } else {
                    showOkFinishMessage()
                }
            }
        })
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_retry_purchase)

        // All three text views start hidden, and the loading overlay stays until a show method
        // replaces it.
        messageTextView = findViewById<TextView>(R.id.message).apply {
            visibility = View.GONE
        }
        descriptionTextView = findViewById<TextView>(R.id.description).apply {
            visibility = View.GONE
        }
        actionTextView = findViewById<TextView>(R.id.action).apply {
            visibility = View.GONE
        }

        findViewById<View>(R.id.close).setOnClickListener {
            onCloseClicked(it)
        }
        showLoadingOverlay(R.color.app_dialog_loading_animation, -1)
        // Cleared so the first purchase in this activity shows the confirmation prompt.
        isRetrying = false

        GoogleInAppPurchaseRetryManager.finish()

        // Starts the first round as soon as the screen is built, and the retry button later calls
        // it again through onRetryDelayed.
        startRetry()
    }
}
