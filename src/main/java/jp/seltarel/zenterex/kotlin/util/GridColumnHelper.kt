package jp.seltarel.zenterex.kotlin.util

import android.content.Context

/**
 * Columns of a card list: two from medium screens up, one below.
 */
class GridColumnHelper(private val context: Context?) {

    fun getColumnCount(): Int = if (ScreenSizeUtil(context).isMediumOrLarger()) 2 else 1
}
