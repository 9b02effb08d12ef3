/*
 * Volley error handler that always returns false: it runs onError, then logs the error, which can
 * be null.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import com.android.volley.VolleyError
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger

internal class PickListErrorHandler(
    private val onError: () -> Unit,
) : (VolleyError?) -> Boolean {

    override fun invoke(e: VolleyError?): Boolean {
        onError()
        ZenterexLogger.p(e)
        return false
    }
}
