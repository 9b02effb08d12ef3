/*
 * Builds a notice dialog from a title, optional text above and below it, an optional list of event
 * messages, and one footer button. getSections assembles the rows in display order: a spacer
 * header, the notice area, one text row for each non-empty message, then the footer.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.graphics.Typeface
import app.dialog.ViewBindingDialog as BaseDialogViewBinder
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.NoticeAreaHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView

class CustomNoticeDialog(activity: BaseActivity,
                         private val dialogData: NoticeDialogData) : CustomDialog(activity) {
    data class NoticeDialogData @JvmOverloads constructor(val title: String,
                                                      var aboveText: String? = null,
                                                      var belowText: String? = null,
                                                      var footerButtonType: ButtonRowItem.ButtonRole = ButtonRowItem.ButtonRole.OK,
                                                      var footerButtonClickListener: Runnable? = null,
                                                      var footerButtonTypeface: Typeface = Typeface.DEFAULT,
                                                      var eventMessageList: ArrayList<String>? = null)

    private fun createEmptyBinder(): HeaderHolder {
        return HeaderHolder()
    }

    private fun createNoticeHeaderBinder(): NoticeAreaHolder {
        return NoticeAreaHolder(dialogData.title, dialogData.aboveText, dialogData.belowText)
    }

    /**
     * Empty strings return null so the caller can skip them, and the style depends on the
     * message's position in the original list, not its position among the rows shown.
     */
    private fun createNoticeMessageBinder(index: Int, text: String): TextHolder? {
        return if (text.isEmpty()) {
            null
        } else {
            TextHolder(type = if (index == 0) DialogTextView.TextStyle.FIRST_EVENT_MESSAGE_INFO_TEXT else DialogTextView.TextStyle.EVENT_MESSAGE_INFO_TEXT, text = text)
        }
    }

    private fun createFooterBinder(): ButtonRowItem {
        return ButtonRowItem(role = dialogData.footerButtonType, onCheck = dialogData.footerButtonClickListener)
    }

    override fun getSections(): List<BaseDialogViewBinder<*>> {
        val bindingList = arrayListOf<BaseDialogViewBinder<*>>(
                createEmptyBinder(),
                createNoticeHeaderBinder()
        )

        // A null list adds no message rows. Skipped entries keep their index, so ["", "a"] shows a
        // single row styled EVENT_MESSAGE_INFO_TEXT rather than the first-message style.
        dialogData.eventMessageList?.forEachIndexed { index, text ->
            createNoticeMessageBinder(index, text)?.also {
                bindingList.add(it)
            }
        }

        // Added after the messages, so the footer is always the last row.
        bindingList.add(createFooterBinder())

        return bindingList
    }
}
