/*
 * Grid layout manager for the recommendation list that stacks rows vertically and always reports
 * that it can scroll vertically.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class RecommendGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false) {

    override fun canScrollVertically(): Boolean {
        return true
    }
}
