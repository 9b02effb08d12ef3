/*
 * Shows the popups for a received gift, a coin dialog, a coupon web popup or both, and then hands
 * control back through the caller's onFinish. showReceivedGiftPopup decides which to show. When
 * both exist, the coupon popup is opened only from the coin dialog's finish callback, and onFinish
 * is passed on to the last step. The coin dialog fills a view binding with the amount, title and
 * expiry, and the coupon popup opens a web view dialog whose source tag depends on the host
 * activity. Exceptions in the decision or in coin dialog setup are logged and still call the
 * finish callback.
 */
package jp.seltarel.zenterex.kotlin.util

import android.text.Spanned
import android.util.TypedValue
import androidx.core.text.HtmlCompat
import app.ui.extension.appGlobalApplication
import app.ui.extension.setOnSafeClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.ReceivedGiftCoinDialogBinding
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity
import jp.seltarel.zenterex.kotlin.dialog.PopupDialog
import jp.seltarel.zenterex.kotlin.dialog.WebViewDialog
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGift
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGiftCoin
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGiftCoupon
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.util.StringUtils

object ReceivedGiftPopupUtil {
    @JvmStatic
    fun showReceivedGiftPopup(
        activity: BaseActivity,
        voGift: VoGift,
        onFinish: () -> Unit
    ) {
        try {
            val voCoupon = voGift.coupon
            val voCoin = voGift.coin
            // A coupon counts only when its popup URL is nonempty; a coupon without one is treated
            // as absent.
            val hasCoupon = voCoupon != null && voCoupon.webviewPopupUrl.isNotEmpty()
            val hasCoin = voCoin != null
            when {
                // The coin comes first, and onFinish is handed on to the coupon popup, so in this
                // case the caller's finish runs only through the coupon step.
                hasCoupon && hasCoin -> {
                    voCoin?.let {
                        showCoinDialog(activity, it) {
                            voCoupon?.let { coupon ->
                                showCouponPopup(activity, coupon) {
                                    onFinish()
                                }
                            }
                        }
                    }
                }
                hasCoupon -> {
                    voCoupon?.let { showCouponPopup(activity, it, onFinish) }
                }
                hasCoin -> {
                    voCoin?.let { showCoinDialog(activity, it, onFinish) }
                }
                else -> onFinish()
            }
        } catch (e: Exception) {
            // After a failure the caller still gets onFinish.
            LogUtil.logException(e)
            onFinish()
        }
    }

    private fun showCoinDialog(
        activity: BaseActivity,
        coin: VoGiftCoin,
        onFinished: () -> Unit
    ) {
        try {
            // The pattern gives year.month.day hour:minute in the default locale.
            val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
            // onFinished is handed to PopupDialog, and the catch below also calls it if setup
            // fails before show.
            val dialog = PopupDialog(activity, onFinished)
            val binding = ReceivedGiftCoinDialogBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(binding.root)

            // The resource string is a format template filled with the comma-grouped amount and
            // then parsed as HTML, so its markup styles the number.
            binding.coinInfo.text = HtmlCompat.fromHtml(
                activity.getString(R.string.received_gift_coin_dialog_activity_coin_info_message).format(
                    StringUtils.formatNumberWithComma(coin.amount)
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The size is set in dp rather than sp, so it does not follow the user's font scale.
            binding.coinInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            binding.messageInfo.text = coin.title
            // A null expiry date sets null text, which leaves the field empty.
            binding.expiredAtInfo.text = coin.expiredDate?.let { formatExpiredAt(it, dateFormat) }
            // Close only dismisses the dialog; onFinished is not called here directly.
            binding.closeButton.setOnSafeClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            LogUtil.logException(e)
            onFinished()
        }
    }

    private fun showCouponPopup(
        activity: BaseActivity,
        coupon: VoGiftCoupon,
        onFinished: () -> Unit
    ) {
        try {
            // Callers reach this only with a nonempty URL, so this check repeats theirs.
            if (coupon.webviewPopupUrl.isNotEmpty()) {
                openWebPopup(activity, coupon.webviewPopupUrl, onFinished)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * The string is read through the application context, so no activity is needed; the template
     * gets the formatted date and is parsed as HTML.
     */
    private fun formatExpiredAt(date: Date, dateFormat: SimpleDateFormat): Spanned {
        return HtmlCompat.fromHtml(
            appGlobalApplication.getString(R.string.received_gift_coin_dialog_activity_expired_at_info)
                .format(dateFormat.format(date)),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun openWebPopup(
        activity: BaseActivity,
        url: String,
        onFinished: () -> Unit
    ) {
        // The source tag follows the host activity's type: main tab, present list, or UNDEFINED
        // for any other activity.
        val dialogSource = when (activity) {
            is MainTabActivity -> ActivityExtras.DialogSource.SERVICE_HOME_AUTO
            is PresentListActivity -> ActivityExtras.DialogSource.PRESENT_PAGE_AUTO
            else -> ActivityExtras.DialogSource.UNDEFINED
        }
        // Empty lambdas fill the two other callbacks, and only onFinished is passed through.
        WebViewDialog(
            activity,
            url,
            { },
            { _, _ -> },
            dialogSource,
            onFinished
        ).show()
    }
}
