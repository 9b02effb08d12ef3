/*
 * Holds two integer reward values of a coin charge ranking, and builds them from a JSON object
 * through create.
 */
package rankreward

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class VoCoinChargeRankReward : ValueObject {
    @SerializedName("time_saving")
    var timeSaving: Int = 0

    @SerializedName("free_plus")
    var freePlus: Int = 0

    companion object {
        /**
         * Catches a JSONException from parsing, logs it and returns null rather than throwing, so
         * callers must handle a null reward.
         */
        fun create(jsonObject: JSONObject): VoCoinChargeRankReward? {
            return try {
                JsonUtils.parseObject(jsonObject, VoCoinChargeRankReward::class.java)
            } catch (e: JSONException) {
                LogUtil.logException(e)
                null
            }
        }
    }
}
