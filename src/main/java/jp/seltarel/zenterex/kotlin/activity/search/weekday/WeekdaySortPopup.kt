/*
 * Builds a popup that lists sort types as rows, with the current one bold and checked, and reports
 * a tap on any other type through the callback before closing. The init block does all the work in
 * order: it inflates the container, adds one row per type, sets the background and outside-touch
 * behaviour, measures the content, and caps the height to the current activity's visible window.
 * Any exception is logged, and the popup keeps whatever setup finished before it.
 */
package jp.seltarel.zenterex.kotlin.activity.search.weekday

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.databinding.PopupWeekdaySortTypeBinding
import jp.seltarel.zenterex.databinding.PopupWeekdaySortTypeItemBinding
import jp.seltarel.zenterex.util.LogUtil
import app.model.WeeklySortType
import app.model.WeeklySortTypeList

class WeekdaySortPopup(
    context: Context,
    itemList: WeeklySortTypeList,
    selectedType: WeeklySortType?,
    onClickListener: (WeeklySortType) -> Unit
) : PopupWindow(context) {

    init {
        try {
            val inflater = LayoutInflater.from(context)
            val binding = PopupWeekdaySortTypeBinding.inflate(inflater, null, false)
            contentView = binding.root

            binding.sortTypeContainer.run {
                // With no selected type, the list's default id is marked instead, so a row can
                // show as selected before the user picks one.
                val nowGenreIdOrder = selectedType?.id ?: itemList.defaultTypeId
                itemList.types.forEach { item: WeeklySortType ->
                    val bindingItem = PopupWeekdaySortTypeItemBinding.inflate(inflater, null, false)
                    // Each row fills the width and wraps its height.
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Selection is matched by id, not by object.
                    val isSelected = nowGenreIdOrder == item.id
                    bindingItem.title.run {
                        text = item.title
                        setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                    }
                    bindingItem.checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
                    // Only unselected entries react to clicks
                    if (!isSelected) {
                        // Reports the tapped type, then closes the popup.
                        bindingItem.root.setOnClickListener {
                            onClickListener.invoke(item)
                            this@WeekdaySortPopup.dismiss()
                        }
                    }
                    addView(bindingItem.root, layoutParams)
                }
            }

            // A background drawable is set together with isOutsideTouchable so that a touch
            // outside can close the popup; the transparent color keeps the row layout's own look.
            setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    android.R.color.transparent
                )
            )
            isOutsideTouchable = true
            // Measuring must run before measuredHeight and measuredWidth are read below.
            contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Limit the popup height to the visible window area
            val rect = Rect()
            val w = AppGlobalApplication.getCurrentActivity()
            w.window.decorView.getWindowVisibleDisplayFrame(rect)
            // The visible frame height is used as the cap; with top 80 and bottom 1920 it is 1840,
            // so content measured at 2000 is cut to 1840 while 900 stays 900.
            val screenHeight = rect.bottom - rect.top
            val needHeight = contentView.measuredHeight
            height = if (needHeight > screenHeight) screenHeight else needHeight
            // The width follows the measured content with no cap.
            width = contentView.measuredWidth
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }
}
