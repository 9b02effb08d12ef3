/*
 * Gson-mapped challenge value object whose fields all default to null, so missing JSON keys stay
 * null.
 */
package app.challenge

import app.model3.ValueObject
import com.google.gson.annotations.SerializedName

data class Challenge(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("complete_mission_cnt")
    var completeMissionCnt: Int? = null,

    @SerializedName("scheme")
    var scheme: String? = null,
) : ValueObject
