/*
 * Wraps a Runnable in a click listener that clears the view's clickable flag, runs the action,
 * then posts a re-enable after 500 ms. While the flag is off, taps on the view are not delivered
 * as clicks.
 */
package jp.seltarel.zenterex.kotlin.util

import android.view.View

class ClickDebounceHelper {
    companion object {
        private const val debounceMillis = 500L
        private fun createClickListener(
            delayMillis: Long = debounceMillis,
            view: View,
            runnable: Runnable
        ): View.OnClickListener {
            return View.OnClickListener { handleClick(view, runnable, delayMillis, it) }
        }

        private fun enableClick(view: View) {
            view.isClickable = true
        }

        // Blocks further clicks on the view until the delay has passed.
        private fun handleClick(
            view: View,
            runnable: Runnable,
            delayMillis: Long,
            clickedView: View
        ) {
            view.isClickable = false
            runnable.run()
            // The re-enable is posted to the view's message queue, so a click at t=0 makes the
            // view clickable again at about t=500 ms.
            view.postDelayed({ enableClick(view) }, delayMillis)
        }

        fun createDebouncedClickListener(view: View, runnable: Runnable): View.OnClickListener {
            return createClickListener(debounceMillis, view, runnable)
        }
    }
}
