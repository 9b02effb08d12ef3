/*
 * Styles a dialog text row from a TextStyle preset. setDefaultLayoutParameter applies the preset's
 * size, colour, weight, alignment and underline, and makes the row fill the width of its
 * LinearLayout parent.
 */
package jp.seltarel.zenterex.kotlin.dialog.custom_dialog.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text row of a CustomDialog; its look comes from the section's TextStyle.
 */
class DialogTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Sizes are in sp. Gravity defaults to centred and aligns both the text inside the view and
     * the view inside its parent.
     */
    enum class TextStyle(
        val sizeSp: Float,
        val color: Int,
        val bold: Boolean = false,
        val gravity: Int = Gravity.CENTER,
        val underline: Boolean = false,
    ) {
        TITLE(16f, Color.parseColor("#222222"), bold = true),
        TEXT_ABOVE_TITLE(13f, Color.parseColor("#666666")),
        TEXT_BELOW_TITLE(13f, Color.parseColor("#444444")),
        CAUTION_TEXT(12f, Color.parseColor("#D0342C")),
        EPISODE_TITLE(14f, Color.parseColor("#222222"), bold = true),
        BULK_BUY_INFO_TEXT(12f, Color.parseColor("#666666")),
        EVENT_MESSAGE_INFO_TEXT(12f, Color.parseColor("#7A5D1E")),
        FIRST_EVENT_MESSAGE_INFO_TEXT(12f, Color.parseColor("#7A5D1E"), bold = true),
        LINK(13f, Color.parseColor("#1A6FD0"), underline = true),
        LINK_DESCRIPTION(11f, Color.parseColor("#888888")),
        DIALOG_OUTSIDE_LINK(13f, Color.WHITE, underline = true),
        DIALOG_HORIZONTAL_OUTSIDE_LINK(13f, Color.WHITE, gravity = Gravity.END, underline = true),
    }

    fun setDefaultLayoutParameter(style: TextStyle) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.sizeSp)
        setTextColor(style.color)
        // Passing the current typeface keeps its family and changes only the style, so a non-bold
        // preset undoes an earlier bold.
        setTypeface(typeface, if (style.bold) Typeface.BOLD else Typeface.NORMAL)
        gravity = style.gravity
        // The underline bit is explicitly set or cleared, so restyling a reused view never keeps
        // an underline from its previous style.
        paintFlags = if (style.underline) paintFlags or Paint.UNDERLINE_TEXT_FLAG else paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        // Existing LinearLayout params are reused and adjusted. Params of any other kind, or none
        // at all, are replaced by a new MATCH_PARENT by WRAP_CONTENT set.
        layoutParams = (layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )).also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.gravity = style.gravity
        }
    }
}
