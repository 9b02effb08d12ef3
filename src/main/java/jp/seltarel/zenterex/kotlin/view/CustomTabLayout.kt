/*
 * A TabLayout that can give every tab a share of the screen width and pads its tab strip so the
 * first and last tabs can sit in the middle. During construction, readAttributes reads a
 * visible-tab count and a minimum width from XML. When the count is positive, computeTabWidth
 * derives tabWidth from the screen width and writes it by reflection into TabLayout's private
 * max-width and min-width fields. onLayout recomputes the strip's start and end padding on every
 * pass. All touches are intercepted and then left unhandled.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.util.LogUtil
import kotlin.math.max

class CustomTabLayout :
    TabLayout {
    companion object {
        private const val MODE_SCROLLABLE = 1
        private const val MODE_FIXED = 0
        private const val TAB_MAX_WIDTH_FIELD = "requestedTabMaxWidth"
        private const val TAB_MIN_WIDTH_FIELD = "requestedTabMinWidth"
        private const val SCROLLABLE_TAB_MIN_WIDTH_FIELD = "scrollableTabMinWidth"
    }

    /**
     * Stays 0 when there are no attributes, and then tab widths are never computed, leaving
     * TabLayout's own sizing.
     */
    private var visibleTabCount: Int = 0
    var tabWidth: Int = 0
    private var minTabWidth: Int = 0
    /**
     * Screen width in pixels, set only by computeTabWidth.
     */
    var layoutWidth: Int = 0

    constructor(context: Context) : super(context) {
        readAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    private fun getScreenSize(context: Context): IntArray {
        val screenSize = intArrayOf(0, 0)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val sizeX = Point()
        display.getSize(sizeX)
        screenSize[0] = sizeX.x
        screenSize[1] = sizeX.y
        // If getSize reports zero in either dimension, both values are replaced from the display
        // metrics.
        if (!isValidSize(screenSize)) {
            val realMetrics = DisplayMetrics()
            display.getMetrics(realMetrics)
            screenSize[0] = realMetrics.widthPixels
            screenSize[1] = realMetrics.heightPixels
        }
        return screenSize
    }

    private fun readAttributes(context: Context, attrs: AttributeSet? = null) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout)
            try {
                // The float is truncated, so 3.7 becomes 3 visible tabs.
                visibleTabCount = array.getFloat(1, 0f).toInt()
                minTabWidth = array.getDimensionPixelSize(0, 0)
            } catch (e: Exception) {
                LogUtil.p(e)
            } finally {
                array.recycle()
            }
        }
        if (visibleTabCount > 0) {
            computeTabWidth(context)
        }
    }

    private fun computeTabWidth(context: Context) {
        val size = getScreenSize(context)
        layoutWidth = size[0]
        // Example: a screen width of 1080 with 4 tabs gives 270, which is below a minimum of 300,
        // so tabWidth becomes 300. Integer division drops any remainder.
        tabWidth = max(layoutWidth / visibleTabCount, minTabWidth)
        // Setting max and min to the same value fixes every tab at exactly tabWidth.
        setTabWidth(TAB_MAX_WIDTH_FIELD)
        setTabWidth(TAB_MIN_WIDTH_FIELD)
    }

    private fun isValidSize(widthHeight: IntArray): Boolean = (widthHeight[0] != 0 && widthHeight[1] != 0)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        var firstVisibleChildWidth = 0
        var lastVisibleChildWidth = 0
        var divisionValue: Int

        // get the tab views used for the padding
        val tab: ViewGroup = getChildAt(0) as ViewGroup
        val firstVisibleChild: View? = tab.getChildAt(0)
        // With no tabs, getChildAt(-1) returns null and both widths fall back to 0.
        val lastVisibleChild: View? = tab.getChildAt(tab.getChildCount() - 1)
        firstVisibleChildWidth = firstVisibleChild?.width ?: 0
        lastVisibleChildWidth = lastVisibleChild?.width ?: 0

        // set padding of tab layout
        divisionValue = 2
        // Half the layout width minus half a tab lets scrolling bring the first or last tab to the
        // middle. A width of 1080 with a first tab of 200 and a last tab of 300 gives start
        // padding 440 and end padding 390.
        ViewCompat.setPaddingRelative(
            tab,
            (this.getWidth() / divisionValue) - (firstVisibleChildWidth / divisionValue),
            0,
            (this.getWidth() / divisionValue) - (lastVisibleChildWidth / divisionValue),
            0
        )
    }

    private fun setTabWidth(fieldName: String) {
        try {
            val field = TabLayout::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            // A missing field is only logged, and that bound keeps TabLayout's own value.
            field.setInt(this, tabWidth)
        } catch (e: NoSuchFieldException) {
            LogUtil.p(e)
        } catch (e: IllegalAccessException) {
            LogUtil.p(e)
        }
    }

    // touch events are intercepted and never consumed
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false after intercepting passes the touch back to the parent, so neither this
        // layout nor its tabs handle taps or swipes.
        return false
    }
}
