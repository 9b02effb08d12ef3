/*
 * Current rank details nested in the coin-charge rank response, each field mapped to its JSON key.
 */
package jp.seltarel.zenterex.kotlin.vogson.rank.info

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

class VoCurrentRankInfo : ValueObject {
    /**
     * Nullable, unlike the other fields, so its default is null rather than zero.
     */
    @SerializedName("rank")
    var rank: Int? = null

    @SerializedName("return_coin_rate")
    var returnCoinRate: Int = 0

    @SerializedName("free_plus")
    var freePlus: Int = 0

    @SerializedName("time_saving")
    var timeSaving: Int = 0
}
