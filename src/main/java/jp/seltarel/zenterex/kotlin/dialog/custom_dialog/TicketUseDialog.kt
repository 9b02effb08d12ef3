/*
 * Builds the sections of a confirmation dialog for using a ticket or free-read option on an
 * episode. getSections calls one factory per section in a fixed order: header, read status, title
 * message, ticket count, ticket-use button and cancel row. Each factory reads the same
 * dialogDataVO and picks its content from useType and from whether category is AUDIOBOOK. A
 * factory returns null for states it does not handle, so the list can hold nulls. The ticket
 * button carries the caller's buttonListener and an analytics callback that logs through
 * FirebaseAnalyticsManager, tagged with a screen name taken from the host activity.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.activity.product.ProductHomeActivity
import jp.seltarel.zenterex.kotlin.activity.product.ProductEpisodeListActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import jp.seltarel.zenterex.vo.product.ProductEpisode
import jp.seltarel.zenterex.vo.product.ProductVO

/**
 * dialogDataVO is not copied or checked. Every factory reads it again each time getSections runs,
 * so changes to its var fields show up the next time the sections are built.
 */
class TicketUseDialog(
    activity: BaseActivity,
    private val dialogDataVO: DialogDataVO
) : CustomDialog(activity) {
    /**
     * Only the ticket count that matches useType is shown. The gift states read giftTicketNum, the
     * two reread states read rereadTicketNum and the free-plus state reads freePlusTicketNum; the
     * other two counts are ignored.
     */
    data class DialogDataVO(
        var useType: ProductEpisode.PurchaseState,
        var category: ProductVO.ProductFormat,
        var readStatusInfo: String?,
        var freePlusTicketNum: Int,
        var giftTicketNum: Int,
        var rereadTicketNum: Int,
        var buttonListener: Runnable
    )

    /**
     * Built once per dialog and given to the ticket button as onDone. It passes this dialog and
     * the constructor's activity to sendButtonLog.
     */
    private val clickListener = Runnable {
        sendButtonLog(this, activity)
    }

    /**
     * Added for every state, as the last section.
     */
    private fun createCancelButtonHolder() = ButtonRowItem(ButtonRowItem.ButtonRole.CANCEL)

    /**
     * Added for every state, as the first section, with no content arguments.
     */
    private fun createPlaceholderHolder() = HeaderHolder()

    /**
     * Both null and empty text give no section. For example, readStatusInfo "" stops at takeIf and
     * returns null, which getSections keeps as a null entry.
     */
    private fun createReadStatusHolder() = dialogDataVO.readStatusInfo?.takeIf { it.isNotEmpty() }?.let {
        TextHolder(DialogTextView.TextStyle.TEXT_ABOVE_TITLE, it)
    }

    /**
     * Formats the matching ticket count into a string resource, covering five states in three
     * resource groups. For example, PAYMENT_COIN_AND_GIFT_TICKET_READABLE with giftTicketNum 3
     * gives the gift info string formatted with 3. WAIT_FREE_READABLE and any unlisted state get
     * null, so no count line is shown.
     */
    private fun createTicketInfoHolder() : TextHolder? {
        return when (dialogDataVO.useType) {
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE ->
                TextHolder(DialogTextView.TextStyle.TEXT_BELOW_TITLE, context.getString(R.string.v2_episode_use_type_helper_free_plus_ticket_popup_ticket_info, dialogDataVO.freePlusTicketNum))
            // 선물 티켓
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE,
            ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE ->
                TextHolder(DialogTextView.TextStyle.TEXT_BELOW_TITLE, context.getString(R.string.v2_episode_use_type_helper_gift_ticket_popup_ticket_info, dialogDataVO.giftTicketNum))
            // 재관람티켓
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE,
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE ->
                TextHolder(DialogTextView.TextStyle.TEXT_BELOW_TITLE, context.getString(R.string.v2_episode_use_type_helper_reread_ticket_popup_ticket_info, dialogDataVO.rereadTicketNum))
            else -> null
        }
    }

    /**
     * The title covers six states. Each state has two resources: one for AUDIOBOOK and one for
     * every other format. Unlisted states give null.
     */
    private fun createMessageHolder() : TextHolder? {
        return when (dialogDataVO.useType) {
            // This state has a title and a button but no ticket-count line, because
            // createTicketInfoHolder returns null for it.
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE ->
                if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) TextHolder(DialogTextView.TextStyle.TITLE, context.getString(R.string.v2_episode_use_type_helper_wait_free_ticket_popup_message_type_audio)) else TextHolder(
                    DialogTextView.TextStyle.TITLE,
                    context.getString(R.string.v2_episode_use_type_helper_wait_free_ticket_popup_message))
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE ->
                if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) TextHolder(DialogTextView.TextStyle.TITLE, context.getString(R.string.v2_episode_use_type_helper_free_plus_ticket_popup_message_for_waitfree_type_audio)) else TextHolder(
                    DialogTextView.TextStyle.TITLE,
                    context.getString(R.string.v2_episode_use_type_helper_free_plus_ticket_popup_message_for_waitfree))
            // The wait-free gift state has its own for_waitfree wording here, while it shares the
            // ticket-info and button resources with the coin-payment gift state below.
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE ->
                if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) TextHolder(DialogTextView.TextStyle.TITLE, context.getString(R.string.v2_episode_use_type_helper_gift_ticket_popup_message_for_waitfree_type_audio)) else TextHolder(
                    DialogTextView.TextStyle.TITLE,
                    context.getString(R.string.v2_episode_use_type_helper_gift_ticket_popup_message_for_waitfree))
            // 선물 티켓
            ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE ->
                if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) TextHolder(DialogTextView.TextStyle.TITLE, context.getString(R.string.v2_episode_use_type_helper_gift_ticket_popup_message_type_audio)) else TextHolder(
                    DialogTextView.TextStyle.TITLE,
                    context.getString(R.string.v2_episode_use_type_helper_gift_ticket_popup_message))
            // 재관람 티켓
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE,
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE ->
                if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) TextHolder(DialogTextView.TextStyle.TITLE, context.getString(R.string.v2_episode_use_type_helper_reread_ticket_popup_message_type_audio)) else TextHolder(
                    DialogTextView.TextStyle.TITLE,
                    context.getString(R.string.v2_episode_use_type_helper_reread_ticket_popup_message)
                )
            else -> null
        }
    }

    /**
     * Logs button clicks for two states only. WAIT_FREE_READABLE logs only when the category is
     * not AUDIOBOOK; the free-plus state logs for any category. LOCATION_ELEMENT is the screen's
     * enum name, a hyphen and a resource string, for example PRODUCT_HOME followed by the
     * wait-free element text. Nothing is logged when getPageType returns null.
     */
    private fun sendButtonLog(dialog: TicketUseDialog, activity: BaseActivity) {
        // The call from clickListener always passes this dialog, so this reads the same
        // dialogDataVO as the factories.
        when (dialog.dialogDataVO.useType) {
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE -> {
                if (dialog.dialogDataVO.category != ProductVO.ProductFormat.AUDIOBOOK) {
                    val pageType = getPageType()
                    pageType?.let { page ->
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.CLK_DIALOG,
                            mapOf(
                                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${page.name}-${
                                    activity.resources.getString(
                                        R.string.fga_element_imp_dialog_button_wait_free
                                    )
                                }"
                            )
                        )
                    }
                }
            }
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE -> {
                val pageType = getPageType()
                pageType?.let { page ->
                    FirebaseAnalyticsManager.logEvent(
                        FirebaseAnalyticsManager.Event.IMP_DIALOG,
                        mapOf(
                            FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${page.name}-${
                                activity.resources.getString(
                                    R.string.fga_element_imp_dialog_button_zero_plus
                                )
                            }"
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Maps the host activity's type to an analytics screen name. Any other activity gives null,
     * which turns off both click logging and impression logging.
     */
    private fun getPageType() =
        when (activity) {
            is ProductHomeActivity -> FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME
            is ProductEpisodeListActivity -> FirebaseAnalyticsManager.ScreenName.PRODUCT_HOME_EPISODE_LIST
            is ImageViewerActivity -> FirebaseAnalyticsManager.ScreenName.VIEWER
            else -> {
                null
            }
        }

    /**
     * Returns the icon and label for the ticket-use button, or null for states with no button. For
     * non-audiobook wait-free and free-plus states it also logs an impression while choosing the
     * label. That logging happens on every call, not when the dialog appears. Gift, reread and
     * audiobook cases never log.
     */
    private fun createDialogData(): ButtonHolder? {
        // The else branch returns null from the whole function, so the destructuring only ever
        // receives a complete icon-and-text pair.
        val (buttonType, message) = when (dialogDataVO.useType) {
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE ->
                ButtonHolder.IconType.WAIT_FREE to if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) {
                    // The audiobook label skips the impression log that the non-audiobook branch
                    // sends.
                    context.getString(R.string.v2_episode_use_type_helper_wait_free_ticket_popup_button_message_type_audio)
                } else {
                    // 버튼 노출 로그
                    getPageType()?.let { page ->
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.IMP_DIALOG,
                            mapOf(
                                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${page.name}-${
                                    activity.resources.getString(
                                        R.string.fga_element_imp_dialog_button_wait_free
                                    )
                                }"
                            )
                        )
                    }
                    // This label is the last expression of the block, so it becomes the pair's
                    // second value after the logging call.
                    context.getString(R.string.v2_episode_use_type_helper_wait_free_ticket_popup_button_message)
                }
            // The non-audiobook branch logs the free-plus impression element. sendButtonLog reuses
            // that same element when this button is clicked.
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_FREE_PLUS_READABLE ->
                ButtonHolder.IconType.FREE_PLUS to if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) {
                    context.getString(R.string.v2_episode_use_type_helper_free_plus_ticket_popup_normal_buy_message_type_audio)
                } else {
                    // 버튼 노출 로그
                    getPageType()?.let { page ->
                        FirebaseAnalyticsManager.logEvent(
                            FirebaseAnalyticsManager.Event.IMP_DIALOG,
                            mapOf(
                                FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to "${page.name}-${
                                    activity.resources.getString(
                                        R.string.fga_element_imp_dialog_button_zero_plus
                                    )
                                }"
                            )
                        )
                    }
                    context.getString(R.string.v2_episode_use_type_helper_free_plus_ticket_popup_normal_buy_message)
                }
            // 선물 티켓
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_GIFT_TICKET_READABLE,
            ProductEpisode.PurchaseState.PAYMENT_COIN_AND_GIFT_TICKET_READABLE ->
                ButtonHolder.IconType.GIFT to context.getString(if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) R.string.v2_episode_use_type_helper_gift_ticket_popup_normal_buy_message_type_audio else R.string.v2_episode_use_type_helper_gift_ticket_popup_normal_buy_message)
            // 재관람 티켓
            ProductEpisode.PurchaseState.WAIT_FREE_READABLE_AND_REREAD_TICKET_READABLE,
            ProductEpisode.PurchaseState.WAIT_FREE_NOT_CHARGED_AND_REREAD_TICKET_READABLE ->
                ButtonHolder.IconType.REREAD to context.getString(if (dialogDataVO.category == ProductVO.ProductFormat.AUDIOBOOK) R.string.v2_episode_use_type_helper_reread_ticket_popup_normal_buy_message_type_audio else R.string.v2_episode_use_type_helper_reread_ticket_popup_normal_buy_message)
            else -> return null
        }
        // onClick receives the caller's listener unchanged. onDone receives clickListener, which
        // is where the click analytics come from.
        return ButtonHolder(
            buttonText = message,
            iconType = buttonType,
            onClick = dialogDataVO.buttonListener,
            onDone = clickListener
        )
    }

    /**
     * Rebuilds every holder on each call, which resolves the strings again and sends the
     * impression logs again. Nulls are kept in their positions. For example, WAIT_FREE_READABLE
     * with a non-audiobook category and no read status gives header, null, title, null, button,
     * cancel.
     */
    override fun getSections() : List<ViewBindingDialog<*>?> {
        return listOf(
            createPlaceholderHolder(),
            createReadStatusHolder(),
            createMessageHolder(),
            createTicketInfoHolder(),
            createDialogData(),
            createCancelButtonHolder(),
        )
    }
}
