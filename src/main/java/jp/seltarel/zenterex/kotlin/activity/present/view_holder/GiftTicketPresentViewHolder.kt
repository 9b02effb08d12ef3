/*
 * Shows the gift ticket section as two horizontal, snapping lists: unreceived items through
 * GiftTicketAdapter2, which also gets the activity, and received items through GiftTicketAdapter.
 * bind sums both list sizes for the ticket count. A sum of zero calls showEmpty, which hides both
 * sections. Otherwise showItems hides the empty layout and lets each section show or hide itself
 * based on its own list. Each RecyclerView gets its adapter once and reuses it on later binds.
 * Received items go through replaceItems and unreceived ones through updateItems.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.PresentListGiftViewHolderBinding
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket.GiftTicketAdapter
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket.GiftTicketAdapter2
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.manager.IntentManager
import user.coupon.GiftTicketItemData
import user.coupon.PresentGiftTicket
import user.coupon.PresentItemData

class GiftTicketPresentViewHolder(viewGroup: ViewGroup,
                                  val activity: PresentListActivity, private val binding: PresentListGiftViewHolderBinding =
    PresentListGiftViewHolderBinding.inflate(
        LayoutInflater.from(viewGroup.context), viewGroup, false)
)
    : RecyclerView.ViewHolder(binding.root) {

    // プレゼント一覧　処理1
    @SuppressLint("NotifyDataSetChanged")
    private fun showReceivedItems(list: ArrayList<GiftTicketItemData>) {
        // Each section hides alone. With 0 received and 2 unreceived, only the unreceived title
        // and list are visible.
        if (list.size == 0) {
            binding.receivedTitle.visibility = View.GONE
            binding.receivedListRecyclerView.visibility = View.GONE
            return
        }

        binding.receivedTitle.visibility = View.VISIBLE
        binding.receivedListRecyclerView.visibility = View.VISIBLE

        // An adapter, horizontal layout manager and snap helper are created only when this
        // RecyclerView has none. A recycled holder falls through to the replace step below.
        val adapter = binding.receivedListRecyclerView.adapter ?: run {
            // adapterを作成
            val adapter = GiftTicketAdapter(list)
            binding.receivedListRecyclerView.apply {
                setHasFixedSize(false)

                // 一覧形式にする（横方向）
                layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )

                // adapter
                this.adapter = adapter
                this.adapter?.notifyDataSetChanged()
            }

            // gallery snap
            GravitySnapHelper(GravitySnapHelper.Gravity.START).attachToRecyclerView(binding.receivedListRecyclerView)

            // Returns because the new adapter already holds list, so no replace is needed.
            return
        }

        (adapter as GiftTicketAdapter).replaceItems(list)
        // The cast assumes this RecyclerView only ever gets the GiftTicketAdapter set above.
        adapter.notifyDataSetChanged()
    }

    // プレゼント一覧　処理2
    @SuppressLint("NotifyDataSetChanged")
    private fun showUnreceivedItems(list: ArrayList<PresentItemData>) {
        if (list.size == 0) {
            binding.unreceivedTitle.visibility = View.GONE
            binding.unreceivedListRecyclerView.visibility = View.GONE
            return
        }

        binding.unreceivedTitle.visibility = View.VISIBLE
        binding.unreceivedListRecyclerView.visibility = View.VISIBLE

        // Follows the same create-once rule as the received list, but the adapter type is
        // GiftTicketAdapter2 and the refresh call is updateItems.
        val adapter = binding.unreceivedListRecyclerView.adapter ?: run {
            // adapterを作成
            val adapter = GiftTicketAdapter2(activity, list)
            binding.unreceivedListRecyclerView.apply {
                setHasFixedSize(false)
                // 一覧形式にする（横方向）
                layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )

                // adpater
                this.adapter = adapter
                this.adapter?.notifyDataSetChanged()
            }

            // gallery snap
            GravitySnapHelper(GravitySnapHelper.Gravity.START).attachToRecyclerView(binding.unreceivedListRecyclerView)

            return
        }

        (adapter as GiftTicketAdapter2).updateItems(list)
        // The cast assumes the adapter is the GiftTicketAdapter2 created in the branch above. The
        // full refresh rebinds all visible items.
        adapter.notifyDataSetChanged()
    }

    // 表示共通処理
    private fun showEmpty() {
        binding.emptyLayout.visibility = View.VISIBLE

        binding.unreceivedTitle.visibility = View.GONE
        binding.unreceivedListRecyclerView.visibility = View.GONE

        binding.receivedTitle.visibility = View.GONE
        binding.receivedListRecyclerView.visibility = View.GONE
    }

    private fun showItems(data: PresentGiftTicket) {
        binding.emptyLayout.visibility = View.GONE
        // The empty layout is hidden before either section runs, so if one list is empty only the
        // other section is visible.
        showUnreceivedItems(data.unreceivedItemList)
        showReceivedItems(data.receivedItemList)
    }

    fun bind(data: PresentGiftTicket, position: Int) {
        // 合計
        val count = data.receivedItemList.size + data.unreceivedItemList.size

        // チケット数
        binding.ticketCount.text = String.format("%,d", count)

        // help view click event
        binding.help.setOnSafeClickListener {
            // The click does nothing when schemeUriIntent returns null for helpScheme.
            IntentManager.schemeUriIntent(context, data.helpScheme)?.let {
                context.startActivity(it)
            }
        }

        // showEmpty runs only when both lists are empty, since count is their sum.
        if (count == 0) {
            showEmpty()
        } else {
            showItems(data)
        }
    }
}
