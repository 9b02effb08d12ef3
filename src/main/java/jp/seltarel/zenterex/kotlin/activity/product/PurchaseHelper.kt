/*
 * Sends an episode purchase or rental request and, on success, updates the cached user, product
 * and episode state before reporting back through callbacks. The response flows through local
 * bookkeeping: coin balance, ticket state, sort value, purchase date, the stored episode row and,
 * for a purchase, the read count. Only after that does it show an optional coin-back dialog, and
 * the success callback runs when that dialog is dismissed. Failures go to onResultError, whose
 * flag is true only for the permission and not-on-sale statuses.
 */
package jp.seltarel.zenterex.kotlin.activity.product

import model.coin.CoinBackCampaign
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.BuyType
import jp.seltarel.zenterex.kotlin.dialog.CoinBackCampaignDialog
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.net.http.ResponseStatus
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductViewerInfo
import org.json.JSONObject
import app.purchase.ProductPurchase

class PurchaseHelper {
    companion object {
        /**
         * Runs onDismiss right away when there is no campaign, otherwise when the dialog is
         * dismissed. If building or showing the dialog throws, it logs the error and still calls
         * onDismiss so the caller's flow continues.
         */
        private fun showDialogOrRun(activity: BaseActivity, coinBackCampaign: CoinBackCampaign?, onDismiss: () -> Unit) {
            try {
                coinBackCampaign?.let { CoinBackCampaignDialog(activity, it) { onDismiss() }.show() } ?: onDismiss()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
                onDismiss()
            }
        }

        /**
         * Lets Java callers omit couponId.
         */
        @JvmOverloads
        fun requestPurchase(activity: BaseActivity, buyType: BuyType,
                            prodId: Long, epsNo: Long, episodeType: String,
                            couponId: Long? = null,
                            onResultSucceed: (response: ApiResponse<ProductPurchase>) -> Unit,
                            onResultError: (isAfterAction: Boolean) -> Unit) {

            // Inside let, it is the request object; inside each handler below, it is the response.
            ZenterexApi.buyEpisodeWithCoupon(buyType.value, prodId, epsNo, episodeType, couponId).let {
                it.setOwner(activity)
                it.onSuccess {
                    // 실패
                    if (it.status != ResponseStatus.SUCCEED) {
                        onResultError(false)
                        return@onSuccess
                    }

                    // Reads the raw body again to get the "data" object, which is later used to
                    // build ProductViewerInfo; a success status without that object counts as an
                    // error.
                    val jsonObjItem = JSONObject(it.jsonString).optJSONObject("data")
                    // 아이템 없음
                    if (jsonObjItem == null) {
                        onResultError(false)
                        return@onSuccess
                    }

                    val userManager = UserManager2.getInstance()
                    userManager.setUserCoinTotal(it.data.userCoinAmt)

                    val product = AppGlobalApplication.getProduct(prodId)

                    // Every product step uses safe calls, so a product missing from the cache
                    // skips those updates without failing.
                    product?.markTicketConsumed()
                    product?.updateTicketConsumedDeleteStatus()

                    val responseTimeDate = DateUtils.parseDate(it.responseTime)
                    if (responseTimeDate != null && product != null) {
                        product.updateSortValue(responseTimeDate.time)
                    }

                    if (buyType == BuyType.BUY) {
                        // Server response time is the fallback purchase date if the product has no
                        // usable last buy date or an exception is thrown.
                        var chargeDateStr: String = it.responseTime
                        try {
                            product?.setLastBuyAt(it.data.lastRentAt)

                            val lastBuyDate = product?.lastBuyDate
                            // The elvis operator applies before the comparison, so if the
                            // reference date fails to parse the threshold becomes 0 and any
                            // positive lastBuyDate time passes.
                            if (lastBuyDate != null && (lastBuyDate.time > DateUtils.parseDate("2000-01-01 00:00:00")?.time ?: 0L)) {
                                chargeDateStr = DateUtils.formatDateTime(lastBuyDate)
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }

                        product?.updatePurchasedAt(chargeDateStr)
                    }

                    val episode = AppGlobalApplication.getProductEpisode(epsNo)
                    val viewerInfo = ProductViewerInfo().also { info -> info.initFromJson(jsonObjItem) }
                    episode?.productInfo = viewerInfo
                    // Deleting the stored row and then saving it stores the episode again with the
                    // new viewer info and purchase state.
                    episode?.existsInDb()
                    episode?.deleteFromDb()
                    episode?.setPurchaseState(it.data.useType)
                    episode?.saveInDb()
                    AppGlobalApplication.cacheProductEpisode(episode)

                    if (buyType == BuyType.BUY) {
                        // Only a purchase, not a rental, adds one to the product's read count.
                        EpisodeUseTypeHelper.addReadCount(prodId, 1)
                    }
                    // The success callback is deferred until after the optional coin-back dialog.
                    showDialogOrRun(activity, it.data.coinbackCampaign) { onResultSucceed(it) }
                }
                it.onOtherResponse = onFailed@{
                    // Any status other than these two returns true without calling onResultError;
                    // these two report an error with the flag set to true.
                    if (it.status != ResponseStatus.PERMISSION_READABLE && it.status != ResponseStatus.NOT_SALE) return@onFailed true
                    onResultError(true)
                    false
                }
                it.onError {
                    // 실패
                    onResultError(false)
                    false
                }
                // All handlers are attached before the request starts.
                it.start()
            }
        }
    }
}
