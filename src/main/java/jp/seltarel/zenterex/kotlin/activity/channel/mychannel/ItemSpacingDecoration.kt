/*
 * Pads every RecyclerView item by fixed dimension-resource offsets, looked up from the item view's
 * resources each time offsets are requested.
 */
package jp.seltarel.zenterex.kotlin.activity.channel.mychannel

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import jp.seltarel.zenterex.R

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    /**
     * The indexed assignment calls Rect.set(left, top, right, bottom), so the value after '=' is
     * the bottom offset.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // left, top, right: 15dp, bottom: 8dp
        outRect[view.resources.getDimensionPixelSize(R.dimen.alter15dp), view.resources.getDimensionPixelSize(R.dimen.alter15dp), view.resources.getDimensionPixelSize(R.dimen.alter15dp)] = view.resources.getDimensionPixelSize(R.dimen.alter8dp)
    }
}
