/*
 * Shows the coupon section of the present list. bind writes the coupon count and sets the help
 * button to open the intent built from helpScheme, then picks showEmpty or showCouponList from
 * whether itemList is empty. showCouponList makes the list visible and calls setCouponList. That
 * method builds the horizontal RecyclerView setup only when no adapter is attached yet, so a
 * recycled holder reuses its CouponAdapter and only swaps in the new list.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.CouponViewHolderBinding
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.coupon.CouponAdapter
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.manager.IntentManager
import user.coupon.PresentCoupon
import user.coupon.UserCoupon

class CouponPresentListViewHolder(viewGroup: ViewGroup, private val binding: CouponViewHolderBinding =
    CouponViewHolderBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    : RecyclerView.ViewHolder(binding.root) {

    // クーポン一覧
    @SuppressLint("NotifyDataSetChanged")
    private fun setCouponList(list: ArrayList<UserCoupon>) {
        // The elvis branch runs only when the RecyclerView has no adapter, which is on the first
        // non-empty bind of this view. Layout manager and snap helper are set up only there, so a
        // recycled holder does not add them again.
        val adapter = binding.recyclerView.adapter ?: run {

            // adapterをセット
            val adapter = CouponAdapter(list)
            binding.recyclerView.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
                this.adapter = adapter
                this.adapter?.notifyDataSetChanged()
            }
            // gallery snap
            GravitySnapHelper(GravitySnapHelper.Gravity.START).attachToRecyclerView(binding.recyclerView)

            // Returning here skips the replace step below, because the new adapter was built with
            // this list.
            return
        }

        // listをReplace
        (adapter as CouponAdapter).replaceItems(list)
        // The cast on the line above relies on this holder being the only code that sets an
        // adapter here, and it always sets a CouponAdapter. The full refresh rebinds every visible
        // coupon.
        adapter.notifyDataSetChanged()
    }

    // 表示処理１ クーポンありの場合
    private fun showCouponList(list: ArrayList<UserCoupon>) {
        binding.emptyLayout.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

        setCouponList(list)
    }

    // 表示処理２ クーポンなしの場合
    private  fun showEmpty() {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * The count uses grouping separators from the default locale, so 1234 coupons shows as "1,234"
     * where the comma is the separator.
     */
    fun bind(data: PresentCoupon, position: Int) {
        // init count
        binding.couponCount.text = String.format("%,d", data.itemList.size)

        // help view click event
        binding.help.setOnSafeClickListener {
            // When schemeUriIntent returns null, the click does nothing.
            IntentManager.schemeUriIntent(context, data.helpScheme)?.let {
                context.startActivity(it)
            }
        }

        // show items or empty
        if (data.itemList.isEmpty()) {
            // An empty itemList hides the RecyclerView but keeps its adapter, so a later non-empty
            // bind reuses it.
            showEmpty()
        } else {
            showCouponList(data.itemList)
        }
    }
}
