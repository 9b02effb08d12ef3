package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.databinding.CustomDialogFooterBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

/**
 * Only inflates the footer layout; there is nothing to bind.
 */
class FooterHolder : ViewBindingDialog<CustomDialogFooterBinding>(CustomDialogFooterBinding::inflate) {

    override fun bindDialog(dialog: CustomDialog) {
    }
}
