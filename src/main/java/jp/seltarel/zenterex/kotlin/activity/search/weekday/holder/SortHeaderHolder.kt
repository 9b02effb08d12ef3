/*
 * Fills the weekday list's header row with its title. When the item has a sort type, it also shows
 * the sort name, an up or down arrow picked by isSorted, and a click handler. The logic sits in
 * the companion object so it can run on any WeekdayHeaderBinding. A sort click passes the popup
 * anchor view, not the tapped area, to the callback.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.WeekdayHeaderBinding
import jp.seltarel.zenterex.kotlin.activity.search.weekday.WeekdayListItem

class SortHeaderHolder(
    private val binding: WeekdayHeaderBinding,
    private val sortClickListener: (View) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WeekdayListItem.HeaderItem) {
        SortHeaderBinder.bind(binding, sortClickListener, item)
    }

    companion object SortHeaderBinder {
        fun bind(
            vb: WeekdayHeaderBinding,
            onSortClick: (View) -> Unit,
            item: WeekdayListItem.HeaderItem
        ) {
            vb.title.text = item.title
            val sortTypeOrNull = item.sortType

            val arrowView = vb.sortArea
            val sortText = vb.sortName
            val sortPopupView = vb.popupClickArea
            val sortImageView = vb.sortImage

            if (sortTypeOrNull == null) {
                // No sort option: hide the sort area and make it do nothing on click
                arrowView.visibility = View.INVISIBLE
                sortText.text = ""
                // A held view may still have a handler from an earlier bind with a sort type, and
                // this empty listener replaces it.
                arrowView.setOnClickListener { }
            } else {
                arrowView.visibility = View.VISIBLE
                sortText.text = sortTypeOrNull.title
                sortImageView.setImageResource(if (item.isSorted) R.drawable.ico_sort_up else R.drawable.ico_sort_down)
                arrowView.setOnSafeClickListener {
                    onSortClick.invoke(sortPopupView)
                }
            }
        }
    }
}
