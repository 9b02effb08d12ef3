/*
 * Holds a time-saving value read from the JSON key time_saving, with a fromJson factory that
 * returns null instead of throwing when parsing raises a JSONException.
 */
package app.reward

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import jp.seltarel.zenterex.util.JsonUtils
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

class TimeSavingInfo : ValueObject {
    @SerializedName("time_saving")
    var timeSaving: Int = 0

    companion object {
        fun fromJson(jsonObject: JSONObject): TimeSavingInfo? {
            return try {
                JsonUtils.parseObject(jsonObject, TimeSavingInfo::class.java)
            } catch (e: JSONException) {
                // Because the exception is logged and swallowed here, callers see only the null
                // result.
                LogUtil.logException(e)
                null
            }
        }
    }
}
