/*
 * Forwards Volley errors, including null, to the fragment's onError and returns its Boolean result
 * unchanged.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import com.android.volley.VolleyError

internal class SlotFragmentErrorHandler(private val fragment: SlotFragment) : (VolleyError?) -> Boolean {
    override fun invoke(e: VolleyError?): Boolean {
        return fragment.onError(e)
    }
}
