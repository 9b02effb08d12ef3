/*
 * Builds a dialog with one row per item in a scrolling vertical list. Tapping a row passes its
 * item to the select listener and closes the dialog, and every dismissal calls the close listener.
 */
package jp.seltarel.zenterex.kotlin.dialog.list

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import jp.seltarel.zenterex.databinding.ListDialogItemBinding

/**
 * Genre list shown as a dialog over the slot list; a tap on a row hands that row over and closes.
 */
class GenreListDialog(
    context: Context,
    private val container: ViewGroup?,
    private val items: ArrayList<DialogListItem>
) : Dialog(context) {
    /**
     * Both listeners start as no-ops and are read only when invoked, so they can be set any time
     * after construction and before a tap.
     */
    private var onItemSelect: (DialogListItem) -> Unit = {}
    private var onClose: () -> Unit = {}

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEach { item ->
            val row = ListDialogItemBinding.inflate(LayoutInflater.from(context), list, false)
            row.label.text = item.name
            // A selected item is shown in bold, and the row of an unselectable item is disabled,
            // so taps on it do not reach its click listener.
            row.label.setTypeface(null, if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
            row.root.isEnabled = item.isSelectable
            row.root.setOnClickListener {
                onItemSelect(item)
                close()
            }
            list.addView(row.root)
        }
        setContentView(ScrollView(context).apply { addView(list) })
        setOnDismissListener { onClose() }
        // With a container, the window takes the container's width, or the full width while the
        // container has not been laid out and its width is 0.
        container?.let { window?.setLayout(it.width.takeIf { w -> w > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }

    fun setOnItemSelectListener(listener: (DialogListItem) -> Unit) {
        onItemSelect = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun close() {
        if (isShowing) dismiss()
    }
}
