/*
 * Shows the pre-purchase step for one episode of a product. It asks the server, through
 * episodeBeforeBuy, for the current price, coupon, bonus-coin, rental and bulk-purchase data, then
 * either opens a purchase confirmation dialog or goes straight to a purchase screen. Each dialog
 * button is a Runnable built inside getCouponListResponseListener; it captures values from that
 * one response and hands them to startEpisodePurchase or startCoinPurchase, which launch the same
 * purchase activity for result with different mode codes. onActivityResult then returns success to
 * the caller, shows an error, or re-runs the request with a newly chosen coupon. The fields
 * canFinish, selectedCoupon and couponChanged carry state between the dialog, the request and the
 * returned results.
 */
package jp.seltarel.zenterex.kotlin.activity.payment

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import banner.BannerItem
import com.android.volley.Response
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import app.coupon.Coupon
import coupon.CustomBuyDialogCoupon
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.dialog.ImageButtonDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomBuyDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomCouponSelectDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.MaxAdManager
import jp.seltarel.zenterex.manager.AppEnvironmentManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.NotificationCenter
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductEpisode.ContentUnitType
import jp.seltarel.zenterex.vo.product.ProductEpisode.PromotionTextType
import jp.seltarel.zenterex.vo.product.ProductEpisode.PurchaseState
import jp.seltarel.zenterex.vo.product.ProductVO
import org.json.JSONArray
import org.json.JSONObject
import app.productpreview.PromotionText
import purchase.CoinPurchaseItem
import purchase.CouponPaymentInfo
import purchase.ProductPurchase
import app.store.StoreItem
import promo.Coupon as UnlimitedView
import java.util.Locale

/**
 * Every exit path ends in finish(). Success paths first set IntentManager.successCode with the
 * product and episode ids. buyDialog holds the currently shown confirmation dialog so it can be
 * dismissed when a new response arrives or on destroy.
 */
class BeforeBuyActivity : BaseActivity() {
    private var productVO: ProductVO? = null
    private var entryPoint = ""
    private var episodeVO: ProductEpisode? = null
    private var productId: Long = 0
    private var episodeId: Long = 0
    private var buyDialog: CustomBuyDialog? = null
    /**
     * Set when the last response offered a positive today-updated-volume or first-buy bonus.
     * onActivityResult reads it to log an extra analytics event after a successful purchase. It is
     * never set back to false, so once set it stays set for the life of the activity.
     */
    private var hasBonusCoin = false

    // - 구매 Dialog 가 닫힐 때 Activity 종료 여부
    private var canFinish = true

    // - Coupon Ref
    private var selectedCoupon: Coupon? = null
    /**
     * Raised only when the purchase activity returns sessionExpiredCode with a coupon. The next
     * response consumes and clears it, and uses it to choose between the coupon-change error and
     * continuing the purchase without showing the dialog.
     */
    private var couponChanged = false

    /**
     * Reads the ids from the intent and loads the cached product and episode. The activity ends
     * through showErrorAndFinish on any of these: a zero or negative id, a missing cache entry, or
     * an UNKNOWN sale type on either side. When both types are known but differ, the mismatch is
     * only logged and the activity continues.
     */
    @Override
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("BeforeBuyActivity - initObject")

        // - Init intent field
        productId = getIntent().getLongExtra(IntentManager.productId, 0L)
        episodeId = getIntent().getLongExtra(IntentManager.productEpisodeId, 0L)
        entryPoint = getIntent().getStringExtra(IntentManager.from) ?: ""

        // - Get field vo
        productVO = AppGlobalApplication.getProduct(productId)
        episodeVO = AppGlobalApplication.getProductEpisode(episodeId)
        // Both ids default to 0 when the extras are absent, so a missing extra is caught by this
        // check.
        if (productId <= 0L || episodeId <= 0L) {
            showErrorAndFinish("initObject - mProductId or mEpisodeId is null")
            return
        }

        // - Null check
        if ((productVO == null) || (episodeVO == null)) {
            showErrorAndFinish("initObject - mProductVO or mEpisodeVO is null")
            return
        }

        // - check episode productType and episodeSaleType
        if ((productVO!!.productType != ContentUnitType.UNKNOWN) && (episodeVO!!.episodeSaleType != ContentUnitType.UNKNOWN)) {
            if (productVO!!.productType !== episodeVO!!.episodeSaleType) {
                LogUtil.error(Exception("initObject - mProductVO , mEpisodeVO episodeSaleType mismatch"))
            }
            // Returning here is the only way onAppReady completes without an error. Reaching the
            // next statement means at least one of the two sale types is UNKNOWN.
            return
        }

        // - 판매 타입을 알 수 없는 경우
        showErrorAndFinish("initObject - mProductVO or mEpisodeVO is null")
    }

    /**
     * Only sets the content view to the common frame layout. The purchase UI is shown through
     * dialogs created later.
     */
    @Override
    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("BeforeBuyActivity - initUI")
        setContentView(R.layout.common_activity_frame_layout)
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("BeforeBuyActivity - onCreate")
        // If an earlier check already called finish(), returning here avoids registering the close
        // observer and sending a request for an activity that is closing.
        if (isFinishing()) {
            return
        }

        // - Env check
        if ((AppConfig.ENV === AppConfig.Environment2.STG_CHECK) ||
            (AppConfig.ENV === AppConfig.Environment2.PROD_CHECK)
        ) {
            // In the STG_CHECK and PROD_CHECK environments no purchase is allowed. The error
            // message is queued with a delay and the activity finishes at once.
            showErrorMessageDelayed(R.string.common_error_check_version_app_can_not_payment_message)
            finish()
            return
        }

        // - Close
        registerCloseListener()

        // onNewIntent sets this flag before recreate(). Reading it and then removing it means only
        // the first onCreate after that recreate acts as a fresh start. An ordinary configuration
        // change, with savedInstanceState non-null and no flag, skips the request.
        val recreateFlag = getIntent()?.getBooleanExtra(IntentManager.activityRecreateMode, false) ?: false
        getIntent()?.removeExtra(IntentManager.activityRecreateMode)
        if ((savedInstanceState == null) || recreateFlag) {
            // - 가로 모드일 경우 지연 후 요청
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the request is posted 300 ms later on the main looper; in portrait
                // it is sent at once. Either way the response listener drives the rest of the
                // flow.
                Handler(Looper.getMainLooper()).postDelayed({ reqZenterex() }, 300)
                LogUtil.debug("postDelayed BeforeBuyActivity:L92")
            } else {
                reqZenterex()
            }
        }
    }

    /**
     * Unregisters the close observer added in onCreate and dismisses any showing buy dialog so it
     * does not outlive the activity. buyDialog is cleared so a later response finds nothing to
     * dismiss.
     */
    @Override
    override fun onDestroy() {
        // - Close
        NotificationCenter.getInstance().removeObserver("ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY", this)
        if (buyDialog != null) {
            buyDialog!!.dismiss()
        }
        buyDialog = null
        super.onDestroy()
    }

    /**
     * Replaces the intent, marks it with activityRecreateMode and recreates the activity. As a
     * result onCreate sends a fresh request for the ids in the new intent even though a saved
     * state bundle exists. A null intent is stored as it is, with no flag added.
     */
    @Override
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            intent.putExtra(IntentManager.activityRecreateMode, true)
        }
        setIntent(intent)
        recreate()
    }

    // ---------------------------------------------------------------------------------------------
    // listener
    // ---------------------------------------------------------------------------------------------
    private fun registerCloseListener() {
        // - Close add listener
        NotificationCenter.getInstance().addObserver(
            "ACTIVITY_PAYMENT_BUY_COIN_NOTIFICATION_EVENT_PREPARE_CLOSE_ACTIVITY", this,
            object : Handler(Looper.getMainLooper()) {
                // Any notification posted under the prepare-close event name finishes this
                // activity, whatever the message holds.
                @Override
                override fun handleMessage(msg: Message) {
                    finish()
                }
            })
    }

    // ---------------------------------------------------------------------------------------------
    // JSON 리스너
    // ---------------------------------------------------------------------------------------------
    private val getCouponListResponseListener: Response.Listener<JSONObject> = Response.Listener<JSONObject>({ response ->
        // - Called when a response is received.
        LogUtil.log(response.toString())

        // - Hide Loading View
        hideLoadingDefault()
        // Runs on each episodeBeforeBuy response, including repeats after a coupon change. A
        // dialog from an earlier response is closed first. Its dismiss listener is swapped for a
        // no-op so the dismissal does not reach onDismissBeforeBuyDialog and finish the activity
        // while canFinish is true.
        if (buyDialog != null) {
            if (buyDialog!!.isShowing()) {
                buyDialog!!.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? -> })
                buyDialog!!.dismiss()
            }
        }

        // - data
        var data = response.optJSONObject("data")
        // A missing data object becomes an empty one, so the later opt calls fall back to their
        // defaults instead of failing.
        if (data == null) {
            data = JSONObject()
        }

        // - Response List Empty
        if (data.toString().isEmpty()) {
            showErrorAndFinish(response.toString())
            return@Listener
        }

        // - 응답 성공
        val status = response.optInt("status", ZenterexApi.ResultCode.UNKNOWN.code)
        // Any status other than SUCCEED ends here. PERMISSION_READABLE logs the ids and the
        // episode's purchase state and offers a reload dialog. Every other status shows the
        // generic error and finishes.
        if (status != ZenterexApi.ResultCode.SUCCEED.code) {
            if (status == ZenterexApi.ResultCode.PERMISSION_READABLE.code) {
                // - 열람 가능 Error
                val useType: String? = episodeVO?.purchaseState?.value
                val erMsg =
                    "Product ID : " + productId + " / Episode ID : " + episodeId + " / Use Type : " + useType + "  - " + response.toString()
                LogUtil.error(Exception(erMsg))
                showTicketMismatchError(response.toString())
                return@Listener
            }
            showErrorAndFinish(response.toString())
            return@Listener
        }

        // -
        if ((productId != data.optLong("product_id", 0L)) || (episodeId != data.optLong("episode_id", 0L))) {
            showErrorAndFinish(response.toString())
            return@Listener
        }

        // - 배너
        val bannerJson: JSONObject? = data.optJSONObject("banner")
        val storeItemListJson = data.optJSONArray("store_item_list")

        // - Event Bonus Coin Info
        val todayUpdatedVolumeEventBonusCoin = data.optInt("today_updated_volume_bonus_coin", 0)
        val todayUpdatedVolumeEventBonusCoinExpireDays = data.optInt("today_updated_volume_bonus_expire", 0)
        if (todayUpdatedVolumeEventBonusCoin > 0) {
            hasBonusCoin = true
        }

        // - First Buy Event Coin Info
        val firstBuyBonusCoin = data.optInt("first_buy_bonus_coin", 0)
        val firstBuyBonusCoinExpireDays = data.optInt("first_buy_bonus_expire", 0)
        if (firstBuyBonusCoin > 0) {
            hasBonusCoin = true
        }

        // - Episode Price Info
        val episodePrice = data.optInt("price", 0) // - 가격
        val episodeOriginalPrice = data.optInt("original_price", 0) // - 할인전 가격
        val episodeRentalPrice = data.optInt("rental_price", 0) // - Episode 대여 가격
        val episodeRentalViewPeriod = data.optInt("rental_view_period", 0) // 대여가능 납기일
        // The server prices overwrite the episode's cached values. volumeRentalPrice receives the
        // rental view period. The episode is written back to the global cache below through
        // cacheProductEpisode.
        episodeVO?.price = episodePrice // - 가격 업데이트
        episodeVO?.originalPrice = episodeOriginalPrice // - 할인전 가격 캐시 업데이트
        episodeVO?.rentalPrice = episodeRentalPrice // - Episode Rent 금액 캐시 업데이트
        episodeVO?.volumeRentalPrice = episodeRentalViewPeriod // - Episode 대여 기간 캐시 업데이트

        // - 전권구매
        val unlimitedViewJson = data.optJSONObject("unlimited_view")
        // The unlimited-view object is parsed from the JSON text and stored on the product, or set
        // to null when absent. startCoinPurchase and startEpisodePurchase later read its price
        // from productVO.
        val unlimitedView = unlimitedViewJson?.let { UnlimitedView.fromJson(it.toString()) }
        productVO?.unlimitedView = unlimitedView

        // - 단권 전용 작품인지여부
        val isOnlyRentalFlag = data.optString("is_only_rental", "N")
        productVO?.setIsOnlyRental(isOnlyRentalFlag)

        // - 단권 전용 작품이면 전권 구매는 null 처리로 업데이트
        if ("Y" == isOnlyRentalFlag) {
            // For a rental-only product the product's unlimitedView becomes null, so both purchase
            // launchers read its price as 0. The local unlimitedView captured by the unlimited
            // button listener still holds the parsed value.
            productVO?.unlimitedView = null
        }

        // - 전권구매 문구
        val bulkBuyPromotionJson = data.optJSONObject("bulk_buy_promotion")
        val bulkBuyPromotion = bulkBuyPromotionJson?.let { PromotionText.fromJson(it.toString()) }
        productVO?.setBulkBuyPromotion(bulkBuyPromotion)

        // - Coin Limit
        val coinLimit = data.optInt("coin_limit", 0)

        // - 유저 코인 잔액 (수정금지 : 서버에서 넘어온 코인잔액 처리는 UserManager를 통해 자동 업데이트 해야함)
        val userCoinAmt = data.optInt("user_coin_amt", 0)
        // The balance from the server replaces the global user coin total. startCoinPurchase reads
        // it back from UserManager2 to work out how many coins to charge. The local userCoinAmt
        // captured by the button listeners holds this same value.
        UserManager2.getInstance().userCoinTotal = userCoinAmt


        // - 광고 무료 배수 노출 처리
        val todayAdUsed = data.optInt("today_ad_used", 0)
        val todayAdMax = data.optInt("today_ad_max", 0)
        // The ad usage count and daily maximum are stored in the product's rank and positionInList
        // fields. They travel with productVO into the buy dialog data and the product cache.
        productVO?.rank = todayAdUsed
        productVO?.positionInList = todayAdMax

        // - 오퍼월 버튼 노출
        val isDisplayOfferWallButton =
            data.optString("is_display_offerwall_btn", "N").uppercase(Locale.ROOT)
        // The offer-wall button is shown only when two things hold: the server flag is Y, compared
        // case-insensitively through uppercase, and the episode is in the WAIT_FREE_NOT_CHARGED
        // state.
        val displayOfferWallBtnFlag = "Y" == isDisplayOfferWallButton &&
                (episodeVO?.purchaseState == PurchaseState.WAIT_FREE_NOT_CHARGED)

        // - 쿠폰
        var couponList = data.optJSONArray("coupon_list")
        // A missing coupon list is treated as empty, so couponArray below always holds at least
        // the not-using entry.
        if (couponList == null) {
            couponList = JSONArray()
        }
        // coupon_id is the coupon the server applied to this price; 0 means none.
        // couponDiscountCoin is written onto the matching coupon. couponDiscountCoinLimit goes to
        // the coupon payment info and the dialog.
        val couponId = data.optLong("coupon_id", 0L)
        val couponDiscountCoin = data.optInt("coupon_discount_coin", 0)
        val couponDiscountCoinLimit = data.optInt("coupon_discount_coin_limit", 0)

        // - 쿠폰 리스트 보유
        val couponArray = Coupon.parseList(couponList.toString())

        // - 사용안함 쿠폰
        val notUsingCoupon = Coupon.createNotUsing()
        // The not-using entry is appended last, so it can always be picked in the coupon select
        // dialog.
        couponArray.add(notUsingCoupon)

        // - 서버 응답 Coupon ID 가 리스트에서 선택된 쿠폰과 동일 할 경우 선택 쿠폰으로 처리
        var selectedCoupon: Coupon? = null
        // Only a positive coupon_id can match, and if several entries share that id the last one
        // wins. Example: coupon_id 12 with list entries 7 and 12 selects entry 12 and sets its
        // discount coin to the response value.
        for (voCoupon in couponArray) {
            if (couponId > 0L && couponId == voCoupon.id) {
                voCoupon.couponDiscountCoin = couponDiscountCoin
                selectedCoupon = voCoupon
            }
        }
        // - 업데이트된 선택 쿠폰이 보이지 않는 경우 현재 선택 쿠폰을 사용
        if (selectedCoupon == null) {
            // Without a server match, the coupon stored before the request is kept for this
            // response. The field is then cleared, so a later request sends no coupon_id unless a
            // new coupon is stored through setSelectedCoupon or onActivityResult.
            selectedCoupon = this.selectedCoupon
        }

        // - Reset Coupon
        this.selectedCoupon = null

        // - 구매 로직
        val promotionTextTypeValue = data.optString("promotion_text_type", "")
        val promotionTextType = PromotionTextType.fromValue(promotionTextTypeValue)
        // Promotion text and sub text become empty strings when the key is absent or holds JSON
        // null. The has and isNull checks keep a JSON null from being read through optString.
        val promotionText = if (data.has("promotion_text") && !data.isNull("promotion_text")) {
            data.optString("promotion_text", "")
        } else {
            ""
        }
        val promotionSubText = if (data.has("promotion_sub_text") && !data.isNull("promotion_sub_text")) {
            data.optString("promotion_sub_text", "")
        } else {
            ""
        }
        // The readable period after a rewarded ad is passed on only when positive. A value of 0, a
        // negative value, a missing key or JSON null all give null.
        val adRewardReadablePeriod =
            if (data.has("ad_reward_readable_period") && !data.isNull("ad_reward_readable_period")) {
                data.optInt("ad_reward_readable_period", 0).takeIf { it > 0 }
            } else {
                null
            }
        // The bulk-buy button flag is true only for an exact "Y". Unlike the offer-wall flag, it
        // is not upper-cased first.
        val isDisplayBulkBuyBtn = (data.has("is_display_bulk_buy_btn") && !data.isNull("is_display_bulk_buy_btn"))
                && "Y" == data.optString("is_display_bulk_buy_btn")

        // - 코인 구매 데이터 생성
        val voCoinPurchaseItem = CoinPurchaseItem()
        // Only the coin limit is set here. startCoinPurchase fills in the store item fields once
        // the needed charge is known.
        voCoinPurchaseItem.buyCoinLimit = coinLimit

        // - 에피소드 구매 데이터 생성
        val productPurchase = ProductPurchase()
        // ProductPurchase carries more than ids and prices. The bonus-coin amounts and expiry
        // days, the rental period and the promotion texts are stored in fields with other names.
        // Both launchers read them back from those same fields into intent extras.
        productPurchase.productId = productId
        productPurchase.episodeId = episodeId
        // quantity holds the episode's effective price, and totalPrice holds the server price
        // written above.
        productPurchase.quantity = episodeVO!!.getEffectivePrice()
        productPurchase.totalPrice = episodeVO!!.price
        // salePrice and originalPrice carry the today-updated-volume bonus coin and its expiry
        // days. discountRate and maxDiscount carry the first-buy bonus coin and its expiry days.
        productPurchase.salePrice = todayUpdatedVolumeEventBonusCoin
        productPurchase.originalPrice = todayUpdatedVolumeEventBonusCoinExpireDays
        productPurchase.discountRate = firstBuyBonusCoin
        productPurchase.maxDiscount = firstBuyBonusCoinExpireDays
        productPurchase.productType = episodeVO!!.episodeSaleType                 // 구매단위타입
        productPurchase.pointAmount = episodeRentalViewPeriod                    // 대여납기
        // rentalInfo carries the promotion text type, and title and description carry the
        // promotion texts. The launchers send all three as the intentParamPromotion extras.
        productPurchase.rentalInfo = promotionTextType
        productPurchase.title = promotionText
        productPurchase.description = promotionSubText

        // - 쿠폰 정보
        var couponPaymentInfo: CouponPaymentInfo? = null
        // Coupon payment info exists only when a coupon is selected, either from the server match
        // or from the earlier choice. Without it the dialog gets no coupon section and no coupon
        // extras are sent.
        if (selectedCoupon != null) {
            couponPaymentInfo = CouponPaymentInfo()
            couponPaymentInfo.selectedCouponId = selectedCoupon.id
            couponPaymentInfo.selectedCoupon = selectedCoupon
            couponPaymentInfo.couponList = couponArray
            couponPaymentInfo.couponDiscountCoinLimit = couponDiscountCoinLimit
        }

        // - 작품, 에피소드 데이터 캐시
        AppGlobalApplication.cacheProduct(productVO)
        AppGlobalApplication.cacheProductEpisode(episodeVO)

        // - Buy 버튼 클릭시
        val btnBuyListener = Runnable {
            canFinish = false
            if (userCoinAmt >= episodePrice) {
                startEpisodePurchase(productVO!!, episodeVO!!, productPurchase, couponPaymentInfo)
            } else {
                startCoinPurchase(
                    productVO!!,
                    episodeVO!!,
                    voCoinPurchaseItem,
                    productPurchase,
                    storeItemListJson,
                    bannerJson,
                    couponPaymentInfo
                )
            }
        }

        // - 해당 에피소드 구매 팝업 닫히면 상세 Activity 함께 닫음
        val dismissListener = Runnable { finish() }

        // - 광고시청 버튼 클릭 시
        val btnAdPlayListener = Runnable {
            // Shows a rewarded ad. showRewardAd clears canFinish, and RewardAdListener finishes
            // the activity either way once the ad closes or fails.
            showRewardAd()
        }

        // - Bulk 버튼 클릭시
        val btnBulkBuyListener = Runnable {
            // Opens the bulk-purchase screen for the product and logs the click twice: under the
            // generic params event and under the bulk event, with RECOMMEND_DIALOG as the source.
            // It then finishes this activity.
            canFinish = false
            startActivity(
                IntentManager.bulkBuyIntentNotRent(
                    this,
                    productId,
                    productVO!!.productType.value5
                )
            )
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.PARAMS_EVENT,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.__EVENT_NAME to
                            FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK.withParams("RECOMMEND_DIALOG")
                )
            )
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.CLK_TO_GO_TO_BUY_BULK,
                hashMapOf(
                    FirebaseAnalyticsManager.Param.DIMEN_02 to "RECOMMEND_DIALOG",
                    FirebaseAnalyticsManager.Param.TARGET to "RECOMMEND_DIALOG"
                )
            )
            finish()
        }

        // - 대여 버튼 클릭 시
        val btnRentBuyListener = Runnable {
            // Rental button. isFree marks the purchase as a rental, so both launchers send the
            // rental price and skip the first-buy bonus extras. No coupon info is passed on either
            // branch. Example: rental price 30 with balance 20 goes to the coin charge flow.
            canFinish = false
            productPurchase.isFree = true
            // - 대여 금액보다 코인잔액이 낮은 경우 코인 충전
            if (userCoinAmt >= episodeRentalPrice) {
                startEpisodePurchase(productVO!!, episodeVO!!, productPurchase, null)
            } else {
                startCoinPurchase(
                    productVO!!,
                    episodeVO!!,
                    voCoinPurchaseItem,
                    productPurchase,
                    storeItemListJson,
                    bannerJson,
                    null
                )
            }
        }

        // - 전권구매 버튼 클릭 시
        val btnUnlimitedBuyListener = Runnable label@{
            canFinish = false
            // isReserved marks the unlimited-view purchase. When unlimitedView is null the price
            // counts as 0, so the episode purchase path is taken.
            productPurchase.isReserved = true
            // - 전권구매 금액보다 코인잔액이 낮은 경우
            if (userCoinAmt < (if (unlimitedView == null) 0 else unlimitedView.price)) {
                // If the coins do not cover the unlimited-view price, the coin charge flow starts;
                // otherwise the episode purchase screen opens. Either way isReserved is set, which
                // makes both launchers send the unlimited-view price and drop the first-buy bonus
                // and coupon extras.
                startCoinPurchase(
                    productVO!!,
                    episodeVO!!,
                    voCoinPurchaseItem,
                    productPurchase,
                    storeItemListJson,
                    bannerJson,
                    couponPaymentInfo
                )
                return@label
            }
            startEpisodePurchase(productVO!!, episodeVO!!, productPurchase, couponPaymentInfo)
        }

        // - 단행본: 잔액이 부족하면 바로 코인 충전, 쿠폰 변경 후 잔액이 충분하면 쿠폰 변경 에러
        // - 그 외: 쿠폰 변경 후 잔액이 부족하면 바로 구매 진행, 충분하면 쿠폰 변경 에러
        if (episodeVO?.episodeSaleType == ContentUnitType.VOLUME) {
            // For VOLUME episodes a short balance skips the dialog, and the coin charge flow
            // starts at once. With enough coins, a pending coupon change shows the coupon-change
            // error and finishes; without a pending change, the dialog opens as usual.
            if (userCoinAmt >= episodePrice) {
                if (couponChanged) {
                    couponChanged = false
                    showCouponChangeError()
                    return@Listener
                }
            } else {
                startCoinPurchase(
                    productVO!!,
                    episodeVO!!,
                    voCoinPurchaseItem,
                    productPurchase,
                    storeItemListJson,
                    bannerJson,
                    couponPaymentInfo
                )
                return@Listener
            }
        } else if (couponChanged) {
            // For other sale types, a coupon change coming back from the purchase screen never
            // reopens the dialog. With enough coins the coupon-change error is shown; otherwise
            // the purchase continues as if Buy were pressed. Example: balance 50 and price 80 run
            // btnBuyListener and so reach startCoinPurchase.
            couponChanged = false
            if (userCoinAmt >= episodePrice) {
                // - 쿠폰 변경 에러
                showCouponChangeError()
            } else {
                btnBuyListener.run()
            }
            return@Listener
        }

        // - 에피소드 단건 구매 Dialog
        val buyDialogData = CustomBuyDialog.DialogDataVO.create(
            productVO!!,
            episodeVO!!,
            userCoinAmt,
            displayOfferWallBtnFlag,
            btnBuyListener,
            btnBulkBuyListener,
            btnRentBuyListener,
            btnAdPlayListener,
            dismissListener,
            _unlimitedViewButtonListener = btnUnlimitedBuyListener,
            promotionTextType = promotionTextType,
            promotionText = promotionText,
            promotionSubText = promotionSubText,
            adRewardReadablePeriod = adRewardReadablePeriod,
            isDisplayBulkBuyByServer = isDisplayBulkBuyBtn,
            _fromActivity = entryPoint
        )

        // - 구매 Dialog 노출
        val tmpBuyConfirmDialog = CustomBuyDialog(
            this, buyDialogData
        )

        // - 추가 데이터 생성
        var couponDiscountPercent: Int? = null
        // The coupon percent, title and description stay null without a selected coupon. They are
        // used only when couponPaymentInfo exists, and that happens exactly when selectedCoupon is
        // non-null.
        var couponTitle: String? = null
        var couponDescription: String? = null
        if (selectedCoupon != null) {
            couponDiscountPercent = selectedCoupon.discountPercent
            couponTitle = selectedCoupon.title
            couponDescription = selectedCoupon.description
        }

        // - 쿠폰 데이터
        if (couponPaymentInfo != null) {
            // The coupon section of the buy dialog opens the coupon select dialog with the full
            // list, including the not-using entry, and with the currently selected coupon.
            val voCouponDialogData = CustomBuyDialogCoupon(
                couponDiscountPercent,
                couponDiscountCoin,
                couponDiscountCoinLimit,
                couponTitle,
                couponDescription
            ) {
                // - 쿠폰 리스트 Dialog 노출
                showCouponSelectDialog(couponArray, selectedCoupon)
            }
            buyDialogData.couponData = voCouponDialogData
        }

        // - Dialog dismiss listener
        tmpBuyConfirmDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface? -> onDismissBeforeBuyDialog() })

        // - 현재 EpisodeUseType 에 맞는 Image 가 존재하는 경우, ImageDialog 노출 후 BuyDialog 교체 노출
        val tmpEpisodeUseType = EpisodeUseTypeHelper.claimFreeBenefit(
            productVO, episodeVO
        )
        // When claimFreeBenefit returns a use type, an image dialog is shown first and the buy
        // dialog appears only after the image dialog is dismissed. When it returns null, the buy
        // dialog shows at once.
        if (tmpEpisodeUseType != null) {
            // 이미지 다이얼로그 생성
            val imageDialog = ImageButtonDialog(
                this,
                tmpEpisodeUseType,
                ImageButtonDialog.ButtonType.NEXT
            )
            // Any dismissal of the image dialog, not only the NEXT button, leads to the buy
            // dialog.
            imageDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog ->
                // - 이미지 다이얼로그의 Dismiss Event 발생시, BuyDialog Show
                showBuyDialog(
                    tmpBuyConfirmDialog
                )
            })
            imageDialog.show() // 이미지 다이얼로그 Dialog 노출
            return@Listener
        }

        // - 구매 Dialog 노출
        showBuyDialog(tmpBuyConfirmDialog)
    })

    /**
     * Handles request failures. UNKNOWN and SYSTEM_COMMON_ERROR show the generic message and
     * finish, without the reload notifications that showErrorAndFinish posts. NOT_SALE and
     * READ_TRY_RELOAD_MODE_ERROR offer the reload dialog. All other codes go through
     * showErrorAndFinish. An exception while handling also falls back to the generic message and
     * finish.
     */
    private val getCouponListErrorListener: Response.ErrorListener = Response.ErrorListener({ volleyError ->
        try {
            LogUtil.error(volleyError)
            hideLoadingDefault()
            // - Error Process
            when (ZenterexApi.toErrorCode(volleyError)) {
                ZenterexApi.ErrorCode.UNKNOWN, ZenterexApi.ErrorCode.SYSTEM_COMMON_ERROR -> {
                    showErrorMessageDelayed(R.string.common_error_message)
                    finish()
                }

                ZenterexApi.ErrorCode.NOT_SALE, ZenterexApi.ErrorCode.READ_TRY_RELOAD_MODE_ERROR -> showTicketMismatchError(
                    volleyError.toString()
                )

                else -> showErrorAndFinish(volleyError.toString())
            }
        } catch (e: Exception) {
            LogUtil.error(e)
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
        }
    })

    // ---------------------------------------------------------------------------------------------
    // method
    // ---------------------------------------------------------------------------------------------
    private fun showErrorAndFinish(msg: String = "") {
        // Logs the message as an exception, shows the generic error and finishes. It then posts
        // two notifications so the product home reloads and the bulk-buy list closes. The empty
        // default message is used only by startCoinPurchase.
        LogUtil.error(Exception(msg))

        showErrorMessageDelayed(R.string.common_error_message)
        finish()

        // - Close Action
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
        NotificationCenter.getInstance()
            .postNotification("ACTIVITY_PRODUCT_BULK_BUY_LIST_NOTIFICATION_EVENT_CLOSE")
    }

    /**
     * In this method finish() is called only from the Reload action, so the activity stays open
     * until that action runs.
     */
    private fun showTicketMismatchError(msg: String) {
        LogUtil.error(Exception(msg))

        showResDialog(R.string.common_error_message_ticket_use_ticket_type_mismatch,
            R.string.Reload,
            Runnable { // - Reload Action
                // Reload closes the episode viewer and reloads the product home through
                // notifications, then finishes. An exception is only logged.
                try {
                    // - 뷰어를 닫고 작품 Home 을 새로고침한다.
                    NotificationCenter.getInstance()
                        .postNotification("ACTIVITY_IMAGE_VIEWER_NOTIFICATION_EVENT_CLOSE_EPISODE_VIEWER")
                    NotificationCenter.getInstance()
                        .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
                    finish()
                } catch (e: Exception) {
                    LogUtil.error(e)
                }
            })
    }

    // ---------------------------------------------------------------------------------------------
    // activity
    // ---------------------------------------------------------------------------------------------
    @Override
    override fun finish() {
        // The transition override follows super.finish() so that closing shows no animation. A
        // failure there is only logged and does not stop the finish.
        super.finish()
        try {
            // - Disable animation
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            LogUtil.error(e)
        }
    }

    /**
     * Handles results from the purchase activity launched with statusCode206; any other request
     * code is logged and ignored. Each result code either ends the activity or, for the two coupon
     * codes, re-runs the request with the coupon the purchase screen returned.
     */
    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // - Error Check
        if (requestCode != IntentManager.statusCode206) {
            LogUtil.error(Exception("BeforeBuyActivity - onActivityResult Error - requestCode : $requestCode resultCode : $resultCode"))
            return
        }
        if (resultCode == IntentManager.successCode) {
            // - 구매 성공
            val productId = data!!.getLongExtra(IntentManager.productId, 0L)
            val productEpisodeId = data.getLongExtra(IntentManager.productEpisodeId, 0L)
            val isRentBuyMode = data.getBooleanExtra(IntentManager.isRentBuyMode, false)
            val isOpenViewer = data.getBooleanExtra(IntentManager.isOpenViewer, true)
            val isUnlimitedViewBuyMode =
                data.getBooleanExtra(IntentManager.isUnlimitedViewBuyMode, false)

            // - 이벤트 로그
            if (hasBonusCoin) {
                // The new-volume purchase event is logged only when the last response offered a
                // bonus coin.
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.BOOKSHELF_TOP_BANNER,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.__EVENT_NAME to "PURCHASE_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.DIMEN_02 to "PURCHASE_NEW_VOLUME",
                        FirebaseAnalyticsManager.Param.ACTION to "PURCHASE",
                        FirebaseAnalyticsManager.Param.TARGET to "NEW_VOLUME"
                    )
                )
            }
            val intent = Intent()
            intent.putExtra(IntentManager.productId, productId)
            // getLongExtra defaults to 0, so the episode id extra is forwarded unless the returned
            // value is negative.
            if (productEpisodeId >= 0L) {
                intent.putExtra(IntentManager.productEpisodeId, productEpisodeId)
            }
            intent.putExtra(IntentManager.isRentBuyMode, isRentBuyMode)
            intent.putExtra(IntentManager.isOpenViewer, isOpenViewer)
            intent.putExtra(IntentManager.isUnlimitedViewBuyMode, isUnlimitedViewBuyMode)
            setResult(IntentManager.successCode, intent)
            finish()
        } else if (resultCode == IntentManager.failedCode) {
            // - 구매실패
            var msg: String =
                getString(R.string.payment_buy_coin_activity_buy_coin_error_message)
            // Chooses the failure message. NOT_SALE and PERMISSION_READABLE switch to the ticket
            // mismatch text. Any other non-zero code is appended on a new line; for example, code
            // 7 adds "(error code : 7)". PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY then replaces
            // everything with the no-retry text. A billing error code is used only when the json
            // error code extra is absent.
            if (data != null) {
                if (data.hasExtra(IntentManager.jsonErrorCode)) {
                    val errorCode = data.getIntExtra(IntentManager.jsonErrorCode, 0)
                    if ((errorCode == ZenterexApi.ErrorCode.NOT_SALE.code) ||
                        (errorCode == ZenterexApi.ResultCode.PERMISSION_READABLE.code)
                    ) {
                        msg =
                            getString(R.string.common_error_message_ticket_use_ticket_type_mismatch)
                    } else if (errorCode != 0) {
                        msg += ("\n(error code : " + errorCode + ")")
                    }
                    if (errorCode == ZenterexApi.ErrorCode.PAYMENT_GOOGLE_SERVER_ERROR_NO_RETRY.code) {
                        msg =
                            getString(R.string.payment_buy_coin_activity_buy_coin_error_message_no_retry)
                    }
                } else if (data.hasExtra(IntentManager.intentParamBillingErrorCode)) {
                    val errorCode =
                        data.getIntExtra(IntentManager.intentParamBillingErrorCode, -99)
                    // -99 is the default passed to getIntExtra, so the billing text is used only
                    // when the extra holds some other value.
                    if (errorCode != -99) {
                        val errorMsg = "Error Code = $errorCode"
                        msg = getString(R.string.billing_error_msg) + errorMsg
                    }
                }
            }
            // Once the failure message is acknowledged, the product home is reloaded and the
            // activity finishes.
            showMessageWithRunnable(msg, Runnable { // - 결제 실패시 Action
                // - 작품 Home 에 대한 새로고침을 호출한다.
                NotificationCenter.getInstance()
                    .postNotification("ACTIVITY_PRODUCT_HOME_NOTIFICATION_EVENT_UI_RELOAD")
                finish()
            })
        } else if (resultCode == IntentManager.networkErrorCode) {
            // A network error shows its message and then finishes.
            showMessageResWithCallback(
                R.string.payment_buy_coin_activity_buy_coin_already_payment_exception_error_message
            ) { finish() }
        } else if (resultCode == IntentManager.unsetCode) {
            // unsetCode, pendingCode and serverErrorCode finish without any message.
            finish()
        } else if (resultCode == IntentManager.pendingCode) {
            finish()
        } else if (resultCode == IntentManager.serverErrorCode) {
            finish()
        } else if (resultCode == IntentManager.maintenanceCode) {
            // maintenanceCode shows the pending-state message and then finishes.
            showMessageResWithCallback(
                R.string.payment_buy_coin_activity_buy_coin_error_pending_state_message
            ) { finish() }
        } else if (resultCode == IntentManager.sessionExpiredCode) { // - 결제페이지 쿠폰 변경
            // This result carries a coupon changed on the payment screen. The coupon is stored,
            // couponChanged is raised and the request re-runs, so the response chooses between the
            // coupon-change error and continuing the purchase. Without a coupon extra nothing
            // happens and the activity stays open.
            LogUtil.log("ACTIVITY_PAYMENT_COUPON_CHANGE_RELOAD_CODE")
            if (data != null) {
                val voCoupon = data.getSerializableExtra(IntentManager.selectedCoupon) as Coupon?
                if (voCoupon != null) {
                    selectedCoupon = voCoupon
                    couponChanged = true
                    reqZenterex()
                }
            }
        } else if (resultCode == IntentManager.forceUpdateCode) { // - 쿠폰 리스트 화면 선택
            // This result carries a coupon picked from the coupon list. The coupon is stored and
            // the request re-runs without raising couponChanged, so the response follows the
            // normal dialog path.
            if (data != null) {
                val voCoupon = data.getSerializableExtra(IntentManager.selectedCoupon) as Coupon?
                if (voCoupon != null) {
                    selectedCoupon = voCoupon
                    reqZenterex()
                }
            }
        } else if (resultCode == IntentManager.osUpdateCode) {
            // osUpdateCode and any unlisted result code are both treated as errors.
            showErrorAndFinish("BeforeBuyActivity - onActivityResult / resultCode Error")
        } else {
            // - 에러
            showErrorAndFinish("BeforeBuyActivity - onActivityResult / resultCode Error")
        }
    }

    // ---------------------------------------------------------------------------------------------
    // common
    // ---------------------------------------------------------------------------------------------
    private fun showCouponSelectDialog(couponArray: ArrayList<Coupon>, selectedCoupon: Coupon?) {
        // The coupon section exists only when a coupon is selected, so a null selection opens
        // nothing.
        if (selectedCoupon == null) {
            return
        }
        // On selection, the work is posted to the main looper with zero delay, so it runs after
        // the select dialog's callback returns. The buy dialog content is hidden rather than
        // dismissed, which keeps its dismiss listener from finishing the activity. The coupon is
        // then stored and the request re-sent, and the response dismisses that dialog with a no-op
        // listener.
        val dialog = CustomCouponSelectDialog(
            this, CustomCouponSelectDialog.CouponSelectDialogData(
                couponArray, selectedCoupon
            ) { voCoupon ->
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // - Hide dialog
                    if (buyDialog != null) {
                        buyDialog!!.setContentVisibility(View.INVISIBLE)
                    }

                    // - 쿠폰 데이터 캐시
                    setSelectedCoupon(voCoupon)
                    reqZenterex()
                }, 0)
                LogUtil.debug("postDelayed BeforeBuyActivity:L528")
            })
        dialog.show()
    }

    // - BuyConfirmDialog 다시 열기
    private fun showBuyDialog(buyDialog: CustomBuyDialog) {
        // canFinish returns to true whenever a buy dialog is shown, so closing it without choosing
        // an action finishes the activity. The reference is kept for later dismissal.
        canFinish = true
        buyDialog.show()
        this.buyDialog = buyDialog
    }

    private fun setSelectedCoupon(coupon: Coupon?) {
        this.selectedCoupon = coupon
    }

    // - BuyConfirmDialog 가 닫힐 때 호출됨
    private fun onDismissBeforeBuyDialog() {
        // The buy, rental, unlimited, bulk and ad actions clear canFinish, so a dismissal that
        // follows them does not end the activity here.
        if (canFinish) {
            finish()
        }
    }

    /**
     * The reward object is not inspected; any earned reward leads to the same result.
     */
    private fun onRewardEarned(reward: MaxReward?) {
        finishWithReward(reward)
    }

    /**
     * Caches the episode hash as rewarded-ad info, then returns success with the product id, the
     * episode id and that hash before finishing.
     */
    private fun finishWithReward(reward: MaxReward?) {
        val hash =
            AppEnvironmentManager.getInstance().getEpisodeHash(productId, episodeId)
        AppGlobalApplication.cacheRewardedAdInfo(episodeId, hash)
        val intent = Intent()
        intent.putExtra(IntentManager.productId, productId)
        intent.putExtra(IntentManager.productEpisodeId, episodeId)
        intent.putExtra(IntentManager.rewardedAdInfo, hash)
        setResult(IntentManager.successCode, intent)
        finish()
    }

    private fun showRewardAd() {
        // canFinish is cleared so the buy dialog closing for the ad does not finish the activity;
        // RewardAdListener decides the outcome.
        canFinish = false
        MaxAdManager.show(
            this,
            MaxAdManager.AdUnitType.READ,
            RewardAdListener()
        )
    }

    // - API 요청
    private fun reqZenterex() {
        // - 화면 종료시 요청 막기
        if (isFinishing) {
            // Once finish() has been called, no loading view is shown and no request is sent.
            return
        }

        // - Loading on
        showLoadingDefault()

        // - Param
        val param = HashMap<String, String>()
        param["product_id"] = productId.toString()
        param["episode_id"] = episodeId.toString()
        // The episode type is sent as the sale type's value5 text, or as an empty string when the
        // episode is not cached.
        param["episode_type"] = episodeVO?.episodeSaleType?.value5 ?: ""
        // coupon_id is sent only while a coupon is stored in selectedCoupon; the response listener
        // clears that field after each response.
        if (selectedCoupon != null) {
            param["coupon_id"] = selectedCoupon!!.id.toString()
        }

        // - REQ
        ZenterexApi.getInstance().episodeBeforeBuy(
            param,
            getCouponListResponseListener,
            getCouponListErrorListener
        )
    }

    /**
     * A finished ad returns the reward result through finishWithReward. An ad closed early, or an
     * ad error, only finishes the activity. The loading view is hidden in every case.
     */
    private inner class RewardAdListener : MaxAdManager.AdCallback {
        override fun onHidden(finished: Boolean, reward: MaxReward?) {
            LogUtil.log("MaxAdManager onFinished")
            hideLoadingDefault()
            if (finished) {
                onRewardEarned(reward)
            } else {
                finish()
            }
        }

        override fun onError(error: MaxError?) {
            LogUtil.log("onError")
            hideLoadingDefault()
            finish()
        }

        /**
         * Start is only logged.
         */
        override fun onStart() {
            LogUtil.log("onStart")
        }
    }

    /**
     * Shows the coupon-change error and finishes once the message callback runs.
     */
    private fun showCouponChangeError() {
        showMessageResWithCallback(
            R.string.coupon_event_charge_coin_change_error_message
        ) { finish() }
    }

    // - 코인 충전 + 에피소드 구매 Activity 호출 메소드
    private fun startCoinPurchase(
        productVO: ProductVO, episodeVO: ProductEpisode, voCoinPurchaseItem: CoinPurchaseItem,
        productPurchase: ProductPurchase, storeItemListJson: JSONArray?,
        bannerJson: JSONObject?, couponPaymentInfo: CouponPaymentInfo?
    ) {
        // - Store Item 이 없으면 에러 팝업 띄우고 종료
        if (storeItemListJson == null) {
            // With no store item list there is nothing to charge from, so the generic error is
            // shown and the activity finishes.
            showErrorAndFinish()
            return
        }
        // Uses the same purchase intent as startEpisodePurchase. What differs is the mode code,
        // the charge and banner data, and the condition for sending coupon extras.
        val intent = IntentManager.buyCoinAndEpisodeIntent(this)

        // - Payment mode type. 이 타입으로 Intent 로 넘겨받는 상품 구매 Extra 값들을 파싱함
        intent.putExtra(
            IntentManager.paymentModeType,
            ActivityExtras.BulkBuyType.COIN_AND_EPISODE.code
        )

        // - Episode info for charge coin
        intent.putExtra(IntentManager.paymentBuyEpisodeVo, productPurchase)
        // isFree, isOptionMode and isReserved are sent as the rental, option and unlimited-view
        // mode flags.
        intent.putExtra(IntentManager.isRentBuyMode, productPurchase.isFree)
        intent.putExtra(IntentManager.isOptionMode, productPurchase.isOptionMode)
        intent.putExtra(IntentManager.isUnlimitedViewBuyMode, productPurchase.isReserved)
        intent.putExtra(IntentManager.productId, productVO.productId)
        intent.putExtra(IntentManager.productTitle, productVO.title)
        intent.putExtra(IntentManager.productEpisodeId, episodeVO.getEpisodeId())
        intent.putExtra(IntentManager.episodeType, episodeVO.episodeSaleType.value5)

        // - 전권구매 가능작품인 경우 가격 값 변경 처리
        val unlimitedView = productVO.unlimitedView
        // Price extras by mode. A rental sends the rental price as both total and original. An
        // unlimited-view purchase sends its price, or 0 when productVO has none. A normal purchase
        // sends price as the total and the effective price as the original.
        if (productPurchase.isFree) {
            val rentPrice = episodeVO.rentalPrice
            val rentOriginalPrice = episodeVO.rentalPrice
            intent.putExtra(IntentManager.volumeTotalPrice, rentPrice)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, rentOriginalPrice)
        } else if (productPurchase.isReserved) {
            val buyPrice = if (unlimitedView == null) 0 else unlimitedView.price
            val buyOriginalPrice = if (unlimitedView == null) 0 else unlimitedView.price
            intent.putExtra(IntentManager.volumeTotalPrice, buyPrice)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, buyOriginalPrice)
        } else {
            intent.putExtra(IntentManager.volumeTotalPrice, episodeVO.price)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, episodeVO.effectivePrice)
        }

        // - 보너스 코인 정보
        intent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoin,
            productPurchase.salePrice
        )
        intent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoinExpireDays,
            productPurchase.originalPrice
        )
        // The first-buy bonus extras are sent only for a normal purchase; the today-updated-volume
        // bonus is always sent.
        if (!productPurchase.isFree && !productPurchase.isReserved) {
            intent.putExtra(
                IntentManager.firstBuyBonusCoin,
                productPurchase.discountRate
            )
            intent.putExtra(
                IntentManager.firstBuyBonusCoinExpireDays,
                productPurchase.maxDiscount
            )
        }

        // - 프로모션 문구
        intent.putExtra(
            IntentManager.intentParamPromotionTextType,
            productPurchase.rentalInfo?.value
        )
        intent.putExtra(IntentManager.intentParamPromotionText, productPurchase.title)
        intent.putExtra(IntentManager.intentParamPromotionSubText, productPurchase.description)

        // - 충전 필요 코인
        val userCoinAmt = UserManager2.getInstance().userCoinTotal
        // Coins to charge equal the mode's price minus the global balance stored from the last
        // response. Example: rental price 30 and balance 10 give 20. A zero or negative result
        // means the balance already covers the price.
        val chargeCoin = if (productPurchase.isFree) {
            episodeVO.rentalPrice - userCoinAmt
        } else if (productPurchase.isReserved) {
            (if (unlimitedView == null) 0 else unlimitedView.price) - userCoinAmt
        } else {
            episodeVO.price - userCoinAmt
        }

        // - 충전 필요 코인 이상인 첫 Store Item 선택
        for (i in 0 until storeItemListJson.length()) {
            val item = StoreItem()
            item.initFromJson(storeItemListJson.optJSONObject(i))
            if (chargeCoin > item.price) {
                continue
            }
            voCoinPurchaseItem.itemId = item.itemId
            voCoinPurchaseItem.itemCode = item.itemCode
            voCoinPurchaseItem.price = item.price
            voCoinPurchaseItem.chargeCoin = item.price
            break
        }
        intent.putExtra(IntentManager.paymentBuyCoinVo, voCoinPurchaseItem)
        intent.putExtra(
            IntentManager.buyCoinLimit,
            voCoinPurchaseItem.buyCoinLimit
        )
        intent.putExtra(IntentManager.chargeItemId, voCoinPurchaseItem.itemId)
        intent.putExtra(IntentManager.chargeItemCode, voCoinPurchaseItem.itemCode)
        intent.putExtra(IntentManager.chargePrice, voCoinPurchaseItem.price)
        intent.putExtra(IntentManager.chargeCoin, voCoinPurchaseItem.chargeCoin)

        // - Promotion Banner
        if (bannerJson != null) {
            // The banner JSON is parsed, and only its image URL, title and scheme URI are
            // forwarded.
            val voBanner = BannerItem()
            voBanner.initFromJson(bannerJson)
            intent.putExtra(IntentManager.promotionBannerImageUrl, voBanner.serverImageUrl)
            intent.putExtra(IntentManager.promotionBannerImageTitle, voBanner.imageTitle)
            intent.putExtra(IntentManager.promotionBannerSchemeUri, voBanner.schemeUri)
        }

        // Coupon extras are sent unless this is an unlimited-view purchase. Rental calls pass null
        // coupon info, so they send none either.
        if (!productPurchase.isReserved
            && couponPaymentInfo != null
        ) {

            // - Selected Coupon Info (Send)
            intent.putExtra(
                IntentManager.selectedCouponId,
                couponPaymentInfo.selectedCouponId
            )
            intent.putExtra(
                IntentManager.selectedCoupon,
                couponPaymentInfo.selectedCoupon
            )
            intent.putExtra(
                IntentManager.couponList,
                couponPaymentInfo.couponList
            )
            intent.putExtra(
                IntentManager.couponDiscountCoinLimit,
                couponPaymentInfo.couponDiscountCoinLimit
            )
        }
        // Both launchers use request code statusCode206, the only request code onActivityResult
        // acts on.
        startActivityForResult(intent, IntentManager.statusCode206)
    }

    // - Buy Episode Activity 호출 메소드
    private fun startEpisodePurchase(
        productVO: ProductVO, episodeVO: ProductEpisode, productPurchase: ProductPurchase,
        couponPaymentInfo: CouponPaymentInfo?
    ) {
        // Unlike startCoinPurchase, no store item, charge or banner data is sent, and the mode
        // code is EPISODE.
        val intent = IntentManager.buyCoinAndEpisodeIntent(this)

        // - Payment mode type. 이 타입으로 Intent 로 넘겨받는 상품 구매 Extra 값들을 파싱함
        intent.putExtra(IntentManager.paymentModeType, ActivityExtras.BulkBuyType.EPISODE.code)

        // - Episode info for buy episode
        intent.putExtra(IntentManager.paymentBuyEpisodeVo, productPurchase)
        intent.putExtra(IntentManager.isRentBuyMode, productPurchase.isFree)
        intent.putExtra(IntentManager.isOptionMode, productPurchase.isOptionMode)
        intent.putExtra(IntentManager.isUnlimitedViewBuyMode, productPurchase.isReserved)
        intent.putExtra(IntentManager.productId, productVO.productId)
        intent.putExtra(IntentManager.productTitle, productVO.title)
        intent.putExtra(IntentManager.productEpisodeId, episodeVO.getEpisodeId())
        intent.putExtra(IntentManager.episodeType, episodeVO.episodeSaleType.value5)

        // - 전권구매 가능작품인 경우 가격 값 변경 처리
        val unlimitedView = productVO.unlimitedView
        if (productPurchase.isFree) {
            val rentPrice = episodeVO.rentalPrice
            val rentOriginalPrice = episodeVO.rentalPrice
            intent.putExtra(IntentManager.volumeTotalPrice, rentPrice)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, rentOriginalPrice)
        } else if (productPurchase.isReserved) {
            val buyPrice = if (unlimitedView == null) 0 else unlimitedView.price
            val buyOriginalPrice = if (unlimitedView == null) 0 else unlimitedView.price
            intent.putExtra(IntentManager.volumeTotalPrice, buyPrice)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, buyOriginalPrice)
        } else {
            intent.putExtra(IntentManager.volumeTotalPrice, episodeVO.price)
            intent.putExtra(IntentManager.volumeOriginalTotalPrice, episodeVO.effectivePrice)
        }

        // - 보너스 코인 정보
        intent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoin,
            productPurchase.salePrice
        )
        intent.putExtra(
            IntentManager.todayUpdateVolumeEventBonusCoinExpireDays,
            productPurchase.originalPrice
        )
        if (!productPurchase.isFree && !productPurchase.isReserved) {
            intent.putExtra(
                IntentManager.firstBuyBonusCoin,
                productPurchase.discountRate
            )
            intent.putExtra(
                IntentManager.firstBuyBonusCoinExpireDays,
                productPurchase.maxDiscount
            )
        }

        // - 프로모션 문구
        intent.putExtra(
            IntentManager.intentParamPromotionTextType,
            productPurchase.rentalInfo?.value
        )
        intent.putExtra(IntentManager.intentParamPromotionText, productPurchase.title)
        intent.putExtra(IntentManager.intentParamPromotionSubText, productPurchase.description)

        // Coupon extras require coupon info and a normal purchase; rental and unlimited-view
        // purchases send none.
        if (couponPaymentInfo != null
            && !productPurchase.isFree && !productPurchase.isReserved
        ) {

            // - Selected Coupon Info (Send)
            intent.putExtra(
                IntentManager.selectedCouponId,
                couponPaymentInfo.selectedCouponId
            )
            intent.putExtra(
                IntentManager.selectedCoupon,
                couponPaymentInfo.selectedCoupon
            )
            intent.putExtra(
                IntentManager.couponList,
                couponPaymentInfo.couponList
            )
            intent.putExtra(
                IntentManager.couponDiscountCoinLimit,
                couponPaymentInfo.couponDiscountCoinLimit
            )
        }

        // The result returns to onActivityResult under statusCode206, just as in
        // startCoinPurchase.
        startActivityForResult(intent, IntentManager.statusCode206)
    }
}
