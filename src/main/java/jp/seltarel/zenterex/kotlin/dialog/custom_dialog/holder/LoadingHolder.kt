/*
 * Supplies a dialog section built from the loading layout's generated binding; its empty
 * bindDialog sets nothing for each dialog.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.databinding.CustomDialogLoadingBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class LoadingHolder : ViewBindingDialog<CustomDialogLoadingBinding>(
    CustomDialogLoadingBinding::inflate
) {
    override fun bindDialog(dialog: CustomDialog) {
    }
}
