/*
 * Runs a payment screen that buys a coin item through the Play Billing client and then, depending
 * on the mode read from the launching intent, uses the coins on one episode, a comma-separated set
 * of episodes or a pre-order, or buys episodes with coins the user already holds. In onCreate the
 * mode picks the layout and a validation step. Then either ZenterexBillingClient is started, whose
 * ready callback binds a screen and hands over the function that launches the store flow, or an
 * episode, bulk or pre-order request is made directly. A finished store purchase is first
 * registered with the buy-coin API, and only when the store's completion callback is invoked does
 * dispatchPaymentType send the follow-up episode request or show the coin result. The private
 * top-level classes carry billing and server callbacks back into the activity. Most paths end by
 * setting a result code, often behind a completion, cancel or retry dialog, and then finishing.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.app.Activity
import android.view.View
import app.coupon.Coupon
import app.ui.extension.runAndCatchUiThread
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.CalendarEventManager
import jp.seltarel.zenterex.kotlin.util.ZenterexBillingClient
import jp.seltarel.zenterex.manager.AdjustTracker
import jp.seltarel.zenterex.util.LogUtil
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.dialog.CoinBackCampaignDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomAlertDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomBulkBuyDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomCouponSelectDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.UnlimitedViewDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.GoogleInAppPurchaseRetryManager
import jp.seltarel.zenterex.manager.DeepLinkRouter
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.view.ResizableCustomImageView
import jp.seltarel.zenterex.view.SizeAndStrikeTagHandler
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import jp.seltarel.zenterex.vo.product.ProductViewerInfo
import coupon.CustomBuyDialogCoupon
import purchase.CouponPaymentInfo
import purchase.CoinPurchaseItem
import purchase.ProductPurchase
import banner.BannerItem
import v6.CalendarEvent
import model.coin.CoinBackCampaign
import promo.Coupon as UnlimitedViewInfo
import org.json.JSONObject
import java.util.ArrayList

private class PaymentBuyCoinAndEpisodeActivity_ShowPreOrderEventResult(private val activity: PaymentBuyCoinAndEpisodeActivity) : Function1<CalendarEventManager.Result, Unit> {
  override fun invoke(result: CalendarEventManager.Result) {
    activity.showCalendarResultMessage(result)
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CoinPurchaseAction(
  private val activity: PaymentBuyCoinAndEpisodeActivity,
  private val refreshAction: Runnable,
  private val eventLabels: ArrayList<String>
) : Function0<Unit> {
  override fun invoke() {
    activity.showPurchaseCompleteDialog(refreshAction, null, eventLabels)
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CoinPurchaseRetryAction(
  private val activity: PaymentBuyCoinAndEpisodeActivity,
  private val refreshAction: Runnable,
  private val eventLabels: ArrayList<String>
) : Function0<Unit> {
  override fun invoke() {
    activity.showPurchaseCompleteDialog(refreshAction, null, eventLabels)
  }
}

private object PaymentBuyCoinAndEpisodeActivity_IgnoreActivityA : Function1<Activity, Unit> {
  override fun invoke(activity: Activity) { // Empty
  }
}

private object PaymentBuyCoinAndEpisodeActivity_IgnoreActivityB : Function1<Activity, Unit> {
  override fun invoke(activity: Activity) { // Empty
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CouponSelectedHandler(
  private val activity: PaymentBuyCoinAndEpisodeActivity,
  private val couponView: View
) : Function1<Coupon, Unit> {
  override fun invoke(voCoupon: Coupon) {
    activity.`bindCouponInfo`(couponView, voCoupon)
    if (activity.couponInfo.selectedCoupon.id != voCoupon.id) {
      activity.`finishWithCouponChangeAlt`(voCoupon.id, voCoupon)
    }
  }
}

private object PaymentBuyCoinAndEpisodeActivity_IgnoreActivityC : Function1<Activity, Unit> {
  override fun invoke(activity: Activity) { // Empty
  }
}

private class PaymentBuyCoinAndEpisodeActivity_InvokeCallback(private val callback: Function0<Unit>) : Function0<Unit> {
  override fun invoke() {
    callback()
  }
}

private object PaymentBuyCoinAndEpisodeActivity_IgnoreActivityD : Function1<Activity, Unit> {
  override fun invoke(activity: Activity) { // Empty
  }
}

/**
 * Maps a billing failure to a finish path. The user-cancel response code is checked before the
 * fail type, so a cancelled flow shows the cancel message whichever stage reported it. Only the
 * fail types listed in the when are mapped; anything else falls to the generic error finish.
 */
private class PaymentBuyCoinAndEpisodeActivity_BillingResultHandler(private val exception: ZenterexBillingClient.PurchaseException) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    LogUtil.logError(exception)
    val billingResult: BillingResult? = exception.billingResult
    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
      activity.`finishWithUserCancel`()
      return
    }
    when(exception.failType) {
      // For these stages the store's response code is returned to the caller through
      // EXTRA_BILLING_RESPONSE_CODE. A null billingResult falls back to finishWithErrorCode(null)
      // inside finishWithBillingResult.
      ZenterexBillingClient.FailType.SetupFinished, ZenterexBillingClient.FailType.PurchasesUpdated, ZenterexBillingClient.FailType.ProductDetails, ZenterexBillingClient.FailType.LaunchBillingFlow, ZenterexBillingClient.FailType.PurchasesAsync -> activity.finishWithBillingResult(billingResult)
      ZenterexBillingClient.FailType.Pending -> activity.`finishWithPendingState`()
      // A consume failure does not end the purchase. It continues into the follow-up episode, bulk
      // or pre-order request, or into the coin result dialog, by the same route the completion
      // callbacks take.
      ZenterexBillingClient.FailType.ConsumeResponse -> activity.dispatchPaymentType()
      else -> activity.finishWithErrorCode()
    }
  }
}

private class PaymentBuyCoinAndEpisodeActivity_PurchaseTypeDispatcher(private val postAction: Function1<Activity, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    // Any type outside the four handled ones goes to finishWithErrorCode.
    when(activity.paymentType) {
      ActivityExtras.BulkBuyType.COIN -> activity.startCoinOnlyPurchase(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> activity.bindCoinAndEpisodeView(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> activity.setBulkBuyInfoText(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> activity.`bindPreOrderView`(postAction)
      else -> activity.finishWithErrorCode()
    }
  }
}

/**
 * Shared follow-up step after the store completion; all branching happens in dispatchPaymentType,
 * which reads the state the buy-coin response left behind.
 */
private object PaymentBuyCoinAndEpisodeActivity_PurchaseFinishAction : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    activity.dispatchPaymentType()
  }
}

private class PaymentBuyCoinAndEpisodeActivity_PurchaseLaunchAction(private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    // Re-enters the activity through runAndCatchUiThread, the same route every billing callback in
    // this file uses, before dispatchPaymentType touches views or starts requests.
    activity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_PurchaseFinishAction)
  }
}

/**
 * Passed to requestBuyCoinApi as its onSuccess. It runs after the server accepts the receipt, or
 * after one of the error codes that still continue, and hands the launch action to the store's
 * completion function. dispatchPaymentType therefore runs only once that function invokes it.
 */
private class PaymentBuyCoinAndEpisodeActivity_CompletePurchaseCallback(private val callback: Function1<Function0<Unit>, Unit>, private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    LogUtil.log("PaymentBuyCoinAndEpisodeActivity completePurchase")
    callback(PaymentBuyCoinAndEpisodeActivity_PurchaseLaunchAction(activity))
  }
}

/**
 * Handles a newly bought coin item: the receipt is registered in normal (or normal_retry) mode,
 * and the order is reported to AdjustTracker.
 */
private class PaymentBuyCoinAndEpisodeActivity_PurchaseStartHandler(private val purchase: ZenterexBillingClient.ZenterexPurchase, private val postDelayAction: Function1<Function0<Unit>, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    activity.requestBuyCoinApi(
        purchase,
        PaymentBuyCoinAndEpisodeActivity_CompletePurchaseCallback(postDelayAction, activity)
        )
    // Reached right after requestBuyCoinApi returns, outside its success and error callbacks, so
    // tracking also happens when that call ends early with finishWithPendingState. The value is
    // purchaseInfo.price from the intent, not an amount reported by the store.
    AdjustTracker.trackPayment(purchase.orderId, activity.purchaseInfo.price.toDouble())
  }
}

private object PaymentBuyCoinAndEpisodeActivity_RetryFinishAction : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    activity.dispatchPaymentType()
  }
}

private class PaymentBuyCoinAndEpisodeActivity_RetryLaunchAction(private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    activity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_RetryFinishAction)
  }
}

/**
 * Same hand-off as the normal completion callback. On this path isConsumeRetryMode is already set,
 * so the dispatchPaymentType it leads to ends in finishForConsumeRetry and buys no episode.
 */
private class PaymentBuyCoinAndEpisodeActivity_RetryCompleteCallback(private val callback: Function1<Function0<Unit>, Unit>, private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    LogUtil.log("PaymentBuyCoinAndEpisodeActivity completePurchase")
    callback(PaymentBuyCoinAndEpisodeActivity_RetryLaunchAction(activity))
  }
}

/**
 * Handles a purchase delivered through the third purchaseProduct callback, which per
 * startBilling's note is one the store already held. No AdjustTracker call is made here.
 */
private class PaymentBuyCoinAndEpisodeActivity_RetryConsumeHandler(private val purchase: ZenterexBillingClient.ZenterexPurchase, private val postDelayAction: Function1<Function0<Unit>, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    // Has to be set before requestBuyCoinApi. It makes the request's action "refresh", makes
    // onBuyCoinError finish at once instead of offering a retry, and makes dispatchPaymentType
    // return RESULT_PAYMENT_CONSUME_RETRY.
    activity.purchaseInfo.isConsumeRetryMode = true
    activity.requestBuyCoinApi(
        purchase,
        PaymentBuyCoinAndEpisodeActivity_RetryCompleteCallback(postDelayAction, activity)
        )
  }
}


/**
 * Each instance serves one payment attempt in the single mode read in onCreate. The fields below
 * are filled from the intent by the validation helpers, changed by server responses, and read by
 * the bind and finish methods.
 */
class PaymentBuyCoinAndEpisodeActivity : BaseActivity() {

    // ── Purchase payload types for PaymentBuyCoinAndEpisodeActivity ──────────

    internal var paymentType = ActivityExtras.BulkBuyType.UNKNOWN
    /**
     * Coin item from the intent. itemCode is passed to purchaseProduct, price goes into the submit
     * text and AdjustTracker, chargeCoin is shown as the coins being bought, and
     * isConsumeRetryMode switches the buy-coin request to refresh.
     */
    internal var purchaseInfo = CoinPurchaseItem()
    /**
     * Episode target from the intent. In bulk modes itemCode holds the comma-separated ids sent as
     * episode_ids and counted for titles. Several numeric fields feed the bonus rows and bulk
     * parameters as mapped in bindCoinAndEpisodeView and requestBulkBuy.
     */
    private var episodeInfo = ProductPurchase()
    /**
     * Coupon list and selected coupon from the intent. A selected id of 0 means no coupon: the
     * coupon row is hidden and no coupon_id is sent.
     */
    internal var couponInfo = CouponPaymentInfo()
    /**
     * Set only in onBuyCoinSuccess in COIN mode when the server returns is_paying_guest "Y". It
     * selects the account-connect version of the coin result dialog.
     */
    private var isPayingGuest = false
    /**
     * Cleared when a purchase starts. Only the bulk dialog's dismiss listener reads it, so closing
     * that dialog after Buy does not finish the activity while the bulk request is running.
     */
    private var canFinish = true
    /**
     * Banner from the intent. It is drawn only in the coin-and-episode layout, and only when its
     * image URL is non-empty.
     */
    private var promotionBanner = BannerItem()
    /**
     * Number of retries the user has accepted after a buy-coin error. It picks the request action
     * (normal or normal_retry), which retry dialog is shown, and the coin success title.
     */
    private var retryCount = 0
    /**
     * Holds an error that onBuyCoinError chose to continue past. dispatchPaymentType checks it
     * before any follow-up request. Both buy-coin callbacks reset it when they start.
     */
    private var lastApiError: ZenterexApi.ErrorCode? = null
    private var pendingText: String = ""
    private var lastResultCode = 0
    /**
     * Tracks pause state so closeUnlimitedDialog can put off finishing until onResume through
     * finishOnResume.
     */
    private var isPaused = false
    private var finishOnResume = false

    // ── Listeners ─────────────────────────────────────────────────────────────

    private val finishRunnable = Runnable { finish() }

    /**
     * Volley callbacks for the single-episode request. A success delivery can still carry a
     * failure status, which onEpisodeBuySuccess checks.
     */
    private val buyEpisodeSuccessListener: Response.Listener<JSONObject> = Response.Listener { obj ->
        onEpisodeBuySuccess(obj)
    }

    private val buyEpisodeErrorListener: Response.ErrorListener = Response.ErrorListener { error ->
        onEpisodeBuyError(error)
    }

    /**
     * Callbacks for both bulk requests, rental and purchase; they share one success handler.
     */
    private val bulkBuySuccessListener: Response.Listener<JSONObject> = Response.Listener { obj ->
        onBulkBuySuccess(obj)
    }

    private val bulkBuyErrorListener: Response.ErrorListener = Response.ErrorListener { error ->
        onBulkBuyError(error)
    }

    /**
     * Callbacks for the pre-order request, used both for coins already held and after a coin
     * purchase.
     */
    private val preOrderSuccessListener: Response.Listener<JSONObject> = Response.Listener { obj ->
        onPreOrderSuccess(obj)
    }

    private val preOrderErrorListener: Response.ErrorListener = Response.ErrorListener { error ->
        onPreOrderError(error)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity - onCreate")
        // On recreation the mode extra is removed before anything reads it. paymentType then
        // becomes UNKNOWN, runPaymentFlow throws PaymentException(retryErrorCode), and the screen
        // finishes with RESULT_PAYMENT_ERROR instead of running the flow a second time.
        if (savedInstanceState != null) {
            intent.removeExtra(IntentManager.EXTRA_PAYMENT_MODE_TYPE)
        }
        super.onCreate(savedInstanceState)
        // Paired with the removeObserver in onDestroy under the same key string; both must change
        // together.
        registerCloseNotification()
        // A missing extra defaults to UNKNOWN's code, which leads to the same error finish as
        // recreation.
        paymentType = ActivityExtras.BulkBuyType.fromCode(
            intent.getIntExtra(IntentManager.EXTRA_PAYMENT_MODE_TYPE, ActivityExtras.BulkBuyType.UNKNOWN.code)
        )
        // Both pre-order modes get their own layout. Every other mode, including the dialog-only
        // EPISODE and EPISODE_BULK_BUY, uses the coin-and-episode layout.
        when (paymentType) {
            ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> {
                setContentView(R.layout.v2_activity_payment_buy_coin_and_episode_for_pre_order)
            }
            else -> {
                setContentView(R.layout.v2_activity_payment_buy_coin_and_episode)
                // The check frame stays hidden until bindCoinAndEpisodeView shows it. Modes that
                // never bind it keep an empty screen behind their dialogs.
                findViewById<View>(R.id.payment_info_check_frame_layout).visibility = View.GONE
            }
        }
        GoogleInAppPurchaseRetryManager.finish()
        // Must run after setContentView, since the branches it starts bind views of the layout
        // chosen above.
        runPaymentFlow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logEvent("onActivityResult requestCode : $requestCode , resultCode : $resultCode , data : $data")
    }

    override fun onPause() {
        super.onPause()
        // Read by closeUnlimitedDialog to decide between finishing now and deferring to onResume.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Screen views are tracked on every resume, and only for the two coin-and-episode modes.
        when (paymentType) {
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> {
                FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.BUY_COIN_SINGLE)
            }
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
                FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.BUY_COIN_BULK)
            }
            else -> {}
        }
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity - onResume")
        // The unlimited view dialog was closed while paused
        if (finishOnResume) {
            // Cleared first so a later resume cannot finish again. The unlimited-view close result
            // is set here because closeUnlimitedDialog skipped it while paused.
            finishOnResume = false
            setResult(IntentManager.RESULT_UNLIMITED_VIEW_CLOSE, Intent())
            finish()
        }
    }

    override fun onDestroy() {
        // Unregisters the Handler added in registerCloseNotification so a later notification
        // cannot reach a destroyed activity.
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY",
            this
        )
        super.onDestroy()
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity - onDestroy")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity - onBackPressed")
    }

    /**
     * Both values make runPaymentFlow take the same generic error finish. A PaymentException with
     * any other code would only be logged, leaving the activity open. The properties are mutable,
     * so reassigning one changes which thrown codes finish.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ErrorCodeHolder {
        companion object {
            var retryErrorCode = -1
            var successErrorCode = 1
        }
    }

    /**
     * Thrown by the strict validators and for an unknown mode, and caught only in runPaymentFlow.
     * Any other caller would have to catch it itself.
     */
    private class PaymentException(val errorCode: Int) : Exception()

    /**
     * Picks validation and first step for each mode. Coin modes start billing, EPISODE buys with
     * coins already held, EPISODE_BULK_BUY opens the bulk dialog, and EPISODE_PRE_ORDER binds the
     * pre-order screen without billing.
     */
    private fun runPaymentFlow() {
        try {
            when (paymentType) {
                // With no billing client, bindPreOrderView gets its default no-op startPurchase.
                // Its submit button calls requestPreOrderEpisode directly for this mode.
                ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER -> {
                    withValidEpisodeIntentForBulk()
                    bindPreOrderView()
                }
                ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> {
                    withValidBuyCoinIntentStrict()
                    startBilling()
                }
                ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> {
                    withValidBuyCoinIntentStrict()
                    startBilling()
                }
                // This validator does not throw. On failure it has already shown the error and
                // finished, so returning false only skips startBilling.
                ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
                    if (withValidBuyCoinIntent()) {
                        startBilling()
                    }
                }
                // Coin-only validation does not load the episode, coupon or banner, so those
                // objects keep their defaults in COIN mode.
                ActivityExtras.BulkBuyType.COIN -> {
                    withValidCoinIntent()
                    startBilling()
                }
                ActivityExtras.BulkBuyType.EPISODE -> {
                    withValidEpisodeIntentForBulk()
                    startEpisodeBuyChecked()
                }
                // Like the bulk coin case, a false result means the validator has already finished
                // the activity.
                ActivityExtras.BulkBuyType.EPISODE_BULK_BUY -> {
                    if (withValidEpisodeIntent()) {
                        showBulkBuyDialog()
                    }
                }
                else -> throw PaymentException(ErrorCodeHolder.retryErrorCode)
            }
        } catch (e: PaymentException) {
            // A PaymentException carries a code. The two ErrorCodeHolder values lead to the
            // generic error finish.
            LogUtil.logException(e)
            val errorCode = e.errorCode
            if (errorCode == ErrorCodeHolder.retryErrorCode ||
                errorCode == ErrorCodeHolder.successErrorCode
            ) {
                finishWithErrorCode(null)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            finishWithErrorCode(null)
        }
    }

    /**
     * Buys one episode with coins already held. Both the product and the episode must be in the
     * app cache; if either lookup returns null the screen finishes with an error and no request is
     * sent.
     */
    private fun startEpisodeBuyChecked() {
        hideLoadingDefault()
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)
        val episodeVO = AppGlobalApplication.getProductEpisode(episodeInfo.episodeId)
        if (productVO == null || episodeVO == null) {
            showErrorMessageDelayed(R.string.common_error_message)
            finishWithErrorCode(null)
            return
        }
        // Repeats the id checks withValidEpisodeIntentForBulk already made. With productId 5,
        // episodeId 12 and a known type, the request goes out; otherwise it finishes with an
        // error.
        if (episodeInfo.productId != 0L &&
            episodeInfo.episodeId > 0L &&
            episodeInfo.productType != ProductEpisode.ContentUnitType.UNKNOWN
        ) {
            requestEpisodeBuy()
            return
        }
        finishWithErrorCode(null)
    }

    /**
     * The first callback receives startPurchase. Per type it either binds a screen whose submit
     * button calls it, or, for COIN, calls it at once. A new purchase is registered and tracked; one
     * the store already held is registered in consume-retry mode. dispatchPaymentType runs only
     * after completePurchase.
     */
    private fun startBilling() {
        // The delayed loading indicator stays up until one of the bind methods or
        // startCoinOnlyPurchase calls hideLoadingDefault.
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity startBilling")
        showLoadingWithDelay(null, -1)
        // Billing failures from any stage come back through this callback and are handled by
        // PaymentBuyCoinAndEpisodeActivity_BillingResultHandler.
        val billingClient = ZenterexBillingClient(
            this,
            { exception ->
                this@PaymentBuyCoinAndEpisodeActivity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_BillingResultHandler(exception))
            }
        )
        // The store item is purchaseInfo.itemCode, which every validator for a billing mode checks
        // to be non-empty.
        billingClient.purchaseProduct(
            this.purchaseInfo.itemCode,
            { startPurchase ->
                this@PaymentBuyCoinAndEpisodeActivity.runAndCatchUiThread {
                    // paymentType is read when the ready callback runs. These four modes are the
                    // only ones that reach startBilling.
                    when (this@PaymentBuyCoinAndEpisodeActivity.paymentType) {
                        ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> bindPreOrderView(startPurchase)
                        ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> bindCoinAndEpisodeView(startPurchase)
                        ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> setBulkBuyInfoText(startPurchase)
                        // COIN has no confirmation screen, so startCoinOnlyPurchase launches the
                        // store flow as soon as billing is ready.
                        ActivityExtras.BulkBuyType.COIN -> startCoinOnlyPurchase(startPurchase)
                        else -> finishWithErrorCode(null)
                    }
                }
            },
            { purchase, completePurchase ->
                this@PaymentBuyCoinAndEpisodeActivity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_PurchaseStartHandler(purchase, completePurchase))
            },
            { purchase, completePurchase ->
                this@PaymentBuyCoinAndEpisodeActivity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_RetryConsumeHandler(purchase, completePurchase))
            }
        )
    }

    /**
     * Turns a calendar registration result into a message; the when covers all three results
     * without an else. Closing the message finishes the activity, which also closes the pre-order
     * result dialog behind it.
     */
    internal fun showCalendarResultMessage(result: CalendarEventManager.Result) {
        val msgResId = when (result) {
            CalendarEventManager.Result.SUCCESS -> R.string.calendar_event_register_success
            CalendarEventManager.Result.FAILED -> R.string.calendar_event_register_failed
            CalendarEventManager.Result.NO_PERMISSION -> R.string.calendar_event_register_failed_permission_denied
        }
        // Posted to the main looper so the message and its finish callback run on the main thread,
        // queued after the caller returns.
        Handler(Looper.getMainLooper()).post {
            showMessageResWithCallback(msgResId) { finishAfterCalendarResult() }
            try {
                // The analytics label ends with the result's string form. The call is wrapped so a
                // logging failure is only recorded and cannot affect the message already shown.
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DEV,
                    hashMapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "calendar_event_po_imp_result_$result")
                )
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
        }
    }

    private fun finishAfterCalendarResult() {
        finish()
    }

    /**
     * Called from the unlimited-view dialog. While paused, finishing waits for onResume, which
     * then sets RESULT_UNLIMITED_VIEW_CLOSE and finishes.
     */
    private fun closeUnlimitedDialog() {
        if (isPaused) {
            finishOnResume = true
        } else {
            setResult(IntentManager.RESULT_UNLIMITED_VIEW_CLOSE, Intent())
            finish()
        }
    }

    /**
     * Changes the success intent already set in showPurchaseCompleteDialog: the viewer flag is set
     * to false and the intent is set again as RESULT_PAYMENT_SUCCESS before finishing.
     */
    private fun closeViewerDialog(resultIntent: Intent) {
        resultIntent.putExtra(IntentManager.EXTRA_OPEN_VIEWER, false)
        setResult(IntentManager.RESULT_PAYMENT_SUCCESS, resultIntent)
        finish()
    }

    /**
     * Lets another screen close this one by posting the notification. The Handler is bound to the
     * main looper, so finish runs there whatever thread posts.
     */
    private fun registerCloseNotification() {
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    finish()
                    LogUtil.logEvent(
                        "finish by ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY"
                    )
                }
            }
        )
    }

    // ── Intent validation ─────────────────────────────────────────────────────

    private fun withValidBuyCoinIntent(): Boolean {
        // Loads all four payload objects and, for bulk coin mode, needs a coin item plus product
        // id, episode id list and known type. episodeId is not checked, unlike the strict variant.
        // On failure it shows the error, finishes itself and returns false.
        purchaseInfo.initFromIntent(intent)
        episodeInfo.initFromIntent(intent)
        promotionBanner.initFromIntentForPayment(intent)
        couponInfo.initFromIntent(intent)
        // Example: itemCode "201,202" with episodeId 0 passes here, since bulk requests send the
        // id list and not episode_id.
        if (purchaseInfo.itemId != 0L &&
            purchaseInfo.price > 0 &&
            purchaseInfo.chargeCoin > 0 &&
            purchaseInfo.itemCode.isNotEmpty() &&
            episodeInfo.productId != 0L &&
            episodeInfo.itemCode.isNotEmpty() &&
            episodeInfo.productType != ProductEpisode.ContentUnitType.UNKNOWN
        ) {
            return true
        }
        showErrorMessageDelayed(R.string.common_error_message)
        finishWithErrorCode(null)
        return false
    }

    private fun withValidEpisodeIntent(): Boolean {
        // Check for EPISODE_BULK_BUY: product id, non-empty id list and known type. It reports
        // failure the same way as withValidBuyCoinIntent, by finishing and returning false.
        episodeInfo.initFromIntent(intent)
        couponInfo.initFromIntent(intent)
        if (episodeInfo.productId != 0L &&
            episodeInfo.itemCode.isNotEmpty() &&
            episodeInfo.productType != ProductEpisode.ContentUnitType.UNKNOWN
        ) {
            return true
        }
        showErrorMessageDelayed(R.string.common_error_message)
        finishWithErrorCode(null)
        return false
    }

    private fun withValidBuyCoinIntentStrict() {
        // Check for the single-episode and pre-order coin modes. Failure shows the error and
        // throws, and runPaymentFlow turns the exception into finishWithErrorCode(null).
        purchaseInfo.initFromIntent(intent)
        episodeInfo.initFromIntent(intent)
        promotionBanner.initFromIntentForPayment(intent)
        couponInfo.initFromIntent(intent)
        // Example: price 0, chargeCoin 0, an empty itemCode or episodeId 0 each make it throw. The
        // episode itemCode is not checked here.
        if (purchaseInfo.itemId == 0L ||
            purchaseInfo.price <= 0 ||
            purchaseInfo.chargeCoin <= 0 ||
            purchaseInfo.itemCode.isEmpty() ||
            episodeInfo.productId == 0L ||
            episodeInfo.episodeId <= 0L ||
            episodeInfo.productType == ProductEpisode.ContentUnitType.UNKNOWN
        ) {
            showErrorMessageDelayed(R.string.common_error_message)
            throw PaymentException(ErrorCodeHolder.successErrorCode)
        }
    }

    private fun withValidEpisodeIntentForBulk() {
        // Used by EPISODE and EPISODE_PRE_ORDER. It needs a positive episodeId and a known type
        // but not an itemCode, and throws on failure like the strict coin check.
        episodeInfo.initFromIntent(intent)
        couponInfo.initFromIntent(intent)
        if (episodeInfo.productId == 0L ||
            episodeInfo.episodeId <= 0L ||
            episodeInfo.productType == ProductEpisode.ContentUnitType.UNKNOWN
        ) {
            showErrorMessageDelayed(R.string.common_error_message)
            throw PaymentException(ErrorCodeHolder.successErrorCode)
        }
    }

    private fun withValidCoinIntent() {
        // Checks only the coin item. The episode, coupon and banner are not read from the intent
        // in COIN mode.
        purchaseInfo.initFromIntent(intent)
        if (purchaseInfo.itemId == 0L ||
            purchaseInfo.price <= 0 ||
            purchaseInfo.chargeCoin <= 0 ||
            purchaseInfo.itemCode.isEmpty()
        ) {
            showErrorMessageDelayed(R.string.common_error_message)
            throw PaymentException(ErrorCodeHolder.successErrorCode)
        }
    }

    // ── Coupon helpers ────────────────────────────────────────────────────────

    private fun showCouponSelection(couponList: ArrayList<Coupon>, selectedCoupon: Coupon?) {
        // With no current coupon nothing is shown, because the selection dialog needs one to mark
        // as selected.
        if (selectedCoupon == null) return
        CustomCouponSelectDialog(
            this,
            CustomCouponSelectDialog.CouponSelectDialogData(
                couponList,
                selectedCoupon,
                couponSelectListener = { coupon ->
                    Handler(Looper.getMainLooper()).postDelayed({
                        applyCoupon(coupon)
                    }, 0)
                    LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L769")
                }
            )
        ).show()
    }

    private fun applyCoupon(c: Coupon) {
        // Picking the coupon that is already selected does nothing. A different one finishes with
        // RESULT_COUPON_CHANGED so the caller can reload with it.
        if (couponInfo.selectedCoupon.id != c.id) {
            finishWithCouponChange(c.id, c)
        }
    }

    // ── User-initiated actions ────────────────────────────────────────────────

    private fun onPurchaseButtonClicked(
        onRequested: (Activity) -> Unit,
        activity: PaymentBuyCoinAndEpisodeActivity,
        view: View
    ) {
        // Guards against double taps. The view stays unclickable for 1000 ms whatever onRequested
        // does.
        view.isClickable = false
        // onRequested is the store launcher from startBilling, or the no-op default when the view
        // was bound without billing.
        onRequested(activity)
        view.postDelayed({ view.isClickable = true }, 1000)
        LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L567")

        // The click is logged after the launch call, and only for the two coin-and-episode modes.
        when (activity.paymentType) {
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_CTA,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to
                                "BUY_COIN_SINGLE-" + activity.resources.getString(R.string.fga_element_present_buy_coin_single)
                    )
                )
            }
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_CTA,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to
                                "BUY_COIN_BULK-" + activity.resources.getString(R.string.fga_element_present_buy_coin_bulk)
                    )
                )
            }
            else -> {}
        }
    }

    private fun onCouponInfoClicked(
        activity: PaymentBuyCoinAndEpisodeActivity,
        couponInfoLayout: View,
        view: View
    ) {
        // Opens the coupon list from the charge screen, tagged CHARGE for its impression logging.
        CustomCouponSelectDialog(
            activity,
            CustomCouponSelectDialog.CouponSelectDialogData(
                activity.couponInfo.couponList,
                activity.couponInfo.selectedCoupon,
                CustomCouponSelectDialog.CouponSelectDialogData.ImpListFromEvent.CHARGE
            ) { coupon -> onCouponChanged(activity, couponInfoLayout, coupon) }
        ).show()
    }

    private fun onCouponChanged(
        activity: PaymentBuyCoinAndEpisodeActivity,
        couponInfoLayout: View,
        coupon: Coupon
    ) {
        // Unlike applyCoupon, this finishes with RESULT_COUPON_CHANGED_FROM_CHARGE even when the
        // chosen coupon is the one already selected.
        activity.bindCouponInfo(couponInfoLayout, coupon)
        activity.finishWithCouponChangeAlt(coupon.id, coupon)
    }

    private fun showBulkBuyDialog() {
        // Only the product lookup is required here. A null product finishes with an error before
        // the dialog is built.
        hideLoadingDefault()
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)
        val userCoinAmount = UserManager2.getInstance().userCoinTotal
        if (productVO == null) {
            showErrorMessageDelayed(R.string.common_error_message)
            finishWithErrorCode(null)
            return
        }

        // Checks the bulk ids again at the moment Buy is pressed. canFinish is cleared before the
        // request so that the dialog's dismissal does not finish the activity while the request
        // runs.
        val onBuyExecuted = Runnable {
            if (episodeInfo.productId != 0L &&
                episodeInfo.itemCode.isNotEmpty() &&
                episodeInfo.productType != ProductEpisode.ContentUnitType.UNKNOWN
            ) {
                canFinish = false
                requestBulkBuy()
                return@Runnable
            }
            finishWithErrorCode(null)
        }
        // Cancel finishes at once without setting a result.
        val onBuyCanceled = Runnable { finish() }
        // Dismissal finishes only while no purchase is running. After Buy, finishing is left to
        // the bulk success or error handlers.
        val onDismissed = Runnable {
            if (canFinish) {
                finish()
            }
        }

        // Example: itemCode "101,102,103" gives a count of 3. Validation has already ensured
        // itemCode is non-empty, so the count is at least 1.
        val bulkCount = episodeInfo.itemCode.split(",").size
        val coupon = couponInfo
        var dialogCoupon: CustomBuyDialogCoupon? = null

        // Coupon details go to the dialog only when a coupon is present. Its row reopens
        // showCouponSelection with the current list and selection.
        if (coupon.haveCoupon()) {
            val amount = coupon.selectedCoupon.couponDiscountCoin
            val limit = coupon.couponDiscountCoinLimit
            val rate = coupon.selectedCoupon.discountPercent
            val title = coupon.selectedCoupon.title
            val desc = coupon.selectedCoupon.description
            dialogCoupon = CustomBuyDialogCoupon(
                rate, amount, limit, title, desc,
                Runnable { showCouponSelection(coupon.couponList, coupon.selectedCoupon) }
            )
        }

        val dialogDataVO = CustomBulkBuyDialog.DialogDataVO(
            bulkCount,
            userCoinAmount,
            episodeInfo.productType,
            episodeInfo.quantity,
            episodeInfo.totalPrice,
            onBuyExecuted,
            onBuyCanceled,
            episodeInfo.isFree,
            episodeInfo.pointAmount,
            dialogCoupon,
            episodeInfo.rentalInfo,
            episodeInfo.title,
            episodeInfo.description,
            episodeInfo.productName
        )

        // The dismiss listener is set before show so every way of closing the dialog goes through
        // onDismissed.
        val d = CustomBulkBuyDialog(this, dialogDataVO)
        d.setOnDismissListener { onDismissed.run() }
        d.show()
    }

    internal fun bindCouponInfo(couponInfoLayout: View, selectedCoupon: Coupon) {
        val title = couponInfoLayout.findViewById<TextView>(R.id.coupon_info_title)
        // The safe-call operators skip a view the given layout does not contain.
        title?.text = HtmlCompat.fromHtml(selectedCoupon.getPopupHtmlTitle(), 0)
        val description = couponInfoLayout.findViewById<TextView>(R.id.coupon_info_description)
        description?.let {
            it.visibility = View.VISIBLE
            it.text = selectedCoupon.description
            // A negative coupon id hides the description after it has been set.
            if (selectedCoupon.id < 0) {
                it.visibility = View.GONE
            }
        }
    }

    // ── Retry / finish helpers ────────────────────────────────────────────────

    internal fun dispatchPaymentType() {
        // Order matters: consume-retry mode ends before any error check or follow-up request, so a
        // purchase the store already held never buys an episode here.
        if (purchaseInfo.isConsumeRetryMode) {
            finishForConsumeRetry()
            return
        }
        // Set by onBuyCoinError for errors that still continue. Example: UNKNOWN_ERROR on the
        // buy-coin call still completes the store purchase, then ends here with that error code
        // and no episode request.
        val apiError = lastApiError
        if (apiError != null) {
            finishWithErrorCode(apiError)
            return
        }
        when (paymentType) {
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> requestPreOrderEpisode()
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> requestEpisodeBuy()
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> requestBulkBuy()
            // COIN needs no server follow-up. The result dialog's close button runs
            // finishRunnable.
            ActivityExtras.BulkBuyType.COIN -> showPurchaseCompleteDialog(finishRunnable)
            else -> finishWithErrorCode(null)
        }
    }

    /**
     * Public so the top-level billing handlers can reach it. The error code extra is added only
     * when a code is given, so callers passing null get a bare RESULT_PAYMENT_ERROR.
     */
    fun finishWithErrorCode(errorCode: ZenterexApi.ErrorCode? = null) {
        hideLoadingWithDelay(-1)
        val intent = Intent()
        if (errorCode != null) {
            intent.putExtra(IntentManager.EXTRA_ERROR_CODE, errorCode.getCode())
        }
        setResult(IntentManager.RESULT_PAYMENT_ERROR, intent)
        finish()
        LogUtil.logEvent("resultForErrorFinish")
    }

    /**
     * Reached only from dispatchPaymentType in consume-retry mode, after the refresh request
     * succeeded or continued.
     */
    private fun finishForConsumeRetry() {
        hideLoadingDefault()
        val resultData = Intent()
        setResult(IntentManager.RESULT_PAYMENT_CONSUME_RETRY, resultData)
        finish()
        LogUtil.logEvent("resultForConsumeRetryFinish")
    }

    /**
     * Reached only from the second button of the full retry dialog in onBuyCoinError.
     */
    private fun finishWithRetryResult() {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        setResult(IntentManager.RESULT_PAYMENT_ERROR_RETRY, resultData)
        finish()
        LogUtil.logEvent("resultForErrorRetryFinish")
    }

    /**
     * Used by the bulk dialog's coupon picker. The charge screen uses finishWithCouponChangeAlt,
     * which sends a different result code with the same extras.
     */
    private fun finishWithCouponChange(couponId: Long, coupon: Coupon) {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        resultData.putExtra(IntentManager.EXTRA_COUPON_ID, couponId)
        resultData.putExtra(IntentManager.EXTRA_COUPON, coupon)
        setResult(IntentManager.RESULT_COUPON_CHANGED, resultData)
        finish()
        LogUtil.logEvent("resultForCouponChangeReloadFinish")
    }

    /**
     * Internal because the charge screen's coupon picker calls it through onCouponChanged.
     */
    internal fun finishWithCouponChangeAlt(couponId: Long, coupon: Coupon) {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        resultData.putExtra(IntentManager.EXTRA_COUPON_ID, couponId)
        resultData.putExtra(IntentManager.EXTRA_COUPON, coupon)
        setResult(IntentManager.RESULT_COUPON_CHANGED_FROM_CHARGE, resultData)
        finish()
        LogUtil.logEvent("resultForCouponChangeReloadFinish")
    }

    /**
     * Reached when billing reports a pending purchase and when requestBuyCoinApi receives a
     * purchase that is not in the purchased state.
     */
    internal fun finishWithPendingState() {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        setResult(IntentManager.RESULT_PAYMENT_PENDING, resultData)
        finish()
        LogUtil.logEvent("resultForErrorPendingState")
    }

    /**
     * Carries PERMISSION_READABLE as the error code under a generic error result. It is used when
     * the single-episode or pre-order request answers with that status.
     */
    private fun finishWithPermissionReadable() {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        resultData.putExtra(IntentManager.EXTRA_ERROR_CODE, ZenterexApi.ResultCode.PERMISSION_READABLE.getCode())
        setResult(IntentManager.RESULT_PAYMENT_ERROR, resultData)
        finish()
    }

    /**
     * The result is set only from the message's callback, so the cancel result is not set until
     * that message is closed.
     */
    internal fun finishWithUserCancel() {
        hideLoadingDefault()
        showMessageResWithCallback(
            R.string.payment_buy_coin_activity_buy_coin_cancel_message
        ) {
            finishAfterCancelDialog()
        }
        LogUtil.logEvent("resultForUserCancelFinish")
    }

    private fun finishAfterCancelDialog() {
        val resultData = Intent()
        setResult(IntentManager.RESULT_PAYMENT_USER_CANCEL, resultData)
        finish()
        LogUtil.logEvent("resultForUserCancelFinish in")
    }

    /**
     * Passes the raw billing response code to the caller in EXTRA_BILLING_RESPONSE_CODE.
     */
    private fun finishWithBillingError(responseCode: Int) {
        hideLoadingWithDelay(-1)
        val resultData = Intent()
        resultData.putExtra(IntentManager.EXTRA_BILLING_RESPONSE_CODE, responseCode)
        setResult(IntentManager.RESULT_PAYMENT_ERROR, resultData)
        finish()
        LogUtil.logEvent("resultForBillingErrorFinish")
    }

    /**
     * A null result gives the generic error finish with no response code extra.
     */
    internal fun finishWithBillingResult(result: BillingResult?) {
        if (result != null) {
            finishWithBillingError(result.responseCode)
        } else {
            finishWithErrorCode(null)
        }
    }

    private fun logError(volleyError: VolleyError) {
        LogUtil.logException(volleyError)
    }

    // ── Bind: Coin and episode layout ─────────────────────────────────────────

    internal fun setBulkBuyInfoText(startPurchase: (Activity) -> Unit = {}) {
        // Binds the full single-purchase screen first and then replaces its episode title with a
        // count-based title, so the order of these calls matters.
        bindCoinAndEpisodeView(startPurchase)
        val dialogTitle = findViewById<TextView>(R.id.episode_title)
        val titleFormat = if (episodeInfo.productType == ProductEpisode.ContentUnitType.EPISODE) {
            getString(R.string.payment_product_volume_info_activity_popup_message_bulk_buy_coin_title_for_episode)
        } else {
            getString(R.string.payment_product_volume_info_activity_popup_message_bulk_buy_coin_title)
        }
        // Example: itemCode "5,6,7" formats the title with 3. EPISODE units use their own wording.
        dialogTitle.text = String.format(titleFormat, episodeInfo.itemCode.split(",").size)
    }

    @SuppressLint("SetTextI18n")
    internal fun bindCoinAndEpisodeView(startPurchase: (Activity) -> Unit = {}) {
        // Shared by the single and bulk coin screens. Only the product is required; a missing
        // episode leaves the title empty unless the purchase is reserved.
        hideLoadingDefault()
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)
        val episodeVO = AppGlobalApplication.getProductEpisode(episodeInfo.episodeId)
        val userCoinAmount = UserManager2.getInstance().userCoinTotal
        if (productVO == null) {
            showErrorMessageDelayed(R.string.common_error_message)
            finishWithErrorCode(null)
            return
        }

        // Shows the check frame onCreate hid for the default layout.
        findViewById<View>(R.id.payment_info_check_frame_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.action_bar_title).text =
            getString(R.string.payment_product_volume_info_activity_popup_title)
        findViewById<View>(R.id.action_bar_back_button).setOnClickListener { finish() }

        val promotionBannerImageView = findViewById<ResizableCustomImageView>(R.id.promotion_banner_image_view)
        promotionBannerImageView.visibility = View.GONE
        // The banner appears only with an image URL, and is clickable only when it also has a
        // scheme URI.
        if (promotionBanner.imageUrl.isNotEmpty()) {
            promotionBannerImageView.visibility = View.VISIBLE
            ZenterexApi.getInstance().loadImageOptionalAnimation(promotionBanner.imageUrl, promotionBannerImageView, false)
            if (promotionBanner.schemeUri.isNotEmpty()) {
                promotionBannerImageView.setOnClickListener { view -> onPromotionBannerClicked(this, view) }
            }
        }

        val episodeTitleView = findViewById<TextView>(R.id.episode_title)
        // A reserved purchase shows the unlimited-view title with the product's time limit text,
        // or an empty string when the product has no unlimited view.
        episodeTitleView.text = if (!episodeInfo.isReserved) {
            episodeVO?.title
        } else {
            String.format(
                resources.getString(R.string.payment_buy_coin_episode_title_unlimited_view),
                productVO.unlimitedView?.timeLimitText ?: ""
            )
        }

        val episodePriceView = findViewById<TextView>(R.id.episode_price)
        // Amounts are grouped with the default locale, so 1200 shows as 1,200 in English locales.
        episodePriceView.text = String.format("%,d", episodeInfo.totalPrice)

        val campaignPriceInfoLayout = findViewById<View>(R.id.campaign_price_info_layout)
        val discountEventBadge = findViewById<View>(R.id.discount_event_badge)
        campaignPriceInfoLayout.visibility = View.GONE
        discountEventBadge.visibility = View.GONE
        // When quantity exceeds totalPrice, quantity is shown as the struck original price and
        // totalPrice as the campaign price. Example: quantity 300 and totalPrice 240 switch to the
        // campaign layout.
        if (episodeInfo.quantity > episodeInfo.totalPrice) {
            episodePriceView.visibility = View.GONE
            campaignPriceInfoLayout.visibility = View.VISIBLE
            // With quantity 300 and totalPrice 240, a coupon discount of 0 shows the badge (240 <
            // 300), while a discount of 60 hides it (300 is not < 300).
            if (couponInfo.selectedCoupon.couponDiscountCoin + episodeInfo.totalPrice < episodeInfo.quantity) {
                discountEventBadge.visibility = View.VISIBLE
            }
            val originalPriceView = findViewById<TextView>(R.id.campaign_original_episode_price)
            val originalPriceHiddenView = findViewById<TextView>(R.id.campaign_original_episode_price_hidden)
            originalPriceView.text = String.format("%,d", episodeInfo.quantity)
            // The hidden copy carries the same text but stays invisible, which keeps layout space
            // without showing a second price.
            originalPriceHiddenView.text = String.format("%,d", episodeInfo.quantity)
            originalPriceHiddenView.visibility = View.INVISIBLE
            val campaignPriceView = findViewById<TextView>(R.id.campaign_episode_price)
            campaignPriceView.text = String.format("%,d", episodeInfo.totalPrice)
        }

        findViewById<TextView>(R.id.my_coin).text = String.format("%,d", userCoinAmount)
        // The difference is not clamped. Totals of 240 with 100 coins held show 140, while 500
        // coins held would show -260.
        findViewById<TextView>(R.id.insufficient_coin).text =
            String.format("%,d", episodeInfo.totalPrice - userCoinAmount)
        findViewById<TextView>(R.id.charge_coin).text = String.format("%,d", purchaseInfo.chargeCoin)

        val todayUpdateBonusLayout = findViewById<View>(R.id.today_update_volume_event_bonus_coin_info_layout)
        val todayUpdateBonusDivider = findViewById<View>(R.id.today_update_volume_event_bonus_coin_info_layout_divider)
        todayUpdateBonusLayout.visibility = View.GONE
        todayUpdateBonusDivider.visibility = View.GONE
        // Uses salePrice as the bonus amount and formats originalPrice into the expiry text.
        // requestBulkBuy sends the same salePrice as tuv_bonus_coin.
        if (episodeInfo.salePrice > 0) {
            todayUpdateBonusDivider.visibility = View.VISIBLE
            todayUpdateBonusLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.today_update_volume_event_bonus_coin).text =
                String.format("%,d", episodeInfo.salePrice)
            findViewById<TextView>(R.id.today_update_volume_event_bonus_coin_expired_days).text = String.format(
                getString(R.string.payment_buy_ticket_and_coin_activity_payment_bonus_coin_expired_date_info),
                episodeInfo.originalPrice
            )
        }

        val firstBuyBonusLayout = findViewById<View>(R.id.first_buy_bonus_coin_info_layout)
        val firstBuyBonusDivider = findViewById<View>(R.id.first_buy_bonus_coin_info_layout_divider)
        firstBuyBonusLayout.visibility = View.GONE
        firstBuyBonusDivider.visibility = View.GONE
        // Shows discountRate as a coin amount and formats maxDiscount into the expiry text.
        if (episodeInfo.discountRate > 0) {
            firstBuyBonusDivider.visibility = View.VISIBLE
            firstBuyBonusLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.first_buy_bonus_coin).text =
                String.format("%,d", episodeInfo.discountRate)
            findViewById<TextView>(R.id.first_buy_bonus_coin_expired_days).text = String.format(
                getString(R.string.payment_buy_ticket_and_coin_activity_payment_bonus_coin_expired_date_info),
                episodeInfo.maxDiscount
            )
        }

        val bulkBuyBonusLayout = findViewById<View>(R.id.bulk_buy_bonus_coin_info_layout)
        val bulkBuyBonusDivider = findViewById<View>(R.id.bulk_buy_bonus_coin_info_layout_divider)
        bulkBuyBonusLayout.visibility = View.GONE
        bulkBuyBonusDivider.visibility = View.GONE
        // freeCount is shown here as a coin amount and sent as bulk_bonus_coin by
        // requestBulkBuy.
        if (episodeInfo.freeCount > 0) {
            bulkBuyBonusDivider.visibility = View.VISIBLE
            bulkBuyBonusLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.bulk_buy_bonus_coin).text =
                String.format("%,d", episodeInfo.freeCount)
            findViewById<TextView>(R.id.bulk_buy_bonus_coin_expired_date).text = String.format(
                getString(R.string.payment_buy_ticket_and_coin_activity_payment_bonus_coin_expired_date_info),
                episodeInfo.bulkBuyCount
            )
        }

        val termsView = findViewById<TextView>(R.id.terms_of_service_link)
        termsView.text = HtmlCompat.fromHtml(
            getString(R.string.payment_buy_ticket_and_coin_activity_first_buy_user_option_terms_of_service_link),
            0
        )
        termsView.visibility = View.GONE
        // The terms link and the first-buy submit text appear only until the first
        // coin-and-episode purchase is marked complete, which the success handlers do for the coin
        // modes.
        if (!UserManager2.getInstance().isFirstBuyCoinAndTicketComplete) {
            termsView.visibility = View.VISIBLE
            termsView.setOnClickListener { onTermsClicked(this) }
        }

        val submitMessageView = findViewById<TextView>(R.id.submit_message)
        val submitMsg = String.format(
            getString(R.string.payment_buy_ticket_and_coin_activity_buy_coin_mode_submit_button),
            purchaseInfo.price
        )
        submitMessageView.text = HtmlCompat.fromHtml(submitMsg, 0, null, SizeAndStrikeTagHandler())
        // Replaces the text set just above, so first-time buyers see only the first-buy wording.
        if (!UserManager2.getInstance().isFirstBuyCoinAndTicketComplete) {
            val first = String.format(
                getString(R.string.payment_buy_ticket_and_coin_activity_buy_coin_mode_submit_button_for_first),
                purchaseInfo.price
            )
            submitMessageView.text = HtmlCompat.fromHtml(first, 0, null, SizeAndStrikeTagHandler())
        }
        // The button passes this screen's startPurchase along, so tapping it launches the store
        // flow handed over by startBilling.
        submitMessageView.setOnClickListener { view -> onPurchaseButtonClicked(startPurchase, this, view) }

        val couponInfoLayout = findViewById<View>(R.id.coupon_info_layout)
        val couponEventBadge = findViewById<TextView>(R.id.coupon_event_badge)
        val couponLimitMessage = findViewById<TextView>(R.id.coupon_discount_coin_limit_message)
        // The listener is attached even when the layout is hidden just below.
        couponInfoLayout.setOnClickListener { view -> onCouponInfoClicked(this, couponInfoLayout, view) }
        // Id 0 means no coupon. Any non-zero id, negative ones included, shows the row and logs an
        // impression on every bind.
        if (couponInfo.selectedCouponId == 0L) {
            couponInfoLayout.visibility = View.GONE
        } else {
            bindCouponInfo(couponInfoLayout, couponInfo.selectedCoupon)
            couponInfoLayout.visibility = View.VISIBLE
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.COUPON_SELECT,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to "IMP_BTN_FROM_CHARGE",
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "IMP_BTN_FROM_CHARGE",
                    FirebaseAnalyticsManager.Param.ACTION to "IMP",
                    FirebaseAnalyticsManager.Param.TARGET to "BTN_FROM_CHARGE"
                )
            )
        }
        // Badge and limit message are reset first and shown again only for a positive coupon id.
        couponEventBadge.visibility = View.GONE
        couponLimitMessage.visibility = View.GONE

        val priceInfoLayout = findViewById<LinearLayout>(R.id.price_info_layout)
        (priceInfoLayout.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
        if (couponInfo.selectedCouponId > 0L) {
            couponEventBadge.visibility = View.VISIBLE
            // Example: discountPercent 20 gives "20" followed by the badge message string.
            couponEventBadge.text = String.format("%,d", couponInfo.selectedCoupon.discountPercent) +
                    getString(R.string.coupon_event_badge_message)
            if (couponInfo.couponDiscountCoinLimit > 0) {
                couponLimitMessage.text = String.format(
                    getString(R.string.coupon_event_limit_message),
                    couponInfo.couponDiscountCoinLimit
                )
                couponLimitMessage.visibility = View.VISIBLE
                (priceInfoLayout.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * COIN mode has no confirmation screen. The coin item is checked once more and the store flow
     * is launched straight away.
     */
    internal fun startCoinOnlyPurchase(startPurchase: (Activity) -> Unit = {}) {
        hideLoadingDefault()
        Runnable {
            if (purchaseInfo.itemId != 0L &&
                purchaseInfo.price > 0 &&
                purchaseInfo.chargeCoin > 0 &&
                purchaseInfo.itemCode.isNotEmpty()
            ) {
                // Cleared before launching, like the bulk Buy path, to mark that a purchase has
                // started.
                canFinish = false
                startPurchase(this)
                return@Runnable
            }
            finishWithErrorCode(null)
        }.run()
    }

    /**
     * Shows a coin-back campaign dialog before onFinished for the four listed modes. Other modes,
     * a parse failure, or a dialog error skip straight to onFinished through the catch, so the
     * result dialog still appears.
     */
    private fun showEventMessages(json: JSONObject, onFinished: () -> Unit) {
        try {
            when (paymentType) {
                ActivityExtras.BulkBuyType.COIN_AND_EPISODE,
                ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY,
                ActivityExtras.BulkBuyType.EPISODE,
                ActivityExtras.BulkBuyType.EPISODE_BULK_BUY -> {
                    val campaign = CoinBackCampaign.fromJson(json)
                    if (campaign != null) {
                        hideLoadingDefault()
                        // onFinished waits until the campaign dialog reports it has finished.
                        CoinBackCampaignDialog(this, campaign) {
                            onFinished()
                        }.show()
                    } else {
                        onFinished()
                    }
                }
                else -> throw Exception("not expected type:$paymentType")
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            onFinished()
        }
    }

    // ── Calendar ──────────────────────────────────────────────────────────────

    private fun createCalendarEvent(productId: Long?, episodeId: Long?): CalendarEvent? {
        // Returns null when any id, cache entry, sale time or date step is missing, or when any
        // step throws, so the caller can leave the calendar button out.
        try {
            if (productId == null || episodeId == null) return null
            val productVO = AppGlobalApplication.getProduct(productId) ?: return null
            val episodeVO = AppGlobalApplication.getProductEpisode(episodeId) ?: return null
            val reservedSaleAt = episodeVO.reservedSaleAt ?: return null
            // The event ends one day after the reserved sale time.
            val afterOneDay = DateUtils.addDays(reservedSaleAt, 1) ?: return null
            val title = String.format(
                getString(R.string.pre_order_calendar_event_register_event_title),
                productVO.title
            )
            val start = DateUtils.formatDateTime(reservedSaleAt)
            val end = DateUtils.formatDateTime(afterOneDay)
            return CalendarEvent(
                title,
                "",
                start,
                end,
                ArrayList<String>(),
                ArrayList<Int>(),
                "",
                "Y",
                28800L
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
            return null
        }
    }

    /**
     * Builds the optional calendar button for the pre-order result dialog. Null means
     * createCalendarEvent could not build an event.
     */
    private fun createCalendarButton(): CustomAlertDialog.DialogData.ButtonData? {
        try {
            val calendarEvent = createCalendarEvent(episodeInfo.productId, episodeInfo.episodeId)
                ?: return null
            return CustomAlertDialog.DialogData.ButtonData(
                getString(R.string.pre_order_calendar_event_register_button_text),
                Runnable {
                    CalendarEventManager.addEvent(
                        this@PaymentBuyCoinAndEpisodeActivity,
                        calendarEvent
                    ) { result -> showCalendarResultMessage(result) }
                    try {
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.DEV,
                            hashMapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "calendar_event_po_clk_register_btn")
                        )
                    } catch (e: Exception) {
                        LogUtil.logException(e)
                    }
                },
                isClickDismiss = false,
                buttonType = ButtonHolder.ButtonType.WHITE
            )
        } catch (e: Exception) {
            LogUtil.logException(e)
            return null
        }
    }

    // ── Bind: Pre-order layout ────────────────────────────────────────────────

    @SuppressLint("SetTextI18n")
    internal fun bindPreOrderView(startPurchase: (Activity) -> Unit = {}) {
        // Used by both pre-order modes. Unlike the coin-and-episode binder, both the product and
        // the episode must be cached.
        hideLoadingDefault()
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)
        val episodeVO = AppGlobalApplication.getProductEpisode(episodeInfo.episodeId)
        val userCoinAmount = UserManager2.getInstance().userCoinTotal

        if (productVO == null || episodeVO == null) {
            showErrorMessageDelayed(R.string.common_error_message)
            finishWithErrorCode(null)
            return
        }

        findViewById<View>(R.id.payment_info_check_frame_layout).visibility = View.VISIBLE

        val activityTitleView = findViewById<TextView>(R.id.action_bar_title)
        activityTitleView.text = getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order)

        val activityPreOrderBackButton = findViewById<View>(R.id.action_bar_back_button)
        activityPreOrderBackButton.setOnClickListener {
            finish()
        }

        val preOrderEventCoinInfoView = findViewById<TextView>(R.id.pre_order_event_coin_info)
        preOrderEventCoinInfoView.visibility = View.VISIBLE

        // Four texts: by mode and by whether salePrice is positive. Only the bonus variants are
        // formatted with salePrice and parsed as HTML.
        val preOrderEventCoinInfo: CharSequence = if (paymentType == ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER) {
            if (episodeInfo.salePrice <= 0) {
                getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_event_coin_no_bonus_coin)
            } else {
                val s = String.format(
                    getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_event_coin),
                    episodeInfo.salePrice
                )
                HtmlCompat.fromHtml(s, 0)
            }
        } else {
            if (episodeInfo.salePrice <= 0) {
                getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_charge_event_coin_no_bonus_coin)
            } else {
                val s = String.format(
                    getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_charge_event_coin),
                    episodeInfo.salePrice
                )
                HtmlCompat.fromHtml(s, 0)
            }
        }
        preOrderEventCoinInfoView.text = preOrderEventCoinInfo

        val proc = findViewById<TextView>(R.id.episode_title)
        // The title joins the episode title with the formatted reserved sale date text.
        proc.text = episodeVO.title + String.format(
            getString(R.string.product_home_activity_episode_list_status_message_pre_order_date_info),
            episodeVO.reservedSaleAtText
        )

        val procInfo = findViewById<TextView>(R.id.episode_price)
        procInfo.text = String.format("%,d", episodeInfo.totalPrice)

        val procMyCoin = findViewById<TextView>(R.id.my_coin)
        procMyCoin.text = String.format("%,d", userCoinAmount)

        val procInsuffCoin = findViewById<TextView>(R.id.insufficient_coin)
        procInsuffCoin.text = String.format("%,d", episodeInfo.totalPrice - userCoinAmount)
        // Coins already held pay in EPISODE_PRE_ORDER, so the shortfall and charge rows are
        // hidden. Their values are still set above.
        if (paymentType == ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER) {
            findViewById<View>(R.id.insufficient_coin_layout).visibility = View.GONE
            findViewById<View>(R.id.insufficient_coin_divider).visibility = View.GONE
        }

        val procPurchaseCoin = findViewById<TextView>(R.id.charge_coin)
        procPurchaseCoin.text = String.format("%,d", purchaseInfo.chargeCoin)
        if (paymentType == ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER) {
            findViewById<View>(R.id.charge_coin_layout).visibility = View.GONE
            findViewById<View>(R.id.charge_coin_divider).visibility = View.GONE
        }

        val procTerm = findViewById<TextView>(R.id.terms_of_service_link)
        procTerm.text = HtmlCompat.fromHtml(
            getString(R.string.payment_buy_ticket_and_coin_activity_first_buy_user_option_terms_of_service_link),
            0
        )
        procTerm.visibility = View.GONE
        if (!UserManager2.getInstance().isFirstBuyCoinAndTicketComplete) {
            procTerm.visibility = View.VISIBLE
            procTerm.setOnClickListener { onTermsClicked(this) }
        }

        val procSubmit = findViewById<TextView>(R.id.submit_message)
        val submitMsg = String.format(
            getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_submit_button),
            purchaseInfo.price
        )
        procSubmit.text = HtmlCompat.fromHtml(submitMsg, 0, null, SizeAndStrikeTagHandler())
        // As in the other layout, first-time buyers get the first-buy submit wording.
        if (!UserManager2.getInstance().isFirstBuyCoinAndTicketComplete) {
            val first = String.format(
                getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_submit_button_for_first),
                purchaseInfo.price
            )
            procSubmit.text = HtmlCompat.fromHtml(first, 0, null, SizeAndStrikeTagHandler())
        }
        // For coins already held, the coin icon and a totalPrice-based text replace both texts set
        // above.
        if (paymentType == ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER) {
            val coinDrawable = ContextCompat.getDrawable(
                this,
                R.drawable.payment_ico_coin
            )
            procSubmit.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null)
            procSubmit.compoundDrawablePadding = DisplayUtils.intDpToPixels(7)
            val ep = String.format(
                getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_submit_button_for_not_charge),
                episodeInfo.totalPrice
            )
            procSubmit.text = HtmlCompat.fromHtml(ep, 0, null, SizeAndStrikeTagHandler())
        }
        val submitLayout = findViewById<View>(R.id.submit_layout)
        // The tap target is the whole submit layout. The text view inside it has no listener of
        // its own.
        submitLayout.setOnClickListener { view -> onPreOrderSubmitClicked(this, startPurchase, view) }
    }

    /**
     * Routes the pre-order submit: coins held go straight to the pre-order request, while a coin
     * purchase launches the store flow and lets dispatchPaymentType send the pre-order later.
     */
    private fun onPreOrderSubmitClicked(
        activity: PaymentBuyCoinAndEpisodeActivity,
        onRequested: (Activity) -> Unit,
        view: View
    ) {
        view.isClickable = false
        when (activity.paymentType) {
            ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER -> {
                activity.requestPreOrderEpisode()
            }
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> {
                onRequested(activity)
            }
            else -> {
                // Reached only if the pre-order layout is bound in some other mode. It finishes
                // with a generic error.
                LogUtil.logException(Exception("initObject - mPaymentModeType Error"))
                activity.showErrorMessageDelayed(R.string.common_error_message)
                activity.finishWithErrorCode(null)
            }
        }
        // Re-enables the target 1000 ms later on every branch, the same guard as
        // onPurchaseButtonClicked.
        view.postDelayed({ view.isClickable = true }, 1000)
        LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L956")
    }

    /**
     * Records a non-fatal log entry when the buy-coin call answers PERMISSION_READABLE.
     * onBuyCoinSuccess then continues as on success.
     */
    private fun requestBuyCoinSuccessListener300() {
        LogUtil.logException(Exception("requestBuyCoinSuccessListener 300"))
    }

    // ── Banner ────────────────────────────────────────────────────────────────

    private fun onPromotionBannerClicked(activity: PaymentBuyCoinAndEpisodeActivity, view: View) {
        // The route comes from the banner passed in the intent. The event labels include the
        // banner's image title.
        DeepLinkRouter.openCustomSchemeUri(
            activity,
            activity.promotionBanner.schemeUri
        )
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.CLK_BANNER,
            hashMapOf(
                FirebaseAnalyticsManager.Param.PARAMS to
                        "BUY_COIN_AND_EPISODES - onepiece - ${activity.promotionBanner.imageTitle}",
                FirebaseAnalyticsManager.Param.TARGET to "BUY_COIN_AND_EPISODES - onepiece"
            )
        )
    }

    // ── Terms ─────────────────────────────────────────────────────────────────

    private fun onTermsClicked(activity: PaymentBuyCoinAndEpisodeActivity) {
        // Opens the terms web page only when IntentManager returns an intent; a null intent does
        // nothing.
        IntentManager.webViewIntentByUrlType(
            activity,
            ActivityExtras.WebPageType.TERMS_OF_SERVICE
        )?.let { activity.startActivity(it) }
    }

    // ── Purchase complete dialog ──────────────────────────────────────────────

    internal fun showPurchaseCompleteDialog(
        runnable: Runnable,
        resultData: Intent? = null,
        eventMessages: ArrayList<String>? = null
    ) {
        // Sets RESULT_PAYMENT_SUCCESS before any dialog appears, so whichever button later
        // finishes the activity reports success unless it sets another result.
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)
        hideLoadingDefault()
        var resultIntent = Intent()
        // A caller-supplied intent is used as is. Otherwise product, episode, rental and
        // unlimited-view flags are filled from episodeInfo.
        if (resultData != null) {
            resultIntent = resultData
            setResult(IntentManager.RESULT_PAYMENT_SUCCESS, resultData)
        } else {
            resultIntent.putExtra(IntentManager.EXTRA_PRODUCT_ID, episodeInfo.productId)
            resultIntent.putExtra(IntentManager.EXTRA_EPISODE_ID, episodeInfo.episodeId)
            resultIntent.putExtra(IntentManager.EXTRA_IS_RENTAL, episodeInfo.isFree)
            resultIntent.putExtra(IntentManager.EXTRA_IS_UNLIMITED_VIEW, episodeInfo.isReserved)
            setResult(IntentManager.RESULT_PAYMENT_SUCCESS, resultIntent)
        }
        when (paymentType) {
            ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> {
                val title = getString(R.string.v2_payment_buy_coin_and_episode_for_pre_order_success_message)
                val coinInfo = String.format(
                    AppGlobalApplication.getContext().getString(R.string.v2_custom_dialog_coin_info),
                    UserManager2.getInstance().userCoinTotal
                )
                val buttons = ArrayList<CustomAlertDialog.DialogData.ButtonData>()
                // The calendar button is added only when an event could be built.
                createCalendarButton()?.let { buttons.add(it) }
                val dialog = CustomAlertDialog(
                    this,
                    CustomAlertDialog.DialogData(
                        title = title,
                        belowText = coinInfo,
                        buttonList = buttons,
                        footerButtonType = ButtonRowItem.ButtonRole.CLOSE,
                        footerButtonClickListener = runnable,
                        eventMessageList = eventMessages
                    )
                )
                // None of these dialogs can be cancelled, so leaving goes through their buttons
                // and the result logic behind them.
                dialog.setCancelable(false)
                dialog.show()
            }
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY,
            ActivityExtras.BulkBuyType.EPISODE,
            ActivityExtras.BulkBuyType.EPISODE_BULK_BUY -> {
                // Rental wording follows episodeInfo.isFree, and the rental status text uses
                // pointAmount. Audiobook products use their own wording.
                val title = if (episodeInfo.isFree) {
                    getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message_for_rent)
                } else {
                    getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_volume_success_message)
                }
                val rentStatusInfo = if (episodeInfo.isFree) {
                    if (productVO?.format == ProductVO.ProductFormat.AUDIOBOOK) {
                        String.format(
                            getString(R.string.v2_custom_dialog_rent_status_info_for_audio),
                            episodeInfo.pointAmount
                        )
                    } else {
                        String.format(
                            getString(R.string.v2_custom_dialog_rent_status_info),
                            episodeInfo.pointAmount
                        )
                    }
                } else {
                    null
                }
                val coinInfo = String.format(
                    AppGlobalApplication.getContext().getString(R.string.v2_custom_dialog_coin_info),
                    UserManager2.getInstance().userCoinTotal
                )
                val dialog: Dialog
                // Both bulk modes get a plain notice dialog. Only the single-episode modes reach
                // the reserved and viewer branches.
                if (paymentType != ActivityExtras.BulkBuyType.EPISODE &&
                    paymentType != ActivityExtras.BulkBuyType.COIN_AND_EPISODE
                ) {
                    dialog = CustomNoticeDialog(
                        this,
                        CustomNoticeDialog.NoticeDialogData(
                            title = title,
                            aboveText = rentStatusInfo,
                            belowText = coinInfo,
                            footerButtonClickListener = runnable,
                            eventMessageList = eventMessages
                        )
                    )
                } else if (episodeInfo.isReserved) {
                    // A reserved purchase needs a WORKING unlimited view with an expiry date.
                    // Otherwise the problem is logged and the activity closes with
                    // RESULT_UNLIMITED_VIEW_CLOSE, replacing the success result.
                    val status = productVO?.unlimitedView?.status
                    val expiredDate = productVO?.unlimitedView?.expiredDate
                    if (status != UnlimitedViewInfo.CouponStatus.WORKING || expiredDate == null) {
                        try {
                            LogUtil.logException(
                                Exception("Invalid UnlimitedView Data. status:$status expiredDate: $expiredDate")
                            )
                            setResult(IntentManager.RESULT_UNLIMITED_VIEW_CLOSE, Intent())
                        } catch (e: Exception) {
                            LogUtil.logException(e)
                        }
                        finish()
                        return
                    }
                    val userCoinAmount = UserManager2.getInstance().userCoinTotal
                    // The unlimited-view dialog gets three actions: runnable, closeViewerDialog,
                    // and the pause-aware closeUnlimitedDialog.
                    dialog = UnlimitedViewDialog(
                        this,
                        UnlimitedViewDialog.DialogData(
                            userCoinAmount,
                            expiredDate,
                            runnable,
                            ButtonRowItem.ButtonRole.CLOSE,
                            Runnable { closeViewerDialog(resultIntent) },
                            Runnable { closeUnlimitedDialog() }
                        )
                    )
                } else {
                    // The viewer button runs runnable, which keeps the success intent as set. The
                    // footer's closeViewerDialog sets the viewer flag to false first.
                    val label = if (productVO?.format == ProductVO.ProductFormat.AUDIOBOOK) {
                        getString(R.string.v2_custom_dialog_start_viewer_menu_label_type_audio)
                    } else {
                        getString(R.string.v2_custom_dialog_start_viewer_menu_label)
                    }
                    val buttons = arrayListOf(CustomAlertDialog.DialogData.ButtonData(label, runnable))
                    dialog = CustomAlertDialog(
                        this,
                        CustomAlertDialog.DialogData(
                            title = title,
                            aboveText = rentStatusInfo,
                            belowText = coinInfo,
                            buttonList = buttons,
                            footerButtonType = ButtonRowItem.ButtonRole.CLOSE,
                            footerButtonClickListener = Runnable { closeViewerDialog(resultIntent) },
                            eventMessageList = eventMessages
                        )
                    )
                }
                dialog.setCancelable(false)
                dialog.show()
            }
            ActivityExtras.BulkBuyType.COIN -> {
                // A positive retryCount means at least one buy-coin retry happened, which changes
                // the coin success title.
                val title = if (retryCount > 0) {
                    getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_coin_only_retry_success_message)
                } else {
                    getString(R.string.v2_payment_buy_ticket_and_coin_activity_buy_coin_only_success_message)
                }
                val dialog: Dialog
                // A paying guest gets a connect button. It starts the account-connect screen when
                // an intent is available, then finishes with a plain success result.
                if (isPayingGuest) {
                    val label = getString(
                        R.string.payment_buy_ticket_and_coin_activity_account_dialog_redirect_connect_button_label
                    )
                    val connectButton = CustomAlertDialog.DialogData.ButtonData(label, Runnable {
                        IntentManager.accountConnectIntent(this)?.let { startActivity(it) }
                        setResult(IntentManager.RESULT_PAYMENT_SUCCESS)
                        finish()
                    })
                    val description = getString(R.string.v2_payment_buy_ticket_and_coin_activity_guest_account_desc)
                    val buttons = arrayListOf(connectButton)
                    dialog = CustomAlertDialog(
                        this,
                        CustomAlertDialog.DialogData(
                            title = title,
                            belowText = description,
                            buttonList = buttons,
                            footerButtonType = ButtonRowItem.ButtonRole.CANCEL,
                            footerButtonClickListener = runnable
                        )
                    )
                } else {
                    dialog = CustomNoticeDialog(
                        this,
                        CustomNoticeDialog.NoticeDialogData(
                            title = title,
                            footerButtonClickListener = runnable
                        )
                    )
                }
                dialog.setCancelable(false)
                dialog.show()
            }
            else -> finishWithErrorCode(null)
        }
    }

    private fun finishAfterCoinDelay(activity: PaymentBuyCoinAndEpisodeActivity) {
        Handler(Looper.getMainLooper()).postDelayed({}, 100)
        LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L1585")
        activity.finish()
    }

    private fun finishWithDelay(activity: PaymentBuyCoinAndEpisodeActivity) {
        // The two close notifications are posted 100 ms later, while this activity finishes right
        // away.
        Handler(Looper.getMainLooper()).postDelayed({
            NotificationCenter.getInstance().postNotification(
                "ACTIVITY_PRODUCT_EPISODE_LIST_NOTIFICATION_EVENT_CLOSE"
            )
            NotificationCenter.getInstance().postNotification(
                "ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE"
            )
        }, 100)
        LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L1494")
        activity.finish()
    }

    // ── Episode purchase ──────────────────────────────────────────────────────

    private fun requestEpisodeBuy() {
        // buy_type starts as BUY and is replaced by RENTAL when isFree, or else by UNLIMITED_VIEW
        // when isReserved. isFree wins when both are set.
        val params = hashMapOf<String, String>()
        params["product_id"] = episodeInfo.productId.toString()
        params["episode_id"] = episodeInfo.episodeId.toString()
        params["episode_type"] = episodeInfo.productType.value
        params["buy_type"] = ActivityExtras.BuyType.BUY.value

        if (episodeInfo.isFree) {
            params["buy_type"] = ActivityExtras.BuyType.RENTAL.value
        } else if (episodeInfo.isReserved) {
            params["buy_type"] = ActivityExtras.BuyType.UNLIMITED_VIEW.value
        }
        // Any non-zero coupon id is sent, negative ones included.
        if (couponInfo.selectedCoupon.id != 0L) {
            params["coupon_id"] = couponInfo.selectedCoupon.id.toString()
        }
        ZenterexApi.getInstance().buyEpisode(
            params,
            buyEpisodeSuccessListener,
            buyEpisodeErrorListener
        )
    }

    /**
     * Handles the single-episode answer. A status other than SUCCEED or PERMISSION_READABLE
     * finishes with a generic error, and PERMISSION_READABLE finishes with that code; only SUCCEED
     * reaches the updates below.
     */
    private fun onEpisodeBuySuccess(resultJson: JSONObject) {
        LogUtil.logDebug(resultJson.toString())
        val jsonObject = resultJson.optJSONObject("data") ?: JSONObject()
        var serverTimeString = resultJson.optString("response_time")
        if (resultJson.toString().isEmpty() || jsonObject.toString().isEmpty()) {
            finishWithErrorCode(null)
            return
        }

        val resultCode = resultJson.optInt("status", 0)
        if (resultCode != ZenterexApi.ResultCode.SUCCEED.getCode() &&
            resultCode != ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()
        ) {
            finishWithErrorCode(null)
            return
        }
        if (resultCode == ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()) {
            finishWithPermissionReadable()
            return
        }

        // The coin balance is replaced by the server's figure, or by 0 when the field is missing.
        val userCoinTotal = jsonObject.optInt("user_coin_amt", 0)
        UserManager2.getInstance().setUserCoinTotal(userCoinTotal)
        val useType = jsonObject.optString("use_type", "")
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)

        productVO?.markTicketConsumed()
        productVO?.updateTicketConsumedDeleteStatus()

        // The server response time, when it parses, becomes the product's sort value.
        val episodeUpdateTime = DateUtils.parseDate(serverTimeString)
        if (episodeUpdateTime != null && productVO != null) {
            productVO.updateSortValue(episodeUpdateTime.time)
        }

        // Only plain purchases update the purchase date. A last_buy_at later than 2000-01-01
        // replaces response_time as that date; older, missing or unparsable values leave
        // response_time.
        if (!episodeInfo.isFree && !episodeInfo.isReserved) {
            try {
                if (jsonObject.has("last_buy_at")
                    && !jsonObject.isNull("last_buy_at")
                ) {
                    productVO?.setLastBuyAt(jsonObject.optString("last_buy_at", ""))
                    if (productVO != null && productVO.lastBuyDate != null) {
                        val lastBuyDate = productVO.lastBuyDate.time
                        val minimumLastBuyDate = DateUtils.parseDate("2000-01-01 00:00:00")
                        if (lastBuyDate > (minimumLastBuyDate?.time ?: 0L)) {
                            serverTimeString = DateUtils.formatDateTime(productVO.lastBuyDate)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            productVO?.updatePurchasedAt(serverTimeString)
        }

        // The cached episode gets the viewer info and the server use_type, is removed from and
        // saved again to the database, and is cached back. Each step is skipped when the episode
        // is not cached.
        val episode = AppGlobalApplication.getProductEpisode(episodeInfo.episodeId)
        val productViewerInfo = ProductViewerInfo()
        productViewerInfo.initFromJson(jsonObject)
        episode?.setProductInfo(productViewerInfo)
        episode?.existsInDb()
        episode?.deleteFromDb()
        episode?.setPurchaseState(useType)
        episode?.saveInDb()
        AppGlobalApplication.cacheProductEpisode(episode)

        var unlimitedViewJson: String? = null
        // An absent, null or empty unlimited_view passes null to UnlimitedViewInfo.fromJson. The
        // product's unlimited view is replaced in both cases.
        val unlimitedDataJsonObject = if (jsonObject.has("unlimited_view")
            && !jsonObject.isNull("unlimited_view")
            && jsonObject.optString("unlimited_view").isNotEmpty()
        ) jsonObject else null
        unlimitedDataJsonObject?.let { unlimitedViewJson = it.optString("unlimited_view") }
        if (productVO != null) {
            productVO.setUnlimitedView(UnlimitedViewInfo.fromJson(unlimitedViewJson))
            AppGlobalApplication.cacheProduct(productVO)
        }

        // Only a plain purchase, neither rental nor reserved, adds one read for the product.
        if (!episodeInfo.isFree && !episodeInfo.isReserved) {
            EpisodeUseTypeHelper.addReadCount(episodeInfo.productId, 1)
        }

        // After the campaign dialog, if any, the result dialog shows the server's event messages.
        // Its action finishes the activity.
        val onCoinBackEventFinished = Runnable { finish() }
        val eventMessages = ArrayList<String>()
        val eventMessagesArray = jsonObject.optJSONArray("event_messages")
        if (eventMessagesArray != null) {
            for (i in 0 until eventMessagesArray.length()) {
                eventMessages.add(eventMessagesArray.optString(i) ?: "")
            }
        }
        showEventMessages(jsonObject) {
            showPurchaseCompleteDialog(onCoinBackEventFinished, null, eventMessages)
        }
        // Marked right after the dialogs are started, not when they close, and only for the
        // coin-and-episode single mode.
        if (paymentType == ActivityExtras.BulkBuyType.COIN_AND_EPISODE) {
            UserManager2.getInstance().setFirstBuyCoinAndTicketComplete(true)
        }
    }

    /**
     * Network or HTTP failures pass their mapped error code to the caller.
     */
    private fun onEpisodeBuyError(error: VolleyError) {
        LogUtil.logException(Exception(error.toString()))
        finishWithErrorCode(ZenterexApi.toErrorCode(error))
    }

    // ── Bulk purchase ─────────────────────────────────────────────────────────

    private fun onBulkBuySuccess(resultJson: JSONObject) {
        // Unlike the single-episode handler, only SUCCEED is accepted here. PERMISSION_READABLE
        // ends with a generic error.
        LogUtil.logDebug(resultJson.toString())
        val jsonObject = resultJson.optJSONObject("data") ?: JSONObject()
        var serverTimeString = resultJson.optString("response_time")
        if (resultJson.toString().isEmpty() || jsonObject.toString().isEmpty()) {
            finishWithErrorCode(null)
            return
        }

        val resultCode = resultJson.optInt("status", 0)
        if (resultCode != ZenterexApi.ResultCode.SUCCEED.getCode()) {
            finishWithErrorCode(null)
            return
        }

        val userCoinTotal = jsonObject.optInt("user_coin_amt", 0)
        UserManager2.getInstance().setUserCoinTotal(userCoinTotal)
        val productVO = AppGlobalApplication.getProduct(episodeInfo.productId)

        productVO?.markTicketConsumed()
        productVO?.updateTicketConsumedDeleteStatus()

        val episodeUpdateTime = DateUtils.parseDate(serverTimeString)
        if (episodeUpdateTime != null && productVO != null) {
            productVO.updateSortValue(episodeUpdateTime.time)
        }

        // Rentals skip the purchase date update. Reserved purchases are not checked here as they
        // are for single episodes.
        if (!episodeInfo.isFree) {
            try {
                if (jsonObject.has("last_buy_at")
                    && !jsonObject.isNull("last_buy_at")
                ) {
                    productVO?.setLastBuyAt(jsonObject.optString("last_buy_at", ""))
                    if (productVO != null && productVO.lastBuyDate != null) {
                        val lastBuyDate = productVO.lastBuyDate.time
                        val minimumLastBuyDate = DateUtils.parseDate("2000-01-01 00:00:00")
                        if (lastBuyDate > (minimumLastBuyDate?.time ?: 0L)) {
                            serverTimeString = DateUtils.formatDateTime(productVO.lastBuyDate)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }
            productVO?.updatePurchasedAt(serverTimeString)
        }

        // Closing the result dialog also tells the episode list and bulk list screens to close,
        // 100 ms after this one finishes.
        val onCoinBackEventFinished = Runnable { finishWithDelay(this) }
        val eventMessages = ArrayList<String>()
        val eventMessagesArray = jsonObject.optJSONArray("event_messages")
        if (eventMessagesArray != null) {
            for (i in 0 until eventMessagesArray.length()) {
                eventMessages.add(eventMessagesArray.optString(i) ?: "")
            }
        }
        showEventMessages(jsonObject) {
            showPurchaseCompleteDialog(onCoinBackEventFinished, null, eventMessages)
        }
        // Marked only for the coin-and-episode bulk mode, as soon as the dialogs are started.
        if (paymentType == ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY) {
            UserManager2.getInstance().setFirstBuyCoinAndTicketComplete(true)
        }
    }

    private fun onBulkBuyError(error: VolleyError) {
        LogUtil.logException(Exception(error.toString()))
        finishWithErrorCode(ZenterexApi.toErrorCode(error))
    }

    /**
     * Sends the whole comma-separated id list with the total price and bonus amounts taken from
     * episodeInfo. The coupon rule is the same as requestEpisodeBuy.
     */
    private fun requestBulkBuy() {
        val params = hashMapOf<String, String>()
        params["product_id"] = episodeInfo.productId.toString()
        params["episode_ids"] = episodeInfo.itemCode
        params["total_price"] = episodeInfo.totalPrice.toString()
        params["episode_type"] = episodeInfo.productType.value
        params["bulk_bonus_coin"] = episodeInfo.freeCount.toString()
        params["tuv_bonus_coin"] = episodeInfo.salePrice.toString()
        if (couponInfo.selectedCoupon.id != 0L) {
            params["coupon_id"] = couponInfo.selectedCoupon.id.toString()
        }
        // Rentals go to the rental endpoint without the size check. Purchases log analytics first
        // for large sets.
        if (episodeInfo.isFree) {
            ZenterexApi.getInstance().rentBulkEpisode(
                params,
                bulkBuySuccessListener,
                bulkBuyErrorListener
            )
        } else {
            checkEpisodeCountOver100()
            ZenterexApi.getInstance().buyEpisodeBulk(
                params,
                bulkBuySuccessListener,
                bulkBuyErrorListener
            )
        }
    }

    private fun checkEpisodeCountOver100() {
        try {
            val episodeCount = episodeInfo.itemCode.split(",").size
            // The threshold is inclusive: 99 ids are not logged, 100 ids are.
            if (episodeCount >= 100) {
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.DEV,
                    hashMapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "buy_100_over_episodes")
                )
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    // ── Pre-order purchase ────────────────────────────────────────────────────

    private fun requestPreOrderEpisode() {
        // Only product, episode and type are sent. The pre-order request carries no coupon.
        val params = hashMapOf<String, String>()
        params["product_id"] = episodeInfo.productId.toString()
        params["episode_id"] = episodeInfo.episodeId.toString()
        params["episode_type"] = episodeInfo.productType.value
        ZenterexApi.getInstance().preOrderEpisode(
            params,
            preOrderSuccessListener,
            preOrderErrorListener
        )
    }

    private fun onPreOrderSuccess(resultJson: JSONObject) {
        LogUtil.logDebug(resultJson.toString())
        val jsonObject = resultJson.optJSONObject("data") ?: JSONObject()
        resultJson.optString("response_time")
        if (resultJson.toString().isEmpty() || jsonObject.toString().isEmpty()) {
            finishWithErrorCode(null)
            return
        }

        // Same status rules as the single-episode handler: only SUCCEED reaches the balance update
        // and result dialog.
        val resultCode = resultJson.optInt("status", 0)
        if (resultCode != ZenterexApi.ResultCode.SUCCEED.getCode() &&
            resultCode != ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()
        ) {
            finishWithErrorCode(null)
            return
        }
        if (resultCode == ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()) {
            finishWithPermissionReadable()
            return
        }

        UserManager2.getInstance().setUserCoinTotal(jsonObject.optInt("user_coin_amt", 0))
        // The result dialog's close action finishes through finishAfterCoinDelay. The first-buy
        // flag is set right after the dialog is shown.
        showPurchaseCompleteDialog(Runnable { finishAfterCoinDelay(this) })
        if (paymentType == ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER) {
            UserManager2.getInstance().setFirstBuyCoinAndTicketComplete(true)
        }
    }

    private fun onPreOrderError(error: VolleyError) {
        LogUtil.logException(Exception(error.toString()))
        finishWithErrorCode(ZenterexApi.toErrorCode(error))
    }

    // ── Buy-coin API request ──────────────────────────────────────────────────

    internal fun requestBuyCoinApi(purchase: ZenterexBillingClient.ZenterexPurchase, onSuccess: () -> Unit) {
        // Loading is shown before the state check, so the pending finish below hides it again.
        showLoadingDefault()
        // 1: Purchase.PurchaseState.PURCHASED
        if (purchase.purchaseState != 1) {
            LogUtil.logException(
                Exception(
                    "requestBuyCoinApi purchaseState != Purchase.PurchaseState.PURCHASED. purchaseState:" +
                            purchase.purchaseState
                )
            )
            // Non-purchased states end as pending, with no request sent and no completion
            // callback.
            finishWithPendingState()
            return
        }
        val params = HashMap<String, String>()
        // Priority: refresh for a purchase the store already held, normal on the first attempt,
        // and normal_retry once retryCount is positive.
        if (purchaseInfo.isConsumeRetryMode) {
            params["action"] = "refresh"
        } else if (retryCount <= 0) {
            params["action"] = "normal"
        } else {
            params["action"] = "normal_retry"
        }
        params["receipt"] = purchase.originalJson
        params["signature"] = purchase.signature
        val action = params["action"]
        val receipt = params["receipt"]
        LogUtil.logEvent("PaymentBuyCoinAndEpisodeActivity requestBuyCoinApi action : $action , receipt : $receipt")
        // Each answer is routed with the same purchase and onSuccess, so a retry can resend the
        // identical receipt.
        ZenterexApi.getInstance().buyCoin(
            params,
            { resultJson -> onBuyCoinSuccess(this, onSuccess, resultJson) },
            { error -> onBuyCoinError(this, purchase, onSuccess, error) }
        )
    }

    /**
     * Handles the buy-coin answer. lastApiError is cleared first so an error left by an earlier
     * continued attempt cannot stop the follow-up step.
     */
    private fun onBuyCoinSuccess(
        activity: PaymentBuyCoinAndEpisodeActivity,
        onSuccess: () -> Unit,
        resultJson: JSONObject
    ) {
        LogUtil.logEvent("requestBuyCoinSuccessListener $resultJson")
        activity.lastApiError = null
        val jsonObject = resultJson.optJSONObject("data") ?: JSONObject()
        try {
            val status = resultJson.optInt("status", 0)
            // PERMISSION_READABLE is only logged and then handled like SUCCEED. Any other status
            // ends with a generic error and no completion.
            if (status == ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()) {
                activity.requestBuyCoinSuccessListener300()
            }
            if (status != ZenterexApi.ResultCode.SUCCEED.getCode() &&
                status != ZenterexApi.ResultCode.PERMISSION_READABLE.getCode()
            ) {
                activity.finishWithErrorCode(null)
                return
            }
        } catch (e: Exception) {
            // If reading the status throws, the exception is logged and the success path
            // continues.
            LogUtil.logException(e)
        }

        // The balance is replaced by the server figure, or 0 when missing, before the result
        // dialog reads it.
        val userCoinTotal = jsonObject.optInt("user_coin_amt", 0)
        UserManager2.getInstance().setUserCoinTotal(userCoinTotal)

        when (activity.paymentType) {
            ActivityExtras.BulkBuyType.COIN -> {
                // COIN-only fields: the guest flag, and the bonus coin stored on purchaseInfo.
                if ("Y" == jsonObject.optString("is_paying_guest", "")) {
                    activity.isPayingGuest = true
                }
                activity.purchaseInfo.serverResponseBonusCoin = jsonObject.optInt("bonus_coin", 0)
            }
            else -> {}
        }

        // onSuccess hands the store's completion function the launch action, which leads to
        // dispatchPaymentType.
        when (activity.paymentType) {
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY,
            ActivityExtras.BulkBuyType.COIN -> onSuccess()
            else -> activity.finishWithErrorCode(null)
        }
    }

    /**
     * Sorts buy-coin failures. Three codes continue to the store completion but are remembered as
     * errors, two kinds of code finish at once, and the rest offer a retry unless in consume-retry
     * mode.
     */
    private fun onBuyCoinError(
        activity: PaymentBuyCoinAndEpisodeActivity,
        purchase: ZenterexBillingClient.ZenterexPurchase,
        onSuccess: () -> Unit,
        error: VolleyError
    ) {
        LogUtil.logEvent("requestBuyCoinErrorListener cnt : ${activity.retryCount} , json: $error")
        // Cleared first so only this response decides what dispatchPaymentType sees.
        activity.lastApiError = null
        val errorCode = ZenterexApi.toErrorCode(error)
        when (errorCode) {
            ZenterexApi.ErrorCode.UNKNOWN,
            ZenterexApi.ErrorCode.UNKNOWN_ERROR,
            ZenterexApi.ErrorCode.PAYMENT_SELF_CANCEL_ERROR -> {
                // The coin was bought on Google's side, so the purchase is consumed anyway
                activity.lastApiError = errorCode
                val json = purchase.originalJson
                LogUtil.logException(
                    Exception(
                        "buyCoinV2 error. statusCode:$errorCode, error:$error, originalJson:$json"
                    )
                )
                LogUtil.logEvent(
                    "requestBuyCoinErrorListener error status code:$errorCode, but will execute consume."
                )
                // The store purchase is completed, and dispatchPaymentType then finishes with the
                // stored code instead of buying an episode.
                onSuccess()
            }
            ZenterexApi.ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY -> {
                activity.logError(error)
                // The code is stored and returned at once. No completion step runs.
                activity.lastApiError = ZenterexApi.toErrorCode(error)
                activity.finishWithErrorCode(activity.lastApiError)
            }
            // Transfer and maintenance codes finish at once, with no completion step and no retry.
            ZenterexApi.ErrorCode.TRANSFERRED_USER,
            ZenterexApi.ErrorCode.MAINTENANCE -> {
                activity.logError(error)
                activity.finishWithErrorCode(ZenterexApi.toErrorCode(error))
            }
            else -> {
                activity.logError(error)
                activity.hideLoadingDefault()
                // A refresh that fails is not retried. It finishes with its error code.
                if (activity.purchaseInfo.isConsumeRetryMode) {
                    activity.finishWithErrorCode(ZenterexApi.toErrorCode(error))
                    return
                }
                val msg = activity.getString(R.string.payment_buy_coin_activity_buy_coin_error_retry_message) +
                        "\n(error code : " + ZenterexApi.toErrorCode(error)?.getCode() + ")"
                val retryRunnable = Runnable {
                    // Each retry counts before the 3000 ms delay, so the repeated request is sent
                    // with action normal_retry.
                    activity.retryCount++
                    activity.showLoading(null, -1, false)
                    Handler(Looper.getMainLooper()).postDelayed({
                        activity.requestBuyCoinApi(purchase, onSuccess)
                    }, 3000)
                    LogUtil.logEvent("postDelayed PaymentBuyCoinAndEpisodeActivity:L1203")
                }
                // Trace: the first failure has retryCount 0 and the second has 1, both under 2, so
                // each gets the simple retry dialog. The third failure, at 2, gets the full
                // dialog, which can also end with RESULT_PAYMENT_ERROR_RETRY.
                if (activity.retryCount < 2) {
                    activity.showConfirmDialog(
                        msg,
                        activity.getString(R.string.retry_jp),
                        retryRunnable
                    )
                } else {
                    // The full dialog offers retry and "later". "Later" runs
                    // finishWithRetryResult, so the caller can come back to the unconsumed
                    // purchase afterwards.
                    activity.showFullDialog(
                        msg,
                        activity.getString(R.string.retry_jp),
                        activity.getString(R.string.retry_after_jp),
                        false,
                        true,
                        retryRunnable,
                        Runnable { activity.finishWithRetryResult() },
                        null
                    )
                }
            }
        }
    }
}
