/*
 * Shows the coin gacha reread tickets from a PresentVo as a vertical list whose rows open a scheme
 * URL when tapped. setupRecyclerView hands the adapter the fragment's items list, and bindPresent
 * refills that same list and notifies the adapter. If the adapter has not been built yet, the
 * notify call is skipped.
 */
package jp.seltarel.zenterex.kotlin.activity.present.fragment

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import jp.seltarel.zenterex.application.AppGlobalApplication as AppContextHolder
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.main.MainActivity
import jp.seltarel.zenterex.manager.ScreenNavigator
import present.PresentVo

@Deprecated("Ver7.0から削除")
class CoinGachaTicketListFragment : BasePresentFragment() {

    private val title = AppContextHolder.getAppContext().getString(R.string.nl)

    private var items = ArrayList<CoinGachaTicketListAdapter.Item>()

    private var adapter: CoinGachaTicketListAdapter? = null

    override fun getTitle() = this.title

    override fun setupRecyclerView() {
        // A tap does nothing when the item has no notification or no intent can be built from its
        // scheme; the CLK_COIN_GACHA_MESSAGE event is logged only after the activity is started.
        adapter = CoinGachaTicketListAdapter(this.items) { item ->
            item.notification?.let { notification ->
                val intent = ScreenNavigator.createIntent(context, notification.schemeUrl)
                if (intent != null) {
                    startActivity(intent)
                    sendFgaEvent(action = "CLK", "COIN_GACHA_MESSAGE")
                }
            }
        }

        // RecyclerView
        val recyclerView = this.binding.listRecyclerView
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManager(this.baseActivity)
        recyclerView.adapter = adapter

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindPresent(voPresent: PresentVo) {
        this.items.clear()
        // コインガチャ
        val coinGachaRereadTicketList = voPresent.coinGachaRereadTicketList
        // An empty ticket list leaves items empty and shows the empty view instead.
        if (coinGachaRereadTicketList.isNotEmpty()) {
            hideView()
            this.items.addAll(coinGachaRereadTicketList.map { CoinGachaTicketListAdapter.Item(CoinGachaTicketListAdapter.Item.Type.NOTIFY_COIN_GACHA, it) })
        }
        else {
            showView()
        }
        // リロード
        adapter?.notifyDataSetChanged()
        // スワイプ停止
        this.binding.swipeRefreshLayout.stopRefreshing()
    }

    override fun isMainTabShown(): Boolean {
        // Reports false when no MainActivity instance is available.
        return MainActivity.instance?.isCoinGachaTabSelected() ?: false
    }
}
