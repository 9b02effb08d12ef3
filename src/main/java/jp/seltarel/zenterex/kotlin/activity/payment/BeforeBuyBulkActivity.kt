/*
 * Prepares a bulk purchase or rental of a product's episodes: it asks the server for a price
 * quote, hands the quote to a payment screen, and reacts to how that screen ends. onCreate calls
 * requestPurchase, and its response goes to onPurchaseResponse. A SUCCEED status opens the episode
 * payment screen through startEpisodeBulkBuy, while NOT_ENOUGH_COIN opens the combined
 * coin-and-episode flow through startBuyCoinFlow. Both launch with the same request code, and
 * onActivityResult either finishes, with a message where needed, or stores a returned coupon and
 * calls requestPurchase again. The fields read in onAppReady feed every request, and notifications
 * posted on exit tell other screens to reload or close.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import app.coupon.Coupon
import app.store.StoreItem
import banner.BannerItem
import org.json.JSONArray
import org.json.JSONObject
import purchase.CoinPurchaseItem
import purchase.CouponPaymentInfo
import purchase.ProductPurchase

class BeforeBuyBulkActivity : BaseActivity() {
    /**
     * Read from the intent in onAppReady. requestPurchase sends tuv_bonus_coin only when this is
     * true and the product's sale type is VOLUME.
     */
    private var mVolumeBonusEnabled = false
    /**
     * Rent mode chooses beforeRentBulk over beforeBuyBulk and leaves coupon_id out of the request.
     * It also marks the ProductPurchase as isFree with a view period and selects the rent wording
     * of the overflow dialog.
     */
    private var mIsRent = false
    /**
     * Looked up by mProductId in onAppReady. onPurchaseResponse dereferences it with !!, so it
     * must be present whenever a response is handled.
     */
    private var mProductVO: ProductVO? = null
    /**
     * Coupon the user picked on the payment screen. It is sent as coupon_id on the next purchase
     * request and cleared once a response is parsed. It only serves as a fallback when the
     * server's coupon_id matches nothing.
     */
    private var mSelectedCoupon: Coupon? = null
    /**
     * Set only when the payment screen returns sessionExpiredCode with a coupon. The next SUCCEED
     * response that shows enough coins then ends in the charge-coin-change dialog, and the flag is
     * reset there.
     */
    private var mCouponReload = false
    /**
     * Becomes true when a response carries a positive today-updated-volume bonus or first-buy
     * bonus. It is never reset, and after a successful payment it triggers the analytics event.
     */
    private var mHasBonus = false
    private var mProductId: Long = 0
    private var mBulkBonusCoin = 0
    /**
     * Episode ids as one string from the intent. It is sent unchanged as episode_ids and copied
     * into ProductPurchase.itemCode; if it is empty, onAppReady finishes the screen.
     */
    private var mEpisodeIds = ""
    /**
     * Both listeners are created once and shared by beforeRentBulk and beforeBuyBulk. Every
     * request, including repeats after a coupon change, therefore ends in the same two handlers.
     */
    private val errorListener = Response.ErrorListener { error ->
        onRequestError(error)
    }
    private val successListener = Response.Listener<JSONObject> { response ->
        onPurchaseResponse(response)
    }

    /**
     * Lets another screen close this one by posting the prepare-close event. The handler is bound
     * to the main looper, so finish runs on the UI thread. onDestroy removes the same observer,
     * and the two calls must stay paired.
     */
    private fun registerCloseListener() {
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY",
            this,
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    finish()
                }
            }
        )
    }

    /**
     * Posts the product home reload event and the bulk-buy list close event, then finishes. It is
     * used after a failed payment so both screens refresh or close.
     */
    private fun finishAfterReload() {
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE")
        finish()
    }

    private fun finishOnAlreadyPaid() {
        finish()
    }

    private fun finishOnPendingState() {
        finish()
    }

    private fun startBuyCoinFlow(
        product: ProductVO,
        purchase: CoinPurchaseItem,
        request: ProductPurchase,
        storeItems: JSONArray?,
        banner: JSONObject?,
        couponDiscountInfo: CouponPaymentInfo?
    ) {
        // Without store items there is nothing to offer for charging, so the screen shows the
        // generic error and closes.
        val coinJson = storeItems
        if (coinJson == null) {
            showErrorAndFinish("")
            return
        }
        val paymentIntent = IntentManager.buyCoinAndEpisodeIntent(this)
        paymentIntent.putExtra(IntentManager.paymentBuyEpisodeVo, request)
        paymentIntent.putExtra(
            IntentManager.paymentModeType,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE_BULK_BUY.value
        )
        // isRentBuyMode mirrors request.isFree, which onPurchaseResponse sets only in rent mode.
        // rentalViewPeriod carries pointAmount, which is also filled only in rent mode.
        paymentIntent.putExtra(IntentManager.isRentBuyMode, request.isFree)
        paymentIntent.putExtra(IntentManager.rentalViewPeriod, request.pointAmount)
        paymentIntent.putExtra(IntentManager.productId, product.productId)
        paymentIntent.putExtra(IntentManager.productTitle, product.title)
        paymentIntent.putExtra(IntentManager.productEpisodeIds, request.itemCode)
        paymentIntent.putExtra(IntentManager.episodeType, product.episodeSaleType.value5)
        paymentIntent.putExtra(IntentManager.volumeTotalPrice, request.totalPrice)
        paymentIntent.putExtra(IntentManager.volumeOriginalTotalPrice, request.quantity)
        paymentIntent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoin,
            request.salePrice
        )
        paymentIntent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoinExpireDays,
            request.originalPrice
        )
        paymentIntent.putExtra(IntentManager.episodeBulkBuyBonusCoin, request.freeCount)
        paymentIntent.putExtra(
            IntentManager.episodeBulkBuyBonusCoinExpireDays,
            request.bulkBuyCount
        )
        // First-buy bonus extras are attached only for a purchase, never for a rental.
        if (!request.isFree) {
            paymentIntent.putExtra(IntentManager.firstBuyBonusCoin, request.discountRate)
            paymentIntent.putExtra(
                IntentManager.firstBuyBonusCoinExpireDays,
                request.maxDiscount
            )
        }
        paymentIntent.putExtra(
            IntentManager.intentParamPromotionTextType,
            request.rentalInfo?.value
        )
        paymentIntent.putExtra(IntentManager.intentParamPromotionText, request.title)
        paymentIntent.putExtra(IntentManager.intentParamPromotionSubText, request.description)
        paymentIntent.putExtra(IntentManager.intentParamBulkBuyInfoText, request.productName)
        // shortage is how many coins the user lacks. It uses the balance that onPurchaseResponse
        // has just stored from user_coin_amt.
        val userCoinTotal = UserManager2.getInstance().userCoinTotal
        val shortage = request.totalPrice - userCoinTotal
        val limit = coinJson.length()
        // Pick the first store item that covers the missing coins
        for (i in 0 until limit) {
            val item = StoreItem()
            item.initFromJson(coinJson.optJSONObject(i))
            // Items are checked in server order, so the chosen item is the first whose price is at
            // least the shortage, not necessarily the cheapest. Example: total 500 and balance 120
            // give a shortage of 380; with prices 100, 300 and 500, the third item is taken. If no
            // item covers the shortage, purchase keeps the values CoinPurchaseItem starts with,
            // apart from buyCoinLimit.
            if (shortage > item.price) continue
            purchase.itemId = item.itemId
            purchase.itemCode = item.itemCode
            purchase.price = item.price
            purchase.chargeCoin = item.price
            break
        }
        // These extras are attached after the loop so they reflect the chosen item.
        paymentIntent.putExtra(IntentManager.paymentBuyCoinVo, purchase)
        paymentIntent.putExtra(IntentManager.buyCoinLimit, purchase.buyCoinLimit)
        paymentIntent.putExtra(IntentManager.chargeItemId, purchase.itemId)
        paymentIntent.putExtra(IntentManager.chargeItemCode, purchase.itemCode)
        paymentIntent.putExtra(IntentManager.chargePrice, purchase.price)
        paymentIntent.putExtra(IntentManager.chargeCoin, purchase.chargeCoin)
        // Banner extras are optional. If the response has no banner object, none of the three are
        // sent.
        val bannerJson = banner
        if (bannerJson != null) {
            val bannerItem = BannerItem()
            bannerItem.initFromJson(bannerJson)
            paymentIntent.putExtra(
                IntentManager.promotionBannerImageUrl,
                bannerItem.serverImageUrl
            )
            paymentIntent.putExtra(
                IntentManager.promotionBannerImageTitle,
                bannerItem.imageTitle
            )
            paymentIntent.putExtra(
                IntentManager.promotionBannerSchemeUri,
                bannerItem.schemeUri
            )
        }
        // Unlike startEpisodeBulkBuy, this method attaches coupon extras whenever coupon info
        // exists, in rent mode as well.
        if (couponDiscountInfo != null) {
            paymentIntent.putExtra(
                IntentManager.selectedCouponId,
                couponDiscountInfo.selectedCouponId
            )
            paymentIntent.putExtra(
                IntentManager.selectedCoupon,
                couponDiscountInfo.selectedCoupon
            )
            paymentIntent.putExtra(IntentManager.couponList, couponDiscountInfo.couponList)
            paymentIntent.putExtra(
                IntentManager.couponDiscountCoinLimit,
                couponDiscountInfo.couponDiscountCoinLimit
            )
        }
        // Uses the same request code as startEpisodeBulkBuy; onActivityResult treats any other
        // code as an error.
        startActivityForResult(paymentIntent, IntentManager.statusCode208)
    }

    /**
     * Opens the same payment screen as startBuyCoinFlow, but in episode-only mode. It attaches the
     * same quote extras but no store item or banner.
     */
    private fun startEpisodeBulkBuy(
        product: ProductVO,
        request: ProductPurchase,
        couponDiscountInfo: CouponPaymentInfo?
    ) {
        val intent = IntentManager.buyCoinAndEpisodeIntent(this)
        intent.putExtra(IntentManager.paymentBuyEpisodeVo, request)
        intent.putExtra(
            IntentManager.paymentModeType,
            ActivityExtras.BulkBuyType.EPISODE_BULK_BUY.value
        )
        intent.putExtra(IntentManager.isRentBuyMode, request.isFree)
        intent.putExtra(IntentManager.rentalViewPeriod, request.pointAmount)
        intent.putExtra(IntentManager.productId, product.productId)
        intent.putExtra(IntentManager.productTitle, product.title)
        intent.putExtra(IntentManager.productEpisodeIds, request.itemCode)
        intent.putExtra(IntentManager.episodeType, product.episodeSaleType.value5)
        intent.putExtra(IntentManager.volumeTotalPrice, request.totalPrice)
        intent.putExtra(IntentManager.volumeOriginalTotalPrice, request.quantity)
        intent.putExtra(IntentManager.todayUpdateVolumeEventBonusCoin, request.salePrice)
        intent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoinExpireDays,
            request.originalPrice
        )
        intent.putExtra(IntentManager.episodeBulkBuyBonusCoin, request.freeCount)
        intent.putExtra(
            IntentManager.episodeBulkBuyBonusCoinExpireDays,
            request.bulkBuyCount
        )
        if (!request.isFree) {
            intent.putExtra(IntentManager.firstBuyBonusCoin, request.discountRate)
            intent.putExtra(
                IntentManager.firstBuyBonusCoinExpireDays,
                request.maxDiscount
            )
        }
        intent.putExtra(
            IntentManager.intentParamPromotionTextType,
            request.rentalInfo?.value
        )
        intent.putExtra(IntentManager.intentParamPromotionText, request.title)
        intent.putExtra(IntentManager.intentParamPromotionSubText, request.description)
        intent.putExtra(IntentManager.intentParamBulkBuyInfoText, request.productName)
        // A rental never gets coupon extras here. This matches requestPurchase, which sends
        // coupon_id only for purchases.
        if (couponDiscountInfo != null && !request.isFree) {
            intent.putExtra(
                IntentManager.selectedCouponId,
                couponDiscountInfo.selectedCouponId
            )
            intent.putExtra(
                IntentManager.selectedCoupon,
                couponDiscountInfo.selectedCoupon
            )
            intent.putExtra(IntentManager.couponList, couponDiscountInfo.couponList)
            intent.putExtra(
                IntentManager.couponDiscountCoinLimit,
                couponDiscountInfo.couponDiscountCoinLimit
            )
        }
        startActivityForResult(intent, IntentManager.statusCode208)
    }

    /**
     * Builds the quote request from the fields set in onAppReady and sends it. It runs on first
     * creation, after a recreation triggered by onNewIntent, and again when the payment screen
     * returns a coupon. The loading indicator shown here is hidden by both response handlers.
     */
    private fun requestPurchase() {
        showLoadingDefault()
        val params = HashMap<String, String>()
        params["product_id"] = mProductId.toString()
        params["episode_ids"] = mEpisodeIds
        // An unset product or sale type sends an empty episode_type.
        params["episode_type"] = mProductVO?.episodeSaleType?.value5 ?: ""
        params["bulk_bonus_coin"] = mBulkBonusCoin.toString()
        if (mProductVO?.episodeSaleType == ProductEpisode.ContentUnitType.VOLUME
            && mVolumeBonusEnabled
        ) {
            params["tuv_bonus_coin"] = mProductVO?.todayVolumeBonusCoin.toString()
        }
        // Rentals go to beforeRentBulk without coupon_id. Purchases add the picked coupon, if any,
        // before calling beforeBuyBulk.
        if (mIsRent) {
            ZenterexApi.getInstance().beforeRentBulk(params, successListener, errorListener)
        } else {
            val selectedCoupon = mSelectedCoupon
            if (selectedCoupon != null) {
                params["coupon_id"] = selectedCoupon.id.toString()
            }
            ZenterexApi.getInstance().beforeBuyBulk(params, successListener, errorListener)
        }
    }

    /**
     * Sale and reload-mode errors get the ticket mismatch dialog with a Reload button. UNKNOWN and
     * common system errors show the generic message and finish without posting reload events. Any
     * other code goes through showErrorAndFinish, which does post them. The try ensures the screen
     * still shows a message and closes if handling itself fails.
     */
    private fun onRequestError(error: VolleyError) {
        try {
            LogUtil.logError(error)
            hideLoadingDefault()
            when (ZenterexApi.toErrorCode(error)) {
                ZenterexApi.ErrorCode.NOT_SALE, ZenterexApi.ErrorCode.READ_TRY_RELOAD_MODE_ERROR -> {
                    showTicketMismatchError(error.toString())
                }
                ZenterexApi.ErrorCode.UNKNOWN, ZenterexApi.ErrorCode.SYSTEM_COMMON_ERROR -> {
                    showErrorMessageDelayed(R.string.common_error_message)
                    finish()
                }
                else -> {
                    showErrorAndFinish(error.toString())
                }
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
        }
    }

    /**
     * Checks the quote, turns its data object into a ProductPurchase plus coupon and coin-purchase
     * details, and then decides which payment screen to open.
     */
    private fun onPurchaseResponse(response: JSONObject) {
        LogUtil.logDebug(response.toString())
        hideLoadingDefault()
        // A missing data object is treated as an empty object rather than null.
        val data = response.optJSONObject("data") ?: JSONObject()
        if (data.toString().isEmpty()) {
            showErrorAndFinish(response.toString())
            return
        }
        // A missing status reads as UNKNOWN and falls to the generic error branch. SUCCEED and
        // NOT_ENOUGH_COIN share the parsing below and are told apart again further down.
        when (response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code)) {
            ZenterexApi.ResultCode.SUCCEED.code, ZenterexApi.ResultCode.NOT_ENOUGH_COIN.code -> {
                // A quote for a different product than the one requested is rejected. If
                // product_id is missing, optLong returns 0, which also fails this check because
                // onAppReady accepts only a positive mProductId.
                if (mProductId != data.optLong("product_id")) {
                    showErrorAndFinish(response.toString())
                } else {
                    data.optLong("product_id")
                    val totalPrice = data.optInt("total_price")
                    val userCoinAmt = data.optInt("user_coin_amt")
                    val coinLimit = data.optInt("coin_limit")
                    // Stores the server's balance globally, so startBuyCoinFlow computes its
                    // shortage from this value.
                    UserManager2.getInstance().userCoinTotal = userCoinAmt
                    val storeItemList = data.optJSONArray("store_item_list")
                    val bannerData = data.optJSONObject("banner")
                    val originalTotalPrice = data.optInt("original_total_price")
                    val tuvBonusCoin = data.optInt("today_updated_volume_bonus_coin")
                    val tuvBonusExpire = data.optInt("today_updated_volume_bonus_expire")
                    // Either bonus marks mHasBonus; the flag only feeds the analytics event in
                    // onActivityResult.
                    if (tuvBonusCoin > 0) {
                        mHasBonus = true
                    }
                    val firstBonusCoin = data.optInt("first_buy_bonus_coin")
                    val firstBonusExpire = data.optInt("first_buy_bonus_expire")
                    if (firstBonusCoin > 0) {
                        mHasBonus = true
                    }
                    val bulkBonusCoin = data.optInt("buy_bulk_bonus_coin")
                    val bulkBonusExpire = data.optInt("buy_bulk_bonus_expire")
                    val couponList = data.optJSONArray("coupon_list") ?: JSONArray()
                    val couponId = data.optLong("coupon_id")
                    val couponDiscountCoin = data.optInt("coupon_discount_coin")
                    val couponDiscountCoinLimit = data.optInt("coupon_discount_coin_limit")
                    // A not-using entry is appended to the parsed list, so the payment screen
                    // always offers that choice. The server's coupon_id is matched only when it is
                    // positive, and the matched coupon receives coupon_discount_coin. Example:
                    // coupon_id 42 with coupon 42 in the list selects it with its discount;
                    // coupon_id 0 selects none.
                    val couponItems = Coupon.parseList(couponList.toString())
                    couponItems.add(Coupon.createNotUsing())
                    var couponItem: Coupon? = null
                    for (item in couponItems) {
                        if (couponId > 0 && couponId == item.id) {
                            item.couponDiscountCoin = couponDiscountCoin
                            couponItem = item
                        }
                    }
                    // If the server names no match, the coupon the user picked before this request
                    // is kept. mSelectedCoupon is then cleared, so a later request carries no
                    // coupon unless the payment screen returns one again.
                    var selectedCoupon = couponItem
                    if (selectedCoupon == null) {
                        selectedCoupon = mSelectedCoupon
                    }
                    mSelectedCoupon = null
                    val promotionTextType = ProductEpisode.PromotionTextType.fromValue(
                        data.optString("promotion_text_type")
                    )
                    // A missing or JSON null text field becomes an empty string; optString alone
                    // would turn a JSON null into the text "null".
                    val promotionText = if (data.has("promotion_text")
                        && !data.isNull("promotion_text")
                    ) {
                        data.optString("promotion_text")
                    } else ""
                    val promotionSubText = if (data.has("promotion_sub_text")
                        && !data.isNull("promotion_sub_text")
                    ) {
                        data.optString("promotion_sub_text")
                    } else ""
                    val rentalViewPeriod = data.optInt("rental_view_period")
                    val bulkBuyInfoText = if (data.has("bulk_buy_info_text")
                        && !data.isNull("bulk_buy_info_text")
                    ) {
                        data.optString("bulk_buy_info_text")
                    } else ""
                    // Only the coin limit is set at this point; startBuyCoinFlow fills the item
                    // fields from the chosen store item.
                    val ralnoZaVO = CoinPurchaseItem()
                    ralnoZaVO.buyCoinLimit = coinLimit
                    // Each quote value goes into one ProductPurchase field, which the launch
                    // methods read back into one specific extra. For example, salePrice holds
                    // today_updated_volume_bonus_coin and is passed as
                    // todayUpdateVolumeEventBonusCoin. Changing a pairing here means changing both
                    // launch methods.
                    val request = ProductPurchase()
                    request.productType = mProductVO!!.episodeSaleType
                    request.productId = mProductId
                    request.itemCode = mEpisodeIds
                    request.quantity = originalTotalPrice
                    request.totalPrice = totalPrice
                    // Only a rental sets isFree and the view period; for a purchase both keep
                    // their defaults.
                    if (mIsRent) {
                        request.isFree = true
                        request.pointAmount = rentalViewPeriod
                    }
                    request.salePrice = tuvBonusCoin
                    request.originalPrice = tuvBonusExpire
                    request.freeCount = bulkBonusCoin
                    request.bulkBuyCount = bulkBonusExpire
                    request.discountRate = firstBonusCoin
                    request.maxDiscount = firstBonusExpire
                    request.rentalInfo = promotionTextType
                    request.title = promotionText
                    request.description = promotionSubText
                    request.productName = bulkBuyInfoText
                    // Coupon info exists only when a coupon was selected, either matched from the
                    // server list or kept from the user's earlier pick.
                    val couponDiscountInfo: CouponPaymentInfo? = if (selectedCoupon != null) {
                        val info = CouponPaymentInfo()
                        info.selectedCouponId = selectedCoupon.id
                        info.selectedCoupon = selectedCoupon
                        info.couponList = couponItems
                        info.couponDiscountCoinLimit = couponDiscountCoinLimit
                        info
                    } else null
                    val resultStatus = response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code)
                    if (resultStatus == ZenterexApi.ResultCode.SUCCEED.code) {
                        // The episode screen opens unless this response follows a coupon reload
                        // and the balance now covers the price. Example: total 300, balance 500
                        // and mCouponReload true lead to the change-error dialog and clear the
                        // flag. With a balance of 200, or without a reload, the screen opens.
                        if (userCoinAmt < totalPrice || !mCouponReload) {
                            startEpisodeBulkBuy(mProductVO!!, request, couponDiscountInfo)
                        } else {
                            mCouponReload = false
                            showChargeCoinChangeError()
                        }
                    } else if (resultStatus == ZenterexApi.ResultCode.NOT_ENOUGH_COIN.code) {
                        startBuyCoinFlow(
                            mProductVO!!,
                            ralnoZaVO,
                            request,
                            storeItemList,
                            bannerData,
                            couponDiscountInfo
                        )
                    } else {
                        showErrorAndFinish(response.toString())
                    }
                }
            }
            // A permission status gets the same ticket mismatch dialog as the NOT_SALE error path.
            // The one-time overflow status gets its own dialog.
            ZenterexApi.ResultCode.PERMISSION_READABLE.code -> {
                showTicketMismatchError(response.toString())
            }
            ZenterexApi.ResultCode.OVERFLOW_BULK_BUY_ONE_TIME_LIMIT_COIN.code -> {
                showOverflowError(response.toString())
            }
            else -> {
                showErrorAndFinish(response.toString())
            }
        }
    }

    /**
     * Shown for the coupon-reload case in onPurchaseResponse. Closing the dialog finishes the
     * screen without posting reload events.
     */
    private fun showChargeCoinChangeError() {
        showMessageResWithCallback(R.string.coupon_event_charge_coin_change_error_message) {
            finishOnChangeError()
        }
    }

    private fun finishOnChangeError() {
        finish()
    }

    /**
     * Logs the message, shows the generic error and finishes. It then posts the product home
     * reload event and the bulk-buy list close event.
     */
    private fun showErrorAndFinish(msg: String) {
        LogUtil.logError(Exception(msg))
        showErrorMessageDelayed(R.string.common_error_message)
        finish()
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE")
    }

    /**
     * The dialog text depends on rent mode, and pressing Close finishes the screen.
     */
    private fun showOverflowError(msg: String) {
        LogUtil.logError(Exception(msg))
        val msgResId = if (mIsRent) {
            R.string.common_error_message_overflow_one_time_bulk_rent_total_coin
        } else {
            R.string.common_error_message_overflow_one_time_bulk_buy_total_coin
        }
        showResDialog(msgResId, R.string.Close) { finishOnOverflowClose() }
    }

    private fun finishOnOverflowClose() {
        try {
            finish()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Pressing Reload posts events that close the episode viewer and reload the product home, then
     * finishes.
     */
    private fun showTicketMismatchError(msg: String) {
        LogUtil.logError(Exception(msg))
        showResDialog(
            R.string.common_error_message_ticket_use_ticket_type_mismatch,
            R.string.Reload
        ) { reloadAfterMismatch() }
    }

    private fun reloadAfterMismatch() {
        try {
            NotificationCenter.getInstance()
                .postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER")
            NotificationCenter.getInstance()
                .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
            finish()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Reads every parameter from the intent and looks up the product. A non-positive id, an empty
     * episode list, a missing product or an UNKNOWN sale type finishes the screen with an error.
     */
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.logDebug("BeforeBuyBulkActivity - initObject")
        mProductId = intent.getLongExtra(IntentManager.productId, 0)
        mEpisodeIds = intent.getStringExtra(IntentManager.episodeBulkBuyEpisodeIds) ?: ""
        mBulkBonusCoin = intent.getIntExtra(IntentManager.episodeBulkBuyBonusCoin, 0)
        mVolumeBonusEnabled =
            intent.getBooleanExtra(IntentManager.episodeBulkBuyIsTodayUpdatedEventVolumeEpisodeBuy, false)
        mIsRent = intent.getBooleanExtra(IntentManager.isRentBuyMode, false)
        mProductVO = AppGlobalApplication.getProduct(mProductId)
        if (mProductId <= 0 || mEpisodeIds.isEmpty()) {
            showErrorAndFinish("initObject - mProductId or mEpisodeIds is null")
        } else if (mProductVO == null
            || mProductVO?.episodeSaleType == ProductEpisode.ContentUnitType.UNKNOWN) {
            showErrorAndFinish("initObject - mProductVO or mEpisodeVO is null")
        }
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.logDebug("BeforeBuyBulkActivity - initUI")
        setContentView(R.layout.common_activity_frame_layout)
    }

    /**
     * Calling overridePendingTransition(0, 0) right after super.finish turns off the exit
     * animation. Every finish call in this class goes through this override.
     */
    override fun finish() {
        super.finish()
        try {
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Handles how the payment screen ended. Results that carry a new coupon trigger a fresh quote
     * instead of finishing; the other results show a message where needed and finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code is unexpected, because both launch methods use statusCode208.
        if (requestCode != IntentManager.statusCode208) {
            showErrorAndFinish("BeforeBuyBulkActivity - onActivityResult Error")
        } else {
            if (resultCode == IntentManager.successCode) {
                if (mHasBonus) {
                    val params = mapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "PURCHASE_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "PURCHASE_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.ACTION to "PURCHASE",
                        FirebaseAnalyticsManager.Param.TARGET to "NEW_VOLUME"
                    )
                    FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.Event.BOOKSHELF_TOP_BANNER, params)
                }
                NotificationCenter.getInstance()
                    .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
                finish()
            } else if (resultCode == IntentManager.failedCode) {
                // Builds the failure text: NOT_SALE swaps in the ticket mismatch text, 0 keeps the
                // default, and any other code is appended. For example, code 1234 gives the
                // default text followed by a line reading (error code : 1234).
                var errorMessage = resources.getString(R.string.payment_buy_coin_activity_buy_coin_error_message)
                if (data == null) {
                    showMessageWithRunnable(errorMessage) { finishAfterReload() }
                } else if (data.hasExtra(IntentManager.jsonErrorCode)) {
                    val nErrCode = data.getIntExtra(IntentManager.jsonErrorCode, 0)
                    when (nErrCode) {
                        ZenterexApi.ErrorCode.NOT_SALE.code -> {
                            errorMessage = resources.getString(R.string.common_error_message_ticket_use_ticket_type_mismatch)
                        }
                        0 -> { }
                        else -> {
                            errorMessage += "\n(error code : $nErrCode)"
                        }
                    }
                    // Checked after the when, so for this code the no-retry text replaces the text
                    // that already had the code appended.
                    if (nErrCode == ZenterexApi.ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY.code) {
                        errorMessage = resources.getString(R.string.payment_buy_coin_activity_buy_coin_error_message_no_retry)
                    }
                    showMessageWithRunnable(errorMessage) { finishAfterReload() }
                } else if (data.hasExtra(IntentManager.intentParamBillingErrorCode)) {
                    // -99 is the default given to getIntExtra, so only a billing code actually
                    // present in the result is shown after billing_error_msg.
                    val billingErrorCode = data.getIntExtra(IntentManager.intentParamBillingErrorCode, -99)
                    if (billingErrorCode != -99) {
                        val strErr = "Error Code = $billingErrorCode"
                        val strMsg = resources.getString(R.string.billing_error_msg) + strErr
                        showMessageWithRunnable(strMsg) { finishAfterReload() }
                    } else {
                        showMessageWithRunnable(errorMessage) { finishAfterReload() }
                    }
                } else {
                    showMessageWithRunnable(errorMessage) { finishAfterReload() }
                }
            } else if (resultCode == IntentManager.networkErrorCode) {
                // This result shows the already-payment message and finishes once the message is
                // closed.
                showMessageResWithCallback(R.string.payment_buy_coin_activity_buy_coin_already_payment_exception_error_message) {
                    finishOnAlreadyPaid()
                }
            } else if (resultCode == IntentManager.unsetCode) {
                // The unset, pending and server error results finish silently, without posting
                // reload events.
                finish()
            } else if (resultCode == IntentManager.pendingCode) {
                finish()
            } else if (resultCode == IntentManager.serverErrorCode) {
                finish()
            } else if (resultCode == IntentManager.maintenanceCode) {
                // The maintenance result shows the pending-state message and finishes once it is
                // closed.
                showMessageResWithCallback(R.string.payment_buy_coin_activity_buy_coin_error_pending_state_message) {
                    finishOnPendingState()
                }
            } else if (resultCode == IntentManager.sessionExpiredCode) {
                LogUtil.logDebug("ACTIVITY_PAYMENT_COUPON_CHANGE_RELOAD_CODE")
                // Both coupon results store the returned coupon and request a new quote; only this
                // one sets mCouponReload, which onPurchaseResponse checks. If the result has no
                // coupon, nothing happens and the screen stays open.
                val selectedCoupon =
                    data?.getSerializableExtra(IntentManager.selectedCoupon) as Coupon?
                if (selectedCoupon != null) {
                    mSelectedCoupon = selectedCoupon
                    mCouponReload = true
                    requestPurchase()
                }
            } else if (resultCode == IntentManager.forceUpdateCode) {
                val selectedCoupon =
                    data?.getSerializableExtra(IntentManager.selectedCoupon) as Coupon?
                if (selectedCoupon != null) {
                    mSelectedCoupon = selectedCoupon
                    requestPurchase()
                }
            } else {
                showErrorAndFinish("BeforeBuyBulkActivity - onActivityResult / resultCode Error")
            }
        }
    }

    /**
     * Payment is blocked in the two check environments. The close observer is registered before
     * the first request. A quote is requested on a fresh start, or on a recreation flagged by
     * onNewIntent, but not on an ordinary recreation with saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logDebug("BeforeBuyBulkActivity - onCreate")
        // No request is sent once finish has already been called.
        if (isFinishing) {
            return
        }
        val currentEnv = AppConfig.ENV
        if (currentEnv == AppConfig.Environment2.STG_CHECK ||
            currentEnv == AppConfig.Environment2.PROD_CHECK
        ) {
            showErrorMessageDelayed(R.string.common_error_check_version_app_can_not_payment_message)
            finish()
            return
        }
        registerCloseListener()
        val isRecreate = intent?.getBooleanExtra(
            IntentManager.activityRecreateMode,
            false
        ) ?: false
        // The flag is removed from the intent so it affects only this creation.
        intent?.removeExtra(IntentManager.activityRecreateMode)
        if (savedInstanceState == null || isRecreate) {
            requestPurchase()
        }
    }

    /**
     * Removes the observer registered in onCreate before the base class tears the activity down.
     */
    override fun onDestroy() {
        NotificationCenter.getInstance().removeObserver(
            "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY", this
        )
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Mark the intent so the recreated activity requests again
        intent?.putExtra(IntentManager.activityRecreateMode, true)
        // The flagged intent must become the current one before recreate, so that onCreate
        // requests a fresh quote even though saved state exists.
        setIntent(intent)
        recreate()
    }
}
