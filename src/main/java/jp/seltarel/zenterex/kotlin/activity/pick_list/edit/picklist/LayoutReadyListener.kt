package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import android.view.View
import android.view.ViewTreeObserver

// Calls back once, as soon as the view has been measured.
internal class LayoutReadyListener(
    private val view: View,
    private val callback: (View) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Either side above zero counts; a 0×0 view keeps it waiting.
        if (view.measuredWidth > 0 || view.measuredHeight > 0) {
            // Removed before callback, so it cannot fire twice.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback(view)
        }
    }
}
