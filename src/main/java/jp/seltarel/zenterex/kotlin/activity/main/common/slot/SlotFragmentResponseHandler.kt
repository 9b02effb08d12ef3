/*
 * Passes each PromotionResponse API response, in the vogson ApiResponse wrapper, straight to the
 * fragment's onResponse.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import zenterex.promotion.PromotionResponse

internal class SlotFragmentResponseHandler(private val fragment: SlotFragment) : (VoResponse<PromotionResponse>) -> Unit {
    override fun invoke(it: VoResponse<PromotionResponse>) {
        fragment.onResponse(it)
    }
}
