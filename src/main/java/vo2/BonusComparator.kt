/*
 * Carries a minimum coin amount and a bonus percent read from JSON. It also acts as a
 * Comparator<Int> that sorts in ascending natural order and ignores both fields.
 */
package vo2

import java.util.Comparator
import org.json.JSONObject

class BonusComparator : Comparator<Int> {

    var minCoin: Int = 0
    var bonusPercent: Int = 0

    constructor() : super()

    constructor(json: JSONObject) : super() {
        loadFromJson(json)
    }

    override fun compare(o1: Int, o2: Int): Int {
        return o1.compareTo(o2)
    }

    /**
     * Null JSON keeps the previous values. A missing key sets its field to 0.
     */
    fun loadFromJson(json: JSONObject?) {
        if (json != null)
            minCoin = json.optInt("min_coin", 0)
        if (json != null)
            bonusPercent = json.optInt("bonus_percent", 0)
    }
}
