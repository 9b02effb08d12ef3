/*
 * Release response callback that reloads the given product ids only when the status is
 * UNKNOWN_ERROR. It always returns true.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.edit.picklist

import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.kotlin.net.http.ApiStatus
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as ZenterexResponse

internal class ReleasePicklistCallback(
    private val productIds: List<Long>,
    private val activity: PickListEditActivity,
) : (ZenterexResponse<ZenterexResponse<*>>) -> Boolean {

    override fun invoke(res: ZenterexResponse<ZenterexResponse<*>>): Boolean {
        if (res.status == ApiStatus.UNKNOWN_ERROR) {
            productIds.takeIf { it.isNotEmpty() }?.let { ids ->
                activity.loadProductsByIds(ids, {}, {
                    activity.showToast(R.string.error_message)
                    activity.finish()
                })
            }
        }
        return true
    }
}
