/*
 * An abstract ScrollView base that works out screen and content sizes from the hosting
 * ImageViewerActivity. The getters query the window on each read. When a call throws, they log it
 * and fall back to the activity's own sizes or the display metrics. The constructor casts the
 * context to that activity, so these views must be created with it.
 */
package jp.seltarel.zenterex.kotlin.activity.viewer.imageviewer.viewerEnd

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.widget.ScrollView
import jp.seltarel.zenterex.manager.SystemUiHelper
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.viewer.imageviewer.activity.ImageViewerActivity
import viewermode.ViewingMode

abstract class BaseViewerScrollView(
    context: Context,
    private val mode: ViewingMode
) : ScrollView(context) {
    protected val activity: ImageViewerActivity

    init {
        // Any other context type makes this cast throw, so construction fails.
        activity = context as ImageViewerActivity
    }

    private fun getVisibleTop(activity: Activity): Int {
        return try {
            val rectgle = Rect()
            // On failure this returns 0, so a hidden status bar adds nothing to contentHeight
            // instead of breaking it.
            activity.window.decorView.getWindowVisibleDisplayFrame(rectgle)
            rectgle.top
        } catch (e: Exception) {
            LogUtil.logException(e)
            0
        }
    }

    private val realScreenSize: ScreenSize
        get() = try {
            // API 30 and above reads the window metrics bounds. Older versions read the display's
            // real size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val display = activity.windowManager.currentWindowMetrics
                ScreenSize(display.bounds.width(), display.bounds.height())
            } else {
                val point = Point()
                activity.windowManager.defaultDisplay.getRealSize(point)
                ScreenSize(point.x, point.y)
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            ScreenSize(activity.screenWidth, activity.screenHeight)
        }

    protected val contentHeight: Int
        get() = try {
            // The height of each hidden bar is added to screenHeight. For example, with top 24 and
            // screenHeight 1920 and only the status bar hidden, the result is 1944.
            var contentHeight = 0

            // The visible frame's top is added only when the status bar is not shown
            if (!SystemUiHelper.shouldShowStatusBar()) {
                contentHeight += getVisibleTop(activity)
            }
            // The navigation bar height is added only when the navigation bar is not shown
            if (!SystemUiHelper.shouldShowNavigationBar()) {
                contentHeight += activity.getNavigationBarHeight()
            }
            // Add device screen height
            contentHeight + activity.screenHeight
        } catch (e: Exception) {
            LogUtil.logException(e)
            context.resources.displayMetrics.heightPixels
        }

    protected val contentWidth: Int
        get() = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            realScreenSize.width
        } else {
            realScreenSize.height
        }

    protected val viewingMode: ViewingMode
        get() = try {
            when (mode) {
                // UNKNOWN is resolved through the activity on every read, and a failure there
                // yields UNKNOWN.
                ViewingMode.UNKNOWN -> activity.getViewingMode()
                else -> mode
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
            ViewingMode.UNKNOWN
        }

    private data class ScreenSize(
        val width: Int,
        val height: Int
    )
}
