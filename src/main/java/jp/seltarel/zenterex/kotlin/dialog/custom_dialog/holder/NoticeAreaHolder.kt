/*
 * Fills a notice section of a custom dialog. The title always shows, and the optional lines above
 * and below it are hidden entirely when their value is null.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.view.View
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.databinding.CustomDialogNoticeAreaBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class NoticeAreaHolder(
    private val title: String,
    private val text: String? = null,
    private val subText: String? = null,
) : ViewBindingDialog<CustomDialogNoticeAreaBinding>(
    CustomDialogNoticeAreaBinding::inflate
) {
    override fun bindDialog(dialog: CustomDialog) {
        binding.textView.text = title
        binding.textAboveTitle.run {
            text = this@NoticeAreaHolder.text
            // The qualified reference is needed because inside run, text means the view's own
            // text; an empty string still shows, and only null hides the line.
            visibility = if (this@NoticeAreaHolder.text == null) View.GONE else View.VISIBLE
        }
        binding.textBelowTitle.run {
            text = subText
            visibility = if (subText == null) View.GONE else View.VISIBLE
        }
    }
}
