/*
 * Wraps a single scrollable child placed inside a ViewPager2 and decides, gesture by gesture,
 * whether the child or the pager gets the touch stream. It does this only through
 * requestDisallowInterceptTouchEvent on its parent, and it never consumes events itself.
 */
package jp.seltarel.zenterex.kotlin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the view tree to the nearest ViewPager2 ancestor, or null if there is none.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The direction is the negated sign of the finger movement. For example, delta +30, a drag
        // toward the end, checks direction -1, meaning content scrolled back toward the start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouchEvent(event: MotionEvent) {
        val pager = parentViewPager ?: return
        val orientation = pager.orientation

        // If the child cannot scroll either way along the pager's axis, the host does nothing and
        // the pager keeps its normal behaviour.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            // ACTION_DOWN always claims the gesture, so the pager cannot intercept before the
            // direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val dx = event.x - downX
            val dy = event.y - downY
            // Movement along the pager's axis is halved before comparison. For example, on a
            // horizontal pager with dx 40 and dy 30, scaledDx is 20 and scaledDy is 30, so the
            // drag counts as perpendicular.
            val scaledDx = abs(dx) * if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f
            val scaledDy = abs(dy) * if (orientation == ViewPager2.ORIENTATION_VERTICAL) .5f else 1f

            when {
                scaledDx > touchSlop || scaledDy > touchSlop -> {
                    // A perpendicular drag is released to the ancestors. A drag along the axis
                    // stays with the child only while the child can still scroll that way;
                    // otherwise the pager may take over.
                    if ((orientation == ViewPager2.ORIENTATION_HORIZONTAL) == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        val delta = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy
                        if (canChildScroll(orientation, delta)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean{
        handleTouchEvent(event)
        // The super result is returned, so the host only steers its parents and never intercepts
        // for itself.
        return super.onInterceptTouchEvent(event)
    }
}
