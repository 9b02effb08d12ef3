/*
 * Assembles a custom alert dialog as an ordered list of section holders built from one DialogData
 * object. getSections calls each private create method in a fixed order and keeps only the
 * sections whose data is present, so the display order is the order of calls in getSections.
 * DialogData and its nested classes carry the texts, buttons, link and click listeners. They are
 * read each time getSections runs, so changes to the mutable fields made before that call show up
 * in the result.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog

import android.text.TextUtils
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.ButtonRowItem
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.HeaderHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder.TextHolder
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView

class CustomAlertDialog(activity: BaseActivity, private val dialogData: DialogData) : CustomDialog(activity) {
    override fun getSections(): List<ViewBindingDialog<*>> {
        return mutableListOf<ViewBindingDialog<*>>().apply {
            // The header spacer always comes first. listOfNotNull drops the above-title text and
            // the title when either is null or empty.
            addAll(listOfNotNull(createSpacerItem(), createAboveTitleItem(), createTitleItem()))
            // Each single-line title is added after the main title, in list order. A null list
            // adds nothing.
            dialogData.titleSingleLineList?.forEach { add(createSingleLineTitleItem(it)) }
            addAll(listOfNotNull(createBelowTextItem(), createCautionTextItem()))
            // 先頭のボタンだけ上マージンなし
            dialogData.buttonList.forEachIndexed { index, buttonData ->
                add(createButtonItem(buttonData, index == 0))
            }
            // The index passed is the position in eventMessageList, counted before empty messages
            // are dropped.
            dialogData.eventMessageList?.forEachIndexed { index, text ->
                createEventMessageItem(index, text)?.let(::add)
            }
            // The link description comes before its link. The footer button row is always added
            // last, even when there is no other data.
            addAll(listOfNotNull(createLinkDescriptionItem(), createLinkItem(), createEventInfoItem()))
        }
    }

    /**
     * タイトル下のテキスト
     */
    private fun createBelowTextItem(): TextHolder? {
        val text = dialogData.belowText
        return if (text.isNullOrEmpty()) null else TextHolder(type = DialogTextView.TextStyle.TEXT_BELOW_TITLE, text = text)
    }

    /**
     * ボタン
     */
    private fun createButtonItem(buttonData: DialogData.ButtonData, isAdjust: Boolean): ButtonHolder {
        // Only the first button gets a null top margin. Every later button gets the alter_sw8dp
        // dimension from resources, so with three buttons the second and third are spaced and the
        // first is not.
        val topMargin = if (isAdjust) null else context.resources.getDimension(R.dimen.alter_sw8dp)
        return ButtonHolder(
            buttonText = buttonData.title,
            topMarginDp = topMargin,
            buttonType = buttonData.buttonType,
            onClick = buttonData.clickListener,
            dismissOnClick = buttonData.isClickDismiss
        )
    }
    private fun createEventMessageItem(index: Int, message: String): TextHolder? {
        if (message.isEmpty()) return null

        // Example: for ["", "Sale"], the empty first entry is skipped and "Sale" at index 1 gets
        // EVENT_MESSAGE_INFO_TEXT, so no item uses the first-message style.
        val key = if (index == 0) DialogTextView.TextStyle.FIRST_EVENT_MESSAGE_INFO_TEXT else DialogTextView.TextStyle.EVENT_MESSAGE_INFO_TEXT

        return TextHolder(type = key, text = message)
    }

    /**
     * フッターボタン
     */
    private fun createEventInfoItem() = ButtonRowItem(dialogData.footerButtonType, dialogData.footerButtonClickListener)

    /**
     * ヘッダー
     */
    private fun createSpacerItem(): HeaderHolder {
        return HeaderHolder()
    }

    /**
     * テキストリンク
     */
    private fun createLinkItem(): TextHolder? {
        val linkText = dialogData.linkText ?: return null
        return TextHolder(type = DialogTextView.TextStyle.LINK, text =linkText.text, onClick = linkText.clickListener, dismissOnClick = linkText.isClickDismiss)
    }

    /**
     * テキストリンクの説明
     */
    private fun createLinkDescriptionItem(): TextHolder? {
        val linkText = dialogData.linkText ?: return null
        // The description is shown only when linkText exists and its description is non-null. An
        // empty description still produces an item.
        linkText.description ?: return null
        return TextHolder(type = DialogTextView.TextStyle.LINK_DESCRIPTION, text = linkText.description!!)
    }

    /**
     * タイトルのテキスト（１行強制）
     */
    private fun createSingleLineTitleItem(singleLineItem: DialogData.SingleLineTitle): TextHolder {
        // Forced to one line, with truncateAt choosing where overflowing text is cut.
        return TextHolder(type = DialogTextView.TextStyle.TITLE, text = singleLineItem.title, singleLine = true, ellipsize = singleLineItem.truncateAt)
    }

    private fun createTitleItem(): TextHolder? {
        val text = dialogData.title
        return if (text.isNullOrEmpty()) null else TextHolder(type = DialogTextView.TextStyle.TITLE, text = text)
    }

    private fun createAboveTitleItem(): TextHolder? {
        val text = dialogData.aboveText
        return if (text.isNullOrEmpty()) null else TextHolder(type = DialogTextView.TextStyle.TEXT_ABOVE_TITLE, text = text)
    }

    private fun createCautionTextItem(): TextHolder? {
        val text = dialogData.belowCautionText
        return if (text.isNullOrEmpty()) null else TextHolder(type = DialogTextView.TextStyle.CAUTION_TEXT, text = text)
    }

    /**
     * All fields are mutable and have defaults, so an empty DialogData yields only the header
     * spacer and an OK footer row.
     */
    data class DialogData(
        var title: String? = null,
        var titleSingleLineList: List<SingleLineTitle>? = null,
        var aboveText: String? = null,
        var belowText: String? = null,
        var belowCautionText: String? = null,
        var buttonList: ArrayList<ButtonData> = arrayListOf(),
        var linkText: LinkText? = null,
        var footerButtonType: ButtonRowItem.RoleType = ButtonRowItem.RoleType.OK,
        var footerButtonClickListener: Runnable? = null,
        var eventMessageList: ArrayList<String>? = null
    ) {
        /**
         * ボタンデータ
         */
        data class ButtonData(
            var title: String,
            var clickListener: Runnable,
            var isClickDismiss: Boolean = true,
            var buttonType: ButtonHolder.ButtonType = ButtonHolder.ButtonType.NORMAL
        )
        /**
         * Used by both createLinkDescriptionItem and createLinkItem. isClickDismiss defaults to
         * true, as in ButtonData.
         */
        data class LinkText(
            var text: String,
            var description: String? = null,
            var clickListener: Runnable,
            var isClickDismiss: Boolean = true
        )
        /**
         * 一行限定のタイトルテキストデータ
         */
        data class SingleLineTitle(
            var title: String,
            var truncateAt: TextUtils.TruncateAt
        )
    }
}
