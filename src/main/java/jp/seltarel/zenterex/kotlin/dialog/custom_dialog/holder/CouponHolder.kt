/*
 * Shows one coupon card in a CustomDialog. A positive discount fills the percentage, title and
 * description, while null, zero or a negative value only puts the no-coupon message into the
 * title.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.view.View
import app.dialog.ViewBindingDialog
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CustomDialogCouponBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class CouponHolder(
    private val discountPercent: Int?,
    private val title: String? = null,
    private val description: String? = null,
    private val onClick: Runnable? = null,
) : ViewBindingDialog<CustomDialogCouponBinding>(CustomDialogCouponBinding::inflate) {

    override fun bindDialog(dialog: CustomDialog) {
        // Tapping the card runs onClick but does not dismiss the dialog.
        binding.content.setOnSafeClickListener {
            onClick?.run()
        }
        if (discountPercent != null && discountPercent > 0) {
            // The percent is the format argument of coupon_percent_off, e.g. 20 is inserted into
            // that string.
            binding.couponPercentage.text = dialog.context.getString(R.string.coupon_percent_off, discountPercent)
            binding.couponTitle.text = title
            binding.couponDescription.text = description
            // The description is hidden when it is null or empty.
            binding.couponDescription.visibility = if (description.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            // In this branch the percentage and description views keep what the layout inflated.
            binding.couponTitle.text = binding.content.context.getString(R.string.coupon_not_using_message)
        }
    }
}
