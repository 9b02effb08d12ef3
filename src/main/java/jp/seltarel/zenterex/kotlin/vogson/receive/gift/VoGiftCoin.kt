/*
 * Holds a coin gift whose expiry string is lazily parsed and checked against server time.
 */
package jp.seltarel.zenterex.kotlin.vogson.receive.gift

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.DateUtils

data class VoGiftCoin(
    @SerializedName("title")
    val title: String = "",

    @SerializedName("amount")
    val amount: Int = 0,

    @SerializedName("expired_at")
    var expiredAt: String = ""
) : ValueObject {

    /**
     * False when parseDate gives null; computed once, so later changes to expiredAt or server time
     * are not seen.
     */
    val isExpired by lazy {
        val expiredDate = expiredDate
        expiredDate != null && DateUtils.getServerTimeMillis() > expiredDate.time
    }

    val expiredDate by lazy {
        DateUtils.parseDate(expiredAt)
    }

}
