/*
 * Builds a dialog that lets the user spend time-saving tickets on a product. The init block
 * derives a default ticket count from the whole hours elapsed since waitFreeTicketChargedAt and
 * caps it at the tickets held. It then raises the count to 1 when it falls below 1, and forces it
 * to 1 when time saving is limited. getSections assembles the header, the message, the held-count
 * text, an optional count picker, the use button, an optional gacha button and a cancel row. The
 * picker writes the chosen count into useTicketCount, which the use button reads at click time and
 * passes to buttonClickListener.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.os.Bundle
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.UseCountHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager as AnalyticsManager
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.LogUtil
import java.util.Date

/**
 * 0. 사용가능 ticket 개수 계산
 * 1. 다이얼로그의 타이틀
 * 2. 메시지
 * 3. 티켓 보유 갯수 메시지
 * 4. ticket 개수 picker (1개보다 많을때만)
 * 5. ticket 사용 버튼
 */
class TimeSavingTicketDialog(activity: BaseActivity, private val dialogData: DialogDataVO) : CustomDialog(activity) {
    /**
     * Count handed to buttonClickListener; it starts equal to defaultUseTicketCount and afterwards
     * is changed only by the picker listener.
     */
    private var useTicketCount: Int = 0
    /**
     * Upper limit given to the picker and number shown as the use button's title; not changed
     * after init.
     */
    private var defaultUseTicketCount: Int = 0
    /**
     * Used only in the init check, where a count above both this and waitFreeTicketPeriodTime is
     * logged but left unchanged.
     */
    private val maxTicketCount = 23
    /**
     * Kept so the picker listener can update the button's description; null until
     * createTicketButton runs.
     */
    private var ticketButton: ButtonHolder? = null

    data class DialogDataVO(
        val waitFreeTicketChargedAt: Date,
        val isTimeSavingLimited: Boolean,
        val waitFreeTicketPeriodTime: Int,
        val productId: Long,
        val timeSavingTicketCount: Int,
        val hasGachaCode: Boolean, // 가챠코드기능
        val buttonClickListener: (useTicketCount: Int) -> Unit,
    )

    init {
        // 상법누적시간계산
        var ticketCount: Int = DateUtils.minutesSinceServerTime(dialogData.waitFreeTicketChargedAt).let {
            // Rounds elapsed time up to whole hours: 125 minutes gives 2 with remainder 5, so 3.
            // Exactly 120 minutes gives 3 only if the seconds count also has a remainder, else 2.
            val tmpMin = it / 60
            if (it % 60 > 0 || DateUtils.secondsSinceServerTime(dialogData.waitFreeTicketChargedAt) % 60 > 0) {
                return@let tmpMin + 1
            }
            tmpMin
        }

        // 누적이 보유갯수보다 많으면 제한
        if (ticketCount >= dialogData.timeSavingTicketCount) {
            ticketCount = dialogData.timeSavingTicketCount
        }
        useTicketCount = ticketCount
        defaultUseTicketCount = ticketCount

        if (defaultUseTicketCount > dialogData.waitFreeTicketPeriodTime && defaultUseTicketCount > maxTicketCount) {
            val msg = "Ticket Count Over / "
                .plus("defaultUseTicketCount - ").plus(defaultUseTicketCount)
                .plus("waitFreeTicketPeriodTime = ").plus(dialogData.waitFreeTicketPeriodTime)
                .plus("Product ID = ").plus(dialogData.productId)

            LogUtil.logException(Exception("[ TimeSavingTicketCustomDialog Init Validation Check ] ".plus(msg)))
        } else if (defaultUseTicketCount < 1) {
            val msg = "Ticket Count Row / defaultUseTicketCount - ".plus(defaultUseTicketCount)

            LogUtil.logException(Exception("[ TimeSavingTicketCustomDialog Init Validation Check ] ".plus(msg)))
            // A count of 0 or less, for instance with no tickets held, is logged and raised to 1
            // so the button offers at least one ticket.
            useTicketCount = 1
            defaultUseTicketCount = 1
        }

        // 최대 1회권만 사용 가능
        if (dialogData.isTimeSavingLimited) {
            // Applied last, so a limited product gets 1 even after the checks above.
            defaultUseTicketCount = 1
            useTicketCount = 1
        }
    }

    /**
     * 가챠 코드 기능 활성화 여부 반환
     *
     * @return 가챠 코드 기능 상태값
     */
    private fun hasGachaCode(): Boolean {
        return dialogData.hasGachaCode
    }

    /**
     * The picker slot is null when the default count is 1, and the gacha slot is null when
     * hasGachaCode is false. The listOf arguments run in order, so createCountPicker runs before
     * createTicketButton sets ticketButton.
     */
    override fun getSections(): List<ViewBindingDialog<*>?> = listOf(
        createTopItem(),
        createMessage(),
        createCountInfo(),
        createCountPicker(),
        createTicketButton(),
        createGachaItem(),
        createCancelItem(),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 가챠 코드 기능 활성화
        if (hasGachaCode()) {
            // Impression event logged on each onCreate when the gacha button is offered; the
            // matching click event is logged in createGachaItem.
            AnalyticsManager.logEvent(
                AnalyticsManager.LogCategory.DEV,
                mapOf(AnalyticsManager.LogParam.DEV_DIMEN to "dailygacha_in_dialog_imp")
            )
        }
    }

    private fun createTopItem() = HeaderHolder()

    private fun createCountInfo() = TextHolder(
        DialogTextView.TextStyle.TEXT_BELOW_TITLE,
        activity.getString(
            R.string.product_home_activity_time_saving_ticket_user_popup_message_count_info,
            UserManager2.getInstance().userTimeSavingTicketCount,
        ),
    )

    private fun createTicketButton() = ButtonHolder(
        context.getString(R.string.product_home_activity_time_saving_ticket_button_name),
        title = defaultUseTicketCount.toString(),
        onClick = Runnable {
            // Read at click time, so a count chosen in the picker after the dialog is built is the
            // one passed on.
            val ticketCount = useTicketCount
            dialogData.buttonClickListener(ticketCount)
        },
    ).also {
        ticketButton = it
    }

    private fun createCountPicker() = when {
        // Shown only with more than one ticket to choose, with useLimit set to
        // defaultUseTicketCount. The listener reads ticketButton when a count changes, by which
        // time getSections has created the button.
        defaultUseTicketCount > 1 -> UseCountHolder(
            useLimit = defaultUseTicketCount,
            useCountChangeListener = {
                useTicketCount = it
                ticketButton?.setDescription(it.toString())
            },
        )

        else -> null
    }

    private fun createMessage() = TextHolder(
        DialogTextView.TextStyle.TITLE,
        when {
            // useTicketCount here still equals the default, because the message is built with the
            // other sections before any picker change.
            dialogData.isTimeSavingLimited -> activity.getString(R.string.product_home_activity_time_saving_ticket_user_popup_message_for_remains_over_hour)
            else -> activity.getString(R.string.product_home_activity_time_saving_ticket_user_popup_message_multi, useTicketCount)
        },
    )

    private fun createCancelItem() = ButtonRowItem(ButtonRowItem.ButtonRole.CANCEL)

    private fun createGachaItem(): ButtonHolder? = if (hasGachaCode()) {
        ButtonHolder(
            buttonText = context.getString(R.string.gacha_item_get_text),
            buttonType = ButtonHolder.ButtonType.AD_OR_OFFER_WALL,
            iconType = ButtonHolder.IconType.AD_GACHA,
            onClick = Runnable {
                // log
                AnalyticsManager.logEvent(
                    AnalyticsManager.LogCategory.DEV,
                    mapOf(AnalyticsManager.LogParam.DEV_DIMEN to "dailygacha_in_dialog_clk")
                )

                showTimeSavingPopup()
            },
        )
    } else {
        null
    }

    /**
     * After the bonus flow completes, this opens gacha details for the pending gacha code. When
     * that activity returns, it runs again, so the flow restarts.
     */
    private fun showTimeSavingPopup() {
        BannerVisibilityHelper(activity, BannerVisibilityHelper.DisplayLocation.TIME_SAVING_POPUP).claimOrShowBonus(
            onCompleted = {
                val intent = IntentManager.gachaDetailIntent(activity, BannerVisibilityHelper.findPendingGachaCode())
                activity.launchForResult(intent, Runnable { showTimeSavingPopup() })
            },
        )
    }
}
