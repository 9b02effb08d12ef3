/*
 * Binds one styled text line in a custom dialog, with optional single-line mode, truncation and a
 * click action. bindDialog applies the constructor values, and setText later changes both the
 * stored text and the shown view, so it relies on binding already existing.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.text.TextUtils
import app.dialog.ViewBindingDialog
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.CustomDialogTextBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view.DialogTextView

class TextHolder(
    private val type: DialogTextView.TextStyle,
    private var text: String,
    private val onClick: Runnable? = null,
    private val dismissOnClick: Boolean = false,
    private val singleLine: Boolean = false,
    private val ellipsize: TextUtils.TruncateAt? = null,
) : ViewBindingDialog<CustomDialogTextBinding>(
    CustomDialogTextBinding::inflate
) {

    override fun bindDialog(dialog: CustomDialog) {
        binding.textView.apply {
            setDefaultLayoutParameter(type)
            setText(this@TextHolder.text)
            setSingleLine(singleLine)
            // Truncation is applied only when given; otherwise the view's own setting stays.
            this@TextHolder.ellipsize?.let { setEllipsize(it) }
            // Without onClick no listener is set; with it, the action runs first and the dialog is
            // then dismissed only if dismissOnClick is true.
            onClick?.let {
                setOnSafeClickListener {
                    it.run()
                    if (dismissOnClick) dialog.dismiss()
                }
            }
        }
    }

    fun setText(newText: String) {
        // Storing the new text keeps a later bindDialog from restoring the old one.
        this.text = newText
        binding.textView.setText(newText)
    }
}
