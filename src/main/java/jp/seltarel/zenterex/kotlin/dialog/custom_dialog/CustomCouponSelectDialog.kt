/*
 * Shows a list of coupons with a confirm button and a back button, hands the confirmed coupon to
 * the caller's listener, and logs analytics. The first highlighted row is found by matching ids
 * against the preselected coupon. After that, the list holder's callback keeps selectedIndex
 * current, and the confirm button reads that same field when it is pressed. One impression event
 * is logged on creation and one selection event on confirm, split by whether the chosen coupon is
 * the no-coupon entry. Each event name carries the source enum name, so BUY and CHARGE openings
 * can be told apart.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.os.Bundle
import app.dialog.ViewBindingDialog as BaseDialogViewBinder
import app.coupon.Coupon
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.CouponListHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.util.LogUtil

class CustomCouponSelectDialog(activity: BaseActivity,
                               private val dialogData: CouponSelectDialogData) : CustomDialog(activity) {
    /**
     * Index into couponList that the list holder callback writes and the confirm button reads.
     */
    private var selectedIndex: Int

    data class CouponSelectDialogData(var couponList: ArrayList<Coupon>,
                            var selectedCoupon: Coupon,
                            var impListFromEvent: ImpListFromEvent = ImpListFromEvent.BUY,
                            var couponSelectListener: (Coupon) -> Unit) {
        /**
         * Only the enum name reaches analytics, through string templates, so BUY produces suffixes
         * such as FROM_BUY; this file never reads the numeric value.
         */
        enum class ImpListFromEvent(val value: Int) {
            BUY(0),
            CHARGE(1)
        }
    }

    init {
        // Matching is by id, so a different Coupon instance with the same id still selects its
        // row; if no id matches or the list is empty, indexOfFirst returns -1 and the first
        // position is used.
        selectedIndex = dialogData.couponList.indexOfFirst { coupon -> coupon.id == dialogData.selectedCoupon.id }
        if (selectedIndex < 0) {
            selectedIndex = 0
        }
    }

    private fun createConfirmButtonBinder(): ButtonHolder {
        return ButtonHolder(
            buttonText = context.getString(R.string.coupon_confirm),
            buttonType = ButtonHolder.ButtonType.WHITE,
            onDone = {
                try {
                    // With an empty couponList this index is 0, so the lookup throws and the catch
                    // below logs it without calling the listener.
                    var coupon = dialogData.couponList[selectedIndex]
                    // The listener runs before analytics, so if it throws, no selection event is
                    // logged.
                    dialogData.couponSelectListener.invoke(coupon)
                    // an id of -1 stands for using no coupon
                    if (coupon.id == -1L) {
                        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.LogCategory.COUPON_SELECT, hashMapOf(
                                FirebaseAnalyticsManager.LogParam.__EVENT_NAME to "SELECT_NO_USE_FROM_${dialogData.impListFromEvent}",
                                FirebaseAnalyticsManager.LogParam.DIMEN_02 to "SELECT_NO_USE_FROM_${dialogData.impListFromEvent}",
                                FirebaseAnalyticsManager.LogParam.ACTION to "SELECT",
                                FirebaseAnalyticsManager.LogParam.TARGET to "NO_USE_FROM_${dialogData.impListFromEvent}"
                        ))
                    } else {
                        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.LogCategory.COUPON_SELECT, hashMapOf(
                                FirebaseAnalyticsManager.LogParam.__EVENT_NAME to "SELECT_OTHER_FROM_${dialogData.impListFromEvent}",
                                FirebaseAnalyticsManager.LogParam.DIMEN_02 to "SELECT_OTHER_FROM_${dialogData.impListFromEvent}",
                                FirebaseAnalyticsManager.LogParam.ACTION to "SELECT",
                                FirebaseAnalyticsManager.LogParam.TARGET to "OTHER_FROM_${dialogData.impListFromEvent}"
                        ))
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                }
            }
        )
    }

    private fun createCouponListBinder(): CouponListHolder {
        // The current index sets the initial highlight, and each tap writes back into
        // selectedIndex for the confirm button to read.
        return CouponListHolder(dialogData.couponList, selectedIndex) { index ->
            selectedIndex = index
        }
    }

    private fun createBackButtonBinder(): ButtonRowItem {
        return ButtonRowItem(role = ButtonRowItem.ButtonRole.BACK)
    }

    private fun createEmptyBinder(): HeaderHolder {
        return HeaderHolder()
    }

    /**
     * The list order is the on-screen order: spacer header, coupon list, confirm button, back
     * button.
     */
    override fun getSections(): List<BaseDialogViewBinder<*>> {
        return arrayListOf(
                createEmptyBinder(),
                createCouponListBinder(),
                createConfirmButtonBinder(),
                createBackButtonBinder()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged after super.onCreate each time the dialog is created; with CHARGE the event name
        // becomes IMP_LIST_FROM_CHARGE.
        FirebaseAnalyticsManager.logEvent(FirebaseAnalyticsManager.LogCategory.COUPON_SELECT, hashMapOf(
                FirebaseAnalyticsManager.LogParam.__EVENT_NAME to "IMP_LIST_FROM_${dialogData.impListFromEvent}",
                FirebaseAnalyticsManager.LogParam.DIMEN_02 to "IMP_LIST_FROM_${dialogData.impListFromEvent}",
                FirebaseAnalyticsManager.LogParam.ACTION to "IMP",
                FirebaseAnalyticsManager.LogParam.TARGET to "LIST_FROM_${dialogData.impListFromEvent}"
        ))
    }
}
