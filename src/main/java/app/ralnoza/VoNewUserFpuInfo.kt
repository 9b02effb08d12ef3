/*
 * Carries a duration, a bonus percent and an until timestamp string, mapped by Gson; getUntilDate
 * parses that string through DateUtils, returning a nullable Date.
 */
package app.ralnoza

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.util.Date
import jp.seltarel.zenterex.util.DateUtils

data class VoNewUserFpuInfo(
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("bonus_percent") val bonusPercent: Int = 0,
    @SerializedName("until") val until: String = "2000-01-01 00:00:00")
    : ValueObject {
    fun getUntilDate(): Date? = DateUtils.parseDate(until)
}
