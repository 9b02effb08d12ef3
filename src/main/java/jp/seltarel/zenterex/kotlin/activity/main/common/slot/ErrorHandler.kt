/*
 * Forwards a possibly null Volley error to the fragment's error handler and returns that handler's
 * Boolean result.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import com.android.volley.VolleyError

internal class ErrorHandler(
    private val receiver: SlotFragment
) : (VolleyError?) -> Boolean {
    override fun invoke(p1: VolleyError?): Boolean = SlotFragment.onError(receiver, p1)

}
