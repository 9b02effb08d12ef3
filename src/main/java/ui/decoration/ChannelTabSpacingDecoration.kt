/*
 * Sets spacing for the channel tab RecyclerView. Banner holders get zero side spacing and a 16 dp
 * bottom. Other items are indexed with the banner slot removed, so row and column arithmetic
 * starts at the first real item. Screens below medium get 27 dp on each side. Medium-or-larger
 * screens at least as wide as ChannelTabFragment.defaultViewType() use a three-per-row pattern,
 * and the rest use two per row. In these three layouts the last row gets the alter29dp bottom gap.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.getCurrentActivity
import adapter.ChannelTabRecyclerViewAdapter
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.activity.channel.top.fragment.ChannelTabFragment
import jp.seltarel.zenterex.kotlin.activity.channel.top.holder.ChannelBannerViewHolder
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.DisplayUtils
import kotlin.math.floor

class ChannelTabSpacingDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val adapterPosition = parent.getChildAdapterPosition(view)

        // バナーのアイテムは固定のスペース
        val holder = parent.getChildViewHolder(view)

        // The banner check comes before the row arithmetic, so a banner never takes part in the
        // last-row test.
        if(holder is ChannelBannerViewHolder) {
            outRect.left = DisplayUtils.intDpToPixels(0)
            outRect.right = outRect.left
            outRect.bottom = DisplayUtils.intDpToPixels(16)

            return
        }

        // バナーがある場合は位置を1つずらす
        val bannerOffset = (parent.adapter as? ChannelTabRecyclerViewAdapter)?.run {
            if(hasBanner()) 1
            else 0
        } ?: 0

        // For example, with a banner at adapter position 0, the item at adapter position 4 becomes
        // position 3, which starts the second row at 3 per row.
        val position = adapterPosition - bannerOffset
        // The banner is taken out of itemCount too. With 7 non-banner items and spanCount 3 this
        // gives floor(6 / 3) = 2.
        val totalRow = floor(((parent.adapter?.itemCount ?: 0) - bannerOffset - 1f) / spanCount).toInt() // 計算上最後の行
        val isLastRow = floor(position / spanCount.toFloat()).toInt() == totalRow
        // 画面が中以上の場合スペースをわける
        val currentActivity = getCurrentActivity()?: return

        // If there is no current activity, the method returns before this point and the item gets
        // no side or bottom spacing from this decoration.
        if(!ScreenSizeUtil(currentActivity).isMediumOrLarger()) {

            outRect.left = DisplayUtils.intDpToPixels(27)
            outRect.right = DisplayUtils.intDpToPixels(27)
            outRect.bottom = DisplayUtils.intDpToPixels(16)

            // 最後の行にはbottomの追加スペースを追加
            if (isLastRow) outRect.bottom =
                getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter29dp)
            else outRect.bottom = DisplayUtils.intDpToPixels(16)

        } else if (ScreenSizeUtil(currentActivity).isMediumOrLarger() && ScreenSizeUtil(currentActivity).getScreenWidthDp() >= ChannelTabFragment.defaultViewType()) {

            // The column is position modulo 3. Column 0 gets 20 dp on the outer left, column 1
            // gets 10 dp on each side, and column 2 gets 20 dp on the outer right, so the gaps
            // between items are 10 dp.
            when (position % 3) {
                0 -> {
                    outRect.left = DisplayUtils.intDpToPixels(20)
                    outRect.right = DisplayUtils.intDpToPixels(0)
                }
                1 -> {
                    outRect.left = DisplayUtils.intDpToPixels(10)
                    outRect.right = DisplayUtils.intDpToPixels(10)
                }
                else -> {
                    outRect.left = DisplayUtils.intDpToPixels(0)
                    outRect.right = DisplayUtils.intDpToPixels(20)
                }
            }

            // 最後の行にはbottomの追加スペースを追加
            if (isLastRow) outRect.bottom =
                getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter29dp)
            else outRect.bottom = DisplayUtils.intDpToPixels(14)

        } else {
            // 2列の場合
            if(position % 2 == 0) {
                // Even positions are the left item of a pair, with 19 dp outside and 7 dp inside.
                // Odd positions mirror this, so the gap between the two items is 14 dp.
                outRect.left = DisplayUtils.intDpToPixels(19)
                outRect.right = DisplayUtils.intDpToPixels(7)
            }
            else {
                outRect.left = DisplayUtils.intDpToPixels(7)
                outRect.right = DisplayUtils.intDpToPixels(19)
            }

            // 最後の行にはbottomの追加スペースを追加
            if(isLastRow) outRect.bottom = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.alter29dp)
            else outRect.bottom = DisplayUtils.intDpToPixels(14)
        }
    }
}
