/*
 * Small View helpers: pager auto-scroll toggles, global accessors for the application and the
 * current activity, a screen-coordinate hit test, a click listener that blocks rapid repeats, and
 * ViewBinding inflation.
 */
package app.ui.extension

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.view.InfiniteViewPager

/**
 * Stops the auto-scroll of the pager and disables user swiping.
 */
fun InfiniteViewPager.disableAutoScroll() {
    setScrollCanUserSwipe(false)
    stopAutoScroll()
}

/**
 * Starts the auto-scroll of the pager and enables user swiping.
 */
fun InfiniteViewPager.enableAutoScroll(duration: Int, scrollDelay: Long) {
    setScrollerDuration(duration)
    setScrollDelay(scrollDelay)
    setScrollCanUserSwipe(true)
    this@enableAutoScroll.setPageTransformer(0)
    startAutoScroll()
}

val appGlobalApplication: AppGlobalApplication
    get() = AppGlobalApplication.getInstance()

val currentActivity: BaseActivity?
    get() = AppGlobalApplication.getCurrentActivity()

/**
 * Compares the event's raw screen coordinates with the view's visible rectangle in global
 * coordinates, so only the unclipped part of the view counts.
 */
fun View.isTouchInside(ev: MotionEvent): Boolean {
    val bound = Rect()
    getGlobalVisibleRect(bound)
    if (!bound.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
        return false
    }
    return true
}

/**
 * Click listener that ignores further clicks for [delay] ms after each click.
 */
fun <T : View> T.setOnSafeClickListener(delay: Long = 500, f: T.() -> Unit) {
    setOnClickListener { onSafeClick(f, delay, this) }
}

private fun <T : View> onSafeClick(f: T.() -> Unit, delay: Long, context: T) {
    // The view stops accepting clicks before f runs and becomes clickable again after the delay.
    // With the default 500 ms, a second tap within that time is ignored.
    context.isClickable = false
    f.invoke(context)

    Handler(Looper.getMainLooper()).postDelayed({
        enableClickable(context)
    }, delay)
}

private fun enableClickable(v: View) {
    v.isClickable = true
}

/**
 * The inflater comes from the group's context, and the group is passed as parent with
 * attachToParent false, so the caller must add the root view.
 */
inline fun <T : ViewBinding> ViewGroup.inflateBinding(
    crossinline block: (LayoutInflater, ViewGroup, Boolean) -> T,
): T {
    val inflater = LayoutInflater.from(context)
    return block(inflater, this, false)
}
