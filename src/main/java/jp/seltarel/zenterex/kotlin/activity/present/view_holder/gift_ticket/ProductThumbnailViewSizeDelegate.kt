/*
 * Sizes and spaces gift thumbnails. The width is the screen width less two dimension insets, split
 * by the grid span of the current activity. The margins depend on whether the item is first, last
 * or in between. Any failure, such as a missing activity or layout params that are not
 * RecyclerView.LayoutParams, is logged and leaves the view unchanged.
 */
package jp.seltarel.zenterex.kotlin.activity.present.view_holder.gift_ticket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.getCurrentActivity
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.util.DisplayUtil
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.util.LogUtil

object ProductThumbnailViewSizeDelegate {

    /**
     * Falls back to 3 columns when there is no current activity.
     */
    private fun getColumnCount(): Int {
        return getCurrentActivity()?.let {
            ScreenSizeUtil(it).getGridSpan()
        } ?: 3
    }

    /**
     * Spans above 3 subtract the alter40dp dimension and the others subtract alter20dp. For
     * example, with a 1080px screen, insets of 138px and 60px and 3 columns, the width is (1080 -
     * 138 - 60) / 3 = 294px. With no current activity the !! throws, and applyItemMargins catches
     * it.
     */
    private fun getThumbnailWidth(): Int =
        if (getColumnCount() > 3) {
            ((DisplayUtil.getScreenWidth(getCurrentActivity()!!.applicationContext)
                    - getCurrentActivity()!!.applicationContext.resources.getDimensionPixelSize(R.dimen.v2_alter46dp))
                    - getCurrentActivity()!!.applicationContext.resources.getDimensionPixelSize(R.dimen.v2_alter40dp)
                    ) / getColumnCount()
        } else {
            ((DisplayUtil.getScreenWidth(getCurrentActivity()!!.applicationContext)
                    - getCurrentActivity()!!.applicationContext.resources.getDimensionPixelSize(R.dimen.v2_alter46dp))
                    - getCurrentActivity()!!.applicationContext.resources.getDimensionPixelSize(R.dimen.v2_alter20dp)
                    ) / getColumnCount()
        }


    fun applyItemMargins(view: View, count: Int, position: Int) {
        try {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams

            layoutParams.width = getThumbnailWidth()

            // 先頭アイテム
            if (position == 0) {
                // A list of one item matches this branch, so that item gets only the start margin
                // and no end margin.
                layoutParams.setMargins(
                    view.resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                    0,
                    0,
                    0,
                )
            }
            // 最終アイテム
            else if (position == count - 1) {
                layoutParams.setMargins(
                    view.resources.getDimensionPixelSize(R.dimen.v2_alter10dp),
                    0,
                    view.resources.getDimensionPixelSize(R.dimen.v2_alter16dp),
                    0,
                )
            }
            // 中間
            else {
                layoutParams.setMargins(view.resources.getDimensionPixelSize(R.dimen.v2_alter10dp), 0, 0, 0)
            }

            view.layoutParams = layoutParams
            view.requestLayout()
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
