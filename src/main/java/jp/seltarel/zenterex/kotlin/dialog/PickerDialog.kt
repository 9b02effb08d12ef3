/*
 * A picker dialog that slides up from the bottom of the screen. Builder is the only way to create
 * one. onCreate inflates the layout, wires the title, confirm, cancel and picker views, and keeps
 * a reference to the picker. Touching the header turns drag-to-dismiss on, and touching the picker
 * turns it off, so scrolling the list is not read as a pull-down. Confirm sends the picker's
 * current value to the listener. Every close goes through dismiss(), which runs dismissCallback
 * first.
 */
package jp.seltarel.zenterex.kotlin.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.view.PickerRecyclerView
import jp.seltarel.zenterex.kotlin.view.PullDownFrameLayout
import jp.seltarel.zenterex.util.LogUtil

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class PickerDialog<T> private constructor(
    private val activity: Activity,
    private val adapter: PickerRecyclerView.PickerAdapter<T>?,
    private val title: String,
    private val confirmText: String,
    private val listener: SelectionListener<T>? = null,
    private val cancelText: String,
    private val dismissCallback: Runnable? = null,
) : AppCompatDialog(activity, R.style.DraggingDialog) {

    /**
     * Read live from the picker, so this is null until onCreate has found the picker view.
     */
    val selectedValue: T? get() = picker?.selectedValue
    /**
     * Returns -1 while the picker has not been found yet.
     */
    val selectedIndex: Int get() = picker?.selectedIndex ?: -1
    private var pullDownLayout: PullDownFrameLayout? = null
    private var picker: PickerRecyclerView<T>? = null

    /**
     * Toggled by the touch listeners on the header and the picker; does nothing if the root view
     * was not found.
     */
    private fun setPullDownEnabled(enabled: Boolean) {
        pullDownLayout?.isDragEnabled = enabled
    }

    override fun dismiss() {
        try {
            // A throwing callback is logged so super.dismiss() still runs and the dialog closes.
            dismissCallback?.run()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
        super.dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_picker_dialog)
        // Releasing a pull-down goes through dismiss(), so dismissCallback runs here too.
        pullDownLayout = findViewById<PullDownFrameLayout>(R.id.root_view)?.also {
            it.callback = object : PullDownFrameLayout.PullDownListener {
                override fun onReleased() {
                    dismiss()
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the header's normal handling still runs.
        findViewById<LinearLayout>(R.id.header_layout)?.setOnTouchListener { _, _ ->
            setPullDownEnabled(true)
            false
        }
        findViewById<TextView>(R.id.title_view)?.apply {
            // Whitespace-only text such as "  " counts as blank and hides the view.
            if (title.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(title)
            }
        }
        findViewById<TextView>(R.id.confirm_button)?.apply {
            if (confirmText.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(confirmText)
            }
            // Sends the current selection, which may be null, to the listener and then closes.
            setOnClickListener {
                listener?.onSelected(selectedValue)
                dismiss()
            }
        }
        findViewById<PickerRecyclerView<T>>(R.id.picker_view)?.apply {
            setAdapter(this@PickerDialog.adapter)
            // Dragging stays disabled after a picker touch until the header is touched again.
            setOnTouchListener { _, _ ->
                setPullDownEnabled(false)
                false
            }
            picker = this
        }
        findViewById<TextView>(R.id.cancel_button)?.apply {
            setText(cancelText)
            setOnClickListener {
                dismiss()
            }
        }
        // Back press cancels the dialog.
        setCancelable(true)
        try {
            // Pins the window to the bottom at full width; failures are logged and do not stop the
            // dialog.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    override fun show() {
        try {
            // A finishing activity skips show; any exception from show is logged instead of
            // thrown.
            if (activity.isFinishing) {
                return
            }
            super.show()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }

    /**
     * Dialog.show() runs onCreate on first display, and onCreate is where picker gets assigned, so
     * scrolling must come after show. If show was skipped, picker stays null and no scroll
     * happens.
     */
    fun selectIndex(index: Int) {
        show()
        picker?.scrollToIndex(index)
    }

    interface SelectionListener<T> {
        fun onSelected(value: T?)
    }

    class Builder<T>(val activity: Activity) {
        var adapter: PickerRecyclerView.PickerAdapter<T>? = null
        var title = ""
        var confirmText = ""
        var cancelText = ""
        var listener: SelectionListener<T>? = null
        var dismissCallback: Runnable? = null

        /**
         * Unset fields fall back to empty strings and nulls; an empty title or confirmText hides
         * that view.
         */
        fun build(): PickerDialog<T> {
            return PickerDialog(
                activity, adapter, title, confirmText, listener, cancelText,
                dismissCallback = dismissCallback
            )
        }
    }
}
