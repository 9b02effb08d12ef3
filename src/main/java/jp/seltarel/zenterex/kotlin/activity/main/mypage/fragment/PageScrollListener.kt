/*
 * Sets the snap helper's side from the direction of the latest horizontal scroll. A negative dx,
 * such as -12, sets LEFT, while a zero or positive dx sets RIGHT, and any exception is logged.
 */
package jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment

import androidx.recyclerview.widget.RecyclerView
import jp.seltarel.zenterex.kotlin.view.GravitySnapHelper
import jp.seltarel.zenterex.util.LogUtil

class PageScrollListener(
    private val snapHelper: GravitySnapHelper
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        try {
            when(dx < 0) {
                true -> snapHelper.side = GravitySnapHelper.Side.LEFT
                else -> snapHelper.side = GravitySnapHelper.Side.RIGHT
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
