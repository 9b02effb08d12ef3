/*
 * Gives every tab the width of the widest tab after the normal TabLayout measure, so tabs are laid
 * out at equal widths.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.util.LogUtil

class MinWidthAdjustedTabLayout : TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        try {
            if (tabCount == 0) return
            // Child 0 of a TabLayout is the strip that holds the tab views. Its children are the
            // tabs being compared.
            val child = getChildAt(0) as ViewGroup
            var maxWidth = 0
            val childCount = child.childCount
            for (i in 0 until childCount) {
                val childAt = child.getChildAt(i).measuredWidth
                if (childAt > maxWidth) maxWidth = childAt
            }

            // The minimum widths are set after super.onMeasure has already run, so they apply from
            // the next measure pass. For example, tabs of 120 and 80 px both get a minimum of 120
            // px.
            for (i in 0 until childCount) {
                child.getChildAt(i).minimumWidth = maxWidth
            }
        } catch (e: Exception) { LogUtil.logException(e) }
    }
}
