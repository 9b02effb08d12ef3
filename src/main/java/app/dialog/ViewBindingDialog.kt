package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

abstract class ViewBindingDialog<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) {

    /**
     * Assigned in inflate before bindDialog runs; reading it earlier throws.
     */
    lateinit var binding: VB

    //1.Tạo ra viewbinding
    fun inflate(containerView: ViewGroup, dialog: CustomDialog) {
        val inflate = LayoutInflater.from(containerView.context)
        // Passing true attaches the inflated views to containerView here.
        binding = bindingInflater(inflate, containerView, true)
        //2.NOtifi cho View thực thiện bind view
        bindDialog(dialog)
    }

    abstract fun bindDialog(dialog: CustomDialog)
}
