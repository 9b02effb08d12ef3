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

private class PaymentBuyCoinAndEpisodeActivity_ShowPreOrderEventResult(private val activity: PaymentBuyCoinAndEpisodeActivity) : Function1<CalendarEventManager.Result, Unit> {
  override fun invoke(result: CalendarEventManager.Result) {
    activity.`showPreOrderEventResultDialog`(result)
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CoinPurchaseAction(
  private val activity: PaymentBuyCoinAndEpisodeActivity,
  private val refreshAction: Runnable,
  private val eventLabels: ArrayList<String>
) : Function0<Unit> {
  override fun invoke() {
    // The second argument is always null for coin-only results.
    activity.`showPurchaseResult`(refreshAction, null, eventLabels)
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CoinPurchaseRetryAction(
  private val activity: PaymentBuyCoinAndEpisodeActivity,
  private val refreshAction: Runnable,
  private val eventLabels: ArrayList<String>
) : Function0<Unit> {
  override fun invoke() {
    activity.`showPurchaseResult`(refreshAction, null, eventLabels)
  }
}

/**
 * No-op post actions for callers that need nothing done with the Activity afterwards.
 */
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
    // The view is rebound on every selection, but the activity only finishes when a different
    // coupon than the current one was chosen.
    if (activity.getCouponInfo().getSelectedCoupon().getId() != voCoupon.getId()) {
      activity.`finishWithCouponChangeAlt`(voCoupon.getId(), voCoupon)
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

private class PaymentBuyCoinAndEpisodeActivity_BillingResultHandler(private val exception: ZenterexBillingClient.PurchaseException) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    LogUtil.logError(exception)
    val billingResult: BillingResult? = exception.getBillingResult()
    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
      activity.`finishWithUserCancel`()
      return
    }
    // A cancelled purchase is checked first, so it ends quietly whatever the fail type; every
    // other failure is routed by the stage that failed.
    when(exception.getFailType()) {
      // billingResult may be null here; it is passed on unchanged.
      ZenterexBillingClient.FailType.SetupFinished, ZenterexBillingClient.FailType.PurchasesUpdated, ZenterexBillingClient.FailType.ProductDetails, ZenterexBillingClient.FailType.LaunchBillingFlow, ZenterexBillingClient.FailType.PurchasesAsync -> activity.`handleBillingResult`(billingResult)
      ZenterexBillingClient.FailType.Pending -> activity.`finishWithPendingState`()
      // A failed consume goes back through the payment-type dispatch instead of an error path.
      ZenterexBillingClient.FailType.ConsumeResponse -> activity.dispatchPaymentType()
      else -> activity.`handleUnknown`()
    }
  }
}

private class PaymentBuyCoinAndEpisodeActivity_PurchaseTypeDispatcher(private val postAction: Function1<Activity, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    // Any type outside the four handled ones goes to handleUnknown.
    when(activity.`getPaymentType`()) {
      ActivityExtras.BulkBuyType.COIN -> activity.`handleCoinPurchaseIfNeeded`(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE -> activity.`bindPaymentInfo`(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY -> activity.bindVolumeInfo(postAction)
      ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER -> activity.`bindPreOrderView`(postAction)
      else -> activity.`handleUnknown`()
    }
  }
}

private object PaymentBuyCoinAndEpisodeActivity_PurchaseFinishAction : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    activity.dispatchPaymentType()
  }
}

private class PaymentBuyCoinAndEpisodeActivity_PurchaseLaunchAction(private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    activity.runAndCatchUiThread(PaymentBuyCoinAndEpisodeActivity_PurchaseFinishAction)
  }
}

private class PaymentBuyCoinAndEpisodeActivity_CompletePurchaseCallback(private val callback: Function1<Function0<Unit>, Unit>, private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    LogUtil.log("PaymentBuyCoinAndEpisodeActivity completePurchase")
    // postDelayAction decides when the relaunch runs; the relaunch itself re-dispatches on the UI
    // thread.
    callback(PaymentBuyCoinAndEpisodeActivity_PurchaseLaunchAction(activity))
  }
}

private class PaymentBuyCoinAndEpisodeActivity_PurchaseStartHandler(private val purchase: ZenterexBillingClient.ZenterexPurchase, private val postDelayAction: Function1<Function0<Unit>, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    activity.`requestBuyCoin`(
        purchase,
        PaymentBuyCoinAndEpisodeActivity_CompletePurchaseCallback(postDelayAction, activity)
        )
    // Runs as soon as requestBuyCoin returns, not from the completion callback. The order id may
    // be null.
    AdjustTracker.trackPayment(purchase.getOrderIdOrNull(), activity.`getPurchaseInfo`().getPrice())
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

private class PaymentBuyCoinAndEpisodeActivity_RetryCompleteCallback(private val callback: Function1<Function0<Unit>, Unit>, private val activity: PaymentBuyCoinAndEpisodeActivity) : Function0<Unit> {
  override fun invoke() {
    LogUtil.log("PaymentBuyCoinAndEpisodeActivity completePurchase")
    // Same flow as the first purchase: after completion the screen is re-dispatched by payment
    // type.
    callback(PaymentBuyCoinAndEpisodeActivity_RetryLaunchAction(activity))
  }
}

private class PaymentBuyCoinAndEpisodeActivity_RetryConsumeHandler(private val purchase: ZenterexBillingClient.ZenterexPurchase, private val postDelayAction: Function1<Function0<Unit>, Unit>) : Function1<PaymentBuyCoinAndEpisodeActivity, Unit> {
  override fun invoke(activity: PaymentBuyCoinAndEpisodeActivity) {
    // Set before requestBuyCoin so the request already sees retry mode. Unlike the first attempt,
    // no payment is tracked here, so a retry does not report the same payment twice.
    activity.`getPurchaseInfo`().setConsumeRetryMode(true)
    activity.`requestBuyCoin`(
        purchase,
        PaymentBuyCoinAndEpisodeActivity_RetryCompleteCallback(postDelayAction, activity)
        )
  }
}
