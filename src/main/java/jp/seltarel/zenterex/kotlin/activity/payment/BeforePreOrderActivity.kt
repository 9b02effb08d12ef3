/*
 * Runs a pre-order for one volume episode: it has no screen of its own, fetches the pre-order
 * details from the server and hands the purchase to the coin-and-episode buy screen. onCreate
 * blocks payment in check builds and sends the request only on a fresh start or after an
 * onNewIntent recreate, while onAppReady loads the product and episode from the global cache and
 * rejects bad ids or non-volume episodes. handleResponse checks that the echoed ids match,
 * refreshes the episode and the user's coin total, then picks the episode-only path or the
 * coin-plus-episode path. Both paths launch with statusCode209, and onActivityResult turns the
 * child's result code into a result, a message or an error. The product and episode fields must be
 * set by onAppReady before a success response is handled, because the handler dereferences them
 * with !!.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.content.Intent
import android.os.Bundle
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomNoticeDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.net.ZenterexApi.ErrorCode
import jp.seltarel.zenterex.net.ZenterexApi.ResultCode
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import purchase.CoinPurchaseItem
import purchase.ProductPurchase
import app.store.StoreItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every exit goes through the overridden finish, so no closing animation is shown whichever path
 * ends the activity.
 */
class BeforePreOrderActivity : BaseActivity() {

    /**
     * 데이터
     */
    // ==============================================================================
    private var productId = 0L
    /**
     * Both ids come from the launching intent, default to 0 and are sent in the request; the
     * response must echo the same values.
     */
    private var episodeId = 0L
    /**
     * Set only when the server reports a positive po_bonus_coin, and read later in
     * onActivityResult to decide whether the reserve-purchase analytics event is logged.
     */
    private var hasPreOrderBonus = false

    /**
     * Taken from the AppGlobalApplication cache by id; handleResponse writes title, price and
     * reserved sale time into this same object in place.
     */
    private var product: ProductVO? = null
    private var episode: ProductEpisode? = null
    // ==============================================================================


    // ==============================================================================
    private fun finishWithReload() {
        // 상세보기 리로드
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        // The reload notice is posted before finishing so the product home screen refreshes its
        // state after a failed coin purchase.
        finish()
    }

    /**
     * 이미 결제 되었음
     */
    private fun finishOnAlreadyPaid() {
        // Only closes the activity; unlike finishWithReload it posts no reload notice.
        finish()
    }

    /**
     * 결제 대기상태
     */
    private fun finishOnPendingState() {
        // Only closes the activity, leaving the pending purchase untouched and the product home
        // screen not reloaded.
        finish()
    }

    /**
     * 코인과 에피소드 사전 구매 시작
     */
    private fun startCoinAndEpisodePreOrder(productVO: ProductVO, episodeVO: ProductEpisode, buyCoinVO: CoinPurchaseItem, buyEpisodeVO: ProductPurchase, coinItemJsonArray: JSONArray?) {
        // Without the store list no coin item can be chosen to cover the shortfall, so the flow
        // ends with the common error.
        if (coinItemJsonArray == null) {
            finishWithError("")
            return
        }

        val intent = IntentManager.buyCoinAndEpisodeIntent(this)

        // 공통
        intent.putExtra(IntentManager.paymentModeType, ActivityExtras.BulkBuyType.COIN_AND_EPISODE_PRE_ORDER.code)
        intent.putExtra(IntentManager.paymentBuyEpisodeVo, buyEpisodeVO)
        intent.putExtra(IntentManager.productId, productVO.productId)
        intent.putExtra(IntentManager.productTitle, productVO.title)
        intent.putExtra(IntentManager.productEpisodeId, episodeVO.episodeId)
        intent.putExtra(IntentManager.episodeType, episodeVO.episodeSaleType.value5)
        intent.putExtra(IntentManager.volumeTotalPrice, episodeVO.price)
        intent.putExtra(IntentManager.volumeOriginalTotalPrice, episodeVO.getEffectivePrice())
        intent.putExtra(IntentManager.todayUpdateVolumeEventBonusCoin, buyEpisodeVO.salePrice)

        // 부족한 코인량
        val coinTotal = UserManager2.getInstance().userCoinTotal
        // The shortfall is the episode price minus the coins held; for example, a price of 300
        // with 120 coins leaves 180 to buy.
        var lackCoinAmount = episodeVO.price - coinTotal

        // 대여일 경우
        if (buyEpisodeVO.isFree) {
            // A free purchase measures the shortfall against the rental price instead of the full
            // price.
            lackCoinAmount = episodeVO.rentalPrice - coinTotal
        }

        // 부족한 코인량 이상인 첫 번째 상품을 선택
        val count = coinItemJsonArray.length()
        // Takes the first item in server order whose price covers the shortfall; with items at
        // 100, 200 and 500 and a shortfall of 180, the 200 item is chosen. If none qualifies,
        // buyCoinVO keeps the values it had on entry.
        for (i in 0 until count) {
            val jsonStoreItem = coinItemJsonArray.optJSONObject(i)

            val currentData = StoreItem()
            currentData.initFromJson(jsonStoreItem)

            if (lackCoinAmount <= currentData.price) {
                buyCoinVO.itemId = currentData.itemId
                buyCoinVO.itemCode = currentData.itemCode
                buyCoinVO.price = currentData.price
                // The coin amount to charge is set equal to the item price.
                buyCoinVO.chargeCoin = currentData.price

                break
            }
        }

        // These extras are read from buyCoinVO after the selection loop, so they carry the chosen
        // store item.
        intent.putExtra(IntentManager.paymentBuyCoinVo, buyCoinVO)
        intent.putExtra(IntentManager.buyCoinLimit, buyCoinVO.buyCoinLimit)
        intent.putExtra(IntentManager.chargeItemId, buyCoinVO.itemId)
        intent.putExtra(IntentManager.chargeItemCode, buyCoinVO.itemCode)
        intent.putExtra(IntentManager.chargePrice, buyCoinVO.price)
        intent.putExtra(IntentManager.chargeCoin, buyCoinVO.chargeCoin)

        // The same request code is used by both purchase paths and is the only one
        // onActivityResult accepts.
        startActivityForResult(intent, IntentManager.statusCode209)
    }

    /**
     * Used when the held coins cover the price; it sends the same common extras as the coin path
     * but no coin item data.
     */
    private fun startEpisodePreOrder(productVO: ProductVO, episodeVO: ProductEpisode, buyEpisodeVO: ProductPurchase) {
        val intent = IntentManager.buyCoinAndEpisodeIntent(this)

        // 공통
        intent.putExtra(IntentManager.paymentModeType, ActivityExtras.BulkBuyType.EPISODE_PRE_ORDER.code)
        intent.putExtra(IntentManager.paymentBuyEpisodeVo, buyEpisodeVO)
        intent.putExtra(IntentManager.productId, productVO.productId)
        intent.putExtra(IntentManager.productTitle, productVO.title)
        intent.putExtra(IntentManager.productEpisodeId, episodeVO.episodeId)
        intent.putExtra(IntentManager.episodeType, episodeVO.episodeSaleType.value5)
        intent.putExtra(IntentManager.volumeTotalPrice, episodeVO.price)
        intent.putExtra(IntentManager.volumeOriginalTotalPrice, episodeVO.getEffectivePrice())
        intent.putExtra(IntentManager.todayUpdateVolumeEventBonusCoin, buyEpisodeVO.salePrice)

        startActivityForResult(intent, IntentManager.statusCode209)
    }



    // ==============================================================================
    /**
     * API
     */
    // ==============================================================================

    /**
     * 사전구매 정보
     */
    private fun requestPreOrderInfo() {
        // UI
        showLoadingDefault()

        // 요청 데이터
        val params = HashMap<String, String>()
        params["product_id"] = productId.toString()
        params["episode_id"] = episodeId.toString()
        // An empty episode type is sent if the episode was not loaded.
        params["episode_type"] = episode?.episodeSaleType?.value5 ?: ""

        // 요청
        ZenterexApi.getInstance().episodeBeforePreOrder(params, responseListener, errorListener)
    }

    /**
     * Kept as properties so the same listener objects are passed on each request; each one only
     * forwards to its handler.
     */
    private val responseListener = Response.Listener<JSONObject> { response ->
        handleResponse(response)
    }
    private val errorListener = Response.ErrorListener { error ->
        handleRequestError(error)
    }

    private fun handleRequestError(error: VolleyError) {
        try {
            LogUtil.logException(error)
            hideLoadingDefault()

            // Maps the Volley error to a server error code: generic failures close with a toast,
            // while known sale-state errors keep the activity open behind a dialog.
            val errorCode = ZenterexApi.toErrorCode(error)
            when (errorCode) {
                ErrorCode.UNKNOWN, ErrorCode.SYSTEM_COMMON_ERROR -> {
                    showErrorMessageDelayed(R.string.common_error_message)
                    finish()
                }
                // These show the reload dialog, whose button posts a reload and finishes.
                ErrorCode.NOT_SALE, ErrorCode.NOT_EXIST, ErrorCode.PRE_ORDER_ALREADY_PURCHASED -> showErrorDialog(error.toString())
                ErrorCode.PRE_ORDER_LOCK_STATUS -> {
                    val message = AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_pre_order_661_error_message)
                    // The dialog cannot be cancelled, so the footer button is the only way out; it
                    // reloads the product home screen and finishes.
                    val dialogData = CustomNoticeDialog.NoticeDialogData(message, footerButtonClickListener = Runnable { finishAfterErrorReload() })
                    val customDialog: CustomDialog = CustomNoticeDialog(this, dialogData)
                    customDialog.setCancelable(false)
                    customDialog.show()
                }
                else -> showErrorDialog(error.toString())
            }
        } catch (e: Exception) {
            // Any failure while handling the error still ends the activity with the common
            // message.
            LogUtil.logException(e)
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
        }
    }

    /**
     * 팝업의 확인을 눌렀을 때 하는 작업
     */
    private fun finishAfterErrorReload() {
        // Posted before finish so the product home screen reflects the locked pre-order state.
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        finish()
    }

    private fun handleResponse(response: JSONObject) {
        LogUtil.log(response.toString())
        hideLoadingDefault()

        // A missing data object becomes an empty one, so the optX lookups below fall back to their
        // defaults.
        val dataBody = response.optJSONObject("data") ?: JSONObject()

        if (dataBody.toString().isEmpty()) {
            finishWithError(response.toString())
            return
        }

        // A missing status is read as UNKNOWN and ends in the error path.
        when (response.optInt("status", ResultCode.UNKNOWN.code)) {
            ResultCode.SUCCEED.code -> {
                // The ids in the response must match the ones requested; a mismatch is treated as
                // an error rather than buying the wrong episode.
                if (productId == dataBody.optLong("product_id", 0) &&
                    episodeId == dataBody.optLong("episode_id", 0)) {
                    val jsonArray = dataBody.optJSONArray("store_item_list")
                    val reservedSaleAt = dataBody.optString("reserved_sale_at", "")
                    val poBonusCoin = dataBody.optInt("po_bonus_coin", 0)
                    if (poBonusCoin > 0) {
                        hasPreOrderBonus = true
                    }

                    // 에피소드 정보
                    val title = dataBody.optString("episode_title", "")
                    val price = dataBody.optInt("price", 0)
                    // The cached episode gets the server title and price, and originalPrice is set
                    // to the same price.
                    episode?.let {
                        it.title = title
                        it.price = price
                        it.originalPrice = price
                        it.setReservedSaleAt(reservedSaleAt)
                    }

                    //보유 코인량
                    val userCoin = dataBody.optInt("user_coin_amt", 0)
                    // The server's coin balance replaces the local total, so the shortfall
                    // computed in startCoinAndEpisodePreOrder uses the fresh value.
                    UserManager2.getInstance().userCoinTotal = userCoin

                    val coinPurchaseItem = CoinPurchaseItem()
                    val buyEpisodeRequest = ProductPurchase()
                    buyEpisodeRequest.productId = productId
                    buyEpisodeRequest.episodeId = episodeId
                    // quantity takes the episode's effective price and totalPrice its price;
                    // salePrice carries the pre-order bonus coins.
                    buyEpisodeRequest.quantity = episode!!.getEffectivePrice()
                    buyEpisodeRequest.totalPrice = episode!!.getPrice()
                    buyEpisodeRequest.salePrice = poBonusCoin
                    buyEpisodeRequest.productType = episode!!.episodeSaleType



                    // 에피소드 사전 구매
                    if (userCoin >= price) {
                        startEpisodePreOrder(product!!, episode!!, buyEpisodeRequest)
                    }
                    // 코인, 에피소드 사전 구매
                    else {
                        startCoinAndEpisodePreOrder(product!!, episode!!, coinPurchaseItem, buyEpisodeRequest, jsonArray)
                    }
                } else {
                    finishWithError(response.toString())
                }
            }
            // Logs the ids and the episode's purchase state with the raw response, then offers the
            // reload dialog.
            ResultCode.PERMISSION_READABLE.code -> {
                val useType = episode?.getPurchaseState()?.value
                LogUtil.logException(Exception("Product ID : ${productId} / Episode ID : ${episodeId} / Use Type : ${useType}  - ${response}"))
                showErrorDialog(response.toString())
            }
            else -> finishWithError(response.toString())
        }
    }


    // ==============================================================================
    // Internal
    // ==============================================================================
    private fun finishWithError(logString: String) {
        // The reload notice is posted after finish, so the product home screen refreshes even
        // though this activity is closing.
        LogUtil.logException(Exception(logString))
        showErrorMessageDelayed(R.string.common_error_message)
        finish()
        // 상세보기 리로드
        NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
    }

    private fun showErrorDialog(logString: String) {
        LogUtil.logException(Exception(logString))
        // Shows a dialog whose reload button runs retryAndFinish.
        showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch, R.string.Reload) { retryAndFinish() }
    }

    private fun retryAndFinish() {
        try {
            // 화면 리로드
            NotificationCenter.getInstance().postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
            // 액티비티 종료
            finish()
        } catch (e: Exception) {
            // A failure here is only logged, so the activity may stay open.
            LogUtil.logException(e)
        }
    }
    // ==============================================================================


    // ==============================================================================
    // 초기화
    // ==============================================================================
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("BeforePreOrderActivity - initObject")

        // A missing extra reads as 0, which the id check below rejects.
        productId = intent.getLongExtra(IntentManager.productId, 0)
        episodeId = intent.getLongExtra(IntentManager.productEpisodeId, 0)
        product = AppGlobalApplication.getProduct(productId)
        episode = AppGlobalApplication.getProductEpisode(episodeId)

        if (productId <= 0 || episodeId <= 0) {
            finishWithError("initObject - mProductId or mEpisodeId is null")
            return
        }

        // A product whose sale type is UNKNOWN is rejected along with missing cache entries.
        if (product == null || episode == null || product?.episodeSaleType == ProductEpisode.ContentUnitType.UNKNOWN) {
            finishWithError("initObject - mProductVO or mEpisodeVO is null")
            return
        }

        // Only VOLUME episodes can be pre-ordered here; this is the last step, so no return is
        // needed.
        if (episode?.episodeSaleType != ProductEpisode.ContentUnitType.VOLUME) {
            finishWithError("initObject - episodeSaleType is not VOLUME")
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()

        LogUtil.log("BeforePreOrderActivity - initUI")
        // Shows the shared frame layout behind the loading indicator and dialogs.
        setContentView(R.layout.common_activity_frame_layout)
    }

    override fun finish() {
        super.finish()
        try {
            // Removes the closing transition; an exception here is only logged, since finish has
            // already been called.
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
    // ==============================================================================


    // ==============================================================================
    /**
     * 액티비티 생명주기
     */
    // ==============================================================================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code are logged and ignored, leaving the activity open.
        if (requestCode != IntentManager.statusCode209) {
            LogUtil.logException(Exception("BeforePreOrderActivity - onActivityResult Error - requestCode : $requestCode resultCode : $resultCode"))
            return
        }

        if (resultCode == IntentManager.successCode) {
            // The reserve-purchase event is logged only when the pre-order carried bonus coins.
            if (hasPreOrderBonus) {

                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.BOOKSHELF_TOP_BANNER,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "PURCHASE_RESERVE",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "PURCHASE_RESERVE",
                        FirebaseAnalyticsManager.Param.ACTION to "PURCHASE",
                        FirebaseAnalyticsManager.Param.TARGET to "RESERVE")
                )
            }

            // A success result is expected to carry an Intent; the product and episode ids are
            // read from it and passed back to the caller.
            val returnProductId = data!!.getLongExtra(IntentManager.productId, 0)
            val returnEpisodeId = data.getLongExtra(IntentManager.productEpisodeId, 0)

            // 에피소드 예약 구매 결과를 전달
            val returnIntent = Intent()
            returnIntent.putExtra(IntentManager.productId, returnProductId)
            // A missing episode id reads as 0, which passes this check, so the extra is always
            // added in that case.
            if (returnEpisodeId >= 0) {
                returnIntent.putExtra(IntentManager.productEpisodeId, returnEpisodeId)
            }
            // The result is set before finish so the launching screen receives the ids.
            setResult(IntentManager.successCode, returnIntent)

            finish()
        } else if (resultCode == IntentManager.failedCode) {

            // 코인 구매 실패
            var message = getString(R.string.payment_buy_coin_activity_buy_coin_error_message)
            // Builds the message from the child's extras: a non-zero error code is appended, e.g.
            // "(error code : 12)", and the no-retry code replaces the whole message.
            if (data != null) {
                if (data.hasExtra(IntentManager.jsonErrorCode)) {
                    val errorCode = data.getIntExtra(IntentManager.jsonErrorCode, 0)
                    if (errorCode != 0) {
                        message += "\n(error code : $errorCode)"
                    }

                    if (errorCode == ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY.code) {
                        message = getString(R.string.payment_buy_coin_activity_buy_coin_error_message_no_retry)
                    }
                } else if (data.hasExtra(IntentManager.intentParamBillingErrorCode)) {
                    // -99 marks a missing billing code; any other value replaces the message with
                    // the billing text plus the code.
                    val billErrorCode = data.getIntExtra(IntentManager.intentParamBillingErrorCode, -99)
                    if (billErrorCode != -99) {
                        message = getString(R.string.billing_error_msg) + "Error Code = " + billErrorCode
                    }
                }
            }
            // After the message is dismissed, the product home screen is reloaded and the activity
            // closes.
            showMessageWithRunnable(message, { finishWithReload() })
        } else if (resultCode == IntentManager.networkErrorCode) {
            // 코인 구매 이미 결제되었슴
            showMessageResWithCallback(R.string.payment_buy_coin_activity_buy_coin_already_payment_exception_error_message, { finishOnAlreadyPaid() })
        } else if (resultCode == IntentManager.maintenanceCode) {
            // 코인 구매 펜딩상태 표시
            showMessageResWithCallback(R.string.payment_buy_coin_activity_buy_coin_error_pending_state_message, { finishOnPendingState() })
        } else if (resultCode == IntentManager.unsetCode) {
            // These result codes close the activity without any message.
            finish()
        } else if (resultCode == IntentManager.pendingCode) {
            finish()
        } else if (resultCode == IntentManager.serverErrorCode) {
            finish()
        } else {
            // Any unlisted result code is logged and closes with the common error and a reload.
            finishWithError("BeforePreOrderActivity - onActivityResult / resultCode Error")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("BeforePreOrderActivity - onCreate")

        // Stops here if finish was already called during super.onCreate, so no request is sent for
        // an activity that is closing.
        if (isFinishing) {
            return
        }

        // Check builds cannot take payments, so they close with a notice before any request.
        when (AppConfig.ENV) {
            AppConfig.Environment2.STG_CHECK, AppConfig.Environment2.PROD_CHECK -> {
                showErrorMessageDelayed(R.string.common_error_check_version_app_can_not_payment_message)
                finish()
                return
            }
            else -> {}
        }

        val intent = intent
        // The flag is removed once it is read, so a later restore from saved state does not send
        // the request again.
        var needRequestProductList = intent?.getBooleanExtra(IntentManager.activityRecreateMode, false) ?: false
        intent?.removeExtra(IntentManager.activityRecreateMode)

        // A restored activity skips the request unless it was recreated by onNewIntent.
        if (savedInstanceState == null || needRequestProductList) {
            // 사전구매 정보
            requestPreOrderInfo()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Marks the new intent so that onCreate, after recreate, sends the request even though
        // saved state exists.
        intent?.putExtra(IntentManager.activityRecreateMode, true)
        setIntent(intent)
        recreate()
    }
    // ==============================================================================
}
