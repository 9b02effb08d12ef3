package model.coin

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName as c_2

/**
 * Each field maps to the snake_case key on its annotation. expiredAt is kept as an unparsed
 * string.
 */
class CoinBonusInfo : ValueObject {

    @c_2("amount")
    var amount: Int = 0

    @c_2("total_amount")
    var totalAmount: Int = 0

    @c_2("title")
    var title: String = ""

    @c_2("expired_at")
    var expiredAt: String = ""
}
