/*
 * Binds a dialog footer button whose label comes from its role. A tap runs the optional onCheck
 * callback and then dismisses the CustomDialog.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import androidx.annotation.StringRes
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CustomDialogFooterBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

/**
 * The footer row of a CustomDialog: the label of its role; a tap runs onCheck, then closes the
 * dialog.
 */
class ButtonRowItem(
    private val role: ButtonRole = ButtonRole.OK,
    private val onCheck: Runnable? = null,
) : ViewBindingDialog<CustomDialogFooterBinding>(CustomDialogFooterBinding::inflate) {

    /**
     * Each role maps to the string resource shown as the footer label, and OK is the default role.
     */
    enum class ButtonRole(@StringRes val labelRes: Int) {
        OK(R.string.OK),
        CANCEL(R.string.Cancel),
        CLOSE(R.string.Close),
        BACK(R.string.dialog_footer_back),
        VIEWER_CLOSE(R.string.dialog_footer_viewer_close),
    }

    typealias RoleType = ButtonRole
    typealias ButtonType = ButtonRole

    override fun bindDialog(dialog: CustomDialog) {
        binding.footerText.setText(role.labelRes)
        binding.content.setOnClickListener {
            // onCheck runs before dismiss, so the dialog is still showing while it runs, and with
            // no callback a tap only closes the dialog.
            onCheck?.run()
            dialog.dismiss()
        }
    }
}
