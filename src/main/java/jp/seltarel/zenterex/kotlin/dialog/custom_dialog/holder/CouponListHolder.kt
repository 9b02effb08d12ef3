/*
 * Builds a selectable coupon list inside a CustomDialog. bindDialog inflates one item per coupon
 * into the content container and keeps each item binding in itemHolders in list order, so an
 * item's position there equals its coupon index. A tap reports the index to couponSelectListener
 * and then moves the check mark, and selectedIndex sets the first mark.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.holder

import android.view.LayoutInflater
import android.view.View
import app.coupon.Coupon
import app.dialog.ViewBindingDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CouponListItemBinding
import jp.seltarel.zenterex.databinding.CustomDialogCommonListBinding
import jp.seltarel.zenterex.kotlin.dialog.custom_dialog.CustomDialog

class CouponListHolder(
    private val couponList: ArrayList<Coupon>,
    private var selectedIndex: Int,
    private var couponSelectListener: (Int) -> Unit
) : ViewBindingDialog<CustomDialogCommonListBinding>(CustomDialogCommonListBinding::inflate) {

    /**
     * Filled only by bindDialog. updateSelection walks this list, so it changes no marks before
     * binding.
     */
    private var itemHolders = ArrayList<CouponListItemBinding>()

    private fun bindItem(holder: CouponListItemBinding, index: Int, coupon: Coupon) {
        holder.root.setOnClickListener { view -> onItemClick(index, view) }
        holder.discountText.let {
            it.text = it.context.getString(R.string.coupon_percent_off, coupon.discountPercent)
            // The discount text is always set but is hidden for a percent of zero or less.
            it.visibility = if (coupon.discountPercent > 0) View.VISIBLE else View.GONE
        }
        holder.title.text = coupon.title
        holder.description.let {
            it.text = coupon.description
            it.visibility = View.VISIBLE
            // Coupons with an id of zero or less hide their description.
            if (coupon.id <= 0) {
                it.visibility = View.GONE
            }
        }
    }

    private fun onItemClick(index: Int, view: View) {
        // The listener runs before the marks move, so while it runs the old item still shows the
        // check.
        couponSelectListener(index)
        updateSelection(index)
    }

    private fun updateSelection(mSelectedIndex: Int) {
        // Only the item at mSelectedIndex gets the on icon; an index outside the list, such as -1,
        // leaves every item off.
        itemHolders.forEachIndexed { index, holder ->
            holder.couponSelectItem.setImageResource(
                if (mSelectedIndex == index) {
                    R.drawable.product_home_ico_check_on
                } else {
                    R.drawable.product_home_ico_check_off
                }
            )
        }
    }

    override fun bindDialog(dialog: CustomDialog) {
        couponList.forEachIndexed { index, coupon ->
            val holder = CouponListItemBinding.inflate(
                LayoutInflater.from(binding.content.context),
                binding.content,
                true
            )
            bindItem(holder = holder, index = index, coupon = coupon)
            // The inflate call already attached the item to content with the true flag, so the
            // views and itemHolders follow coupon order.
            itemHolders.add(holder)
        }
        updateSelection(selectedIndex)
    }
}
