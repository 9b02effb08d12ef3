/*
 * Builds a purchase dialog for one episode from a flat DialogDataVO and records analytics for what
 * it shows and what is tapped. getSections calls a fixed chain of creator methods. Each creator
 * reads DialogDataVO, decides from its flags and prices whether its section applies, and returns a
 * holder or null. Several creators log an impression event while they build, so each call to
 * getSections sends those events again. Two notice sections come from PaymentNoticeDialogFactory
 * and are kept in fields, and orientation changes later switch which of them is visible. The
 * nested DialogDataVO.create factory flattens a ProductVO and a ProductEpisode into the data the
 * dialog reads.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.dialog.ViewBindingDialog
import app.productpreview.PromotionText
import com.safedk.android.utils.Logger
import coupon.CustomBuyDialogCoupon
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.product.ProductHomeActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.activity.product.EpisodeUseTypeHelper
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CouponHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CustomDialogButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO
import promo.Coupon

/**
 * A CustomDialog whose content depends only on the DialogDataVO passed in; nothing in this class
 * changes that data after construction.
 */
class CustomBuyDialog(activity: BaseActivity, private val dialogDataVO: DialogDataVO) : CustomDialog(activity) {

    /**
     * Holds the notice built in getOutsideSections; it stays null until that method runs, and
     * updateButtonVisibility reaches it only through safe calls.
     */
    private var buyButton: TextHolder? = null
    /**
     * Holds the notice built in getRightSections (built with the flag true); it is null until
     * then, just like buyButton.
     */
    private var bulkBuyButton: TextHolder? = null

    // 화면 방향에 따른 안내 영역 visibility 설정. 가로(2)이면 오른쪽 영역만, 그 외에는 바깥쪽 영역만 visible
    private fun updateButtonVisibility(orientation: Int) {
        // Both roots are read through safe calls, so an orientation change that arrives before the
        // sections exist changes nothing.
        val bulkBuyLayout = bulkBuyButton?.binding?.root
        val buyButtonLayout = buyButton?.binding?.root
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bulkBuyLayout?.isVisible = true
            // isInvisible sets View.INVISIBLE, which hides the view but keeps its layout space,
            // unlike GONE.
            buyButtonLayout?.isInvisible = true
            // Bottom spacing is recalculated only in landscape, after the right-side notice has
            // been made visible.
            updateBottomSpacing()
        } else {
            bulkBuyLayout?.isInvisible = true
            buyButtonLayout?.isVisible = true
        }
    }

    // 구매 dialog의 광고리워드 버튼 UI data 생성
    private fun createAdRewardHolder(): ButtonHolder? {
        // The button exists only in the rewarded-ad wait-free state while ads remain for today;
        // see isAdRewardAvailable.
        if (!isAdRewardAvailable()) {
            return null
        }
        // Impressions are logged only for non-audiobook products whose source screen is recognised
        // by getScreenType; otherwise the button is still built, but no event is sent.
        if (dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
            getScreenType()?.let { screenName ->
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.IMP_DIALOG,
                    mapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                "${screenName.name}-${activity.resources.getString(R.string.fga_element_imp_dialog_button_movie_ad_free)}"
                        )
                    )
                )
            }
        }

        val buttonType = ButtonHolder.ButtonType.AD_OR_OFFER_WALL
        val iconType = ButtonHolder.IconType.AD_MOVIE
        val buttonText = context.getString(
            if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) {
                R.string.v2_custom_dialog_ad_reward_menu_label_type_audio
            } else {
                R.string.v2_custom_dialog_ad_reward_menu_label
            }
        )
        // The tap is handled by the caller's listener from DialogDataVO, and onDone only records
        // the click event through the companion helper.
        val onClick = dialogDataVO.adRewardButtonListener
        val onDone = Runnable { trackAdRewardClick(this) }
        // Remaining and total views are formatted into the label, e.g. todayAdMax 3 and
        // todayAdUsed 1 give the values 2 and 3.
        val description = context.getString(
            R.string.v2_custom_dialog_ad_reward_menu_label_count,
            dialogDataVO.todayAdMax - dialogDataVO.todayAdUsed,
            dialogDataVO.todayAdMax
        )

        return ButtonHolder(
            buttonText = buttonText,
            description = description,
            buttonType = buttonType,
            iconType = iconType,
            onClick = onClick,
            onDone = onDone
        )
    }

    private fun createBulkBuyHolder(): CustomDialogButtonHolder? {
        // Returns null whenever shouldShowBulkBuy's chain of checks rejects bulk buying, and then
        // getBuyMessage adds no extra line either.
        if (!shouldShowBulkBuy()) {
            return null
        }

        // Balloon style and message come from the product's bulk-buy promotion; when that is null
        // both style input and message are null.
        val style = CustomDialogButtonHolder.BalloonStyle.fromProductGrade(dialogDataVO.bulkBuyPromotion?.type)
        return CustomDialogButtonHolder(
            buttonType = CustomDialogButtonHolder.ButtonType.BULK_BUY,
            clickListener = dialogDataVO.bulkBuyButtonListener,
            style = style,
            message = dialogDataVO.bulkBuyPromotion?.text
        )
    }

    private fun createBuyHolder(): CustomDialogButtonHolder? {
        // Rental-only products have no buy button, and createRentalHolder then uses the larger top
        // margin.
        if (dialogDataVO.isRentalOnlyProduct) {
            return null
        }
        if (dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
            getScreenType()?.let { screenName ->
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.IMP_DIALOG,
                    mapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                "${screenName.name}-${activity.resources.getString(R.string.fga_element_imp_dialog_button_buy)}"
                        )
                    )
                )
            }
        }

        // Two click paths: clickListener runs the purchase supplied by the caller, and
        // extraClickListener only logs the click event.
        return CustomDialogButtonHolder(
            buttonType = CustomDialogButtonHolder.ButtonType.BUY,
            clickListener = dialogDataVO.buyButtonListener,
            extraClickListener = Runnable { trackBuyClick(this@CustomBuyDialog) },
            topMargin = if (shouldShowBulkBuy())
                context.resources.getDimension(R.dimen.alter_sw8dp).toInt()
            else
                null,
            originalPrice = dialogDataVO.price,
            strikethroughPrice = if (isBulkBuyAvailable()) dialogDataVO.originalPrice else null,
            discountCoin = dialogDataVO.couponData?.discountCoin,
            discountLimit = dialogDataVO.couponData?.discountLimit,
            style = CustomDialogButtonHolder.BalloonStyle.fromProductGrade(dialogDataVO.promotionTextType),
            message = dialogDataVO.promotionText,
            subtitle = dialogDataVO.promotionSubText
        )
    }

    private fun createCouponHolder(): CouponHolder? {
        // With no coupon data there is no coupon section and the buy button also gets null
        // discount values.
        val couponData = dialogDataVO.couponData ?: return null
        return CouponHolder(
            discountPercent = couponData.discountPercent,
            title = couponData.title,
            description = couponData.description,
            onClick = couponData.listener
        )
    }

    private fun createEpisodeTitleHolder(): TextHolder? {
        // An empty title yields no section at all rather than a blank text row.
        if (dialogDataVO.title.isEmpty()) {
            return null
        }

        return TextHolder(type = DialogTextView.TextStyle.EPISODE_TITLE, text = dialogDataVO.title)
    }

    private fun createCancelHolder(): ButtonRowItem {
        // Always present, so every variant of the dialog offers a way to close it through the
        // caller's cancel listener.
        return ButtonRowItem(ButtonRowItem.ButtonRole.CANCEL, dialogDataVO.cancelButtonListener)
    }

    private fun createCoinInfoHolder(): TextHolder {
        // The template is filled with String.format under the default locale; e.g. myCoinTotal
        // 1200 is inserted as the one argument.
        val template = AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_coin_info)
        val message = String.format(template, dialogDataVO.myCoinTotal)
        return TextHolder(type = DialogTextView.TextStyle.TEXT_BELOW_TITLE, text = message)
    }

    private fun createPlaceholderHolder(): HeaderHolder {
        // An empty header that always occupies the first slot of the section list.
        return HeaderHolder()
    }

    private fun createOfferwallHolder(): ButtonHolder? {
        // Shown only when the caller passed isDisplayOfferWall; that flag also blocks bulk buying
        // in shouldShowBulkBuy.
        if (!dialogDataVO.isDisplayOfferWall) {
            return null
        }

        if (dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
            getScreenType()?.let { screenName ->
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.IMP_DIALOG,
                    mapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                "${screenName.name}-${activity.resources.getString(R.string.fga_element_imp_dialog_button_free_coin_get)}"
                        )
                    )
                )
            }
        }

        val buttonText = AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_offerwall_menu_label)

        return ButtonHolder(
            buttonText = buttonText,
            buttonType = ButtonHolder.ButtonType.AD_OR_OFFER_WALL,
            iconType = ButtonHolder.IconType.AD_COIN,
            onClick = Runnable { openOfferwall() },
            onDone = Runnable { trackOfferwallClick(this@CustomBuyDialog) }
        )
    }

    private fun createTextAboveTitleHolder(): TextHolder? {
        // The helper decides from read state, sale unit, format and page counts whether any status
        // line applies; it returns null when none does.
        val message = EpisodeUseTypeHelper.buildReadStatusText(
            dialogDataVO.isRead,
            dialogDataVO.episodeSaleType,
            dialogDataVO.category,
            dialogDataVO.totalPageCount,
            dialogDataVO.finishedPageInfo
        )

        if (message != null) {
            return TextHolder(type = DialogTextView.TextStyle.TEXT_ABOVE_TITLE, text = message)
        }

        return null
    }

    private fun createRentalHolder(): CustomDialogButtonHolder? {
        if (!isRentalAvailable()) {
            return null
        }

        // Zero or negative periods become null, so no time text is passed; e.g. 48 becomes the
        // string "48".
        val timeLimit = if (dialogDataVO.rentalViewPeriod > 0) dialogDataVO.rentalViewPeriod else null
        // Rental-only products have no buy button above, so the rental button takes the wider 16dp
        // gap; otherwise 8dp separates it from the buy button.
        val topMargin = if (dialogDataVO.isRentalOnlyProduct) {
            context.resources.getDimension(R.dimen.alter_sw16dp).toInt()
        } else {
            context.resources.getDimension(R.dimen.alter_sw8dp).toInt()
        }

        return CustomDialogButtonHolder(
            buttonType = CustomDialogButtonHolder.ButtonType.RENTAL,
            clickListener = dialogDataVO.rentalButtonListener,
            topMargin = topMargin,
            originalPrice = dialogDataVO.rentalPrice,
            rentalTime = timeLimit?.toString()
        )
    }

    private fun createTitleHolder(): TextHolder {
        return TextHolder(type = DialogTextView.TextStyle.TITLE, text = getBuyMessage())
    }

    private fun createUnlimitedViewHolder(): CustomDialogButtonHolder? {
        // Shown only while the unlimited-view offer status is BEFORE_BUY; other statuses leave the
        // section out.
        if (!isUnlimitedViewBeforeBuy()) {
            return null
        }

        // The extra elvis return guards the smart cast, because the earlier check read the mutable
        // property through a separate call.
        val unlimitedViewData = dialogDataVO.unlimitedViewData ?: return null
        val message: String
        val buttonType: CustomDialogButtonHolder.ButtonType

        // isAllTarget chooses both the balloon text and the button type, so both always agree.
        if (unlimitedViewData.isAllTarget) {
            message = context.getString(R.string.custom_dialog_unlimited_view_balloon_all_text)
            buttonType = CustomDialogButtonHolder.ButtonType.UNLIMITED_VIEW_ALL
        } else {
            message = context.getString(R.string.custom_dialog_unlimited_view_balloon_partial_text)
            buttonType = CustomDialogButtonHolder.ButtonType.UNLIMITED_VIEW_PARTIAL
        }

        // getDimensionPixelSize rounds to whole pixels, while the other creators truncate the
        // result of getDimension.
        val topMargin = context.resources.getDimensionPixelSize(R.dimen.alter_sw8dp)

        return CustomDialogButtonHolder(
            buttonType = buttonType,
            clickListener = dialogDataVO.unlimitedViewButtonListener,
            originalPrice = unlimitedViewData.price,
            rentalTime = unlimitedViewData.timeLimitText,
            style = CustomDialogButtonHolder.BalloonStyle.RED,
            message = message,
            topMargin = topMargin
        )
    }

    private fun getScreenType(): FirebaseAnalyticsManager.ScreenName? {
        // The caller passes an activity's simple class name as text; any other value, including
        // the default, maps to null and turns off screen-scoped impression and click events.
        val fromActivity = dialogDataVO.fromActivity

        return when {
            fromActivity == ProductHomeActivity::class.java.simpleName -> FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME
            fromActivity == ProductEpisodeListActivity::class.java.simpleName -> FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME_EPISODE_LIST
            fromActivity == ImageViewerActivity::class.java.simpleName -> FirebaseAnalyticsManager.ScreenName.VIEWER
            else -> null
        }
    }

    private fun getBuyMessage(): String {
        // Picks the title string from the purchase state; within each branch the audiobook format
        // only switches to a variant with "audio" wording.
        val resId = when (dialogDataVO.useType) {
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED,
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE -> {
                when {
                    // In the wait-free state, rental-only takes priority, then ad reward, then a
                    // rental price, then the plain message. E.g. rewarded-ad state with todayAdMax
                    // 3 and todayAdUsed 3 fails the ad check and falls through to the rental
                    // check.
                    dialogDataVO.isRentalOnlyProduct -> if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                        R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_rental_only_audio
                    else
                        R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_rental_only

                    // The ad-reward wording is skipped while an unlimited-view offer is still
                    // before purchase, so it does not compete with that button.
                    dialogDataVO.useType == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE &&
                            isAdRewardAvailable() && !isUnlimitedViewBeforeBuy() ->
                        if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                            R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_ad_reward_type_audio
                        else
                            R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_ad_reward

                    dialogDataVO.rentalPrice > 0 ->
                        if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                            R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_rent_type_audio
                        else
                            R.string.v2_custom_dialog_wait_free_ticket_not_charged_and_rent

                    else -> if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                        R.string.v2_custom_dialog_wait_free_ticket_not_charged_type_audio
                    else
                        R.string.v2_custom_dialog_wait_free_ticket_not_charged
                }
            }

            ProductEpisode.PurchaseState.PAYMENT_COIN -> {
                // Volume sales always use the plain buy message, even when rental options exist.
                if (dialogDataVO.episodeSaleType == ProductEpisode.ContentUnitType.VOLUME) {
                    if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                        R.string.v2_custom_dialog_buy_popup_message_type_audio
                    else
                        R.string.v2_custom_dialog_buy_popup_message
                } else {
                    // For non-volume units, rental-only wording comes first, then rent-or-buy
                    // wording when rentalPrice is positive, and the plain buy message otherwise.
                    when {
                        dialogDataVO.isRentalOnlyProduct -> if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                            R.string.v2_custom_dialog_rental_only_audio
                        else
                            R.string.v2_custom_dialog_rental_only

                        dialogDataVO.rentalPrice > 0 -> if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                            R.string.v2_custom_dialog_buy_popup_message_rent_type_audio
                        else
                            R.string.v2_custom_dialog_buy_popup_message_rent

                        else -> if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                            R.string.v2_custom_dialog_buy_popup_message_type_audio
                        else
                            R.string.v2_custom_dialog_buy_popup_message
                    }
                }
            }

            else -> null
        }

        // States outside the two handled branches resolve to null, and the base message becomes an
        // empty string.
        var message = resId?.let { AppGlobalApplication.getInstance().getString(it) } ?: ""

        // Whenever bulk buying is offered, its hint is appended on a new line, using the same
        // condition that builds the bulk-buy button so text and button match.
        if (shouldShowBulkBuy()) {
            message += if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK)
                "\n" + AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_bulk_buy_message_type_audio)
            else
                "\n" + AppGlobalApplication.getInstance().getString(R.string.v2_episode_use_type_helper_bulk_buy_message)
        }

        return message
    }

    private fun isBulkBuyAvailable(): Boolean {
        // Both checks are needed: a zero originalPrice is treated as unknown, and an equal or
        // lower one means no discount to show. E.g. 0 vs 100 is false and 120 vs 100 is true.
        return dialogDataVO.originalPrice > 0 && dialogDataVO.originalPrice > dialogDataVO.price
    }

    private fun isAdRewardAvailable(): Boolean {
        // E.g. todayAdMax 5 and todayAdUsed 2 is true only in the rewarded-ad wait-free state;
        // once used reaches max it is false.
        return dialogDataVO.useType == ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REWARDED_AD_READABLE &&
                dialogDataVO.todayAdMax > dialogDataVO.todayAdUsed
    }

    private fun shouldShowBulkBuy(): Boolean {
        // Checks run in order and the first match wins. Rental-only, the offerwall and any
        // unlimited-view data (whatever its status) always block bulk buying.
        if (dialogDataVO.isRentalOnlyProduct) {
            return false
        } else if (dialogDataVO.isDisplayOfferWall) {
            return false
        } else if (dialogDataVO.unlimitedViewData != null) {
            return false
        } else if (dialogDataVO.isDisplayBulkBuyByServer) {
            return true
        } else if (EpisodeUseTypeHelper.getReadCount(dialogDataVO.productId) < 2) {
            return false
        } else if (dialogDataVO.giftTicketTotalCount > 0) {
            return false
        }

        // Only the wait-free-not-charged and coin-payment states reach true here; the rewarded-ad
        // wait-free state does not.
        return when (dialogDataVO.useType) {
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED,
            ProductEpisode.PurchaseState.PAYMENT_COIN -> true

            else -> false
        }
    }

    private fun isRentalAvailable(): Boolean {
        return dialogDataVO.rentalPrice > 0
    }

    private fun isUnlimitedViewBeforeBuy(): Boolean {
        // Safe call makes a null offer compare unequal, so no unlimited-view data means false.
        return dialogDataVO.unlimitedViewData?.status == Coupon.CouponStatus.BEFORE_BUY
    }

    override fun getOutsideSections(): ArrayList<ViewBindingDialog<*>> {
        // The readable period is forwarded only while an ad view is still available; otherwise the
        // notice gets null.
        val adRewardReadablePeriod = if (isAdRewardAvailable()) {
            dialogDataVO.adRewardReadablePeriod
        } else null

        // Built with false for the outside slot; the result is stored so updateButtonVisibility
        // can hide or show it later.
        val buyButton = PaymentNoticeDialogFactory.buildNotice(activity, false, adRewardReadablePeriod)
        this.buyButton = buyButton
        return arrayListOf(buyButton)
    }

    override fun getRightSections(): ArrayList<ViewBindingDialog<*>> {
        val adRewardReadablePeriod = if (isAdRewardAvailable()) {
            dialogDataVO.adRewardReadablePeriod
        } else null
        // Same notice built with true for the right-side slot, and likewise stored for orientation
        // handling.
        val bulkBuyButton = PaymentNoticeDialogFactory.buildNotice(activity, true, adRewardReadablePeriod)
        this.bulkBuyButton = bulkBuyButton
        return arrayListOf(bulkBuyButton)
    }

    override fun getSections(): List<ViewBindingDialog<*>?> {
        // Thirteen slots in a fixed order, with creators returning null when they do not apply.
        // Building this list triggers the impression events in the buy, ad-reward and offerwall
        // creators.
        return listOf(
            createPlaceholderHolder(),
            createTextAboveTitleHolder(),
            createEpisodeTitleHolder(),
            createTitleHolder(),
            createCouponHolder(),
            createCoinInfoHolder(),
            createBulkBuyHolder(),
            createBuyHolder(),
            createUnlimitedViewHolder(),
            createRentalHolder(),
            createAdRewardHolder(),
            createOfferwallHolder(),
            createCancelHolder()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A developer event marks that the offerwall was offered, logged once per onCreate
        // regardless of format or source screen, unlike the screen-scoped impression.
        if (dialogDataVO.isDisplayOfferWall) {
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "offerwall_in_dialog_imp")
            )
        }
    }

    override fun onOrientationChanged(newOrientation: Int) {
        // The base handler runs first, and then the two notice sections are swapped for the new
        // orientation value.
        super.onOrientationChanged(newOrientation)
        updateButtonVisibility(newOrientation)
    }

    /**
     * 구매에 필요한 데이터(구매 메시지, 코인정보 등)를 모아놓은 객체
     */
    data class DialogDataVO(
        var productId: Long,
        var title: String,
        var useType: ProductEpisode.PurchaseState,
        var price: Int,
        var originalPrice: Int,
        var rentalPrice: Int,
        var rentalViewPeriod: Int,
        var todayAdMax: Int,
        var todayAdUsed: Int,
        var adRewardReadablePeriod: Int?,
        var isRead: Boolean,
        var episodeSaleType: ProductEpisode.ContentUnitType,
        var category: ProductVO.ProductFormat,
        var totalPageCount: Int,
        var finishedPageInfo: Int,
        var giftTicketTotalCount: Int,
        var myCoinTotal: Int,
        var isDisplayOfferWall: Boolean,
        var buyButtonListener: Runnable,
        var bulkBuyButtonListener: Runnable,
        var rentalButtonListener: Runnable,
        var adRewardButtonListener: Runnable,
        var cancelButtonListener: Runnable,
        var couponData: CustomBuyDialogCoupon? = null,
        var unlimitedViewData: Coupon? = null,
        var unlimitedViewButtonListener: Runnable,
        var promotionTextType: ProductEpisode.PromotionTextType? = null,
        var promotionText: String? = null,
        var promotionSubText: String? = null,
        var isRentalOnlyProduct: Boolean = false,
        var isDisplayBulkBuyByServer: Boolean,
        var bulkBuyPromotion: PromotionText?,
        var fromActivity: String = ""
    ) {
        /**
         * Optional parameters come before required ones, so callers have to use named arguments to
         * skip the defaults.
         */
        companion object {
            /**
             * 커스텀 구매 다이얼로그 factory method
             *
             * @param _productVO 구매하려는 작품
             * @param _productEpisodeVO 구매하려는 작품의 에피소드
             * @param myPointTotal 나의 코인
             * @param isDisplayOfferWall 무료코인 받기 버튼 표시 여부
             * @param _buyButtonListener 구매하기 버튼 리스너
             * @param _bulkBuyButtonListener 대량 구매 버튼 리스너
             * @param _rentalButtonListener 대여 버튼 리스너
             * @param _adRewardButtonListener 광고 보고 읽기 버튼 리스너
             * @param _cancelButtonListener 닫기 버튼 리스너
             * @param couponData 쿠폰 관련 데이터 (optional)
             * @param isDisplayBulkBuyByServer 대량 구매 다이얼로그 표시 여부 (서버 데이터)
             * @return 생성된 다이얼로그 데이터 VO 객체
             */
            fun create(
                _productVO: ProductVO,
                _productEpisodeVO: ProductEpisode,
                myPointTotal: Int,
                isDisplayOfferWall: Boolean,
                _buyButtonListener: Runnable,
                _bulkBuyButtonListener: Runnable,
                _rentalButtonListener: Runnable,
                _adRewardButtonListener: Runnable,
                _cancelButtonListener: Runnable,
                couponData: CustomBuyDialogCoupon? = null,
                _unlimitedViewButtonListener: Runnable,
                promotionTextType: ProductEpisode.PromotionTextType? = null,
                promotionText: String? = null,
                promotionSubText: String? = null,
                adRewardReadablePeriod: Int?,
                isDisplayBulkBuyByServer: Boolean,
                _fromActivity: String = ""
            ) = DialogDataVO(
                productId = _productVO.productId,
                title = _productEpisodeVO.title,
                useType = _productEpisodeVO.purchaseState,
                price = _productEpisodeVO.price,
                originalPrice = _productEpisodeVO.effectivePrice,
                rentalPrice = _productEpisodeVO.rentalPrice,
                rentalViewPeriod = _productEpisodeVO.volumeRentalPrice,
                todayAdMax = _productVO.positionInList,
                todayAdUsed = _productVO.rank,
                adRewardReadablePeriod = adRewardReadablePeriod,
                isRead = _productEpisodeVO.isAlreadyRead,
                episodeSaleType = _productEpisodeVO.unitType,
                category = _productVO.format,
                totalPageCount = _productEpisodeVO.getDisplayPageCount(_productVO.comicType),
                finishedPageInfo = _productEpisodeVO.pageTotal,
                giftTicketTotalCount = _productVO.giftTicket,
                myCoinTotal = myPointTotal,
                isDisplayOfferWall = isDisplayOfferWall,
                buyButtonListener = _buyButtonListener,
                bulkBuyButtonListener = _bulkBuyButtonListener,
                rentalButtonListener = _rentalButtonListener,
                adRewardButtonListener = _adRewardButtonListener,
                cancelButtonListener = _cancelButtonListener,
                couponData = couponData,
                unlimitedViewData = _productVO.unlimitedView,
                unlimitedViewButtonListener = _unlimitedViewButtonListener,
                promotionTextType = promotionTextType,
                promotionText = promotionText,
                promotionSubText = promotionSubText,
                isRentalOnlyProduct = _productVO.isRentalOnlyProduct,
                isDisplayBulkBuyByServer = isDisplayBulkBuyByServer,
                bulkBuyPromotion = _productVO.banner,
                fromActivity = _fromActivity
            )
        }
    }

    companion object {
        /**
         * Companion helpers take the dialog as a parameter because they have no instance of their
         * own; they repeat the impression filter of non-audiobook products from recognised
         * screens.
         */
        private fun trackBuyClick(dialog: CustomBuyDialog) {
            if (dialog.dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
                dialog.getScreenType()?.let { screenName ->
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_DIALOG,
                        mapOf(
                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                    "${screenName.name}-${dialog.activity.resources.getString(R.string.fga_element_imp_dialog_button_buy)}"
                            )
                        )
                    )
                }
            }
        }

        /**
         * Records the click on the ad-reward button with the same element string as its
         * impression, but as a click event.
         */
        private fun trackAdRewardClick(dialog: CustomBuyDialog) {
            if (dialog.dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
                dialog.getScreenType()?.let { screenName ->
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_DIALOG,
                        mapOf(
                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                    "${screenName.name}-${dialog.activity.resources.getString(R.string.fga_element_imp_dialog_button_movie_ad_free)}"
                            )
                        )
                    )
                }
            }
        }

        /**
         * Uses the application's current activity rather than the dialog's activity, looked up
         * once for the context and once for the intent; the developer click event is logged after
         * the start attempt.
         */
        private fun openOfferwall() {
            startActivityWithLog(
                AppGlobalApplication.getCurrentActivity(),
                IntentManager.offerWallIntent(AppGlobalApplication.getCurrentActivity(), "", "7")
            )
            FirebaseAnalyticsManager.logEvent(
                FirebaseAnalyticsManager.Event.DEV,
                mapOf(FirebaseAnalyticsManager.Param.DEV_DIMEN to "offerwall_in_dialog_clk")
            )
        }

        /**
         * Click counterpart of the offerwall impression logged in createOfferwallHolder.
         */
        private fun trackOfferwallClick(dialog: CustomBuyDialog) {
            if (dialog.dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
                dialog.getScreenType()?.let { screenName ->
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.CLK_DIALOG,
                        mapOf(
                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to (
                                    "${screenName.name}-${dialog.activity.resources.getString(R.string.fga_element_imp_dialog_button_free_coin_get)}"
                            )
                        )
                    )
                }
            }
        }

        // 호출 로그를 남기고 intent 가 있을 때만 화면 전환
        @JvmStatic
        fun startActivityWithLog(context: Context, intent: Intent?) {
            // The log line is written before the null check, so it appears even when no activity
            // is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
