/*
 * A Gson-mapped coin bonus record holding amount, total amount, title and expiry text, which
 * default to zero or empty.
 */
package model.coin

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class CoinBonusInfo : ValueObject {

    @SerializedName("amount")
    var amount: Int = 0

    @SerializedName("total_amount")
    var totalAmount: Int = 0

    @SerializedName("title")
    var title: String = ""

    @SerializedName("expired_at")
    var expiredAt: String = ""
}
