package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import jp.seltarel.zenterex.databinding.ListDialogItemBinding
import jp.seltarel.zenterex.kotlin.dialog.list.DialogListItem

/**
 * Drop-down of categories under an anchor; a tap on a row hands that row over and closes.
 */
class CategoryPopupWindow(
    context: Context,
    items: ArrayList<DialogListItem>,
    listener: (DialogListItem) -> Unit
) : PopupWindow(context) {

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEach { item ->
            val row = ListDialogItemBinding.inflate(LayoutInflater.from(context), list, false)
            row.label.text = item.name
            row.label.setTypeface(null, if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
            row.root.isEnabled = item.isSelectable
            row.root.setOnClickListener {
                listener(item)
                dismiss()
            }
            list.addView(row.root)
        }
        contentView = list
        // Measured up front so callers can align the popup by its width before showing it.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = list.measuredWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }
}
