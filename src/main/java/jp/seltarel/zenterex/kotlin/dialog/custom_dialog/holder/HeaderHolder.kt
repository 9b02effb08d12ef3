/*
 * Sets the header background of a CustomDialog to the pixel height of the chosen HeaderType.
 * NORMAL is the only type, and it needs nothing beyond that height.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import app.dialog.ViewBindingDialog
import app.ui.extension.getAppGlobalApplication2
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CustomDialogHeaderBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class HeaderHolder(
    private val type: HeaderType = HeaderType.NORMAL
) : ViewBindingDialog<CustomDialogHeaderBinding>(CustomDialogHeaderBinding::inflate) {

    override fun bindDialog(dialog: CustomDialog) {
        binding.headerBackground.layoutParams.height = type.height

        when (type) {
            HeaderType.NORMAL -> {}
        }
    }

    enum class HeaderType(val height: Int) {
        /**
         * getDimensionPixelSize turns the dimension into whole pixels once, when the enum is first
         * loaded.
         */
        NORMAL(
            getAppGlobalApplication2().resources.getDimensionPixelSize(R.dimen.alter_sw30dp)
        )
    }
}
