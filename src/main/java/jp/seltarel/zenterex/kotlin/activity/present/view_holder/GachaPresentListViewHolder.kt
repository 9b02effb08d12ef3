/*
 * Shows the gacha section of the present list. bind first passes itemList through filterItems,
 * then uses the filtered size for both the count text and the choice between the empty layout and
 * the list. filterItems keeps every non-DAILY gacha. It keeps a DAILY one only while
 * BannerVisibilityHelper reports the MY_PAGE button as ENABLED. Unlike the other sections,
 * setGachaList builds a new GachaItemAdapter and vertical layout manager on every bind.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.databinding.GachaViewHolderBinding
import jp.seltarel.zenterex.kotlin.activity.present.view_holder.gacha.GachaItemAdapter
import jp.seltarel.zenterex.kotlin.util.BannerVisibilityHelper
import user.coupon.PresentGacha
import user.coupon.UserGacha

class GachaPresentListViewHolder(viewGroup: ViewGroup,
                                 private val binding: GachaViewHolderBinding =
                                     GachaViewHolderBinding.inflate(
                                         LayoutInflater.from(viewGroup.context),
                                         viewGroup,
                                         false
                                     )
)
    : RecyclerView.ViewHolder(binding.root) {

    // 表示対象のガチャのみ抽出
    private fun filterItems(items: ArrayList<UserGacha>): ArrayList<UserGacha> {
        val result = arrayListOf<UserGacha>()
        items.forEach {
            // The banner state is read again for each DAILY item, so all daily items are kept or
            // dropped together, unless the state changes during the loop.
            if (it.type == UserGacha.Type.DAILY) {
                // デイリーの場合は表示されていたら出す
                val stateOfDialog = BannerVisibilityHelper.getButtonState(
                    BannerVisibilityHelper.DisplayLocation.MY_PAGE
                )
                // Any state other than ENABLED drops the item. With three gachas, one DAILY, and
                // the state not ENABLED, the result holds two.
                if (stateOfDialog == BannerVisibilityHelper.DisplayState.ENABLED) {
                    result.add(it)
                }
            } else {
                // デイリー以外は全て出す
                result.add(it)
            }
        }
        return result
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setGachaList(list: ArrayList<UserGacha>) {
        // adapterを作成
        val adapter = GachaItemAdapter(list)

        // Setting a new adapter and layout manager on each call replaces whatever a recycled
        // holder showed before.
        binding.recyclerView.apply {
            setHasFixedSize(false)

            // 一覧形式にする
            layoutManager = LinearLayoutManager(context)

            this.adapter = adapter
            this.adapter?.notifyDataSetChanged()
        }
    }

    private fun showEmpty() {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    private fun showList(list: ArrayList<UserGacha>) {
        binding.emptyLayout.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        setGachaList(list)
    }

    fun bind(data: PresentGacha, position: Int) {
        val items = filterItems(data.itemList)
        // The count shown is taken after filtering, so it can be smaller than itemList.size.
        val count = items.size
        binding.gachaCount.text = String.format("%,d", count)

        // If every item was filtered out, the count reads 0 and the empty layout is shown, even
        // when itemList was not empty.
        if (count == 0) {
            showEmpty()
        } else {
            showList(items)
        }
    }
}
