/*
 * Passes each promotion API response to the fragment's response handler. It adapts that handler to
 * the function type the request code expects.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot

import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import zenterex.promotion.PromotionResponse

internal class ResponseHandler(
    private val receiver: SlotFragment
) : (VoResponse<PromotionResponse>) -> Unit {
    override fun invoke(p1: VoResponse<PromotionResponse>) {
        SlotFragment.onResponse(receiver, p1)
    }

}
