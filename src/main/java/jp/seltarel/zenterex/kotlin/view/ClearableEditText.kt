/*
 * An EditText that shows a clear icon on the right while it has text, and empties itself when that
 * icon area is pressed. A text watcher and a focus listener both call setClearButtonEnabled, which
 * keeps the clearEnabled flag and the drawn icon in step. The touch handler reads that flag to
 * decide whether a press clears the text.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil

class ClearableEditText : AppCompatEditText {
    companion object {
        /**
         * Extra pixels to the left of the right compound padding that still count as a hit on the
         * clear icon.
         */
        private const val CLEAR_BUTTON_SLOP = 100
    }

    var clearEnabled = true
        private set
    private var clearIconRes: Int = R.drawable.input_form_ico_delete

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This runs for every constructor, so each path gets the listeners.
     */
    init {
        setupListeners()
    }

    private fun setupListeners() {
        addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Null or empty text hides the icon. Clearing through handleTouch also reaches
                    // this point and hides it.
                    setClearButtonEnabled(s != null && s.isNotEmpty())
                }
            }
        )

        setOnTouchListener { v, event -> handleTouch(v, event) }
        // Both setters replace any listener set earlier, and a later caller's listener would
        // replace these.
        setOnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
    }

    private fun handleTouch(v: View, event: MotionEvent): Boolean {
        try {
            // Clears only on ACTION_DOWN when the view-relative x falls within the right compound
            // padding plus CLEAR_BUTTON_SLOP pixels of the right edge, and consumes that press.
            if ((event.action == MotionEvent.ACTION_DOWN) && clearEnabled &&
                (event.x >= (width - this.compoundPaddingRight - CLEAR_BUTTON_SLOP))
            ) {
                // With width 600 and right compound padding 80, any down press at x ≥ 420 clears.
                // setText then fires the watcher, which turns the icon off.
                setText("")
                return true
            }
        } catch (e: Exception) {
            LogUtil.p(e)
        }
        return false
    }

    fun setClearButtonEnabled(enabled: Boolean) {
        clearEnabled = enabled
        setCompoundDrawablesWithIntrinsicBounds(0, 0, if (enabled) clearIconRes else 0, 0)
    }

    private fun handleFocusChange(v: View, hasFocus: Boolean) {
        try {
            // Losing focus hides the icon even when text remains; gaining focus shows it only if
            // there is text.
            setClearButtonEnabled(hasFocus && text.toString().isNotEmpty())
        } catch (e: Exception) {
            LogUtil.p(e)
        }
    }
}
