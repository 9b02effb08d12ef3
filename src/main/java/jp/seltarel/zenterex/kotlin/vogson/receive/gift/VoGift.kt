/*
 * Holds a Gson-mapped gift payload whose coin, coupon and time strings may each be missing.
 */
package jp.seltarel.zenterex.kotlin.vogson.receive.gift

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.LogUtil

data class VoGift(
    @SerializedName("coin")
    val coin: VoGiftCoin? = null,

    @SerializedName("coupon")
    val coupon: VoGiftCoupon? = null,

    @SerializedName("coupon_last_at")
    val couponLastAt: String? = null,

    @SerializedName("next_request_at")
    val nextRequestAt: String? = null
) : ValueObject {
    /**
     * True when coin or coupon is non-null, ignoring both time strings; any exception is logged
     * and wrapped as a failure.
     */
    fun isNewGift(): Result<Boolean> {
        return try {
            Result.success(coin != null || coupon != null)
        } catch (e: Exception) {
            LogUtil.failure(e)
            Result.failure(e)
        }
    }
}
