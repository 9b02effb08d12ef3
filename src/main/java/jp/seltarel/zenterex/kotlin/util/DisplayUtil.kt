/*
 * Static helpers for dp-to-pixel conversion, screen width and touch hit-testing. The dp
 * conversions go through DisplayUtils, and the rest read the view or the display metrics directly.
 */
package jp.seltarel.zenterex.kotlin.util

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import jp.seltarel.zenterex.util.DisplayUtils

object DisplayUtil {

    @JvmStatic
    fun dpToPx(dp: Int): Int = DisplayUtils.intDpToPixels(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = DisplayUtils.dpToPixelsExact(dp).toFloat()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * True when the event's screen position falls inside the view's bounds on screen.
     */
    @JvmStatic
    fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The view position and the event's rawX and rawY are both screen coordinates, so the test
        // holds whichever view received the event. Rect.contains excludes the right and bottom
        // edges.
        val bounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return bounds.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
