/*
 * Builds the confirmation dialog for buying or renting several episodes or volumes at once, using
 * a single DialogDataVO. getSections assembles the rows from top to bottom. The coupon row and the
 * info-text row become null entries when their data is absent. getOutsideSections and
 * getRightSections each create a payment-notice link and keep it in buyPage or rentalPage.
 * onOrientationChanged later toggles which of the two links is visible, and it has no effect until
 * those getters have run.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.content.res.Configuration
import android.view.View
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.CustomDialogTextBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CouponHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CustomDialogButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.vo.product.ProductEpisode.ContentUnitType
import jp.seltarel.zenterex.vo.product.ProductEpisode.PromotionTextType
import app.dialog.ViewBindingDialog
import coupon.CustomBuyDialogCoupon

class CustomBulkBuyDialog(
    activity: BaseActivity,
    private val dialogDataVO: DialogDataVO,
) : CustomDialog(activity) {
    /**
     * Inputs for one dialog. A null couponData drops the coupon row, an empty bulkBuyInfoText
     * drops the info row, and rentalTime is shown only when it is positive.
     */
    data class DialogDataVO(
        var episodeCount: Int,
        var myCoinTotal:Int,
        var episodeSaleType: ContentUnitType,
        var originalEpisodeTotalPrice: Int,
        var episodeTotalPrice:Int,
        var buttonListener: Runnable,
        var cancelButtonListener: Runnable,
        var isRental: Boolean,
        var rentalTime: Int? = null,
        var couponData: CustomBuyDialogCoupon? = null,
        var promotionTextType: PromotionTextType? = null,
        var promotionText: String? = null,
        var promotionSubText: String? = null,
        var bulkBuyInfoText: String,
    )

    private fun buildSpacer(): HeaderHolder {
        return HeaderHolder()
    }

    private fun buildTitle(): TextHolder {
        return TextHolder(DialogTextView.TextStyle.TITLE, buildMessage())
    }

    /**
     * Returns null when no coupon is set, and getSections keeps that null as an empty slot in its
     * list.
     */
    private fun buildCouponInfo(): CouponHolder? {
        dialogDataVO.couponData?.let { data ->
            return CouponHolder(
                discountPercent = data.discountPercent,
                title = data.title,
                description = data.description,
                onClick = data.listener,
            )
        }
        return null
    }

    private fun buildCoinInfo(): TextHolder {
        val string = AppGlobalApplication.getInstance().getString(R.string.v2_custom_dialog_coin_info)
        // The format string receives myCoinTotal as its only argument.
        return TextHolder(DialogTextView.TextStyle.TEXT_BELOW_TITLE, String.format(string, dialogDataVO.myCoinTotal))
    }

    private fun buildBulkBuyPanel(): CustomDialogButtonHolder {
        val balloonStyle = CustomDialogButtonHolder.BalloonStyle.fromProductGrade(dialogDataVO.promotionTextType)
        return CustomDialogButtonHolder(
            topMargin = if (hasInfoText()) {
                context.resources.getDimensionPixelSize(R.dimen.alter_sw8dp)
            } else {
                null
            },
            buttonType = if (dialogDataVO.isRental) {
                CustomDialogButtonHolder.ButtonType.RENTAL
            } else {
                CustomDialogButtonHolder.ButtonType.BUY
            },
            clickListener = dialogDataVO.buttonListener,
            originalPrice = dialogDataVO.episodeTotalPrice,
            strikethroughPrice = if (hasDiscount()) {
                dialogDataVO.originalEpisodeTotalPrice
            } else {
                null
            },
            rentalTime = dialogDataVO.rentalTime.takeIf { it != null && it > 0 }?.toString(),
            discountCoin = dialogDataVO.couponData?.discountCoin,
            discountLimit = dialogDataVO.couponData?.discountLimit,
            style = CustomDialogButtonHolder.BalloonStyle.fromProductGrade(dialogDataVO.promotionTextType),
            message = dialogDataVO.promotionText,
            subtitle = dialogDataVO.promotionSubText,
        )
    }

    private fun buildCancelButton(): ButtonRowItem {
        return ButtonRowItem(ButtonRowItem.ButtonRole.CANCEL, dialogDataVO.cancelButtonListener)
    }

    private var buyPage: TextHolder? = null

    override fun getOutsideSections(): java.util.ArrayList<ViewBindingDialog<*>> {
        // Keeps the created row so that updateVisibility can change its visibility later.
        buyPage = PaymentNoticeDialogFactory.buildNotice(activity)
        return arrayListOf(buyPage!!)
    }

    private var rentalPage: TextHolder? = null

    override fun getRightSections(): java.util.ArrayList<ViewBindingDialog<*>> {
        // Builds the same notice in its horizontal style and keeps it in rentalPage for landscape.
        rentalPage = PaymentNoticeDialogFactory.buildNotice(activity, true)
        return arrayListOf(rentalPage!!)
    }

    /**
     * Rows are laid out in this order. buildCouponInfo and buildInfoText may contribute null
     * entries.
     */
    override fun getSections(): List<ViewBindingDialog<*>?> {
        return listOf(
            buildSpacer(),
            buildTitle(),
            buildCouponInfo(),
            buildCoinInfo(),
            buildInfoText(),
            buildBulkBuyPanel(),
            buildCancelButton(),
        )
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Runs after the base handling, using the orientation value passed in.
        updateVisibility(orientation)
    }

    private fun buildMessage(): String {
        val template = context.getString(
            when {
                // Rental is checked first, so a rental of volumes still uses the episode-rent
                // message.
                dialogDataVO.isRental -> R.string.v2_custom_dialog_bulk_buy_message_for_episode_rent
                dialogDataVO.episodeSaleType == ContentUnitType.VOLUME -> R.string.v2_custom_dialog_bulk_buy_message_for_volume
                else -> R.string.v2_custom_dialog_bulk_buy_message_for_episode
            }
        )

        return String.format(template, dialogDataVO.episodeCount)
    }

    private fun hasInfoText(): Boolean {
        return dialogDataVO.bulkBuyInfoText.isNotEmpty()
    }

    private fun hasDiscount(): Boolean {
        // A zero original total counts as no discount. Otherwise the original must exceed the
        // current total, so 400 against 400 shows no strikethrough.
        return dialogDataVO.originalEpisodeTotalPrice > 0 && dialogDataVO.originalEpisodeTotalPrice > dialogDataVO.episodeTotalPrice
    }

    private fun buildInfoText(): TextHolder? {
        if (!hasInfoText()) {
            return null
        }

        return TextHolder(
            DialogTextView.TextStyle.BULK_BUY_INFO_TEXT,
            dialogDataVO.bulkBuyInfoText,
        )
    }

    /**
     * Landscape shows rentalPage and hides buyPage, and portrait does the reverse. INVISIBLE keeps
     * the hidden row's space in the layout. Before the section getters have run, both fields are
     * null and nothing changes.
     */
    private fun updateVisibility(orientation: Int) {
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (rentalPage?.binding as CustomDialogTextBinding?)?.root?.visibility = View.VISIBLE
            (buyPage?.binding as CustomDialogTextBinding?)?.root?.visibility = View.INVISIBLE
            // Bottom spacing is recalculated only on the landscape path.
            updateBottomSpacing()
        } else {
            (rentalPage?.binding as CustomDialogTextBinding?)?.root?.visibility = View.INVISIBLE
            (buyPage?.binding as CustomDialogTextBinding?)?.root?.visibility = View.VISIBLE
        }
    }
}
